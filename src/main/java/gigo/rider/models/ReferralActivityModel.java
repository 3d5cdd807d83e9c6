/*
 * Gson fills the fields by JSON key; the "date" key lands in dateTime and is kept as sent text,
 * not parsed.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the rider's referral activity.
 */
public class ReferralActivityModel {
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;
    @SerializedName("date")
    String dateTime;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }
}
