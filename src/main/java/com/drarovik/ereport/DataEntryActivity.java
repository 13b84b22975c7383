/*
 * Collects a field visit report for one store passed in by intent, then uploads it to a server as
 * a multipart form. onCreate fills the store detail fields and enables them only when the details
 * are being edited, shows, hides or relabels entry fields by store-code prefix, makes each picture
 * view launch the camera, and starts location updates if fine location permission is held. Camera
 * results come back through onActivityResult, which records a compressed file name for the tapped
 * picture view, while location updates fill a two-slot latitude and longitude array. The submit
 * tap runs validate, builds the form from field text, picture files and the location, and sends it
 * in the background. onResponse and onFailure close the progress dialog and report the outcome.
 */
package com.drarovik.ereport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.drarovik.ereport.helper.AppHelper;
import com.drarovik.ereport.helper.CameraHelper;
import com.drarovik.ereport.location.LocationManager;
import com.drarovik.ereport.model.ApiResponse;
import com.drarovik.ereport.model.Store;
import com.drarovik.ereport.network.EndPoints;
import com.drarovik.ereport.network.HttpManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The activity is its own listener for the submit button, its own Retrofit callback for the
 * upload, and its own receiver for location fixes, so each of these results arrives in a method of
 * this class.
 */
public class DataEntryActivity extends AppCompatActivity implements View.OnClickListener, retrofit2.Callback<ApiResponse>, LocationManager.LocationUpdates {

    private static final String TAG = DataEntryActivity.class.getSimpleName();
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Holds the deployment date chosen in the picker and starts at the current time, so each
     * picker opens on the last date chosen.
     */
    private Calendar myCalendar = Calendar.getInstance();
    /**
     * ButterKnife fills these bound views in onCreate; they are null until ButterKnife.bind runs.
     */
    @BindView(R.id.outlet_name)
    EditText outletName;
    @BindView(R.id.contact_person)
    EditText contactPerson;
    @BindView(R.id.mobile_number)
    EditText contactMobile;
    @BindView(R.id.address)
    EditText outletAddress;
    @BindView(R.id.location)
    EditText outletLocation;
    @BindView(R.id.store_category)
    EditText outletStoreCategory;
    @BindView(R.id.city)
    EditText city;
    @BindView(R.id.creative)
    EditText creative;
    @BindView(R.id.pic_format)
    ImageView picFormat;
    @BindView(R.id.pic_store_front)
    ImageView storeFront;
    /**
     * Group of outlet detail fields, hidden for PP and IGL codes, which use store_info_2 instead.
     */
    @BindView(R.id.store_info_1)
    LinearLayout store_info_1;
    @BindView(R.id.vm_1)
    ImageView vm1;
    @BindView(R.id.vm_2)
    ImageView vm2;
    @BindView(R.id.vm_3)
    ImageView vm3;
    @BindView(R.id.vm_4)
    ImageView vm4;
    @BindView(R.id.vm_5)
    ImageView vm5;
    @BindView(R.id.vm_6)
    ImageView vm6;
    @BindView(R.id.poster)
    EditText poster;
    @BindView(R.id.peglock)
    EditText peglock;
    @BindView(R.id.tent_card)
    EditText tentCard;
    @BindView(R.id.dangler)
    EditText dangler;
    @BindView(R.id.leaflet)
    EditText leaflet;
    @BindView(R.id.poster_toner)
    EditText poster_toner;
    @BindView(R.id.compatibility_booklet)
    EditText compatibility_booklet;
    @BindView(R.id.printer_range)
    EditText printer_range;
    @BindView(R.id.ear_cap_envy)
    EditText ear_cap_envy;
    @BindView(R.id.ear_cao_ryze)
    EditText ear_cao_ryze;
    @BindView(R.id.deployment_date)
    EditText deployment_date;
    @BindView(R.id.contact_person_2)
    EditText contact_person2;
    @BindView(R.id.contact_number)
    EditText contact_number;
    @BindView(R.id.agency_person)
    EditText agency_person;
    @BindView(R.id.phone_no)
    EditText phone_no;
    @BindView(R.id.standee_deployed)
    EditText standee_deployed;
    /**
     * Group of pump detail fields, made visible only for PP and IGL codes.
     */
    @BindView(R.id.store_info_2)
    LinearLayout store_info_2;
    @BindView(R.id.city2)
    EditText city2;
    @BindView(R.id.state)
    EditText state;
    @BindView(R.id.pincode)
    EditText pincode;
    @BindView(R.id.omc_brand)
    EditText omc_brand;
    @BindView(R.id.type_standee)
    EditText type_standee;
    @BindView(R.id.qty_deployed)
    EditText qty_deployed;
    @BindView(R.id.address2)
    EditText address2;
    @BindView(R.id.pump_name)
    EditText pump_name;
    @BindView(R.id.region)
    EditText region;
    /**
     * The TextInputLayout wrappers let a prefix hide a whole labelled field or change its hint
     * while the form key sent for it stays the same.
     */
    @BindView(R.id.compatibility_booklet_wrapper)
    TextInputLayout compatibility_booklet_wrapper;
    @BindView(R.id.vm_name)
    EditText vmName;
    @BindView(R.id.printer_range_wrapper)
    TextInputLayout printer_range_wrapper;
    @BindView(R.id.tent_card_wrapper)
    TextInputLayout tent_card_wrapper;
    @BindView(R.id.peglock_wrapper)
    TextInputLayout peglock_wrapper;
    @BindView(R.id.poster_toner_wrapper)
    TextInputLayout poster_toner_wrapper;
    @BindView(R.id.dangler_wrapper)
    TextInputLayout dangler_wrapper;
    @BindView(R.id.poster_wrapper)
    TextInputLayout poster_wrapper;
    @BindView(R.id.leaflet_wrapper)
    TextInputLayout leaflet_wrapper;
    /**
     * The store from the intent; its store code decides the layout, the validation rules and the
     * shape of the upload form.
     */
    private Store mStore;
    /**
     * True when the details are being edited. It unlocks the detail fields, adds their checks to
     * validate and adds their values to the form.
     */
    private boolean isInformationChanged;
    /**
     * Directory path of the compressed pictures; a picture file is found by appending its stored
     * name to this string.
     */
    private String PATH_DATA_DIR;
    /**
     * The picture view tapped most recently, so that the next camera result is shown in it and
     * stored under its id.
     */
    private ImageView clickedImageView;
    /**
     * Maps a picture view id to the name of its compressed file; a view with no capture has no
     * entry.
     */
    private SparseArray<String> clickedImageViews;
    /**
     * Marks which picture views have a capture. validate checks the two required keys and counts
     * the entries.
     */
    private SparseBooleanArray clickedImages;

