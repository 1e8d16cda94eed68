/*
 * Shows a splash layout that is styled and then closed as soon as it first becomes visible.
 * handleCreate inflates the layout, records an app start with the push agent, locks the
 * orientation and reads an optional "default_AD" extra. onStart then styles the views and at once
 * calls finishOnce, which runs closeSplash a single time. closeSplash drops the view references,
 * finishes the activity and hands orientation control back to the user on whatever activity
 * AppContext reports as current, while the back key is swallowed so the splash leaves only through
 * closeSplash.
 */
package com.ralderia.module.splash;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.plat.FxFragmentActivity;
import com.fx.util.res.FmResource;
import com.umeng.message.PushAgent;

public class ShowThirdPartyAdActivity extends FxFragmentActivity {
    /**
     * Set by finishOnce so that a later onStart does not run closeSplash a second time.
     */
    private boolean finishCalled = false;
    private View rootView;
    private LinearLayout adContainer;
    private TextView skipButton;
    private LinearLayout bottomLayout;
    /**
     * Stays empty unless the launching intent has extras; getString yields null when extras exist
     * but carry no "default_AD" key.
     */
    private String defaultAd = "";

    @Override
    protected void handleCreate(Bundle savedInstanceState) {
        super.handleCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout._30800_splash_ad, null, false);
        setContentView(rootView);

        PushAgent.getInstance(this).onAppStart();

        adjustOrientation();

        if (getIntent().getExtras() != null) {
            defaultAd = getIntent().getExtras().getString("default_AD");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        initViews();
        // The splash finishes on its first start, right after styling, and nothing in this class
        // makes the skip button visible before that.
        finishOnce();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    private void initViews() {
        rootView.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "_80000_splash", R.drawable._80000_splash));
        adContainer = ((LinearLayout) rootView.findViewById(R.id.splash_ad_container));
        skipButton = ((TextView) rootView.findViewById(R.id.splash_ad_skip));
        bottomLayout = ((LinearLayout) rootView.findViewById(R.id.splash_ad_bottom));

        ImageView imageView = (ImageView) rootView.findViewById(R.id.splash_ad_bottom_pic);
        // The cast assumes the skip button sits in a RelativeLayout; its margins are edited in
        // place and reapplied by setLayoutParams below so the change takes effect.
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) skipButton.getLayoutParams();
        // Pads get larger margins, padding and text; for example the skip button's top margin is
        // 30 dp on a pad against 20 dp on a phone, converted to pixels by dp2px.
        if (AppContext.getInstance().getDisplay().isPad()) {
            textParams.topMargin = AppContext.getInstance().getDisplay().dp2px(30.0F);
            textParams.rightMargin = AppContext.getInstance().getDisplay().dp2px(24.0F);
            skipButton.setPadding(AppContext.getInstance().getDisplay().dp2px(18.0F), AppContext.getInstance().getDisplay().dp2px(5.0F), AppContext.getInstance().getDisplay().dp2px(18.0F), AppContext.getInstance().getDisplay().dp2px(5.0F));
            skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            // On a pad the bottom strip gets 15 dp of vertical padding in landscape and 50 dp in
            // portrait.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                bottomLayout.setPadding(0, AppContext.getInstance().getDisplay().dp2px(15.0F), 0, AppContext.getInstance().getDisplay().dp2px(15.0F));
            }else{
                bottomLayout.setPadding(0, AppContext.getInstance().getDisplay().dp2px(50.0F), 0, AppContext.getInstance().getDisplay().dp2px(50.0F));
            }
            imageView.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30800_splash_ad_bottom_pic_pad", R.drawable._30800_splash_ad_bottom_pic_pad));
        } else {
            textParams.topMargin = AppContext.getInstance().getDisplay().dp2px(20.0F);
            textParams.rightMargin = AppContext.getInstance().getDisplay().dp2px(12.0F);
            skipButton.setPadding(AppContext.getInstance().getDisplay().dp2px(15.0F), AppContext.getInstance().getDisplay().dp2px(3.0F),  AppContext.getInstance().getDisplay().dp2px(15.0F), AppContext.getInstance().getDisplay().dp2px(3.0F));
            skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            bottomLayout.setPadding(0, AppContext.getInstance().getDisplay().dp2px(30.0F), 0, AppContext.getInstance().getDisplay().dp2px(30.0F));
            imageView.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30800_splash_ad_bottom_pic_phone", R.drawable._30800_splash_ad_bottom_pic_phone));
        }
        skipButton.setLayoutParams(textParams);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSplash();
            }
        });
        // The skip button starts hidden, and INVISIBLE still keeps its space in the layout.
        skipButton.setVisibility(View.INVISIBLE);
        // In landscape the bottom strip is GONE so it takes no space; in portrait it is INVISIBLE
        // and still reserves its padded height.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.INVISIBLE);
        }

        // A ColorDrawable of 0 is fully transparent, so the window itself paints nothing behind
        // the root view's splash background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Pads keep whatever orientation they are in, with any value other than landscape or portrait
     * treated as landscape; phones are always locked to portrait.
     */
    private void adjustOrientation() {
        if (AppContext.getInstance().getDisplay().isPad()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else{
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void finishOnce() {
        if (!finishCalled) {
            finishCalled = true;
            closeSplash();
        }
    }

    /**
     * Reached from the skip button and from finishOnce; the rootView check means the view fields
     * are cleared only on the first call.
     */
    private void closeSplash() {
        if (rootView != null) {
            bottomLayout = null;
            adContainer = null;
            skipButton = null;
            rootView = null;
        }
        finish();
        // Lifts the orientation lock on the activity AppContext reports as current, if there is
        // one.
        if(null != AppContext.getInstance().getCurrentActivity()){
            AppContext.getInstance().getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back does not close the splash.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
