/*
 * Serializable holder for one cancellation reason: an id, its display text and a flag that is
 * false by default, set through setOther and read through isOther, with no validation or logic.
 */
package gigo.rider.models;

import java.io.Serializable;

public class CancelReasonModel implements Serializable {

    String id;
    String reason;
    boolean isOther;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }
}
