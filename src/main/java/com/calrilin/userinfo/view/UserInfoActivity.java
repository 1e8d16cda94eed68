/*
 * Shows the signed-in account's avatar, nickname and id from AccountSession, and offers account
 * security and a logout confirmation. onCreate wires the views in initView before refreshUserInfo
 * fills them, because refresh writes into those fields. With no session the views are reset and
 * the screen closes. Logging out clears three preference flags, ends the session, sets result code
 * 20001 and finishes.
 */
package com.calrilin.userinfo.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.arouterbase.accountmodule.AccountSession;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.constant.BundleKeys;
import com.lantelix.commonlibrary.utils.PreferenceUtil;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;

public class UserInfoActivity extends BaseActivity{
    protected ImageView headImage;
    protected TextView nickNameText;
    protected Button logoutButton;
    protected TextView idText;
    protected Button accountSecurityButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        refreshUserInfo();
    }

    /**
     * The logged-in branch reads getAccountInfo().userInfoEntity three times and needs it to be
     * non-null. The avatar loads with the unlogged head icon as its placeholder.
     */
    public void refreshUserInfo() {
        if (AccountSession.getInstance().isLoggedIn()) {
            com.calrilin.thirdparty.ImageLoader.load(this, AccountSession.getInstance().getAccountInfo().userInfoEntity.figure1, true).placeholder(R.drawable.icon_unlogin_head).into(headImage);
            nickNameText.setText(AccountSession.getInstance().getAccountInfo().userInfoEntity.nickname);
            idText.setText("id:  " +(AccountSession.getInstance().getAccountInfo().userInfoEntity.userId));
        } else {
            headImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_unlogin_head));
            nickNameText.setText("登录/注册");
            idText.setText("");
            // Not logged in: the views are put back to their default look and the activity closes,
            // so this screen stays open only while a session exists.
            finish();
        }
    }

    public void initView() {
        setToolbarTitle("个人信息");
        headImage = findViewById(R.id.iv_head);
        nickNameText = findViewById(R.id.tv_nick_name);
        idText = (TextView) findViewById(R.id.tv_id);
        logoutButton = findViewById(R.id.bt_logout);
        accountSecurityButton = findViewById(R.id.bt_account_security);

        nickNameText.setOnClickListener(new NickNameClickListener(this));

        headImage.setOnClickListener(v->{
            doNothing();
        });

        logoutButton.setOnClickListener(v -> {
            //登录状态下点击按钮退出登录
            if (AccountSession.getInstance().isLoggedIn()) {
                showLogoutDialog();
            }
        });

        accountSecurityButton.setOnClickListener(new AccountSecurityClickListener(this));
    }

    /**
     * The session is checked again here because the method is public and can be called without
     * going through the logout button's own check.
     */
    public void showLogoutDialog() {
        if (!AccountSession.getInstance().isLoggedIn()) return ;

        final CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("退出登录");
        dialog.setMessageText("确认退出当前账号吗?");
        dialog.setOkText("退出登录");
        dialog.setCancelButtonVisible(true);
        dialog.setDismissable(true);//是否能取消
        dialog.setOkListener(() -> {
            logout(dialog);
        });
        dialog.setCancelListener(() -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * All three flags are cleared before AccountSession.logout. setResult comes before finish so
     * that a caller that started this activity for a result receives 20001.
     */
    private void logout(CommonAlertDialog dialog) {
        PreferenceUtil.getInstance(AppContext.getInstance().getContext()).putBoolean(BundleKeys.USER_FLAG_KEY, false);
        PreferenceUtil.getInstance(AppContext.getInstance().getContext()).putBoolean(BundleKeys.ACCOUNT_FLAG_KEY, false);
        PreferenceUtil.getInstance(AppContext.getInstance().getContext()).putBoolean(BundleKeys.SESSION_FLAG_KEY, false);
        dialog.dismiss();

        AccountSession.getInstance().logout();
        setResult(20001);
        finish();
    }

    public void doNothing() {
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
