/*
 * Login screen that offers WeChat, QQ, Weibo, Huawei and phone login behind an agreement checkbox,
 * and an exchange-code link on channels other than Huawei. Each click starts the matching login
 * manager. QQ and Huawei results come back through onActivityResult into the listener fields,
 * which are built with this activity, and Weibo results are routed there too. The LoginPresenter
 * made in createPresenter handles account binding when a new intent arrives, and it reports
 * success through onLoginSuccess, which sets a result and closes the screen. The extras read in
 * onCreate decide whether success or a back press also sends a local broadcast.
 */
package com.fx.reader.accountmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fx.arouterbase.accountmodule.AccountSession;
import com.fx.reader.accountmodule.AccountConfig;
import com.fx.reader.accountmodule.AccountResourceIds;
import com.fx.reader.accountmodule.constants.AccountActions;
import com.fx.reader.accountmodule.huawei.HuaweiLoginCallback;
import com.fx.reader.accountmodule.huawei.HuaweiLoginManager;
import com.fx.reader.accountmodule.presenter.LoginPresenter;
import com.fx.reader.accountmodule.qq.QQLoginManager;
import com.fx.reader.accountmodule.weibo.WeiboLoginManager;
import com.fx.reader.accountmodule.widgets.AccountDrawCenterButton;
import com.fx.reader.accountmodule.wxapi.WXLoginManager;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.mvp.base.BasePresenter;
import com.lantelix.commonlibrary.utils.StatisticsUtils;

/**
 * Registered under this path, so other modules can open the screen by route path through ARouter.
 */
@Route(path = "/accountmodule/accountactivity")
public class AccountActivity extends BasePresenterActivity implements View.OnClickListener, PresenterView.LoginView {

    /**
     * View references looked up in onCreate. The Huawei button and the exchange-code text are both
     * looked up, but only one of them is shown and gets a click listener.
     */
    AccountDrawCenterButton wechatButton;
    AccountDrawCenterButton qqButton;
    AccountDrawCenterButton phoneButton;
    ImageView weiboIcon;
    AccountDrawCenterButton huaweiButton;
    ImageView closeIcon;
    TextView agreementText;
    TextView exchangeCodeText;
    CheckBox agreementCheckBox;

    /**
     * Extras of the starting intent, read once in onCreate. They are handed to the phone login
     * fragment and checked for the login source on success and on back press. onNewIntent replaces
     * the intent but leaves this field as it was.
     */
    Bundle intentExtras;

    @Override
    protected BasePresenter createPresenter() {
        // Because the presenter comes from createLoginPresenter, onNewIntent can cast it to
        // LoginPresenter.
        return createLoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the page-shown statistics event before any view is looked up.
        StatisticsUtils.getInstance().onEvent("New_loginpage_show");
        wechatButton = (AccountDrawCenterButton) findViewById(AccountResourceIds.ViewIds.wechat_button);
        qqButton = (AccountDrawCenterButton) findViewById(AccountResourceIds.ViewIds.qq_button);
        phoneButton = (AccountDrawCenterButton) findViewById(AccountResourceIds.ViewIds.phone_number_button);
        weiboIcon = (ImageView) findViewById(AccountResourceIds.ViewIds.weibo_icon);
        huaweiButton = (AccountDrawCenterButton) findViewById(AccountResourceIds.ViewIds.huawei_button);
        closeIcon = (ImageView) findViewById(AccountResourceIds.ViewIds.close_icon);
        agreementText = (TextView) findViewById(AccountResourceIds.ViewIds.agreement_text);
        exchangeCodeText = (TextView) findViewById(AccountResourceIds.ViewIds.exchange_code_text);
        agreementCheckBox = (CheckBox) findViewById(AccountResourceIds.ViewIds.agreement_check_box);

        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        weiboIcon.setOnClickListener(this);
        // On the huawei channel the Huawei button is shown and the exchange-code link is hidden;
        // every other channel does the opposite. Only the visible control of the pair is given a
        // click listener.
        if (AccountConfig.getInstance().getChannelId().equals("huawei")) {
            huaweiButton.setVisibility(View.VISIBLE);
            huaweiButton.setOnClickListener(this);
            exchangeCodeText.setVisibility(View.GONE);
        } else {
            huaweiButton.setVisibility(View.GONE);
            exchangeCodeText.setVisibility(View.VISIBLE);
            exchangeCodeText.setOnClickListener(this);
        }
        closeIcon.setOnClickListener(this);
        // Builds the agreement text with two clickable spans before the extras are read.
        setAgreementText(agreementText);

        // May be null when the starting intent carried no extras; onLoginSuccess and onBackPressed
        // check for this before reading it.
        intentExtras = getIntent().getExtras();

    }

