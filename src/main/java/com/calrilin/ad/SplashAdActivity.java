/*
 * Activity that shows a full-screen splash ad: it sets up its views, creates the SplashAD,
 * preloads it, then fetches and shows it in the container. showAdViews reveals the ad layout and
 * attaches touch listeners to the skip and countdown views. The countdown view is shared through a
 * static field, and the main-thread handler and load start time are also static.
 */
package com.calrilin.ad;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.qq.e.ads.splash.SplashAD;
import com.lantelix.commonlibrary.activity.BaseActivity;

public class SplashAdActivity extends BaseActivity {
    private ViewGroup adContainer;
    private LinearLayout adLayout;
    private TextView jumpView;
    static TextView adTimeView;
    SplashAD splashAd;
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    static int displayDelayMillis = 2000;
    static long loadStartTime = 0;// 广告请求起始时间

    @Override
    protected int getLayoutId() {
        return R.layout._30500_ad_activity_main_land;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The static view is cleared only if it still points to this activity's view, so a newer
        // instance that has already replaced it keeps its reference.
        if (adTimeView == findViewById(R.id.tv_ad_time)) {
            adTimeView = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        // The countdown view is stored in a static field; it is cleared again when this activity
        // is destroyed.
        adContainer = (ViewGroup) findViewById(R.id.fullscreen_view);
        adTimeView = findViewById(R.id.tv_ad_time);
        jumpView = findViewById(R.id.tv_jump_ad);
        adLayout = findViewById(R.id.ll_ad_view);

        // loadAd must run before fetchAd, because fetchAd uses the splashAd instance that loadAd
        // creates.
        loadAd();
        fetchAd();
    }

    private void fetchAd() {
        splashAd.fetchAndShowIn(adContainer);
    }

    @SuppressLint("WrongConstant")
    private void loadAd() {
        // The request start time is kept in a static field, so it is shared across instances and
        // overwritten on each load.
        loadStartTime = System.currentTimeMillis();
        // The countdown view is passed to the SDK together with a listener bound to this activity.
        splashAd = new SplashAD(SplashAdActivity.this, adTimeView, "YOUR_GDT_APP_ID",
                "YOUR_GDT_SPLASH_POS_ID", new SplashAdListener(SplashAdActivity.this),
                4000);
        splashAd.preLoad();
    }

    /**
     * Not called within this class. It expects initViews to have run, since adLayout, jumpView and
     * adTimeView must be set.
     */
    final void showAdViews() {
        adLayout.setVisibility(View.VISIBLE);
        jumpView.setOnTouchListener(new JumpClickListener(SplashAdActivity.this));
        adTimeView.setOnTouchListener(new AdTimeClickListener(SplashAdActivity.this));
    }

}
