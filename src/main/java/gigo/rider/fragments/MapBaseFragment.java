/*
 * Abstract map base for the booking screen, on which subclasses set mGoogleMap and their fixes
 * arrive through LocationProviderCallBack. startLocationUpdates registers one listener on both the
 * GPS and the network provider, replacing any earlier one, and isGPSSettingsEnabled gates it on
 * GPS being on. Driver markers are kept in listMakerDrivers and found again by snippet, so repeat
 * positions move a marker instead of adding one. bitmapCabMarker is the icon for markers added
 * from now on; downloadCabMarker sets it from a per-category cache or from a Picasso download.
 */
package gigo.rider.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import gigo.rider.models.PojoMarkerData;
import gigo.rider.utils.LocationProviderCallBack;
import gigo.rider.utils.Utilities;

import java.util.ArrayList;

/**
 * The map half of the booking screen: location updates from the device (LocationManager), the
 * camera, and the nearby drivers' markers with their category's cab icon.
 */
public abstract class MapBaseFragment extends Fragment implements LocationProviderCallBack {
    /**
     * The zoom level used by both camera moves below.
     */
    private static final float ZOOM = 16;
    /**
     * Cab icons are scaled to 64 by 64 pixels before use.
     */
    private static final int CAB_MARKER_SIZE = 64;

    public Activity activity;
    public GoogleMap mGoogleMap;
    public LatLng defaultLatLng;
    public LatLng pickUpLatLng;
    public LatLng dropLatLng;
    public ArrayList<Marker> listMakerDrivers = new ArrayList<>();
    public ArrayList<Integer> listRemovableMakerDriverpositions = new ArrayList<>();
    /**
     * Cached icons, indexed by category position; downloadCabMarker only fills slots that already
     * exist and never grows the list, so it must be pre-sized for caching to take effect.
     */
    public ArrayList<Bitmap> bitmapCabMarkerList = new ArrayList<>();
    public Bitmap bitmapCabMarker;
    public int strRidePrevCategoryPosition = -1;
    public boolean isShown = false;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Held in a field because Picasso keeps a Target only weakly, and a collected target would
     * drop the loaded bitmap.
     */
    private Target cabMarkerTarget;

    /** Sends each new fix of the GPS and network providers to callBack; needs location permission. */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates(Context context, final LocationProviderCallBack callBack) {
        // && binds tighter than ||, so this returns when there is no callback or when both the
        // fine and the coarse permission are denied; either one granted is enough.
        if (callBack == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Removes the earlier listener, so repeated calls do not stack up duplicate updates.
        unRegisterLocationCallback();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callBack.onLocationUpdated(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Both providers share one listener, with updates at most every 5000 ms and 5 m; each
        // provider's last known fix is sent at once, so a call can deliver two fixes, GPS first,
        // and the network one may be older.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 5000, 5, locationListener);
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) callBack.onLocationUpdated(last);
            }
        }
    }

    /**
     * With GPS on, (re)starts the location updates; with it off, offers the location settings.
     */
    public boolean isGPSSettingsEnabled(final Context context, LocationProviderCallBack callBack) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only GPS is checked, so a device with just network location counts as off here.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startLocationUpdates(context, callBack);
            return true;
        }
        // The dialog is not waited for: false is returned at once, and updates start only when
        // this is called again after the rider is back from settings.
        new AlertDialog.Builder(context).setMessage("Turn on location to find your pickup")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
        return false;
    }

    public void unRegisterLocationCallback() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cleared so that a second call does not remove the same listener again; locationManager
        // itself is kept.
        locationListener = null;
    }

    /**
     * Animates the camera to the point, whereas moveToDefaultLocation below jumps there; both do
     * nothing until the map is ready or when the point is null.
     */
    public void updateMoveCamera(LatLng latLng) {
        if (mGoogleMap != null && latLng != null) {
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        }
    }

    public void moveToDefaultLocation(LatLng latLng) {
        if (mGoogleMap != null && latLng != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        }
    }

    public void rotateMarker(Marker marker, float bearing, GoogleMap googleMap) {
        if (marker != null) marker.setRotation(bearing);
    }

    /**
     * Loads the category's cab icon; it becomes the icon of the driver markers added from then on,
     * and is kept for that category's position.
     */
    public void downloadCabMarker(String url, final int position) {
        // Each call replaces the held target, so only the latest download is kept referenced.
        cabMarkerTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                bitmapCabMarker = Utilities.resize(bitmap, CAB_MARKER_SIZE, CAB_MARKER_SIZE);
                // For a position outside the list, the icon is still used but is not cached.
                if (position < bitmapCabMarkerList.size()) bitmapCabMarkerList.set(position, bitmapCabMarker);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Utilities.print("downloadCabMarker", "" + e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // On a cache hit the icon switches at once; on a miss bitmapCabMarker keeps its previous
        // icon until the download finishes, so markers added meanwhile get that one, or the
        // default pin while it is null.
        if (position < bitmapCabMarkerList.size() && bitmapCabMarkerList.get(position) != null) {
            bitmapCabMarker = bitmapCabMarkerList.get(position);
        } else {
            Picasso.get().load(url).into(cabMarkerTarget);
        }
    }

    /** Moves the driver's marker (found by its snippet, the driver id) or adds one. */
    public void AddMarkers(PojoMarkerData data) {
        // Until the map is ready, positions are dropped, not queued.
        if (mGoogleMap == null) return;
        LatLng position = new LatLng(data.getLatitude(), data.getLongitude());
        for (Marker marker : listMakerDrivers) {
            // The lookup compares the snippet with data.getDriverId(), while new markers take
            // their snippet from data.getSnippet(); a marker is found again only when both carry
            // the same value.
            if (marker.getSnippet().equals(data.getDriverId())) {
                // A driver at an unchanged position is left alone; otherwise
                // Utilities.updateMarkerLocation takes it from its old point to the new one.
                if (!marker.getPosition().equals(position)) Utilities.updateMarkerLocation(marker.getPosition(), position, marker);
                return;
            }
        }
        // Anchoring at the centre puts the middle of the cab icon on the driver's point.
        MarkerOptions options = new MarkerOptions().position(position).title(data.getTitle()).snippet(data.getSnippet()).anchor(0.5f, 0.5f);
        if (bitmapCabMarker != null) options.icon(BitmapDescriptorFactory.fromBitmap(bitmapCabMarker));
        listMakerDrivers.add(mGoogleMap.addMarker(options));
    }

    /**
     * Removes every marker from the map and empties the list, so the next AddMarkers calls add
     * fresh markers.
     */
    public void removeAllDrivers() {
        for (Marker marker : listMakerDrivers) {
            marker.remove();
        }
        listMakerDrivers.clear();
    }
}
