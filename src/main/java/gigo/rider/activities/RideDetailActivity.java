/*
 * Shows the rider's current request, cancels it, and runs the chat with its driver. onCreate opens
 * the local chat store, reads the stored request id, subscribes to that ride's messages in the
 * realtime database, shows the stored messages, and then asks the backend for the current request.
 * The backend's answer fills the status, addresses, driver and OTP, and replaces requestId and
 * driverId, which sending and cancelling later use. Messages, whether sent here or arriving from
 * the database, are written to DBAdapter, and the list is always rebuilt from there. Cancelling
 * fetches the reasons, asks for one in a dialog, posts it and closes the screen on success.
 */
package gigo.rider.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.adapter.CancelReasonsAdapter;
import gigo.rider.adapter.ChatMessageAdapter;
import gigo.rider.database.DBAdapter;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;
import gigo.rider.models.CancelReasonModel;
import gigo.rider.models.PojoChatMessage;
import gigo.rider.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rider's current request: status, pickup and drop, the driver and the OTP; cancel with a
 * reason; and chat with the driver through the realtime database, kept in DBAdapter.
 */
public class RideDetailActivity extends AppCompatActivity implements View.OnClickListener, ValueEventListener {
    TextView txtStatus, txtPickup, txtDrop, txtDriver, txtOTP;
    EditText edtMessage;
    ListView listChat;
    DBAdapter dbAdapter;
    /**
     * driverId stays "" until a request with a provider has loaded, so a message sent before that
     * goes to receiver "D_".
     */
    String requestId, driverId = "";
    DatabaseReference messagesRef;
    /**
     * The id of the chosen cancel reason; "" means none has been chosen, and showCancelReasons
     * resets it to that every time the dialog opens.
     */
    String cancelReasonId = "";
    CancelReasonsAdapter cancelReasonsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        txtStatus = findViewById(R.id.txtStatus);
        txtPickup = findViewById(R.id.txtPickUpLocation);
        txtDrop = findViewById(R.id.txtDropLocation);
        txtDriver = findViewById(R.id.txtDriver);
        txtOTP = findViewById(R.id.txtOTP);
        edtMessage = findViewById(R.id.edtMessage);
        listChat = findViewById(R.id.listChat);
        findViewById(R.id.backArrow).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnSend).setOnClickListener(this);

        // getDatabasePath("x") only locates the app's databases folder; creating that folder lets
        // DBAdapter open its files there on a first run.
        getDatabasePath("x").getParentFile().mkdirs();
        dbAdapter = new DBAdapter(this, getDatabasePath("x").getParent());
        dbAdapter.prepareDatabase();
        requestId = SharedHelper.getKey(this, "request_id");
        // The chat path is built once, from the request id stored in preferences; a different id
        // that getRequest loads later does not move this reference.
        messagesRef = MyApplication.getFirebaseRef().child("Android_Dev/Chats/" + requestId + "/Messages");
        // A value listener reports the current contents once and then again on every change, and
        // each report goes to onDataChange.
        messagesRef.addValueEventListener(this);
        // Shows what is already stored locally at once, before the database or the backend has
        // answered.
        showMessages();
        getRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the database callbacks, which would otherwise keep writing to the store and
        // touching the views of a destroyed activity.
        messagesRef.removeEventListener(this);
    }

    private void getRequest() {
        // With a null body, Volley's JsonObjectRequest sends a GET; the headers below add the
        // session's authorisation.
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(AccessDetails.serviceurl + "/api/user/request/check", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the first element of "data" is shown; a missing or empty array
                        // gives null, and the screen then says no ride is in progress.
                        JSONObject request = response.optJSONArray("data") == null ? null : response.optJSONArray("data").optJSONObject(0);
                        if (request == null) {
                            txtStatus.setText("No ride in progress");
                            return;
                        }
                        // From here on, cancelling and new messages use the server's request id.
                        requestId = request.optString("id");
                        txtStatus.setText(request.optString("status"));
                        txtPickup.setText(request.optString("s_address"));
                        txtDrop.setText(request.optString("d_address"));
                        JSONObject provider = request.optJSONObject("provider");
                        // The driver line and the OTP are filled only once a provider is assigned;
                        // until then driverId keeps its earlier value.
                        if (provider != null) {
                            driverId = provider.optString("id");
                            txtDriver.setText(provider.optString("first_name") + " " + provider.optString("last_name") + ", " + provider.optString("mobile"));
                            txtOTP.setText("OTP " + request.optString("otp"));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed check is only logged, so the fields keep whatever the layout or an
                // earlier answer put there.
                Utilities.print("RideDetailActivity", "" + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return MyApplication.getInstance().authHeaders();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();
                break;
            case R.id.btnCancel:
                getCancelReasons();
                break;
            case R.id.btnSend:
                // Text is trimmed here, so a message of only spaces is empty and sendMessage drops
                // it.
                sendMessage(edtMessage.getText().toString().trim());
                break;
        }
    }

    // ---- chat ----

    private void showMessages() {
        // The adapter is built anew from every stored message of requestId each time, so a new row
        // shows only after this call.
        listChat.setAdapter(new ChatMessageAdapter(this, dbAdapter.AccessMessage(requestId)));
    }

    private void sendMessage(String text) {
        if (text.isEmpty()) return;
        // push() makes a unique child key on the device, and that key is the message_id both in
        // the database and in the local store, so the copy that onDataChange later gets back
        // carries the same key.
        DatabaseReference messageRef = messagesRef.push();
        Map<String, Object> message = new HashMap<>();
        message.put("message_id", messageRef.getKey());
        // Sender and receiver ids carry a role prefix, P_ for the rider and D_ for the driver;
        // receive_on and read_on start empty.
        message.put("sender_id", "P_" + SharedHelper.getKey(this, "id"));
        message.put("receiver_id", "D_" + driverId);
        message.put("message", text);
        message.put("type", "text");
        message.put("sent_on", Utilities.GetUTCCurrentTimeMillis());
        message.put("receive_on", "");
        message.put("read_on", "");
        message.put("ride_id", requestId);
        // The write is not awaited: the message is stored and shown locally whatever the database
        // write's outcome.
        messageRef.setValue(message);
        // Serialising the map and reading it back with Gson maps its keys onto PojoChatMessage's
        // fields by name.
        dbAdapter.InsertChat(messageRef.getKey(), new Gson().fromJson(new Gson().toJson(message), PojoChatMessage.class));
        edtMessage.setText("");
        showMessages();
    }

    /** Every message of the ride as the realtime database holds it now, stored and shown. */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            // Children that have no message_id are skipped, since that id is the key the message
            // is stored under.
            if (!child.hasChild("message_id")) continue;
            // child.getValue() gives plain maps and lists, and the Gson round trip turns them into
            // a PojoChatMessage.
            PojoChatMessage message = new Gson().fromJson(new Gson().toJson(child.getValue()), PojoChatMessage.class);
            dbAdapter.InsertChat(message.getMessage_id(), message);
        }
        showMessages();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        Utilities.print("RideDetailActivity", databaseError.getMessage());
    }

    // ---- cancel ----

    private void getCancelReasons() {
        // Only a success listener is passed, so nothing here reacts when the list fails to load.
        MyApplication.getInstance().getList("/api/user/reasons", new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<CancelReasonModel> reasons = new Gson().fromJson(response.toString(),
                        new TypeToken<ArrayList<CancelReasonModel>>() {
                        }.getType());
                showCancelReasons(reasons);
            }
        });
    }

    private void showCancelReasons(final ArrayList<CancelReasonModel> reasons) {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cancelReasonId = "";
        // The adapter gets the current selection for marking the chosen row; each click stores the
        // chosen reason's id and redraws with it.
        cancelReasonsAdapter = new CancelReasonsAdapter(this, reasons, cancelReasonId, new CancelReasonsAdapter.CancelReasonListener() {
            @Override
            public void OnReasonClick(int position) {
                cancelReasonId = reasons.get(position).getId();
                cancelReasonsAdapter.notifyDatasChanged(cancelReasonId);
            }
        });
        recyclerView.setAdapter(cancelReasonsAdapter);
        // The positive button is given no listener here, because a listener set through the
        // builder would close the dialog even when no reason has been chosen.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Why do you cancel?").setView(recyclerView)
                .setPositiveButton("Cancel ride", null).setNegativeButton(android.R.string.cancel, null).create();
        // The dialog's buttons exist only once it is shown, so the real click handler is attached
        // in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is matched by id, but the reason's text is what gets sent;
                        // when nothing matches, as with the "" reset, the dialog stays open and a
                        // toast asks for a choice.
                        for (CancelReasonModel reason : reasons) {
                            if (reason.getId().equals(cancelReasonId)) {
                                dialog.dismiss();
                                cancelRequest(reason.getReason());
                                return;
                            }
                        }
                        Toast.makeText(RideDetailActivity.this, "Choose a reason", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        dialog.show();
    }

    private void cancelRequest(String reason) {
        JSONObject body = new JSONObject();
        try {
            body.put("request_id", requestId);
            body.put("cancel_reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs the request id and reason with the session's headers; success shows the server's
        // message and closes this screen, and an error shows a message and leaves the screen open.
        MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, AccessDetails.serviceurl + "/api/user/cancel/request",
                body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Toast.makeText(RideDetailActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RideDetailActivity.this, MyApplication.getInstance().errorMessage(error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return MyApplication.getInstance().authHeaders();
            }
        });
    }
}
