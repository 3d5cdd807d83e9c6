/*
 * Serializable holder for one datetime string, accessed through its getter and setter.
 */
package gigo.rider.models;

import java.io.Serializable;

public class PojoChatTyping implements Serializable {
    String datetime;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
