/*
 * Runs a map screen where the user picks pickup and drop points, sees car categories with fares
 * and nearby providers, and opens a booking or outstation screen. onAttach stores the host,
 * onCreateView binds views and asks for the map, and onMapReady places the device marker, wires
 * the camera listeners and starts location updates. Camera-idle events turn pin moves into
 * reverse-geocoded addresses and a route distance, then into callCarListApi, which fetches service
 * types and then categories. onResume starts a poll every 3 s of the current request; its answer
 * switches between booking controls and the ongoing-trip card, and onPause stops it. Most state is
 * kept in fields read by these callbacks: serviceTypeId, pickUpLatLng, dropLatLng, category,
 * carTypePositionSelected and the static isInTrip.
 */
package gigo.rider.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.FacebookSdk;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.activities.BookingConfirmationActivity;
import gigo.rider.activities.CustomGooglePlacesSearch;
import gigo.rider.activities.MainActivity;
import gigo.rider.activities.OutStationActivity;
import gigo.rider.activities.RideDetailActivity;
import gigo.rider.activities.SplashScreen;
import gigo.rider.adapter.CarsListAdapter;
import gigo.rider.adapter.ServiceTypesAdapter;
import gigo.rider.helper.ConnectionHelper;
import gigo.rider.helper.CustomDialog;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;
import gigo.rider.models.BookingConfirmationModel;
import gigo.rider.models.Driver;
import gigo.rider.models.PojoCarType;
import gigo.rider.models.PojoMarkerData;
import gigo.rider.models.PojoTripType;
import gigo.rider.utils.LocationProviderCallBack;
import gigo.rider.utils.Utilities;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for every view registered in initListeners through one switch in onClick, and
 * receives the map through onMapReady. Volley and map callbacks run on the main thread, so the
 * fields below are read and written from one thread.
 */
public class BookCarFragment extends MapBaseFragment implements View.OnClickListener, OnMapReadyCallback {

