package gigo.rider.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A feature of a car category, as the category list sends it.
 */
public class Features implements Serializable {
    /**
     * Serializable so it can be passed in an Intent or Bundle extra. Gson fills it by these keys.
     */
    @SerializedName("name")
    String name;
    @SerializedName("image")
    String image;
}
