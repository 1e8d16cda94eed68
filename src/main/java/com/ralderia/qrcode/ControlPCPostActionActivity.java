/*
 * Runs the remote-control page for a PC presentation once a scan result has been accepted. The
 * header shows an elapsed-time counter, and a touch layer over the root layout turns vertical
 * swipes into previous-page and next-page commands. Buttons send first-page, exit-fullscreen and
 * exit commands. onCreate needs its steps in order: root layout, float layer, swipe setup, timer,
 * header, views, and then the intent extras that fill resultString. Every command goes through
 * sendActionToServer, whose SendActionTask makes a blocking request on a worker thread and posts a
 * status code (0, 51 or 8) to a handler that records a statistic or shows a toast.
 */
package com.ralderia.qrcode;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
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

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @des PC端控屏后操作页，上下滑动翻页
 */
public class ControlPCPostActionActivity extends BaseActivity {
    private Intent intent;
    /**
     * Created in onCreate before startTimer schedules on it; onDestroy cancels it so its
     * background thread stops posting ticks.
     */
    private Timer timer;

    TextView titleView;
    private TimerTask timerTask;
    /**
     * Inflated float view that sits inside touchLayer and is handed, with its params, to
     * SwipeTouchListener.
     */
    private RelativeLayout floatLayout;
    /**
     * Absolute position of floatLayout, which starts at x = display width and y = display height.
     */
    private AbsoluteLayout.LayoutParams floatLayoutParams;

    private ConstraintLayout rootLayout;
    private AbsoluteLayout touchLayer;
    private SwipeTouchListener swipeListener; // 注册滑动监听

    /**
     * Screen bounds of rootLayout, known only after the first layout pass; stays null until then.
     */
    private Rect screenRect;
    /**
     * Holds 30 until setupSwipeGesture scales it by density, e.g. 30 × 3.0 + 0.5 = 90.5, truncated
     * to 90, so that method must run only once.
     */
    private int floatMarginPx = 30; // 单位 px
    private int elapsedSeconds = 0;
    /**
     * Stays null unless the launching extras carry result_type 1; passed to every request and
     * handed back to ControlPCBeginPlayActivity by the end button.
     */
    private String resultString = null;
    private Button endButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        setContentView(R.layout._70000_control_pc_postaction_phone);

        // Must be looked up before initFloatLayer, which adds touchLayer to this layout.
        rootLayout = (ConstraintLayout) findViewById(R.id._70000_controll_pc_postaction_slide_layout);
        initFloatLayer();
        // Needs touchLayer and floatLayout from the previous call, so the two cannot be swapped.
        setupSwipeGesture();
        // 开始计时
        timer = new Timer();
        // The first tick fires at once on the timer thread, but it is posted to the UI queue and
        // runs after onCreate returns, so titleView from initHead is set by then.
        startTimer();
        initHead();
        initView();

