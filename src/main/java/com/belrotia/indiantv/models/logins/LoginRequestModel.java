/*
 * Carries the username and password of a login, serialized under the keys username and password.
 * They are filled only through setters, as nothing reads them back.
 */
package com.belrotia.indiantv.models.logins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the login request.
 */
public class LoginRequestModel {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