    View view;
    View lyonGoingTrip;
    Context context;
    Button buttonRideLater;
    Button buttonRideNow;
    LinearLayout lyCarsList;
    View lyNoService;
    View toolbarLy;
    TextView txtAppTitle;
    TextView txtStatus;
    RecyclerView recyclerCarTypes;
    RecyclerView recyclerTripTypes;
    FloatingActionButton mFabMyLocation;
    /**
     * Last address resolved for the device position by setDefaultAddress. It becomes the pickup
     * address only while pickupAddress is still null or empty.
     */
    public String defaultAddress = "";
    /**
     * Id of the selected category. It stays empty until setCategory runs, and hideOnGoingTrip
     * fetches providers only when it is not empty.
     */
    public String carTypeId = "";
    public String markerUrl = "";
    /**
     * Holds the "paid" value from a COMPLETED request as a string; checkStatus compares it with
     * "0".
     */
    public String isPaid;
    public String dropAddress;
    public String pickupAddress;
    /**
     * OTP from the latest request check. It is overwritten on each non-empty poll answer.
     */
    public String strOTP;
    /**
     * Set by the first back press and cleared 2000 ms later by a delayed runnable. A second press
     * inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * True for service types "2" and "3". It blocks drop selection from the selector and the drop
     * reopen after booking confirmation.
     */
    boolean isDropDisabled = false;
    /**
     * Pickup mode: the camera-idle listener moves the pickup point and shows the green pin.
     * doPickupFuctions and doDropFuctions keep this flag and isDropEnabled opposite. Both start
     * false, so pin tracking begins only after the first switch into one of the modes.
     */
    boolean isPickupEnabled = false;
    /**
     * Once true, by a user drag, a searched pickup or a trip view, device location fixes stop
     * moving the pickup point.
     */
    boolean isInitialPickupEnabled = false;
    boolean isDropEnabled = false;
    /**
     * One-shot flag set by the my-location button in pickup mode. The next camera-idle event takes
     * the camera target as the pickup point and clears the flag.
     */
    boolean isMyLocationToPickup = false;
    /**
     * Checked by the Ride Now and Ride Later click cases before any validation. The button colors
     * are changed together with these flags.
     */
    boolean isRideNowDisabled = false;
    boolean isRideLaterDisabled = false;
    /**
     * Scheduled date and time start empty and are copied unchanged into the confirmation model.
     */
    String scheduledDate;
    String scheduledTime;
    /**
     * Trip service type id: "" until setServiceTypes runs, then "1", "2", "3" or "4" as handled in
     * updateServiceType and onClick. While it is empty, address lookups keep asking for service
     * types. Only "1" lets callCarListApi fetch categories.
     */
    public String serviceTypeId;
    public String paymentMode;
    /**
     * First argument passed to the address lookup in setDefaultAddress. It starts as "default" and
     * changes to "city_name" once a location fix arrives while no service type is set.
     */
    public String type;
    public String cityName;
    private LatLngBounds.Builder builder;
    private ArrayList<PojoCarType> categories;
    private JSONObject data;
    private Gson gson;
    private Type listType;
    private JSONArray categoryJa;
    private HashMap<Integer, Marker> mHashMap;
    Marker defaultMarker;
    Marker pickUpMarker;
    Marker dropMarker;
    private MarkerOptions markerOptions;
    ServiceTypesAdapter serviceTypesAdapter;
    CarsListAdapter carsListAdapter;
    AlertDialog reasonDialog;
    AlertDialog cancelRideDialog;
    AlertDialog waitingForDriverDialog;
    AlertDialog alert;
    private MarkerOptions defaultMarkerOptions;
    private BitmapDescriptor icon;
    ImageView imgHomeNav;
    View lyPickupSelector;
    View lyDropSelector;
    View lyToolbarSourceDestination;
    /**
     * Route distance in kilometres as text. distanceInDouble holds the same value for the booking
     * checks.
     */
    public String distance;
    private double distanceInDouble;
    /**
     * Shortest bookable distance in kilometres: a route of 0.5 km or less is refused with the
     * same-location message.
     */
    private double minBookingDistance = 0.5;
    /**
     * Route time formatted by getDurationString, e.g. "01 : 02".
     */
    public String duration;
    /**
     * Route time in whole minutes; getCategory sends it as the duration parameter.
     */
    public int totalMinutes;
    String cancalReason;
    String reqStatus;
    public String PreviousStatus;
    public String CurrentStatus;
    ProgressBar progressBarPickUp;
    ProgressBar progressBarDrop;
    String strPickLocation;
    String strTag;
    String strPickType;
    LayoutInflater inflater;
    Utilities utils = new Utilities();
    TextView txtOTP;
    private String providers_request;
    private JsonArrayRequest jsonArrayRequest;
    private JSONArray jaProvidersList;
    private JSONObject provider;
    private double minutes;
    private double lat;
    private double lon;
    private PojoMarkerData markerData;
    ArrayList<Marker> lstProviderMarkers = new ArrayList<>();
    ArrayList<MarkerOptions> markerOptionsArrayList = new ArrayList<>();
    TextView txtPickUpLocationOnGoingTrip;
    TextView txtDropLocationOnGoingTrip;
    TextView txtDropLocation;
    TextView txtPickUpLocation;
    TextView txtDropLocationSelector;
    TextView txtPickUpLocationSelector;
    View lyPickUp;
    View lyDrop;
    /**
     * Reason code of the last camera move start. The idle listener compares it with REASON_GESTURE
     * to tell user drags from camera moves made by the code.
     */
    int reason;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, and
     * LOCATION_PERMISSION matches the permission request in onRequestPermissionsResult.
     */
    final int PLACE_AUTOCOMPLETE_REQUEST_CODE_PICKUP = 11;
    final int PLACE_AUTOCOMPLETE_REQUEST_CODE_DROP = 12;
    final int VIEWPAGER_FARE_INFO = 13;
    private static final int BOOKING_CONFIRMATION = 4569;
    final int LOCATION_PERMISSION = 14;
    private int selectedHour, selectedMinute, selectedHour24;
    LocationProviderCallBack locationProviderCallBack;
    /**
     * Static, so every instance of this fragment shares it. checkStatus sets it from the request
     * status. While it is true, the slide helpers, showCabs and hideNoServiceAvailable keep the
     * car list hidden.
     */
    public static boolean isInTrip = false;
    private boolean isGetMapCentrePoint = true;
    /**
     * Set by the category answer's availability flag. It decides whether the car list slides with
     * the camera and whether hideOnGoingTrip reloads providers.
     */
    private boolean isServiceAvailable = false;
    Driver driver;
    private int totalRideAmount;
    private int walletAmountDetected;
    private int couponAmountDetected;
    private int flowValue;
    /**
     * The handler and runnable are created once in onResume and reused. The runnable posts itself
     * again every 3000 ms.
     */
    Handler handleCheckStatus;
    private Runnable runnable;
    Boolean isInternet;
    ConnectionHelper helper;
    /**
     * Non-empty after an active trip status was seen. The next hideOnGoingTrip resets pickup to
     * the device position once, then clears it.
     */
    public String previousStatus = "";
    TimePickerDialog tpd;
    private JSONArray ja;
    /**
     * Preference key that stores the time in milliseconds of the last throttled category fetch in
     * autoCallCategories.
     */
    public static final String Pref_getCategory_LastUpdated = "Pref_getCategory_LastUpdated";
    private long current;
    private long diff;
    private long sec;
    /**
     * Latest category list from the server. carTypePositionSelected indexes into it.
     */
    ArrayList<PojoCarType> category;
    private long lastUpdated;
    CustomDialog customDialog;
    PojoCarType pojoCarType;
    int carTypePositionSelected;
    private JSONArray requestStatusCheck;
    private JSONObject requestStatusCheckObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network work on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Fragments are created through this public no-argument constructor. String fields used with
     * isEmpty or equals get "" here. pickupAddress and dropAddress stay null, which is why the
     * pickup code tests for null before isEmpty.
     */
    public BookCarFragment() {
        pojoCarType = new PojoCarType();
        carTypePositionSelected = 0;
        scheduledDate = "";
        serviceTypeId = "";
        scheduledTime = "";
        type = "default";
        distance = "";
        duration = "";
        cancalReason = "";
        reqStatus = "";
        PreviousStatus = "";
        CurrentStatus = "";
        strPickLocation = "";
        strTag = "";
        strPickType = "";
        mHashMap = new HashMap<Integer, Marker>();
        isServiceAvailable = false;
        previousStatus = "";
        distanceInDouble = 0;
        minBookingDistance = 0.5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_car, container, false);
        // The driver-marker list is recreated for each new view, so markers from an earlier view
        // are not pruned against the new provider list.
        listMakerDrivers = new ArrayList<>();
        // The connection state is read here and again by checkStatus on each poll, as the polling
        // runnable asks the helper on each run.
        helper = new ConnectionHelper(context);
        isInternet = helper.isConnectingToInternet();
        // Order matters: initUI must find the views before initListeners and bindDefaultAddress
        // use them. onAttach has already stored context and activity by this point.
        initUI();
        initListeners();
        bindDefaultAddress();
        initMapSetup();
        return view;
    }

    private void initUI() {
        lyPickupSelector = view.findViewById(R.id.lyPickupSelector);
        lyDropSelector = view.findViewById(R.id.lyDropSelector);
        txtDropLocationOnGoingTrip = view.findViewById(R.id.txtDropLocationOnGoingTrip);
        txtPickUpLocationOnGoingTrip = view.findViewById(R.id.txtPickUpLocationOnGoingTrip);
        txtStatus = view.findViewById(R.id.txtStatus);
        txtOTP = view.findViewById(R.id.txtOTP);
        lyonGoingTrip = view.findViewById(R.id.ly_ongoing_trip);
        lyNoService = view.findViewById(R.id.ly_no_service);
        lyCarsList = view.findViewById(R.id.ly_cars_list);
        lyToolbarSourceDestination = view.findViewById(R.id.lyToolbarSourceDestination);
        lyPickUp = view.findViewById(R.id.lyPickUp);
        lyDrop = view.findViewById(R.id.lyDrop);
        progressBarPickUp = view.findViewById(R.id.progressBarPickup);
        progressBarPickUp.setVisibility(View.INVISIBLE);
        progressBarDrop = view.findViewById(R.id.progressBarDrop);
        txtPickUpLocation = view.findViewById(R.id.txtPickLocation);
        txtPickUpLocationSelector = view.findViewById(R.id.txtPickUpLocationSelector);
        txtDropLocation = view.findViewById(R.id.txtDropLocation);
        txtDropLocationSelector = view.findViewById(R.id.txtDropLocationSelector);
        buttonRideLater = view.findViewById(R.id.btnRideLater);
        buttonRideNow = view.findViewById(R.id.btnRideNow);
        mFabMyLocation = view.findViewById(R.id.fab_my_location);
        imgHomeNav = view.findViewById(R.id.navigation_icon);
        txtAppTitle = view.findViewById(R.id.txtAppTitle);
        toolbarLy = view.findViewById(R.id.appbar);
        recyclerTripTypes = view.findViewById(R.id.recyclerTripTypes);
        // Both lists scroll sideways: trip types on top and car categories below.
        recyclerTripTypes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerCarTypes = view.findViewById(R.id.recyclerCars);
        recyclerCarTypes.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void bindDefaultAddress() {
        // Starts from the coordinates saved by the location callback, so the last known position
        // is shown before a fresh fix arrives. Missing keys go through Utilities.ConvertToDouble.
        defaultLatLng = new LatLng(Utilities.ConvertToDouble(SharedHelper.getKey(activity, "latitude")), Utilities.ConvertToDouble(SharedHelper.getKey(activity, "longitude")));
        // Only an empty pickup is filled from the saved default address and city. An address
        // chosen earlier is kept.
        if (pickupAddress==null || pickupAddress.isEmpty()) {
            pickupAddress = SharedHelper.getKey(activity, "default_address");
            cityName = SharedHelper.getKey(activity, "default_city");
            txtPickUpLocation.setText(pickupAddress);
            txtPickUpLocationSelector.setText(pickupAddress);
            pickUpLatLng = defaultLatLng;
            // Without a service type yet, asks the server for types with the city and a "lat,lng"
            // string, e.g. "12.9,77.6". That request leads back to callCarListApi through
            // setServiceTypes.
            if (serviceTypeId.isEmpty())
                getServiceType(cityName, pickUpLatLng.latitude + "," + pickUpLatLng.longitude);
        }
    }

    /**
     * Decides what the next list refresh means. With no service type, it re-reads the saved
     * position and resolves the default address, which ends in a service-type request. With type
     * "1", it fetches categories. Other types fetch nothing here.
     */
    private void callCarListApi() {
        if (serviceTypeId.isEmpty()) {
            // isShown keeps the GPS settings check to one run, however often this path is taken.
            if(!isShown) {
                isShown = true;
                isGPSSettingsEnabled(context, locationProviderCallBack);
            }
            defaultLatLng = new LatLng(Utilities.ConvertToDouble(SharedHelper.getKey(activity, "latitude")),
                    Utilities.ConvertToDouble(SharedHelper.getKey(activity, "longitude")));
            setDefaultAddress();
        } else if (serviceTypeId.equals("1")) {
            getCategory(serviceTypeId);
        }
    }

    /**
     * Enters pickup mode. Both pins are hidden until the camera-idle listener shows the right one,
     * which happens after the camera move started here.
     */
    private void doPickupFuctions() {
        hidePickupDropPin();
        showPickupView();
        view.findViewById(R.id.fab_my_location).setVisibility(View.VISIBLE);
        isDropEnabled = false;
        isPickupEnabled = true;
        updateMoveCamera(pickUpLatLng);
    }

    private void hidePickupDropPin() {
        view.findViewById(R.id.imgPickupPinGreen).setVisibility(View.GONE);
        view.findViewById(R.id.imgDropPinRed).setVisibility(View.GONE);
    }

    /**
     * Fades the pickup panel in and the drop panel out. showDropView does the reverse.
     */
    private void showPickupView() {
        view.findViewById(R.id.lyPickUpView).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lyDropView).setVisibility(View.GONE);
        setAnimation(view.findViewById(R.id.lyPickUpView));
        setAnimationGone(view.findViewById(R.id.lyDropView));
    }

    /**
     * Disables only Ride Now; Ride Later keeps its current state.
     */
    private void disableRideButtons() {
        isRideNowDisabled = true;
        buttonRideNow.setEnabled(false);
        buttonRideNow.setBackgroundColor(activity.getResources().getColor(R.color.black_text_color));
        buttonRideNow.setTextColor(activity.getResources().getColor(R.color.colorWhiteLight));
    }

    /**
     * Restores both buttons, which also undoes forceDisableRideLater.
     */
    private void enableRideButtons() {
        isRideNowDisabled = false;
        isRideLaterDisabled = false;
        buttonRideNow.setEnabled(true);
        buttonRideLater.setEnabled(true);
        buttonRideNow.setBackground(activity.getResources().getDrawable(R.drawable.ripple_button_black));
        buttonRideNow.setTextColor(activity.getResources().getColor(R.color.text_color_white));
        buttonRideLater.setBackground(activity.getResources().getDrawable(R.drawable.ripple_button_grey));
        buttonRideLater.setTextColor(activity.getResources().getColor(R.color.text_color_white));
    }

    /**
     * Sets only the flag and colors; the button stays clickable, and the click case checks the
     * flag.
     */
    private void forceDisableRideLater() {
        isRideLaterDisabled = true;
        buttonRideLater.setBackgroundColor(activity.getResources().getColor(R.color.colorGrey));
        buttonRideLater.setTextColor(activity.getResources().getColor(R.color.colorWhiteLight));
    }

    private void initListeners() {
        mFabMyLocation.setOnClickListener(this);
        imgHomeNav.setOnClickListener(this);
        lyPickupSelector.setOnClickListener(this);
        lyDropSelector.setOnClickListener(this);
        lyPickUp.setOnClickListener(this);
        lyDrop.setOnClickListener(this);
        buttonRideNow.setOnClickListener(this);
        buttonRideLater.setOnClickListener(this);
        // The ongoing-trip card is tested for null before its listener is set; hideOnGoingTrip and
        // showOnGoingTrip later clear and restore this listener.
        if (lyonGoingTrip != null)
            lyonGoingTrip.setOnClickListener(this);
    }

    private void initMapSetup() {
        // Requests the map only when none is held. onRequestPermissionsResult clears mGoogleMap so
        // this path runs again and onMapReady is called a second time.
        if (mGoogleMap == null) {
            ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location updates are registered here only when no callback exists; onMapReady registers
        // them on its own.
        if (locationProviderCallBack == null) {
            registerLocationUpdates();
        }

        // Builds the polling runnable once. Each resume posts it straight away, so the first
        // status check happens at once rather than after 3 s.
        if (handleCheckStatus == null) {
            handleCheckStatus = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    // When online, checks the request status and dismisses any no-network alert.
                    // When offline, showDialog shows that alert, once until the connection
                    // returns.
                    if (helper.isConnectingToInternet()) {
                        // Returning here also skips the repost, so the poll stops once the
                        // fragment is detached; the next onResume starts it again.
                        if (!isAdded())
                            return;
                        checkStatus();
                        Utilities.print("Handler", "Called");
                        if (alert != null) {
                            alert.dismiss();
                            alert = null;
                        }
                    } else {
                        showDialog();
                    }
                    // Reposts in both branches, so the check keeps repeating every 3000 ms until
                    // unRegisterCheckStatus removes it.
                    handleCheckStatus.postDelayed(this, 3000);
                }
            };
        }
        handleCheckStatus.post(runnable);
    }

    private void registerLocationUpdates() {
        // Handles each device fix. The marker moves from the old defaultLatLng to the new point
        // before defaultLatLng is replaced, so the old value serves as the start point of the
        // move.
        locationProviderCallBack = new LocationProviderCallBack() {
            @Override
            public void onLocationUpdated(Location location) {
                if (defaultLatLng != null && defaultMarker != null) {
                    // Until the user sets a pickup, the pickup point follows the device. At this
                    // point it takes the previous fix, and the address and camera follow it.
                    if (!isInitialPickupEnabled) {
                        pickUpLatLng = defaultLatLng;
                        setPickUpAddress();
                        updateMoveCamera(defaultLatLng);
                    }
                    rotateMarker(defaultMarker, location.getBearing(), mGoogleMap);
                    Utilities.updateMarkerLocation( defaultLatLng, new LatLng(location.getLatitude(),location.getLongitude()), defaultMarker);
                }
                // The first fix with no stored position shows the pickup spinner until an address
                // arrives.
                if(defaultLatLng == null) {
                    progressBarPickUp.setVisibility(View.VISIBLE);
                }
                defaultLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                // The fix is saved as strings under "latitude" and "longitude", which
                // bindDefaultAddress and callCarListApi read back later.
                SharedHelper.putKey(activity, "latitude", "" + location.getLatitude());
                SharedHelper.putKey(activity, "longitude", "" + location.getLongitude());
                if (serviceTypeId.isEmpty())
                    type = "city_name";
                if (!isAdded())
                    return;
                // A pickup with a zero coordinate or no address is rebuilt from the device
                // position through setDefaultAddress.
                if (pickUpLatLng != null && (pickUpLatLng.latitude==0 || pickUpLatLng.longitude==0 || pickupAddress.isEmpty())) {
                    setDefaultAddress();
                }
            }
        };
        startLocationUpdates(context, locationProviderCallBack);
    }

    /**
     * The first press arms the flag and shows a toast. A second press within 2000 ms finishes the
     * activity and ends the process.
     */
    public void backPressed() {
        if (doubleBackToExitPressedOnce) {
            activity.finish();
            System.exit(0);
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(activity, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onMapReady(GoogleMap mGoogleMap) {
        this.mGoogleMap = mGoogleMap;
        this.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Order: the device marker is placed before the camera listeners are added, then location
        // updates start, and the permission check comes last.
        setupDefaultPickupLatLng();
        mapListener();
        registerLocationUpdates();
        if (this.mGoogleMap != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                checkLocationPermission();
            }
        }
    }

    /**
     * Two listeners work together: move-start records the reason and hides the toolbar, the car
     * list and the my-location button for user drags. Idle brings them back and moves the active
     * pin to the camera target.
     */
    private void mapListener() {
        mGoogleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // While the trip card is shown, idle events only mark the pickup as chosen and
                // change nothing else.
                if (lyonGoingTrip!=null && lyonGoingTrip.getVisibility()==View.VISIBLE) {
                    isInitialPickupEnabled = true;
                    return;
                }
                // Only user drags outside a trip bring the toolbar and the car list back.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE && !isInTrip) {
                    isInitialPickupEnabled = true;
                    if (isServiceAvailable)
                        slideUp(lyCarsList);
                    toolbarLy.animate().translationY(0)
                            .setInterpolator(new DecelerateInterpolator(2)).start();
                    slideBottom(lyToolbarSourceDestination);
                    if (isPickupEnabled)
                        mFabMyLocation.show();
                }
                // The first idle event with no pickup takes the camera centre as the pickup point
                // and starts the list refresh.
                if (pickUpLatLng == null) {
                    pickUpLatLng = mGoogleMap.getCameraPosition().target;
                    callCarListApi();
                }
                // Only the active mode's point changes, and only on user drags. Camera moves made
                // by the code do not start a new address lookup.
                if (isPickupEnabled || isDropEnabled) {
                    if (isPickupEnabled) {
                        showPickupPin();
                        mFabMyLocation.show();
                        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                            pickUpLatLng = mGoogleMap.getCameraPosition().target;
                            setPickUpAddress();
                        }
                        // The my-location move is not a gesture, so this one-shot flag is what
                        // makes it update the pickup point.
                        if (isMyLocationToPickup) {
                            pickUpLatLng = mGoogleMap.getCameraPosition().target;
                            isMyLocationToPickup = !isMyLocationToPickup;
                            showPickupPin();
                            setPickUpAddress();
                        }
                    } else {
                        mFabMyLocation.hide();
                        showDropPin();
                        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                            dropLatLng = mGoogleMap.getCameraPosition().target;
                            setDropAddress();
                        }
                    }
                    // With both points set, the route is measured first and the categories are
                    // fetched afterwards, so fares use the new distance. Otherwise the categories
                    // are fetched straight away.
                    if (pickUpLatLng != null && dropLatLng != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                utils.calculateDistanseDuration(context, pickUpLatLng, dropLatLng, new Utilities.DistanceDurationCallback() {
                                    @Override
                                    public void onDistanceDurationFound(String distanceFound, String durationFound) {
                                        if (!distanceFound.isEmpty() && !durationFound.isEmpty()) {
                                            // Distance is treated as metres and time as seconds.
                                            // For example, "12345" and "3725" give distance
                                            // "12.345", distanceInDouble 12.345, minutes 2.083,
                                            // duration "01 : 02" and totalMinutes 62.
                                            distance = String.valueOf(Double.parseDouble(distanceFound) / 1000);
                                            distanceInDouble = Double.parseDouble(distanceFound) / 1000;
                                            minutes = (Double.parseDouble(durationFound) % 3600) / 60;
                                            duration = String.valueOf(minutes);
                                            duration = getDurationString(Integer.parseInt(durationFound));
                                            totalMinutes = Integer.parseInt(durationFound) / 60;
                                        } else {
                                            // No route gives distance 0, and the booking buttons
                                            // then ask the user to wait for the distance.
                                            distance = "0";
                                            distanceInDouble = 0;
                                            minutes = 0;
                                        }
                                        callCarListApi();
                                    }
                                });
                            }
                        });
                    } else {
                        callCarListApi();
                    }
                }
            }
        });
        // Records every move reason for the idle listener. For user drags outside a trip, it also
        // lifts any camera bounds and hides the controls while the map moves.
        mGoogleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                reason = i;
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE && !isInTrip) {
                    mGoogleMap.setLatLngBoundsForCameraTarget(null);
                    isGetMapCentrePoint = true;
                    if (isServiceAvailable)
                        slideDown(lyCarsList);
                    // Moves the toolbar up by its own height, so it leaves the screen until the
                    // idle listener moves it back to 0.
                    toolbarLy.animate().translationY(-toolbarLy.getHeight())
                            .setInterpolator(new AccelerateInterpolator(2)).start();
                    slideTop(lyToolbarSourceDestination);
                    mFabMyLocation.hide();
                }
            }
        });
    }

    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 42 gives "42".
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    /**
     * Formats seconds as "HH : MM", dropping the seconds. Hours are not capped, so 3725 gives "01
     * : 02" and 90000 gives "25 : 00".
     */
    private String getDurationString(int allSeconds) {
        int hours = allSeconds / 3600;
        int minutes = (allSeconds % 3600) / 60;
        int seconds = allSeconds % 60;
        return twoDigitString(hours) + " : " + twoDigitString(minutes);
    }

    /**
     * Reverse-geocodes defaultLatLng, which must be set before this call because its coordinates
     * are read to build the arguments. The result always becomes defaultAddress. It is adopted as
     * pickup, with the marker placed again and the service types requested, only while no pickup
     * address exists.
     */
    private void setDefaultAddress() {
        Utilities.getAddressUsingLatLng(
                type,
                new Utilities.AddressCallback() {
                    @Override
                    public void onAddressFound(String defaultAddress, String cityName) {
                        try {
                            progressBarPickUp.setVisibility(View.INVISIBLE);
                            BookCarFragment.this.defaultAddress = defaultAddress;
                            if (pickupAddress==null || pickupAddress.isEmpty()) {
                                pickupAddress = BookCarFragment.this.defaultAddress;
                                BookCarFragment.this.cityName = cityName;
                                txtPickUpLocation.setText(pickupAddress);
                                txtPickUpLocationSelector.setText(pickupAddress);
                                pickUpLatLng = defaultLatLng;
                                setupDefaultPickupLatLng();
                                if (serviceTypeId.isEmpty())
                                    getServiceType(cityName, pickUpLatLng.latitude + "," + pickUpLatLng.longitude);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, getActivity(), defaultLatLng.latitude + "", defaultLatLng.longitude + "");
    }

    /**
     * Fills only the drop address texts. dropLatLng stays as it was, and nothing is done while it
     * is null.
     */
    private void setDropAddress() {
        if (dropLatLng != null) {
            progressBarDrop.setVisibility(View.VISIBLE);
            Utilities.getAddressUsingLatLng(
                    "destination",
                    new Utilities.AddressCallback() {
                        @Override
                        public void onAddressFound(String dropAddress, String city_name) {
                            progressBarDrop.setVisibility(View.INVISIBLE);
                            BookCarFragment.this.dropAddress = dropAddress;
                            txtDropLocationSelector.setText(BookCarFragment.this.dropAddress);
                            txtDropLocation.setText(BookCarFragment.this.dropAddress);
                        }
                    }, getActivity(), dropLatLng.latitude + "", dropLatLng.longitude + "");
        }
    }

    private void setPickUpAddress() {
        // Skips a missing pickup or one with latitude exactly 0, which is the value
        // ConvertToDouble produces when no position is stored.
        if (pickUpLatLng != null && pickUpLatLng.latitude!=0) {
            progressBarPickUp.setVisibility(View.VISIBLE);
            Utilities.getAddressUsingLatLng(
                    "source",
                    new Utilities.AddressCallback() {
                        @Override
                        public void onAddressFound(String pickupAddress, String cityName) {
                            progressBarPickUp.setVisibility(View.INVISIBLE);
                            BookCarFragment.this.pickupAddress = pickupAddress;
                            BookCarFragment.this.cityName = cityName;
                            txtPickUpLocationSelector.setText(BookCarFragment.this.pickupAddress);
                            txtPickUpLocation.setText(BookCarFragment.this.pickupAddress);
                            // A pickup lookup also updates cityName, and it asks for service types
                            // while none are known, using the city just found.
                            if (serviceTypeId.isEmpty())
                                getServiceType(BookCarFragment.this.cityName, pickUpLatLng.latitude + "," + pickUpLatLng.longitude);
                        }
                    }, getActivity(), pickUpLatLng.latitude + "", pickUpLatLng.longitude + "");
        }
    }

    /**
     * Needs mGoogleMap set. It builds the marker options once, an 80x80 icon anchored at its
     * centre, and on later calls removes the old marker before adding one at the current position,
     * so only one device marker exists. pickUpMarker points at that same marker.
     */
    private void setupDefaultPickupLatLng() {
        if (defaultLatLng == null)
            defaultLatLng = new LatLng(Utilities.ConvertToDouble(SharedHelper.getKey(activity, "latitude")), Utilities.ConvertToDouble(SharedHelper.getKey(activity, "longitude")));
        if (defaultMarkerOptions == null) {
            defaultMarkerOptions = new MarkerOptions();
            defaultMarkerOptions.position(defaultLatLng);
            defaultMarkerOptions.title("Current Position");
            Bitmap iconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_round_black_marker_big);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Utilities.resize(iconBitmap, 80, 80));
            defaultMarkerOptions.icon(icon);
            defaultMarkerOptions.anchor(0.5f, 0.5f);
        } else {
            if (defaultMarker != null)
                defaultMarker.remove();
            defaultMarkerOptions.position(defaultLatLng);
        }
        defaultMarker = mGoogleMap.addMarker(defaultMarkerOptions);
        pickUpMarker = defaultMarker;
        moveToDefaultLocation(defaultLatLng);
    }

    /**
     * A BitmapDrawable with a bitmap is returned as it is. Other drawables are drawn onto a new
     * ARGB bitmap of their own size, or 1x1 when they have no size. The draw bounds are fixed at
     * 30x30, so a 48x48 drawable fills only the top-left 30x30 of its bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, 30, 30);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION:
                // An interrupted request delivers no results and changes nothing.
                if (grantResults.length == 0)
                    break;
                // Only the first result, for fine location, is read. On a grant, the map is
                // requested again so onMapReady re-runs with location allowed.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mGoogleMap = null;
                    initMapSetup();
                } else {
                    // Permission Denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        new AlertDialog.Builder(context).setTitle("Location Permission Needed").setMessage("This app needs the Location permission, please accept to use location functionality").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
                            }
                        }).create().show();
                    } else {
                        //Never ask again selected, or device policy prohibits the app from having that permission.
                        startActivity(new Intent(activity, SplashScreen.class));
                        activity.finish();
                    }
                }
                // Other request codes, such as the call-permission request from the SOS dialog, go
                // to the superclass.
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates always stop here. Polling keeps running while the searching dialog is
        // up, so a status change can still dismiss it.
        unRegisterLocationCallback();
        if (waitingForDriverDialog == null || !waitingForDriverDialog.isShowing()) {
            unRegisterCheckStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are unregistered again here as well as in onPause.
        unRegisterLocationCallback();
    }

    /**
     * Removes only the pending run. Handler and runnable are kept, so onResume can post them
     * again.
     */
    private void unRegisterCheckStatus() {
        if (handleCheckStatus != null && runnable != null)
            handleCheckStatus.removeCallbacks(runnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity because of this cast. activity and context are used by
        // nearly every method and are set before onCreateView runs.
        activity = (Activity) context;
        this.context = context;
    }

    /**
     * Allows a category fetch only when more than 10 whole seconds have passed since the stored
     * time. For example, 12000 ms after the last fetch gives sec 12 and a fetch, while 10999 ms
     * gives sec 10 and no fetch. With the 3 s poll, this refreshes about every 12 s while no
     * request is active.
     */
    private void autoCallCategories() {
        current = System.currentTimeMillis();
        lastUpdated = SharedHelper.getKeyLong(FacebookSdk.getApplicationContext(),Pref_getCategory_LastUpdated);
        diff = current - lastUpdated;
        sec = TimeUnit.MILLISECONDS.toSeconds(diff);
        if (sec > 10){
            // The time is saved before the request is sent, so a failed request also waits out the
            // full interval.
            SharedHelper.putKey(FacebookSdk.getApplicationContext(), Pref_getCategory_LastUpdated, System.currentTimeMillis());
            Log.w("getCat","sec: " + sec);
            getCategory(serviceTypeId);
        }
    }

    /**
     * Needs pickUpLatLng set. It posts the pickup and, once a drop exists, the drop coordinates,
     * the distance rounded to one decimal and the whole minutes. The answer either shows the
     * no-service panel or replaces the category list.
     */
    private void getCategory(String serviceTypeId) {
        String url = AccessDetails.serviceurl + "/api/user/category";
            JSONObject bodyParams = new JSONObject();
            try {
                bodyParams.put("source_lat", pickUpLatLng.latitude);
                bodyParams.put("source_lng", pickUpLatLng.longitude);
                // Destination fields go as empty strings until a drop point is chosen.
                bodyParams.put("destination_lat", "");
                bodyParams.put("destination_lng", "");
                bodyParams.put("distance", "");
                bodyParams.put("duration", "");
                if (dropLatLng != null) {
                    bodyParams.put("destination_lat", dropLatLng.latitude);
                    bodyParams.put("destination_lng", dropLatLng.longitude);
                    // Rounds with English symbols, so the decimal point stays a dot in any locale:
                    // "12.345" becomes "12.3".
                    bodyParams.put("distance", new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(Utilities.ConvertToDouble(distance)));
                    bodyParams.put("duration", totalMinutes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Utilities.print("Get all getCategory", "" + url);
            Utilities.print("input", "" + bodyParams.toString());
            Utilities.print("service_type", "" + serviceTypeId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url, bodyParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    utils.print("getCategory", "" + response.toString());
                        data = response.getJSONObject("data");

                        // availability.status false switches to the no-service panel and keeps the
                        // old category list.
                        if(!data.getJSONObject("availability").getBoolean("status")) {

                            showNoServiceAvailable();
                        } else {
                            hideNoServiceAvailable();
                            categoryJa = data.getJSONArray("category");
                            gson = new Gson();
                            listType = new TypeToken<ArrayList<PojoCarType>>() {
                            }.getType();
                            categories = gson.fromJson(categoryJa.toString(), listType);
                            // An empty category array changes nothing beyond hiding the no-service
                            // panel.
                            if (categories.size() > 0) {
                                setCategory(categories);
                            }
                        }
                    } catch(JSONException e){
                        e.printStackTrace();
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    utils.print("MyTest", "" + error);
                    utils.print("MyTestError", "" + error.networkResponse);
                    utils.print("MyTestError1", "" + response.statusCode);
                    try {
                        // A 422 body goes through MyApplication.trimMessage. A message starting
                        // with the email_exist text shows that text; any other message shows the
                        // generic error.
                        if (response.statusCode == 422) {
                            String res = new String(response.data);
                            String json = MyApplication.trimMessage(res);

                            if (json != null && !json.isEmpty()) {
                                if (json.startsWith(context.getResources().getString(R.string.email_exist)))                                               {
                                    displayMessage(context.getResources().getString(R.string.email_exist));
                                } else {
                                    displayMessage(context.getResources().getString(R.string.something_went_wrong));
                                }
                            } else {
                                displayMessage(context.getResources().getString(R.string.please_try_again));
                            }
                        } else if (response.statusCode == 429) {

                        } else {
                            displayMessage(context.getResources().getString(R.string.please_try_again));
                        }
                    } catch (Exception e) {
                        displayMessage(context.getResources().getString(R.string.something_went_wrong));
                    }
                } else if (error instanceof NoConnectionError) {
                    displayMessage(context.getResources().getString(R.string.oops_connect_your_internet));
                } else if (error instanceof NetworkError) {
                    displayMessage(context.getResources().getString(R.string.something_went_wrong_net));
                } else if (error instanceof TimeoutError) {
                    displayMessage(context.getResources().getString(R.string.oops_api_timout_error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Type "3" hides the car list, so category updates are ignored for it. The first list builds
     * the adapter and selects the category with the smallest ETA. Later lists keep the selected
     * position and refresh availability.
     */
    private void setCategory(ArrayList<PojoCarType> categories) {

        if(serviceTypeId.equals("3"))
            return;
        category = categories;
        if (carsListAdapter == null) {
            // The first category is selected only until getDefaultPosition picks the one with the
            // smallest ETA a few lines below.
            carTypeId = categories.get(0).getId();
            markerUrl = categories.get(0).getMarkerUrl();
            if (categories.get(0).isRideLaterEnabled()) {
                showRideLater();
            } else {
                hideRideLater();
            }

            carsListAdapter = new CarsListAdapter(getActivity(), categories, carTypeId, new CarsListAdapter.FilterByClickListener() {
                    @Override
                    public void onClick(int position) {
                        carTypePositionSelected = position;
                        showCabs(position);
                    }
                });
            ((SimpleItemAnimator) recyclerCarTypes.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerCarTypes.setAdapter(carsListAdapter);
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(recyclerCarTypes);
            carTypePositionSelected = getDefaultPosition(categories);
            showCabs(carTypePositionSelected);
        } else {
            carsListAdapter.updateAndNotifyDataSetChanged(categories, carTypeId);
            try {
                // If the new list is shorter than the selected position, get throws and the catch
                // below falls back to position 0.
                pojoCarType = category.get(carTypePositionSelected);
                if (isPickupEnabled)
                    showCabs(carTypePositionSelected);
                // The string "0" in available disables Ride Now; any other value enables both
                // buttons.
                if (pojoCarType.getAvailable().equals("0")) {
                    disableRideButtons();
                } else {
                    enableRideButtons();
                }
            } catch (Exception e) {
                carTypePositionSelected = 0;
                pojoCarType = category.get(carTypePositionSelected);
                if (isPickupEnabled) {
                    showCabs(carTypePositionSelected);
                }
            }
        }
    }

    // Position of the category with the smallest ETA
    private int getDefaultPosition(ArrayList<PojoCarType> categories) {
        // Seeds with the first non-empty ETA, then keeps any strictly smaller one, so ties go to
        // the earlier index. ETAs "", "7", "3", "5" give 2. If every ETA is empty, 0 is returned.
        int old = 0, etaCurrent = 0, etaNext;
        for (int i = 0; i < categories.size(); i++) {
            if (!categories.get(i).getEta().equals("")) {
                etaCurrent = Integer.parseInt(categories.get(i).getEta());
                old = i;
                break;
            }
        }
        for (int i = 0; i < categories.size(); i++) {
            if (!categories.get(i).getEta().equals("")) {
                etaNext = Integer.parseInt(categories.get(i).getEta());
                if (etaNext < etaCurrent) {
                    old = i;
                    etaCurrent = etaNext;
                }
            }

        }
        return old;
    }

    /**
     * Makes pos the selected category, marks it in the adapter, switches to pickup mode if needed
     * and sets the buttons from that category's ride-later and availability flags.
     */
    private void showCabs(int pos) {
        markerUrl = category.get(pos).getMarkerUrl();
        carTypeId = category.get(pos).getId();
        pojoCarType = category.get(pos);
        carsListAdapter.updateAndNotifyDataSetChanged(category, carTypeId);
        if (!isPickupEnabled) {
            doPickupFuctions();
        }
        // Ride Now stays visible in both branches; only Ride Later and its divider depend on the
        // category flag.
        if (category.get(pos).isRideLaterEnabled()) { // to show/ hide ride later button
            showRideLater();
            buttonRideNow.setVisibility(View.VISIBLE);
        } else {
            buttonRideNow.setVisibility(View.VISIBLE);
            hideRideLater();
        }

        if (category.get(pos).getAvailable().equals("0")) {
            disableRideButtons();
        } else {
            enableRideButtons();
        }

        // The car list is shown only outside a trip.
        if (!isInTrip) {
            lyCarsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The divider line is shown and hidden together with Ride Later.
     */
    private void hideRideLater() {
        buttonRideLater.setVisibility(View.GONE);
        view.findViewById(R.id.viewLine).setVisibility(View.GONE);
    }

    private void showRideLater() {
        buttonRideLater.setVisibility(View.VISIBLE);
        view.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
    }

    /**
     * Enters drop mode. With no drop yet, it opens the place search, whose answer returns to
     * onActivityResult under the drop request code. Otherwise it moves the camera back to the
     * existing drop.
     */
    private void doDropFuctions() {
        isDropEnabled = true;
        isPickupEnabled = false;
        showDropView();
        hidePickupDropPin();
        view.findViewById(R.id.fab_my_location).setVisibility(View.GONE);
        if(dropLatLng==null) {
            showDropPin();
            Toast.makeText(getActivity(), "Select destination", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), CustomGooglePlacesSearch.class);
            intent.putExtra("cursor", "destination");
            intent.putExtra("s_address", dropAddress);
            intent.putExtra("d_address", "");
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE_DROP);
            startAnimation();
        } else {
            updateMoveCamera(dropLatLng);
        }
    }

    /**
     * Runs on each poll with no active trip. It restores the booking panels and, when the service
     * is available and a category is selected, reloads the nearby providers. So providers refresh
     * about every 3 s.
     */
    private void hideOnGoingTrip() {
        lyonGoingTrip.setVisibility(View.GONE);
        lyonGoingTrip.setOnClickListener(null);
        view.findViewById(R.id.ly_source_destination).setVisibility(View.VISIBLE);
        txtAppTitle.setVisibility(View.GONE);
        if (isServiceAvailable) {
            lyNoService.setVisibility(View.GONE);
            recyclerTripTypes.setVisibility(View.VISIBLE);
            if (!carTypeId.isEmpty()) {
                getProvidersList(carTypeId);
            }
        }
        // Runs once after a trip ends: the pickup goes back to the device position and the flag is
        // cleared.
        if (!previousStatus.isEmpty()) {
            recyclerTripTypes.setVisibility(View.VISIBLE);
            lyNoService.setVisibility(View.GONE);
            pickUpLatLng = defaultLatLng;
            doPickupFuctions();
            previousStatus = "";
        }
    }

    /**
     * Shows the trip card with the request's addresses and raw status text, hides the booking
     * panels and pins, and clears the driver markers. The click listener is set again because
     * hideOnGoingTrip removes it.
     */
    private void showOnGoingTrip(JSONObject object) {
        slideDown(lyCarsList);
        recyclerTripTypes.setVisibility(View.GONE);
        lyonGoingTrip.setVisibility(View.VISIBLE);
        lyonGoingTrip.setOnClickListener(this);
        txtPickUpLocationOnGoingTrip.setText(object.optString("s_address"));
        txtDropLocationOnGoingTrip.setText(object.optString("d_address"));
        lyNoService.setVisibility(View.GONE);
        view.findViewById(R.id.ly_source_destination).setVisibility(View.GONE);
        view.findViewById(R.id.imgPickupPinGreen).setVisibility(View.GONE);
        view.findViewById(R.id.imgDropPinRed).setVisibility(View.GONE);
        txtAppTitle.setVisibility(View.VISIBLE);
        txtStatus.setText(object.optString("status"));
        removeAllDrivers();
    }

    /**
     * Posts the city name and a "lat,lng" string, and passes the parsed service_types array to
     * setServiceTypes. Error answers map to messages as in getCategory, except that 429 gets no
     * special case.
     */
    private void getServiceType(String cityName, String serviceProviderCheckParams) {
            String url = AccessDetails.serviceurl + "/api/user/servicetypes";

            JSONObject bodyParams = new JSONObject();
            try {
                bodyParams.put("city_name", cityName);
                bodyParams.put("city_latlng", serviceProviderCheckParams);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Utilities.print("Get all service_types", "" + url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,url, bodyParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    utils.print("service_types", "" + response.toString());
                    JSONArray serviceTypesArray = response.getJSONObject("data").getJSONArray("service_types");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<PojoTripType>>() {
                    }.getType();
                    ArrayList<PojoTripType> serviceTypes = gson.fromJson(serviceTypesArray.toString(), listType);
                    setServiceTypes(serviceTypes);
                } catch(JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    utils.print("MyTest", "" + error);
                    utils.print("MyTestError", "" + error.networkResponse);
                    utils.print("MyTestError1", "" + response.statusCode);
                    try {
                        if (response.statusCode == 422) {
                            String res = new String(response.data);
                            String json = MyApplication.trimMessage(res);

                            if (json != null && !json.isEmpty()) {
                                if (json.startsWith(context.getResources().getString(R.string.email_exist))) {
                                    displayMessage(context.getResources().getString(R.string.email_exist));
                                } else {
                                    displayMessage(context.getResources().getString(R.string.something_went_wrong));
                                }
                            } else {
                                displayMessage(context.getResources().getString(R.string.please_try_again));
                            }
                        } else
                            displayMessage(context.getResources().getString(R.string.please_try_again));
                    } catch (Exception e) {
                        displayMessage(context.getResources().getString(R.string.something_went_wrong));
                    }
                } else if (error instanceof NoConnectionError) {
                    displayMessage(context.getResources().getString(R.string.oops_connect_your_internet));
                } else if (error instanceof NetworkError) {
                    displayMessage(context.getResources().getString(R.string.something_went_wrong_net));
                } else if (error instanceof TimeoutError) {
                    displayMessage(getString(R.string.oops_api_timout_error));
                }
            }
        })
            {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }
        };
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * serviceTypeId comes from the first entry whose category flag is on, the one the adapter
     * preselects. The list must contain at least one such entry.
     */
    private void setServiceTypes(ArrayList<PojoTripType> serviceTypesArray) {
        // Keeps only entries with the category flag on, in order. For example, types 1 (on), 2
        // (off) and 4 (on) give the list [1, 4], and "1" is selected.
        final ArrayList<PojoTripType> tripTypesTemp = new ArrayList<>();
        for (int i = 0; i < serviceTypesArray.size(); i++) {
            if(serviceTypesArray.get(i).isCategoryEnabled()) {
                tripTypesTemp.add(serviceTypesArray.get(i));
            }
        }
        serviceTypeId = tripTypesTemp.get(0).getId();
        // A tap marks the type in the adapter first, then applies it through updateServiceType.
        serviceTypesAdapter = new ServiceTypesAdapter(getActivity(), tripTypesTemp, tripTypesTemp.get(0).getId(), new ServiceTypesAdapter.FilterByClickListener() {
            @Override
            public void onClick(int position) {
                serviceTypesAdapter.notifyDatasChanged(tripTypesTemp.get(position).getId());
                updateServiceType(tripTypesTemp.get(position));
            }
        });
        recyclerTripTypes.setAdapter(serviceTypesAdapter);
        // With a service type now set, this call goes on to fetch categories when the type is "1".
        callCarListApi();
    }

    /**
     * Sets the type, then adjusts the panels. "1" shows cars and drop, fetches categories and
     * returns before the driver markers are cleared. "2" and "3" hide the drop selector (INVISIBLE
     * keeps its space) and the car list, then clear the markers. "3" also resets pickup to the
     * device position and relabels Ride Now. Other ids return after only the id is stored.
     */
    private void updateServiceType(PojoTripType pojoTripType) {
        serviceTypeId = pojoTripType.getId();
        switch (serviceTypeId) {
            case "1":
                buttonRideNow.setText(getResources().getString(R.string.ride_now));
                recyclerCarTypes.setVisibility(View.VISIBLE);
                lyDropSelector.setVisibility(View.VISIBLE);
                isDropDisabled = false;
                callCarListApi();
                return;
            case "2":
                isDropDisabled = true;
                lyDropSelector.setVisibility(View.INVISIBLE);
                hideRideLater();
                recyclerCarTypes.setVisibility(View.GONE);
                break;
            case "3":
                isDropDisabled = true;
                lyDropSelector.setVisibility(View.INVISIBLE);
                enableRideButtons();
                recyclerCarTypes.setVisibility(View.GONE);
                pickUpLatLng = defaultLatLng;
                doPickupFuctions();
                hideRideLater();
                buttonRideNow.setText(getResources().getString(R.string.book_a_car));
                break;
            default:
                return;
        }
        removeAllDrivers();
    }

    /**
     * Returns true when any element's "id" equals carTypeId. optInt gives 0 for a missing id, so
     * an id of 0 matches such elements. Elements that fail to read are skipped.
     */
    private boolean checkAvailablr(Integer carTypeId, JSONArray cars) {
    for (int i = 0; i < cars.length(); i++) {

       try {
           int getId = cars.getJSONObject(i).optInt("id");

           if (carTypeId == getId) {
             return true;
           }
       } catch (JSONException e) {
        e.printStackTrace();
        }
    }
        return false;
}

    private void getProvidersList(String typeId) {
        // Markers from the previous provider fetch are removed before the new request is sent.
        if (lstProviderMarkers != null && lstProviderMarkers.size() > 0) {
            for (int i = 0; i < lstProviderMarkers.size(); i++) {
                lstProviderMarkers.get(i).remove();
            }
            lstProviderMarkers = new ArrayList<>();
        }

        // Needs pickUpLatLng set. Position and category go in the query string, and the request is
        // signed with the saved bearer token.
        providers_request = AccessDetails.serviceurl + "/api/user/show/providers?latitude=" + pickUpLatLng.latitude + "&longitude=" + pickUpLatLng.longitude + "&service=" + typeId;
        utils.print("providers_request", "" + providers_request);
        jsonArrayRequest = new JsonArrayRequest(providers_request, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                utils.print("GetProvidersList", response.toString());
                // A change in provider count since the last answer triggers a category refetch, so
                // ETAs and availability follow. The first answer has nothing to compare with.
                if (jaProvidersList != null && jaProvidersList.length() != response.length())
                    callCarListApi();
                jaProvidersList = new JSONArray();
                jaProvidersList = response;
                ShowOnlineProviders();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(new String(response.data));

                        // 400, 405 and 500 show the server's "message" in an alert. 401 is passed
                        // over without a message.
                        if (response.statusCode == 400 || response.statusCode == 405 || response.statusCode == 500) {
                            try {
                                utils.showAlert(context, jsonObject.optString("message"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (response.statusCode == 401) {
                        } else if (response.statusCode == 422) {
                            MyApplication.trimMessage(new String(response.data));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                headers.put("Authorization", "Bearer " + SharedHelper.getKey(context, "access_token"));
                return headers;
            }
        };
        MyApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Needs category set. An empty list only blocks Ride Later. No providers disables Ride Now.
     * Each provider then gets a marker through AddMarkers, keyed by its id in the snippet, and
     * markers whose id is gone are pruned.
     */
    public void ShowOnlineProviders() {

        if(category.size() <= 0) {
            forceDisableRideLater();
            return;
        }
        if (jaProvidersList == null)
            return;

        if (jaProvidersList.length() == 0) {
            disableRideButtons();
        }
        if (activity != null)
            if(category.size() > 0) {
                // CreateCabMarkers of Category
                if (bitmapCabMarkerList.size() == 0) {
                    for (int i = 0; i < category.size(); i++) {
                        this.bitmapCabMarkerList.add(null);
                    }
                }

                // A category change clears the icon and the driver markers, so cars of the old
                // category are not left on the map.
                if (carTypePositionSelected != strRidePrevCategoryPosition) {
                    // when user changes the category, download the new cab icon
                    bitmapCabMarker = null;
                    downloadCabMarker(category.get(carTypePositionSelected).getMarkerUrl(), carTypePositionSelected);
                    strRidePrevCategoryPosition = carTypePositionSelected;
                    removeAllDrivers();
                }

                if (bitmapCabMarker == null) {
                    downloadCabMarker(category.get(carTypePositionSelected).getMarkerUrl(), carTypePositionSelected);
                }

                if(jaProvidersList.length()>0) {
                    provider = new JSONObject();
                    for (int i = 0; i < jaProvidersList.length(); i++) {
                        try {
                            provider = jaProvidersList.getJSONObject(i);
                            lat = Utilities.ConvertToDouble(provider.getString("latitude"));
                            lon = Utilities.ConvertToDouble(provider.getString("longitude"));
                            markerData = new PojoMarkerData();
                            markerData.setLatitude(lat);
                            markerData.setLongitude(lon);
                            markerData.setTitle(provider.getString("id"));
                            markerData.setSnippet(provider.getString("id"));
                            markerData.setDriverId(provider.getString("id"));
                            markerData.setDriverName(provider.getString("first_name"));
                            // Each provider needs latitude, longitude, id, first_name and
                            // service.service_model. A provider missing any of them is skipped
                            // through the JSONException catch.
                            markerData.setCarModel(provider.getJSONObject("service").getString("service_model"));
                            AddMarkers(markerData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }else{
                   removeAllDrivers();
                }

                if(listMakerDrivers.size() <= 0)
                    return;
                if(jaProvidersList.length() <= 0)
                    return;

                // Pruning runs only when there are more markers than providers. For example,
                // markers for A, B and C with providers A and C give removable positions [1].
                if(listMakerDrivers.size() > jaProvidersList.length()){

                    // collect markers whose driver is no longer in the provider list
                    listRemovableMakerDriverpositions = new ArrayList<>(listMakerDrivers.size());
                    for (int i = 0; i < listMakerDrivers.size(); i++) {
                        boolean isDriverFound = false;
                        for (int j = 0; j < jaProvidersList.length(); j++) {
                            try {
                                String strDriverId=jaProvidersList.getJSONObject(j).getString("id");
                                if(listMakerDrivers.get(i).getSnippet().equals(strDriverId))
                                {
                                    isDriverFound = true;
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!isDriverFound) {
                            listRemovableMakerDriverpositions.add(i);
                        }

                    }

                    if(listRemovableMakerDriverpositions != null && listRemovableMakerDriverpositions.size() > 0) {
                        // remove from the end so earlier positions stay valid
                        for (int i = listRemovableMakerDriverpositions.size() - 1; i >= 0; i--) {
                            try {
                                int strRemovablePos = listRemovableMakerDriverpositions.get(i);
                                if (listMakerDrivers.size() > strRemovablePos)
                                    listMakerDrivers.get(strRemovablePos).remove();
                                if (listMakerDrivers.size() > strRemovablePos)
                                    listMakerDrivers.remove(strRemovablePos);
                            } catch (ArrayIndexOutOfBoundsException exception) {
                            }
                        }
                        listRemovableMakerDriverpositions.clear();
                    }
                }
            }
    }
    /**
     * Acts only when both fine and coarse location are denied. It shows the explanation first if
     * the system asks for one, and the result arrives in onRequestPermissionsResult under
     * LOCATION_PERMISSION.
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //show dialog displaying explanation, after user clicks "ok", the permissions are requested
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(context)
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
                            }
                        })
                        .create()
                        .show();
            } else {
                //No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION);
            }
        }
    }

    /**
     * Left empty; fixes are handled by the LocationProviderCallBack built in
     * registerLocationUpdates.
     */
    @Override
    public void onLocationUpdated(Location location) {

    }

    @Override
    public void onClick(View view) {
        // Any click clears the camera target bounds, so the following camera moves are not
        // clamped; before the map is ready there are none.
        if (mGoogleMap != null)
            mGoogleMap.setLatLngBoundsForCameraTarget(null);
        switch (view.getId()) {
            case R.id.ly_ongoing_trip:
                // The trip card opens ride details only while it is visible.
                if (lyonGoingTrip.getVisibility() == View.VISIBLE) {
                    goToRideDetails();
                }
                break;
            // Opens the destination search. Its result sets the drop point in onActivityResult.
            case R.id.lyDrop:
                Toast.makeText(getActivity(), "Select destination", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), CustomGooglePlacesSearch.class);
                intent.putExtra("cursor", "destination");
                intent.putExtra("s_address", dropAddress);
                intent.putExtra("d_address", "");
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE_DROP);
                startAnimation();
                break;
            // Opens the source search. Its result replaces the pickup and marks it as chosen by
            // the user.
            case R.id.lyPickUp:
                Toast.makeText(getActivity(), "Select Source", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(getActivity(), CustomGooglePlacesSearch.class);
                intent1.putExtra("cursor", "source");
                intent1.putExtra("s_address", pickupAddress);
                startActivityForResult(intent1, PLACE_AUTOCOMPLETE_REQUEST_CODE_PICKUP);
                startAnimation();
                break;
            case R.id.navigation_icon:
                ((MainActivity) activity).drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.btnRideNow:
                // Vibrates even when the button is disabled.
                Utilities.vibrate(context);
                if (!isRideNowDisabled) {
                    switch (serviceTypeId) {
                        // Checks in order: a drop is set, it differs from pickup, a distance has
                        // arrived, the distance is over 0.5 km, and a fare estimate exists. For
                        // example, 0.4 km is refused with the same-location message, and 0.6 km
                        // goes on to confirmation.
                        case "1":
                            if (dropLatLng == null) {
                                displayMessage(activity.getResources().getString(R.string.drop_location_required));
                                return;
                            } else if (dropLatLng.equals(pickUpLatLng)) {
                                displayMessage(activity.getResources().getString(R.string.picked_and_drop_cant_be_same));
                                return;
                            } else if (distanceInDouble==0) {
                                Toast.makeText(context,""+activity.getResources().getString(R.string.please_wait_uptaining_distance),Toast.LENGTH_SHORT).show();
                                return;
                            } else if (distanceInDouble<=minBookingDistance) {
                                displayMessage(activity.getResources().getString(R.string.picked_and_drop_cant_be_same));
                                return;
                            } else if (pojoCarType.getRideEstimate().getEstimated_fare() == null) {
                                displayMessage(activity.getResources().getString(R.string.please_wait_uptaining_fare_details));
                                return;
                            }
                            // Packs the route, the selected category, its fare data and the
                            // ride-later flag into a serializable model. The answer returns under
                            // BOOKING_CONFIRMATION.
                            BookingConfirmationModel bookingConfirmationModel = new BookingConfirmationModel();
                            if (dropLatLng == null) {
                                bookingConfirmationModel.setDopNotFound(true);
                            } else {
                                bookingConfirmationModel.setDopNotFound(false);
                                bookingConfirmationModel.setDropAddress(dropAddress);
                                bookingConfirmationModel.setDropLatitude(dropLatLng.latitude);
                                bookingConfirmationModel.setDropLongitude(dropLatLng.longitude);
                                bookingConfirmationModel.setEta(pojoCarType.getEta());
                                bookingConfirmationModel.setFareBreakup(pojoCarType.getFareBreakup());
                                bookingConfirmationModel.setEstimatedFare(pojoCarType.getRideEstimate());
                            }
                            bookingConfirmationModel.setRideLater(false);
                            bookingConfirmationModel.setCityName(cityName);
                            bookingConfirmationModel.setScheduledTime(scheduledTime);
                            bookingConfirmationModel.setScheduledTime24(String.valueOf(selectedHour24));
                            bookingConfirmationModel.setScheduledDate(scheduledDate);
                            bookingConfirmationModel.setPickupAddress(pickupAddress);
                            bookingConfirmationModel.setPickupLatitude(pickUpLatLng.latitude);
                            bookingConfirmationModel.setPickupLongitude(pickUpLatLng.longitude);
                            bookingConfirmationModel.setServiceId(pojoCarType.getId());
                            bookingConfirmationModel.setName(pojoCarType.getName());
                            bookingConfirmationModel.setMessage(pojoCarType.getMessage());
                            bookingConfirmationModel.setDistance(distance);
                            bookingConfirmationModel.setDuration(duration);
                            bookingConfirmationModel.setPojoCarType(pojoCarType);

                            Intent intentRideConfirmation = new Intent(activity, BookingConfirmationActivity.class);
                            Bundle extras = new Bundle();
                            extras.putSerializable(Utilities.BOOKING_CONFIRMATION_MODEL, bookingConfirmationModel);
                            intentRideConfirmation.putExtras(extras);
                            startActivityForResult(intentRideConfirmation, BOOKING_CONFIRMATION);
                            startAnimation();
                            break;
                        // Outstation needs only a drop point. Coordinates go as strings and no
                        // distance or fare checks apply.
                        case "4":
                            if (dropLatLng == null) {
                                displayMessage(activity.getResources().getString(R.string.drop_location_required));
                                return;
                            }
                            Intent intentOutstation = new Intent(activity, OutStationActivity.class);
                            intentOutstation.putExtra("source_address", pickupAddress);
                            intentOutstation.putExtra("source_lat", String.valueOf(pickUpLatLng.latitude));
                            intentOutstation.putExtra("source_lng", String.valueOf(pickUpLatLng.longitude));
                            intentOutstation.putExtra("dest_address", dropAddress);
                            intentOutstation.putExtra("dest_lat", String.valueOf(dropLatLng.latitude));
                            intentOutstation.putExtra("dest_lng", String.valueOf(dropLatLng.longitude));
                            startActivityForResult(intentOutstation, BOOKING_CONFIRMATION);
                            break;
                        // Service types other than "1" and "4" start nothing from Ride Now.
                        default:
                            break;
                    }
                }
                break;
            case R.id.btnRideLater:
                Utilities.vibrate(context);
                if (!isRideLaterDisabled) {
                    switch (serviceTypeId) {
                        // The same checks as Ride Now, except that the missing distance is
                        // reported through displayMessage, not a toast.
                        case "1":
                            if (dropLatLng == null) {
                                displayMessage(activity.getResources().getString(R.string.drop_location_required));
                                return;
                            } else if (dropLatLng.equals(pickUpLatLng)) {
                                displayMessage(activity.getResources().getString(R.string.picked_and_drop_cant_be_same));
                                return;
                            } else if (distanceInDouble==0) {
                                displayMessage(activity.getResources().getString(R.string.please_wait_uptaining_distance));
                                return;
                            } else if (distanceInDouble<=minBookingDistance) {
                                displayMessage(activity.getResources().getString(R.string.picked_and_drop_cant_be_same));
                                return;
                            } else if (pojoCarType.getRideEstimate().getEstimated_fare() == null) {
                                displayMessage(activity.getResources().getString(R.string.please_wait_uptaining_fare_details));
                                return;
                            }
                            BookingConfirmationModel b = new BookingConfirmationModel();
                            if (dropLatLng == null) {
                                b.setDopNotFound(true);
                            } else {
                                b.setDopNotFound(false);
                                b.setDropAddress(dropAddress);
                                b.setDropLatitude(dropLatLng.latitude);
                                b.setDropLongitude(dropLatLng.longitude);
                                b.setEta(pojoCarType.getEta());
                                b.setFareBreakup(pojoCarType.getFareBreakup());
                                b.setEstimatedFare(pojoCarType.getRideEstimate());
                            }
                            // The only difference in the model from Ride Now is
                            // setRideLater(true).
                            b.setRideLater(true);
                            b.setCityName(cityName);
                            b.setScheduledTime(scheduledTime);
                            b.setScheduledTime24(String.valueOf(selectedHour24));
                            b.setScheduledDate(scheduledDate);
                            b.setPickupAddress(pickupAddress);
                            b.setPickupLatitude(pickUpLatLng.latitude);
                            b.setPickupLongitude(pickUpLatLng.longitude);
                            b.setServiceId(pojoCarType.getId());
                            b.setName(pojoCarType.getName());
                            b.setDistance(distance);
                            b.setDuration(duration);
                            b.setMessage(pojoCarType.getMessage());
                            b.setPojoCarType(pojoCarType);

                            Intent intentRideConfirmation = new Intent(activity, BookingConfirmationActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(Utilities.BOOKING_CONFIRMATION_MODEL, b);
                            intentRideConfirmation.putExtras(bundle);
                            startActivityForResult(intentRideConfirmation, BOOKING_CONFIRMATION);
                            startAnimation();
                            break;
                        // As from Ride Now, a drop point is needed and the coordinates are strings.
                        case "4":
                            if (dropLatLng == null) {
                                displayMessage(activity.getResources().getString(R.string.drop_location_required));
                                return;
                            }
                            Intent intentOutstation = new Intent(activity, OutStationActivity.class);
                            intentOutstation.putExtra("source_address", pickupAddress);
                            intentOutstation.putExtra("source_lat", String.valueOf(pickUpLatLng.latitude));
                            intentOutstation.putExtra("source_lng", String.valueOf(pickUpLatLng.longitude));
                            intentOutstation.putExtra("dest_address", dropAddress);
                            intentOutstation.putExtra("dest_lat", String.valueOf(dropLatLng.latitude));
                            intentOutstation.putExtra("dest_lng", String.valueOf(dropLatLng.longitude));
                            startActivityForResult(intentOutstation, BOOKING_CONFIRMATION);
                            startAnimation();
                            break;
                    }
                }
                // After the booking cases, a visible trip card also sends this button to ride
                // details.
                if (lyonGoingTrip.getVisibility() == View.VISIBLE) {
                    goToRideDetails();
                }
                break;
            case R.id.fab_my_location:
                // Without location permission, it only asks for it.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                    return;
                }
                // In pickup mode, arms the one-shot flag so the camera idle after this move sets
                // the pickup to the device position.
                if (isPickupEnabled) {
                    isMyLocationToPickup = true;
                }
                // Places the device marker again, centres the camera on it and checks the GPS
                // settings with the same location callback.
                setupDefaultPickupLatLng();
                updateMoveCamera(defaultLatLng);
                isGPSSettingsEnabled(context, locationProviderCallBack);
                break;
            case R.id.lyPickupSelector:
                isGetMapCentrePoint = false;
               doPickupFuctions();
                break;
            case R.id.lyDropSelector:
                isGetMapCentrePoint = false;
                    // Drop selection is ignored for the service types that set isDropDisabled.
                    if (!isDropDisabled) {
                        doDropFuctions();
                    }
                break;
            default:
                break;
        }

    }

    /**
     * Polls the current request with the saved token type and access token. The first element of
     * "data" drives the screen, and an empty or missing array means no active request. Any failure
     * to build the request shows its message.
     */
    private void checkStatus() {
        try {
            utils.print("Handler", "Inside");
            isInternet = helper.isConnectingToInternet();
            if (isInternet) {
                JsonObjectRequest jsonObjectRequests = new JsonObjectRequest(
                        Request.Method.GET,
                        AccessDetails.serviceurl + "/api/user/request/check", null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                // Each successful answer clears the saved req_status and any
                                // progress dialog before the status is read.
                                SharedHelper.putKey(context, "req_status", "");
                                try {
                                    dismissProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                reqStatus = "";
                                if (response.optJSONArray("data") != null && response.optJSONArray("data").length() > 0) {
                                    utils.print("checkStatus res : ",""+response.optJSONArray("data").toString());
                                    try {
                                        requestStatusCheck = response.optJSONArray("data");
                                        requestStatusCheckObject = requestStatusCheck.getJSONObject(0);
                                        String status = requestStatusCheckObject.optString("status");
                                        // optString returns "" rather than null for a missing key,
                                        // so strOTP becomes "" when the answer has no otp.
                                        if (requestStatusCheckObject.optString("otp") != null) {
                                            strOTP = requestStatusCheckObject.optString("otp");
                                        }
                                        // Active statuses mark the trip. The card is shown only
                                        // when a provider object is present, and that provider
                                        // becomes the stored driver.
                                        if ("ACCEPTED".equals(status) || "STARTED".equals(status) || "ARRIVED".equals(status) || "PICKEDUP".equals(status) || "DROPPED".equals(status)) {
                                                utils.print("Livenavigation",""+status);
                                                // getJSONObject throws when "provider" is missing,
                                                // so the outer catch then shows the generic error
                                                // instead of the card.
                                                utils.print("Destination Current Lat",""+requestStatusCheckObject.getJSONObject("provider").optString("latitude"));
                                                utils.print("Destination Current Lng",""+requestStatusCheckObject.getJSONObject("provider").optString("longitude"));
                                            isInTrip = true;
                                            if (requestStatusCheckObject.optJSONObject("provider") != null) {
                                                driver = new Driver();
                                                driver.setId(requestStatusCheckObject.optJSONObject("provider").optString("id"));
                                                driver.setFname(requestStatusCheckObject.optJSONObject("provider").optString("first_name"));
                                                driver.setLname(requestStatusCheckObject.optJSONObject("provider").optString("last_name"));
                                                driver.setEmail(requestStatusCheckObject.optJSONObject("provider").optString("email"));
                                                driver.setMobile(requestStatusCheckObject.optJSONObject("provider").optString("mobile"));
                                                driver.setImg(requestStatusCheckObject.optJSONObject("provider").optString("avatar"));
                                                driver.setRating(requestStatusCheckObject.optJSONObject("provider").optString("rating"));
                                                previousStatus = status;

                                                showOnGoingTrip(requestStatusCheckObject);
                                                }
                                            }

                                        else if ("SEARCHING".equals(status)) {
                                            hideOnGoingTrip();
                                            showSearchingDialog();
                                        } else if ("COMPLETED".equals(status)) {
                                            // With payment data, amounts are stored, an unpaid
                                            // ride keeps the card, and a ride without a rating
                                            // stays in trip. A rated ride leaves the trip and
                                            // refreshes categories.
                                            if (requestStatusCheckObject.optJSONObject("payment") != null) {
                                                JSONObject payment = requestStatusCheckObject.optJSONObject("payment");
                                                isPaid = requestStatusCheckObject.optString("paid");
                                                paymentMode = requestStatusCheckObject.optString("payment_mode");
                                                totalRideAmount = payment.optInt("payable");
                                                walletAmountDetected = payment.optInt("wallet");
                                                couponAmountDetected = payment.optInt("discount");

                                                if (isPaid.equalsIgnoreCase("0")) {

                                                    layoutChanges(requestStatusCheckObject);
                                                }
                                                if (requestStatusCheckObject.optJSONObject("rating") == null) {
                                                    isInTrip = true;
                                                    showOnGoingTrip(requestStatusCheckObject);
                                                    layoutChanges(requestStatusCheckObject);
                                                } else {
                                                    isInTrip = false;
                                                    hideOnGoingTrip();
                                                    autoCallCategories();
                                                }
                                            } else if (requestStatusCheckObject.optString("paid").equals("1")) {
                                                isInTrip = false;
                                                hideOnGoingTrip();
                                            } else
                                                showOnGoingTrip(requestStatusCheckObject);
                                        }
                                        // Any status other than SEARCHING closes the waiting
                                        // dialog.
                                        if (!(status.equals("SEARCHING"))) {
                                            if (waitingForDriverDialog != null && waitingForDriverDialog.isShowing()) {
                                                waitingForDriverDialog.dismiss();
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        utils.displayMessage(getView(), context, context.getResources().getString(R.string.something_went_wrong));
                                    }
                                } else {
                                    // No request: leave trip mode, restore booking, and let the
                                    // throttle decide whether to refresh categories.
                                    isInTrip = false;
                                    hideOnGoingTrip();
                                    autoCallCategories();
                                    }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        utils.print("Error", error.toString());
                        try {
                            dismissProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed poll only clears the stored status; the screen keeps its
                        // current mode until a later poll succeeds.
                        reqStatus = "";
                        SharedHelper.putKey(context, "req_status", "");


                    }

                }) {
                    // *Passing some request headers*

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("X-Requested-With", "XMLHttpRequest");
                        headers.put("Authorization", SharedHelper.getKey(context, "token_type") + " " + SharedHelper.getKey(context, "access_token"));
                        return headers;
                    }
                };
                MyApplication.getInstance().addToRequestQueue(jsonObjectRequests);
            } else {
                utils.displayMessage(getView(), context, context.getResources().getString(R.string.oops_connect_your_internet));
            }
        } catch (Exception e) {
            utils.displayMessage(getView(), context, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    /**
     * Builds the dialog once, without cancel, and reuses it; dismissProgressDialog closes it on
     * each poll answer.
     */
    private void showUnCancellableProgressDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(context);
            customDialog.setCancelable(false);
        }
        customDialog.show();
    }

    /**
     * Shows the trip card through showOnGoingTrip.
     */
    private void layoutChanges(JSONObject object) {
        showOnGoingTrip(object);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drop result: "address", "latitude" and "longitude" extras as strings. A successful parse
        // sets the drop, enters drop mode and re-measures the route before refetching categories.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_DROP) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null) {
                    try {
                        dropAddress = data.getStringExtra("address");
                        double lat = Double.parseDouble(data.getStringExtra("latitude"));
                        double lon = Double.parseDouble(data.getStringExtra("longitude"));
                        dropLatLng = new LatLng(lat, lon);
                        txtDropLocation.setText(dropAddress);
                        txtDropLocationSelector.setText(dropAddress);
                        isGetMapCentrePoint = false;
                        progressBarDrop.setVisibility(View.INVISIBLE);
                        doDropFuctions();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                utils.calculateDistanseDuration(context, pickUpLatLng, dropLatLng, new Utilities.DistanceDurationCallback() {
                                    @Override
                                    public void onDistanceDurationFound(String distanceFound, String durationFound) {
                                        // Empty values (no route) are skipped, as on the map-idle
                                        // path. distanceInDouble and totalMinutes are not updated.
                                        if (!distanceFound.isEmpty() && !durationFound.isEmpty()) {
                                            distance = String.valueOf(Double.parseDouble(distanceFound) / 1000);
                                            minutes = (Double.parseDouble(durationFound) % 3600) / 60;
                                            duration = String.valueOf(minutes);
                                            duration = getDurationString(Integer.parseInt(durationFound));
                                        }
                                        callCarListApi();
                                    }
                                });
                            }
                        });

                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // back to pickup selection when the drop search is cancelled
                doPickupFuctions();
            }
        } else if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE_PICKUP) {
            // Pickup result: replaces pickup, marks it as chosen by the user so device fixes no
            // longer move it, and refreshes the list.
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null) {
                    try {
                        pickupAddress = data.getStringExtra("address");
                        double lat = Double.parseDouble(data.getStringExtra("latitude"));
                        double lon = Double.parseDouble(data.getStringExtra("longitude"));
                        pickUpLatLng = new LatLng(lat, lon);
                        txtPickUpLocation.setText(pickupAddress);
                        txtPickUpLocationSelector.setText(pickupAddress);
                        progressBarPickUp.setVisibility(View.INVISIBLE);
                        isGetMapCentrePoint = false;
                        isInitialPickupEnabled = true;
                        doPickupFuctions();
                        callCarListApi();
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
            }
        } else if (requestCode == VIEWPAGER_FARE_INFO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null) {
                    // Selects the category at the returned "position", or 0 if absent.
                    showCabs(data.getIntExtra("position", 0));
                }
            }
        } else if(requestCode == BOOKING_CONFIRMATION) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null) {
                    // "showDrop" true sends the user back to drop selection, unless drops are off
                    // for this service type. False returns to pickup mode.
                    Boolean onBackPressed = data.getBooleanExtra("showDrop",false);
                    if (onBackPressed) {
                        if(isDropDisabled)
                                return;
                        if(dropLatLng==null) {
                            Toast.makeText(getActivity(), "Select destination", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), CustomGooglePlacesSearch.class);
                            intent.putExtra("cursor", "destination");
                            intent.putExtra("s_address", dropAddress);
                            intent.putExtra("d_address", "");
                            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE_DROP);
                            startAnimation();
                        }
                        doDropFuctions();
                    } else {
                        doPickupFuctions();
                    }
                }
            }
        }
    }

    /**
     * Polling stops before ride details open; the next onResume starts it again.
     */
    private void goToRideDetails() {
        unRegisterCheckStatus();
        Intent intent = new Intent(context, RideDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Marks the service available. The car list is shown unless in trip.
     */
    private void hideNoServiceAvailable() {
        isServiceAvailable = true;
        if(carsListAdapter!=null) {
            if(lyCarsList.getVisibility()!=View.VISIBLE) {

            }
        }
        if (!isInTrip) {
            lyCarsList.setVisibility(View.VISIBLE);
        }
        lyNoService.setVisibility(View.GONE);
    }

    /**
     * Marks the service unavailable and swaps the car list for the no-service panel.
     */
    private void showNoServiceAvailable() {
        isServiceAvailable = false;
        lyCarsList.setVisibility(View.GONE);
        lyNoService.setVisibility(View.VISIBLE);

    }

    /**
     * A builder is made on each offline poll, but a dialog is shown only while alert is null. The
     * poll clears alert once the connection returns, so the dialog appears once per outage.
     */
    private void showDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setMessage(context.getResources().getString(R.string.connect_to_network)).setCancelable(false).setPositiveButton(context.getResources().getString(R.string.connect_to_wifi),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                });
        if (alert == null) {
            alert = alertBuilder.create();
            alert.setCancelable(true);
            alert.show();
        }
    }

    /**
     * Fade-in and fade-out come from the platform's animation resources; setAnimationDown uses the
     * same fade-in.
     */
    private void setAnimation(View v) {
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        v.startAnimation(anim);
    }

    private void setAnimationDown(View v) {
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        v.startAnimation(anim);
    }

    private void setAnimationGone(View v) {
        Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        v.startAnimation(anim);
    }

    private void showSosPopUp() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        alertDialog.setTitle(AccessDetails.siteTitle).setIcon(AccessDetails.site_icon).setMessage(context.getResources().getString(R.string.emaergeny_call)).setCancelable(false);     // Showing Alert Message

        alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // From Android M on, it asks for CALL_PHONE with request code 3, which
                // onRequestPermissionsResult passes to the superclass. On older versions, it dials
                // the number saved under "sos" directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 3);
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + SharedHelper.getKey(context, "sos")));
                    startActivity(callIntent);
                }
            }
        });

        // Setting Cancel Button
        alertDialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Sets the slide transition of the activity just started, so it must follow startActivity or
     * startActivityForResult.
     */
    private void startAnimation() {
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Slides the view up by its own height over 1200 ms and keeps it there through fillAfter;
     * slideBottom brings it back. Nothing moves during a trip.
     */
    public void slideTop(View v) {
        if (!isInTrip) {
            v.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    0,
                    -v.getHeight());
            animate.setDuration(1200);
            animate.setFillAfter(true);
            v.startAnimation(animate);
        }
    }

    public void slideUp(View v) {
    }

    /**
     * Slides the view from one height above back to its place over 500 ms, undoing slideTop.
     */
    public void slideBottom(View v) {
        if (!isInTrip) {
            TranslateAnimation animate = new TranslateAnimation(
                    0,
                    0,
                    -v.getHeight(),
                    0);

            animate.setDuration(500);
            animate.setFillAfter(true);
            v.startAnimation(animate);
        }
    }

    /**
     * Hides the view only while in a trip.
     */
    public void slideDown(View v) {
        if (isInTrip) {
            v.invalidate();
            v.setVisibility(View.GONE);
        }
    }

    public void displayMessage(String toastString) {
        utils.print("displayMessage", "" + toastString);
        try {
            // Shows the text in a Snackbar of up to three lines on the fragment view. If that
            // throws, a Toast is shown instead.
            Snackbar snackbar = Snackbar.make(view, toastString, Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_LONG);
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setMaxLines(3);
            snackbar.show();
        } catch (Exception e) {
            try {
                Toast toast = Toast.makeText(context, "" + toastString, Toast.LENGTH_SHORT);
                toast.show();
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
    }

    private void showDropView() {
        view.findViewById(R.id.lyDropView).setVisibility(View.VISIBLE);
        view.findViewById(R.id.lyPickUpView).setVisibility(View.GONE);
        setAnimation(view.findViewById(R.id.lyDropView));
        setAnimationGone(view.findViewById(R.id.lyPickUpView));
    }

    /**
     * The pickup pin brings the my-location button back; the drop pin leaves it as it is.
     */
    private void showPickupPin() {
        view.findViewById(R.id.imgPickupPinGreen).setVisibility(View.VISIBLE);
        view.findViewById(R.id.imgDropPinRed).setVisibility(View.GONE);
        mFabMyLocation.setVisibility(View.VISIBLE);
        setAnimationDown(view.findViewById(R.id.imgPickupPinGreen));
    }

    private void showDropPin() {
        view.findViewById(R.id.imgPickupPinGreen).setVisibility(View.GONE);
        view.findViewById(R.id.imgDropPinRed).setVisibility(View.VISIBLE);
        setAnimationDown(view.findViewById(R.id.imgDropPinRed));
    }

    /**
     * Shows at most one non-cancellable waiting dialog. Its button closes the dialog and opens
     * ride details. onPause keeps polling while it is up, so a status change can still close it.
     */
    private void showSearchingDialog() {
        if (waitingForDriverDialog != null && waitingForDriverDialog.isShowing())
            return;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.pop_searching, null);
        final Button btnAction = dialogView.findViewById(R.id.submit_btn);

        builder1.setIcon(AccessDetails.site_icon)
                .setTitle(AccessDetails.siteTitle)
                .setView(dialogView)
                .setCancelable(false);
        waitingForDriverDialog = builder1.create();
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitingForDriverDialog.dismiss();
                startActivity(new Intent(context, RideDetailActivity.class));
            }
        });
        waitingForDriverDialog.show();
    }
}
