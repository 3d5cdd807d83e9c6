// Stand-in for the Google Maps SDK (not served by the registry). Its view draws a plain
// placeholder: a grey field, the markers' icons at their places, and a drag moves the camera.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private MapView mapView;
    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            if (mapView != null) mapView.invalidate();
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private class MapView extends View {
        private float lastX, lastY;

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (w > 0 && h > 0) {
                map.width = w;
                map.height = h;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(224, 224, 214));
            CameraPosition camera = map.getCameraPosition();
            double cx = Projection.x(camera.target.longitude, camera.zoom), cy = Projection.y(camera.target.latitude, camera.zoom);
            for (Marker marker : map.markers) {
                Bitmap icon = marker.getIconBitmap();
                // Markers without an icon are not drawn here, whereas the real map shows its
                // default pin for them.
                if (icon == null) continue;
                float x = (float) (Projection.x(marker.getPosition().longitude, camera.zoom) - cx) + getWidth() / 2f;
                float y = (float) (Projection.y(marker.getPosition().latitude, camera.zoom) - cy) + getHeight() / 2f;
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
            }
        }

        /**
         * Only one-finger drags are handled; the real map also zooms by pinch and double tap and
         * keeps moving after a fling.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    map.moveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    map.dragBy(event.getX() - lastX, event.getY() - lastY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    map.idle();
                    break;
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
