package com.drarovik.ereport.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarovik.ereport.helper.ApiUrlHelper;
import com.drarovik.ereport.helper.AppHelper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Returns a Retrofit on the current base URL, or null, after telling the user, when the device
     * has no network connection. The context must be an Activity, as AppHelper.showMessage needs.
     */
    public static Retrofit makeCall(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            AppHelper.showMessage(context, "No internet connection");
            return null;
        }
        return new Retrofit.Builder()
                .baseUrl(ApiUrlHelper.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
