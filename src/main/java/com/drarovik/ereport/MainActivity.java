package com.drarovik.ereport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.drarovik.ereport.helper.ApiUrlHelper;
import com.drarovik.ereport.helper.AppHelper;
import com.drarovik.ereport.model.ApiResponse;
import com.drarovik.ereport.model.Store;
import com.drarovik.ereport.network.EndPoints;
import com.drarovik.ereport.network.HttpManager;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Entry screen reached from the splash. Looks up a store by the typed code and, on success, shows
 * ConfirmDialog with the returned Store.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, retrofit2.Callback<ApiResponse> {
    private static final String TAG = MainActivity.class.getSimpleName();
    private EditText storeCode;
    private Button btn_verify;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        storeCode = findViewById(R.id.storeCode);
        btn_verify = findViewById(R.id.btn_verify);
        btn_verify.setOnClickListener(this);

        progressDialog = AppHelper.setupDialog(this, "Fetching store details");

        // Set version name

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            TextView appVersion = findViewById(R.id.appVersion);
            appVersion.append(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView privacyPolicy = findViewById(R.id.privacyPolicy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://app.example/privacy_policy/"));
                startActivity(i);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_verify) {
            String store_code = storeCode.getText().toString();


            // The host is chosen on every tap, before the empty check. The prefix test ignores
            // case, so "pep1" also selects the demo host. An empty code always falls to the live
            // host.
            if (store_code.toUpperCase().startsWith("PEP")){
                // demo
                ApiUrlHelper.setHost(getString(R.string.demo_host));
            } else {
                // live
                ApiUrlHelper.setHost(getString(R.string.live_host));
            }

            Log.d(TAG, "API HOST SET TO " + ApiUrlHelper.getHost());


            // The identity is stored before validation, so an empty code is recorded as the
            // identity too.
            AppHelper.setIdentity(store_code);

            if (store_code.isEmpty()) {
                AppHelper.showMessage(this, getString(R.string.validate_store_code_text));
            } else {
                // When makeCall returns null, nothing is sent and no progress dialog is shown, so
                // there is nothing to dismiss.
                Retrofit apiAdapter = HttpManager.makeCall(this);
                if (apiAdapter != null) {
                    progressDialog.show();
                    EndPoints mApi = apiAdapter.create(EndPoints.class);
                    mApi.findStore(new FormBody.Builder().add("store_code", store_code).build()).enqueue(this);
                }
            }
        }
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

        // Retrofit leaves body() null for non-2xx replies, so server errors land in the else
        // branch with the raw response logged.
        ApiResponse resource = response.body();
        if (resource != null) {
            if (resource.getStatus().equals("success")) {
                // Expects data to hold at least one entry and uses only the first. The Gson round
                // trip turns that generic entry into a Store.
                String responseString = new Gson().toJson(resource.getData().get(0));
                Store data = new Gson().fromJson(responseString, Store.class);
                ConfirmDialog confirmDialog = new ConfirmDialog(this, data);
                confirmDialog.show();
                // Called after show(), so the full-width size is applied to a window that already
                // exists.
                confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                AppHelper.showMessage(this, resource.getMessage());
            }
        } else {
            Log.d(TAG, "ApiResponse is null");
            Crashlytics.log(Log.ERROR, TAG, "response -> " + response.raw());
            Crashlytics.logException(new Throwable("ApiResponse is null"));
            AppHelper.showMessage(this, "Something went wrong!");
        }

        // Reached on every branch, so the progress dialog closes whatever the outcome.
        AppHelper.dismissDialog(progressDialog);
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        Log.d(TAG, "HttpCallFailedReason -> " + t.getMessage());
        Crashlytics.log(Log.ERROR, TAG, "HttpCall Failed reason " + t.getMessage());
        Crashlytics.logException(t);
        AppHelper.dismissDialog(progressDialog);
        AppHelper.showMessage(this, "Something went wrong!");
    }
}
