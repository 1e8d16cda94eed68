/*
 * Scans a QR code, either live through a capture fragment or from an image picked from the
 * gallery. Both paths pass the decoded text to handleScanResult. That method clears the stored PC
 * link and classifies the text: a PC control link is saved and opens ControlPCBeginPlayActivity,
 * any other http or https link opens WebviewCommonActivity, and anything else shows a failure
 * toast. In every case this activity then finishes with a fade transition. A static isOpen flag
 * tracks the flashlight toggle.
 */
package com.ralderia.qrcode;

import android.content.Intent;
import app.module.AppController;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.fx.util.res.FmResource;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.common.BaseFragmentActivity;
import com.ralderia.helper.UriFileUtil;
import com.ralderia.view.webview.WebviewCommonActivity;
import com.sohu.snsbridge.StringUtil;
import com.umeng.message.PushAgent;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class ControlPCScanActivity extends BaseFragmentActivity {
    ImageView lampView;
    /**
     * Preference file and key under which handleScanResult stores the last PC control link, or an
     * empty string.
     */
    public static final String SP_NAME = "zaltero_pc_control";
    public static final String SP_PC_URL = "zaltero_pc_control_url";

    private CaptureFragment captureFragment;

    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 112;
    public static int ResultID = 1234;
    /**
     * Static, so the flashlight flag keeps its value across instances of this activity within the
     * process.
     */
    public static boolean isOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        setContentView(R.layout._70000_control_pc_qrcode_scan_phone);
        initHead();
        initView();

        // Both branches build the same fragment: the custom camera layout is passed as its args,
        // captureCallback receives results, and the fragment replaces the container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            captureFragment = new CaptureFragment();
            CodeUtils.setFragmentArgs(captureFragment, R.layout._70000_control_pc_camera);
            captureFragment.setAnalyzeCallback(captureCallback);
            // 替换 fragment
            getSupportFragmentManager().beginTransaction().replace(R.id._70000_control_pc_qrcode_scan_fl_my_container, captureFragment).commitAllowingStateLoss();

        } else {
            // 设置二维码扫描回调侦听事件
            captureFragment = new CaptureFragment();
            CodeUtils.setFragmentArgs(captureFragment, R.layout._70000_control_pc_camera);
            captureFragment.setAnalyzeCallback(captureCallback);
            getSupportFragmentManager().beginTransaction().replace(R.id._70000_control_pc_qrcode_scan_fl_my_container, captureFragment).commitAllowingStateLoss();
        }
        // Notifies the push agent that the app has started.
        PushAgent.getInstance(this).onAppStart();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the results to EasyPermissions, with this activity receiving its callbacks.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递 EasyPermission 库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback captureCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap bitmap, String result) {
            // Returns 0 for a PC control link, 1 for another web link and −1 otherwise; on −1 a
            // toast has already been shown.
            int scanType = ControlPCScanActivity.this.handleScanResult(result);
            if (scanType == 0) {
                Intent intent = new Intent(ControlPCScanActivity.this, ControlPCBeginPlayActivity.class);
                Bundle bundle = new Bundle();
                // result_type 1 and result_string carry the scanned text, the same pair
                // ControlPCPostActionActivity reads and hands back.
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                intent.putExtras(bundle);
                ControlPCScanActivity.this.startActivity(intent, bundle);
                // 控屏跳转
                ControlPCScanActivity.this.finish();
                ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);

            } else if (scanType == 1) {
                // 加载通用 webview 页面
                Intent intent = new Intent(ControlPCScanActivity.this, WebviewCommonActivity.class);
                // The scanned link itself is passed under UMENG_URL, with the header shown.
                intent.putExtra("UMENG_URL", result);
                intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                ControlPCScanActivity.this.startActivity(intent);
                // 关闭当前页面
                ControlPCScanActivity.this.finish();
                ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);
            } else {
                // Unrecognised text only closes the scanner; the failure toast came from
                // handleScanResult.
                ControlPCScanActivity.this.finish();
                ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);

            }

        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode shows the same failure string and closes the scanner.
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed), 10);
            ControlPCScanActivity.this.finish();
            ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);
        }
    };

    @Override
    public void initView() {
        lampView = (ImageView) this.findViewById(R.id._70000_controll_pc_qrcode_scan_lamp_iv);
        LinearLayout lampLayout = (LinearLayout) this.findViewById(R.id._70000_controll_pc_qrcode_scan_lamp_ll);

        lampView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips the flashlight. If isLightEnable throws, the flag and icon stay as
                    // they were and the exception is only logged.
                    if (isOpen != true) {
                        CodeUtils.isLightEnable(true);
                        isOpen = true;
                        lampView.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._70000_controll_pc_lamp_icon_on));
                    } else {
                        CodeUtils.isLightEnable(false);
                        isOpen = false;
                        lampView.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._70000_controll_pc_lamp_icon_off));
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                    e.printStackTrace();
                }
            }
        });


        LinearLayout photoLayout = (LinearLayout) this.findViewById(R.id._70000_control_pc_qrcode_scan_photo);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    public void initHead() {

        // The shared header is found under activity_feed_back_head, and all of its parts are
        // looked up inside it.
        View top = findViewById(R.id.activity_feed_back_head);

        RelativeLayout topLayout = (RelativeLayout) top.findViewById(R.id.common_head_whole_rl);
        topLayout.setBackgroundColor(FmResource.getColor("ui_color_blue_ff179cd8", R.color.ui_color_blue_ff179cd8));

        LinearLayout rightLayout = (LinearLayout) top.findViewById(R.id.common_head_right_ll);
        // INVISIBLE hides the right area and title but keeps their space, so the left part does
        // not shift.
        rightLayout.setVisibility(View.INVISIBLE);
        TextView title = (TextView) top.findViewById(R.id.common_head_center_title);
        title.setVisibility(View.INVISIBLE);

        ImageButton leftBtn = (ImageButton) top.findViewById(R.id.common_head_left_btn);
        leftBtn.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_cloud_back));

        LinearLayout leftLayout = (LinearLayout) top.findViewById(R.id.common_head_left_ll);
        // The header back area closes the scanner with the push-right transition, as the back key
        // does.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ControlPCScanActivity.this.finish();
                ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
            }
        });

        TextView leftTitle = (TextView) top.findViewById(R.id.common_head_left_tv);
        leftTitle.setText("扫一扫");
        // Pads the title by 9 dp on each side, converted to pixels.
        leftTitle.setPadding(AppContext.getInstance().getDisplay().dp2px(9f), 0, AppContext.getInstance().getDisplay().dp2px(9f), 0);
        leftTitle.setTextColor(FmResource.getColor("white", R.color.white));
        // setTextSize(float) takes sp, so the title dimension's pixel value is converted back with
        // px2dp before it is set.
        leftTitle.setTextSize(AppContext.getInstance().getDisplay().px2dp(AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelOffset(FmResource.getResId(FmResource.R2.dimen, "ux_text_height_title", R.dimen.ux_text_height_title))));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /* 判断照片是否存在 */
        if (requestCode == REQUEST_IMAGE && data != null) {
            /* 取得相片Uri */
            Uri uri = data.getData();

            try {
                // 解析相片中的二维码
                CodeUtils.analyzeBitmap(UriFileUtil.getPath(this, uri), new CodeUtils.AnalyzeCallback() {

                    @Override
                    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                        // Routes the text exactly as the live-scan callback does.
                        int scanType = ControlPCScanActivity.this.handleScanResult(result);
                        if (scanType == 0) {
                            Intent intent = new Intent(ControlPCScanActivity.this, ControlPCBeginPlayActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("result_type", 1);
                            bundle.putString("result_string", result);
                            intent.putExtras(bundle);
                            ControlPCScanActivity.this.startActivity(intent, bundle);
                            // 控屏跳转
                            ControlPCScanActivity.this.finish();
                            ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);

                        } else if (scanType == 1) {
                            // 加载通用 webview 页面
                            Intent intent = new Intent(ControlPCScanActivity.this, WebviewCommonActivity.class);
                            intent.putExtra("UMENG_URL", result);
                            intent.putExtra("WEBVIEW_SHOW_HEAD", true);
                            ControlPCScanActivity.this.startActivity(intent);
                            // 关闭当前页面
                            ControlPCScanActivity.this.finish();
                            ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);
                        } else {
                            ControlPCScanActivity.this.finish();
                            ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);

                        }
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        // Same failure message as the live path, but uses the toast's default
                        // duration.
                        AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed));
                        ControlPCScanActivity.this.finish();
                        ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);
                    }
                });
            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the push-right transition and returns false; every other key goes to
        // the default handling.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ControlPCScanActivity.this.finish();
            ControlPCScanActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * @des 处理二维码扫描解析结果
     */
    private int handleScanResult(String result) {
        int type = -1;
        // Clears the stored link first, so any scan that is not a PC control link leaves the
        // preference empty.
        AppController.getInstance().getPreferences().putString2(SP_NAME, SP_PC_URL, "");
        if (StringUtil.isNotEmpty(result)) {
            if (result.contains("http://") && result.contains("docviewer") && result.contains("sendMessage") && result.contains("id=")) {
                // PC 端控屏
                AppController.getInstance().getPreferences().putString2(SP_NAME, SP_PC_URL, result);
                type = 0;
            } else if (result.contains("http://") || result.contains("https://")) {
                // 扫描 网页链接 二维码 加载通用 webviewActivity
                type = 1;
            } else {
                // Non-empty text that is not a link shows the failure toast and returns −1.
                AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed), 10);
            }
        } else {
            // A null or empty result is treated the same way.
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed), 10);
        }
        return type;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != captureFragment) {
            // Drops the fragment reference once the activity is destroyed.
            captureFragment = null;
        }
        this.finish();
        this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the fade transition whenever the pause is caused by finishing.
        if (ControlPCScanActivity.this.isFinishing()) {
            this.overridePendingTransition(R.anim.activity_to_activity_fade, R.anim.activity_to_activity_hold);
        }
    }
}
