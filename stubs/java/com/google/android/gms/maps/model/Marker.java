// Stand-in for the Google Maps SDK (not served by the registry): a marker kept by the map.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable onChange;
    private LatLng position;
    private final String snippet;
    private final BitmapDescriptor icon;
    private float rotation;

    /** Made by GoogleMap.addMarker; the marker lives in owner until it is removed. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable onChange) {
        if (options.position == null) throw new IllegalArgumentException("no position");
        this.owner = owner;
        this.onChange = onChange;
        position = options.position;
        snippet = options.snippet;
        icon = options.icon;
        owner.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        onChange.run();
    }

    /**
     * No icon draws nothing here; the SDK shows its default pin.
     */
    public Bitmap getIconBitmap() {
        return icon == null ? null : icon.bitmap;
    }

    public void remove() {
        owner.remove(this);
        onChange.run();
    }
}
