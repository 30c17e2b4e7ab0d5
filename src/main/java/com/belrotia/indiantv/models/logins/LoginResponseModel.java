package com.belrotia.indiantv.models.logins;

/**
 * Login response; its payload sits under the "result" key that Result maps.
 */
public class LoginResponseModel extends Result {

}
