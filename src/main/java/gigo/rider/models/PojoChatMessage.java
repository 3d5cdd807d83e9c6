/*
 * Mutable holder with a getter and setter per field and no logic. Every value is a String, times
 * included, so ordering or comparing times needs Long parsing first.
 * Utilities.Show_Format_Date_Chat_With_TimeOnly turns sent_on, receive_on or read_on into a time
 * of day, and gives "" for the empty not-yet value.
 */
package gigo.rider.models;

/**
 * A chat message of a ride, as DBAdapter stores it and the realtime database carries it. Times
 * are UTC milliseconds as text; an empty receive_on or read_on means not yet.
 */
public class PojoChatMessage {
    String message_id;
    String sender_id;
    String receiver_id;
    String message;
    /**
     * Filled independently of receive_on, so a message can be received without being read; each
     * time is the sender- or receiver-side millis text.
     */
    String read_on;
    String sent_on;
    String type;
    String receive_on;
    String ride_id;

    public String getMessage_id() {
        return message_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getReceiver_id() {
        return receiver_id;
    }

    public String getMessage() {
        return message;
    }

    public String getRead_on() {
        return read_on;
    }

    public String getSent_on() {
        return sent_on;
    }

    public String getType() {
        return type;
    }

    public String getReceive_on() {
        return receive_on;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public void setReceiver_id(String receiver_id) {
        this.receiver_id = receiver_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead_on(String read_on) {
        this.read_on = read_on;
    }

    public void setSent_on(String sent_on) {
        this.sent_on = sent_on;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setReceive_on(String receive_on) {
        this.receive_on = receive_on;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }
}
