/*
 * Describes one car type offered for a ride, mapped from JSON by Gson. It holds availability,
 * capacity, category, ETA, images, a nested fare breakup and ride estimate, a feature list and a
 * ride-later flag. The four image getters do not return the stored value but prepend
 * AccessDetails.serviceurl, so the fields hold relative paths and callers get full addresses,
 * while the setters store whatever they are given. The other getters return their fields
 * unchanged.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

import gigo.rider.utils.Features;

import java.io.Serializable;
import java.util.ArrayList;

public class PojoCarType implements Serializable {

    @SerializedName("available")
    String available;
    @SerializedName("banner_image")
    String bannerImage;
    @SerializedName("capacity")
    String capacity;
    @SerializedName("category")
    String category;
    @SerializedName("eta")
    String eta;
    @SerializedName("fare_breakup")
    FareBreakup fareBreakup;
    @SerializedName("features")
    ArrayList<Features>features;
    /**
     * This field has no annotation, so Gson uses the JSON key id, matching the field name.
     */
    String id;
    @SerializedName("off_image")
    String imageUrlOff;
    @SerializedName("on_image")
    String imageUrlOn;
    @SerializedName("message")
    String message;
    /**
     * The JSON key display_name fills this field, which getName returns.
     */
    @SerializedName("display_name")
    String name;
    @SerializedName("cab_marker")
    String markerUrl;
    @SerializedName("ride_estimate")
    EstimatedFare rideEstimate;
    @SerializedName("unavailable_msg")
    String unavailableMsg;
    /**
     * Read from a JSON boolean; when the key is absent, Gson leaves the default false, because it
     * creates instances through the explicit no-arg constructor below.
     */
    @SerializedName("ride_later_enabled")
    boolean isRideLaterEnabled;

    public PojoCarType() {
    }

    public String getAvailable() {
        return available;
    }

    public String getBannerImage() {
        // Plain concatenation with no separator: with serviceurl "S/" and bannerImage "img/b.png",
        // the result is "S/img/b.png", and a null field yields serviceurl followed by the text
        // null.
        return AccessDetails.serviceurl+bannerImage;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getCategory() {
        return category;
    }

    public String getEta() {
        return eta;
    }

    public FareBreakup getFareBreakup() {
        return fareBreakup;
    }

    public ArrayList<Features> getFeatures() {
        return features;
    }

    public String getId() {
        return id;
    }

    public String getImageUrlOff() {
        return AccessDetails.serviceurl+imageUrlOff;
    }

    public String getImageUrlOn() {
        return AccessDetails.serviceurl+imageUrlOn;
    }

    public String getMarkerUrl() {
        return AccessDetails.serviceurl+markerUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public EstimatedFare getRideEstimate() {
        return rideEstimate;
    }

    public String getUnavailableMsg() {
        return unavailableMsg;
    }

    public boolean isRideLaterEnabled() {
        return isRideLaterEnabled;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    /**
     * Stores the raw path; passing a getter result back in would add the serviceurl prefix a
     * second time on the next read, and the same holds for the other three image setters.
     */
    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setFareBreakup(FareBreakup fareBreakup) {
        this.fareBreakup = fareBreakup;
    }

    public void setFeatures(ArrayList<Features> features) {
        this.features = features;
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

    public void setMarkerUrl(String markerUrl) {
        this.markerUrl = markerUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRideEstimate(EstimatedFare rideEstimate) {
        this.rideEstimate = rideEstimate;
    }

    public void setRideLaterEnabled(boolean rideLaterEnabled) {
        isRideLaterEnabled = rideLaterEnabled;
    }

    public void setUnavailableMsg(String unavailableMsg) {
        this.unavailableMsg = unavailableMsg;
    }

}
