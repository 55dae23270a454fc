/*
 * Sets the order of creation for MVP screens: onCreate picks a theme by API level, then calls
 * createView, createPresenter, initView, initEvent and enterAnim in turn. onDestroy detaches the
 * presenter.
 */
package com.pingan.anydoor.hybird.activity;

import android.os.Build;
import android.os.Bundle;

import com.pingan.anydoor.h5container.R;
import com.pingan.anydoor.hybird.presenter.BasePresenter;
import com.pingan.anydoor.library.hflog.Logger;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements MvpView<P>{

    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("BaseMvpActivity", "onCreate");
        // setTheme has to run before super.onCreate and before any content view is set for the
        // theme to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setTheme(R.style.CacheWebViewThemeForFalse);
        } else {
            setTheme(R.style.CacheWebViewThemeForTrue);
        }

        super.onCreate(savedInstanceState);
        createView(savedInstanceState);
        mPresenter = createPresenter();
        initView();
        initEvent();
        enterAnim();
    }


    protected abstract void createView(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void enterAnim();

    /**
     * The default provides no presenter; subclasses override it, and onDestroy skips detachView
     * while it is null.
     */
    public P createPresenter() {
        return null;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

}
