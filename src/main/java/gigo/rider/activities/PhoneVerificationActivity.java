/*
 * Collects a phone number and country code, asks the server to send a verification code to that
 * number, then hands the number, country code and typed code back to the calling activity. Three
 * panels (number entry, progress and code entry) are switched by visibility, and each handler
 * leaves exactly one of them visible. onClick drives the steps: Next checks the input and posts
 * the request through getRetro_CallPhoneVerify, whose response or error listener picks the next
 * panel. Continue returns the result with setResult and finishes. The number and country code
 * saved on Next are reused by Resend and Continue.
 */
package gigo.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.snackbar.Snackbar;
import com.hbb20.CountryCodePicker;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;
import gigo.rider.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

import me.philio.pinentry.PinEntryView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerificationActivity extends AppCompatActivity implements View.OnClickListener {
    EditText edtPhoneNumber;
    PinEntryView pinView;
    TextView txtNext, txtPhoneNumber, txtContinue, txtResent;
    ImageView imgEdit, backArrow;
    LinearLayout linearReadPhoneNumber, linearProgress, linearVerifyPhone;
    CountryCodePicker ccp;
    /**
     * strPhoneNumber and strCCP are filled when Next passes its check and reused by Resend and
     * Continue; strType stays "user" and is sent as the type field of every request.
     */
    String strPhoneNumber, strCCP, strOTP, strType = "user";
    Utilities utils = new Utilities();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_phone_verification);
        linearReadPhoneNumber = findViewById(R.id.linearReadPhoneNumber);
        linearProgress = findViewById(R.id.linearProgress);
        linearVerifyPhone = findViewById(R.id.linearVerifyPhone);
        backArrow = findViewById(R.id.backArrow);
        edtPhoneNumber = findViewById(R.id.edtPhoneNumber);
        pinView = findViewById(R.id.pinView);
        imgEdit = findViewById(R.id.imgEdit);
        ccp = findViewById(R.id.ccp);
        txtNext = findViewById(R.id.txtNext);
        txtPhoneNumber = findViewById(R.id.txtPhoneNumber);
        txtContinue = findViewById(R.id.txtContinue);
        txtResent = findViewById(R.id.txtResent);
        // The screen starts on number entry, and the progress and code panels stay hidden until a
        // request is sent.
        linearReadPhoneNumber.setVisibility(View.VISIBLE);
        linearProgress.setVisibility(View.GONE);
        linearVerifyPhone.setVisibility(View.GONE);
        txtNext.setOnClickListener(this);
        txtContinue.setOnClickListener(this);
        txtResent.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNext:
                strPhoneNumber = edtPhoneNumber.getText().toString();
                strCCP = ccp.getSelectedCountryCode();
                // Only an empty string is rejected here, so any other text, spaces included, goes
                // to the server, whose status field decides whether it is accepted.
                if (strPhoneNumber.equals("")) {
                    edtPhoneNumber.setError("Please enter valid mobile number");
                    break;
                } else {
                    Utilities.hideKeyboard(this);
                }
                // falls through to send the verification request
            case R.id.txtResent:
                // Next and Resend both land here. Only the progress panel is shown while the
                // request is in flight, and the number and code stored by the last successful Next
                // are sent.
                linearReadPhoneNumber.setVisibility(View.GONE);
                linearProgress.setVisibility(View.VISIBLE);
                linearVerifyPhone.setVisibility(View.GONE);
                getRetro_CallPhoneVerify(strCCP, strPhoneNumber, strType);
                break;
            // Editing returns to number entry without clearing the field, so Next can send a
            // corrected number.
            case R.id.imgEdit:
                linearReadPhoneNumber.setVisibility(View.VISIBLE);
                linearProgress.setVisibility(View.GONE);
                linearVerifyPhone.setVisibility(View.GONE);
                break;
            case R.id.txtContinue:
                // The entered code goes back with the number; the server checks it when signing in.
                strOTP = pinView.getText().toString();
                // Any non-empty code passes this check, and its length and digits are not
                // validated on the device.
                if (!strOTP.isEmpty()) {
                    // The caller reads the extras "ccp", "mobile" and "otp" from this result
                    // intent.
                    Intent intent = new Intent();
                    intent.putExtra("ccp", strCCP);
                    intent.putExtra("mobile", strPhoneNumber);
                    intent.putExtra("otp", strOTP);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    displayMessage("Invalid OTP");
                }

                break;
            case R.id.backArrow:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds a JSON body with phone, ccp and type, POSTs it to serviceurl plus
     * /api/user/verifyphone through the app-wide Volley queue, and lets the listeners below choose
     * the visible panel.
     */
    private void getRetro_CallPhoneVerify(String strCCP, String strPhoneNumber, String strType) {
        String URL = AccessDetails.serviceurl + "/api/user/verifyphone";

        JSONObject object = new JSONObject();

        // A JSONException from put is only logged, and the request is still sent with whatever
        // fields were added before it.
        try {
            object.put("phone", strPhoneNumber);
            object.put("ccp", strCCP);
            object.put("type", strType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, URL, object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns an empty string for a missing key, so a reply without
                        // status takes the failure branch and may show an empty message.
                        String status = response.optString("status");
                        String message = response.optString("message");
                        if (status.equals("true")) {
                            linearReadPhoneNumber.setVisibility(View.GONE);
                            linearProgress.setVisibility(View.GONE);
                            linearVerifyPhone.setVisibility(View.VISIBLE);
                            // The number is shown as country code, a dash, then the number. For
                            // example, code 91 and 9876543210 display as 91-9876543210.
                            txtPhoneNumber.setText(strCCP + "-" + strPhoneNumber);
                        } else {
                            linearReadPhoneNumber.setVisibility(View.VISIBLE);
                            linearProgress.setVisibility(View.GONE);
                            linearVerifyPhone.setVisibility(View.GONE);
                            displayMessage(message);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error first returns to number entry so the user can try again.
                        linearReadPhoneNumber.setVisibility(View.VISIBLE);
                        linearProgress.setVisibility(View.GONE);
                        linearVerifyPhone.setVisibility(View.GONE);
                        NetworkResponse response = error.networkResponse;
                        // When the error carries a response body, its HTTP status picks the
                        // message. Without a body, the error's type picks it.
                        if (response != null && response.data != null) {
                            try {
                                switch (response.statusCode) {
                                    // Statuses 400, 405 and 500 all show the generic failure
                                    // string.
                                    case 400:
                                    case 405:
                                    case 500:
                                        try {
                                            // Server Error occurred
                                            displayMessage(getString(R.string.something_went_wrong));
                                        } catch (Exception e1) {
                                            displayMessage(getString(R.string.something_went_wrong));
                                        }
                                        break;

                                    // A 401 status leaves the panel reset and shows no message.
                                    case 401:
                                        break;
                                    case 422:
                                        // For 422 the raw body is turned into a String with the
                                        // platform default charset and passed to
                                        // MyApplication.trimMessage. A non-empty result is shown
                                        // as it is; otherwise the retry string is shown.
                                        String json = MyApplication.trimMessage(new String(response.data));
                                        if (json != null && !json.isEmpty()) {
                                            displayMessage(json);
                                        } else {
                                            displayMessage(getString(R.string.please_try_again));
                                        }
                                        break;
                                    default:
                                        displayMessage(getString(R.string.please_try_again));
                                        break;
                                }
                            } catch (Exception e1) {
                                displayMessage(getString(R.string.something_went_wrong));

                            }
                        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
                            displayMessage(getString(R.string.oops_connect_your_internet));
                        } else if (error instanceof TimeoutError) {
                            displayMessage(getString(R.string.please_try_again));
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // The request is marked as an XMLHttpRequest and carries the stored access_token
                // as a Bearer token.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Authorization", "Bearer " + SharedHelper.getKey(PhoneVerificationActivity.this, "access_token"));
                return headers;
            }
        };

        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Logs the text through Utilities.print, then shows it in a Snackbar attached to the focused
     * view, with room for up to three lines.
     */
    public void displayMessage(String toastString) {
        utils.print("displayMessage", "" + toastString);
        try {
            Snackbar snackbar = Snackbar.make(getCurrentFocus(), toastString, Snackbar.LENGTH_LONG).setDuration(0);
            TextView snackTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            snackTextView.setMaxLines(3);
            snackbar.show();
        } catch (Exception e) {
            // If building or showing the Snackbar throws, for example when no view has focus, a
            // short Toast shows the same text instead.
            try {
                Toast.makeText(this, "" + toastString, Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }
}
