// Stand-in for the Google Maps SDK (not served by the registry): gesture and control switches.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean compassEnabled = true;
    boolean rotateGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
