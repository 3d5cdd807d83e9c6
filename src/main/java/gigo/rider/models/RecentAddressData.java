/*
 * Gson model for a saved address with coordinates, type and owning user id; the fields are public
 * and boxed, so absent JSON keys leave them null.
 */
package gigo.rider.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecentAddressData {

    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("latitude")
    @Expose
    public Double latitude;
    @SerializedName("longitude")
    @Expose
    public Double longitude;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("user_id")
    @Expose
    public Integer userId;


}
