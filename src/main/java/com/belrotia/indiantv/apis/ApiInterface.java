/*
 * Declares the Retrofit endpoints the app calls, with paths relative to the base URL of the
 * Retrofit instance that creates it. Each returns an RxJava Observable of the full Response, so
 * callers can read the HTTP status as well as the body.
 */
package com.belrotia.indiantv.apis;

import com.belrotia.indiantv.models.logins.LoginRequestModel;
import com.belrotia.indiantv.models.logins.LoginResponseModel;
import com.belrotia.indiantv.models.news.LogsPostBody;
import com.belrotia.indiantv.models.news.NewsUpdateResponse;
import com.belrotia.indiantv.models.previousmatches.PreviousMatchesResModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("user/login")
    Observable<Response<LoginResponseModel>> hitLoginApi(@Body LoginRequestModel loginRequestModel);

    /**
     * The Authorization header takes the full value, such as the "Bearer " string built by
     * BaseActivity.getAccesstoken. The query parameter named query carries message_type, and page
     * selects the page of results.
     */
    @GET("venue/mymatch/")
    @Headers({"content-type:application/json"})
    Observable<Response<PreviousMatchesResModel>> getPreviousMatches(
            @Header("Authorization") String accessToken,
            @Query("query") String message_type,
            @Query("page") int page_no);

    @GET("details/")
    Observable<Response<List<NewsUpdateResponse>>> getUpdateList(
            @Query("screen") String screen,
            @Query("country") String country);

    @POST("logs/")
    Observable<Response<NewsUpdateResponse>> postLog(
            @Body LogsPostBody logsPostBody);
}
