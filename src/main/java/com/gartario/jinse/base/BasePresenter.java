package com.gartario.jinse.base;

/**
 * Presenter started by BaseMvpActivity once the screen is laid out.
 */
public interface BasePresenter {

    void start();
}
