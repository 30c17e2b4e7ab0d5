/*
 * Reads the new access token, refresh token and lifetime that a refresh-token call returns. Unlike
 * a login's result, it has no client id or secret fields.
 */
package com.belrotia.indiantv.models.refreshtokenresponsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the refresh-token response.
 */
public class RefreshTokenResponsePojo {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

}
