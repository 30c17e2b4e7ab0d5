/*
 * Holds the fields Gson reads from a login's result object: the access and refresh tokens, their
 * lifetime, and the client id and secret. HomeActivity.onSuccess copies each of them into shared
 * preferences.
 */
package com.belrotia.indiantv.models.logins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The tokens and client credentials of a login.
 */
public class Result_ implements Serializable
{

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;
    /**
     * Lifetime in seconds, which the expiry checks compare with elapsed epoch seconds.
     */
    @SerializedName("expires_in")
    @Expose
    private Integer expiresIn;
    @SerializedName("client_id")
    @Expose
    private String clientId;
    @SerializedName("client_secret")
    @Expose
    private String clientSecret;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

}
