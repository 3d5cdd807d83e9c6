// Stand-in for the Google Maps SDK (not served by the registry).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, zoom);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits inside the padded view. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // The real factory's padded-bounds update throws IllegalStateException before the map has
        // been laid out; here a map not yet measured uses its default 512 by 512 pixel size.
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
                double dx = Projection.x(bounds.northeast.longitude, 0) - Projection.x(bounds.southwest.longitude, 0);
                double dy = Projection.y(bounds.southwest.latitude, 0) - Projection.y(bounds.northeast.latitude, 0);
                double zoom = Math.min(Math.log(w / Math.max(dx, 1e-9)), Math.log(h / Math.max(dy, 1e-9))) / Math.log(2);
                return new CameraPosition(bounds.getCenter(), (float) Math.max(2, Math.min(21, zoom)));
            }
        };
    }
}
