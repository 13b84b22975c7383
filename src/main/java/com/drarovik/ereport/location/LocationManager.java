/*
 * Obtains a single high-accuracy location fix from the fused location provider and hands it to a
 * listener. startLocationUpdates lazily builds the client and request, then checks the device's
 * location settings. On success it registers this object for updates. On a resolvable failure it
 * opens the system settings dialog, and the activity's result handler must then call
 * registerLocationUpdates itself. Fixes arrive in onLocationResult, which forwards them and
 * unregisters.
 */
package com.drarovik.ereport.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Serves as its own LocationCallback. It delivers a location fix to the listener and then stops
 * updates. An activity closed before the first fix stops them itself.
 */
public class LocationManager extends LocationCallback {

    private static final String TAG = LocationManager.class.getSimpleName();
    private Activity mActivity;
    /**
     * The activity's onActivityResult must match this code and call registerLocationUpdates if the
     * user enabled location.
     */
    public static final int REQUEST_CHECK_SETTINGS = 334;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;

    private LocationUpdates listener;

    public LocationManager(Activity activity, LocationUpdates listener) {
        this.mActivity = activity;
        this.listener = listener;
    }

    public void startLocationUpdates() {
        // The client is created before the settings check finishes, so any later call does
        // nothing. This holds even after the user declined the settings dialog.
        if (mFusedLocationClient == null) {
            // Constructing a fusedlocationproviderclient
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mActivity);

            mLocationRequest = LocationRequest.create();
            // Requests a fix every second and accepts one as often as every 100 ms.
            mLocationRequest.setInterval(1000);
            mLocationRequest.setFastestInterval(100);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            builder.addLocationRequest(mLocationRequest);
            LocationSettingsRequest locationSettingsRequest = builder.build();

            SettingsClient settingsClient = LocationServices.getSettingsClient(mActivity);
            Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);

            // Listeners registered with an Activity are removed when that activity stops, so a
            // late result does not reach a stopped screen.
            task.addOnSuccessListener(mActivity, new OnSuccessListener<LocationSettingsResponse>() {
                @SuppressLint("MissingPermission")
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    Log.d(TAG, "Requested GPS settings already enabled");
                    registerLocationUpdates();
                }
            });

            task.addOnFailureListener(mActivity, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failures that cannot be resolved register nothing, so the listener never
                    // receives a fix.
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(mActivity, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sie) {
                            Log.d(TAG, "Error showing location settings dialog -> " + sie.getMessage());
                        }
                    }
                }
            });
        }
    }

    public void registerLocationUpdates() {
        // Needs location permission at runtime. A null Looper delivers callbacks on the calling
        // thread's looper, so call this from a thread that has one, such as the main thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, this, null);
        Log.d(TAG, "Registered for Location updates");
    }

    public void stopLocationUpdates() {
        // Requires startLocationUpdates to have run first; otherwise the client is still null.
        mFusedLocationClient.removeLocationUpdates(this);
        Log.d(TAG, "Location updates stopped");
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        if (locationResult == null) {
            Log.d(TAG, "Current Location is null");
            return;
        }
        // Every location in a batch reaches the listener, even though stopLocationUpdates is
        // called after the first, so a batch of three makes three callbacks and three stop calls.
        for (Location location : locationResult.getLocations()) {
            Log.d(TAG, "Current Latitude - " + location.getLatitude());
            Log.d(TAG, "Current Longitude - " + location.getLongitude());
            listener.onLocationUpdate(location);
            stopLocationUpdates();
        }
    }

    /**
     * Implemented by the caller to receive each delivered fix; it is called on the thread that
     * delivers the location callbacks.
     */
    public interface LocationUpdates {
        void onLocationUpdate(Location location);
    }
}
