/*
 * Shows a ride booking handed over as a serialized model, draws its pickup and drop points on a
 * map, and lets the rider choose a payment mode, a coupon, a scheduled time and a passenger before
 * posting the ride request. onCreate reads the model, fills the screen, starts the asynchronous
 * wallet-balance fetch and builds the payment spinner. For a ride-later booking it opens a date
 * picker, and onDateSet then opens a time picker whose onTimeSet stores the date and time in the
 * model. Choices collect in bookingConfirmationModel and in the SharedHelper keys "payment_mode"
 * and "seat", which sendRequest reads when the rider confirms. walletbal stays 0 until getBalance
 * succeeds, so the wallet check depends on that call finishing first.
 */
package gigo.rider.activities;

import android.accounts.NetworkErrorException;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import gigo.rider.MyApplication;
import gigo.rider.R;
import gigo.rider.adapter.PaymentSelcetionSpinnerAdapter;
import gigo.rider.helper.CustomDialog;
import gigo.rider.helper.SharedHelper;
import gigo.rider.models.AccessDetails;
import gigo.rider.models.BookForSomeOne;
import gigo.rider.models.BookingConfirmationModel;
import gigo.rider.models.CardInfo;
import gigo.rider.models.FareBreakup;
import gigo.rider.models.PaymentMethod;
import gigo.rider.retrofit.ApiInterface;
import gigo.rider.retrofit.RetrofitClient;
import gigo.rider.utils.MyBoldTextView;
import gigo.rider.utils.Utilities;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The activity is its own click listener, map callback and date and time listener, so every
 * callback on this screen comes back into this class.
 */
