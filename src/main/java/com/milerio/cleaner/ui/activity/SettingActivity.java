/*
 * A settings screen with a title, a back button that closes it, and an entry that opens
 * AboutActivity.
 */
package com.milerio.cleaner.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_text_title)).setText(getString(R.string.settings));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Opens the about screen on top of this one, so going back from it returns here.
        findViewById(R.id.tv_about_us).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
    }
}
