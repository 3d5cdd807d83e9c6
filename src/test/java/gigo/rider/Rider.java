/*
 * Sets up and drives a signed-in rider for Robolectric tests. call is a bare HTTP client for the
 * test server, and signIn walks the phone-and-code login through it, then writes the session into
 * SharedHelper. chooseDrop drives the booking screen's drop search through the Host, opening the
 * search screen and returning its result to the main activity.
 */
package gigo.rider;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import gigo.rider.helper.SharedHelper;
import gigo.rider.stubs.Host;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

/** Test helper: a rider signed in on the replacement server, as ActivityEmail leaves it. */
public class Rider {

    public static String call(String method, String url, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status of 400 or above reads the error stream, so a failed call returns the server's
        // error body instead of throwing; the status code itself is not returned.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter matches only at the start of input, so the whole body comes back as one
        // token; an empty body gives "".
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Chooses the drop on the booking screen by searching for the text and taking the first place. */
    public static void chooseDrop(Host host, Activity main, String text) {
        main.findViewById(R.id.lyDrop).performClick();
        Activity search = host.follow(main);
        ((EditText) search.findViewById(R.id.edtSearch)).setText(text);
        host.run(1000);
        ListView list = search.findViewById(R.id.listPlaces);
        // The row view is built fresh with getView and passed in, so the click does not depend on
        // the list having laid out its children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        host.run(1000);
        host.returnResult(search, main);
    }

    /** Signs the phone in on the server and stores the session; the device stands at the given point. */
    public static void signIn(Host host, String phone, double latitude, double longitude) throws Exception {
        String url = host.server.url();
        // The order matters: verifyphone comes first, textedCode then reads the code the server
        // recorded for 91 plus the phone, and only the returned access token can authorise the
        // details call.
        call("POST", url + "/api/user/verifyphone", "{\"ccp\":\"91\",\"phone\":\"" + phone + "\"}", null);
        JSONObject token = new JSONObject(call("POST", url + "/oauth/token", "{\"ccp\":\"91\",\"phone\":\"" + phone
                + "\",\"otp\":\"" + host.server.textedCode("91" + phone) + "\"}", null));
        JSONObject user = new JSONObject(call("GET", url + "/api/user/details", null, token.getString("access_token")));
        SharedHelper.putKey(host.app, "access_token", token.getString("access_token"));
        SharedHelper.putKey(host.app, "refresh_token", token.getString("refresh_token"));
        SharedHelper.putKey(host.app, "token_type", "Bearer");
        SharedHelper.putKey(host.app, "ccp", "91");
        SharedHelper.putKey(host.app, "mobile", phone);
        SharedHelper.putKey(host.app, "id", user.getString("id"));
        SharedHelper.putKey(host.app, "currency", user.getString("currency"));
        SharedHelper.putKey(host.app, "loggedIn", "true");
        // Coordinates are stored as Double text, e.g. 13.0840 becomes "13.084", and host.locate
        // gives the device the same position.
        SharedHelper.putKey(host.app, "latitude", "" + latitude);
        SharedHelper.putKey(host.app, "longitude", "" + longitude);
        host.locate(latitude, longitude);
    }
}
