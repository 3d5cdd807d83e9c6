/*
 * Serializable surcharge notice that pairs a message with a multiply value read from JSON.
 */
package gigo.rider.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Surcharge implements Serializable {
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Kept as a string, so callers must parse it before using it in arithmetic.
     */
    @SerializedName("multiply")
    @Expose
    public String multiply;

    public String getMessage() {
        return message;
    }

    public String getMultiply() {
        return multiply;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMultiply(String multiply) {
        this.multiply = multiply;
    }
}
