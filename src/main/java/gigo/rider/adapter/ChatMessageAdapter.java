/*
 * Displays a ride's chat messages in ListView rows that show either the user's own bubble with a
 * sent, received or read tick, or the other party's bubble. Every getView call reloads the user id
 * and ride id from SharedHelper and then calls updateRead. For an incoming message with an empty
 * read_on, updateRead reads that message's Firebase node once and writes the current UTC time into
 * read_on. The ids used to build the Firebase path therefore come from the most recent getView.
 */
package gigo.rider.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.PojoChatMessage;
import gigo.rider.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatMessageAdapter extends BaseAdapter {

    Activity act;
    Context mContext;
    ArrayList<PojoChatMessage> chatMessage;
    /**
     * Set in getView before updateRead runs. Before the first getView they are null, and string
     * concatenation would put "null" into the Firebase path.
     */
    String MyChatUserId, MyUserId, RideId;

    public ChatMessageAdapter(Activity act, ArrayList<PojoChatMessage> chatMessage) {
        this.chatMessage = chatMessage;
        this.act = act;
    }

    private void updateRead(PojoChatMessage pojoChatMessage) {
        // Only incoming messages not yet marked read qualify. read_on must be non-null, and an
        // empty string means unread.
        if (pojoChatMessage.getRead_on().equals("") && !pojoChatMessage.getSender_id().equals(MyChatUserId)) {
            UpdateReadOnFriend(pojoChatMessage.getMessage_id());
        }
    }

    public void UpdateReadOnFriend(final String message_key) {
        // For RideId "42" and key "abc" the path is Android_Dev/Chats/42/Messages/abc.
        final String MyRoomName = "Android_Dev/Chats/" + RideId + "/Messages/"+message_key;
        MyApplication.getFirebaseRef().child(MyRoomName).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {

                    // Writes only while the node still has message_id, so a message removed from
                    // the database is not recreated as a node holding read_on alone.
                    // updateChildren leaves the other fields untouched.
                    if (dataSnapshot.hasChild("message_id")) {
                        HashMap<String, Object> updateHashMap = new HashMap<String, Object>();
                        updateHashMap.put("read_on", Utilities.GetUTCCurrentTimeMillis());
                        MyApplication.getFirebaseRef().child(MyRoomName).updateChildren(updateHashMap);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public int getCount() {
        return chatMessage.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ViewHolder viewHolder = null;
        LayoutInflater inflater = act.getLayoutInflater();
        // A recycled row reuses the holder stored in its tag; only a fresh row is inflated and has
        // its views looked up.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            v = inflater.inflate(R.layout.list_chat_message, null);
            viewHolder.linearOtherMessage = v.findViewById(R.id.linearOtherMessage);
            viewHolder.linearMyMessage = v.findViewById(R.id.linearMyMessage);
            viewHolder.imgMyMessageReadStatus = v.findViewById(R.id.imgMyMessageReadStatus);
            viewHolder.txtOtherMessage = v.findViewById(R.id.txtOtherMessage);
            viewHolder.txtOtherMessageDate = v.findViewById(R.id.txtOtherMessageDate);
            viewHolder.txtMyMessage = v.findViewById(R.id.txtMyMessage);
            viewHolder.txtMyMessageDate = v.findViewById(R.id.txtMyMessageDate);

            v.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // The chat sender id is the stored user id with a "P_" prefix, so id "17" becomes "P_17",
        // which is matched against sender_id.
        MyChatUserId = "P_" + SharedHelper.getKey(act, "id");
        MyUserId = SharedHelper.getKey(act, "id");
        RideId = SharedHelper.getKey(act, "request_id");

        PojoChatMessage message = chatMessage.get(position);
        String message_id = message.getMessage_id();
        String sender_id = message.getSender_id();
        String receiver_id = message.getReceiver_id();
        String message_content = message.getMessage();
        String sent_on = message.getSent_on();
        String receive_on = message.getReceive_on();
        String read_on = message.getRead_on();
        String type = message.getType();
        /*
        1 sent
        2 received
        3 read
         */
        String read_status = "";
        // The status comes from the furthest timestamp present: a non-empty read_on gives "3",
        // else a non-empty receive_on gives "2", else "1". Both fields must be non-null.
        if(!read_on.equals("")){
            read_status = "3";
        }else if(!receive_on.equals("")){
            read_status = "2";
        }else {
            read_status = "1";
        }

        if (MyChatUserId.equals(sender_id)) {
            viewHolder.linearMyMessage.setVisibility(View.VISIBLE);
            viewHolder.linearOtherMessage.setVisibility(View.GONE);
            viewHolder.txtMyMessage.setText(message_content);
            viewHolder.txtMyMessageDate.setText(Utilities.Show_Format_Date_Chat_With_TimeOnly(sent_on));
            if (read_status.equals("1")) {  // "Sent"
                viewHolder.imgMyMessageReadStatus.setImageResource(R.drawable.ic_tick_sent_24);
            }
            if (read_status.equals("2")) {  // "Received"
                viewHolder.imgMyMessageReadStatus.setImageResource(R.drawable.ic_tick_received_24);
            }
            if (read_status.equals("3")) {  // "Read"
                viewHolder.imgMyMessageReadStatus.setImageResource(R.drawable.ic_tick_read_24);
            }
        } else {
            // Messages from the other party show no read tick.
            viewHolder.linearMyMessage.setVisibility(View.GONE);
            viewHolder.linearOtherMessage.setVisibility(View.VISIBLE);
            viewHolder.txtOtherMessage.setText(message_content);
            viewHolder.txtOtherMessageDate.setText(Utilities.Show_Format_Date_Chat_With_TimeOnly(sent_on));
        }
        // Runs on every bind, so an unread incoming message triggers another Firebase read each
        // time it is rebound, until the local message carries a read_on value.
        updateRead(message);
        return v;
    }

    public static class ViewHolder {
        LinearLayout linearOtherMessage, linearMyMessage;
        ImageView imgMyMessageReadStatus;
        TextView txtOtherMessage, txtOtherMessageDate, txtMyMessage, txtMyMessageDate, txtChatDate;
    }
}
