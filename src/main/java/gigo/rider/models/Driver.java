/*
 * Holds the driver's id, names, contact details, photo and rating, all as strings and filled only
 * through setters; the fields have package access, so code in gigo.rider.models reads them
 * directly.
 */
package gigo.rider.models;

/**
 * The driver of the rider's current trip, as request/check reports them.
 */
public class Driver {
    String id;
    String fname;
    String lname;
    String email;
    String mobile;
    String img;
    String rating;

    public void setId(String id) {
        this.id = id;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
