/*
 * About screen built on the shared title bar, showing only the back icon and the title text. It
 * fills in the title and a fixed version label, and closes when back is tapped.
 */
package com.milerio.cleaner.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvVersion;
    private TextView mTvRight;
    private TextView mTvLeft;
    private TextView mTvTitle;
    private ImageView mIvBack;

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mTvLeft = findViewById(R.id.tv_text_left);
        mTvTitle = findViewById(R.id.tv_text_title);
        mTvRight = findViewById(R.id.tv_text_right);
        // The shared title bar layout carries left and right texts that this screen does not use.
        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        mTvTitle.setText(getString(R.string.about_us));
        mTvVersion = findViewById(R.id.tv_version);
        // The version text is a literal, not read from the package info, so it changes only when
        // this line is edited.
        mTvVersion.setText("1.0.3");
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }
}
