/*
 * Loads the offers on create and applies one on tap. getPromoCodes builds a GET from the ride
 * extras, Gson turns the returned array into promoCodes, and the adapter calls onItemClick with a
 * position in that same list. onItemClick posts the chosen code's id with the ride amount and, on
 * success, returns the server's discount to the caller and closes. Both requests send the rider's
 * session headers, and any failure only writes the server's message into txtMessage, leaving the
 * list in place.
 */
package gigo.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.adapter.OfferPromocodesAdapter;
import gigo.rider.models.AccessDetails;
import gigo.rider.models.PojoOfferPromoCode;
import gigo.rider.utils.ItemClickListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The promo codes the server offers for a ride ("service_type", "km", "city_name"); Apply prices
 * one against "actualAmount" and returns "coupon_code_id", "discount" and "discountedAmount".
 */
public class CouponActivity extends AppCompatActivity implements ItemClickListener {
    /**
     * Replaced as a whole by each list response; adapter positions index into it, so the adapter
     * is built from this same list.
     */
    ArrayList<PojoOfferPromoCode> promoCodes = new ArrayList<>();
    RecyclerView recyclerView;
    TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        txtMessage = findViewById(R.id.txtMessage);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getPromoCodes();
    }

    private void getPromoCodes() {
        String url;
        try {
            // Only the city is URL-encoded; the service type and km go into the query as given.
            // The empty-string concatenation turns a missing city into the text null.
            url = AccessDetails.serviceurl + "/api/user/promocodes?service_type=" + getIntent().getStringExtra("service_type")
                    + "&km=" + getIntent().getStringExtra("km") + "&city_name=" + URLEncoder.encode("" + getIntent().getStringExtra("city_name"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch exists only for the checked exception;
            // taking it would leave the list empty with no request sent.
            return;
        }
        MyApplication.getInstance().addToRequestQueue(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                promoCodes = new Gson().fromJson(response.toString(), new TypeToken<ArrayList<PojoOfferPromoCode>>() {
                }.getType());
                recyclerView.setAdapter(new OfferPromocodesAdapter(CouponActivity.this, promoCodes, CouponActivity.this));
                // An empty array shows the no-offers text; any other result clears the message
                // line.
                txtMessage.setText(promoCodes.isEmpty() ? "No offers for this ride" : "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return MyApplication.getInstance().authHeaders();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Final so the response handler can return this code's id to the caller.
        final PojoOfferPromoCode promoCode = promoCodes.get(position);
        JSONObject body = new JSONObject();
        try {
            body.put("promocode_id", promoCode.getId());
            // The amount is sent as the same text the caller passed in under actualAmount.
            body.put("amount", getIntent().getStringExtra("actualAmount"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, AccessDetails.serviceurl + "/api/user/promocode/apply",
                body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Intent intent = new Intent();
                // The id is returned as text like the other extras; optString turns a field
                // missing from the response into an empty string.
                intent.putExtra("coupon_code_id", String.valueOf(promoCode.getId()));
                intent.putExtra("discount", response.optString("discount"));
                intent.putExtra("discountedAmount", response.optString("discounted_amount"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return MyApplication.getInstance().authHeaders();
            }
        });
    }

    /**
     * Used by both requests; the server's message replaces whatever the line held, including the
     * no-offers text.
     */
    private void showError(VolleyError error) {
        txtMessage.setText(MyApplication.getInstance().errorMessage(error));
    }
}
