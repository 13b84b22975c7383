/*
 * Stand-in for Firebase Performance Monitoring, a remote service that isn't served here. It
 * measures nothing: it logs whether collection was enabled.
 */
package com.google.firebase.perf;

import android.util.Log;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        Log.i("FirebasePerformance", "Performance collection enabled: " + enabled);
    }
}
