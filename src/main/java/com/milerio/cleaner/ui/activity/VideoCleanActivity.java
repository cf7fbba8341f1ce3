package com.milerio.cleaner.ui.activity;

import android.widget.TextView;

import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;

public class VideoCleanActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_photo_clean;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_text_title)).setText(getString(R.string.video_management));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
