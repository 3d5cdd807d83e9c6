package gigo.rider.models;

import java.io.Serializable;

/**
 * The passenger a ride is booked for when it is not the rider.
 */
public class BookForSomeOne implements Serializable {
    String name;
    String mobile;
    String email;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