public class BookingConfirmationActivity extends AppCompatActivity implements View.OnClickListener,
        OnMapReadyCallback,
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {

    /**
     * Request code matched in onActivityResult; a result with "isAdded" true triggers getCards.
     */
    private final int ADD_CARD_CODE = 435;
    CustomDialog customDialog;
    /**
     * Holds the booking from the previous screen and collects the schedule, coupon and passenger
     * choices; sendRequest reads every request field from it.
     */
    BookingConfirmationModel bookingConfirmationModel;
    TextView txtPickUpLocationSelector, txtDropLocationSelector, txtTitle, txtScheduledDateTime, txtInfo,
            txtBaseFare, txtApplyCouponCode, txtBookForSomeOneName, txtBookForSomeOneMobile, txtBookForSomeOneEmail;
    MyBoldTextView txtDistance, txtDuration;
    Button btnConfirm, btnSchedule, btnBookForSomeOne;
    Spinner sprSeat, sprPaymntOptions;
    LinearLayout lrSeat, lyInfoMsg;
    View lyPickUp, lyDrop, lySchedule, lyCouponCode, lyBookForSomeOne, lyBookForSomeOneDetail, lyEstimatedFare;
    ImageView imgFareInfo, imgChangeDateTime, navigationBack, imgDeleteBookForSomeOne;

    /**
     * Created only in onCreate for a ride-later booking, so prepareDateTime and showDatePicker
     * need that path to have run first.
     */
    private DatePickerDialog dpd;
    /**
     * Built anew on each date pick in onDateSet.
     */
    TimePickerDialog tpd;
    private AlertDialog fareDialog;
    private AlertDialog bookForSomeOneDialog;
    /**
     * scheduledDate is day-month-year joined by hyphens without zero padding; scheduledTime is
     * hour:minute in 24-hour form, also unpadded.
     */
    String scheduledDate = "", scheduledTime = "";
    public GoogleMap mGoogleMap;
    PaymentSelcetionSpinnerAdapter paymentSelcetionSpinnerAdapter;
    /**
     * After onTimeSet, selectedHour holds the 12-hour display value for afternoon times, while
     * selectedHour24 keeps the 24-hour value.
     */
    private int selectedHour,selectedMinute;
    Utilities utils = new Utilities();
    /**
     * Raw balance string from the user details response; walletbal holds its parsed value.
     */
    public String wallet_balance;
    LatLng pickUpLatlng, dropLatlng;
    Context context = this;
    /**
     * Filled by getCards. After a successful fetch its first entry is a cash placeholder, and on
     * confirm that first entry is applied to payment_mode before the request is sent.
     */
    private ArrayList<CardInfo> cardInfoArrayList = new ArrayList<>();
    /**
     * Set by the payment spinner; isPaymentSelected is also set by getCardDetailsForPayment, and
     * sendRequest refuses to run while it is false.
     */
    boolean isPaymentSelected = false, isWallet = false;
    private ArrayList<PaymentMethod> list;
    public String TAG = BookingConfirmationActivity.class.getSimpleName();
    public String session_token;
    /**
     * Request code for CouponActivity, matched in onActivityResult.
     */
    private int APPLY_COUPON_CODE = 4565;
    int selectedHour24;
    /**
     * At most one decimal digit, for example 12.34 becomes "12.3" and 5.0 becomes "5".
     */
    DecimalFormat df2 = new DecimalFormat("#.#");
    /**
     * Set only for a ride-later booking; onResume refreshes it only when already set, so the date
     * picker's minimum date follows the current day after the screen returns.
     */
    Calendar now;
    /**
     * Stays 0 until getBalance parses a 200 response, so a wallet payment is checked against 0
     * before that.
     */
    double walletbal;
    /** The fare after the applied coupon, from CouponActivity's discountedAmount. */
    double discountedFare;
    /**
     * Both device values are sent in the token refresh body.
     */
    String device_token;
    String device_UDID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model must be read before initUI's callers, and initUI must run before
        // resetBookForSomeOne, setBookingDetails and showChooser because they all write to the
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);

        // Assumes the intent carries extras with this key; without them the following calls fail
        // on null.
        bookingConfirmationModel = (BookingConfirmationModel) getIntent().getExtras().
                getSerializable(Utilities.BOOKING_CONFIRMATION_MODEL);
        initMapSetup();
        initUI();
        // Gives the model a BookForSomeOne with empty strings, so sendRequest sends "" for the
        // passenger fields until the popup fills them.
        resetBookForSomeOne();
        setBookingDetails();
        initListeners();
        // Asynchronous; its callback later sets walletbal.
        getBalance();
        showChooser();

        // Ride-later swaps the confirm button for the schedule button, shows the schedule row and
        // opens the date picker at once with today as its earliest day.
        if (bookingConfirmationModel.isRideLater()) {
            btnSchedule.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.GONE);
            lySchedule.setVisibility(View.VISIBLE);
            now = Calendar.getInstance();
            dpd = DatePickerDialog.newInstance(BookingConfirmationActivity.this, now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            showDatePicker(now);

        } else {
            btnSchedule.setVisibility(View.GONE);
            btnConfirm.setVisibility(View.VISIBLE);
            lySchedule.setVisibility(View.GONE);
        }
    }

    /**
     * Every listener is this activity, so all taps go through the switch in onClick.
     */
    private void initListeners() {
        navigationBack.setOnClickListener(this);
        imgChangeDateTime.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnSchedule.setOnClickListener(this);
        txtScheduledDateTime.setOnClickListener(this);
        lyPickUp.setOnClickListener(this);
        lyDrop.setOnClickListener(this);
        imgFareInfo.setOnClickListener(this);
        lyCouponCode.setOnClickListener(this);
        imgDeleteBookForSomeOne.setOnClickListener(this);
        btnBookForSomeOne.setOnClickListener(this);
        lyBookForSomeOne.setOnClickListener(this);
        lyEstimatedFare.setOnClickListener(this);
    }

    private void initUI() {
        txtPickUpLocationSelector = findViewById(R.id.txtPickUpLocationSelector);
        txtDropLocationSelector = findViewById(R.id.txtDropLocationSelector);
        lyInfoMsg = findViewById(R.id.lyInfoMsg);
        lyPickUp = findViewById(R.id.lyPickUp);
        lyDrop = findViewById(R.id.lyDrop);
        txtTitle = findViewById(R.id.txt_car_type_title);
        txtScheduledDateTime = findViewById(R.id.txt_scheduled_date_time);
        txtBaseFare = findViewById(R.id.txt_base_fare);
        imgChangeDateTime = findViewById(R.id.img_change_dateT_time);
        navigationBack = findViewById(R.id.navigation_back);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnSchedule = findViewById(R.id.btnSchedule);
        lySchedule = findViewById(R.id.lySchedule);
        lyCouponCode = findViewById(R.id.lyCouponCode);
        lrSeat = findViewById(R.id.lrSeat);
        sprSeat = findViewById(R.id.sprSeat);
        sprPaymntOptions = findViewById(R.id.sprPaymentOptions);
        imgFareInfo = findViewById(R.id.img_fare_info);
        lyEstimatedFare = findViewById(R.id.lyEstimatedFare);
        txtApplyCouponCode = findViewById(R.id.txt_app_coupon_code);
        txtInfo = findViewById(R.id.txt_info);
        btnBookForSomeOne = findViewById(R.id.btnBookForSomeOne);
        lyBookForSomeOne = findViewById(R.id.lyBookForSomeOne);
        lyBookForSomeOneDetail = findViewById(R.id.lyBookForSomeoneDetails);
        txtBookForSomeOneName = findViewById(R.id.txtBookForSomeOneName);
        txtBookForSomeOneMobile = findViewById(R.id.txtBookForSomeOneMobile);
        txtBookForSomeOneEmail = findViewById(R.id.txtBookForSomeOneEmail);
        imgDeleteBookForSomeOne = findViewById(R.id.img_remove_book_for_someone);
        txtDistance = findViewById(R.id.txtDistance);
        txtDuration = findViewById(R.id.txtDuration);
    }

    /**
     * Clears any passenger entered through the popup and brings back the "book for" prompt row
     * with its detail row hidden.
     */
    private void resetBookForSomeOne() {
        BookForSomeOne bookForSomeOne = new BookForSomeOne();
        bookForSomeOne.setName("");
        bookForSomeOne.setMobile("");
        bookForSomeOne.setEmail("");
        bookingConfirmationModel.setBookForSomeOne(bookForSomeOne);
        lyBookForSomeOne.setVisibility(View.VISIBLE);
        lyBookForSomeOneDetail.setVisibility(View.GONE);
        txtBookForSomeOneName.setText(context.getResources().getString(R.string.book_for));
        txtBookForSomeOneMobile.setText("");
        txtBookForSomeOneEmail.setText("");
    }

    /**
     * Copies the model into the labels and sets the points the map and camera use.
     */
    private void setBookingDetails() {
        pickUpLatlng = new LatLng(bookingConfirmationModel.getPickupLatitude(), bookingConfirmationModel.getPickupLongitude());
        txtPickUpLocationSelector.setText(bookingConfirmationModel.getPickupAddress());
        // When no drop was found, dropLatlng stays null and the fare label keeps its layout text.
        if (!bookingConfirmationModel.isDopNotFound()) {
            txtDropLocationSelector.setText(bookingConfirmationModel.getDropAddress());
            dropLatlng = new LatLng(bookingConfirmationModel.getDropLatitude(), bookingConfirmationModel.getDropLongitude());
            txtBaseFare.setText(SharedHelper.getKey(context, "currency") + " " + bookingConfirmationModel.getEstimatedFare().getEstimated_fare());
        }
        // Category "2" shows the seat spinner; any other category hides it and stores "" under
        // "seat", which sendRequest then sends.
        if (bookingConfirmationModel.getPojoCarType().getCategory().equals("2")) {
            lrSeat.setVisibility(View.VISIBLE);
            setSeatAdapter();
            sprSeat.setSelection(0);
        } else {
            lrSeat.setVisibility(View.GONE);
            sprSeat.setSelection(0);
            SharedHelper.putKey(context, "seat", "");
        }
        // An empty message hides the info row; the text is set either way.
        if (bookingConfirmationModel.getMessage().isEmpty())
            lyInfoMsg.setVisibility(View.GONE);
        txtInfo.setText(bookingConfirmationModel.getMessage());
        txtTitle.setText(bookingConfirmationModel.getName() + " " + bookingConfirmationModel.getEta() + " " + context.getResources().getString(R.string.eta_min));
        // The distance string is parsed and shown with one decimal, for example "7.46" gives "7.5
        // km".
        txtDistance.setText(df2.format(Utilities.ConvertToDouble(bookingConfirmationModel.getDistance())) + " km");
        txtDuration.setText(bookingConfirmationModel.getDuration());
    }

    /**
     * Writes the seat count to SharedHelper on each pick: position 0 stores "1" and any other
     * position stores "2".
     */
    private void setSeatAdapter() {
        String[] seats = {context.getResources().getString(R.string.one_seat), context.getResources().getString(R.string.two_seat)};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_item, seats);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sprSeat.setAdapter(adapter);
        sprSeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedHelper.putKey(context, "seat", position == 0 ? "1" : "2");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The fragment calls onMapReady once the map is available; that callback adds the markers and
     * frames the camera.
     */
    private void initMapSetup() {
        if (mGoogleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map)).getMapAsync(this);
        }
    }

    /**
     * Reopens the date picker, which keeps the earlier choice; today stays its minimum date, so an
     * earlier day than that choice can still be picked.
     */
    private void prepareDateTime() {
        showDatePicker(now);
    }

    /**
     * Setting the minimum date to now greys out days before today.
     */
    private void showDatePicker(Calendar now) {
        dpd.setMinDate(now);
        dpd.show(getFragmentManager(), "Pick Date");
        dpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A card added in another screen makes the card list load again.
        if (requestCode == ADD_CARD_CODE && resultCode == RESULT_OK && data.getBooleanExtra("isAdded", false)) {
            getCards();
        }

        // A chosen card result applies that card to payment_mode and card_id.
        if (requestCode == 5555) {
            if (resultCode == RESULT_OK) {
                CardInfo cardsModal = data.getParcelableExtra("card_info");
                getCardDetailsForPayment(cardsModal);
            }
        } else if (requestCode == APPLY_COUPON_CODE) {
            if (resultCode == RESULT_OK) {
                String couponCodeId = data.getStringExtra("coupon_code_id");
                String discount = data.getStringExtra("discount");
                String discountedAmount = data.getStringExtra("discountedAmount");
                bookingConfirmationModel.setCouponCode(couponCodeId);
                txtApplyCouponCode.setText(discount);
                // The fare label shows the discounted amount, which the wallet check in sendRequest
                // compares against too.
                discountedFare = Utilities.ConvertToDouble(discountedAmount);
                txtBaseFare.setText(SharedHelper.getKey(context, "currency") + " " + discountedAmount);
                txtApplyCouponCode.setTextColor(getResources().getColor(R.color.green));
            }
        }
    }

    /**
     * Adds 0.5 before the int cast so the value rounds to the nearest pixel, for example 30 dp at
     * density 2.625 gives 78.75 + 0.5 = 79.25, so 79 px.
     */
    public int convertDipToPixels(float dips) {
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The icon is loaded by drawable name through resizeMapIcons at 160 by 160 pixels and anchored
     * at its centre.
     */
    protected Marker createMarker(double latitude, double longitude, String title, String snippet, String iconName, int resourceId) {
        return mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).anchor(0.5f, 0.5f).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(resizeMapIcons(iconName, 160, 160))));
    }

    /**
     * When no view has focus the Snackbar cannot be made, so the catch shows a Toast instead.
     */
    public void displayMessage(String toastString) {
        Utilities.print("displayMessage", "" + toastString);
        try {
            Snackbar snackbar = Snackbar
                    .make(getCurrentFocus(), toastString, Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_LONG);
            TextView txtv = snackbar.getView().findViewById(R.id.snackbar_text);
            txtv.setMaxLines(3);
            snackbar.show();
        } catch (Exception e) {
            try {
                Toast.makeText(context, "" + toastString, Toast.LENGTH_SHORT).show();
            } catch (Exception ee) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Includes every point in the bounds, fits them with 30 dp of padding, then zooms out half a
     * level so markers are not at the edge. An empty list or a map not yet laid out throws, and
     * the catch leaves the camera unchanged.
     */
    public void fitThePoints(GoogleMap googleMap, ArrayList<LatLng> locationList) {

        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng l : locationList) {
                builder.include(l);
            }
            LatLngBounds bounds = builder.build();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, convertDipToPixels(30)));
            googleMap.moveCamera(CameraUpdateFactory.zoomTo(googleMap.getCameraPosition().zoom - 0.5f));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The transition is overridden after super so it applies to the finishing activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeAnimation();
    }

    /**
     * One dispatcher for every tap target registered in initListeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                onBackPressed();
                closeAnimation();
                break;
            case R.id.img_change_dateT_time:
            case R.id.txt_scheduled_date_time:
                prepareDateTime();
                break;
            // The model's scheduled time is filled only by onTimeSet, so the rider must finish
            // both pickers before scheduling.
            case R.id.btnSchedule:
                if (bookingConfirmationModel.getScheduledTime().isEmpty()) {
                    displayMessage(context.getResources().getString(R.string.please_enter_schdeule_date_time));
                    return;
                } else {
                    // If cards were loaded, the first entry is applied to payment_mode before
                    // sending.
                    if (cardInfoArrayList.size() > 0)
                        getCardDetailsForPayment(cardInfoArrayList.get(0));

                    sendRequest();
                }
                break;
            case R.id.btnConfirm:
                if (cardInfoArrayList.size() > 0)
                    getCardDetailsForPayment(cardInfoArrayList.get(0));

                sendRequest();
                break;
            // The pickup and drop rows end this screen and report which one was tapped.
            case R.id.lyPickUp:
                showDrop(false);
                break;
            case R.id.lyDrop:
                showDrop(true);
                break;
            // Both the info icon and the fare row open the same breakup dialog.
            case R.id.img_fare_info:
            case R.id.lyEstimatedFare:
                showFareBreakUp(bookingConfirmationModel.getFareBreakup());
                break;
            case R.id.lyCouponCode:
                showCoupon();
                break;
            case R.id.img_remove_book_for_someone:
                resetBookForSomeOne();
                break;
            case R.id.btnBookForSomeOne:
            case R.id.lyBookForSomeOne:
                showBookForSomeOnePopUp();
                break;
        }
    }

    /**
     * month is zero-based, so 1 is added for display and storage; day 5 with month index 2 is
     * stored as "5-3-" followed by the year.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        String date = "You picked the following date: " + day + "/" + (month + 1) + "/" + year;
        scheduledDate = "" + day + "-" + (month + 1) + "-" + year;
        try {
            Utilities.getMonth(scheduledDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dayString = day < 10 ? "0" + day : "" + day;

        // Stored before the time is picked; onTimeSet stores the time only after a date exists.
        bookingConfirmationModel.setScheduledDate(scheduledDate);
        // The time picker opens one hour ahead of now, and on the day of that hour its hour and
        // minute are also the minimum time.
        Calendar hour = Calendar.getInstance();
        // Starting one hour ahead: at 14:20 the picker opens at 15:20, and on that same day 15:20
        // is the earliest allowed time.
        hour.add(Calendar.HOUR, 1);
        tpd = TimePickerDialog.newInstance(
                BookingConfirmationActivity.this,
                hour.get(Calendar.HOUR_OF_DAY),
                hour.get(Calendar.MINUTE),
                false
        );
        // Hours step by one and minutes by five.
        tpd.setTimeInterval(1, 5);
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        int hour_24 = hour.get(Calendar.HOUR);
        int minute = hour.get(Calendar.MINUTE);
        int second = hour.get(Calendar.SECOND);

        // A later day has no minimum time.
        if (year == hour.get(Calendar.YEAR) && month == hour.get(Calendar.MONTH) && day == hour.get(Calendar.DAY_OF_MONTH))
            tpd.setMinTime(hour.get(Calendar.HOUR_OF_DAY), hour.get(Calendar.MINUTE), hour.get(Calendar.SECOND));
        tpd.show(getFragmentManager(), "time");
    }

    /**
     * Keeps the map for createMarker, then adds the pickup marker and, when a drop was found, the
     * drop marker titled "drop" if its address is empty.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        MarkerOptions option = new MarkerOptions();
        option.position(pickUpLatlng);
        option.icon(BitmapDescriptorFactory.fromBitmap(Utilities.scaleImage(getResources(), R.drawable.pickup_green, 80)));
        createMarker(pickUpLatlng.latitude, pickUpLatlng.longitude, bookingConfirmationModel.getPickupAddress(), "",
                "pickup_green", R.drawable.pickup_green);
        if (!bookingConfirmationModel.isDopNotFound()) {
            option = new MarkerOptions();
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Utilities.scaleImage(getResources(), R.drawable.drop_icon_red, 80));
            option.position(dropLatlng);
            option.icon(icon);
            createMarker(dropLatlng.latitude, dropLatlng.longitude, TextUtils.isEmpty(bookingConfirmationModel.getDropAddress()) ? "drop" : bookingConfirmationModel.getDropAddress(), ""
                    , "drop_icon_red", R.drawable.drop_icon_red);
        }
        ArrayList<LatLng> latLngArrayList = new ArrayList<>();
        latLngArrayList.add(pickUpLatlng);
        // When no drop was found dropLatlng is null, and the pickup alone is framed.
        if (dropLatlng != null)
            latLngArrayList.add(dropLatlng);
        fitThePoints(mGoogleMap, latLngArrayList);
    }

    /**
     * scheduledTime keeps the 24-hour value unpadded, for example 9:05 is stored as "9:5", while
     * the label gets a padded 12-hour form.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        String time = "You picked the following time: "+hourOfDay+"h"+minute+"m"+second;
        selectedHour24 = hourOfDay;
        selectedHour = hourOfDay;
        selectedMinute = minute;
        scheduledTime = selectedHour + ":" + selectedMinute;

        String am_pm = "";

        String datetime = "";
        // Noon is shown as "12 PM" and midnight, hour 0, as "12 AM".
        if (this.selectedHour == 12) {
            am_pm = "PM";
            datetime =  this.selectedHour  + "";
        }
        else if (this.selectedHour == 0) {
            am_pm = "AM";
            datetime = "12";
        }
        else if (this.selectedHour > 12) {
            am_pm = "PM";
            this.selectedHour -= 12;
            datetime =  (this.selectedHour >= 10 ? "" + this.selectedHour : "0"
                    + this.selectedHour) ;
        }
        else {
            am_pm = "AM";
            datetime =  (this.selectedHour >= 10 ? "" + this.selectedHour : "0"
                    + this.selectedHour) ;
        }

        // Minutes under 10 get a leading zero, so minute 5 becomes "05".
        datetime += ":"
                + (this.selectedMinute < 10 ? ("0" + this.selectedMinute) : (this.selectedMinute))
                + " " + am_pm;

        // The label reads time then date, for example "03:05 PM, 5-3-" followed by the year, and
        // only then does the model get the time that btnSchedule requires.
        if (scheduledDate != "" && scheduledTime != "") {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                sdf.parse(scheduledDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            txtScheduledDateTime.setText(datetime + ", " + scheduledDate);
            bookingConfirmationModel.setScheduledTime(scheduledTime);
        } else
            Toast.makeText(context, context.getResources().getString(R.string.choose_date_time), Toast.LENGTH_SHORT).show();
    }

    /**
     * Finds the drawable by name in this app's package and scales it to the exact size without
     * filtering.
     */
    public Bitmap resizeMapIcons(String iconName, int width, int height) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(iconName, "drawable", getPackageName()));
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }

    /**
     * Sends city, service, distance and estimated fare to the coupon screen; its result comes back
     * under APPLY_COUPON_CODE.
     */
    private void showCoupon() {
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("from", "ride");
        intent.putExtra("city_name", bookingConfirmationModel.getCityName());
        intent.putExtra("service_type", bookingConfirmationModel.getServiceId());
        intent.putExtra("km", bookingConfirmationModel.getDistance());
        intent.putExtra("actualAmount", bookingConfirmationModel.getEstimatedFare().getEstimated_fare());
        startActivityForResult(intent, APPLY_COUPON_CODE);
        startAnimation();
    }

    /**
     * Finishes with RESULT_OK and puts the same flag in both extras, so the caller reads true from
     * both for the drop row and false from both for the pickup row.
     */
    private void showDrop(boolean isDrop) {
        Intent intent = new Intent();
        intent.putExtra("showDrop", isDrop);
        intent.putExtra("showPickUp", isDrop);
        setResult(RESULT_OK, intent);
        finish();
        closeAnimation();
    }

    /**
     * Moves the date picker's minimum to the current moment when the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (now != null)
            now = Calendar.getInstance();
    }

    /**
     * Posts the ride request. A payment mode must be chosen, and a wallet payment must cover the
     * estimated fare, less the coupon's discount when one is applied.
     */
    public void sendRequest() {
        if (!isPaymentSelected) {
            displayMessage("Please select Payment method!");
            return;
        }

        // Sent as "1" only for a wallet payment.
        String is_wallet = "0";

        if (isWallet) {
            is_wallet = "1";

            // The wallet must cover the coupon fare when a coupon is set, else the parsed
            // estimate: with a balance of 100 and an estimate of "120" the request stops, but a
            // coupon fare of 90 lets it through.
            if (walletbal < (!TextUtils.isEmpty(bookingConfirmationModel.getCouponCode()) ? discountedFare
                    : Utilities.ConvertToDouble(bookingConfirmationModel.getEstimatedFare().getEstimated_fare()))) {
                displayMessage(context.getResources().getString(R.string.insufficient_wallet_bal));
                return;
            }
        }

        // The dialog cannot be cancelled, so the rider waits for onResponse or onFailure to
        // dismiss it.
        showUnCancellableProgressDialog();

        retrofit2.Call<ResponseBody> call;
        ApiInterface apiService = RetrofitClient.sendRequestAPI().create(ApiInterface.class);
        // The authorization value is the stored token type and access token joined by one space.
        String token=SharedHelper.getKey(context, "token_type") + " " + SharedHelper.getKey(context, "access_token");

        String couponCodeId = "";
        // A missing coupon is sent as "".
        if (bookingConfirmationModel.getCouponCode() != null) couponCodeId = bookingConfirmationModel.getCouponCode();
        // Only payment_mode "CASH" uses the cash endpoint; "WALLET" and "CARD" both use the card
        // endpoint, which takes one more empty argument after is_wallet.
        if (SharedHelper.getKey(context, "payment_mode").equals("CASH")) {

            call = apiService.sendCashRequestAPI("XMLHttpRequest", token,
                    String.valueOf(bookingConfirmationModel.getPickupLatitude()),
                    String.valueOf(bookingConfirmationModel.getPickupLongitude()),
                    String.valueOf(bookingConfirmationModel.getDropLatitude()),
                    String.valueOf(bookingConfirmationModel.getDropLongitude()),
                    bookingConfirmationModel.getPickupAddress(), bookingConfirmationModel.getDropAddress(),
                    bookingConfirmationModel.getServiceId(), bookingConfirmationModel.getDistance(),
                    bookingConfirmationModel.getScheduledDate(), bookingConfirmationModel.getScheduledTime(),
                    SharedHelper.getKey(context, "payment_mode"), is_wallet, SharedHelper.getKey(context,
                            "seat"), bookingConfirmationModel.getPojoCarType().getCategory(),
                    "", couponCodeId,
                    bookingConfirmationModel.getBookForSomeOne().getName(),
                    bookingConfirmationModel.getBookForSomeOne().getMobile(),
                    bookingConfirmationModel.getBookForSomeOne().getEmail());
        } else {
            call = apiService.sendCardRequestAPI("XMLHttpRequest", token,
                    String.valueOf(bookingConfirmationModel.getPickupLatitude()),
                    String.valueOf(bookingConfirmationModel.getPickupLongitude()),
                    String.valueOf(bookingConfirmationModel.getDropLatitude()),
                    String.valueOf(bookingConfirmationModel.getDropLongitude()),
                    bookingConfirmationModel.getPickupAddress(), bookingConfirmationModel.getDropAddress(),
                    bookingConfirmationModel.getServiceId(), bookingConfirmationModel.getDistance(),
                    bookingConfirmationModel.getScheduledDate(), bookingConfirmationModel.getScheduledTime(),
                    SharedHelper.getKey(context, "payment_mode"), is_wallet, "", SharedHelper.getKey(context,
                            "seat"), bookingConfirmationModel.getPojoCarType().getCategory(), "", couponCodeId,
                    bookingConfirmationModel.getBookForSomeOne().getName(),
                    bookingConfirmationModel.getBookForSomeOne().getMobile(),
                    bookingConfirmationModel.getBookForSomeOne().getEmail());
        }

        Log.e("Booking", "input :: " + new Gson().toJson(call.request().body()));
        Log.e("Booking", "headers :: " + call.request().headers().names());

        // Retrofit runs this callback on the main thread, so the views and dialogs can be updated
        // here.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                Log.e("Booking Confirmed", "Booking Details" + String.valueOf(response.body()));
                dismissProgressDialog();
                // Any status other than 200 shows the response's "error" field when it parses and
                // then closes this screen.
                if (response.code() != 200) {
                    try {
                        String myError = response.errorBody().string();
                        Log.w("Booking ", new JSONObject(myError).getString("error"));
                        Toast.makeText(context, new JSONObject(myError).getString("error"),
                                Toast.LENGTH_LONG).show();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    finish();
                    closeAnimation();
                    return;
                }
                if (response.body() != null) {
                    try {
                        String bodyString = new String(response.body().bytes());
                        Log.e("Booking:", "Booking bodyString" + bodyString);

                        try {
                            JSONObject object = new JSONObject(bodyString);
                            // An empty request_id means the server refused; its message is shown
                            // and the screen stays open.
                            String id = object.optString("request_id", "");
                            if (id.equals(""))
                                displayMessage(object.optString("message"));
                            else {
                                // Clears the stored status and saves the new request id for later
                                // screens.
                                SharedHelper.putKey(context, "current_status", "");
                                SharedHelper.putKey(context, "request_id", "" + object.optString("request_id"));
                                // A scheduled ride only reports success and closes; an immediate
                                // ride first opens the ride detail screen.
                                if (BookingConfirmationActivity.this.bookingConfirmationModel.isRideLater()) {
                                    displayMessage(object.optString("message"));
                                    closeActivity(false);
                                } else {
                                    startActivity(new Intent(context, RideDetailActivity.class));
                                    closeActivity(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            displayMessage(getResources().getString(R.string.please_try_again));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    displayMessage(getResources().getString(R.string.please_try_again));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                displayMessage(t.getLocalizedMessage());
                dismissProgressDialog();
            }
        });
    }

    /**
     * Tells the caller a trip exists and whether it is an immediate ride.
     */
    private void closeActivity(boolean isRide) {
        Intent intent = new Intent();
        intent.putExtra("isInTrip", true);
        intent.putExtra("isRideNow", isRide);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the breakup dialog from the model's fare data. Amounts carry the currency prefix with
     * no space, and an empty per-km or per-minute cost shows as "0".
     */
    private void showFareBreakUp(FareBreakup fareBreakup) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_up_fare_break_up, null);
        TextView lblBasePricePopup = dialogView.findViewById(R.id.lblBasePricePopup);
        TextView lblPriceKm = dialogView.findViewById(R.id.lblPriceKm);
        TextView lblPriceMin = dialogView.findViewById(R.id.lblPriceMin);
        TextView lblCalculationType = dialogView.findViewById(R.id.lblCalculationType);
        TextView lblProviderDesc = dialogView.findViewById(R.id.lblProviderDesc);
        TextView lblServiceName = dialogView.findViewById(R.id.lblServiceName);
        TextView txtFareBaseKm = dialogView.findViewById(R.id.txtFareBaseKm);
        TextView txtFareBaseTime = dialogView.findViewById(R.id.txtFareBaseTime);
        TextView txtBaseFareMsg = dialogView.findViewById(R.id.txtBaseFareMsg);
        TextView txtBaseFareHint = dialogView.findViewById(R.id.txtBaseFareHint);
        ImageView imgProviderPopup = dialogView.findViewById(R.id.imgProviderPopup);
        // The service image is loaded only when its URL is non-empty.
        if (!bookingConfirmationModel.getPojoCarType().getImageUrlOn().isEmpty())
            Picasso.get().load(bookingConfirmationModel.getPojoCarType().getImageUrlOn()).into(imgProviderPopup);
        String currency = SharedHelper.getKey(context, "currency");

        lblCalculationType.setText(fareBreakup.getType());
        lblBasePricePopup.setText(currency + fareBreakup.getBaseFare());
        txtBaseFareHint.setText("(for " + fareBreakup.getMinimumDistance() + " km, " + fareBreakup.getMinimumTime() + " mins)");
        txtFareBaseKm.setText("Fare/Km");
        txtFareBaseTime.setText("Fare/Min");
        txtBaseFareMsg.setText(fareBreakup.getMessage());
        lblPriceKm.setText(currency + (fareBreakup.getCostPerDistance().isEmpty() ? "0" : fareBreakup.getCostPerDistance()));
        lblPriceMin.setText(currency + (fareBreakup.getRideCostPerMinute().isEmpty() ? "0" : fareBreakup.getRideCostPerMinute()));
        lblServiceName.setText(bookingConfirmationModel.getName());
        // The description line is hidden when the model has no message.
        if (!bookingConfirmationModel.getMessage().isEmpty())
            lblProviderDesc.setText(bookingConfirmationModel.getMessage());
        else
            lblProviderDesc.setVisibility(View.GONE);
        ImageView imgCloseFare = dialogView.findViewById(R.id.img_close);
        builder.setIcon(AccessDetails.site_icon).setTitle(AccessDetails.siteTitle).
                setView(dialogView).setCancelable(true);
        // Stored in a field so the close icon's listener can dismiss this dialog.
        fareDialog = builder.create();
        imgCloseFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fareDialog.dismiss();

            }
        });
        fareDialog.show();
    }


    /**
     * Collects a passenger name, mobile and email; only emptiness is checked, and all three must
     * be filled.
     */
    private void showBookForSomeOnePopUp() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_up_book_for_someone, null);
        final EditText edtBookForSomeOneName = dialogView.findViewById(R.id.edtBookForSomeOneName);
        final EditText edtBookForSomeOneMobile = dialogView.findViewById(R.id.edtBookForSomeOneMobile);
        final EditText edtBookForSomeOneEmail = dialogView.findViewById(R.id.edtBookForSomeOneEmail);
        Button btnNext = dialogView.findViewById(R.id.btnNext);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edtBookForSomeOneMobile.getText()) &&
                        !TextUtils.isEmpty(edtBookForSomeOneName.getText()) &&
                        !TextUtils.isEmpty(edtBookForSomeOneEmail.getText())){
                    BookForSomeOne bookForSomeOne = new BookForSomeOne();
                    bookForSomeOne.setName(edtBookForSomeOneName.getText().toString());
                    bookForSomeOne.setMobile(edtBookForSomeOneMobile.getText().toString());
                    bookForSomeOne.setEmail(edtBookForSomeOneEmail.getText().toString());
                    // Replaces the model's passenger, then shows the detail row in place of the
                    // prompt row.
                    bookingConfirmationModel.setBookForSomeOne(bookForSomeOne);
                    lyBookForSomeOneDetail.setVisibility(View.VISIBLE);
                    lyBookForSomeOne.setVisibility(View.GONE);
                    bookForSomeOneDialog.dismiss();
                    txtBookForSomeOneName.setText(context.getResources().getString(R.string.book_for) +" "+ bookForSomeOne.getName());
                    txtBookForSomeOneMobile.setText(bookForSomeOne.getMobile());
                    txtBookForSomeOneEmail.setText(bookForSomeOne.getEmail());
                }else
                    displayMessage(context.getResources().getString(R.string.all_fields_are_required));
            }
        });

        ImageView imgCloseFare = dialogView.findViewById(R.id.img_close);
        builder.setIcon(AccessDetails.site_icon).setTitle(AccessDetails.siteTitle).
                setView(dialogView).setCancelable(true);
        // Stored in a field so the Next and close listeners can dismiss it.
        bookForSomeOneDialog = builder.create();
        imgCloseFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookForSomeOneDialog.dismiss();

            }
        });
        bookForSomeOneDialog.show();
    }


    /**
     * Fetches the user details to learn the wallet balance. customDialog is created only by
     * showUnCancellableProgressDialog, so the first call from onCreate shows no dialog.
     */
    private void getBalance() {
        if (customDialog != null)
            customDialog.show();
        session_token = SharedHelper.getKey(this, "access_token");

        Ion.with(this)
                .load(AccessDetails.serviceurl + "/api/user/details")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", SharedHelper.getKey(context, "token_type") + " " + session_token)
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {

                        if (customDialog != null && customDialog.isShowing())
                            customDialog.dismiss();

                        if (e != null) {

                            // A timeout shows a retry message; a NetworkErrorException starts the
                            // request again at once; any other exception is ignored.
                            if (e instanceof TimeoutException) {
                                displayMessage(getResources().getString(R.string.please_try_again));
                            }
                            if (e instanceof NetworkErrorException) {

                                getBalance();

                            }


                        } else {
                            if (result != null) {
                                // On 200 the balance is parsed into walletbal and also saved under
                                // "wallet_balance".
                                if (result.getHeaders().code() == 200) {

                                    try {

                                        JSONObject jsonObject = new JSONObject(result.getResult());
                                        wallet_balance = jsonObject.optString("wallet_balance");
                                        walletbal = Utilities.ConvertToDouble(wallet_balance);
                                        SharedHelper.putKey(context, "wallet_balance", jsonObject.optString("wallet_balance"));


                                    } catch (JSONException e1) {

                                        e1.printStackTrace();

                                    }
                                } else {
                                    if (customDialog != null && customDialog.isShowing())
                                        customDialog.dismiss();
                                    // A 401 refreshes the token, and the refresh repeats this call
                                    // on success; other codes are ignored.
                                    if (result.getHeaders().code() == 401) {

                                        refreshAccessToken("GET_BALANCE");

                                    }


                                }
                            }

                        }
                    }
                });
    }

    /**
     * Requests a new access token through the password grant with the stored phone, country code
     * and refresh token. On success the new tokens are saved and the balance request (from
     * "GET_BALANCE") is repeated; any HTTP error response logs the user out and clears the task.
     */
    private void refreshAccessToken(final String from) {

        JSONObject object = new JSONObject();
        try {
            object.put("grant_type", "password");
            object.put("client_id", AccessDetails.clientid);
            object.put("client_secret", AccessDetails.passport);
            object.put("username", "");
            object.put("password", "");
            object.put("scope", "");
            object.put("ccp", SharedHelper.getKey(this, "ccp"));
            object.put("phone", SharedHelper.getKey(this, "mobile"));
            object.put("refresh_token", SharedHelper.getKey(this, "refresh_token"));
            object.put("device_type", "android");
            object.put("device_id", device_UDID);
            object.put("device_token", device_token);

            Utilities.print("InputToLoginAPI", "" + object);
            Utilities.print("oauth", "" + object.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Volley posts the JSON body to the token endpoint and calls one of the two listeners on
        // the main thread.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                AccessDetails.serviceurl + "/oauth/token", object,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Utilities.print("SignUpResponse", response.toString());


                        // optString stores "" for any field missing from the response.
                        SharedHelper.putKey(context, "access_token", response.optString("access_token"));
                        SharedHelper.putKey(context, "refresh_token", response.optString("refresh_token"));
                        SharedHelper.putKey(context, "token_type", response.optString("token_type"));
                        if (from.equals("GET_BALANCE"))
                            getBalance();


                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // Only an error carrying an HTTP response logs the user out and opens the
                        // email screen in a cleared task; an error without one, such as no
                        // connection, changes nothing.
                        if (error.networkResponse != null && error.networkResponse.data != null) {


                            SharedHelper.putKey(context, "loggedIn", context.getResources().getString(R.string.False));
                            Intent mainIntent = new Intent(context, ActivityEmail.class);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            finish();
                            closeAnimation();


                        }


                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("X-Requested-With", "XMLHttpRequest");
                return headers;
            }

        };
        // Queued on the application-wide Volley queue.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

    }


    /**
     * Loads the saved cards. A 200 with a non-empty array adds a cash placeholder first and then
     * one entry per card; an empty array adds nothing.
     */
    private void getCards() {
        Ion.with(this)
                .load(AccessDetails.serviceurl + "/api/user/card")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", SharedHelper.getKey(context, "token_type") + " " + SharedHelper.getKey(context, "access_token"))
                .asString()
                .withResponse()
                .setCallback(new FutureCallback<Response<String>>() {
                    @Override
                    public void onCompleted(Exception e, Response<String> result) {
                        try {
                            // A failed request can give a null result, so this throws into the
                            // outer catch, which adds just the cash placeholder.
                            if (result.getHeaders().code() == 200) {

                                try {

                                    JSONArray jsonArray = new JSONArray(result.getResult());
                                    if (jsonArray.length() > 0) {

                                        CardInfo cardsModal = new CardInfo();
                                        cardsModal.setCardId("CASH");
                                        cardsModal.setCardType("CASH");
                                        cardsModal.setLastFour("CASH");
                                        // The list is never cleared here, so each call appends to
                                        // the entries already present.
                                        cardInfoArrayList.add(cardsModal);
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            CardInfo card = new CardInfo();
                                            card.setCardId(jsonObject.optString("card_id"));
                                            card.setCardType(jsonObject.optString("brand"));
                                            card.setLastFour(jsonObject.optString("last_four"));
                                            cardInfoArrayList.add(card);
                                        }

                                    }
                                } catch (JSONException e1) {

                                    e1.printStackTrace();

                                }


                            }
                        } catch (Exception es) {
                            es.printStackTrace();

                            CardInfo cardsModal = new CardInfo();
                            cardsModal.setCardId("CASH");
                            cardsModal.setCardType("CASH");
                            cardsModal.setLastFour("CASH");
                            cardInfoArrayList.add(cardsModal);

                        }
                    }
                });


    }

    /**
     * Offers two methods, id "1" for cash and id "2" for wallet, and records the pick in
     * payment_mode and the two flags.
     */
    private void showChooser() {
        list = new ArrayList<>();
        PaymentMethod cash = new PaymentMethod();
        cash.setId("1");
        cash.setName("Cash");
        cash.setDrawableId(R.drawable.money_icon);
        list.add(cash);

        PaymentMethod wallet = new PaymentMethod();
        wallet.setId("2");
        wallet.setName("Wallet");
        wallet.setDrawableId(R.drawable.wallet);
        list.add(wallet);


        paymentSelcetionSpinnerAdapter = new PaymentSelcetionSpinnerAdapter(context, list);
        sprPaymntOptions.setAdapter(paymentSelcetionSpinnerAdapter);
        sprPaymntOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Id "1" stores "CASH"; any other id stores "WALLET" and turns on the wallet
                // balance check.
                if (list.get(position).getId().equals("1")) {
                    SharedHelper.putKey(context, "payment_mode", "CASH");
                    isPaymentSelected = true;
                    isWallet = false;

                } else {

                    SharedHelper.putKey(context, "payment_mode", "WALLET");
                    isPaymentSelected = true;
                    isWallet = true;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * A last-four value of "CASH" marks the placeholder and sets cash mode; any real card stores
     * its id and sets "CARD", which sendRequest sends through the card endpoint.
     */
    private void getCardDetailsForPayment(CardInfo model) {
        if (model.getLastFour().equals("CASH")) {
            SharedHelper.putKey(context, "payment_mode", "CASH");
        } else {
            SharedHelper.putKey(context, "card_id", model.getCardId());
            SharedHelper.putKey(context, "payment_mode", "CARD");
        }
        isPaymentSelected = true;

    }

    /**
     * On API 21 and later the activity starts with a scene transition; older versions start it
     * plainly.
     */
    private void makeSceneTrans(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Called right after starting an activity so the slide transition applies to it.
     */
    private void startAnimation() {
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * The dialog is created once, made uncancellable, and reused on later calls.
     */
    private void showUnCancellableProgressDialog() {
        if (customDialog == null) {
            customDialog = new CustomDialog(context);
            customDialog.setCancelable(false);
        }
        customDialog.show();
    }

    /**
     * The guard makes this a no-op when no dialog exists or it is already hidden.
     */
    private void dismissProgressDialog() {
        if (customDialog != null && customDialog.isShowing())
            customDialog.dismiss();
    }

    /**
     * Called after finish or back so the exit slide replaces the default transition.
     */
    private void closeAnimation() {
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
    }
}