    /**
     * Stays null when location permission was missing at create time, and the form then sends
     * empty latitude and longitude. Once allocated, both slots hold 0.0 until the first fix
     * arrives.
     */
    private double[] mLocation;
    private LocationManager locationManager;
    /**
     * Created once in onCreate, shown on submit and dismissed by the response callbacks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_entry);
        setTitle("Data Entry");

        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Expects a parcelable under "store"; its store code is used at once for the title and
            // in every prefix check below.
            mStore = intent.getExtras().getParcelable("store");
            isInformationChanged = intent.getBooleanExtra("informationChanged", false);

            setTitle("Data Entry for " + mStore.getStoreCode());

            // Both field groups are filled from the same store, so city and address each appear
            // twice: in city and city2, and in outletAddress and address2.
            outletName.setText(mStore.getOutletName());
            contactPerson.setText(mStore.getContactPerson());
            contactMobile.setText(mStore.getContactNumber());
            outletAddress.setText(mStore.getAddress());
            outletLocation.setText(mStore.getLocation());
            outletStoreCategory.setText(mStore.getStoreCategory());
            city.setText(mStore.getCity());
            creative.setText(mStore.getCreative());

            //Store information
            pump_name.setText(mStore.getPump_name());
            region.setText(mStore.getRegion());
            state.setText(mStore.getState());
            city2.setText(mStore.getCity());
            omc_brand.setText(mStore.getOmc_brand());
            address2.setText(mStore.getAddress());
            pincode.setText(mStore.getPincode());
            type_standee.setText(mStore.getType_standee());
            qty_deployed.setText(mStore.getQty_deployed());

            //Enable existing fields only when the information has changed
            outletName.setEnabled(isInformationChanged);
            contactPerson.setEnabled(isInformationChanged);
            contactMobile.setEnabled(isInformationChanged);
            outletAddress.setEnabled(isInformationChanged);
            outletLocation.setEnabled(isInformationChanged);
            outletStoreCategory.setEnabled(isInformationChanged);
            city.setEnabled(isInformationChanged);
            creative.setEnabled(isInformationChanged);
            //Store information
            pump_name.setEnabled(isInformationChanged);
            region.setEnabled(isInformationChanged);
            state.setEnabled(isInformationChanged);
            city2.setEnabled(isInformationChanged);
            omc_brand.setEnabled(isInformationChanged);
            address2.setEnabled(isInformationChanged);
            pincode.setEnabled(isInformationChanged);
            type_standee.setEnabled(isInformationChanged);
            qty_deployed.setEnabled(isInformationChanged);

            // Shared by the PP and IGL touch listeners. It writes the chosen date into myCalendar
            // and into the deployment date field.
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    // The picker's month index is zero-based, the same as Calendar.MONTH, so it is
                    // stored without adjustment.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Formats as two-digit day, month and year joined by slashes, with a fixed
                    // locale so the digits do not change with the device language.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.US);
                    deployment_date.setText(sdf.format(myCalendar.getTime()));
                }

            };


            // The first prefix that matches wins. None of the listed prefixes begins another, so
            // their order does not change the result. A code matching none of them leaves every
            // field as the layout defines it.
            if (mStore.getStoreCode().startsWith("SP")) { // SP
                // SP keeps the full set of merchandising counts, including peglock, tent card and
                // the booklet, and hides printer range plus every field used only by PP and IGL.
                printer_range_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);
                deployment_date.setVisibility(View.GONE);
                contact_person2.setVisibility(View.GONE);
                contact_number.setVisibility(View.GONE);
                agency_person.setVisibility(View.GONE);
                phone_no.setVisibility(View.GONE);
                standee_deployed.setVisibility(View.GONE);


            } else if (mStore.getStoreCode().startsWith("PNT")) { // PNT
                // PNT keeps poster, dangler, leaflet and printer range in view.
                peglock_wrapper.setVisibility(View.GONE);
                tent_card_wrapper.setVisibility(View.GONE);
                poster_toner_wrapper.setVisibility(View.GONE);
                compatibility_booklet_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);
                deployment_date.setVisibility(View.GONE);
                contact_person2.setVisibility(View.GONE);
                contact_number.setVisibility(View.GONE);
                agency_person.setVisibility(View.GONE);
                phone_no.setVisibility(View.GONE);
                standee_deployed.setVisibility(View.GONE);

            } else if (mStore.getStoreCode().startsWith("PC")) { // PC
                // PC keeps poster, tent card, dangler and leaflet in view.
                peglock_wrapper.setVisibility(View.GONE);
                compatibility_booklet_wrapper.setVisibility(View.GONE);
                poster_toner_wrapper.setVisibility(View.GONE);
                printer_range_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);
                deployment_date.setVisibility(View.GONE);
                contact_person2.setVisibility(View.GONE);
                contact_number.setVisibility(View.GONE);
                agency_person.setVisibility(View.GONE);
                phone_no.setVisibility(View.GONE);
                standee_deployed.setVisibility(View.GONE);
            } else if (mStore.getStoreCode().startsWith("PP")) { // PP
                // PP swaps the outlet details group for the pump details group and, unlike most
                // prefixes, leaves the deployment and agency contact fields in view.
                store_info_1.setVisibility(View.GONE);
                store_info_2.setVisibility(View.VISIBLE);

                peglock_wrapper.setVisibility(View.GONE);
                tentCard.setVisibility(View.GONE);
                poster.setVisibility(View.GONE);
                dangler.setVisibility(View.GONE);
                leaflet.setVisibility(View.GONE);
                compatibility_booklet_wrapper.setVisibility(View.GONE);
                poster_toner_wrapper.setVisibility(View.GONE);
                printer_range_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);

                // The date field opens a picker on touch instead of taking typed text.
                deployment_date.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The picker opens only on the press, so a single tap does not open one
                        // dialog for the press and another for the release.
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            new DatePickerDialog(DataEntryActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                        // Returning true consumes every touch on the field, so it never handles
                        // the touch itself.
                        return true;
                    }
                });
            } else if (mStore.getStoreCode().startsWith("IGL")) { // IGL
                // IGL sets up the same layout and date picker as PP.
                store_info_1.setVisibility(View.GONE);
                store_info_2.setVisibility(View.VISIBLE);

                peglock_wrapper.setVisibility(View.GONE);
                tentCard.setVisibility(View.GONE);
                poster.setVisibility(View.GONE);
                dangler.setVisibility(View.GONE);
                leaflet.setVisibility(View.GONE);
                compatibility_booklet_wrapper.setVisibility(View.GONE);
                poster_toner_wrapper.setVisibility(View.GONE);
                printer_range_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);

                deployment_date.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            new DatePickerDialog(DataEntryActivity.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                        }
                        return true;
                    }
                });
            } else if (mStore.getStoreCode().startsWith("RYZ")) { // RYZE
                // RYZ keeps poster, dangler, leaflet and both ear cap fields, the only prefix that
                // shows the ear cap fields.
                peglock_wrapper.setVisibility(View.GONE);
                tentCard.setVisibility(View.GONE);
                compatibility_booklet_wrapper.setVisibility(View.GONE);
                poster_toner_wrapper.setVisibility(View.GONE);
                printer_range_wrapper.setVisibility(View.GONE);
                deployment_date.setVisibility(View.GONE);
                contact_person2.setVisibility(View.GONE);
                contact_number.setVisibility(View.GONE);
                agency_person.setVisibility(View.GONE);
                phone_no.setVisibility(View.GONE);
                standee_deployed.setVisibility(View.GONE);

            } else if (mStore.getStoreCode().startsWith("OSP")) { // OSP
                // OSP relabels the booklet field as a chart, but its value is still sent under
                // compatibility_booklet.
                tentCard.setVisibility(View.GONE);
                dangler.setVisibility(View.GONE);
                leaflet.setVisibility(View.GONE);
                compatibility_booklet_wrapper.setHint("Compatibility Chart");
                poster_toner_wrapper.setVisibility(View.GONE);
                printer_range_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);
                deployment_date.setVisibility(View.GONE);
                contact_person2.setVisibility(View.GONE);
                contact_number.setVisibility(View.GONE);
                agency_person.setVisibility(View.GONE);
                phone_no.setVisibility(View.GONE);
                standee_deployed.setVisibility(View.GONE);
            } else if (mStore.getStoreCode().startsWith("BTS")) { // BTS
                // BTS relabels two fields; their values are still sent as poster_toner and
                // compatibility_booklet.
                poster_toner_wrapper.setHint("A4 Inserts");
                compatibility_booklet_wrapper.setHint("Easel Sunboard");
                peglock_wrapper.setVisibility(View.GONE);
                tentCard.setVisibility(View.GONE);
                printer_range_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);
                deployment_date.setVisibility(View.GONE);
                contact_person2.setVisibility(View.GONE);
                contact_number.setVisibility(View.GONE);
                agency_person.setVisibility(View.GONE);
                phone_no.setVisibility(View.GONE);
                standee_deployed.setVisibility(View.GONE);
            } else if (mStore.getStoreCode().startsWith("PRT")) { // PRT
                // PRT relabels three fields; the form still sends them as poster, leaflets and
                // dangler.
                poster_wrapper.setHint("Leaflet - Tank");
                leaflet_wrapper.setHint("Leaflet - Toner");
                dangler_wrapper.setHint("Range Brochure");
                poster_toner_wrapper.setVisibility(View.GONE);
                compatibility_booklet_wrapper.setVisibility(View.GONE);
                peglock_wrapper.setVisibility(View.GONE);
                tentCard.setVisibility(View.GONE);
                printer_range_wrapper.setVisibility(View.GONE);
                ear_cao_ryze.setVisibility(View.GONE);
                ear_cap_envy.setVisibility(View.GONE);
                deployment_date.setVisibility(View.GONE);
                contact_person2.setVisibility(View.GONE);
                contact_number.setVisibility(View.GONE);
                agency_person.setVisibility(View.GONE);
                phone_no.setVisibility(View.GONE);
                standee_deployed.setVisibility(View.GONE);
            }
        }

        //On Camera Icon Click
        ImageView[] imageViews = new ImageView[]{storeFront, picFormat, vm1, vm2, vm3, vm4, vm5, vm6};
        // Each listener records its view before launching the camera so that onActivityResult
        // knows where the capture belongs. Tapping a second view before the result returns
        // redirects that result to the second view.
        for (final ImageView vm : imageViews) {
            vm.setOnClickListener(v -> {
                clickedImageView = vm;
                CameraHelper.onLaunchCamera(DataEntryActivity.this);
            });
        }

        // The submit button is found directly rather than bound, and onClick handles its taps.
        Button submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        // Created once here and shown on each submit.
        progressDialog = AppHelper.setupDialog(this, "Uploading");

        //Initialize Location
        if (AppHelper.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // The manager and the location array are created under the same permission check, so
            // updates are only delivered when mLocation exists to receive them.
            locationManager = new LocationManager(this, this);
            locationManager.startLocationUpdates();
            locationManager.registerLocationUpdates();
            mLocation = new double[2];
        }

        //Initialize
        clickedImageViews = new SparseArray<>(8);
        // Capacity 8 matches the eight picture views wired above.
        clickedImages = new SparseBooleanArray(8);
        // Read once here and used later to rebuild each picture's file path for upload.
        PATH_DATA_DIR = CameraHelper.getFilesCompressDirPath(this);

        //delete old directory files
        AppHelper.deleteFiles(this);
    }

    /**
     * Stops updates only when onCreate created a manager, which it did only with fine location
     * permission.
     */
    @Override
    protected void onDestroy() {
        // Updates still run when the screen closes before the first fix arrives.
        if (locationManager != null) {
            locationManager.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the submit button uses this listener.
        if (view.getId() == R.id.submitBtn) {
            // validate shows its own message before returning false, so nothing more is needed
            // here.
            if (!validate()) return;

            // When makeCall returns null, the tap does nothing further: no dialog is shown and no
            // request is sent.
            Retrofit retrofit = HttpManager.makeCall(this);
            if (retrofit != null) {
                progressDialog.show();

                EndPoints endPoints = retrofit.create(EndPoints.class);

                // The store id is the first part of every form, whatever the prefix.
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("id", mStore.getId());

                if (isInformationChanged) {
                    // For pump stores, the pump fields go under the server's outlet keys:
                    // pump_name as outlet_name, region as zone and qty_deployed as qty.
                    if (mStore.getStoreCode().startsWith("PP") || mStore.getStoreCode().startsWith("IGL")){
                        builder.addFormDataPart("is_information_changed", "y")
                                .addFormDataPart("outlet_name", pump_name.getText().toString())
                                .addFormDataPart("zone", region.getText().toString())
                                .addFormDataPart("state", state.getText().toString())
                                .addFormDataPart("city", city2.getText().toString())
                                .addFormDataPart("omc_brand", omc_brand.getText().toString())
                                .addFormDataPart("address", address2.getText().toString())
                                .addFormDataPart("pincode", pincode.getText().toString())
                                .addFormDataPart("type_standee", type_standee.getText().toString())
                                .addFormDataPart("qty", qty_deployed.getText().toString());
                    } else {
                        // Every other prefix sends the eight outlet detail fields, including its
                        // own contact_person and contact_number.
                        builder.addFormDataPart("is_information_changed", "y")
                                .addFormDataPart("outlet_name", outletName.getText().toString())
                                .addFormDataPart("contact_person", contactPerson.getText().toString())
                                .addFormDataPart("contact_number", contactMobile.getText().toString())
                                .addFormDataPart("address", outletAddress.getText().toString())
                                .addFormDataPart("location", outletLocation.getText().toString())
                                .addFormDataPart("store_category", outletStoreCategory.getText().toString())
                                .addFormDataPart("city", city.getText().toString())
                                .addFormDataPart("creative", creative.getText().toString());
                    }
                }

                // Every entry field is sent whether or not it is visible for this prefix. Hidden
                // fields go with whatever text they hold, except the entry contact person and
                // number of a non-pump store with changed details, which sent its own above.
                builder.addFormDataPart("latitude", mLocation != null ? String.valueOf(mLocation[0]) : "")
                        .addFormDataPart("longitude", mLocation != null ? String.valueOf(mLocation[1]) : "")
                        .addFormDataPart("vm_name", vmName.getText().toString())
                        .addFormDataPart("poster", poster.getText().toString())
                        .addFormDataPart("peglock", peglock.getText().toString())
                        .addFormDataPart("tent_card", tentCard.getText().toString())
                        .addFormDataPart("dangler", dangler.getText().toString())
                        .addFormDataPart("leaflets", leaflet.getText().toString())
                        .addFormDataPart("poster_toner", poster_toner.getText().toString())
                        .addFormDataPart("compatibility_booklet", compatibility_booklet.getText().toString())
                        .addFormDataPart("printer_range", printer_range.getText().toString())
                        .addFormDataPart("ear_cap_envy", ear_cap_envy.getText().toString())
                        .addFormDataPart("ear_cao_ryze", ear_cao_ryze.getText().toString())
                        .addFormDataPart("deployment_date", deployment_date.getText().toString());
                // Adds the entry contact pair only when the details branch did not already send
                // those keys, so each key goes once. For example, an SP store with changed details
                // fails every test and skips this, while an unchanged SP store, or any PP or IGL
                // store, adds it.
                if (!isInformationChanged || mStore.getStoreCode().startsWith("PP") || mStore.getStoreCode().startsWith("IGL")) {
                    builder.addFormDataPart("contact_person", contact_person2.getText().toString())
                            .addFormDataPart("contact_number", contact_number.getText().toString());
                }
                // The store front and format pictures are attached without a null check, because
                // validate returned false unless both had been captured and so have stored names.
                builder.addFormDataPart("agency_person", agency_person.getText().toString())
                        .addFormDataPart("phone_no", phone_no.getText().toString())
                        .addFormDataPart("standee_deployed", standee_deployed.getText().toString())
                        .addFormDataPart("pic_store_front", getImageName(storeFront.getId()),
                                RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(storeFront.getId()))))
                        .addFormDataPart("pic_format", getImageName(picFormat.getId()),
                                RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(picFormat.getId()))));


