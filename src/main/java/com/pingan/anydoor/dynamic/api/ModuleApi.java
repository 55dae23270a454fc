/*
 * Retrofit interface for one POST call: the full URL is given at call time, the params go as query
 * parameters, and the reply is read as BaseModel.
 */
package com.pingan.anydoor.dynamic.api;

import com.pingan.anydoor.dynamic.model.BaseModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ModuleApi {

    @POST
    Call<BaseModel> postToUrl(
            @Url String url,
            @QueryMap Map<String,String> params
    );

}
