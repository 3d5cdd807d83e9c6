// Stand-in for the Google Maps SDK (not served by the registry): a change of the camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
    /** The camera after this update, for a map view of width x height pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
