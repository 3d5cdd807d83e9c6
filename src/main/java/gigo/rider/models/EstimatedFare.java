/*
 * Serializable fare estimate for a ride, with distance, travel time, fare and surge kept as
 * strings plus a Taxes object; it only holds values and computes nothing.
 */
package gigo.rider.models;

import java.io.Serializable;

public class EstimatedFare implements Serializable {

    String distance;
    String travel_time_in_minutes;
    String estimated_fare;
    String surge;
    /**
     * Can be set through setTaxes but has no getter in this class, so other code can reach it only
     * by direct package access.
     */
    Taxes taxes;

    public EstimatedFare() {
    }

    public String getDistance() {
        return distance;
    }

    public String getEstimated_fare() {
        return estimated_fare;
    }

    public String getSurge() {
        return surge;
    }

    public String getTravel_time_in_minutes() {
        return travel_time_in_minutes;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEstimated_fare(String estimated_fare) {
        this.estimated_fare = estimated_fare;
    }

    public void setSurge(String surge) {
        this.surge = surge;
    }

    public void setTaxes(Taxes taxes) {
        this.taxes = taxes;
    }

    public void setTravel_time_in_minutes(String travel_time_in_minutes) {
        this.travel_time_in_minutes = travel_time_in_minutes;
    }
}
