/*
 * Builds one route object from the source and destination extras on create, then posts it to fetch
 * the cab types and their prices for the list. A tap reaches onClickCabType with a position in
 * cabTypes, which copies the route, adds the cab and a cash payment, and posts the booking. Both
 * calls go through post, which adds the session headers and shows any failure as a toast. After a
 * booking, the request id is stored, the ride screen is opened, and this screen returns isInTrip
 * true to its caller.
 */
package gigo.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.adapter.OutstationCabTypeAdapter;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;
import gigo.rider.models.RentalService;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outstation booking: the route, the cab types with their price for it, and a tap books one.
 * The coordinates arrive as text from Ride Now and as numbers from Ride Later.
 */
public class OutStationActivity extends AppCompatActivity {
    /**
     * Replaced by the cab list response; onClickCabType indexes into it with adapter positions.
     */
    ArrayList<RentalService> cabTypes = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Built once in onCreate and reused as the base of every booking body.
     */
    JSONObject route = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_station);
        Bundle extras = getIntent().getExtras();
        try {
            route.put("s_address", extras.getString("source_address"));
            route.put("s_latitude", extras.getString("source_lat"));
            route.put("s_longitude", extras.getString("source_lng"));
            route.put("d_address", extras.getString("dest_address"));
            route.put("d_latitude", extras.getString("dest_lat"));
            route.put("d_longitude", extras.getString("dest_lng"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txtPickUpLocation)).setText(extras.getString("source_address"));
        ((TextView) findViewById(R.id.txtDropLocation)).setText(extras.getString("dest_address"));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list shown is the response's cabs array, and Gson maps each entry to a
        // RentalService.
        post("/api/user/outstation/cabs", route, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                cabTypes = new Gson().fromJson(response.optJSONArray("cabs").toString(), new TypeToken<ArrayList<RentalService>>() {
                }.getType());
                recyclerView.setAdapter(new OutstationCabTypeAdapter(OutStationActivity.this, cabTypes));
            }
        });
    }

    /**
     * Every call made here is a POST with the session headers; on an error the caller's listener
     * is not called, and errorMessage's text is shown as a short toast.
     */
    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener) {
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, AccessDetails.serviceurl + path, body, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(OutStationActivity.this, MyApplication.getInstance().errorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return MyApplication.getInstance().authHeaders();
            }
        });
    }

    /** Books the cab type at position for the route, then shows the ride. */
    public void onClickCabType(int position) {
        JSONObject body = new JSONObject();
        try {
            // Copying the route through its JSON text keeps the added fields out of the shared
            // route, so a second tap starts again from the plain route.
            body = new JSONObject(route.toString());
            body.put("cab_id", cabTypes.get(position).getId());
            // This screen always sends cash as the payment mode.
            body.put("payment_mode", "CASH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("/api/user/outstation/request", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The request id is stored in shared preferences and not passed as an extra to the
                // ride screen.
                SharedHelper.putKey(OutStationActivity.this, "request_id", response.optString("request_id"));
                startActivity(new Intent(OutStationActivity.this, RideDetailActivity.class));
                Intent intent = new Intent();
                // Tells the caller that a trip is under way; the result is set before finish so
                // that it is delivered.
                intent.putExtra("isInTrip", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
