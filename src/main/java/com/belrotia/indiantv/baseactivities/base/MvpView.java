/*
 * Callbacks a view implements so a presenter can toggle loading and report no connection.
 */
package com.belrotia.indiantv.baseactivities.base;

public interface MvpView {

    void showLoading();

    void hideLoading();

    void noInternetConnection();


}
