package com.gartario.jinse.base;

/**
 * What every presenter may ask of its screen: loading state and error messages.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void onError(String msg);
}
