/*
 * Declares a Retrofit POST whose full URL is given per call, with parameters sent as a query map.
 */
package com.pingan.anydoor.library.hfcache.network;

import com.pingan.anydoor.library.hfcache.model.Manifest2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ManifestService {

    @POST
    Call<Manifest2> requestManifest(@Url String url, @QueryMap Map<String, String> params);

}
