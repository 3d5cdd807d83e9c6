/*
 * Serializable wrapper for one total_tax string, exposed unchanged through its getter and setter.
 */
package gigo.rider.models;

import java.io.Serializable;

public class Taxes implements Serializable {
    String total_tax;

    public String getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(String total_tax) {
        this.total_tax = total_tax;
    }
}
