/*
 * Searches as the rider types: afterTextChanged sends one autocomplete request per edit, biased to
 * the stored latitude and longitude, and showPlaces keeps the results in places while the adapter
 * shows their descriptions at the same positions. A tap looks up the chosen place's details to get
 * its coordinates, and a result from the map picker is translated into the same three extras;
 * either way the screen returns RESULT_OK and finishes. Back returns RESULT_CANCELED, and failed
 * requests are only logged, leaving the list unchanged.
 */
package gigo.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;
import gigo.rider.models.PlaceAutoComplete;
import gigo.rider.utils.Utilities;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Place search for the pickup ("cursor" source) or the drop: suggestions from the place
 * autocomplete service as the rider types; a tap returns the place's "address", "latitude" and
 * "longitude". The place can also be picked on the map (PickLocationActivity).
 */
public class CustomGooglePlacesSearch extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener {
    /**
     * Request code matched in onActivityResult against the map picker's result.
     */
    private static final int PICK_ON_MAP = 21;
    EditText edtSearch;
    ArrayList<PlaceAutoComplete> places = new ArrayList<>();
    /**
     * Holds the descriptions at the same indices as places, which onItemClick relies on to map a
     * tapped row to its place.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_search);
        edtSearch = findViewById(R.id.edtSearch);
        // Any cursor value other than source, including none at all, is treated as the drop.
        edtSearch.setHint("source".equals(getIntent().getStringExtra("cursor")) ? "Search pickup" : "Search drop");
        edtSearch.addTextChangedListener(this);
        // Starts empty; rows are added only by showPlaces.
        adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, new ArrayList<String>());
        ListView listPlaces = findViewById(R.id.listPlaces);
        listPlaces.setAdapter(adapter);
        listPlaces.setOnItemClickListener(this);
        findViewById(R.id.backArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.txtPickOnMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CustomGooglePlacesSearch.this, PickLocationActivity.class), PICK_ON_MAP);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_ON_MAP && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // The map picker reports the place under name, and it is returned here as address so
            // callers read one shape of result from both paths.
            intent.putExtra("address", data.getStringExtra("name"));
            intent.putExtra("latitude", data.getStringExtra("latitude"));
            intent.putExtra("longitude", data.getStringExtra("longitude"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Gives the caller a cancelled result when the rider leaves without choosing a place.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String input = s.toString();
        // Blank or whitespace-only text clears the list and sends no request.
        if (input.trim().isEmpty()) {
            showPlaces(new ArrayList<PlaceAutoComplete>());
            return;
        }
        String url;
        try {
            // The input is URL-encoded, and the bias uses the coordinates last stored in shared
            // preferences; for example, typing pa at 12.97, 77.59 gives
            // input=pa&location=12.97,77.59.
            url = AccessDetails.mapsurl + "/maps/api/place/autocomplete/json?input=" + URLEncoder.encode(input, "UTF-8")
                    + "&location=" + SharedHelper.getKey(this, "latitude") + "," + SharedHelper.getKey(this, "longitude");
        } catch (java.io.UnsupportedEncodingException e) {
            return;
        }
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A slower answer to an earlier text is dropped.
                if (!input.equals(edtSearch.getText().toString())) return;
                // The suggestions sit under predictions in the autocomplete response, and Gson
                // maps each entry to a PlaceAutoComplete.
                ArrayList<PlaceAutoComplete> found = new Gson().fromJson(response.optJSONArray("predictions").toString(),
                        new TypeToken<ArrayList<PlaceAutoComplete>>() {
                        }.getType());
                showPlaces(found);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.print("CustomGooglePlacesSearch", "" + error);
            }
        }));
    }

    private void showPlaces(ArrayList<PlaceAutoComplete> found) {
        // places is replaced before the adapter is refilled, so both hold the same count in the
        // same order.
        places = found;
        adapter.clear();
        for (PlaceAutoComplete place : found) adapter.add(place.getPlaceDesc());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Final so the details callback can return this place's description as the address.
        final PlaceAutoComplete place = places.get(position);
        String url = AccessDetails.mapsurl + "/maps/api/place/details/json?placeid=" + place.getPlaceID();
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The coordinates sit at result.geometry.location in the details response and are
                // passed back as text, so a lat of 12.97 becomes the string 12.97.
                JSONObject location = response.optJSONObject("result").optJSONObject("geometry").optJSONObject("location");
                Intent intent = new Intent();
                intent.putExtra("address", place.getPlaceDesc());
                intent.putExtra("latitude", String.valueOf(location.optDouble("lat")));
                intent.putExtra("longitude", String.valueOf(location.optDouble("lng")));
                setResult(RESULT_OK, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.print("CustomGooglePlacesSearch", "" + error);
            }
        }));
    }
}