    // set Agreement Text
    public void setAgreementText(TextView agreementText) {
        SpannableString spannableString = new SpannableString("我已阅读并同意用户协议和隐私政策");
        // Offsets count characters in the 16-character text, with the end excluded. 7 to 11 covers
        // the four characters of the user agreement phrase, and 12 to 16 covers the privacy policy
        // phrase. Editing the text means moving these offsets.
        spannableString.setSpan(new AgreementSpan(this), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(this), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // pressed background it would otherwise draw.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setText(spannableString);
    }

    @Override
    protected void releaseViews() {
        // Pairs with the Weibo manager init in initData, which receives this activity.
        WeiboLoginManager.getInstance().release();
    }

    @Override
    protected void initData() {
        WeiboLoginManager.getInstance().init(this);

    }

    protected LoginPresenter<PresenterView.LoginView> createLoginPresenter() {
        return new LoginPresenter<>();
    }

    @Override
    protected int getLayoutId() {
        return AccountResourceIds.LayoutIds.activity_account;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. The bind type extra is null
        // if the new intent lacks it, and it is passed on to bindSns as it is.
        setIntent(intent);
        String bindSnsType = intent.getStringExtra(AccountActions.EXTRA_BIND_SNS_TYPE);
        ((LoginPresenter) presenter).bindSns(this, bindSnsType);
    }

    @Override
    public void onClick(View v) {


        // Every control except the close icon shows a toast and stops here until the agreement box
        // is checked, so the user can always leave.
        if (!agreementCheckBox.isChecked() && v.getId() != AccountResourceIds.ViewIds.close_icon) {
            showToast("请先阅读并勾选用户协议和隐私政策");
            return;
        }

        if (v.getId() == AccountResourceIds.ViewIds.wechat_button) {
            StatisticsUtils.getInstance().onEvent("New_login_click_wechat");
            // WeChat is only started when its app is installed. Its result is not handled in
            // onActivityResult.
            if (WXLoginManager.getInstance().isWXAppInstalled()) {
                WXLoginManager.getInstance().login();
            } else {
                showToast("抱歉，你未安装微信，建议使用其他登录方式");
            }
        } else if (v.getId() == AccountResourceIds.ViewIds.qq_button) {
            StatisticsUtils.getInstance().onEvent("New_login_click_qq");
            // QQ and Huawei show loading before starting, since their outcomes reach qqListener
            // and huaweiListener later. WeChat and Weibo start without it.
            showLoading();
            QQLoginManager.getInstance().login(this, qqListener);
        } else if (v.getId() == AccountResourceIds.ViewIds.weibo_icon) {
            StatisticsUtils.getInstance().onEvent("New_login_click_weibo");
            if (WeiboLoginManager.getInstance().isWeiboInstalled()) {
                WeiboLoginManager.getInstance().login(weiboListener);
            } else {
                showToast("抱歉，你未安装新浪微博，建议使用其他登录方式");
            }

        } else if (v.getId() == AccountResourceIds.ViewIds.huawei_button) {
            StatisticsUtils.getInstance().onEvent("New_login_click_Huawei");
            showLoading();
            HuaweiLoginManager.getInstance().signIn(this, huaweiListener);
        } else if (v.getId() == AccountResourceIds.ViewIds.phone_number_button) {
            StatisticsUtils.getInstance().onEvent("New_loginpage_click_phoneoremail");
            // A new fragment is made on each tap and given the same extras, so phone login sees
            // the original login source. It is added into the fragment container under its class
            // name as tag.
            PhoneLoginFragment phoneFragment = new PhoneLoginFragment();
            phoneFragment.setLoginExtras(intentExtras);
            addFragmentWithTag(phoneFragment, AccountResourceIds.ViewIds.fragment_container, PhoneLoginFragment.class.getName());
        } else if (v.getId() == AccountResourceIds.ViewIds.exchange_code_text) {
            // Started without a request code, so the result this activity sets is never delivered
            // back here.
            startActivity(new Intent(this, ExchangeCodeActivity.class));
        } else if (v.getId() == AccountResourceIds.ViewIds.close_icon) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 微信无需在此处理
        // QQ登录请求码
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 新浪微博授权请求码
        if (requestCode == 32973) {
            WeiboLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        // 华为登录请求码
        if (requestCode == 5002) {
            HuaweiLoginManager.getInstance().onActivityResult(requestCode, resultCode, data, huaweiListener);
        }
    }

    // 华为SDK登录回调
    HuaweiLoginCallback huaweiListener = new HuaweiLoginListener(this);

    // 新浪微博SDK登录回调
    WbAuthListener weiboListener = new WeiboLoginListener(this);

    // QQ SDK登录回调
    IUiListener qqListener = new QQLoginListener(this);

    @Override
    public void onLoginSuccess() {
        // A broadcast is sent only when the extras name ACTION_LOGIN as the source. It carries
        // ACTION_LOGIN_VIP if the session is VIP at this moment, and ACTION_LOGIN otherwise.
        // Example: source ACTION_LOGIN with a non-VIP session sends ACTION_LOGIN.
        if(intentExtras!=null){
            String source=intentExtras.getString(AccountActions.EXTRA_LOGIN_FROM);
            if (!TextUtils.isEmpty(source)&&source.equals(AccountActions.ACTION_LOGIN)){
             Intent intent=new Intent();
             if(AccountSession.getInstance().isVip()){
                 intent.setAction(AccountActions.ACTION_LOGIN_VIP);
             }else{
                 intent.setAction(AccountActions.ACTION_LOGIN);
             }
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
        // The result code is set and the screen closes whatever the source, including when the
        // extras are null.
        setResult(61200);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. A cancel broadcast follows under the same source check
        // as onLoginSuccess.
        super.onBackPressed();
        if(intentExtras!=null){
            String source=intentExtras.getString(AccountActions.EXTRA_LOGIN_FROM);
            if (!TextUtils.isEmpty(source)&&source.equals(AccountActions.ACTION_LOGIN)){
                Intent intent=new Intent();
                intent.setAction(AccountActions.ACTION_LOGIN_CANCEL);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
