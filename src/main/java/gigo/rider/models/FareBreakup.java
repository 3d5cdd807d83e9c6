/*
 * Describes how a ride fare is built up: a pricing type, flat rate, minimum distance, time and
 * fare, base fare, per-distance and per-minute costs, a message and a surcharge. Every field
 * carries @SerializedName, so Gson keys it by the snake_case name in the annotation, and a Java
 * field can be renamed without changing the JSON. All amounts stay strings, so any parsing or
 * totals happen in the code that reads them.
 */
package gigo.rider.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FareBreakup implements Serializable{
    /**
     * Here the annotation value matches the field name, so renaming the field alone leaves the
     * JSON key type unchanged.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("flat_rate")
    public String flatRate;
    @SerializedName("minimum_distance")
    public String minimumDistance;
    @SerializedName("minimum_time")
    public String minimumTime;
    @SerializedName("message")
    public String message;
    @SerializedName("base_fare")
    public String baseFare;
    @SerializedName("cost_per_distance")
    public String costPerDistance;
    /**
     * The two per-minute rates are kept apart, one for ride time and one for waiting time, each
     * under its own JSON key.
     */
    @SerializedName("ride_cost_per_minute")
    public String rideCostPerMinute;
    @SerializedName("waiting_cost_per_minute")
    public String waitingCostPerMinute;
    @SerializedName("minimum_fare")
    public String minimumFare;
    /**
     * Unlike the other fields, this one is private, so outside code must use getSurcharge and
     * setSurcharge; Gson still fills it by reflection.
     */
    @SerializedName("surcharge")
    private Surcharge surcharge;

    public String getBaseFare() {
        return baseFare;
    }

    public String getCostPerDistance() {
        return costPerDistance;
    }

    public String getFlatRate() {
        return flatRate;
    }

    public String getMessage() {
        return message;
    }

    public String getMinimumDistance() {
        return minimumDistance;
    }

    public String getMinimumFare() {
        return minimumFare;
    }

    public String getMinimumTime() {
        return minimumTime;
    }

    public String getRideCostPerMinute() {
        return rideCostPerMinute;
    }

    public Surcharge getSurcharge() {
        return surcharge;
    }

    public String getType() {
        return type;
    }

    public String getWaitingCostPerMinute() {
        return waitingCostPerMinute;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setCostPerDistance(String costPerDistance) {
        this.costPerDistance = costPerDistance;
    }

    public void setFlatRate(String flatRate) {
        this.flatRate = flatRate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMinimumDistance(String minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    public void setMinimumFare(String minimumFare) {
        this.minimumFare = minimumFare;
    }

    public void setMinimumTime(String minimumTime) {
        this.minimumTime = minimumTime;
    }

    public void setRideCostPerMinute(String rideCostPerMinute) {
        this.rideCostPerMinute = rideCostPerMinute;
    }

    public void setSurcharge(Surcharge surcharge) {
        this.surcharge = surcharge;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWaitingCostPerMinute(String waitingCostPerMinute) {
        this.waitingCostPerMinute = waitingCostPerMinute;
    }
}
