package com.gartario.jinse.base;

import io.reactivex.functions.Consumer;

/**
 * Holds the view and supplies the shared handler for transport errors.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    protected V mView;

    public BasePresenterImpl(V view) {
        this.mView = view;
    }

    @Override
    public void start() {
    }

    /**
     * Network or parse failure: the loading state ends and the message goes to the view.
     */
    protected Consumer<Throwable> getNetWorkErrorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                mView.hideLoading();
                mView.onError(throwable.getMessage());
            }
        };
    }
}
