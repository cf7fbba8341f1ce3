package com.milerio.cleaner.ui.activity;

import android.app.ActivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.milerio.cleaner.App;
import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;
import com.milerio.cleaner.bean.GarbageData;
import com.milerio.cleaner.utils.FileUtils;
import com.milerio.cleaner.utils.FormatUtil;
import com.milerio.cleaner.utils.PreferencesManager;

import java.io.File;
import java.util.List;

/**
 * Removes every selected item and shows the amount cleaned, which App.cleanedSize hands to the
 * home screen for today's total.
 */
public class CleaningActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_cleaning;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_text_title)).setText(getString(R.string.cleaned));
        Bundle bundle = getIntent().getExtras();
        List<GarbageData> garbageData = bundle.getParcelableArrayList("garbage");
        // An app's external cache folder, found as the scan finds it: the path of this app's own
        // up to "/data/", then the package.
        String cachePath = getExternalCacheDir().getAbsolutePath();
        String dataPath = cachePath.substring(0, cachePath.indexOf("/data/") + 6);
        for (GarbageData data : garbageData) {
            for (GarbageData.GarbageDetailData detailData : data.getList()) {
                if (!detailData.isSelected()) {
                    continue;
                }
                switch (detailData.getType()) {
                    case 0:
                        FileUtils.deleteFile(new File(dataPath + detailData.getItemName() + "/cache"));
                        break;
                    case 3:
                        // Stops the apps that the scan found running and starts the scan's cool-down.
                        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                        for (String packageName : ((App) getApplication()).getRunningPackageName()) {
                            activityManager.killBackgroundProcesses(packageName);
                        }
                        PreferencesManager.getInstance().setLastCleanedMemCacheTime(System.currentTimeMillis());
                        break;
                    default:
                        FileUtils.deleteFile(new File(detailData.getPath()));
                }
            }
        }
        App.cleanedSize = bundle.getLong("garbage_size");
        ((TextView) findViewById(R.id.tv_cleaned_size)).setText(FormatUtil.formatFileSize(App.cleanedSize));
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