        intent = this.getIntent();
        if (intent != null) {
            // If the extras are missing or of another type, resultString stays null and requests
            // are still sent with it.
            this.handleResultExtras(intent.getExtras());
        } else {
            // Without an intent the page shows the failure toast and closes itself.
            AppContext.getInstance().getToast().show(FmResource.getString("fx_string_qrcode_failed", R.string.fx_string_qrcode_failed), 100);
            this.finish();
            this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
        }
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void initHead() {
        // Restyles the shared header with a close icon on the left, the timer in the middle and a
        // first-page control on the right.
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id._7000_fx_common_head_whole_rl);
        topLayout.setBackgroundColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.white));
        ImageView left = (ImageView) this.findViewById(R.id._7000_fx_common_head_left_iv);
        left.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._70000_fx_control_pc_close));
        LinearLayout right = (LinearLayout) this.findViewById(R.id._7000_fx_common_head_right_ll);
        titleView = (TextView) this.findViewById(R.id._7000_fx_common_head_center_title);
        // Same text formatElapsed(0) gives, so the first tick causes no visible jump.
        titleView.setText("00:00:00");
        titleView.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.gray));

        TextView text = (TextView) this.findViewById(R.id._7000_fx_common_head_right_tv);
        text.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColor(R.color.gray));
        text.setText("跳到首页");
        // The right text and image button are made non-clickable so that taps reach the right
        // LinearLayout's listener.
        text.setClickable(false);
        ImageButton imageBt = (ImageButton) this.findViewById(R.id._7000_fx_common_head_right_btn);
        imageBt.setBackground(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._70000_fx_control_pc_first));
        imageBt.setClickable(false);
        // 退出按钮
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener given to the dialog sends the exit command and closes the page. The
                // send is asynchronous, so finish does not wait for the reply, and the result
                // handler suppresses failure toasts for the exit action.
                ExitConfirmDialog.show(ControlPCPostActionActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 发送 关闭 pc 端放映消息
                        ControlPCPostActionActivity.this.sendActionToServer(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit), "content");
                        finish();
                        ControlPCPostActionActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                    }
                });
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到首页
                sendActionToServer(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_control_pc_action_firstpage), "content");
            }
        });
    }

    @Override
    public void initView() {
        // Ends full-screen mode and goes back to ControlPCBeginPlayActivity, carrying the same
        // result_type 1 and result_string pair that handleResultExtras reads.
        endButton = (Button) findViewById(R.id._70000_controll_pc_postaction_end_bt);
        endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送 关闭 pc 端放映消息
                ControlPCPostActionActivity.this.sendActionToServer(FmResource.getString("fx_string_control_pc_action_exitfullscreen", R.string.fx_string_control_pc_action_exitfullscreen), "content");
                Intent intent = new Intent(ControlPCPostActionActivity.this, ControlPCBeginPlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", resultString);
                intent.putExtras(bundle);
                // The bundle is passed both as extras and as the start options argument.
                ControlPCPostActionActivity.this.startActivity(intent,bundle);
                ControlPCPostActionActivity.this.finish();
                ControlPCPostActionActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);

            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * 扫码结果处理
     */
    private void handleResultExtras(Bundle extras) {
        // A missing result_type reads as 0, so only an explicit 1 stores the string; type 2 and
        // any other value leave resultString unchanged.
        if (extras != null) {
            if (extras.getInt("result_type") == 1) {
                resultString = extras.getString("result_string");
            } else if (extras.getInt("result_type") == 2) {

            }
        }
    }

    private void initFloatLayer() {
        // 1. 这里初始化想要监听的浮动窗， 将浮动窗进行动态添加， 此时不设置滑动监听， 获取screenrect之后才注册，
        // 2. 最后，touchLayer 设置点击事件
        floatLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout._70000_control_pc_float_layout, null, false);
        Display display = getWindowManager().getDefaultDisplay();
        // AbsoluteLayout.LayoutParams takes width, height, x and y; both sizes wrap content and
        // the offsets are the display's width and height.
        floatLayoutParams = new AbsoluteLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, display.getWidth(), display.getHeight());
        touchLayer = new AbsoluteLayout(this);
        // touchLayer is the view that later receives the swipe touch listener.
        rootLayout.addView(touchLayer, new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        touchLayer.addView(floatLayout, floatLayoutParams);
    }

    private void setupSwipeGesture() {
        float density = getResources().getDisplayMetrics().density;
        floatMarginPx = (int) (floatMarginPx * density + 0.5);
        // The bounds and listener are set up only after layout, when rootLayout has a real size
        // and screen position.
        touchLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first so the setup runs once; otherwise each later layout pass
                // would build a new SwipeTouchListener.
                touchLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                screenRect = new Rect();

                int[] location = new int[2];
                Math.max(location[1], floatLayout.getTop());
                // Fills location with rootLayout's screen x and y.
                rootLayout.getLocationOnScreen(location);
                // Example: root at (0, 75) sized 1080×1845 gives screenRect (0, 75, 1080, 1920).
                screenRect.set(location[0], location[1], location[0] + rootLayout.getWidth(), location[1] + rootLayout.getHeight());

                // location[1], the root's top on screen, is passed along with the scaled margin.
                swipeListener = new SwipeTouchListener(ControlPCPostActionActivity.this, screenRect, floatLayout, floatLayoutParams, location[1], floatMarginPx);
                swipeListener.setSwipeCallback(new SwipeTouchListener.SwipeCallback() {
                    @Override
                    public void onSwipe(float sensitiveX, float sensitiveY, float detaX, float detaY) {
                        // Only the difference sensitiveY − detaY decides the page. Above 100 (e.g.
                        // 900 − 700 = 200) sends previous page, below −100 sends next page, and
                        // anything from −100 to 100 sends nothing.
                        if (sensitiveY - detaY >= 0 && sensitiveY - detaY > 100) {
                            ControlPCPostActionActivity.this.sendActionToServer(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_control_pc_action_previouspage), "content");
                        } else if (sensitiveY - detaY <= 0 && sensitiveY - detaY < -100) {
                            ControlPCPostActionActivity.this.sendActionToServer(AppContext.getInstance().getApplicationContext().getResources().getString(R.string.fx_string_control_pc_action_nextpage), "content");
                        }
                    }

                    @Override
                    public void onTap() {
                    }
                });
                // Set only now, so no swipe is handled before screenRect exists.
                touchLayer.setOnTouchListener(swipeListener);

                // The empty click listener also makes touchLayer clickable.
                touchLayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        });
    }

    /**
     * @des 请求访问网络
     */
    private int requestPcControl(ReqObj obj) {
        // Makes a blocking network call, so it must run off the UI thread; SendActionTask calls it
        // from a worker thread.
        String json;
        // Default 8 covers an empty response, which skips parsing and returns 8.
        int type = 8;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", obj.getAction());
            jsonObject.put("content", obj.getContent());
            // The body is the action and content as JSON, posted with resultString.
            json = HttpUtil.post("fcp_users_qrcode_action", resultString, jsonObject.toString(), null);
            if (!ClickUtil.isEmpty((CharSequence) json)) {
                JSONTokener jsonTokener = new JSONTokener(json);
                // A reply that is not a JSON object makes this cast throw, and the catch turns it
                // into 8.
                JSONObject result = (JSONObject) (jsonTokener.nextValue());
                final int HTTP_SUCCESS = 0;
                final int HTTP_FAIL_KEY = 1;
                // A missing "ret" throws, which also gives 8. Example mapping: ret 0 → 0, ret 1 →
                // 51, ret 3 → 8.
                int resultKey = result.getInt("ret");
                // 0 成功，51 socket 错误，8 请求失败
                if (resultKey == HTTP_SUCCESS) {
                    type = HTTP_SUCCESS;
                } else if (HTTP_FAIL_KEY == resultKey) {
                    type = 51;
                } else {
                    type = 8;
                }
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
            type = 8;
        }
        return type;
    }

    /**
     * @des 向 server 端发送 action 和 content请求
     */
    public void sendActionToServer(String action, String content) {
        // Returns at once; the result arrives later through SendActionTask.resultHandler.
        try {
            AppThreadManager.getInstance().startThread(new SendActionTask(action, content));
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * @des 向 server 端发送 action 和 content请求
     */
    class SendActionTask extends Handler implements Runnable {
        String action;
        String content;

        SendActionTask(String action, String content) {
            this.action = action;
            this.content = content;
        }

        @Override
        public synchronized void run() {
            try {
                ReqObj reqObj = new ReqObj();
                reqObj.setAction(action);
                reqObj.setContent(content);
                // Blocks this worker thread until the request finishes or fails.
                int result = requestPcControl(reqObj);
                Message message = new Message();
                message.what = result;
                // The code is delivered on the thread that built this task, which is the UI thread
                // for every call site here, so toasts are allowed.
                resultHandler.sendMessage(message);
            } catch (Exception e) {
                AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
                e.printStackTrace();
                mProgressDialog.dismiss();
            }
        }

        /**
         * A field initializer, so it is created when the task is constructed and bound to the
         * looper of the constructing thread.
         */
        Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 0 records a CONTROL_PC event; 51 and any other code show different failure
                // toasts.
                if (msg.what == 0) {
                    // 统计
                    StatisticManager.getInstance().onEvent(AppContext.getInstance().getApplicationContext(), "CONTROL_PC");
                } else if (msg.what == 51) {
                    // Failures of the exit action are not shown, since the page is already
                    // closing.
                    if (!action.equals(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit))) {
                        AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_pc_control_socket), 100);
                    }
                } else {

                    // Covers code 8, i.e. any failed request, empty reply or unreadable reply.
                    if (!action.equals(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit))) {
                        AppContext.getInstance().getToast().show(AppContext.getInstance().getApplicationContext().getString(R.string.fx_string_pc_control_failed), 100);

                    }
                }
            }

        };
    }

    /**
     * 开始计时器
     */
    public void startTimer() {
        // 任务日程表
        timerTask = new TimerTask() {
            // Tick counter that is read and incremented only inside the UI-thread runnable.
            int num1 = 0;

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Post-increment shows 0 on the first tick, then 1, 2 and so on.
                        titleView.setText(formatElapsed(num1++));
                    }
                });
            }
        };
        // No delay, then one tick every 1000 ms, so the count approximates elapsed seconds.
        timer.schedule(timerTask, 0, 1000);
    }


    private String formatElapsed(int seconds) {
        // Example: 3725 gives hour 1, minute 125 / 60 = 2 and sec 5, so "01:02:05". Hours are not
        // capped, so 360000 becomes "100:00:00".
        int hour = seconds / 3600;
        int  minute = (seconds % 3600) / 60;
        int sec = (seconds % 3600) % 60;

        // A fixed locale keeps the digits the same on every device language.
        String elapsed = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
        return elapsed;
    }

    public void stopClick1(View view) {
        // 在task中 取消 任务日程表
        boolean cancel = timerTask.cancel();
        if (!cancel) {
            timerTask.cancel();
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no tick posts text to a destroyed page.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the same exit confirmation as the header close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitConfirmDialog.show(ControlPCPostActionActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 发送 关闭 pc 端放映消息
                    ControlPCPostActionActivity.this.sendActionToServer(FmResource.getString("fx_string_control_pc_action_exit", R.string.fx_string_control_pc_action_exit), "content");
                    finish();
                    ControlPCPostActionActivity.this.overridePendingTransition(R.anim.activity_to_activity_push_right_in, R.anim.activity_to_activity_push_right_out);
                }
            });
            // Returning true consumes the key, so the activity is not closed by the default back
            // handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
