/*
 * Lets the user pick a place by panning a map and returns that place's address and coordinates to
 * the caller. The start position is the latitude and longitude stored through SharedHelper. Once
 * the map is ready, the camera is centred there, and each settled camera target is
 * reverse-geocoded through Utilities.getAddressUsingLatLng into selectedAddress, with selectedLat
 * and selectedLng kept alongside. Done returns these three strings with RESULT_OK.
 */
package gigo.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import gigo.rider.R;
import gigo.rider.helper.CustomDialog;
import gigo.rider.helper.SharedHelper;
import gigo.rider.utils.RuntimePermissionsActivity;
import gigo.rider.utils.Utilities;

public class PickLocationActivity extends RuntimePermissionsActivity implements View.OnClickListener, OnMapReadyCallback {
    SupportMapFragment mCustomMapFragment;
    ImageView imgBack, imgPin, mapfocus;
    TextView txtAddressSelection;
    Button btnDone;
    float defaultZoom = 16;
    /**
     * Init tells CenterCurrentLocation to look up the address at once. It is true at start and
     * after the focus button is pressed, and updateLocation clears it.
     */
    boolean Init = true;
    double currentLatitude = 0.0;
    double currentLongitude = 0.0;
    String selectedLat = "";
    String selectedLng = "";
    /**
     * Each camera move sets MoveFlag and the next idle event clears it, so one pan leads to a
     * single address lookup.
     */
    boolean MoveFlag = true;
    public String selectedAddress = "";
    private LatLng latLng;
    private CameraUpdate cameraUpdate;
    private GoogleMap mGoogleMap;
    private CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_location);

        imgBack = findViewById(R.id.navigation_back);
        imgPin = findViewById(R.id.img_pin);
        mapfocus = findViewById(R.id.mapfocus);
        btnDone = findViewById(R.id.btnDone);
        txtAddressSelection = findViewById(R.id.txtAddressSelection);

        imgBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        mapfocus.setOnClickListener(this);

        customDialog = new CustomDialog(this);
        customDialog.setCancelable(false);

        // Both stored values must be numeric strings, because parseDouble throws on null or on
        // other text.
        currentLatitude = Double.parseDouble(SharedHelper.getKey(getApplicationContext(), "latitude"));
        currentLongitude = Double.parseDouble(SharedHelper.getKey(getApplicationContext(), "longitude"));

        initilizeMap();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                customDialog.show();
                // If the address lookup has not answered yet, the returned name is the previous
                // address or the initial empty string.
                setRentalData(selectedAddress, selectedLat, selectedLng);
                break;
            case R.id.mapfocus:
                Init=true;
                CenterCurrentLocation();
                break;

            case R.id.navigation_back:
                onBackPressed();
                break;
        }
    }

    private void CenterCurrentLocation() {
        latLng = new LatLng(currentLatitude, currentLongitude);
        if (mGoogleMap != null) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, defaultZoom);
            mGoogleMap.moveCamera(cameraUpdate);
            // The centre is geocoded here only while Init is set, that is, on the first centring
            // and after the focus button.
            if (Init) {
                updateLocation(latLng);
            }
        }
    }

    void setupMap() {
        if (mGoogleMap != null) {
            mGoogleMap.getUiSettings().setCompassEnabled(false);
            mGoogleMap.setBuildingsEnabled(true);
            mGoogleMap.setMyLocationEnabled(false);
            mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);
        }
    }


    /**
     * These RuntimePermissionsActivity callbacks have empty bodies, so permission results cause no
     * action on this screen.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDeniedForEver(int requestCode) {
    }

    @Override
    public void onPermissionsDenied(boolean showRationale, int requestCode) {
    }




    private void initilizeMap() {
        if (mGoogleMap == null) {
            mCustomMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The map arrives later in onMapReady, so setupMap here still sees mGoogleMap as null
            // and does nothing. onMapReady calls it again once the map exists.
            mCustomMapFragment.getMapAsync(this);
            setupMap();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mCustomMapFragment.onResume();
    }

    private void setRentalData(String seledtedAddress, String selectedLat, String selectedLng) {
        Intent intent = new Intent();
        // The caller reads the extras name, latitude and longitude, all of them strings.
        intent.putExtra("name", seledtedAddress);
        intent.putExtra("latitude", selectedLat);
        intent.putExtra("longitude", selectedLng);
        setResult(RESULT_OK, intent);
        customDialog.dismiss();
        finish();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        setupMap();
        mGoogleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                MoveFlag = true;
            }
        });

        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (MoveFlag) {
                    MoveFlag = false;
                    updateLocation(mGoogleMap.getCameraPosition().target);
                }
            }
        });
        // Centring after the listeners are attached produces the first address for the stored
        // position.
        CenterCurrentLocation();
    }

    private void updateLocation(LatLng target) {
        selectedLat = "" + target.latitude;
        selectedLng = "" + target.longitude;
        Init = false;
        // A coordinate of exactly 0 skips the lookup while selectedLat and selectedLng are still
        // updated. For example, a target of (0.0, 36.8) stores those coordinates but keeps the old
        // address.
        if (target.latitude != 0 && target.longitude != 0) {
            Utilities.getAddressUsingLatLng("source", new Utilities.AddressCallback() {
                @Override
                public void onAddressFound(String address, String status) {
                    // The address is saved for Done and also shown in the label when the lookup
                    // answers.
                    selectedAddress = address;
                    txtAddressSelection.setText(selectedAddress);
                }

            }, PickLocationActivity.this, "" + target.latitude, "" + target.longitude);
        }
    }
}
