package gigo.rider;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app: one Volley queue for every screen, and the root of the realtime database.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }

    public static DatabaseReference getFirebaseRef() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * The first message of a JSON error body: its "error", else its "message", else the first
     * entry of the first list, as in {"phone":["The phone field is required."]}; "" when none.
     */
    public static String trimMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.optString("error").length() > 0) return object.optString("error");
            if (object.optString("message").length() > 0) return object.optString("message");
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