                // Each VM picture is attached only when that view has a stored file name, so
                // uncaptured slots are left out of the form rather than sent empty.
                if (getImageName(vm1.getId()) != null) {
                    builder.addFormDataPart("pic_vm_1", getImageName(vm1.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(vm1.getId()))));
                }
                if (getImageName(vm2.getId()) != null) {
                    builder.addFormDataPart("pic_vm_2", getImageName(vm2.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(vm2.getId()))));
                }
                if (getImageName(vm3.getId()) != null) {
                    builder.addFormDataPart("pic_vm_3", getImageName(vm3.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(vm3.getId()))));
                }
                if (getImageName(vm4.getId()) != null) {
                    builder.addFormDataPart("pic_vm_4", getImageName(vm4.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(vm4.getId()))));
                }
                if (getImageName(vm5.getId()) != null) {
                    builder.addFormDataPart("pic_vm_5", getImageName(vm5.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(vm5.getId()))));
                }
                if (getImageName(vm6.getId()) != null) {
                    builder.addFormDataPart("pic_vm_6", getImageName(vm6.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(vm6.getId()))));
                }

                // Sends in the background; the result comes back through onResponse or onFailure
                // on this activity.
                Call<ApiResponse> call = endPoints.workData(builder.build());
                call.enqueue(this);
            }
        }
    }

    /**
     * Handles two request codes: the camera capture and the location settings prompt.
     */
    @SuppressLint("LogNotTimber")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Camera Result Code
        if (requestCode == CameraHelper.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                // Compresses the photo at the path held in CameraHelper.currentPhotoPath; the
                // returned file is the one uploaded later.
                final File compressedImage = CameraHelper.getCompressed(this, CameraHelper.currentPhotoPath);
                // Without a compressed file or a tapped view there is nowhere to store the result,
                // so the user is asked to retry and nothing is recorded.
                if (compressedImage != null && clickedImageView != null) {
                    Log.d(TAG, "compressedImage -> " + compressedImage.getAbsolutePath());

                    //Load Into Card
                    Glide.with(this).load(compressedImage).into(clickedImageView);
                    // Results are keyed by view id, so a retake for the same view replaces the
                    // file name and does not add to the count validate checks.
                    int viewId = clickedImageView.getId();
                    //Add it image Pool
                    clickedImageViews.put(viewId, compressedImage.getName());
                    //Mark it as clicked
                    clickedImages.put(viewId, true);
                } else {
                    Toast.makeText(this, "There was an error loading image. You may want to try again!", Toast.LENGTH_LONG).show();
                }
            } catch (IOException ioException) {
                // An IOException while compressing is logged, reported to Crashlytics and shown,
                // and leaves the view's earlier capture, if any, in place.
                Log.d(TAG, "Error getting captured file -> " + ioException.getMessage());
                Crashlytics.logException(ioException);
                AppHelper.showMessage(this, "Error capturing image. Try again later!");
            }
        }

        //Provider Location Result Code
        if (requestCode == LocationManager.REQUEST_CHECK_SETTINGS && resultCode == RESULT_CANCELED) {
            // Declining the location settings prompt closes the screen, because the report is not
            // collected without location.
            Toast.makeText(this, "Please turn on  location settings to continue", Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        // Retrofit gives a null body for a non-success HTTP status, which falls to the else branch
        // below.
        ApiResponse apiResponse = response.body();

        if (apiResponse != null) {
            // On success the stored pictures are deleted before the restart so they are not left
            // for the next report.
            if (apiResponse.getStatus().equals("success")) {
                AppHelper.deleteFiles(this);

                AppHelper.dismissDialog(progressDialog);

                AppHelper.successRestartProcess(this);
            } else {
                // Any other status shows the server's own message, and the entered data stays on
                // screen.
                AppHelper.showMessage(this, apiResponse.getMessage());
            }
        } else {
            Log.d(TAG, "ApiResponse is null");
            Crashlytics.log(Log.ERROR, TAG, "response -> " + response.raw());
            Crashlytics.logException(new Throwable("ApiResponse is null"));
            AppHelper.showMessage(this, "Something went wrong!");
        }
        // Closes the dialog in every branch, including the null body and failure status cases.
        AppHelper.dismissDialog(progressDialog);
    }

    @SuppressLint("LogConditional")
    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        // Called when no HTTP response came back at all; the cause is logged and a generic message
        // shown.
        Log.d(TAG, "HttpCallFailedReason -> " + t.getMessage());
        Crashlytics.log(Log.ERROR, TAG, "HttpCall Failed reason " + t.getMessage());
        Crashlytics.logException(t);
        AppHelper.dismissDialog(progressDialog);
        AppHelper.showMessage(this, "Something went wrong!");
    }

    /**
     * Each fix overwrites the previous one, and submit sends whatever pair is stored at the moment
     * of the tap.
     */
    @Override
    public void onLocationUpdate(Location location) {
        mLocation[0] = location.getLatitude();
        mLocation[1] = location.getLongitude();
    }

    /**
     * Returns null for a view with no capture, which is how onClick decides whether to attach a VM
     * picture.
     */
    private String getImageName(int clickedImage) {
        return clickedImageViews.get(clickedImage);
    }

    /**
     * Checks run in a fixed order: detail fields when editing, then the entry fields for the
     * store's prefix, then the pictures. The first failure shows a message and returns false.
     */
    private boolean validate() {
        if (isInformationChanged) {
            // When details were edited, PP and IGL codes require the pump fields except
            // type_standee. Every other code requires all eight outlet fields.
            if (mStore.getStoreCode().startsWith("PP") || mStore.getStoreCode().startsWith("IGL")) { // Store Validation
                if (pump_name.getText().toString().isEmpty() ||
                        region.getText().toString().isEmpty() ||
                        state.getText().toString().isEmpty() ||
                        city2.getText().toString().isEmpty() ||
                        omc_brand.getText().toString().isEmpty() ||
                        address2.getText().toString().isEmpty() ||
                        pincode.getText().toString().isEmpty() ||
                        qty_deployed.getText().toString().isEmpty()) {
                    AppHelper.showMessage(this, "All store information fields are required");
                    return false;
                }
            } else { // Store Validation
                if (outletName.getText().toString().isEmpty() ||
                        contactPerson.getText().toString().isEmpty() ||
                        contactMobile.getText().toString().isEmpty() ||
                        outletAddress.getText().toString().isEmpty() ||
                        outletLocation.getText().toString().isEmpty() ||
                        outletStoreCategory.getText().toString().isEmpty() ||
                        city.getText().toString().isEmpty() ||
                        creative.getText().toString().isEmpty()) {
                    AppHelper.showMessage(this, "All store information fields are required");
                    return false;
                }
            }
        }

        // Required entry fields depend on the prefix. A code matching none of the checks below,
        // OSP among them, goes straight to the picture check.
        if (mStore.getStoreCode().startsWith("SP")) { // SP
            // SP requires the VM name plus seven counts, but not printer range.
            if (vmName.getText().toString().isEmpty() ||
                    poster.getText().toString().isEmpty() ||
                    peglock.getText().toString().isEmpty() ||
                    tentCard.getText().toString().isEmpty() ||
                    dangler.getText().toString().isEmpty() ||
                    leaflet.getText().toString().isEmpty() ||
                    poster_toner.getText().toString().isEmpty() ||
                    compatibility_booklet.getText().toString().isEmpty()) {
                AppHelper.showMessage(this, "All vm text fields are required");
                return false;
            }
        } else if (mStore.getStoreCode().startsWith("PNT")) { // PNT
            // PNT requires dangler, leaflet and printer range.
            if (dangler.getText().toString().isEmpty() ||
                    leaflet.getText().toString().isEmpty() ||
                    printer_range.getText().toString().isEmpty()) {
                AppHelper.showMessage(this, "All vm text fields are required");
                return false;
            }
        } else if (mStore.getStoreCode().startsWith("PC")) { // PC
            if (poster.getText().toString().isEmpty() ||
                    tentCard.getText().toString().isEmpty() ||
                    dangler.getText().toString().isEmpty() ||
                    leaflet.getText().toString().isEmpty()) {
                AppHelper.showMessage(this, "All vm text fields are required");
                return false;
            }
        } else if (mStore.getStoreCode().startsWith("PP") || mStore.getStoreCode().startsWith("IGL")) { // PP / IGL
            // PP and IGL require the deployment date and all agency and contact fields. The date
            // can only be filled through the picker.
            if (deployment_date.getText().toString().isEmpty() ||
                    contact_person2.getText().toString().isEmpty() ||
                    contact_number.getText().toString().isEmpty() ||
                    agency_person.getText().toString().isEmpty() ||
                    phone_no.getText().toString().isEmpty() ||
                    standee_deployed.getText().toString().isEmpty()) {
                AppHelper.showMessage(this, "All vm text fields are required");
                return false;
            }
        } else if (mStore.getStoreCode().startsWith("RYZ")) { // Ryze
            // RYZ requires poster, dangler, leaflet and both ear cap counts.
            if (poster.getText().toString().isEmpty() ||
                    dangler.getText().toString().isEmpty() ||
                    leaflet.getText().toString().isEmpty() ||
                    ear_cao_ryze.getText().toString().isEmpty() ||
                    ear_cap_envy.getText().toString().isEmpty()) {
                AppHelper.showMessage(this, "All vm text fields are required");
                return false;
            }
        } else if (mStore.getStoreCode().startsWith("BTS")) { // BTS
            // BTS requires the two relabelled fields as well as poster, dangler and leaflet.
            if (poster.getText().toString().isEmpty() ||
                    dangler.getText().toString().isEmpty() ||
                    leaflet.getText().toString().isEmpty() ||
                    poster_toner.getText().toString().isEmpty() ||
                    compatibility_booklet.getText().toString().isEmpty()) {
                AppHelper.showMessage(this, "All vm text fields are required");
                return false;
            }
        } else if (mStore.getStoreCode().startsWith("PRT")) { // PRT
            // PRT requires the three relabelled fields, under their original names.
            if (poster.getText().toString().isEmpty() ||
                    leaflet.getText().toString().isEmpty() ||
                    dangler.getText().toString().isEmpty()) {
                AppHelper.showMessage(this, "All vm text fields are required");
                return false;
            }
        }

        // A missing key reads as false, so both required pictures must have been captured at least
        // once.
        if (clickedImages.get(R.id.pic_store_front) && clickedImages.get(R.id.pic_format)) {
            // The size counts every captured view, including the two required ones. For example,
            // front, format and vm1 give 3 and are rejected, while adding vm4 gives 4 and passes.
            if (clickedImages.size() < 4) {
                AppHelper.showMessage(this, "At least 2 VM pictures are required");
                return false;
            }
        } else {
            AppHelper.showMessage(this, "Store front & pic format pictures are required");
            return false;
        }

        return true;
    }
}
