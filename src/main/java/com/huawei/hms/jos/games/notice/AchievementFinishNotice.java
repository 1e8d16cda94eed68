/*
 * Shows an achievement-completed banner as a window added over an activity. It builds an
 * AchievementNoticeView, places it near the top-start corner, then on the main looper adds it to
 * the WindowManager and slides its top view in from the left. When the entry slide ends, a delayed
 * runnable starts the slide-out. The end of the slide-out marks the view GONE and removes the
 * current notice from the window. The singleton holds the latest notice in achievementNotice, a
 * new call removes any notice still held, and every removal clears the field.
 */
package com.huawei.hms.jos.games.notice;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.huawei.hms.support.api.game.util.Utils;
import com.huawei.hms.support.log.HMSLog;

public class AchievementFinishNotice {

    /**
     * Delay in milliseconds between the end of the slide-in and the start of the slide-out. With
     * 500 ms per slide, a notice stays on screen about 500 + 2000 + 500 = 3000 ms.
     */
    private static final long NOTICE_SHOW_TIME = 2000;

    private static final long ENTER_DURATION_TIME = 500;

    private static final String TAG = "AchievementFinishNotice";

    /**
     * The notice from the latest call, reset to null by each removal.
     */
    AchievementNoticeView achievementNotice;

    private static AchievementFinishNotice instance = new AchievementFinishNotice();

    private boolean isPortrait;

    public static AchievementFinishNotice getInstance() {
        return instance;
    }

    /**
     * Show the notice when the achievement is completed
     *
     * @param activity activity to show the notice on
     * @param achievementName name of the completed achievement
     */
    public void showAchievementFinishNotice(final Activity activity, String achievementName) {
        // An empty or null name is still shown, as an empty string, rather than cancelling the
        // notice.
        if (TextUtils.isEmpty(achievementName)) {
            HMSLog.e(TAG, "achievementName is null");
            achievementName = "";
        }

        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            HMSLog.e(TAG, "activity is invalid");
            return;
        }

        // A notice that is still held is removed first, so a new call replaces it instead of
        // stacking windows.
        if (achievementNotice != null) {
            HMSLog.e(TAG, "achievementNotice is not null");
            removeAchievementNotice(activity);

        }

        try {
            final WindowManager.LayoutParams layoutParams = getLayoutParam(activity);
            achievementNotice = new AchievementNoticeView(activity, achievementName);
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // Offsets from the top-start corner are 8 dp across and 24 dp down in landscape, or 32
            // dp down in portrait; dp2Px converts them to pixels for this activity.
            layoutParams.x = Utils.dp2Px(activity, 8);
            layoutParams.y = Utils.dp2Px(activity, 24);
            isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isPortrait) {
                layoutParams.y = Utils.dp2Px(activity, 32);
            }

            final WindowManager systemService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            final View topNoticeView = achievementNotice.getTopNoticeView();
            // Captured for the identity check in the runnable. If another call replaces
            // achievementNotice before the post runs, this view is never added.
            final AchievementNoticeView noticeView = achievementNotice;
            // The add and the entry slide are posted to the main looper, so they run on the main
            // thread whichever thread calls this method.
            Handler handlerClient = new Handler(Looper.getMainLooper());
            handlerClient.post(new Runnable() {
                @Override
                public void run() {
                    if (systemService != null && noticeView == achievementNotice) {
                        systemService.addView(noticeView, layoutParams);
                        showAchievementNotice(activity, topNoticeView);
                    }
                }
            });
        } catch (Throwable e) {
            // On any failure the half-built notice is hidden and removal is attempted. Removal
            // catches its own exception and clears the field anyway, so a view that was never
            // added does no harm.
            HMSLog.e(TAG, "show Async achievementNotice exception");
            if (achievementNotice != null) {
                achievementNotice.setVisibility(View.GONE);
            }
            removeAchievementNotice(activity);
        }
    }

    /**
     * show animation
     *
     * @param context context used to hide the notice later
     * @param view view to animate
     */
    final void showAchievementNotice(final Context context, final View view) {
        if (context == null || view == null) {
            return;
        }

        HMSLog.i(TAG, "showAchievementNotice start.");
        // Moves horizontally only, from one full view width left of its place back to its place.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(ENTER_DURATION_TIME);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setAnimationListener(new BuoyAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The hide is scheduled only after the entry slide finishes, so the banner rests
                // for NOTICE_SHOW_TIME before leaving.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideAchievementNotice(context, view);
                    }
                }, NOTICE_SHOW_TIME);
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * Hide content
     *
     * @param context context used to remove the notice
     * @param view view to animate
     */
    final void hideAchievementNotice(final Context context, final View view) {
        // A GONE view has already been hidden, so the exit slide is skipped.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }

        HMSLog.i(TAG, "hideAchievementNotice start.");
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(ENTER_DURATION_TIME);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        translateAnimation.setAnimationListener(new BuoyAnimListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                AchievementFinishNotice.getInstance().removeAchievementNotice(context);
            }
        });
        view.startAnimation(translateAnimation);

    }

    public class BuoyAnimListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    private WindowManager.LayoutParams getLayoutParam(Context context) {
        // From API level 26, an Activity context gets an application-type window that is not
        // focusable and is laid out in screen. Other contexts and older versions get a toast
        // window type with literal flag and format values.
        if (Build.VERSION.SDK_INT >= 26) {
            if (context instanceof Activity) {
                return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST,
                        296, -2);
            }
        } else {
            return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_TOAST,
                    296, -2);
        }
    }

    final void removeAchievementNotice(Context context) {
        if (context == null || achievementNotice == null) {
            return;
        }
        try {
            WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (mWindowManager != null) {
                mWindowManager.removeView(achievementNotice);
            }
        } catch (Exception exce) {
            HMSLog.e(TAG, "remove achievementNotice exception");
        } finally {
            // Cleared in finally so that a failed removal still lets later calls start fresh.
            achievementNotice = null;
        }
    }

}
