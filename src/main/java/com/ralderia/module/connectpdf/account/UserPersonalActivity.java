/*
 * Shows the account screen, with a header whose back button closes it, a logout entry and an entry
 * that opens the user centre in a web view activity. onCreate sets the layout, reports app start
 * to the push agent, then wires the entries and the header. Logout asks the account manager to log
 * out and checks its state before telling the rest of the app through a broadcast, a result code
 * and cleared account data. Each way out of the screen finishes it with the same right-slide
 * animation pair.
 */
package com.ralderia.module.connectpdf.account;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.common.BaseActivity;
import com.ralderia.home.cloud.CloudState;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.webview.WebViewApplicationActivity;
import com.umeng.message.PushAgent;

public class UserPersonalActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;

    LinearLayout logoutButton;

    LinearLayout centerButton;

    /**
     * Message codes read by handler below.
     */
    public static final int LOGOUT_SUCCESS = 1;
    public static final int LOGOUT_FAIL = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._72000_newlogin_user_personal);
        PushAgent.getInstance(this).onAppStart();
        initView();
        initHead();
    }

    @Override
    public void initView() {

        logoutButton = (LinearLayout) findViewById(R.id.activity_user_personal_logout);
        logoutButton.setOnClickListener(this);

        centerButton = (LinearLayout) findViewById(R.id.activity_user_personal_center);
        centerButton.setOnClickListener(this);

    }

    @Override
    public void initHead() {
        View headView = findViewById(R.id.activity_user_personal_head);
        RelativeLayout wholeRl = (RelativeLayout) headView.findViewById(R.id.common_head_whole_rl);
        LinearLayout rightLl = (LinearLayout) headView.findViewById(R.id.common_head_right_ll);
        // The header's right area and centre title are hidden; the left text view carries the
        // title instead.
        rightLl.setVisibility(View.INVISIBLE);
        TextView titleText = (TextView) headView.findViewById(R.id.common_head_center_title);
        titleText.setVisibility(View.INVISIBLE);
        ImageButton backIb = (ImageButton) headView.findViewById(R.id.common_head_left_btn);
        // The back icon comes from the application context's resources rather than the activity's.
        Drawable left_icon = AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30700_rd_url_download_arrows);
        backIb.setImageDrawable(left_icon);
        LinearLayout leftLl = (LinearLayout) headView.findViewById(R.id.common_head_left_ll);
        leftLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_to_activity_push_right_in,
                        R.anim.activity_to_activity_push_right_out);
            }
        });
        titleView = (TextView) headView.findViewById(R.id.common_head_left_tv);
        titleView.setText("个人信息");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_user_personal_logout:

                logout();
                // The logout event is reported whether or not logout succeeded.
                StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "NEW_LOGOUT");
                break;

            case R.id.activity_user_personal_center:
                intent = new Intent(this, WebViewApplicationActivity.class);
                intent.putExtra("UMENG_URL", "http://vip.example/userCenter");
                intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                // Started from the activity manager's current activity, not from this one
                // directly.
                AppContext.getInstance().getActivityManager().getCurrentActivity().startActivity(intent);

                break;
            default:
                break;
        }
    }

    private void logout() {
        AppContext.getInstance().getAccountManager().logout();
        // The broadcast and cleanup run only when the account manager reports the user as not
        // logged in and as having logged out; otherwise only the failure toast is shown and the
        // screen stays open.
        if (!AppContext.getInstance().getAccountManager().isLoggedIn() &&
                AppContext.getInstance().getAccountManager().hasLoggedOut() &&
                !AppContext.getInstance().getAccountManager().isLoggedIn()) {
            Intent intent = new Intent();
            intent.setAction("MAINACTIVITY_BRADCAST_ACTION_LOGINOUT");
            UserPersonalActivity.this.sendBroadcast(intent);
            // Hands 4000 back as the result code to an activity that started this one for a
            // result.
            UserPersonalActivity.this.setResult(4000);

            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_newaccount_logout_success_tip", R.string.fx_string_newaccount_logout_success_tip));
            // The shared cloud flag is cleared together with the stored account data.
            CloudState.loggedIn = false;
            AppContext.getInstance().clearAccountData();
            // Saves the user id and access token as the account manager returns them after
            // clearAccountData, with the third value set empty.
            AppContext.getInstance().getSettingsManager().saveAccountInfo(AppContext.getInstance().getAccountManager().getUserId(), AppContext.getInstance().getAccountManager().getAccessToken(), "");

            finish();
            overridePendingTransition(R.anim.activity_to_activity_push_right_in,
                    R.anim.activity_to_activity_push_right_out);

        } else {
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_newaccount_logout_fail_tip", R.string.fx_string_newaccount_logout_fail_tip));
        }

    }

    /**
     * LOGOUT_SUCCESS toasts, clears the login info and closes the screen; LOGOUT_FAIL toasts and
     * clears the login info but leaves it open; other codes are ignored. Built without a looper
     * argument, it binds to the thread that creates the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGOUT_SUCCESS:
                    AppContext.getInstance().getToast().show(FmResource.getString("fx_string_newaccount_logout_success_tip", R.string.fx_string_newaccount_logout_success_tip));
                    AppContext.getInstance().getAccountManager().setLoginInfo("");
                    finish();
                    overridePendingTransition(R.anim.activity_to_activity_push_right_in,
                            R.anim.activity_to_activity_push_right_out);
                    break;
                case LOGOUT_FAIL:
                    AppContext.getInstance().getToast().show(FmResource.getString("fx_string_newaccount_logout_fail_tip", R.string.fx_string_newaccount_logout_fail_tip));
                    AppContext.getInstance().getAccountManager().setLoginInfo("");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the screen closes with the slide animation instead of the
        // default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_to_activity_push_right_in,
                    R.anim.activity_to_activity_push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
