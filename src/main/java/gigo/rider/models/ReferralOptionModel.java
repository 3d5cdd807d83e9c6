/*
 * Serializable referral option that Gson fills from the id, title, header and earnings keys; the
 * values stay strings and the accessors return them unchanged.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferralOptionModel implements Serializable {
    @SerializedName("id")
    String id;
    /**
     * Mapped from title; the getter and setter use this capitalised field.
     */
    @SerializedName("title")
    String Title;
    @SerializedName("header")
    String header;
    /**
     * The key is earnings, plural, while the field and accessors use earning.
     */
    @SerializedName("earnings")
    String earning;


    public String getEarning() {
        return earning;
    }

    public String getHeader() {
        return header;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return Title;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
