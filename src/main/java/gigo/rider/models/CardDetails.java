/*
 * Serializable record of one saved payment card, mapped from JSON by Gson, that keeps every field
 * as a String with no parsing or checks, including the month, year, default and selected flags.
 * Fields are public and are also exposed through plain getters and setters, so either path reads
 * and writes the same values.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardDetails implements Serializable{
    public String card_id;
    /**
     * Gson reads and writes this field under the JSON key brand; every other field here has no
     * annotation and maps to a key equal to its own field name.
     */
    @SerializedName("brand")
    public String card_type;
    public String id;
    /**
     * String flags such as this one and selected are returned as stored, so comparisons must match
     * the exact text that was received.
     */
    public String is_default;
    public String last_four;
    public String masked_pan;
    public String month;
    public String selected;
    public String token;
    public String user_id;
    public String year;

    public String getCard_id() {
        return card_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getId() {
        return id;
    }

    public String getIs_default() {
        return is_default;
    }

    public String getLast_four() {
        return last_four;
    }

    public String getMasked_pan() {
        return masked_pan;
    }

    public String getMonth() {
        return month;
    }

    public String getSelected() {
        return selected;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getYear() {
        return year;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setLast_four(String last_four) {
        this.last_four = last_four;
    }

    public void setMasked_pan(String masked_pan) {
        this.masked_pan = masked_pan;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
