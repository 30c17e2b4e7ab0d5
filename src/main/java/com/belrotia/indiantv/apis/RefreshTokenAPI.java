package com.belrotia.indiantv.apis;

import com.belrotia.indiantv.models.refreshtokenresponsemodels.RefreshTokenResponsePojo;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Refresh-token endpoint; all credentials travel as query parameters rather than in a body.
 */
public interface RefreshTokenAPI {

    /**
     * Called only from getRefreshToken in BaseActivity and BaseFragment, which always pass
     * "refresh_token" as the grant type.
     */
    @POST("token/")
    Observable<Response<RefreshTokenResponsePojo>> getNewRefreshToken(
            @Query("grant_type") String grant_type,
            @Query("client_id") String client_id,
            @Query("client_secret") String client_secret,
            @Query("refresh_token") String refresh_token);

}
