/*
 * Retrofit service for POSTs to a full URL given by the caller, each returning a String. One sends
 * a single prepared body, and the other sends a multipart form of named fields plus file parts.
 */
package com.valmeza.android.utils.network;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface MultiPartService {
    @POST
    Call<String> postRequestService(@Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Call<String> multiPartService(@Url String url, @PartMap HashMap<String, RequestBody> partMap, @Part List<MultipartBody.Part> files);
}
