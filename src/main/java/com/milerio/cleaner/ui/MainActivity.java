/*
 * Shows the home screen of a junk cleaner, scans the device for junk in four stages, and loads the
 * phone's contacts for the contact manager screen. After a permission check, the scan runs cache,
 * uninstall residue, ad and log files, then memory, each stage on a new thread started by the one
 * before it. Every stage adds to the shared totalGarbage and to one of four GarbageData buckets,
 * and posts Handler messages so the main thread updates the size text. When the memory stage ends
 * it stops the rotating animation, and the animation's end callback switches the screen to either
 * the result view or the "phone is clean" view.
 */
package com.milerio.cleaner.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.milerio.cleaner.App;
import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;
import com.milerio.cleaner.base.BaseDialog;
import com.milerio.cleaner.base.Constants;
import com.milerio.cleaner.bean.ContactData;
import com.milerio.cleaner.bean.GarbageData;
import com.milerio.cleaner.database.filedb.AppModel;
import com.milerio.cleaner.database.filedb.AppModel_Table;
import com.milerio.cleaner.database.filedb.CustomModel;
import com.milerio.cleaner.database.filedb.PackageModel;
import com.milerio.cleaner.database.filedb.PackageModel_Table;
import com.milerio.cleaner.database.filedb.WhiteListModel;
import com.milerio.cleaner.task.UpdateMediaDBRun;
import com.milerio.cleaner.ui.activity.CleanDetailActivity;
import com.milerio.cleaner.ui.activity.CleaningActivity;
import com.milerio.cleaner.ui.activity.ContactManageActivity;
import com.milerio.cleaner.ui.activity.PhotoCleanActivity;
import com.milerio.cleaner.ui.activity.SettingActivity;
import com.milerio.cleaner.ui.activity.VideoCleanActivity;
import com.milerio.cleaner.utils.CleanUtils;
import com.milerio.cleaner.utils.CommonUtils;
import com.milerio.cleaner.utils.DateUtil;
import com.milerio.cleaner.utils.DirectorySizeDetector;
import com.milerio.cleaner.utils.FileUtils;
import com.milerio.cleaner.utils.FormatUtil;
import com.milerio.cleaner.utils.PreferencesManager;
import com.milerio.cleaner.utils.ScreenUtils;
import com.milerio.proxyplugin.zhihouSDK;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.raizlabs.android.dbflow.sql.language.Join;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Home activity that runs the junk scan, shows its running total and final state, and passes the
 * collected results to the cleaning, detail and contact screens.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRlContactManage;
    private Context mContext;
    private PackageManager mPackageManager;
    /**
     * Running sum in bytes over all four scan stages; worker threads add to it and message 1 shows
     * it.
     */
    private long totalGarbage = 0;
    private ActivityManager mActivityManager;
    /**
     * Four buckets indexed by stage: 0 cache, 1 uninstall residue, 2 ad/log files, 3 memory; the
     * scan code uses these fixed indexes.
     */
    private List<GarbageData> mGarbageData;
    /**
     * Spinning ring shown while scanning; it is created in startScanGarbage and cancelled by
     * message 2, so message 2 must not arrive before a scan has started.
     */
    private ObjectAnimator mRotate;
    private TextView mTvCircleText1, mTvCircleText2, mTvCleanUpTips, mTvCleanUpWithConfidence, mTvNumberCleanedToday;
    private ImageView mIvSetting, mIvRotate;
    private RelativeLayout mRlPhotoClean, mRlVideoClean, mRlCircle;
    private LinearLayout mLlBlueBg, mLlCleanUpTips, mLlStatusBar;
    private AdManagerAdView adView;
    /**
     * Filled on a worker thread by getContactData, and replaced by the list that
     * ContactManageActivity returns.
     */
    private List<ContactData> mContactAllData;


    /**
     * Binds the views, fills the four empty buckets, loads the ad, and schedules the permission
     * check 500 ms later through message 4.
     */
    @Override
    protected void initView() {
        mContactAllData = new ArrayList<>();
        // -1 means that nothing has been cleaned yet; onResume and showTodayCleaned read this
        // shared value.
        App.cleanedSize = -1;
        this.mContext = this;
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();

        this.mLlBlueBg = findViewById(R.id.ll_blue_bg);
        this.mLlStatusBar = findViewById(R.id.ll_status_bar);
        // Sizes the spacer view to the status bar height, because the immersion bar draws content
        // under the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mLlStatusBar.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        this.mLlStatusBar.setLayoutParams(layoutParams);
        this.mRlCircle = findViewById(R.id.rl_circle);
        this.mIvSetting = findViewById(R.id.iv_setting);
        this.mIvRotate = findViewById(R.id.iv_rotate);
        this.mTvCircleText1 = findViewById(R.id.tv_circle_text_1);
        this.mTvCircleText2 = findViewById(R.id.tv_circle_text_2);
        this.mLlCleanUpTips = findViewById(R.id.ll_clean_up_tips);
        this.mTvCleanUpTips = findViewById(R.id.tv_clean_up_tips);
        this.mTvNumberCleanedToday = findViewById(R.id.tv_number_cleaned_today);
        this.mTvCleanUpWithConfidence = findViewById(R.id.tv_clean_up_with_confidence);
        this.mRlPhotoClean = findViewById(R.id.rl_photo_clean);
        this.mRlVideoClean = findViewById(R.id.rl_video_management);
        this.mRlContactManage = findViewById(R.id.rl_contacts_management);
        try {
            this.mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            this.mPackageManager = getApplicationContext().getPackageManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be created and filled by initData before any scan thread calls get(0..3) on it.
        this.mGarbageData = new ArrayList<>();

        initData();

        loadAdView();
        zhihouSDK.init(this);

        // The delay lets the first layout show before the permission dialog or the scan begins.
        this.mHandler.sendEmptyMessageDelayed(4, 500);
    }

    /**
     * Routes each clickable view to onClick.
     */
    @Override
    protected void initListener() {
        this.mIvSetting.setOnClickListener(this);
        this.mTvCircleText2.setOnClickListener(this);
        this.mTvCleanUpWithConfidence.setOnClickListener(this);
        this.mRlPhotoClean.setOnClickListener(this);
        this.mRlVideoClean.setOnClickListener(this);
        this.mRlContactManage.setOnClickListener(this);

        // The contact tile stays disabled until message 5 signals that the contacts have been
        // loaded, so ContactManageActivity never opens with a half-filled list.
        this.mRlContactManage.setClickable(false);
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    /**
     * Clears any pending handler work so that no size, stop or permission message reaches the
     * views after destroy, then releases the ad view and the SDK.
     */
    @Override
    protected void onDestroy() {
        if (this.mHandler != null) {
            this.mHandler.removeCallbacks(this.scanCacheGarbage);
            this.mHandler.removeCallbacks(this.scanUnloadGarbage);
            this.mHandler.removeCallbacks(this.scanAdGarbage);
            this.mHandler.removeCallbacks(this.scanMemoryCache);
            // A null token removes every pending message and callback on this handler, including
            // the delayed message 1 and message 2 posted by the scan threads.
            this.mHandler.removeCallbacksAndMessages(null);
        }
        if (this.adView != null) {
            this.adView.destroy();
        }
        zhihouSDK.onDestroy();
        super.onDestroy();
    }

    /**
     * Builds one bundle with the total size and the four buckets on every click, but only the
     * clean and detail screens receive it.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("garbage_size", this.totalGarbage);
        // The cast holds because mGarbageData is always created as an ArrayList in initView.
        bundle.putParcelableArrayList("garbage", (ArrayList<? extends Parcelable>) this.mGarbageData);

        switch (view.getId()) {
            case R.id.iv_setting:
                startActivity(new Intent(this.mContext, SettingActivity.class));
                break;
            case R.id.tv_clean_up_with_confidence:
                startActivity(new Intent(this.mContext, CleaningActivity.class).putExtras(bundle));
                break;
            case R.id.tv_circle_text_2:
                startActivity(new Intent(this.mContext, CleanDetailActivity.class).putExtras(bundle));
                break;
            case R.id.rl_photo_clean:
                startActivity(new Intent(this.mContext, PhotoCleanActivity.class));
                break;
            case R.id.rl_video_management:
                startActivity(new Intent(this.mContext, VideoCleanActivity.class));
                break;
            case R.id.rl_contacts_management:
                // Request code 1005 ties this launch to the handling in onActivityResult, which
                // takes back the edited contact list.
                startActivityForResult(new Intent(this.mContext, ContactManageActivity.class)
                        .putParcelableArrayListExtra("contact_data", (ArrayList<? extends Parcelable>) this.mContactAllData), 1005);
                break;
            default:
                break;
        }
    }

    /**
     * Shows today's cleaned total once after a cleaning screen has set App.cleanedSize, then
     * resets it to -1 so that returning again doesn't add it twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Example: a cleaning screen sets 5 MB; on return showTodayCleaned adds 5 MB to today's
        // stored total, and the reset keeps a later resume from adding it again.
        if (App.cleanedSize != -1) {
            showTodayCleaned();
            App.cleanedSize = -1;
        }
        if (this.adView != null) {
            this.adView.resume();
        }
    }

    /**
     * Checked and requested as one group; the scan and contact loading start only when every entry
     * is granted.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_PHONE_NUMBERS

    };

    /**
     * Created on the main thread and bound to its Looper, so messages sent from scan and contact
     * threads run their view updates on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // Refreshes the size text with the current totalGarbage; scan threads send this
                // after each addition.
                case 1:
                    MainActivity.this.mTvCircleText1.setText(FormatUtil.formatFileSize(MainActivity.this.totalGarbage));
                    break;
                // Cancelling the animator also fires onAnimationEnd, which decides between the
                // results view and the clean view.
                case 2:
                    MainActivity.this.mRotate.cancel();
                    break;
                // Sent once from initView after 500 ms.
                case 4:
                    checkAndStart();
                    break;
                // Sent by mGetContactData after the contact list has been filled.
                case 5:
                    MainActivity.this.mRlContactManage.setClickable(true);
                    break;
            }
        }
    };

    /**
     * If any permission is missing, shows a bottom dialog that can't be cancelled. "Let me see"
     * closes the activity, and "agree" asks for the whole group. With all permissions already
     * granted, or once all are granted, it starts the junk scan, the contact loading and the media
     * update task on their own threads.
     */
    private void checkAndStart() {
        if (!XXPermissions.hasPermission(this.mContext, this.permissions)) {
            new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.dialog_permission_request)
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(R.style.BottomAnimStyle)
                    .setCancelable(false)
                    .setText(R.id.tv_permission_request, Html.fromHtml(getString(R.string.permission_request)))
                    .setText(R.id.tv_read_policy, CommonUtils.getClickableSpan(this.mContext, getString(R.string.read_policy)))
                    .setOnClickListener(R.id.tv_let_me_see, (dialog, view) -> {
                        // Leaving without granting closes the home screen entirely.
                        finish();
                    })
                    .setOnClickListener(R.id.tv_agree, new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            XXPermissions.with(MainActivity.this)
                                    .permission(MainActivity.this.permissions)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            // isAll is true only when every requested permission
                                            // was granted; the dialog stays open otherwise, so the
                                            // user can tap agree again.
                                            if (isAll) {
                                                dialog.dismiss();
                                                startScanGarbage();
                                                new Thread(MainActivity.this.mGetContactData).start();
                                                new Thread(new UpdateMediaDBRun()).start();
                                            } else {
                                                Toast.makeText(MainActivity.this.mContext, MainActivity.this.getString(R.string.please_allow_permission), Toast.LENGTH_LONG).show();
                                                Log.d("TAG", "权限部分授予");
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                            Toast.makeText(MainActivity.this.mContext, MainActivity.this.getString(R.string.please_allow_permission), Toast.LENGTH_LONG).show();
                                            // quick marks a permanent denial, in which case the
                                            // system dialog can't show again, so the app's
                                            // settings page is opened for manual granting.
                                            if (quick) {
                                                Log.d("TAG", "被永久拒绝授权，请手动授予权限");
                                                XXPermissions.startPermissionActivity(MainActivity.this.mContext, denied);
                                            } else {
                                                Log.d("TAG", "获取权限失败");
                                            }
                                        }
                                    });
                        }
                    })
                    .show();
        } else {
            // Same three tasks as the fully granted branch in the dialog.
            startScanGarbage();
            new Thread(this.mGetContactData).start();
            new Thread(new UpdateMediaDBRun()).start();
        }
    }

    /**
     * Resets the circle texts to a zero state, locks the detail link, starts an endless 800 ms
     * rotation and then launches the first scan stage. The end listener runs only after message 2
     * cancels the rotation, and by then totalGarbage holds the sum of all stages.
     */
    private void startScanGarbage() {
        this.mTvCleanUpTips.setText(getString(R.string.scanning_junk_files));
        this.mTvNumberCleanedToday.setText("");
        this.mTvCleanUpWithConfidence.setVisibility(View.GONE);
        this.mTvCircleText1.setText("0B");
        this.mTvCircleText2.setText(getString(R.string.garbage_available_clean));
        // Details can't be opened while the buckets are still being filled.
        this.mTvCircleText2.setClickable(false);
        // A fresh animator is built for each scan, and mRotate is reassigned so that message 2
        // cancels this one.
        this.mRotate = ObjectAnimator.ofFloat(this.mIvRotate, "rotation", 0f, 360f);
        this.mRotate.setDuration(800L);
        this.mRotate.setInterpolator(new LinearInterpolator());
        this.mRotate.setRepeatCount(ObjectAnimator.INFINITE);
        this.mRotate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Any junk found shows the clean button and the detail link on the second
                // backgrounds. Zero falls through to the clean view, where App.cleanedSize is -1
                // and so adds nothing.
                if (MainActivity.this.totalGarbage > 0) {
                    MainActivity.this.mLlCleanUpTips.setVisibility(View.GONE);
                    MainActivity.this.mTvCleanUpWithConfidence.setVisibility(View.VISIBLE);
                    MainActivity.this.mTvCircleText2.setClickable(true);
                    MainActivity.this.mTvCircleText2.setText(getString(R.string.view_cleaning_details));
                    MainActivity.this.mRlCircle.setBackgroundResource(R.drawable.iv_circle_bottom2);
                    MainActivity.this.mLlBlueBg.setBackgroundResource(R.drawable.iv_main_page_bg2);
                } else {
                    showTodayCleaned();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        this.mRotate.start();
        // Each stage starts the next on a new thread, so the four stages run one after another
        // rather than at the same time.
        new Thread(this.scanCacheGarbage).start();
    }

    /**
     * Creates the four buckets with a zero size and an empty detail list. The order sets the
     * indexes 0 to 3 that each scan stage writes to.
     */
    private void initData() {
        this.mGarbageData.add(new GarbageData(getString(R.string.cache_garbage), true, 0, true, new ArrayList<>()));
        this.mGarbageData.add(new GarbageData(getString(R.string.uninstall_residue), true, 0, true, new ArrayList<>()));
        this.mGarbageData.add(new GarbageData(getString(R.string.advertising_spam), true, 0, true, new ArrayList<>()));
        this.mGarbageData.add(new GarbageData(getString(R.string.memory_cache), true, 0, true, new ArrayList<>()));
    }

    /**
     * Number of installed apps; the pre-O observer compares its callback count with it to know
     * when all sizes have arrived.
     */
    private int appCount = 0;
    /**
     * Stage 1, the app caches. Below Android O it asks the package manager for each app's stats
     * through reflection, and the replies arrive in PackageStatsObserver. From O on it measures
     * each app's folder beside this app's external cache folder. Each path records a cache per
     * package in bucket 0, and whichever path sees the last app starts stage 2.
     */
    private Runnable scanCacheGarbage = new Runnable() {
        @Override
        public void run() {
            File cache = MainActivity.this.mContext.getExternalCacheDir();
            // getExternalCacheDir returns null when shared storage isn't available.
            if (cache == null) {
                // App caches are skipped; the scan goes on with the next stage.
                new Thread(MainActivity.this.scanUnloadGarbage).start();
                return;
            }
            String cachePath = cache.getAbsolutePath();
            // Worked example: with cachePath
            // "/storage/emulated/0/Android/data/com.milerio.cleaner/cache", index + 6 keeps
            // "/storage/emulated/0/Android/data/", six being the length of "/data/".
            int index = cachePath.indexOf("/data/");
            Log.d("TAG", "start scanCacheGarbage... " + "当前线程：" + Thread.currentThread().getName());
            // The flag also lists packages that were uninstalled but kept their data.
            List<ApplicationInfo> infoList = MainActivity.this.mPackageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            PackageStatsObserver statsObserver = new PackageStatsObserver();
            MainActivity.this.appCount = infoList.size();
            Log.d("TAG", "app数量：" + MainActivity.this.appCount);
            // Below O, results come back asynchronously, so stage 2 is started from the observer
            // rather than from here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    // getPackageSizeInfo is looked up by reflection and each call hands the same
                    // observer, so one object counts all replies.
                    Method method = MainActivity.this.mPackageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                    for (int i = 0; i < MainActivity.this.appCount; i++) {
                        ApplicationInfo applicationInfo = infoList.get(i);
                        method.invoke(MainActivity.this.mPackageManager, applicationInfo.packageName, statsObserver);
                    }
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                // From O on, the sizes are read straight from the file system on this thread, and
                // stage 2 starts right after the loop.
                long cacheSizeTotal = 0;
                for (int i = 0; i < MainActivity.this.appCount; i++) {
                    ApplicationInfo applicationInfo = infoList.get(i);
                    String pkgName = applicationInfo.packageName;
                    // Derive each app's external cache dir from the ".../data/" prefix of our own
                    String targetCachePath = cachePath.substring(0, index + 6) + pkgName + "/cache";
                    // A folder that does not exist or can't be read is expected to give 0 and is
                    // then skipped.
                    long cacheSize = FileUtils.getFolderSize(new File(targetCachePath));
                    // Only apps with a cache get a detail row; one message 1 per app keeps the
                    // shown total growing during the scan.
                    if (cacheSize != 0) {
                        cacheSizeTotal += cacheSize;
                        MainActivity.this.totalGarbage += cacheSize;
                        MainActivity.this.mHandler.sendEmptyMessage(1);
                        MainActivity.this.mGarbageData.get(0).getList().add(new GarbageData.GarbageDetailData(0, pkgName, cacheSize, true, ""));
                    }
                }
                // The bucket size is the sum of this stage alone, while totalGarbage also holds
                // the other stages.
                MainActivity.this.mGarbageData.get(0).setGarbageSize(cacheSizeTotal);
                new Thread(MainActivity.this.scanUnloadGarbage).start();
            }
        }
    };

    /**
     * Receives one callback per getPackageSizeInfo request. It counts every callback, successful
     * or not, and after the one matching appCount it stores the bucket 0 total and starts stage 2.
     */
    private class PackageStatsObserver extends IPackageStatsObserver.Stub {
        /**
         * Counts all replies, failed ones included, so that a failure still lets the count reach
         * appCount.
         */
        int count = 0;
        long totalCacheGarbage = 0;

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            // Incremented before the success check so that failed replies still move toward the
            // stage 2 trigger.
            this.count++;
            if (succeeded && pStats != null) {
                long externalCacheSize = pStats.externalCacheSize;
                if (externalCacheSize > 0) {
                    this.totalCacheGarbage += externalCacheSize;
                    MainActivity.this.totalGarbage += externalCacheSize;
                    MainActivity.this.mHandler.sendEmptyMessage(1);
                    MainActivity.this.mGarbageData.get(0).getList().add(new GarbageData.GarbageDetailData(0, pStats.packageName, externalCacheSize, true, ""));
                }
            }
            // Example: with 120 apps, the 120th callback (success or not) sets the bucket size and
            // starts the residue scan exactly once.
            if (this.count == MainActivity.this.appCount) {
                MainActivity.this.mGarbageData.get(0).setGarbageSize(this.totalCacheGarbage);
                new Thread(MainActivity.this.scanUnloadGarbage).start();
            }
        }
    }

    /**
     * Stage 2 scans the internal storage root and, when set, the SD card root for residue, and
     * then starts stage 3; both roots add to bucket 1.
     */
    private Runnable scanUnloadGarbage = new Runnable() {
        @Override
        public void run() {
            Log.d("TAG", "start scanUnloadGarbage... " + "当前线程：" + Thread.currentThread().getName());
            // The residue scan is skipped for a root that does not exist; stage 3 still starts.
            if (new File(Constants.MEMORY_DIR).exists()) {
                MainActivity.this.scanUnloadResidueGarbage(Constants.MEMORY_DIR);
            }

            // SD_DIR may be empty when there is no card; that check comes before building a File
            // from it.
            if (!TextUtils.isEmpty(Constants.SD_DIR) && new File(Constants.SD_DIR).exists()) {
                MainActivity.this.scanUnloadResidueGarbage(Constants.SD_DIR);
            }
            // Started after both roots have been scanned.
            new Thread(MainActivity.this.scanAdGarbage).start();
        }
    };

    /**
     * For each top-level folder, the path under rootDir is matched against known app paths.
     * Example: rootDir "/sdcard" and folder "/sdcard/foo" give "/foo", and LIKE "/foo%" also
     * matches "/foo/bar" and "/foobar". Another folder's paths ("/foobar"), whitelisted paths,
     * rows without a package name and repeated paths are skipped. Sizes are read at rootDir + path.
     */
    private void scanUnloadResidueGarbage(String rootDir) {
        File rootFile = new File(rootDir);
        if (!rootFile.exists()) {
            return;
        }
        File[] fileArr = rootFile.listFiles();
        if (fileArr != null && fileArr.length > 0) {
            // The whitelist is read once per root, and listed paths are never counted as residue.
            List<WhiteListModel> whiteList = new Select().from(WhiteListModel.class).queryList();
            List<String> whiteListPaths = new ArrayList<>();
            for (WhiteListModel whiteListModel : whiteList) {
                whiteListPaths.add(whiteListModel.getPath());
            }
            long unloadSize = 0;
            for (int i = 0; i < fileArr.length; i++) {
                if (fileArr[i].isDirectory()) {
                    // Example: rootDir "/sdcard" and folder "/sdcard/foo" give relativePath
                    // "/foo".
                    String relativePath = fileArr[i].getAbsolutePath().substring(rootDir.length());
                    // Joins each known path to its app row so the result carries the package and a
                    // display name, with rows filtered by the folder prefix.
                    List<CustomModel> res = SQLite.select(PackageModel_Table.id.withTable(), PackageModel_Table.path, PackageModel_Table.package_name
                            .withTable(), AppModel_Table.name)
                            .from(PackageModel.class)
                            .join(AppModel.class, Join.JoinType.INNER)
                            .on(PackageModel_Table.app_id.eq(AppModel_Table.id.withTable()))
                            .where(PackageModel_Table.path.like(relativePath + "%")).queryCustomList(CustomModel.class);

                    List<String> seenPaths = new ArrayList<>();
                    for (CustomModel customModel : res) {
                        String path = customModel.getPath();
                        String packageName = customModel.getPackage_name();
                        String name = customModel.getName();
                        // The join can return the same path for several rows; seenPaths keeps only
                        // its first occurrence.
                        if (!seenPaths.contains(path)) {
                            seenPaths.add(path);

                            name = TextUtils.isEmpty(name) ? packageName : name;
                            if (whiteListPaths.contains(path)) {
                                continue;
                            }

                            // Example: relativePath "/foo" with path "/foobar" has 'b' at index 4
                            // and is skipped, while "/foo/bar" has '/' there and is kept.
                            if (path.length() > relativePath.length() && path.charAt(relativePath.length()) != '/') {
                                continue;
                            }

                            // A row without a package can't be checked for installation, so it is
                            // skipped.
                            if (TextUtils.isEmpty(packageName)) {
                                continue;
                            }

                            // As soon as one row's package is installed, the rest of this folder's
                            // rows are not examined and the scan moves on to the next folder.
                            if (CleanUtils.checkApkInstall(MainActivity.this.mPackageManager, packageName)) {
                                break;
                            }
                            // Paths in the database are stored relative to the root, so the root
                            // is prefixed to measure the real folder.
                            long dirSize = new DirectorySizeDetector(rootDir + path).getSize();
                            if (dirSize > 0) {
                                unloadSize += dirSize;
                                MainActivity.this.totalGarbage += dirSize;
                                // Delayed by 100 ms so that several quick finds share one refresh
                                // of the displayed total.
                                MainActivity.this.mHandler.sendEmptyMessageDelayed(1, 100);
                                MainActivity.this.mGarbageData.get(1).getList().add(new GarbageData.GarbageDetailData(1, name, dirSize, true, rootDir + path));
                            }

                        }
                    }
                }
            }
            // Called once per root, so with two roots the stored bucket 1 size is the sum from the
            // last root scanned.
            MainActivity.this.mGarbageData.get(1).setGarbageSize(unloadSize);
        }
    }

    /**
     * Stage 3 walks external storage for log and temp files into bucket 2, then starts stage 4.
     */
    private Runnable scanAdGarbage = new Runnable() {
        @Override
        public void run() {
            Log.d("TAG", "start scanAdGarbage... " + "当前线程：" + Thread.currentThread().getName());
            File rootFile = Environment.getExternalStorageDirectory();
            if (rootFile != null) {
                // A one-element array lets the recursive travelPath add to a single total that the
                // caller reads afterward.
                long[] adSize = {0};
                MainActivity.this.travelPath(rootFile, 0, adSize);
                MainActivity.this.mGarbageData.get(2).setGarbageSize(adSize[0]);
            }
            // Started whether or not external storage was available.
            new Thread(MainActivity.this.scanMemoryCache).start();
        }
    };

    /**
     * Stage 4 counts used RAM as memory cache and gathers the names of running packages other than
     * this app into the App's list. It then sends a last size update followed by message 2, which
     * ends the scan.
     */
    private Runnable scanMemoryCache = new Runnable() {
        @Override
        public void run() {
            Log.d("TAG", "start scanMemoryCache... " + "当前线程：" + Thread.currentThread().getName());
            ((App) App.getContext()).getRunningPackageName().clear();
            long lastCleanedTime = PreferencesManager.getInstance().getLastCleanedMemCacheTime();
            long totalMemCache = 0;
            // Memory is only counted again once the cool-down since the last memory clean has passed
            if (System.currentTimeMillis() - lastCleanedTime > (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? 5 * 60 * 1000 : 60 * 1000)) {
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                // Used memory, total minus available; example: 4 GB total and 1.5 GB available
                // count 2.5 GB.
                totalMemCache = memoryInfo.totalMem - memoryInfo.availMem;
                MainActivity.this.totalGarbage += totalMemCache;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From N on, active apps come from CleanUtils; below N, AndroidProcesses gives
                    // process names, which are stored as package names.
                    List<ApplicationInfo> activeProcesses = CleanUtils.getActiveApps(mContext);
                    for (ApplicationInfo applicationInfo : activeProcesses) {
                        if (applicationInfo.packageName.equals(mContext.getPackageName())) {
                            continue;
                        }
                        ((App) App.getContext()).getRunningPackageName().add(applicationInfo.packageName);
                    }

                } else {
                    List<ActivityManager.RunningAppProcessInfo> processInfos = AndroidProcesses.getRunningAppProcessInfo(mContext);
                    Log.d("TAG", "N 以下 进程数量：" + processInfos.size());
                    for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : processInfos) {
                        Log.d("TAG", runningAppProcessInfo.processName);
                        if (runningAppProcessInfo.processName.equals(mContext.getPackageName())) {
                            continue;
                        }
                        ((App) App.getContext()).getRunningPackageName().add(runningAppProcessInfo.processName);
                    }
                }
            }
            // Sent 100 ms before message 2, so the final total is shown before the rotation stops
            // and the result is chosen.
            MainActivity.this.mHandler.sendEmptyMessageDelayed(1, 100);
            // A row is added even when the cool-down left the size at 0.
            MainActivity.this.mGarbageData.get(3).getList().add(new GarbageData.GarbageDetailData(3, getString(R.string.memory_cache), totalMemCache, true, ""));
            MainActivity.this.mGarbageData.get(3).setGarbageSize(totalMemCache);
            // Cancelling the rotation fires onAnimationEnd on the main thread, which ends the
            // scan.
            MainActivity.this.mHandler.sendEmptyMessageDelayed(2, 200);
        }
    };

    /**
     * Adds every .log, .tmp or .temp file under parentPath to garbageSize[0], totalGarbage and
     * bucket 2, and descends into subfolders. Depth 0 is the storage root, and folders are entered
     * only while deep is below 5.
     */
    private void travelPath(File parentPath, int deep, long[] garbageSize) {
        if (parentPath == null || !parentPath.exists()) {
            return;
        }
        // Example: root(0)/a(1)/b(2)/c(3)/d(4)/e(5); files in e are counted, but folders inside e
        // are not entered.
        if (deep > 5) {
            return;
        }
        // listFiles gives null for an unreadable folder, which is then skipped.
        File[] files = parentPath.listFiles();
        if (files == null) {
            return;
        }

        // Non-files are treated as folders and passed to the recursion, which returns at once if
        // they don't exist.
        for (File file : files) {
            if (file.isFile()) {
                String fileName = file.getName();
                long size = file.length();
                // Logs and temp files take the same steps; each keeps its full path so it can be
                // deleted later.
                if (fileName.endsWith(".log")) {
                    garbageSize[0] = garbageSize[0] + size;
                    MainActivity.this.totalGarbage += size;
                    MainActivity.this.mHandler.sendEmptyMessageDelayed(1, 100);
                    MainActivity.this.mGarbageData.get(2).getList().add(new GarbageData.GarbageDetailData(2, fileName, size, true, file.getAbsolutePath()));
                } else if (fileName.endsWith(".tmp") || fileName.endsWith(".temp")) {
                    garbageSize[0] = garbageSize[0] + size;
                    MainActivity.this.totalGarbage += size;
                    MainActivity.this.mHandler.sendEmptyMessageDelayed(1, 100);
                    MainActivity.this.mGarbageData.get(2).getList().add(new GarbageData.GarbageDetailData(2, fileName, size, true, file.getAbsolutePath()));
                }
            } else {
                // Stops one level before the deep > 5 guard could fire.
                if (deep < 5) {
                    travelPath(file, deep + 1, garbageSize);
                }
            }
        }
    }

    /**
     * Switches to the "phone is clean" view and shows today's cleaned total. It builds today's
     * date string and compares it with the stored last day: on a new day the stored total restarts
     * from this clean's size, and otherwise it adds to it.
     */
    private void showTodayCleaned() {
        this.mTvCircleText1.setText(getString(R.string.phone_is_clean));
        this.mTvCircleText2.setClickable(false);
        this.mTvCircleText2.setText(getString(R.string.try_more_function));
        this.mLlCleanUpTips.setVisibility(View.VISIBLE);
        this.mTvCleanUpTips.setText(getString(R.string.today_totally_cleaned_waste));
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String currentDay = year + "-" + DateUtil.formatMonthDay(month) + "-" + DateUtil.formatMonthDay(day);
        // -1 (nothing cleaned, as after a scan that found nothing) adds nothing.
        long cleanedSize = Math.max(App.cleanedSize, 0);
        // A positive difference means the stored day is older than today, so a new day has begun.
        int diff = DateUtil.getDiffDay(currentDay, PreferencesManager.getInstance().getLastDay());
        // Example: stored 10 MB dated yesterday and a new 5 MB clean give a stored and shown total
        // of 5 MB.
        if (diff > 0) {
            PreferencesManager.getInstance().setLastDay(currentDay);
            PreferencesManager.getInstance().setTodayCleaned(cleanedSize);
            this.mTvNumberCleanedToday.setText(FormatUtil.formatFileSize(cleanedSize));
        } else {
            // Example: stored 10 MB dated today plus a new 5 MB clean give a stored and shown
            // total of 15 MB.
            long size = PreferencesManager.getInstance().getTodayCleaned();
            PreferencesManager.getInstance().setTodayCleaned(size + cleanedSize);
            this.mTvNumberCleanedToday.setText(FormatUtil.formatFileSize(size + cleanedSize));
        }
        this.mTvCleanUpWithConfidence.setVisibility(View.GONE);
        this.mRlCircle.setBackgroundResource(R.drawable.iv_circle_bottom1);
        this.mLlBlueBg.setBackgroundResource(R.drawable.iv_main_page_bg1);
    }

    /**
     * Loads the contacts off the main thread, then enables the contact tile through message 5.
     */
    private Runnable mGetContactData = new Runnable() {
        @Override
        public void run() {
            getContactData();
            // Sent even when the contacts query gives null, so the tile becomes clickable with an
            // empty list.
            MainActivity.this.mHandler.sendEmptyMessage(5);
        }
    };

    /**
     * Rebuilds mContactAllData from the contacts provider. For each contact it queries the phone
     * rows with that contact's id and collects their numbers, so a contact with no phone gets an
     * empty list.
     */
    private void getContactData() {
        this.mContactAllData.clear();
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Columns are looked up by name because the query asks for every column (null
            // projection).
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // One extra query per contact; the id comes from the provider's own _ID column.
            Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                    null);
            List<String> phoneNumberList = new ArrayList<>();
            if (pCur != null) {
                while (pCur.moveToNext()) {
                    String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumberList.add(phoneNo);
                }
                pCur.close();
            }
            // Each contact starts with the flag false.
            ContactData contactData = new ContactData(contactId, name, phoneNumberList, false);
            mContactAllData.add(contactData);
        }
        cursor.close();
    }

    /**
     * Replaces the contact list with the one that ContactManageActivity returns for request 1005;
     * a cancelled result or a missing list leaves the current one as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1005) {
                if (data != null) {
                    List<ContactData> contactData = data.getParcelableArrayListExtra("contact_data");
                    if (contactData != null) {
                        this.mContactAllData.clear();
                        // Cleared and refilled in place so that the same list object stays shared
                        // with later launches of the contact screen.
                        this.mContactAllData.addAll(contactData);
                    }
                }
            }
        }
    }

    /**
     * Loads a banner into the layout's ad view; onPause, onResume and onDestroy then pause, resume
     * and destroy it.
     */
    private void loadAdView() {
        this.adView = findViewById(R.id.adView);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        this.adView.loadAd(adRequest);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }
}
