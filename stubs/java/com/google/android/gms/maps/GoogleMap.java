// Stand-in for the Google Maps SDK (not served by the registry). It keeps a camera, markers and
// listeners. A camera move from code reports its start (not REASON_GESTURE) at once and idle on the
// next turn of the main looper, as the real map does; SupportMapFragment's view reports drags as
// REASON_GESTURE. Nothing is fetched or rendered beyond SupportMapFragment's placeholder.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private final Runnable onChange;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private LatLngBounds targetBounds;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveStartedListener moveStartedListener;
    int width = 512;
    int height = 512;

    GoogleMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    /**
     * The type is ignored and only a grey field is drawn, whereas the real map switches its tiles.
     */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Ignored here, whereas the real map shows its my-location layer and throws SecurityException
     * without a location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        targetBounds = bounds;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, onChange);
        onChange.run();
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * Unlike the real map, which animates over time and reports moves along the way, this jumps at
     * once with a single onCameraMove.
     */
    public void animateCamera(CameraUpdate update) {
        move(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    private void move(CameraUpdate update, int reason) {
        moveStarted(reason);
        setCamera(update.apply(camera, width, height));
        idle();
    }

    void moveStarted(int reason) {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(reason);
    }

    /** Moves the view centre by dx, dy pixels, as a drag does. */
    void dragBy(float dx, float dy) {
        double x = Projection.x(camera.target.longitude, camera.zoom) - dx;
        double y = Projection.y(camera.target.latitude, camera.zoom) - dy;
        setCamera(new CameraPosition(new LatLng(Projection.latitude(y, camera.zoom), Projection.longitude(x, camera.zoom)), camera.zoom));
    }

    void idle() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (idleListener != null) idleListener.onCameraIdle();
            }
        });
    }

    private void setCamera(CameraPosition position) {
        LatLng target = position.target;
        if (targetBounds != null) {
            target = new LatLng(Math.max(targetBounds.southwest.latitude, Math.min(targetBounds.northeast.latitude, target.latitude)),
                    Math.max(targetBounds.southwest.longitude, Math.min(targetBounds.northeast.longitude, target.longitude)));
        }
        camera = new CameraPosition(target, position.zoom);
        if (moveListener != null) moveListener.onCameraMove();
        onChange.run();
    }
}
