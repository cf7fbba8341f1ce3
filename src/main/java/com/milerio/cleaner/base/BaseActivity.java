package com.milerio.cleaner.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets the content view from getLayout(), then calls initView() and initListener().
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initListener();
}
