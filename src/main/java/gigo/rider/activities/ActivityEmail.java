/*
 * Runs sign-in as a chain of callbacks: a click launches phone verification for a result,
 * onActivityResult passes the returned country code, number and code to signIn, and signIn's
 * success stores the tokens and calls getProfile. getProfile's success marks the rider signed in
 * and replaces the task with MainActivity. Both requests share the progress dialog, which is shown
 * once before the token request and dismissed only by the profile response or by refused, so it
 * stays up across both calls. A failure in either step goes to refused, which shows the server's
 * message on screen and as a toast.
 */
package gigo.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.helper.CustomDialog;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;
import gigo.rider.utils.Utilities;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: the rider enters a phone number and the code texted to it (PhoneVerificationActivity),
 * then gets a token for both from /oauth/token and the profile from /api/user/details, and goes on
 * to the booking screen.
 */
public class ActivityEmail extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that ties the verification result back to this screen in onActivityResult;
     * results with any other code are ignored there.
     */
    private static final int PHONE_VERIFICATION = 101;
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        findViewById(R.id.txtSignInPhone).setOnClickListener(this);
        // Made non-cancelable so the rider cannot close it while a request is in flight; only the
        // response and error handlers dismiss it.
        customDialog = new CustomDialog(this);
        customDialog.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Every click on this screen lands here, because the phone sign-in view is the only one
        // registered with this listener.
        startActivityForResult(new Intent(this, PhoneVerificationActivity.class), PHONE_VERIFICATION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the screen as it is, so the rider can tap again.
        if (requestCode == PHONE_VERIFICATION && resultCode == RESULT_OK && data != null) {
            signIn(data.getStringExtra("ccp"), data.getStringExtra("mobile"), data.getStringExtra("otp"));
        }
    }

    /**
     * The body sends the client id and secret from AccessDetails with empty username, password and
     * scope, and carries the verified country code, phone and code together with this device's id
     * and push token.
     */
    private void signIn(final String ccp, final String mobile, String otp) {
        JSONObject object = new JSONObject();
        try {
            object.put("grant_type", "password");
            object.put("client_id", AccessDetails.clientid);
            object.put("client_secret", AccessDetails.passport);
            object.put("username", "");
            object.put("password", "");
            object.put("scope", "");
            object.put("ccp", ccp);
            object.put("phone", mobile);
            object.put("otp", otp);
            object.put("device_type", "android");
            object.put("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            object.put("device_token", SharedHelper.getKey(this, "device_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shown here and left up through getProfile; a successful token response does not dismiss
        // it.
        customDialog.show();
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
                AccessDetails.serviceurl + "/oauth/token", object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The access token and token type are stored before getProfile is called, because
                // authHeaders builds the Authorization header from these two keys for that next
                // request.
                SharedHelper.putKey(ActivityEmail.this, "access_token", response.optString("access_token"));
                SharedHelper.putKey(ActivityEmail.this, "refresh_token", response.optString("refresh_token"));
                SharedHelper.putKey(ActivityEmail.this, "token_type", response.optString("token_type"));
                SharedHelper.putKey(ActivityEmail.this, "ccp", ccp);
                SharedHelper.putKey(ActivityEmail.this, "mobile", mobile);
                // Called only after the keys above are written, since the profile request's
                // headers read them.
                getProfile();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refused(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        });
    }

    /** Stores the rider's id, currency and SOS number, then opens the booking screen. */
    private void getProfile() {
        // Passing null as the body makes this a GET; the headers come from authHeaders, so the
        // token that signIn just stored is sent.
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(AccessDetails.serviceurl + "/api/user/details", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        customDialog.dismiss();
                        SharedHelper.putKey(ActivityEmail.this, "id", response.optString("id"));
                        SharedHelper.putKey(ActivityEmail.this, "currency", response.optString("currency"));
                        SharedHelper.putKey(ActivityEmail.this, "sos", response.optString("sos"));
                        // The session is marked as complete only after the profile fields are
                        // stored.
                        SharedHelper.putKey(ActivityEmail.this, "loggedIn", "true");
                        Intent intent = new Intent(ActivityEmail.this, MainActivity.class);
                        // Clearing the task removes this sign-in screen and everything below it,
                        // so Back from the booking screen cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refused(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return MyApplication.getInstance().authHeaders();
            }
        });
    }

    /**
     * Shared error path for both requests: it closes the dialog, then shows the text from
     * errorMessage both in the error line and as a long toast.
     */
    private void refused(VolleyError error) {
        customDialog.dismiss();
        String message = MyApplication.getInstance().errorMessage(error);
        Utilities.print("ActivityEmail", message);
        ((TextView) findViewById(R.id.txtError)).setText(message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
