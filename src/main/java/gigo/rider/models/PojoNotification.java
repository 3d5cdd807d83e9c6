/*
 * Gson-mapped notification record: each field carries @SerializedName, so the JSON keys date,
 * message, header, notification_id, read_status and title fill it whatever the capitalised Java
 * field names are. All values, including the read status, stay plain strings, and the accessors
 * pass them through unchanged.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

public class PojoNotification {
    @SerializedName("date")
    String Date;
    /**
     * Filled from the JSON key message, yet exposed as Description.
     */
    @SerializedName("message")
    String Description;
    @SerializedName("header")
    String Header;
    @SerializedName("notification_id")
    String Notification_ID;
    /**
     * The read status arrives as a string; nothing here turns it into a boolean.
     */
    @SerializedName("read_status")
    String Read;
    @SerializedName("title")
    String Title;

    public String getDate() {
        return Date;
    }

    public String getDescription() {
        return Description;
    }

    public String getHeader() {
        return Header;
    }

    public String getNotification_ID() {
        return Notification_ID;
    }

    public String getRead() {
        return Read;
    }

    public String getTitle() {
        return Title;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setHeader(String header) {
        Header = header;
    }

    public void setNotification_ID(String notification_ID) {
        Notification_ID = notification_ID;
    }

    public void setRead(String read) {
        Read = read;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
