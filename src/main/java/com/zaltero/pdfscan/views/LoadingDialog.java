/*
 * A non-cancellable alert dialog showing a progress bar and a message view inflated from a layout.
 * setMessage and setIndeterminate can be called before the dialog is shown: their values are kept
 * in the pending fields and replayed in onCreate once the views exist.
 */
package com.zaltero.pdfscan.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltero.pdfscan.R;

/**
 * Custom loading dialog
 */
public class LoadingDialog extends AlertDialog {
    private Context context;
    private ProgressBar progressBar;
    private TextView messageView;
    private CharSequence pendingMessage;
    private boolean pendingIndeterminate;

    public LoadingDialog(Activity context) {
        super(context, R.style.fx_photo2pdf_loading_dialog_style);
        this.context = context;
        setCancelable(false);
        // The progress bar is still null here, so this only records false as the pending value
        // that onCreate applies later.
        setIndeterminate(false);
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null)
            progressBar.setIndeterminate(indeterminate);
        else
            pendingIndeterminate = indeterminate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.fx_photo2pdf_progress_dialog, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progress);
        messageView = (TextView) contentView.findViewById(R.id.message);
        messageView.setVisibility(View.GONE);

        setView(contentView);

        // Replayed after the views are found and before super.onCreate, so values set before
        // show() reach the new views.
        if (pendingMessage != null)
            setMessage(pendingMessage);

        setIndeterminate(pendingIndeterminate);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A non-null progressBar means onCreate has run; before that the message is kept as
        // pending and applied in onCreate.
        if (progressBar != null) {
            if (messageView != null)
                messageView.setText(message);
        } else
            pendingMessage = message;
    }
}
