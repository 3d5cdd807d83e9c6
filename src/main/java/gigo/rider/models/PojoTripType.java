/*
 * Serializable trip-type record that Gson fills from the service_name, on_image and off_image
 * keys, plus id and category_enabled. The two image getters put AccessDetails.serviceurl in front
 * of the stored relative path, so the setters must receive the value without that prefix.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PojoTripType implements Serializable {
    String id;
    @SerializedName("service_name")
    String name;
    @SerializedName("on_image")
    String imageUrlOn;
    @SerializedName("off_image")
    String imageUrlOff;
    /**
     * A missing JSON key leaves this primitive at false.
     */
    @SerializedName("category_enabled")
    boolean categoryEnabled;

    public String getId() {
        return id;
    }

    /**
     * Concatenating a null path gives the prefix followed by the text "null".
     */
    public String getImageUrlOff() {
        return AccessDetails.serviceurl+imageUrlOff;
    }

    public String getImageUrlOn() {
        return AccessDetails.serviceurl+imageUrlOn;
    }

    public String getName() {
        return name;
    }

    public boolean isCategoryEnabled() {
        return categoryEnabled;
    }

    public void setCategoryEnabled(boolean categoryEnabled) {
        this.categoryEnabled = categoryEnabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrlOff(String imageUrlOff) {
        this.imageUrlOff = imageUrlOff;
    }

    public void setImageUrlOn(String imageUrlOn) {
        this.imageUrlOn = imageUrlOn;
    }

    public void setName(String name) {
        this.name = name;
    }
}
