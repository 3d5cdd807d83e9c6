/*
 * Serializable pair of a place id and its description text; the accessors rename them PlaceID and
 * PlaceDesc, while the fields, and any reflection-based mapping, use place_id and description.
 */
package gigo.rider.models;

import java.io.Serializable;

public class PlaceAutoComplete implements Serializable {
    public String place_id;
    public String description;

    public PlaceAutoComplete() {
    }

    public String getPlaceDesc() {
        return description;
    }

    public String getPlaceID() {
        return place_id;
    }

    public void setPlaceDesc(String description) {
        this.description = description;
    }

    public void setPlaceID(String place_id) {
        this.place_id = place_id;
    }

}
