package gigo.rider;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import gigo.rider.fcm.ForceUpdateChecker;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app: one Volley queue for every screen, the root of the realtime database, and the remote
 * config of the force-update check (defaults: no update needed), fetched at start.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance returns this object from any screen; it is null
        // until Application.onCreate runs.
        instance = this;
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<>();
        // Until a fetch is activated, the config returns these defaults, so with no network no
        // update is required.
        defaults.put(ForceUpdateChecker.KEY_UPDATE_REQUIRED, false);
        // The current version defaults to the installed one.
        defaults.put(ForceUpdateChecker.KEY_CURRENT_VERSION, new ForceUpdateChecker(this, null).getAppVersion(this));
        defaults.put(ForceUpdateChecker.KEY_UPDATE_URL, "https://play.google.com/store/apps/details?id=" + getPackageName());
        remoteConfig.setDefaultsAsync(defaults);
        // Runs asynchronously and is not awaited, so reads made soon after start may still see the
        // defaults.
        remoteConfig.fetchAndActivate();
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Created on the first request and never replaced, so every screen shares one queue; it is
        // built on the application context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    /** GETs a list from the backend with the rider's session; a failure leaves the list unshown. */
    public void getList(String path, Response.Listener<JSONArray> listener) {
        addToRequestQueue(new JsonArrayRequest(AccessDetails.serviceurl + path, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w("getList", "" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return authHeaders();
            }
        });
    }

    /** The headers of a backend request made with the rider's stored session. */
    public Map<String, String> authHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Requested-With", "XMLHttpRequest");
        // Read on every call, so requests use the token stored at sign-in, as in "Bearer abc123".
        headers.put("Authorization", SharedHelper.getKey(this, "token_type") + " " + SharedHelper.getKey(this, "access_token"));
        return headers;
    }

    public static DatabaseReference getFirebaseRef() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** The server's message for a failed request, or a general one when it gave none. */
    public String errorMessage(VolleyError error) {
        // networkResponse is null when no answer arrived at all (a timeout or no connection); the
        // general message is shown then.
        String message = error.networkResponse != null && error.networkResponse.data != null
                ? trimMessage(new String(error.networkResponse.data)) : "";
        return message.isEmpty() ? getString(R.string.something_went_wrong) : message;
    }

    /**
     * The first message of a JSON error body: its "error", else its "message", else the first
     * entry of the first list, as in {"phone":["The phone field is required."]}; "" when none.
     */
    public static String trimMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString returns "" for a missing key, so each check falls through to the next.
            if (object.optString("error").length() > 0) return object.optString("error");
            if (object.optString("message").length() > 0) return object.optString("message");
            // The first key, in iteration order, whose value is a non-empty array wins; keys
            // holding other values are skipped.
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                JSONArray list = object.optJSONArray(keys.next());
                if (list != null && list.length() > 0) return list.optString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
