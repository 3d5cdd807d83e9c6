package gigo.rider.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoOfferPromoCode {
    @SerializedName("cash_back")
    @Expose
    private String cashBack;
    /**
     * Numeric fields are boxed Integers, so they stay null when the key is missing or null in the
     * JSON. Unboxing one into an int then throws NullPointerException, so check for null first.
     */
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    @SerializedName("country_code")
    @Expose
    private String countryCode;
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    /**
     * Timestamps are kept as raw strings and are not parsed or validated here.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * How this number is read depends on discountType, so the two must be read together.
     */
    @SerializedName("discount")
    @Expose
    private Integer discount;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("distance")
    @Expose
    private Integer distance;
    @SerializedName("expiration")
    @Expose
    private String expiration;
    @SerializedName("from_time")
    @Expose
    private String fromTime;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Carries the server's integer flag as it stands, not a boolean, so compare against the
     * number.
     */
    @SerializedName("is_multiple")
    @Expose
    private Integer isMultiple;
    /**
     * Boxed like the other numbers, so null when absent; check before unboxing.
     */
    @SerializedName("max_amount")
    @Expose
    private Integer maxAmount;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    /**
     * quantity and usedQuantity are stored separately and nothing here keeps them consistent, so
     * any remaining count must be worked out by the caller.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("state_id")
    @Expose
    private Integer stateId;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Kept under the JSON key name "tc" as received.
     */
    @SerializedName("tc")
    @Expose
    private String tc;
    @SerializedName("to_time")
    @Expose
    private String toTime;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("used_quantity")
    @Expose
    private Integer usedQuantity;
    @SerializedName("valid_for")
    @Expose
    private String validFor;
    @SerializedName("valid_from")
    @Expose
    private String validFrom;
    @SerializedName("vehicle_type_id")
    @Expose
    private Integer vehicleTypeId;

    /**
     * @return The cashBack
     */
    public String getCashBack() {
        return cashBack;
    }

    /**
     * @param cashBack The cash_back
     */
    public void setCashBack(String cashBack) {
        this.cashBack = cashBack;
    }

    /**
     * @return The cityId
     */
    public Integer getCityId() {
        return cityId;
    }

    /**
     * @param cityId The city_id
     */
    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    /**
     * @return The countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode The country_code
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return The countryId
     */
    public Integer getCountryId() {
        return countryId;
    }

    /**
     * @param countryId The country_id
     */
    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    /**
     * @return The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return The deletedAt
     */
    public String getDeletedAt() {
        return deletedAt;
    }

    /**
     * @param deletedAt The deleted_at
     */
    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The discount
     */
    public Integer getDiscount() {
        return discount;
    }

    /**
     * @param discount The discount
     */
    public void setDiscount(Integer discount) {
        this.discount = discount;
    }

    /**
     * @return The discountType
     */
    public String getDiscountType() {
        return discountType;
    }

    /**
     * @param discountType The discount_type
     */
    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    /**
     * @return The distance
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     * @param distance The distance
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     * @return The expiration
     */
    public String getExpiration() {
        return expiration;
    }

    /**
     * @param expiration The expiration
     */
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    /**
     * @return The fromTime
     */
    public Object getFromTime() {
        return fromTime;
    }

    /**
     * @param fromTime The from_time
     */
    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The isMultiple
     */
    public Integer getIsMultiple() {
        return isMultiple;
    }

    /**
     * @param isMultiple The is_multiple
     */
    public void setIsMultiple(Integer isMultiple) {
        this.isMultiple = isMultiple;
    }

    /**
     * @return The maxAmount
     */
    public Integer getMaxAmount() {
        return maxAmount;
    }

    /**
     * @param maxAmount The max_amount
     */
    public void setMaxAmount(Integer maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * @return The promoCode
     */
    public String getPromoCode() {
        return promoCode;
    }

    /**
     * @param promoCode The promo_code
     */
    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    /**
     * @return The quantity
     */
    public Integer getQuantity() {
        return quantity;
    }

    /**
     * @param quantity The quantity
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    /**
     * @return The stateId
     */
    public Integer getStateId() {
        return stateId;
    }

    /**
     * @param stateId The state_id
     */
    public void setStateId(Integer stateId) {
        this.stateId = stateId;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return The tc
     */
    public String getTc() {
        return tc;
    }

    /**
     * @param tc The tc
     */
    public void setTc(String tc) {
        this.tc = tc;
    }

    /**
     * @return The toTime
     */
    public String getToTime() {
        return toTime;
    }

    /**
     * @param toTime The to_time
     */
    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    /**
     * @return The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @param updatedAt The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * @return The usedQuantity
     */
    public Integer getUsedQuantity() {
        return usedQuantity;
    }

    /**
     * @param usedQuantity The used_quantity
     */
    public void setUsedQuantity(Integer usedQuantity) {
        this.usedQuantity = usedQuantity;
    }

    /**
     * @return The validFor
     */
    public String getValidFor() {
        return validFor;
    }

    /**
     * @param validFor The valid_for
     */
    public void setValidFor(String validFor) {
        this.validFor = validFor;
    }

    /**
     * @return The validFrom
     */
    public String getValidFrom() {
        return validFrom;
    }

    /**
     * @param validFrom The valid_from
     */
    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    /**
     * @return The vehicleTypeId
     */
    public Integer getVehicleTypeId() {
        return vehicleTypeId;
    }

    /**
     * @param vehicleTypeId The vehicle_type_id
     */
    public void setVehicleTypeId(Integer vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

}
