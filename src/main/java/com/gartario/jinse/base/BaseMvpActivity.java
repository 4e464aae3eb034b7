package com.gartario.jinse.base;

import android.os.Bundle;

/**
 * BaseActivity with a presenter: it is created before the layout and started once the screen is
 * bound and laid out.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPresenter();
        super.onCreate(savedInstanceState);
        mPresenter.start();
    }

    protected abstract void setPresenter();
}
