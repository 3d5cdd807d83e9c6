/*
 * Plain holder for one spinner entry: an id, a label and a drawable resource id. The resource id
 * stays 0, which is no resource, until setDrawableId is called.
 */
package gigo.rider.models;

/**
 * A payment choice of the booking screen's spinner.
 */
public class PaymentMethod {
    String id;
    String name;
    int drawableId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
