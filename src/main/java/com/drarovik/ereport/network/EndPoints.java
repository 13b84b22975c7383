package com.drarovik.ereport.network;

import com.drarovik.ereport.model.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The API server's endpoints, relative to ApiUrlHelper.getBaseUrl().
 */
public interface EndPoints {

    /** Looks a store up by the form field store_code. */
    @POST("find_store")
    Call<ApiResponse> findStore(@Body RequestBody body);

    /** Uploads a merchandising report as a multipart form. */
    @POST("work_data")
    Call<ApiResponse> workData(@Body RequestBody body);

    /** Uploads why merchandising was not allowed as a multipart form. */
    @POST("work_not_done")
    Call<ApiResponse> workNotDone(@Body RequestBody body);
}
