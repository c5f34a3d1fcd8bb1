/*
 * Retrofit endpoint set where the relative URL comes in per call through an encoded path, so
 * slashes and escapes in it reach the request unchanged. Methods differ in how they send data (a
 * single data field, a field map, a query map or a raw RequestBody) and in the result: a raw
 * ResponseBody, or an ApiDataEntity or JsonObject converted by the client's converter.
 */
package com.norvario.network;

import com.google.gson.JsonObject;
import com.norvario.network.api.ApiDataEntity;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

import rx.Observable;

public interface ApiService {
	@FormUrlEncoded
	@POST("/KDJK_api/app/v1/user/testJson")
	Observable<JsonObject> test(@Field("data") String data);

	/**
	 * The data value is marked encoded, so it must already be form-encoded by the caller.
	 */
	@FormUrlEncoded
	@POST("{url}")
	Observable<ResponseBody> post(@Path(value = "url", encoded = true) String url,
								  @Field(value = "data", encoded = true) String data);
	@FormUrlEncoded
	@POST("{url}")
	Observable<ResponseBody> post(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> params);

	@FormUrlEncoded
	@POST("{url}")
	Observable<ApiDataEntity> postData(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, Object> params);


	@GET("{url}")
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
	Observable<ApiDataEntity> getData(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> params);

	/**
	 * Sends no body; only the header marks it as JSON.
	 */
	@Headers("Content-Type: application/json; charset=UTF-8")
	@POST("{url}")
	Observable<ResponseBody> post(@Path(value = "url", encoded = true) String url);

	@GET("{url}")
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
	Observable<ResponseBody> get(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, Object> params);

	@GET("{url}")
	@Headers("Content-Type: application/x-www-form-urlencoded; charset=UTF-8")
	Observable<ResponseBody> get(@Path(value = "url", encoded = true) String url);

	/**
	 * The body goes out as given, so the content type and any multipart boundary come from the
	 * caller's RequestBody.
	 */
	@POST("{url}")
	Observable<ResponseBody> upload(@Path(value = "url", encoded = true) String url, @Body RequestBody body);

	@POST("{url}")
	Observable<ApiDataEntity> uploadFile(@Path(value = "url", encoded = true) String url, @Body RequestBody body);

	@GET("{url}")
	@Streaming
	Observable<ResponseBody> download(@Path(value = "url", encoded = true) String url);
}
