/*
 * Shows an account security screen with one delete-account button. Tapping the button opens a
 * fixed agreement page through a browser chooser, or shows a short toast when no app can open it.
 * initView runs after super.onCreate, because its findViewById calls need the layout to be in
 * place by then.
 */
package com.calrilin.userinfo.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.lantelix.commonlibrary.activity.BaseActivity;

public class AccountSecurityActivity extends BaseActivity{
    protected Button deleteButton;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        setToolbarTitle("账号安全");
        deleteButton = findViewById(R.id.bt_account_delete);
        deleteButton.setOnClickListener(v -> {
            openUrl("https://agreement.example/adpdfreader/#/offlineAgreement");
        });
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);

        // resolveActivity returns null when no installed app handles the VIEW intent for this URI,
        // and startActivity would then throw ActivityNotFoundException, so the toast is shown
        // instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

}
