/*
 * Sends control actions, chosen by taps on this screen, to the server address taken from a scanned
 * QR code. onCreate reads the scanned URL from the intent extras into scanUrl. Tapping the play
 * image validates and stores it, then sends a fullscreen action. Every action goes through
 * sendActionToServer, which runs an ActionTask on a worker thread; the task posts JSON via
 * requestAction and passes the numeric result to a Handler bound to the creating thread. A
 * successful fullscreen action opens ControlPCPostActionActivity with the same URL, and a
 * confirmed close or back sends an exit action and finishes.
 */
package com.ralderia.qrcode;

import android.content.Intent;
import app.module.AppController;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import app.net.download.HttpUtil;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.ralderia.common.BaseActivity;
import com.ralderia.statistic.StatisticManager;
import com.umeng.message.PushAgent;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ControlPCBeginPlayActivity extends BaseActivity {

    ImageView beginPlayButton;
    TextView titleView;
    /**
     * Null until parseResult sees result_type 1; it is both the post target in requestAction and
     * the URL forwarded to the next activity.
     */
    private String scanUrl = null;
    private Intent playIntent;
    /**
     * Preference group and key under which checkAndSaveUrl stores the validated URL; they are
     * public so other classes can read it back.
     */
    public static final String SP_NAME = "zaltero_pc_control";
    public static final String SP_PC_URL = "zaltero_pc_control_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout._70000_control_pc_beginplay_phone);
        initView();
        initHead();
        playIntent = getIntent();
        // The else branch shows the QR failure toast and closes with the push-right animation when
        // no intent is available.
        if (playIntent != null) {
            Bundle extras = playIntent.getExtras();
            parseResult(extras);
        } else {
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed), 0);
            finish();
            overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
        }
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initView() {
        beginPlayButton = ((ImageView) findViewById(R.id._7000_controll_pc_beginplay_begin_play_iv));
        beginPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation happens at tap time, not in onCreate, so a bad scan only surfaces as
                // a toast once the user presses play, after which the screen closes.
                if (checkAndSaveUrl(scanUrl)) {
                    sendActionToServer(FmResource.getString("fx_string_control_pc_action_fullscreen", R.string.fx_string_control_pc_action_fullscreen), "content");
                } else {
                    finish();
                    overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                }
            }
        });

    }

    private boolean checkAndSaveUrl(String url) {
        // The stored URL is cleared first, so any failed check below leaves an empty value rather
        // than a previously saved URL.
        AppController.getInstance().getPreferences().putString2(SP_NAME, SP_PC_URL, "");
        if (!com.sohu.snsbridge.a.c(url)) {
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed), 0);
            return false;
        } else if (!url.contains("http://") || !url.contains("foxitreader") || !url.contains("sendMessage") || !url.contains("id=")) {
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed), 0);
            return false;
        } else {
            AppController.getInstance().getPreferences().putString2(SP_NAME, SP_PC_URL, url);
            return true;
        }
    }

    private void parseResult(Bundle bundle) {
        if (null != bundle) {
            // Bundle.getInt returns 0 for a missing key, so extras without result_type leave
            // scanUrl null; only type 1 stores a URL.
            if (bundle.getInt("result_type") == 1) {
                scanUrl = bundle.getString("result_string");
            } else if (bundle.getInt("result_type") == 2) {
            }
        }
    }

    @Override
    public void initHead() {
        RelativeLayout titleBar = ((RelativeLayout) findViewById(R.id._7000_fx_common_head_whole_rl));
        titleBar.setBackgroundColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.white));

        ImageView closeImageView = ((ImageView) findViewById(R.id._7000_fx_common_head_left_iv));
        closeImageView.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._70000_fx_control_pc_close));
        titleView = ((TextView) findViewById(R.id._7000_fx_common_head_center_title));
        // The title starts at a zero time reading, and nothing in this class updates it.
        titleView.setText("00:00:00");
        titleView.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.gray));
        TextView jumpTitle = ((TextView) findViewById(R.id._7000_fx_common_head_right_tv));
        jumpTitle.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.gray));
        jumpTitle.setText("跳到首页");
        ImageButton jumpImageBtn = ((ImageButton) findViewById(R.id._7000_fx_common_head_right_btn));
        jumpImageBtn.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._70000_fx_control_pc_first));
        // On confirm, the exit action is sent and the screen finishes without waiting for the
        // reply, and the response handler shows no toast for a failed exit.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitConfirmDialog.show(ControlPCBeginPlayActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendActionToServer(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit), "content");
                        finish();
                        overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                    }
                });

            }
        });
        LinearLayout jumpLinear = ((LinearLayout) findViewById(R.id._7000_fx_common_head_right_ll));
        // Sends the first-page action; the response handler acts on success only for fullscreen,
        // so a successful first-page reply changes nothing here, while failures still toast.
        jumpLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendActionToServer(FmResource.getString("fx_string_control_pc_action_firstpage", R.string.fx_string_control_pc_action_firstpage), "content");
            }
        });
    }

    @Override
    public void initData() {
    }

    public void sendActionToServer(String action, String content) {
        // A new ActionTask is built for each call, and constructing it here on the calling thread
        // is what binds its responseHandler to that thread's Looper.
        AppThreadManager.getInstance().startThread(new ActionTask(action, content));
    }

    class ActionTask extends Handler implements Runnable {

        String action, content;

        /**
         * The no-argument Handler constructor binds to the Looper of the thread creating the
         * ActionTask, the main thread when it comes from a click listener, so handleMessage can
         * start activities and show toasts.
         */
        Handler responseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what holds requestAction's code; 51 gets the socket message, while 8 or any
                // other non-zero value gets the generic failure message.
                int code = msg.what;
                if (0 == code) {
                    // Only a successful fullscreen action moves on: it logs a CONTROL_PC event,
                    // opens ControlPCPostActionActivity with the same result_type 1 and
                    // result_string extras this activity reads, then closes itself.
                    if (FmResource.getString("fx_string_control_pc_action_fullscreen", R.string.fx_string_control_pc_action_fullscreen).equals(action)) {
                        StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "CONTROL_PC");
                        Intent intent = new Intent(ControlPCBeginPlayActivity.this, ControlPCPostActionActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("result_type", 1);
                        mBundle.putString("result_string", scanUrl);
                        intent.putExtras(mBundle);
                        // The bundle goes both into the intent extras and in as the options
                        // argument of startActivity.
                        startActivity(intent, mBundle);
                        finish();
                        overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                    }
                } else if (51 == code) {
                    if (!action.equals(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit))) {
                        AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_pc_control_socket), 0);
                    }
                } else {
                    if (!action.equals(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit))) {
                        AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_pc_control_failed), 0);
                    }
                }
            }
        };

        ActionTask(String action, String content) {
            this.action = action;
            this.content = content;
        }

        @Override
        public synchronized void run() {
            try {
                ReqObj mReqObj = new ReqObj();
                mReqObj.setAction(action);
                mReqObj.setContent(content);

                int type = requestAction(mReqObj);
                // message.obj also carries the action, but handleMessage reads the task's own
                // action field instead.
                Message message = new Message();
                message.what = type;
                message.obj = action;
                responseHandler.sendMessage(message);

            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
                mProgressDialog.dismiss();
            }
        }
    }

    // Maps the server's "ret" field to a result code: 0 -> 0, 1 -> 51, anything else or no reply -> 8
    private int requestAction(ReqObj mReqObj) {
        int type = 8;
        try {
            // The request body is a JSON object with "action" and "content" string fields; the
            // reply is parsed as a JSON object with an integer "ret".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", mReqObj.getAction());
            jsonObject.put("content", mReqObj.getContent());
            // scanUrl is the post target, so every action depends on parseResult having set it.
            String result = HttpUtil.post(
                    "fcp_users_qrcode_action", scanUrl,
                    jsonObject.toString(), null);
            if (!ClickUtil.isEmpty((CharSequence) result)) {
                JSONTokener jsonParser = new JSONTokener(result);
                // A reply that is not a JSON object fails this cast, and one without "ret" makes
                // getInt throw; both land in the catch and yield 8, while for example a reply of
                // {"ret":1} gives 51.
                JSONObject pcJsonObj = (JSONObject) jsonParser.nextValue();
                int standard = pcJsonObj.getInt("ret");
                if (0 == standard) {
                    type = 0;
                } else if (1 == standard) {
                    type = 51;
                } else {
                    type = 8;
                }
            } else {
                type = 8;
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            type = 8;
        }

        return type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows the same exit confirmation as the close icon and always consumes the key,
            // so back alone does not close this screen.
            ExitConfirmDialog.show(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendActionToServer(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit), "content");
                    finish();
                    overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
