/*
 * Plain holder for one nearby driver: a position as two doubles, which read 0.0 until set, the
 * marker title and snippet, and the driver's id, name and car model. Only position, title, snippet
 * and driver id have getters; name and car model have setters here, so only same-package code can
 * read them, through the fields.
 */
package gigo.rider.models;

/**
 * A nearby driver to show as a map marker; the snippet carries the driver id.
 */
public class PojoMarkerData {
    double latitude;
    double longitude;
    String title;
    String snippet;
    String driverId;
    String driverName;
    String carModel;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }
}
