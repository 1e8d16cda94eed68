/*
 * Offers two modal waiting dialogs, a spinner ProgressDialog or a LoadingDialog, both shown and
 * dismissed through the app's dialog manager, plus an inflated layout that stays invisible. Each
 * dialog is created on the first show() that needs it and then reused, so it stays tied to the
 * activity passed that first time. setMessage() only reaches the ProgressDialog, and dismiss()
 * closes whichever of the two is showing.
 */
package com.ralderia.home.scan.views;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderia.app.AppInstance;
import com.ralderia.view.dialog.DialogFactory;
import com.ralderia.view.dialog.LoadingDialog;

public class ProgressBarView extends FrameLayout {
    ProgressDialog progressDialog;
    LoadingDialog dialog;
    private Drawable background;
    private TextView messageView;
    private ImageView icon;
    Context context;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with the application context from AppInstance rather than the context passed
        // in.
        inflateLayout(AppInstance.getInstance().getAppContext());
    }

    public ProgressBarView(Context context) {
        super(context);
        inflateLayout(AppInstance.getInstance().getAppContext());
        this.context = AppInstance.getInstance().getAppContext();
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(2130968772, this,
                true);
        // Being clickable makes this view consume touches that land on it instead of letting them
        // reach views behind it.
        setClickable(true);
        setVisibility(View.INVISIBLE);
        messageView = (TextView) findViewById(2131559585);
        icon = (ImageView) findViewById(2131559586);
        AnimationUtils.loadAnimation(getContext(),
                2131034129);
        background = messageView.getBackground();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void show(Activity activity, boolean useProgressDialog) {
        if (useProgressDialog) {
            if (progressDialog == null) {
                progressDialog = DialogFactory
                        .createProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
            }
            // The message is cleared on every show, so text set by setMessage() before this call
            // is lost; call setMessage() afterwards.
            progressDialog.setMessage("");

            AppInstance.getInstance().getDialogManager().showDialog(progressDialog, null);
        } else {
            if (dialog == null) {
                dialog = new LoadingDialog(activity);
                dialog.setStyle(0);
                dialog.setCancelable(false);
                dialog.setIndeterminate(false);
            }
            AppInstance.getInstance().getDialogManager().showDialog(dialog, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setMessage(String text) {
        // Has no effect until show(activity, true) has run once, and never updates the
        // LoadingDialog.
        if (progressDialog != null) {
            progressDialog.setMessage(text);
        }
    }

    public void dismiss() {

        // Each dialog is checked separately, so both are closed if both were shown; with nothing
        // showing this does nothing.
        if (progressDialog != null){
            if (progressDialog.isShowing())
                AppInstance.getInstance().getDialogManager().dismissDialog(progressDialog);
        }

        if (dialog != null){
            if (dialog.isShowing())
                AppInstance.getInstance().getDialogManager().dismissDialog(dialog);
        }
    }

}
