/*
 * Keeps a background heartbeat alive. onCreate starts a Timer whose task sends the current user's
 * info through StringUtil.sendHeartbeat and logs any failure. onStartCommand returns START_STICKY
 * so the system recreates the service after killing it, and onDestroy asks for a fresh start
 * before cancelling this instance's timer. The handler copies the forceLogout field into the user
 * manager for message codes 0 and 1, and code 0 also clears user and login info and broadcasts a
 * logout action.
 */
package com.ralderia.home.vip;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.sohu.snsbridge.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 此service 为vip的保活服务 主要内容为 每隔1小时执行一次心跳请求
 */
public class VipService extends Service {

    private String pendingText = "";
    private boolean forceLogout = false;
    private boolean paused = false;
    private Timer timer;
    private TimerTask timerTask;
    public static String taskKillAction = "VIPSERVICE_TASK_KILL";

    @Override
    public void onCreate() {//创建的时候就初始化并启动定时器
        super.onCreate();
        Log.e("ralderia_", "===============sdf4a5sdf45s6d4af6dsfsdfs");
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Exceptions are caught here because an uncaught exception in a TimerTask kills
                // the Timer's thread, and every later heartbeat would then stop.
                try {
                    StringUtil.sendHeartbeat(AppContext.getInstance().getUserManager().getUserInfo());
                } catch (Exception e) {
                    AppLogger.log("Exception", "报错啦2！！！" + getClass() + e.getMessage());
                }
            }
        };
        // Timer times are in milliseconds: 300000 is 5 minutes before the first run, and 3600000
        // is 1 hour between runs.
        timer.schedule(timerTask, 300000, 3600000);//300s之后再执行
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        /*flags
         * 标志描述开始请求的附加数据，可以是0或以下是其中一个
         * START_FLAG_REDELIVERY 如果这是传递先前已通过服务发送但未完成处理的intent的结果，则使用此标志。
         * START_FLAG_RETRY 如果此服务的当前开始是由于传递先前未返回正常结果的意向而对服务的调用，则使用此标志，并且系统已重新调度以后重试它。
         */
        /*该函数可以返回以下其中一个值，指示应如何处理活动：
         * START_STICKY_COMPATIBILITY:onStartCommand()的兼容版本，保证服务在没有跟踪信息的情况下启动。即使在之前的onStartCommand
         * （即将它杀掉）调用没有返回START_STICKY的情况下，这个常量仍能使服务启动。
         * START_STICKY ：如果在该函数返回后服务被竞争性中止，则重新启动服务并调用onStartCommand
         * （Intent）（当然）以及最后一个传递给服务的意向，但是该服务不会使用最后一个意向重新启动，而是使用空意向重新启动。
         * 除非有一些服务可以启动和停止自己，否则这是适用于合适的媒体播放器以及合适的类似的时间限制服务。
         * START_NOT_STICKY:如果在该函数返回后该服务被竞争性中止，并且没有通过startService(Intent)传递任何新启动的意向，
         * 然后只是停止服务而不是重新启动它。如果在停止之前已经停止了一段时间，这是最安全的选项，以避免服务运行而不是停止。
         * START_REDELIVER_INTENT:如果在该函数返回后该服务被竞争性地停止，并且在它完全停止之前已经传递任何启动Intent，
         * 然后重新启动它并发送最后一个Intent。
         */
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a new start of this same service while it is being destroyed; that start runs
        // onCreate again with a new Timer, so this instance's timer must still be cancelled below.
        startService(new Intent(VipService.this, VipService.class));
        AppLogger.log("ralderia_", "服务被停止了");
        timer.cancel();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 处理心跳结果：0 为被强制退出，清除用户信息并广播退出登录；1 为更新登录状态
     */
    Handler handler = new Handler() {
        // Runs on the main thread, whose Looper the no-argument Handler took when the service was
        // constructed; message codes other than 0 and 1 are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AppContext.getInstance().getUserManager().setForceLogout(forceLogout);
                    AppContext.getInstance().getUserManager().clearUserInfo();
                    AppContext.getInstance().getUserManager().clearLoginInfo();
                    Intent mIntent = new Intent("MAINACTIVITY_BRADCAST_ACTION_LOGINOUT");
                    sendBroadcast(mIntent);
                    Log.i("ralderia_", "心跳服务获取到被强制退出了清除用户信息" + forceLogout);
                    break;

                case 1:

                    Log.i("ralderia_", "心跳服务获取到" + forceLogout);
                    AppContext.getInstance().getUserManager().setForceLogout(forceLogout);

                    break;
            }
        }
    };

}
