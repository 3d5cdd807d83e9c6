/*
 * Groups stateless helpers used across screens. Static ones cover logging, text-to-number and time
 * conversion, bitmap scaling, marker animation and vibration. displayMessage, showAlert and
 * calculateDistanseDuration are instance methods, so callers need a Utilities object. The two web
 * lookups queue Volley GET requests on MyApplication's request queue and answer later through
 * AddressCallback or DistanceDurationCallback, on the main thread where Volley delivers responses.
 * On a network error neither callback is called; only a log line is written.
 */
package gigo.rider.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.snackbar.Snackbar;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.models.AccessDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared helpers: logging, number and date formats, bitmaps, messages, and the map web services
 * (reverse geocoding, distance and duration) at AccessDetails.mapsurl.
 */
public class Utilities {
    public static final String BOOKING_CONFIRMATION_MODEL = "booking_confirmation_model";
    private static final String SERVER_DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * cityName is "" when the first result has no locality component.
     */
    public interface AddressCallback {
        void onAddressFound(String address, String cityName);
    }

    public interface DistanceDurationCallback {
        /** Metres and seconds as text; both empty when the service found no route. */
        void onDistanceDurationFound(String distance, String duration);
    }

    public static void print(String tag, String message) {
        Log.d(tag, message);
    }

    /** The number in value, or 0 when it is not one. */
    public static double ConvertToDouble(String value) {
        // trim lets " 12.5 " give 12.5; a null value throws NullPointerException inside the try
        // and so yields 0, as "" or "abc" do.
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String GetUTCCurrentTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** UTC milliseconds as the local time of day, e.g. "09:05 PM"; "" when not a number. */
    public static String Show_Format_Date_Chat_With_TimeOnly(String millis) {
        try {
            // Formats in the device's default time zone, so the same millis show different times
            // on different devices; Long.parseLong throws NumberFormatException for null as well,
            // so null also gives "".
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A server date ("yyyy-MM-dd HH:mm:ss"), or null when it does not parse. */
    public static Date getDateFromString(String date) {
        try {
            // A new SimpleDateFormat per call keeps this usable from any thread. It parses in the
            // device time zone, leniently, so out-of-range parts roll over instead of failing, and
            // it ignores text after the seconds; null input is caught and gives null.
            return new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUIDate(Date date) {
        // A null date, such as a failed getDateFromString, shows as "".
        return date == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
    }

    public static String getUIDateTime(String date) {
        // Parses with the server pattern, then prints day, month name, year and a 12-hour time,
        // e.g. a time part 14:30:00 ends in 02:30 PM; unparseable input gives "".
        Date parsed = getDateFromString(date);
        return parsed == null ? "" : new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(parsed);
    }

    /** The month name of a "d-M-yyyy" date, e.g. "5-3-2024" gives "March". */
    public static String getMonth(String date) throws ParseException {
        // Unlike the other date helpers, this one lets ParseException reach the caller.
        return new SimpleDateFormat("MMMM", Locale.ENGLISH).format(new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH).parse(date));
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // Passing true scales with bilinear filtering. The aspect ratio is not kept when width and
        // height differ in proportion from the source.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The drawable as a bitmap of size x size pixels. */
    public static Bitmap scaleImage(Resources resources, int drawableId, int size) {
        return resize(BitmapFactory.decodeResource(resources, drawableId), size, size);
    }

    /** Slides the marker from one point to the other over half a second. */
    public static void updateMarkerLocation(final LatLng from, final LatLng to, final Marker marker) {
        // Animates a fraction from 0 to 1, and each frame interpolates latitude and longitude
        // linearly. For example, going from 13.00 to 13.10, the marker sits at 13.05 at fraction
        // 0.5. The default interpolator eases in and out, so the marker speeds up, then slows.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                        from.longitude + (to.longitude - from.longitude) * f));
            }
        });
        animator.start();
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(50);
    }

    public void displayMessage(View view, Context context, String message) {
        // Snackbar.make throws when the view has no suitable parent, and the catch then shows the
        // same text as a short Toast. Raising the max lines to 3 lets a long message wrap instead
        // of being cut.
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setMaxLines(3);
            snackbar.show();
        } catch (Exception e) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showAlert(Context context, String message) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle(AccessDetails.siteTitle).setIcon(AccessDetails.site_icon)
                .setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Reverse geocoding: the formatted address of the point and the name of its city. type names
     * what the address is for, for the log.
     */
    public static void getAddressUsingLatLng(final String type, final AddressCallback callback, Context context, String latitude, String longitude) {
        // Coordinates go into the query as given, so they must already be plain decimal text; the
        // null request body makes this JsonObjectRequest a GET.
        String url = AccessDetails.mapsurl + "/maps/api/geocode/json?latlng=" + latitude + "," + longitude;
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Only the first result is used; a missing or empty results array returns here
                // without calling back.
                JSONObject result = response.optJSONArray("results") == null ? null : response.optJSONArray("results").optJSONObject(0);
                if (result == null) return;
                String city = "";
                JSONArray components = result.optJSONArray("address_components");
                // The loop does not stop at a match, so the last locality component wins. Matching
                // the type with its quotes, "\"locality\"", keeps a types array such as
                // ["sublocality","political"] from matching.
                for (int i = 0; components != null && i < components.length(); i++) {
                    if (components.optJSONObject(i).optJSONArray("types").toString().contains("\"locality\"")) {
                        city = components.optJSONObject(i).optString("long_name");
                    }
                }
                print("getAddressUsingLatLng", type + ": " + result.optString("formatted_address"));
                callback.onAddressFound(result.optString("formatted_address"), city);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                print("getAddressUsingLatLng", type + ": " + error);
            }
        }));
    }

    /** Driving distance (metres) and duration (seconds) between two points. */
    public void calculateDistanseDuration(Context context, LatLng from, LatLng to, final DistanceDurationCallback callback) {
        // The doubles go in as their default text, e.g. 13.084,80.2752. Only the first row and its
        // first element are read, matching the single origin and destination.
        String url = AccessDetails.mapsurl + "/maps/api/distancematrix/json?origins=" + from.latitude + "," + from.longitude
                + "&destinations=" + to.latitude + "," + to.longitude;
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject element = response.optJSONArray("rows").optJSONObject(0).optJSONArray("elements").optJSONObject(0);
                // Any status other than OK, such as no route, reports two empty strings; on OK the
                // raw "value" fields are passed, e.g. 12345 and 1800.
                if ("OK".equals(element.optString("status"))) {
                    callback.onDistanceDurationFound(element.optJSONObject("distance").optString("value"),
                            element.optJSONObject("duration").optString("value"));
                } else {
                    callback.onDistanceDurationFound("", "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes network and JSON parse failures here; they are only logged, so a
                // caller waiting on the callback never hears back.
                print("calculateDistanseDuration", "" + error);
            }
        }));
    }
}
