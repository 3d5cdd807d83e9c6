// Stand-in for the Google Maps SDK (not served by the registry): Web Mercator pixels of a 256 px
// world tile at a zoom level.
package com.google.android.gms.maps;

final class Projection {
    private Projection() {
    }

    static double x(double longitude, double zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double y(double latitude, double zoom) {
        double s = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    static double longitude(double x, double zoom) {
        return x / (256 * Math.pow(2, zoom)) * 360 - 180;
    }

    static double latitude(double y, double zoom) {
        double n = Math.PI * (1 - 2 * y / (256 * Math.pow(2, zoom)));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
