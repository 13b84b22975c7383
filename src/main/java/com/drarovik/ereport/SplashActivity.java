package com.drarovik.ereport;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.drarovik.ereport.helper.AppHelper;
import com.master.permissionhelper.PermissionHelper;

import io.fabric.sdk.android.Fabric;

/**
 * Starts crash and analytics reporting, then blocks on the storage and location permissions before
 * opening MainActivity.
 */
public class SplashActivity extends Activity implements PermissionHelper.PermissionCallback {

    private static final String TAG = SplashActivity.class.getSimpleName();

    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialised first, so logging from later screens has a live Crashlytics instance.
        Fabric.with(this, new Crashlytics());
        Crashlytics.setUserIdentifier("");

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        final FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();
        firebasePerformance.setPerformanceCollectionEnabled(true);

        permissionHelper = new PermissionHelper(this, new String[]
                {

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, 100);

        permissionHelper.request(this);
    }

    /**
     * Results must be forwarded, or the helper never calls back and the splash never moves on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onIndividualPermissionGranted(String[] grantedPermission) {

        Log.d(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
    }

    /**
     * Denial shows a message and stays on the splash. No new request is made from here.
     */
    @Override
    public void onPermissionDenied() {
        Log.d(TAG, "onPermissionDenied() called");
        AppHelper.showMessage(this, "App require all permission to work");
    }

    @Override
    public void onPermissionDeniedBySystem() {
        Log.d(TAG, "onPermissionDeniedBySystem() called");

        AppHelper.showMessage(this, "App require all permission to work");
    }

    @Override
    public void onPermissionGranted() {
        Log.d(TAG, "onPermissionGranted() called");
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
