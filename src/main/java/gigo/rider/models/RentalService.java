/*
 * Gson fills all four fields by JSON key; price stays the text the server sent, so this class does
 * no number handling.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

/**
 * An outstation cab type with its price for the route.
 */
public class RentalService {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("image")
    String image;
    @SerializedName("price")
    String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}
