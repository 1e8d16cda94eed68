/*
 * Runs the account screen, which swaps three panels in one window (sign-in method chooser,
 * username/password form, registration form) and drives login and registration against SSO
 * endpoints. Typed credentials, UMShareAPI platform tokens and HMS sign-in tokens all end in
 * doLoginTask, which starts a four-request chain: login token, ticket, user profile, sign info.
 * Each request runs on its own thread and reports only by posting a message code to handler.
 * Handler's success cases start the next request, and its failure cases clear the shared account.
 * The last success reaches onLoginSuccess, which picks the result for the caller's request code
 * and finishes.
 */
package com.ralderia.module.connectpdf.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.AppEventListener;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.HttpUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.task.TaskManager;
import com.ralderia.common.AppConfig;
import com.ralderia.common.BaseActivity;
import com.ralderia.event.CloseEvent;
import com.ralderia.helper.InputValidator;
import com.ralderia.helper.KeyboardUtil;
import com.ralderia.helper.JsonMapParser;
import com.ralderia.statistic.StatisticManager;
import com.ralderia.view.webview.WebViewApplicationActivity;
import com.ralderia.view.webview.WebviewCommonActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.sohu.snsbridge.StringUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * initHead, initView and initData override BaseActivity methods but are called explicitly, in that
 * order, from onCreate. showProgressDialog and dismissProgressDialog come from BaseActivity and
 * are used by every network step. Clicks on the chooser rows and on the form buttons all land in
 * the single onClick below, dispatched by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    public static final String TAG = "login";
    /**
     * Intent extra key under which a caller passes its own request code. onCreate copies it into
     * requestCode, and that value later decides which result code, broadcast or event the screen
     * produces on exit.
     */
    public static final String ACTIVITYFORRESULT_REQUESTCODE = "ACTIVITYFORRESULT_REQUESTCODE";
    /**
     * Request code used when this screen starts PhoneRegistSuccessActivity or
     * MailRegistSuccessActivity after registration. onActivityResult recognises the return by this
     * value and then reads 7001 or 7002 as the outcome.
     */
    public static final int ACTIVITY_REQUESTCODE_TO_REGIST = 7000;
    public static final int ACTIVITY_FROM_REGIST_RESULTCODE_SUCCESS = 7001;
    public static final int ACTIVITY_FROM_REGIST_RESULTCODE_FAIL = 7002;
    /**
     * When the caller's request code is 7004, a successful login or registration sends the
     * broadcast action MAINACTIVITY_BROADCAST_ACTION_PURCHASE_LOGIN instead of setting a result
     * code.
     */
    public static final int ACTIVITY_REQUESTCODE_PERCHASE_LOGIN = 7004;
    /**
     * With caller request code 7003, a successful registration return calls notifyLogin on the
     * event manager, while a successful login only logs because onLoginSuccess has already called
     * notifyLogin. Codes 7003 and 7006 also make a sign-info failure show only a toast.
     */
    public static final int REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN = 7003;
    /**
     * Caller request code 7006 is answered with result code 7007 after a successful login or
     * registration, and the old-login link on the chooser stays hidden.
     */
    public static final int REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN = 7006;
    public static final int RES_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN = 7007;

    /**
     * Message codes sent to handler. Background threads and SDK callbacks never touch views
     * directly; they post one of these values, and handler's switch performs the UI and account
     * work on the thread that created the activity.
     */
    public static final int TASK_CANCEL = 1;
    public static final int REGIST_PHONE_SUCCESS = 2;
    public static final int REGIST_MAIL_SUCCESS = 3;
    public static final int REGIST_FAIL = 4;
    public static final int LOGIN_FIRST_SUCCESS = 5;
    public static final int LOGIN_FIRST_FAIL = 6;
    public static final int LOGIN_SECOND_SUCCESS = 7;
    public static final int LOGIN_SECOND_FAIL = 8;
    public static final int LOGIN_THIRD_SUCCESS = 9;
    public static final int LOGIN_THIRD_FAIL = 10;
    public static final int LOGIN_OTHER_LOGINING = 11;
    public static final int LOGIN_OTHER_LOGIN_OVER = 12;
    public static final int LOGIN_SIGN_INFO_SUCCESS = 13;
    public static final int LOGIN_SIGN_INFO_FAIL = 14;
    public static final int LOGIN_SIGN_INFO_FAIL_OVER_DEVICES = 15;
    /**
     * Sent by any of the first three login steps when the error text contains
     * AccountLockedException. Handler runs the same cleanup as LOGIN_FIRST_FAIL but shows a fixed
     * locked-account message instead of the generic one.
     */
    public static final int LOGIN_FIRST_FAIL_LOCKED = 66;

    /**
     * The three panel roots chooseLayout, loginLayout and registLayout are switched by
     * showChooseLoginView, showLoginView and showRegistView, so that one is VISIBLE and the others
     * GONE. The back key and the header back button decide what to do by testing which of them is
     * visible.
     */
    private LinearLayout chooseLayout;
    private RelativeLayout phoneMailLayout, weixinLayout, qqLayout, weiboLayout, huaweiLayout;
    private TextView oldLoginView;
    TextView headTitleView;
    private LinearLayout loginLayout;
    private EditText loginAccountEdit, loginPasswordEdit;
    private RelativeLayout errorLayout;
    private TextView loginErrorView;
    private TextView loginButton, registLinkView, forgetView;
    private LinearLayout registLayout;
    private EditText registNickEdit, registAccountEdit, registPasswordEdit;
    private TextView companyRegistView, registTipView, registButton, registLoginLinkView;

    /**
     * Builds the screen in a fixed order: layout, push and event registration, the caller's
     * request code, then initHead, initView and initData. initView reads requestCode to set the
     * old-login link. initData calls showChooseLoginView, which needs headTitleView from initHead
     * and the panels from initView, so reordering these calls would use unset fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Pads and phones inflate different layouts. Every id looked up in initHead and initView
        // must exist in both, since the findViewById results are used without null checks.
        if (AppContext.getInstance().getDisplay().isPad())
            setContentView(R.layout._72000_newlogin_login_pad);
        else
            setContentView(R.layout._72000_newlogin_login);

        PushAgent.getInstance(this).onAppStart();
        // Registered here and removed in onDestroy, so the listener stays attached for the whole
        // life of the activity.
        AppContext.getInstance().getEventManager().addListener(appEventListener);

        // Keeps the soft keyboard closed on entry, because the chooser panel shown first has no
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Created before any activity result can arrive, because onActivityResult passes it to
        // Tencent.onActivityResultData for request code 11101.
        tencentListener = new TencentLoginListener();

        try
        {
            // A missing extra yields 0, which matches none of the special request codes, so after
            // a login the screen ends with the default result 2000. Reading it before initView
            // matters because initView chooses the old-login link's visibility from this value.
            requestCode = this.getIntent().getIntExtra(ACTIVITYFORRESULT_REQUESTCODE, 0);
        }
        catch (Exception e)
        {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
        initHead();
        initView();
        initData();
    }

    /**
     * Looks up every view of the three panels and wires them. The chooser rows and form buttons
     * use this activity as their click listener. The five text fields also get touch listeners
     * that reset the error and tip texts as soon as the user touches a field.
     */
    @Override
    public void initView()
    {

        // 通过嵌套线性布局的可见布局决定显示哪一个布局
        chooseLayout = (LinearLayout) findViewById(R.id.activity_loginchoose_ll);
        // Each chooser row shares onClick. While a third-party login is running, handler makes
        // these rows unclickable through LOGIN_OTHER_LOGINING and restores them on
        // LOGIN_OTHER_LOGIN_OVER.
        phoneMailLayout = (RelativeLayout) findViewById(R.id.activity_loginchoose_phonemail_rl);
        phoneMailLayout.setOnClickListener(this);
        weixinLayout = (RelativeLayout) findViewById(R.id.activity_loginchoose_weixin_rl);
        weixinLayout.setOnClickListener(this);
        qqLayout = (RelativeLayout) findViewById(R.id.activity_loginchoose_qq_rl);
        qqLayout.setOnClickListener(this);
        weiboLayout = (RelativeLayout) findViewById(R.id.activity_loginchoose_weibo_rl);
        weiboLayout.setOnClickListener(this);
        huaweiLayout = (RelativeLayout) findViewById(R.id.activity_loginchoose_huawei_rl);
        huaweiLayout.setOnClickListener(this);
        oldLoginView = (TextView) findViewById(R.id.activity_loginchoose_old_tv);
        // The HMS sign-in row is shown only when the app channel string equals huawei. On every
        // other channel the row is GONE, and signInHuawei cannot be reached from the UI.
        String channel = AppContext.getInstance().getChannel(AppContext.getInstance().getApplicationContext());
        if ("huawei".equals(channel))
            huaweiLayout.setVisibility(View.VISIBLE);
        else
            huaweiLayout.setVisibility(View.GONE);
        // The old-login link is visible only for caller request code 6000, where tapping it
        // returns result 1000. For 2222, 7004, 7006 and every other code it is INVISIBLE: it keeps
        // its space in the layout but cannot be seen.
        if (requestCode == 6000)
        {
            oldLoginView.setVisibility(View.VISIBLE);
        }
        else if (requestCode == 2222 ||
                requestCode == ACTIVITY_REQUESTCODE_PERCHASE_LOGIN ||
                requestCode == REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN)
        {
            oldLoginView.setVisibility(View.INVISIBLE);
        }
        else
        {
            oldLoginView.setVisibility(View.INVISIBLE);
        }
        oldLoginView.setOnClickListener(this);

        // 登录布局
        loginLayout = (LinearLayout) findViewById(R.id.activity_login_ll);
        loginAccountEdit = (EditText) findViewById(R.id.activity_login_phonemail_et);
        // Touching a field clears the login error and puts the registration tip back to its
        // default grey text. The listener reads registTipView, which is only assigned further down
        // in this method; this works because touches can only arrive after initView has returned.
        // Returning false lets the EditText still receive the touch for focus and cursor
        // placement.
        loginAccountEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                loginErrorView.setText("");
                registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
                return false;
            }
        });
        loginPasswordEdit = (EditText) findViewById(R.id.activity_login_password_et);
        // Whitelist of characters a password may contain: ASCII letters, digits and a set of
        // punctuation. Anything else, such as spaces or non-Latin letters, cannot be typed into
        // the two password fields.
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ,.?!:/@…\";\'~()<>*&[]\\`#$%^_+-={}|";
        // DigitsKeyListener limits input to the characters in digits. The same set is applied to
        // the registration password below, so both forms accept identical characters.
        loginPasswordEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
        loginPasswordEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                loginErrorView.setText("");
                registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
                return false;
            }
        });
        // loginErrorView is the inline message area of the login form. showThirdLoginDefineTv
        // writes failure messages into it when the login panel is visible.
        errorLayout = (RelativeLayout) findViewById(R.id.activity_login_error_rl);
        loginErrorView = (TextView) findViewById(R.id.activity_login_error_tv);
        loginButton = (TextView) findViewById(R.id.activity_login_login_tv);
        loginButton.setOnClickListener(this);

        registLinkView = (TextView) findViewById(R.id.activity_login_regist_tv);
        registLinkView.setOnClickListener(this);
        forgetView = (TextView) findViewById(R.id.activity_login_forge_tv);
        forgetView.setOnClickListener(this);

        // 注册布局
        registLayout = (LinearLayout) findViewById(R.id.activity_regist_ll);
        registNickEdit = (EditText) findViewById(R.id.activity_regist_nick_et);
        registNickEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                loginErrorView.setText("");
                registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
                return false;
            }
        });
        registAccountEdit = (EditText) findViewById(R.id.activity_regist_phonemail_et);
        registAccountEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                loginErrorView.setText("");
                registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
                return false;
            }
        });
        registPasswordEdit = (EditText) findViewById(R.id.activity_regist_password_et);
        registPasswordEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
        registPasswordEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                loginErrorView.setText("");
                registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
                return false;
            }
        });
        registButton = (TextView) findViewById(R.id.activity_regist_regist_tv);
        registButton.setOnClickListener(this);
        registLoginLinkView = (TextView) findViewById(R.id.activity_regist_login_tv);
        registLoginLinkView.setOnClickListener(this);
        // registTipView serves as both the password-rule hint and the registration error line:
        // grey text shows the default hint, red text marks a validation or server error.
        registTipView = (TextView) findViewById(R.id.activity_regist_tip_tv);

        // The company-registration link opens a WebViewApplicationActivity with a fixed
        // registration page and a visible header. It is started from whatever activity the
        // activity manager reports as current, which need not be this one.
        companyRegistView = (TextView) findViewById(R.id._72000_newlogin_login_company_regist);
        companyRegistView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AppContext.getInstance().getActivityManager().getCurrentActivity(), WebViewApplicationActivity.class);
                intent.putExtra("UMENG_URL", "http://work.storage.example/register.html?agent=ydqadqd");
                intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                AppContext.getInstance().getActivityManager().getCurrentActivity().startActivity(intent);
            }
        });
    }

    /**
     * Configures the shared header include: it hides the right area and the centre title, sets the
     * back-arrow image and sets the left title text. The left area then acts as a back button
     * whose behaviour depends on which panel is showing.
     */
    @Override
    public void initHead()
    {

        RelativeLayout headwhole = (RelativeLayout) findViewById(R.id.activity_login_head).findViewById(R.id.common_head_whole_rl);

        LinearLayout head_right_ll = (LinearLayout) findViewById(R.id.activity_login_head).findViewById(R.id.common_head_right_ll);
        head_right_ll.setVisibility(View.INVISIBLE);

        TextView head_center_title = (TextView) findViewById(R.id.activity_login_head).findViewById(R.id.common_head_center_title);

        head_center_title.setVisibility(View.INVISIBLE);

        ImageButton head_left_btn = (ImageButton) findViewById(R.id.activity_login_head).findViewById(R.id.common_head_left_btn);
        head_left_btn.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30700_rd_url_download_arrows));

        LinearLayout head_left_ll = (LinearLayout) findViewById(R.id.activity_login_head).findViewById(R.id.common_head_left_ll);
        head_left_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same decision as onKeyDown, except that it does not check loggingIn. From the
                // chooser it sets a result and finishes; from the login form it returns to the
                // chooser; from the registration form it returns to the login form.
                if (chooseLayout != null && chooseLayout.getVisibility() == View.VISIBLE)
                {
                    // On the chooser, leaving without logging in returns 3000 to a caller that
                    // used 6000, and 2222 to one that used 2222. Other callers get no explicit
                    // result.
                    if (requestCode == 6000)
                    {
                        setResult(3000, new Intent());
                    }
                    else if (requestCode == 2222)
                    {
                        setResult(2222, new Intent());
                    }
                    finish();
                    LoginActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                }
                else if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE)
                {
                    showChooseLoginView();
                }
                else if (registLayout != null && registLayout.getVisibility() == View.VISIBLE)
                {
                    showLoginView();
                }
                else
                {
                    finish();
                    LoginActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                }

            }
        });

        // headTitleView is the header's left text. It is kept as a field because the show*View
        // methods switch it between the login and register titles.
        headTitleView = (TextView) findViewById(R.id.activity_login_head).findViewById(R.id.common_head_left_tv);
        headTitleView.setText("登录");
    }

    /**
     * Starts on the chooser panel; the two forms are only reached through onClick.
     */
    @Override
    public void initData()
    {
        showChooseLoginView();
    }

    /**
     * Single click handler for the chooser rows, the form buttons and the links. Third-party rows
     * show the progress dialog before starting authorization. The form buttons validate input on
     * the UI thread and only start a network thread when every check passes.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.activity_loginchoose_phonemail_rl:
                showLoginView();
                break;
            case R.id.activity_loginchoose_huawei_rl:
                showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
                // Passing true requests a silent HMS sign-in. The result comes back in the
                // SignInHandler inside signInHuawei.
                signInHuawei(true);
                break;
            case R.id.activity_loginchoose_weixin_rl:
                showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
                // Any stored authorization for the platform is removed first, so authorize asks
                // the platform again instead of reusing an earlier grant. The same pair of calls
                // is used for QQ and Weibo below.
                deleteAuthorize(SHARE_MEDIA.WEIXIN);
                authorize(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.activity_loginchoose_qq_rl:
                showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
                deleteAuthorize(SHARE_MEDIA.QQ);
                authorize(SHARE_MEDIA.QQ);
                break;
            case R.id.activity_loginchoose_weibo_rl:
                showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
                deleteAuthorize(SHARE_MEDIA.SINA);
                authorize(SHARE_MEDIA.SINA);
                break;
            case R.id.activity_loginchoose_old_tv:
                // Result 1000 tells the caller that the user chose the old login path. This link
                // is only visible when the caller used request code 6000.
                setResult(1000, new Intent());
                finish();
                LoginActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                break;
            case R.id.activity_login_phonemail_et:
            case R.id.activity_login_password_et:
            case R.id.activity_regist_nick_et:
            case R.id.activity_regist_phonemail_et:
            case R.id.activity_regist_password_et:
                loginErrorView.setText("");
                registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
                break;
            case R.id.activity_login_login_tv://登录
                // Typed credentials go into the shared username and password fields, which the
                // login thread in doLoginTask reads later. loginType keeps whatever value it had,
                // which is -1 unless an earlier third-party attempt set it.
                username = loginAccountEdit.getText().toString();
                password = loginPasswordEdit.getText().toString();
                // Both values must be non-empty. Otherwise only the empty-input tip is shown and
                // no request starts.
                if (StringUtil.isNotEmpty(username) && StringUtil.isNotEmpty(password))
                {
                    loginErrorView.setText(" ");//仅为占位
                    doLoginTask();
                }
                else
                {
                    loginErrorView.setText(FmResource.getString("fx_string_newaccount_login_empty_tip", R.string.fx_string_newaccount_login_empty_tip));
                }
                break;
            case R.id.activity_login_regist_tv://注册
                showRegistView();
                break;
            case R.id.activity_login_forge_tv://忘记密码
            {
                // Forgotten passwords are handled by a web page in WebviewCommonActivity with its
                // header shown; this screen stays open underneath it.
                Intent intentW = new Intent(LoginActivity.this, WebviewCommonActivity.class);
                intentW.putExtra("UMENG_URL", "https://sso.account.example/forgot");
                intentW.putExtra("WEBVIEW_SHOW_HEAD", true);
                startActivity(intentW);
            }
            break;
            case R.id.activity_regist_regist_tv://注册
                // Registration checks run in a fixed order and stop at the first failure, each
                // writing its own red tip. The order is: nickname present, nickname 1 to 32
                // characters, account present, account is a phone number or e-mail address,
                // password present, password 8 to 32 characters.
                nickname = registNickEdit.getText().toString();
                username = registAccountEdit.getText().toString();
                password = registPasswordEdit.getText().toString();
                if (StringUtil.isNotEmpty(nickname))
                {
                    if (1 <= nickname.length() && nickname.length() <= 32)
                    {
                        if (StringUtil.isNotEmpty(username))
                        {
                            if (InputValidator.isPhoneNumber(username) || InputValidator.isEmail(username))
                            {
                                if (StringUtil.isNotEmpty(password))
                                {
                                    // Password length is bounded on both sides: a 7-character
                                    // password fails here with the password tip in red, 8 and 32
                                    // characters pass, and 33 fails again. On success the tip is
                                    // reset to grey before doRegistTask repeats the checks and
                                    // adds the special-character test.
                                    if (8 <= password.length() && password.length() <= 32)
                                    {
                                        registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                                        registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
                                        doRegistTask();
                                    }
                                    else
                                    {
                                        registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
                                        registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                                    }
                                }
                                else
                                {
                                    registTipView.setText(FmResource.getString("fx_string_newaccount_regist_empty_psw_tip", R.string.fx_string_newaccount_regist_empty_psw_tip));
                                    registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                                }
                            }
                            else
                            {
                                // Account text that InputValidator judges to be neither a phone
                                // number nor an e-mail address gets the invalid-user tip.
                                registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_user_tip", R.string.fx_string_newaccount_regist_error_user_tip));
                                registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                            }
                        }
                        else
                        {
                            registTipView.setText(FmResource.getString("fx_string_newaccount_regist_empty_username_tip", R.string.fx_string_newaccount_regist_empty_username_tip));
                            registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                        }
                    }
                    else
                    {
                        // A 33-character nickname lands here. An empty one never does, because the
                        // empty check comes first.
                        registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_nick_tip", R.string.fx_string_newaccount_regist_error_nick_tip));
                        registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                    }
                }
                else
                {
                    registTipView.setText(FmResource.getString("fx_string_newaccount_regist_empty_nick_tip", R.string.fx_string_newaccount_regist_empty_nick_tip));
                    registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                }
                break;

            case R.id.activity_regist_login_tv://去登录
                showLoginView();
                break;

        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * Starts platform authorization through UMShareAPI.getPlatformInfo, and the platform answers
     * through the listener. onStart locks the chooser. onComplete turns the returned token into
     * username and password and starts doLoginTask. onError and onCancel unlock the chooser and
     * remove any stored authorization.
     */
    private void authorize(SHARE_MEDIA media)
    {
        UMShareAPI.get(this).getPlatformInfo(this, media, new UMAuthListener()
        {
            @Override
            public void onStart(SHARE_MEDIA platform)
            {
                // shareMedia remembers the platform of the latest attempt. Handler later passes it
                // to deleteAuthorize when the first login step ends, whether it succeeded or
                // failed.
                shareMedia = platform;

                Log.i("login", "onStart 授权开始");

                // Sets loggingIn and makes the chooser rows unclickable, so a second platform
                // cannot be started while this one is pending and the back key is ignored.
                handler.sendEmptyMessage(LOGIN_OTHER_LOGINING);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map)
            {
                shareMedia = platform;
                try
                {
                    Log.i("login", "onComplete 授权完成");
                    // The callback map is read under both camelCase and snake_case key names:
                    // accessToken falls back to access_token, and refreshToken to refresh_token,
                    // when the first is empty or absent.
                    String uid = map.get("uid");
                    String accessToken = map.get("accessToken");
                    if (StringUtil.isEmpty(accessToken))
                    {
                        accessToken = map.get("access_token");
                    }
                    String refreshToken = map.get("refreshToken");
                    if (StringUtil.isEmpty(refreshToken))
                    {
                        refreshToken = map.get("refresh_token");
                    }
                    String expiration = map.get("expires_in");
                    String name = map.get("name");
                    String sex = map.get("gender");

                    String iconurl = map.get("iconurl");
                    String profile_image_url = map.get("profile_image_url");

                    // The head image URL is taken from profile_image_url and written to the
                    // account before the SSO login starts.
                    AppContext.getInstance().getAccount().setHeadUrl(profile_image_url);

                    // The SSO login receives a platform token as its username: the refresh token
                    // for WeChat, and the access token for QQ and Weibo.
                    if (platform == SHARE_MEDIA.WEIXIN)
                    {
                        // 微信
                        username = refreshToken;
                    }
                    else
                    {
                        // QQ 微博
                        username = accessToken;
                    }

                    // The password slot carries a fixed per-platform marker string instead of a
                    // user-entered password. loginType records the platform so that onLoginSuccess
                    // can log the matching statistics event.
                    if (platform == SHARE_MEDIA.QQ)
                    {
                        password = "OPEN_ID_TYPE_QQ";
                        loginType = loginTypeQq;
                    }
                    else if (platform == SHARE_MEDIA.WEIXIN)
                    {
                        password = "OPEN_ID_TYPE_WeiXin";
                        loginType = loginTypeWeChat;
                    }
                    else if (platform == SHARE_MEDIA.SINA)
                    {
                        password = "OPEN_ID_TYPE_Sina";
                        loginType = loginTypeWeibo;
                    }

                    // From here the flow is the same as for typed credentials; doLoginTask reads
                    // username and password when its thread runs.
                    doLoginTask();
                }
                catch (Exception e)
                {
                    // Any exception while reading the map, such as a null map, only unlocks the
                    // chooser; no error text is shown to the user.
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    handler.sendEmptyMessage(LOGIN_OTHER_LOGIN_OVER);
                }
            }

            // Shows the third-party failure toast, unlocks the chooser, closes the progress dialog
            // opened in onClick, and removes the platform's stored authorization so the next
            // attempt starts fresh.
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable)
            {
                Log.i("login", "onError 授权失败");
                shareMedia = platform;
                AppContext.getInstance().getToast().show(FmResource.getString("fx_string_newaccount_otherlogin_error_tip", R.string.fx_string_newaccount_otherlogin_error_tip),
                        100);
                handler.sendEmptyMessage(LOGIN_OTHER_LOGIN_OVER);
                closeDialog();
                deleteAuthorize(platform);
            }

            // On cancel the chooser is unlocked and the authorization removed. The progress dialog
            // is dismissed through LOGIN_OTHER_LOGIN_OVER, whose handler case calls
            // dismissProgressDialog.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action)
            {
                Log.d("login", "onCancel 授权取消");
                shareMedia = platform;
                handler.sendEmptyMessage(LOGIN_OTHER_LOGIN_OVER);
                deleteAuthorize(platform);

            }
        });
    }

    /**
     * Removes a stored platform authorization only when UMShareAPI reports one. The removal
     * callbacks are empty, so callers never wait for or react to the outcome.
     */
    private void deleteAuthorize(SHARE_MEDIA media)
    {
        if (UMShareAPI.get(this).isAuthorize(this, media))
        {
            UMShareAPI.get(this).deleteOauth(this, media, new UMAuthListener()
            {
                @Override
                public void onStart(SHARE_MEDIA platform)
                {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map)
                {

                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable throwable)
                {

                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action)
                {

                }
            });
        }
    }

    /**
     * The parameter requestCode shadows the field of the same name. The parameter identifies which
     * child activity returned, while this.requestCode is the code the caller used to open this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log(TAG, "第三方登录回调了" + resultCode + "req" + requestCode);
        // Handles returns from the registration success screens. 7001 means the new account is
        // logged in, so the caller is answered as for a login and this screen closes. 7002 brings
        // back the login form.
        if (requestCode == ACTIVITY_REQUESTCODE_TO_REGIST)
        {
            if (resultCode == ACTIVITY_FROM_REGIST_RESULTCODE_SUCCESS)
            {

                // A registration success for caller code 6000 returns 2000, the same code the
                // default login path uses.
                if (this.requestCode == 6000)
                {
                    Intent tempIntent = new Intent();
                    setResult(2000, tempIntent);
                }
                else if (this.requestCode == 2222)
                {
                    Intent tempIntent = new Intent();
                    setResult(2222, tempIntent);
                }
                else if (this.requestCode == ACTIVITY_REQUESTCODE_PERCHASE_LOGIN)
                {
                    try
                    {
                        Intent customBroadcastIntent = new Intent();
                        customBroadcastIntent.setAction("MAINACTIVITY_BROADCAST_ACTION_PURCHASE_LOGIN");
                        // 向广播接收器发送信息
                        this.sendBroadcast(customBroadcastIntent);
                    }
                    catch (Exception e)
                    {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    }
                }
                else if (this.requestCode == REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN)
                {
                    AppLogger.log("fx_cloud", "更新云文档登录状态2");

                    // For 7003, other modules are notified of the login with the account's name
                    // and user id; the last argument is empty.
                    AppContext.getInstance().getEventManager().notifyLogin(AppContext.getInstance().getAccount().getName(), AppContext.getInstance().getAccount().getUserId(), "");

                }
                else if (this.requestCode == REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN)
                {
                    setResult(RES_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN, new Intent());
                }

                finish();
                LoginActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
            }
            else if (resultCode == ACTIVITY_FROM_REGIST_RESULTCODE_FAIL)
            {
                showLoginView();
            }

        }
        else
        {
            // Results for any other request code go to UMShareAPI, so the platform SDKs can
            // complete their authorization.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        //QQ登录回调
        if (requestCode == 11101)
        {
            // Request code 11101 is also handed to the Tencent SDK with tencentListener. This runs
            // after UMShareAPI has already received the same result above.
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);
        }
    }

    /**
     * Back-key handling mirrors the header back button but is skipped while loggingIn is true. The
     * return value reports whether the event was consumed. It is true only when the screen
     * finishes, and false when it switches panels, while a login is running, or for any other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && !loggingIn)
        {
            if (chooseLayout != null && chooseLayout.getVisibility() == View.VISIBLE)
            {
                if (requestCode == 6000)
                {
                    setResult(3000, new Intent());
                }
                else if (requestCode == 2222)
                {
                    setResult(2222, new Intent());
                }
                finish();
                LoginActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
            }
            else if (loginLayout != null && loginLayout.getVisibility() == View.VISIBLE)
            {
                showChooseLoginView();
                consumed = false;
            }
            else if (registLayout != null && registLayout.getVisibility() == View.VISIBLE)
            {
                showLoginView();
                consumed = false;
            }
            else
            {
                finish();
                LoginActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
            }
        }
        else
        {
            // Non-back keys, and back presses during a login, are reported as not consumed.
            consumed = false;
        }
        return consumed;
    }

    /**
     * True between LOGIN_OTHER_LOGINING and either LOGIN_OTHER_LOGIN_OVER or a failure message.
     * onKeyDown ignores the back key while it is set.
     */
    boolean loggingIn = false;
    /**
     * Request code of the caller, copied from the intent in onCreate; 0 when the extra is absent.
     */
    private int requestCode = 0;
    /**
     * Sent as the service parameter in both the second and the third login step, so the same value
     * accompanies the token in step two and the ticket in step three.
     */
    private String serviceUrl = "http://vip.account.example/shiro-cas";
    private String docServiceUrl = "http://doc.storage.example/shiro-cas";

    /**
     * Holds the Cancelable of the most recent request started by any step; each new step
     * overwrites it.
     */
    Callback.Cancelable requestCallback;
    /**
     * Shared between the UI thread and the request threads. They are set by onClick, the platform
     * callbacks or the HMS handler, then read inside the request threads and passed by handler to
     * the registration success screens.
     */
    String username;
    String password;
    /**
     * Filled from the phone registration reply and passed to PhoneRegistSuccessActivity. They are
     * cleared to empty strings when that reply cannot be used.
     */
    private String tel;
    private String token;
    private String ticket;
    private String nickname;
    /**
     * Platform of the latest third-party attempt; it stays null until the first platform callback
     * sets it.
     */
    SHARE_MEDIA shareMedia;

    /**
     * Static, so the value is shared by every instance of this activity. Step one writes the
     * server reply here; step two reloads it from the account and appends it to its URL.
     */
    private static String loginToken;

    /**
     * Login source for statistics: -1 for account login, and 0 to 3 for QQ, WeChat, Weibo and HMS
     * sign-in. onLoginSuccess reads it and resets it to -1.
     */
    private int loginType = -1;
    private int loginTypeQq = 0;
    private int loginTypeWeChat = 1;
    private int loginTypeWeibo = 2;
    private int loginTypeHuawei = 3;

    private String defaultText = "";
    TencentLoginListener tencentListener;
    /**
     * Value of signOut from the sign-info reply, written into the account by onLoginSuccess. It is
     * false until loginLast sets it.
     */
    private boolean signOut = false;

    /**
     * First login step and the common entry for every login path. With no network it only shows a
     * toast. Otherwise it posts username and password from a new thread, and the reply becomes
     * LOGIN_FIRST_SUCCESS, LOGIN_FIRST_FAIL or LOGIN_FIRST_FAIL_LOCKED for handler.
     */
    public void doLoginTask()
    {
        try
        {
            if (AppContext.getInstance().isNetworkAvailable())
            {
                // Posts LOGIN_OTHER_LOGIN_OVER, which clears loggingIn and makes the chooser rows
                // clickable again. The message is queued, so handler processes it only after the
                // current main-thread work has returned.
                handler.sendEmptyMessage(LOGIN_OTHER_LOGIN_OVER);
                showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        RequestParams params = HttpUtil.createParams(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig
                                .getValue("url_loginfirst_path"));
                        params.addParameter("username", (Object) username);
                        params.addParameter("password", (Object) password);
                        params.a(10000);
                        params.addParameter("", "");
                        requestCallback = org.xutils.x.http().b(params, new Callback.ProgressCallback()
                        {
                            @Override
                            public void onSuccess(Object result)
                            {
                                // The raw reply body is treated as a string, and handleResponse
                                // below decides success by its length.
                                handleResponse((String) result);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback)
                            {
                                AppLogger.log(TAG, "5" + ex.toString());
                                String exceptionStr = ex.toString();
                                // 账号被锁定
                                if (exceptionStr.contains("AccountLockedException"))
                                {
                                    // Lock detection is a substring match on the exception text.
                                    // Any other network or server error becomes LOGIN_FIRST_FAIL.
                                    handler.sendEmptyMessage(LOGIN_FIRST_FAIL_LOCKED);
                                }
                                else
                                {
                                    handler.sendEmptyMessage(LOGIN_FIRST_FAIL);
                                }
                                AppLogger.log(TAG, "6" + exceptionStr);
                                ex.printStackTrace();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex)
                            {
                            }

                            @Override
                            public void onFinished()
                            {
                            }

                            @Override
                            public void onWaiting()
                            {
                            }

                            @Override
                            public void onStarted()
                            {
                            }

                            @Override
                            public void onLoading(long bytes, long total, boolean isDownloading)
                            {
                            }

                            public void handleResponse(String response)
                            {
                                AppLogger.log(TAG, "登录第一步");
                                try
                                {
                                    if (StringUtil.isNotEmpty(response))
                                    {
                                        // The static loginToken is overwritten with the reply
                                        // before the length check, so it holds the reply even when
                                        // the check fails.
                                        loginToken = response;
                                        // The reply is accepted as a login token only when its
                                        // length is strictly between 70 and 80. A 75-character
                                        // reply is stored in the account and yields
                                        // LOGIN_FIRST_SUCCESS, while a 70- or 80-character reply
                                        // yields LOGIN_FIRST_FAIL.
                                        if (70 < loginToken.length() && loginToken.length() < 80)
                                        {
                                            if (StringUtil.isNotEmpty(loginToken))
                                            {
                                                AppContext.getInstance().getAccount().setLoginToken(loginToken);
                                                handler.sendEmptyMessage(LOGIN_FIRST_SUCCESS);
                                            }
                                            else
                                            {
                                                handler.sendEmptyMessage(LOGIN_FIRST_FAIL);
                                                AppLogger.log(TAG, "1");
                                            }
                                        }
                                        else
                                        {
                                            handler.sendEmptyMessage(LOGIN_FIRST_FAIL);
                                            AppLogger.log(TAG, "2");
                                        }
                                    }
                                    else
                                    {
                                        handler.sendEmptyMessage(LOGIN_FIRST_FAIL);
                                        AppLogger.log(TAG, "3");
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Exceptions while checking or storing the reply report
                                    // LOGIN_FIRST_FAIL, like a rejected reply. The log tags 1 to 4
                                    // show which branch failed.
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                    handler.sendEmptyMessage(LOGIN_FIRST_FAIL);
                                    AppLogger.log(TAG, "4");
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }.start();
            }
            else
            {
                // When the network is unavailable, no request is made and no message is posted.
                AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_net_try_tip));
            }
        }
        catch (Exception e)
        {

            // A failure to start the request posts both LOGIN_OTHER_LOGIN_OVER and
            // LOGIN_FIRST_FAIL, so the chooser is unlocked and the account cleared.
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            handler.sendEmptyMessage(LOGIN_OTHER_LOGIN_OVER);
            handler.sendEmptyMessage(LOGIN_FIRST_FAIL);
            AppLogger.log(TAG, "6");
            e.printStackTrace();
        }
    }

    /**
     * Second step, started by handler on LOGIN_FIRST_SUCCESS. It sends the stored login token as
     * the last URL path segment, with the service URL and the app channel as agent, and expects a
     * ticket in reply. The outcome is posted as LOGIN_SECOND_SUCCESS, LOGIN_SECOND_FAIL or
     * LOGIN_FIRST_FAIL_LOCKED.
     */
    private void loginSecond()
    {
        try
        {
            if (AppContext.getInstance().isNetworkAvailable())
            {

                // 登录
                showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
                // loginToken is reloaded from the account, where step one stored it, before the
                // thread builds the URL from it.
                loginToken = "";
                loginToken = AppContext.getInstance().getAccount().getLoginToken();
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        String url = AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig.getValue("url_loginsecond_path") + "/" +
                                loginToken;
                        RequestParams params = HttpUtil.createParams(url);
                        params.addParameter("service", (Object) serviceUrl);
                        params.addParameter("agent", (Object) AppContext.getInstance().getChannel(AppContext.getInstance().getApplicationContext()));
                        params.a(10000);
                        requestCallback = org.xutils.x.http().b(params, new Callback.ProgressCallback()
                        {
                            @Override
                            public void onSuccess(Object result)
                            {
                                handleResponse((String) result);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback)
                            {
                                // Uses the same substring test for a locked account as step one;
                                // other errors become LOGIN_SECOND_FAIL.
                                String exceptionStr = ex.toString();
                                // 账号被锁定
                                if (exceptionStr.contains("AccountLockedException"))
                                {
                                    handler.sendEmptyMessage(LOGIN_FIRST_FAIL_LOCKED);
                                }
                                else
                                {
                                    handler.sendEmptyMessage(LOGIN_SECOND_FAIL);
                                }
                                Log.i("login", "第二步登录失败 " + ex.getMessage());
                                ex.printStackTrace();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex)
                            {

                            }

                            @Override
                            public void onFinished()
                            {

                            }

                            @Override
                            public void onWaiting()
                            {

                            }

                            @Override
                            public void onStarted()
                            {

                            }

                            @Override
                            public void onLoading(long bytes, long total, boolean isDownloading)
                            {

                            }

                            public void handleResponse(String response)
                            {
                                try
                                {
                                    if (StringUtil.isNotEmpty(response))
                                    {
                                        ticket = response;
                                        // The reply is kept as the ticket only if its length is 41
                                        // to 49 characters. ticket is a field so that loginThird
                                        // can send it. Anything shorter, longer or empty gives
                                        // LOGIN_SECOND_FAIL.
                                        if (40 < ticket.length() && ticket.length() < 50)
                                        {
                                            if (StringUtil.isNotEmpty(ticket))
                                            {
                                                Log.i("login", "成功获取st");
                                                // The login token is written back to the account
                                                // unchanged before handler moves on to step three.
                                                AppContext.getInstance().getAccount().setLoginToken(loginToken);
                                                handler.sendEmptyMessage(LOGIN_SECOND_SUCCESS);
                                            }
                                            else
                                            {
                                                handler.sendEmptyMessage(LOGIN_SECOND_FAIL);
                                                Log.i("login", "第二步登录失败 1111");
                                            }
                                        }
                                        else
                                        {
                                            handler.sendEmptyMessage(LOGIN_SECOND_FAIL);
                                            Log.i("login", "第二步登录失败 2222");
                                        }
                                    }
                                    else
                                    {
                                        handler.sendEmptyMessage(LOGIN_SECOND_FAIL);
                                        Log.i("login", "第二步登录失败 3333");
                                    }
                                }
                                catch (Exception e)
                                {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                    handler.sendEmptyMessage(LOGIN_SECOND_FAIL);
                                    Log.i("login", "第二步登录失败 4444" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }.start();
            }
            else
            {
                AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_net_try_tip));
            }
        }
        catch (Exception e)
        {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            handler.sendEmptyMessage(LOGIN_SECOND_FAIL);
            Log.i("login", "第二步登录失败 6666" + e.getMessage());
        }
    }

    /**
     * Third step, started on LOGIN_SECOND_SUCCESS. It sends the service URL and the ticket, parses
     * the JSON reply into a map, and copies known profile keys into the shared account.
     * LOGIN_THIRD_SUCCESS then starts loginLast.
     */
    private void loginThird()
    {
        try
        {
            if (AppContext.getInstance().isNetworkAvailable())
            {
                showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_apk_update_progress_msg));
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        RequestParams params = HttpUtil.createParams(AppConfig.getValue("url_protocol") + "://" + AppConfig.getValue("url_sso") + "/" + AppConfig
                                .getValue("url_loginthird_path"));
                        params.addParameter("service", (Object) serviceUrl);
                        params.addParameter("ticket", (Object) ticket);
                        params.a(10000);
                        requestCallback = org.xutils.x.http().a(params, new Callback.ProgressCallback()
                        {
                            @Override
                            public void onSuccess(Object result)
                            {
                                handleResponse((String) result);
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback)
                            {
                                String exceptionStr = ex.toString();
                                // 账号被锁定
                                if (exceptionStr.contains("AccountLockedException"))
                                {
                                    handler.sendEmptyMessage(LOGIN_FIRST_FAIL_LOCKED);
                                }
                                else
                                {
                                    handler.sendEmptyMessage(LOGIN_THIRD_FAIL);
                                }
                                ex.printStackTrace();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex)
                            {
                            }

                            @Override
                            public void onFinished()
                            {
                            }

                            @Override
                            public void onWaiting()
                            {
                            }

                            @Override
                            public void onStarted()
                            {
                            }

                            @Override
                            public void onLoading(long bytes, long total, boolean isDownloading)
                            {
                            }

                            public void handleResponse(String response)
                            {
                                try
                                {
                                    if (StringUtil.isNotEmpty(response))
                                    {
                                        // 用户数据信息
                                        Map<String, Object> userInfo = JsonMapParser.parse(response);
                                        // A reply that yields an empty map counts as
                                        // LOGIN_THIRD_FAIL, so at least one entry is required
                                        // before any field is copied.
                                        if (userInfo.size() > 0)
                                        {
                                            try
                                            {
                                                // Each recognised key overwrites one account field,
                                                // and an empty value is stored as an empty string.
                                                // Keys not listed here are ignored, and fields whose
                                                // key is absent keep their previous value.
                                                for (Map.Entry<String, Object> entry : userInfo.entrySet())
                                                {
                                                    System.out.println("key= " + entry.getKey() + " and value= " + entry.getValue());
                                                    if ("openIdType".equals(entry.getKey()))
                                                    {
                                                        // Values are cast to String. A key arriving with a
                                                        // non-string value, such as a number for userId,
                                                        // throws ClassCastException, which the surrounding
                                                        // catch turns into LOGIN_THIRD_FAIL.
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setOpenIdType(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setOpenIdType("");
                                                        }
                                                    }
                                                    else if ("figure1".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setFigure(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setFigure("");
                                                        }
                                                    }
                                                    else if ("email".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setEmail(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setEmail("");
                                                        }
                                                    }
                                                    else if ("nickname".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setNickname(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setNickname("");
                                                        }
                                                    }
                                                    else if ("userId".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setUserId(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setUserId("");
                                                        }
                                                    }
                                                    else if ("channelPartners".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setChannelPartners(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setChannelPartners("");
                                                        }
                                                    }
                                                    else if ("tel".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setTel(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setTel("");
                                                        }
                                                    }
                                                    else if ("registerFrom".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setRegisterFrom(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setRegisterFrom("");
                                                        }
                                                    }
                                                    else if ("province".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setProvince(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setProvince("");
                                                        }
                                                    }
                                                    else if ("gender".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setGender(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setGender("");
                                                        }
                                                    }
                                                    else if ("year".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setYear(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setYear("");
                                                        }
                                                    }
                                                    else if ("city".equals(entry.getKey()))
                                                    {
                                                        String value = (String) entry.getValue();
                                                        if (StringUtil.isNotEmpty(value))
                                                        {
                                                            AppContext.getInstance().getAccount().setCity(value);
                                                        }
                                                        else
                                                        {
                                                            AppContext.getInstance().getAccount().setCity("");
                                                        }
                                                    }
                                                }
                                                // Sent only after every entry has been processed
                                                // without an exception.
                                                handler.sendEmptyMessage(LOGIN_THIRD_SUCCESS);
                                            }
                                            catch (Exception e)
                                            {
                                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                                handler.sendEmptyMessage(LOGIN_THIRD_FAIL);
                                            }
                                        }
                                        else
                                        {
                                            handler.sendEmptyMessage(LOGIN_THIRD_FAIL);
                                        }
                                    }
                                    else
                                    {
                                        handler.sendEmptyMessage(LOGIN_THIRD_FAIL);
                                    }
                                }
                                catch (Exception e)
                                {
                                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                    handler.sendEmptyMessage(LOGIN_THIRD_FAIL);
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }.start();
            }
            else
            {
                AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_net_try_tip));
            }
        }
        catch (Exception e)
        {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            handler.sendEmptyMessage(LOGIN_THIRD_FAIL);


        }
    }

    /**
     * Fourth step, started on LOGIN_THIRD_SUCCESS, which checks the login against this device. It
     * signs the user id together with the device id and posts the sign-info request. ret 200 leads
     * to LOGIN_SIGN_INFO_SUCCESS, ret 501 to LOGIN_SIGN_INFO_FAIL_OVER_DEVICES, and anything else
     * to LOGIN_SIGN_INFO_FAIL. Unlike the earlier steps, it does not check the network first.
     */
    public void loginLast()
    {
        new Thread()
        {

            @Override
            public void run()
            {
                RequestParams params = HttpUtil.createParams("https://sso.account.example/wapSiginInfo");
                // userId was stored by loginThird. It is empty if the profile reply carried an
                // empty userId value.
                String userId = AppContext.getInstance().getAccount().getUserId();
                String mTidForSSO = DeviceUtil.getDeviceUniqueId(AppContext.getInstance().getApplicationContext());
                // The sign is Md5Utils.md5 of the user id, the device id and a fixed suffix,
                // concatenated in that order. Changing any part or their order changes the sign
                // value sent with the request.
                String encode = util.hash.Md5Utils.md5(userId + mTidForSSO + "56aP5piV56e75Yqo56uv6ZiF6K+75Zmo-20180331");

                Log.i("xintiao", "userId" + userId);
                Log.i("xintiao", "deviceUniqueId" + mTidForSSO);

                params.addParameter("userId", (Object) userId);
                params.addParameter("sign", (Object) encode);
                params.a(10000);

                requestCallback = org.xutils.x.http().b(params, new Callback.ProgressCallback()
                {

                    @Override
                    public void onWaiting()
                    {

                    }

                    @Override
                    public void onStarted()
                    {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading)
                    {

                    }

                    @Override
                    public void onSuccess(Object result)
                    {
                        handleResponse((String) result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback)
                    {
                        // Transport errors end in LOGIN_SIGN_INFO_FAIL without the locked-account
                        // check used in the earlier steps.
                        handler.sendEmptyMessage(LOGIN_SIGN_INFO_FAIL);
                        ex.printStackTrace();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex)
                    {

                    }

                    @Override
                    public void onFinished()
                    {

                    }

                    public void handleResponse(String response)
                    {
                        Log.i("xintiao", response);
                        try
                        {
                            if (StringUtil.isNotEmpty(response))
                            {
                                // The reply must be a JSON object carrying ret and msg. A missing
                                // key throws JSONException, which ends in LOGIN_SIGN_INFO_FAIL.
                                JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                String ret = jsonObject.getString("ret");
                                String msg = jsonObject.getString("msg");
                                // ret is compared as text. org.json's getString turns a numeric
                                // 200 into the string 200, so either form matches.
                                if ("200".equals(ret))
                                {
                                    String payload = jsonObject.getString("obj");
                                    // With ret 200, the obj field holds a nested JSON text whose
                                    // signOut boolean is saved, and msg travels with the message.
                                    // If obj is empty, no message is posted at all.
                                    if (StringUtil.isNotEmpty(payload))
                                    {
                                        JSONObject jsonObjectInfo = (JSONObject) new JSONTokener(payload).nextValue();
                                        signOut = jsonObjectInfo.getBoolean("signOut");
                                        Message tempMessage = new Message();
                                        tempMessage.what = LOGIN_SIGN_INFO_SUCCESS;
                                        tempMessage.obj = msg;
                                        handler.sendMessage(tempMessage);
                                    }
                                }
                                else if ("501".equals(ret))
                                {
                                    // ret 501 carries the same obj shape; its msg is later shown
                                    // to the user by the over-devices case in handler.
                                    String payload = jsonObject.getString("obj");
                                    if (StringUtil.isNotEmpty(payload))
                                    {
                                        JSONObject jsonObjectInfo = (JSONObject) new JSONTokener(payload).nextValue();
                                        signOut = jsonObjectInfo.getBoolean("signOut");
                                        Message tempMessage = new Message();
                                        tempMessage.what = LOGIN_SIGN_INFO_FAIL_OVER_DEVICES;
                                        tempMessage.obj = msg;
                                        handler.sendMessage(tempMessage);
                                    }
                                }
                                else
                                {
                                    // Any other ret value ends in LOGIN_SIGN_INFO_FAIL.
                                    handler.sendEmptyMessage(LOGIN_SIGN_INFO_FAIL);
                                }
                            }
                            else
                            {
                                handler.sendEmptyMessage(LOGIN_SIGN_INFO_FAIL);
                            }
                        }
                        catch (JSONException e)
                        {
                            // Parse errors, including a missing signOut key, are reported as
                            // LOGIN_SIGN_INFO_FAIL.
                            handler.sendEmptyMessage(LOGIN_SIGN_INFO_FAIL);
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Sends the registration request after repeating onClick's checks on the current field texts,
     * adding a rule that the nickname contains no special characters. The reply is posted to
     * handler as REGIST_PHONE_SUCCESS, REGIST_MAIL_SUCCESS or REGIST_FAIL, with the text to show
     * in registTipView.
     */
    public void doRegistTask()
    {
        try
        {
            if (!StringUtil.isEmpty(registNickEdit.getText().toString()) && !StringUtil.isEmpty(registAccountEdit.getText().toString()) && !StringUtil
                    .isEmpty(registPasswordEdit.getText().toString()))
            {
                final String nick = registNickEdit.getText().toString();
                // username and password are overwritten here. Handler later passes them to the
                // registration success screens.
                username = registAccountEdit.getText().toString();
                password = registPasswordEdit.getText().toString();
                // Nickname length must be 1 to 32, as in onClick. A failure here only closes the
                // dialog without a tip, since onClick applies the same rule first.
                if (nick.length() > 0 && nick.length() <= 32)
                {
                    // InputValidator.containsSpecialChars is checked only here, not in onClick, so
                    // a nickname rejected for special characters gets its red tip from this
                    // branch.
                    if (!InputValidator.containsSpecialChars(nick))
                    {
                        if (InputValidator.isPhoneNumber(username) || InputValidator.isEmail(username))
                        {
                            try
                            {
                                if (AppContext.getInstance().isNetworkAvailable())
                                {
                                    showProgressDialog(AppContext.getInstance().getApplicationContext().getResources().getString(R.string
                                            .fx_string_apk_update_progress_msg));
                                    new Thread()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            RequestParams params = HttpUtil.createParams(AppConfig.getValue("url_protocol") + "://" + AppConfig
                                                    .getValue("url_sso") + "/" + AppConfig.getValue("url_register_path"));
                                            // nick is a final local copy because the anonymous
                                            // thread reads it. username and password are read from
                                            // the fields when the thread runs.
                                            params.addParameter("nickname", (Object) nick);
                                            params.addParameter("username", (Object) username);
                                            params.addParameter("password", (Object) password);
                                            params.a(10000);
                                            requestCallback = org.xutils.x.http().b(params, new Callback.ProgressCallback()
                                            {
                                                @Override
                                                public void onSuccess(Object result)
                                                {
                                                    handleResponse((String) result);
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback)
                                                {
                                                    // Network errors always show the generic
                                                    // registration-failure text, not a server message.
                                                    Message tempMessage = new Message();
                                                    tempMessage.what = REGIST_FAIL;
                                                    tempMessage.obj = FmResource.getString("fx_string_newaccount_regist_fail_tip", R.string.fx_string_newaccount_regist_fail_tip);
                                                    handler.sendMessage(tempMessage);
                                                    ex.printStackTrace();
                                                }

                                                @Override
                                                public void onCancelled(Callback.CancelledException cex)
                                                {
                                                }

                                                @Override
                                                public void onFinished()
                                                {
                                                }

                                                @Override
                                                public void onWaiting()
                                                {
                                                }

                                                @Override
                                                public void onStarted()
                                                {
                                                }

                                                @Override
                                                public void onLoading(long bytes, long total, boolean isDownloading)
                                                {
                                                }

                                                public void handleResponse(String response)
                                                {
                                                    try
                                                    {
                                                        if (StringUtil.isNotEmpty(response))
                                                        {
                                                            JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
                                                            String ret = jsonObject.getString("ret");
                                                            String msg = jsonObject.getString("msg");
                                                            // With ret 200, the account type entered decides the
                                                            // outcome. Phone numbers need a usable obj payload,
                                                            // e-mail addresses succeed straight away, and
                                                            // anything else fails with the generic text. With
                                                            // any other ret, the server's msg becomes the tip.
                                                            if ("200".equals(ret))
                                                            {
                                                                if (InputValidator.isPhoneNumber(username))
                                                                {
                                                                    try
                                                                    {
                                                                        String payload = jsonObject.getString("obj");
                                                                        if (StringUtil.isNotEmpty(payload))
                                                                        {
                                                                            JSONObject jsonObjectInfo = (JSONObject) new JSONTokener(payload).nextValue();
                                                                            // The phone registration payload supplies tel, a
                                                                            // password value stored as token, and the nickname;
                                                                            // all three are forwarded to
                                                                            // PhoneRegistSuccessActivity.
                                                                            tel = jsonObjectInfo.getString("tel");
                                                                            token = jsonObjectInfo.getString("password");
                                                                            nickname = jsonObjectInfo.getString("nickname");
                                                                            Message tempMessage = new Message();
                                                                            tempMessage.what = REGIST_PHONE_SUCCESS;
                                                                            tempMessage.obj = msg;
                                                                            handler.sendMessage(tempMessage);
                                                                        }
                                                                        else
                                                                        {
                                                                            // An empty payload clears tel, token and nickname so
                                                                            // that no values from an earlier attempt reach the
                                                                            // success screen, and the server msg is shown as the
                                                                            // error.
                                                                            tel = "";
                                                                            token = "";
                                                                            nickname = "";
                                                                            Message tempMessage = new Message();
                                                                            tempMessage.what = REGIST_FAIL;
                                                                            tempMessage.obj = msg;
                                                                            handler.sendMessage(tempMessage);
                                                                        }
                                                                    }
                                                                    catch (Exception e)
                                                                    {
                                                                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                                                        tel = "";
                                                                        token = "";
                                                                        nickname = "";
                                                                        Message tempMessage = new Message();
                                                                        tempMessage.what = REGIST_FAIL;
                                                                        tempMessage.obj = msg;
                                                                        handler.sendMessage(tempMessage);
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                                else if (InputValidator.isEmail(username))
                                                                {
                                                                    // E-mail registrations take nothing from the
                                                                    // payload; MailRegistSuccessActivity receives only
                                                                    // username and password.
                                                                    Message tempMessage = new Message();
                                                                    tempMessage.what = REGIST_MAIL_SUCCESS;
                                                                    tempMessage.obj = msg;
                                                                    handler.sendMessage(tempMessage);
                                                                }
                                                                else
                                                                {
                                                                    Message tempMessage = new Message();
                                                                    tempMessage.what = REGIST_FAIL;
                                                                    tempMessage.obj = FmResource.getString("fx_string_newaccount_regist_fail_tip", R.string.fx_string_newaccount_regist_fail_tip);
                                                                    handler.sendMessage(tempMessage);
                                                                }
                                                            }
                                                            else
                                                            {
                                                                Message tempMessage = new Message();
                                                                tempMessage.what = REGIST_FAIL;
                                                                tempMessage.obj = msg;
                                                                handler.sendMessage(tempMessage);
                                                            }
                                                        }
                                                        else
                                                        {
                                                            Message tempMessage = new Message();
                                                            tempMessage.what = REGIST_FAIL;
                                                            tempMessage.obj = FmResource.getString("fx_string_newaccount_regist_fail_tip", R.string.fx_string_newaccount_regist_fail_tip);
                                                            handler.sendMessage(tempMessage);
                                                        }
                                                    }
                                                    catch (JSONException e)
                                                    {
                                                        Message tempMessage = new Message();
                                                        tempMessage.what = REGIST_FAIL;
                                                        tempMessage.obj = FmResource.getString("fx_string_newaccount_regist_fail_tip", R.string.fx_string_newaccount_regist_fail_tip);
                                                        handler.sendMessage(tempMessage);
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    }.start();
                                }
                                else
                                {
                                    // With no network there is only a toast, and no message is
                                    // posted.
                                    AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string
                                            .fx_string_net_try_tip));
                                }

                            }
                            catch (Exception e)
                            {
                                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                                Message tempMessage = new Message();
                                tempMessage.what = REGIST_FAIL;
                                tempMessage.obj = FmResource.getString("fx_string_newaccount_regist_fail_tip", R.string.fx_string_newaccount_regist_fail_tip);
                                handler.sendMessage(tempMessage);
                                e.printStackTrace();
                            }

                        }
                        else
                        {
                            registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_user_tip", R.string.fx_string_newaccount_regist_error_user_tip));
                            registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                            // Validation failures here close the progress dialog directly, since
                            // no request thread will post a result.
                            closeDialog();
                        }
                    }
                    else
                    {
                        registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_tesu_nick_tip", R.string.fx_string_newaccount_regist_error_tesu_nick_tip));
                        registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                        closeDialog();
                    }
                }
                else
                {
                    closeDialog();
                }
            }
            else
            {
                closeDialog();
            }
        }
        catch (Exception e)
        {
            // Unexpected exceptions end like a network failure, with the generic
            // registration-failure text.
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            Message tempMessage = new Message();
            tempMessage.what = REGIST_FAIL;
            tempMessage.obj = FmResource.getString("fx_string_newaccount_regist_fail_tip", R.string.fx_string_newaccount_regist_fail_tip);
            handler.sendMessage(tempMessage);
            e.printStackTrace();
        }
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs on the main thread and may touch views. Every network step and SDK callback reports
     * through it. Its success cases chain the login steps: FIRST to loginSecond, SECOND to
     * loginThird, THIRD to loginLast, and SIGN_INFO to TaskManager and then onLoginSuccess.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Intent intent;
            // 处理消息的代码
            switch (msg.what)
            {
                // msg.obj carries the tip text. If it is not a String, the cast fails and the tip
                // is cleared instead, but it still turns red.
                case REGIST_FAIL:
                    AppLogger.log(TAG, "REGIST_FAIL");
                    closeDialog();
                    try
                    {
                        registTipView.setText((String) msg.obj);
                    }
                    catch (Exception e)
                    {
                        AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                        registTipView.setText("");
                    }
                    registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
                    break;
                case REGIST_PHONE_SUCCESS:
                    AppLogger.log(TAG, "REGIST_PHONE_SUCCESS");
                    closeDialog();
                    // A phone registration success records the REGISTER statistic and opens
                    // PhoneRegistSuccessActivity with request code 7000, whose result
                    // onActivityResult handles.
                    StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "REGISTER");
                    intent = new Intent(LoginActivity.this, PhoneRegistSuccessActivity.class);
                    intent.putExtra("tel", tel);
                    intent.putExtra("token", token);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("password", password);
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);

                    startActivityForResult(intent, ACTIVITY_REQUESTCODE_TO_REGIST);
                    break;
                case REGIST_MAIL_SUCCESS:
                    AppLogger.log(TAG, "REGIST_MAIL_SUCCESS");
                    closeDialog();
                    // A mail registration success records the same REGISTER statistic and returns
                    // through the same 7000 request code.
                    StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "REGISTER");
                    intent = new Intent(LoginActivity.this, MailRegistSuccessActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("password", password);
                    startActivityForResult(intent, ACTIVITY_REQUESTCODE_TO_REGIST);
                    break;
                case LOGIN_FIRST_SUCCESS:
                    AppLogger.log(TAG, "LOGIN_FIRST_SUCCESS");
                    // The first step has ended, so any platform authorization is removed whether
                    // or not the SSO accepted it. For a plain account login, shareMedia holds null
                    // or the last platform tried.
                    deleteAuthorize(shareMedia);
                    loginSecond();
                    break;
                case LOGIN_FIRST_FAIL:
                // Both first-step failures clear the whole account, blank the login token and
                // reset loggingIn; they differ only in the message text.
                case LOGIN_FIRST_FAIL_LOCKED:
                    AppLogger.log(TAG, "LOGIN_FIRST_FAIL");
                    deleteAuthorize(shareMedia);
                    AppContext.getInstance().getAccount().clear();
                    closeDialog();
                    AppContext.getInstance().getAccount().setLoginToken("");
                    // The message goes through showThirdLoginDefineTv. On the chooser only the
                    // generic third-party toast appears, while on the login or registration form
                    // the text is shown inline.
                    if (msg.what == LOGIN_FIRST_FAIL)
                    {
                        showThirdLoginDefineTv(FmResource.getString("fx_string_newaccount_login_error_tip", R.string.fx_string_newaccount_login_error_tip), false);
                    }
                    else
                    {
                        showThirdLoginDefineTv("账号被锁定，请联系管理员", false);
                    }
                    loggingIn = false;
                    break;
                case LOGIN_SECOND_SUCCESS:
                    AppLogger.log(TAG, "LOGIN_SECOND_SUCCESS");
                    // Step two succeeded and ticket is set, so step three can start. The progress
                    // dialog stays up across the steps.
                    loginThird();
                    break;
                case LOGIN_SECOND_FAIL:
                    AppLogger.log(TAG, "LOGIN_SECOND_FAIL");
                    // A second-step failure gets the same cleanup as the first step. A locked
                    // account reaches the locked-account text only through
                    // LOGIN_FIRST_FAIL_LOCKED.
                    closeDialog();
                    AppContext.getInstance().getAccount().clear();
                    AppContext.getInstance().getAccount().setLoginToken("");
                    showThirdLoginDefineTv(FmResource.getString("fx_string_newaccount_login_error_tip", R.string.fx_string_newaccount_login_error_tip), false);
                    loggingIn = false;
                    break;
                case LOGIN_THIRD_SUCCESS:
                    AppLogger.log(TAG, "LOGIN_THIRD_SUCCESS");
                    // The profile is now in the account; loginLast checks the device before the
                    // login counts as done.
                    loginLast();
                    break;
                case LOGIN_THIRD_FAIL:
                    AppLogger.log(TAG, "LOGIN_THIRD_FAIL");
                    // A third-step failure undoes the profile copy by clearing the account.
                    closeDialog();
                    AppContext.getInstance().getAccount().clear();
                    AppContext.getInstance().getAccount().setLoginToken("");
                    showThirdLoginDefineTv(FmResource.getString("fx_string_newaccount_login_error_tip", R.string.fx_string_newaccount_login_error_tip), false);
                    loggingIn = false;
                    break;
                case LOGIN_OTHER_LOGINING:
                    AppLogger.log(TAG, "LOGIN_OTHER_LOGINING");
                    // A third-party attempt has started: loggingIn is set and every chooser row,
                    // including the old-login link, becomes unclickable.
                    loggingIn = true;
                    // 登录中去掉点击事件
                    phoneMailLayout.setClickable(false);
                    weixinLayout.setClickable(false);
                    qqLayout.setClickable(false);
                    weiboLayout.setClickable(false);
                    huaweiLayout.setClickable(false);
                    oldLoginView.setClickable(false);
                    break;
                case LOGIN_OTHER_LOGIN_OVER:
                    AppLogger.log(TAG, "LOGIN_OTHER_LOGIN_OVER");
                    // The attempt has ended or been handed to doLoginTask: the rows are unlocked
                    // and the progress dialog is dismissed.
                    loggingIn = false;
                    // 登录结束后恢复点击事件
                    phoneMailLayout.setClickable(true);
                    weixinLayout.setClickable(true);
                    qqLayout.setClickable(true);
                    weiboLayout.setClickable(true);
                    huaweiLayout.setClickable(true);
                    oldLoginView.setClickable(true);
                    dismissProgressDialog();
                    break;
                case LOGIN_SIGN_INFO_SUCCESS:
                    // The inner Handler takes three reply codes from TaskManager. 10000 marks the
                    // account as VIP, 10001 marks it as non-VIP, and 10002 leaves membership
                    // untouched, each then calling onLoginSuccess. Any other code does nothing, so
                    // the screen stays open.
                    TaskManager.getInstance().execute(new Handler()
                    {
                        @Override
                        public void handleMessage(Message msg)
                        {
                            super.handleMessage(msg);
                            switch (msg.what)
                            {
                                case 10000:
                                    // 是会员走到这里
                                    Bundle tempBundle = msg.getData();
                                    // Member: the VIP flag is on, the expiry comes from the reply
                                    // bundle's expire_time (empty if absent), and signOut is reset
                                    // to false. onLoginSuccess then writes the signOut value from
                                    // loginLast.
                                    AppContext.getInstance().getAccount().setVip(true);
                                    AppContext.getInstance().getAccount().setExpireTime(tempBundle.getString("expire_time", ""));
                                    AppContext.getInstance().getAccount().setSignOut(false);
                                    onLoginSuccess();
                                    break;
                                case 10001:
                                    // 请求失败认为不是会员走到这里
                                    AppContext.getInstance().getAccount().setVip(false);
                                    // Non-member: the expiry field holds the localized not-VIP tip
                                    // text instead of a date.
                                    AppContext.getInstance().getAccount().setExpireTime(AppContext.getInstance().getApplicationContext().getResources().getString
                                            (R.string.string_zaltero_not_vip_tip));
                                    onLoginSuccess();
                                    break;
                                case 10002:
                                    onLoginSuccess();
                                default:
                                    break;
                            }
                        }
                    }, "");
                    break;
                case LOGIN_SIGN_INFO_FAIL_OVER_DEVICES:
                    // Too many devices: the account is cleared and the server msg is shown twice.
                    // It appears as a toast and, through showThirdLoginDefineTv with isForce true,
                    // inline on the forms without the generic chooser toast.
                    AppLogger.log(TAG, "LOGIN_SIGN_INFO_FAIL_OVER_DEVICES");
                    closeDialog();
                    AppContext.getInstance().getAccount().clear();
                    AppContext.getInstance().getAccount().setLoginToken("");
                    // 通过返回的结果提示用户
                    AppContext.getInstance().getToast().show("" + msg.obj);
                    showThirdLoginDefineTv("" + msg.obj, true);
                    loggingIn = false;
                    break;
                case LOGIN_SIGN_INFO_FAIL:
                    // For callers 7003 and 7006, a sign-info failure only shows a network-error
                    // toast and leaves the dialog, account and loggingIn as they are. Other
                    // callers get the full failure cleanup with the same network-error text.
                    if (requestCode == REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN || requestCode == REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN)
                    {
                        AppContext.getInstance().getToast().show(FmResource.getString("rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror));
                    }
                    else
                    {
                        AppLogger.log(TAG, "LOGIN_SIGN_INFO_FAIL");
                        closeDialog();
                        AppContext.getInstance().getAccount().clear();
                        AppContext.getInstance().getAccount().setLoginToken("");
                        showThirdLoginDefineTv(FmResource.getString("rv_sharereview_toast_neterror", R.string.rv_sharereview_toast_neterror), false);
                        loggingIn = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the chooser and hides both forms; field contents are kept.
     */
    public void showChooseLoginView()
    {
        headTitleView.setText("登录");
        chooseLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        registLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the login form with emptied fields and error text, then hands loginAccountEdit to
     * KeyboardUtil.bind.
     */
    public void showLoginView()
    {
        // 清空之前的数据
        loginAccountEdit.setText("");
        loginPasswordEdit.setText("");
        loginErrorView.setText("");

        headTitleView.setText("登录");
        loginLayout.setVisibility(View.VISIBLE);
        chooseLayout.setVisibility(View.GONE);
        registLayout.setVisibility(View.GONE);
        KeyboardUtil.bind(loginAccountEdit, this);
    }

    /**
     * Shows the registration form with emptied fields and the default grey tip, and changes the
     * header title to the register text.
     */
    public void showRegistView()
    {
        registAccountEdit.setText("");
        registPasswordEdit.setText("");
        registNickEdit.setText("");
        registTipView.setText(FmResource.getString("fx_string_newaccount_regist_error_psw_tip", R.string.fx_string_newaccount_regist_error_psw_tip));
        registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_999999", R.color.ui_color_newlogin_text_999999));
        headTitleView.setText("注册");

        registLayout.setVisibility(View.VISIBLE);
        chooseLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        KeyboardUtil.bind(loginAccountEdit, this);
    }


    /**
     * @param message 要显示的提示内容
     * @param isForce 为 true 时，选择登录方式界面不弹出第三方授权失败的提示
     */
    public void showThirdLoginDefineTv(String message, boolean isForce)
    {
        // On the choose screen, only the generic toast appears and the message argument is not
        // shown. On the login and register screens, message appears inline.
        if (chooseLayout.getVisibility() == View.VISIBLE)
        {
            // isForce true suppresses the generic toast; handler uses it when it has already shown
            // the server message as a toast of its own.
            if (!isForce)
            {
                AppContext.getInstance().getToast().show("第三方授权失败，请重试");
            }
        }

        // The three checks are independent, but the show*View methods keep one panel visible at a
        // time, so only one of them applies.
        if (loginLayout.getVisibility() == View.VISIBLE)
        {
            loginErrorView.setText(message);
        }

        if (registLayout.getVisibility() == View.VISIBLE)
        {
            registTipView.setText(message);
            registTipView.setTextColor(FmResource.getColor("ui_color_newlogin_text_ff4545", R.color.ui_color_newlogin_text_ff4545));
        }
    }

    /**
     * Dismisses the progress dialog unless the activity is finishing; exceptions from the
     * dismissal are logged and swallowed.
     */
    public void closeDialog()
    {
        try
        {
            if (this != null && !this.isFinishing())
            {
                dismissProgressDialog();
            }
        }

        catch (Exception e)
        {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }

    }

    @Override
    protected void onDestroy()
    {
        // Removes the listener added in onCreate and releases the UMShareAPI instance for this
        // activity.
        super.onDestroy();
        AppContext.getInstance().getEventManager().removeListener(appEventListener);
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Forwards the bundle so UMShareAPI can store its state along with the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * HMS sign-in entry. It locks the chooser and calls HMSAgent.Hwid.signIn. When the result code
     * is 0 with an account object, it builds a JSON username from the account's token and profile
     * and runs doLoginTask; otherwise it shows the sign-in error toast.
     */
    private void signInHuawei(boolean isSilent)
    {
        try
        {
            handler.sendEmptyMessage(LOGIN_OTHER_LOGINING);
            HMSAgent.Hwid.signIn(isSilent, new SignInHandler()
            {
                @Override
                public void onResult(int resultCode, Object signInResult)
                {
                    handleResult(resultCode, (SignInHuaweiId) signInResult);
                }

                public void handleResult(int retCode, SignInHuaweiId signInHuaweiId)
                {
                    // The chooser is unlocked as soon as any result arrives; on the success path,
                    // doLoginTask then shows its own progress dialog.
                    handler.sendEmptyMessage(LOGIN_OTHER_LOGIN_OVER);
                    if (retCode == 0 && signInHuaweiId != null)
                    {
                        loginType = loginTypeHuawei;
                        password = "OPEN_ID_TYPE_HuaWei";
                        AppContext.getInstance().getAccount().setHeadUrl(signInHuaweiId.getPhotoUrl());
                        username = signInHuaweiId.getAccessToken();
                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            jsonObject.put("accessToken", signInHuaweiId.getAccessToken());
                            jsonObject.put("nickName", signInHuaweiId.getDisplayName());
                            jsonObject.put("headUrl", signInHuaweiId.getPhotoUrl());
                            jsonObject.put("sex", signInHuaweiId.getGender());
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // The SSO username for HMS is a JSON text with accessToken, nickName,
                        // headUrl and sex. If a put fails, the JSON holds only the keys added
                        // before the failure.
                        username = jsonObject.toString();
                        doLoginTask();
                    }
                    else
                    {
                        AppContext.getInstance().getToast().show(FmResource.getString("fx_string_huawei_login_error_tip", R.string.fx_string_huawei_login_error_tip));
                    }
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Final step of every successful login. It notifies other modules, records statistics, stores
     * signOut, and posts a CloseEvent on the EventBus default bus. It then picks the result for
     * the caller's request code, calls onLoginFinished on AppContext, and finishes with a
     * slide-right transition.
     */
    private void onLoginSuccess()
    {
        AppLogger.log(TAG, "LOGIN_SIGN_INFO_SUCCESS");
        // 通知模块加载登录状态
        AppContext.getInstance().getEventManager().notifyLogin(AppContext.getInstance().getAccount().getName(), AppContext.getInstance().getAccount()
                .getUserId(), "");
        // 非会员且用户ID小于1亿时记录统计
        if (!AppContext.getInstance().getAccount().isVip())
        {
            try
            {
                // CLOUDWORK_START is recorded for non-VIP accounts whose user id parses as an int
                // below 100000000: 12345 records it, 100000000 does not. Ids that are empty,
                // non-numeric or beyond int range throw, and the statistic is silently skipped.
                int userId = Integer.valueOf(AppContext.getInstance().getAccount().getUserId());
                if (userId < 100000000)
                {
                    StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "CLOUDWORK_START");
                }
            }
            catch (Exception e)
            {

            }
        }

        // signOut came from loginLast's sign-info reply, and this overwrites the false set in the
        // membership case.
        AppContext.getInstance().getAccount().setSignOut(signOut);

        try
        {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CloseEvent());
        }
        catch (Exception e)
        {

            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
        }

        // One login statistic is recorded per successful login, chosen by loginType. -1, the value
        // for typed credentials, records the default account-login event.
        if (loginType == loginTypeQq)
        {
            StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "LOGIN_QQ");
        }
        else if (loginType == loginTypeWeChat)
        {
            StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "LOGIN_WECHAT");
        }
        else if (loginType == loginTypeWeibo)
        {
            StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "LOGIN_WEIBO");
        }
        else if (loginType == loginTypeHuawei)
        {
            StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "LOGIN_HUAWEI");
        }
        else
        {
            StatisticManager.getInstance().record(AppContext.getInstance().getApplicationContext(), "LOGIN_ZALTERO");
        }
        // Reset so that the next login records the default event unless a third-party path sets
        // loginType again.
        loginType = -1;
        closeDialog();
        // 根据请求发挥不同结果
        if (requestCode == 2222)
        {
            // Result per caller: 2222 answers 2222, and 7004 gets the purchase-login broadcast
            // instead of a result. 7003 only logs, because notifyLogin already ran at the start of
            // this method. 7006 gets 7007, and every other code, including 0 and 6000, gets 2000.
            setResult(2222, new Intent());
        }
        else if (requestCode == ACTIVITY_REQUESTCODE_PERCHASE_LOGIN)
        {
            try
            {
                Intent customBroadcastIntent = new Intent();
                customBroadcastIntent.setAction("MAINACTIVITY_BROADCAST_ACTION_PURCHASE_LOGIN");

                // 向广播接收器发送信息
                this.sendBroadcast(customBroadcastIntent);
            }
            catch (Exception e)
            {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            }
        }
        else if (requestCode == REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN)
        {
            AppLogger.log("fx_cloud", "更新云文档登录状态1");
        }
        else if (requestCode == REQ_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN)
        {
            setResult(RES_CODE_FROM_HM_FOXITNETCLOUD_FOR_LOGIN_OUTEROPEN, new Intent());
        }
        else
        {
            setResult(2000, new Intent());
        }
        AppContext.getInstance().onLoginFinished();
        finish();
        LoginActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
    }

    /**
     * Passed to Tencent.onActivityResultData for request code 11101. The login itself continues
     * through authorize's UMShareAPI callbacks; this listener only logs and, on error, shows the
     * third-party failure toast.
     */
    private class TencentLoginListener implements IUiListener
    {
        @Override
        public void onComplete(Object response)
        {
            AppLogger.log(TAG, "回调结束");
        }

        @Override
        public void onError(UiError uiError)
        {
            AppLogger.log(TAG, "回调结束错误");
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_newaccount_otherlogin_error_tip", R.string.fx_string_newaccount_otherlogin_error_tip));
        }

        @Override
        public void onCancel()
        {
            AppLogger.log(TAG, "回调取消");
        }
    }

    /**
     * Registered with the event manager in onCreate and removed in onDestroy. Its onEvent body is
     * empty, so incoming events have no effect on this screen.
     */
    private AppEventListener appEventListener = new AppEventListener()
    {
        @Override
        public void onEvent(String s, String s1, String s2)
        {

        }
    };
}
