package com.drarovik.ereport;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.drarovik.ereport.helper.AppHelper;
import com.drarovik.ereport.helper.CameraHelper;
import com.drarovik.ereport.location.LocationManager;
import com.drarovik.ereport.model.ApiResponse;
import com.drarovik.ereport.model.Store;
import com.drarovik.ereport.network.EndPoints;
import com.drarovik.ereport.network.HttpManager;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Submits the chosen reason, the last known location and up to two photos for a store where the
 * work was not done.
 */
public class  MerchandisingNotAllowedActivity extends AppCompatActivity implements View.OnClickListener, retrofit2.Callback<ApiResponse>, LocationManager.LocationUpdates {

    private static final String TAG = MerchandisingNotAllowedActivity.class.getSimpleName();
    /**
     * Static, but reassigned in each onCreate. Image files are found by appending a stored file
     * name to this path.
     */
    private static String PATH_DATA_DIR;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.pic_store_front)
    ImageView picStoreFront;
    @BindView(R.id.other_pic)
    ImageView otherPic;

    private ProgressDialog progressDialog;
    private ImageView clickedImageView;
    /**
     * Maps a view id to the name of the compressed photo taken for that view. A view with no entry
     * sends no photo.
     */
    private SparseArray<String> clickedImageViews;
    private SparseBooleanArray clickedImages;
    /**
     * Stays null when fine location isn't granted, and latitude and longitude are then sent as
     * empty strings. Slot 0 holds latitude and slot 1 longitude; both read 0.0 until the first
     * update arrives.
     */
    private double[] mLocation;
    private LocationManager mLocationManager;
    private Store mStore;

    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandising_not_allowed);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            reason = intent.getStringExtra("reason");
            // Expects a "store" parcelable extra whenever an intent is present; mStore.getId() is
            // read on submit.
            mStore = intent.getExtras().getParcelable("store");
        }

        if (AppHelper.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationManager = new LocationManager(MerchandisingNotAllowedActivity.this, this);
            mLocationManager.startLocationUpdates();
            mLocationManager.registerLocationUpdates();
            mLocation = new double[2];
        }
        picStoreFront.setOnClickListener(this);
        otherPic.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        progressDialog = AppHelper.setupDialog(this, "Uploading");

        clickedImages = new SparseBooleanArray(2);
        clickedImageViews = new SparseArray<>(2);

        PATH_DATA_DIR = CameraHelper.getFilesCompressDirPath(MerchandisingNotAllowedActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Updates still run when the screen closes before the first fix arrives.
        if (mLocationManager != null) {
            mLocationManager.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.pic_store_front) {
            // The target view is remembered before the camera opens. The result goes into
            // whichever view was tapped last.
            clickedImageView = picStoreFront;
            launchCameraIntent();

        } else if (i == R.id.other_pic) {
            clickedImageView = otherPic;
            launchCameraIntent();

        } else if (i == R.id.submitBtn) {
            Retrofit mApiAdapter = HttpManager.makeCall(MerchandisingNotAllowedActivity.this);

            if (mApiAdapter != null) {

                progressDialog.show();

                EndPoints mApi = mApiAdapter.create(EndPoints.class);

                MultipartBody.Builder multipartBody = new MultipartBody.Builder();
                multipartBody.setType(MultipartBody.FORM);

                // Optional parts are simply left out. A missing photo sends no part at all rather
                // than an empty one.
                multipartBody.addFormDataPart("work_data_id", mStore.getId());
                multipartBody.addFormDataPart("reason", reason);
                multipartBody.addFormDataPart("latitude", mLocation != null ? String.valueOf(mLocation[0]) : "");
                multipartBody.addFormDataPart("longitude", mLocation != null ? String.valueOf(mLocation[1]) : "");
                if (getImageName(picStoreFront.getId()) != null) {
                    // Field names matter to the server: the store-front photo is sent as
                    // "pic_store_front" and the other photo as "pic_vm_1".
                    multipartBody.addFormDataPart("pic_store_front", getImageName(picStoreFront.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(picStoreFront.getId()))));
                }
                if (getImageName(otherPic.getId()) != null) {
                    multipartBody.addFormDataPart("pic_vm_1", getImageName(otherPic.getId()),
                            RequestBody.create(MediaType.parse("image/jpg"), new File(PATH_DATA_DIR + getImageName(otherPic.getId()))));
                }
                mApi.workNotDone(multipartBody.build()).enqueue(MerchandisingNotAllowedActivity.this);
            }
        }
    }

    private void launchCameraIntent() {
        CameraHelper.onLaunchCamera(this);
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

        ApiResponse resource = response.body();

        if (resource != null) {
            if (resource.getStatus().equals("success")) {

                // Compressed files are deleted only after a successful upload, so a failed attempt
                // can be resubmitted with the same photos.
                AppHelper.deleteFiles(MerchandisingNotAllowedActivity.this);
                AppHelper.dismissDialog(progressDialog);
                AppHelper.successRestartProcess(this);
            } else {
                AppHelper.showMessage(this, resource.getMessage());
            }
        } else {
            Log.d(TAG, "ApiResponse is null");
            Crashlytics.log(Log.ERROR, TAG, "response -> " + response.raw());
            Crashlytics.logException(new Throwable("ApiResponse is null"));
            AppHelper.showMessage(MerchandisingNotAllowedActivity.this, "Something went wrong!");
        }
        AppHelper.dismissDialog(progressDialog);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Log.d(TAG, "HttpCallFailedReason -> " + t.getMessage());
        Crashlytics.log(Log.ERROR, TAG, "HttpCall Failed reason " + t.getMessage());
        Crashlytics.logException(t);
        AppHelper.dismissDialog(progressDialog);
        AppHelper.showMessage(MerchandisingNotAllowedActivity.this, "Something went wrong!");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only RESULT_OK is handled. A cancelled capture leaves the view and its stored name
            // unchanged.
            case CameraHelper.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        try {
                            File compressedImage = CameraHelper.getCompressed(this, CameraHelper.currentPhotoPath);
                            if (compressedImage != null && clickedImageView != null) {
                                Log.d(TAG, "compressedImage -> " + compressedImage.getAbsolutePath());
                                Glide.with(this).load(compressedImage).into(clickedImageView);
                                int id = clickedImageView.getId();
                                // Retaking a photo for the same view replaces the earlier file
                                // name, so only the latest capture is uploaded.
                                clickedImageViews.put(id, compressedImage.getName());
                                clickedImages.put(id, true);
                            }
                        } catch (IOException e) {
                            Log.d(TAG, "Error getting captured file -> " + e.getMessage());
                            Crashlytics.logException(e);
                            AppHelper.showMessage(MerchandisingNotAllowedActivity.this, "Error capturing image. Try again later!");
                        }
                        break;
                }
                break;
            // If location settings are refused, the screen is left, because the submission relies
            // on coordinates.
            case LocationManager.REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_CANCELED:
                        Toast.makeText(MerchandisingNotAllowedActivity.this, "Please turn on  location settings to continue", Toast.LENGTH_LONG).show();
                        onBackPressed();
                        break;
                }
                break;
        }
    }

    /**
     * Returns null for a view with no captured photo.
     */
    private String getImageName(int id) {
        return clickedImageViews.get(id);
    }

    @Override
    public void onLocationUpdate(Location location) {

        mLocation[0] = location.getLatitude();
        mLocation[1] = location.getLongitude();
    }
}
