package com.zaltero.uiextensions.controls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.SystemUiHelper;

/**
 * A modal "working" dialog: a spinning progress bar (or, for callers that show a percentage, a
 * {@link CircleProgressBar}) over a tip text, with a close text that callers may show. Its views
 * carry the ids progress_bar_container, progress_bar, circle_progress_bar, progress_tip and
 * progress_close.
 */
public class FxProgressDialog {
    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout contentView;
    private final TextView tipView;

    public FxProgressDialog(Activity activity, String tips) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        int padding = AppDisplay.dp2px(16);
        contentView = new LinearLayout(activity);
        contentView.setId(R.id.progress_bar_container);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setBackgroundColor(ThemeConfig.getInstance().getB2());

        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setId(R.id.progress_bar);
        progressBar.setIndeterminate(true);
        contentView.addView(progressBar, new LinearLayout.LayoutParams(AppDisplay.dp2px(48), AppDisplay.dp2px(48)));

        CircleProgressBar circleProgressBar = new CircleProgressBar(activity);
        circleProgressBar.setId(R.id.circle_progress_bar);
        circleProgressBar.setVisibility(View.GONE);
        contentView.addView(circleProgressBar, new LinearLayout.LayoutParams(AppDisplay.dp2px(64), AppDisplay.dp2px(64)));

        tipView = new TextView(activity);
        tipView.setId(R.id.progress_tip);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(0, padding / 2, 0, 0);
        tipView.setText(tips);
        contentView.addView(tipView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView closeView = new TextView(activity);
        closeView.setId(R.id.progress_close);
        closeView.setText(android.R.string.cancel);
        closeView.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
        closeView.setPadding(padding, padding / 2, padding, 0);
        closeView.setVisibility(View.GONE);
        contentView.addView(closeView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(activity);
        root.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setTips(String tips) {
        tipView.setText(tips);
    }

    public void setTipsHide(boolean hide) {
        tipView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        show(false);
    }

    /** Shows the dialog; in full screen the system bars stay hidden while it is up. */
    public void show(boolean fullScreen) {
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
        if (fullScreen && dialog.getWindow() != null) {
            SystemUiHelper.getInstance().hideSystemUI(dialog.getWindow());
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
