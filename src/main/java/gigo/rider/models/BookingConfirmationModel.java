/*
 * Holds everything gathered about one ride request before it is confirmed: pickup and drop
 * addresses and coordinates, the chosen car type with its fare estimate and breakup, scheduling
 * details for a later ride, an optional coupon and a record for booking on someone else's behalf.
 * It is a plain Serializable bean with getters and setters and no logic, so it can be written out
 * whole by Java serialization. Each nested object it holds must itself be Serializable, or writing
 * the bean fails with NotSerializableException. Nothing here validates or links fields, so callers
 * must keep related values consistent themselves.
 */
package gigo.rider.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and instances serialized earlier will no longer read
 * back.
 */
public class BookingConfirmationModel implements Serializable {

    /**
     * Starts as an empty string rather than null, so getCouponCode returns "" until a coupon is
     * set; every other reference field stays null until its setter runs.
     */
    String couponCode = "";
    String pickupAddress;
    String dropAddress;
    EstimatedFare estimatedFare;
    FareBreakup fareBreakup;
    PojoCarType pojoCarType;
    String cityName;
    String carTypeId;
    /**
     * Coordinates are primitive doubles and read as 0.0 when never set, which cannot be told apart
     * from a real position at 0,0.
     */
    double pickupLatitude;
    double pickupLongitude;
    double dropLatitude;
    double dropLongitude;
    String eta;
    String distance;
    String duration;
    /**
     * Both flags default to false; their setters are named setRideLater and setDopNotFound without
     * the is prefix, while the getters keep it.
     */
    boolean isRideLater;
    boolean isDopNotFound;
    String scheduledDate;
    String scheduledTime;
    String scheduledTime24;
    BookForSomeOne bookForSomeOne;
    String name;
    String serviceId;
    String message;

    public BookForSomeOne getBookForSomeOne() {
        return bookForSomeOne;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getDistance() {
        return distance;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public double getDropLatitude() {
        return dropLatitude;
    }

    public double getDropLongitude() {
        return dropLongitude;
    }

    public String getDuration() {
        return duration;
    }

    public EstimatedFare getEstimatedFare() {
        return estimatedFare;
    }

    public String getEta() {
        return eta;
    }

    public FareBreakup getFareBreakup() {
        return fareBreakup;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public double getPickupLatitude() {
        return pickupLatitude;
    }

    public double getPickupLongitude() {
        return pickupLongitude;
    }

    public PojoCarType getPojoCarType() {
        return pojoCarType;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public String getScheduledTime24() {
        return scheduledTime24;
    }

    public String getServiceId() {
        return serviceId;
    }

    public boolean isDopNotFound() {
        return isDopNotFound;
    }

    public boolean isRideLater() {
        return isRideLater;
    }

    public void setBookForSomeOne(BookForSomeOne bookForSomeOne) {
        this.bookForSomeOne = bookForSomeOne;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Stores the argument as given; passing null replaces the empty-string default, so callers
     * that test the code with equals or isEmpty must guard against null afterwards.
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDopNotFound(boolean dopNotFound) {
        isDopNotFound = dopNotFound;
    }

    public void setDropAddress(String dropAddress) {
        this.dropAddress = dropAddress;
    }

    public void setDropLatitude(double dropLatitude) {
        this.dropLatitude = dropLatitude;
    }

    public void setDropLongitude(double dropLongitude) {
        this.dropLongitude = dropLongitude;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEstimatedFare(EstimatedFare estimatedFare) {
        this.estimatedFare = estimatedFare;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setFareBreakup(FareBreakup fareBreakup) {
        this.fareBreakup = fareBreakup;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setPickupLatitude(double pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public void setPickupLongitude(double pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public void setPojoCarType(PojoCarType pojoCarType) {
        this.pojoCarType = pojoCarType;
    }

    public void setRideLater(boolean rideLater) {
        isRideLater = rideLater;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public void setScheduledTime24(String scheduledTime24) {
        this.scheduledTime24 = scheduledTime24;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
