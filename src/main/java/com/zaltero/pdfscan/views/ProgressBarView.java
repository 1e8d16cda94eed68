/*
 * Shows a blocking overlay and manages one of two modal dialogs: a spinner ProgressDialog for the
 * edit-image screen, and a LoadingDialog otherwise. Each dialog is created the first time it is
 * shown and then reused. Queries and message updates check the progress dialog first.
 */
package com.zaltero.pdfscan.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltero.pdfscan.R;

public class ProgressBarView extends FrameLayout {
    private ProgressDialog progressDialog;
    private LoadingDialog loadingDialog;

    public ProgressBarView(Context context) {
        super(context);
        init(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fx_photo2pdf_fragment_progress_bar, this, true);

        setClickable(true); //let ignore touches from underlying components
        setVisibility(View.INVISIBLE); //by default to be off...
    }

    /**
     * Dismisses whichever dialogs are showing but keeps both instances, so a later show reuses
     * them.
     */
    public void dismissDialogs() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Once the progress dialog exists it alone decides the result. After show(a, true) and a later
     * show(a, false), this reports only the progress dialog's state.
     */
    public boolean isShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }

        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }

        return false;
    }

    /**
     * Same order of precedence as isShowing; before any show it does nothing.
     */
    public void setMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        } else if (loadingDialog != null) {
            loadingDialog.setMessage(message);
        }
    }

    public void show(Activity activity, boolean editImageScreen) {
        if (editImageScreen) {
            // The dialog is tied to the activity passed on the first call; later calls with
            // another activity still reuse that dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
            }

            // Clears the previous message on every show, so earlier text does not reappear.
            progressDialog.setMessage("");
            progressDialog.show();
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setCancelable(false);
                loadingDialog.setIndeterminate(false);
            }

            loadingDialog.show();
        }
    }
}
