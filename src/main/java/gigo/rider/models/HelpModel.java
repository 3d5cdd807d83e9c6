/*
 * Gson fills both fields from the matching JSON keys; nothing sets them after parsing.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

/**
 * A help topic.
 */
public class HelpModel {
    @SerializedName("title")
    String title;
    @SerializedName("description")
    String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
