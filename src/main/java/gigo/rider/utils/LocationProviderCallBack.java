/*
 * Callback that is handed each updated Location.
 */
package gigo.rider.utils;

import android.location.Location;

public interface LocationProviderCallBack {
    void onLocationUpdated(Location location);
}
