/*
 * Retrofit service in which every call takes its full target URL at call time through @Url, so no
 * path is fixed here. The first four calls send their map as query parameters, while
 * sendPostRequest sends it as a form-encoded body.
 */
package com.pingan.anydoor.sdk.common.http;

import com.pingan.anydoor.sdk.module.bizmsg.model.CommonBusiMessage;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IAnydoorNetApi {
	
	@POST
	Call<String> checkLoginStatus(@Url String url, @QueryMap Map<String, String> params);
	
	@POST
	Call<String> getPersonalInfo(@Url String url, @QueryMap Map<String, String> params);
	
	@POST
	Call<String> getPluginList(@Url String url, @QueryMap Map<String, String> params);
	
	/**
	 * This is the only call whose response type is a model object rather than String.
	 */
	@POST
	Call<CommonBusiMessage> getCombizData(@Url String url, @QueryMap Map<String, String> params);

	/**
	 * 以表单方式发送POST请求
	 */
	@FormUrlEncoded
    @POST
    Call<String> sendPostRequest(@Url String url, @FieldMap Map<String, String> params);
	
}
