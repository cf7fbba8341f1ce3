/*
 * Splash screen that starts loading an interstitial ad once its view is set up and, ADS_DELAYED
 * milliseconds later, shows the ad if it has loaded or otherwise moves on. Each exit ends in
 * toMainActivity, which starts MainActivity and finishes this screen: the ad is dismissed, it
 * fails to show, it fails to load, or no ad is ready at the timeout. The Handler carries the
 * timeout message, and onDestroy clears it so no navigation fires after the screen is gone.
 */
package com.milerio.cleaner.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.gyf.immersionbar.ImmersionBar;
import com.milerio.cleaner.R;
import com.milerio.cleaner.base.BaseActivity;

public class GuidePageActivity extends BaseActivity {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * timeout runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING_TIMEOUT:
                    Intent intent = new Intent(GuidePageActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    break;
                // Arrives ADS_DELAYED ms after initView. It shows the ad if onAdLoaded has stored
                // one, and otherwise goes straight to the main screen.
                case MSG_ADS_TIMEOUT:
                    showInterstitialAd();
                    break;
            }
        }
    };

    private static final int LOADING_DELAYED = 2000;
    /*广告展示时间*/
    private static final int ADS_DELAYED = 5000;
    private static final int MSG_LOADING_TIMEOUT = 0;
    private static final int MSG_ADS_TIMEOUT = 1;
    private AdManagerInterstitialAd interstitialAd;
    /**
     * Set when a load starts and cleared only when one fails. A call made while a load is in
     * flight, or after a load has succeeded, returns early.
     */
    private boolean adIsLoading;

    @Override
    protected void initListener() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initView() {
        //状态栏透明和间距处理
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        loadInterstitialAd();
        mHandler.sendEmptyMessageDelayed(MSG_ADS_TIMEOUT, ADS_DELAYED);
    }


    private void loadInterstitialAd() {
        if (adIsLoading) {
            return;
        }
        adIsLoading = true;
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AdManagerInterstitialAd ad) {
                        // Stored so the timeout can show it, since loading alone displays nothing.
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Drops the reference to the ad that was just shown, then leaves
                                // for the main screen.
                                interstitialAd = null;
                                toMainActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                toMainActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                        adIsLoading = false;
                        // Cancels the pending timeout, and moves on unless the timeout already has,
                        // so a failed load leads to the main screen only once.
                        mHandler.removeMessages(MSG_ADS_TIMEOUT);
                        if (!isFinishing()) {
                            toMainActivity();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clears the pending ads timeout so the Handler cannot show an ad or start MainActivity
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            toMainActivity();
        }
    }

    /**
     * Finishing here keeps the splash out of the back stack, so Back from MainActivity does not
     * return to it.
     */
    private void toMainActivity() {
        Intent intent = new Intent(GuidePageActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
