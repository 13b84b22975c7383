/*
 * Keeps the API host in static state and derives baseUrl from it, so every caller reads the same
 * address; setHost keeps the two in step.
 */
package com.drarovik.ereport.helper;

import android.util.Log;

public class ApiUrlHelper {

    private static final String TAG = ApiUrlHelper.class.getSimpleName();

    public static final String IP = "203.0.113.10";
    private static String host;
    public static String baseUrl;

    public static String getHost() {
        return host;
    }

    public static void setHost(String host) {
        ApiUrlHelper.host = host;
        updateBaseUrl();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void updateBaseUrl() {
        baseUrl = getHost() + "/api/";
        Log.d(TAG, "Currently set baseUrl - " + baseUrl);
    }

}
