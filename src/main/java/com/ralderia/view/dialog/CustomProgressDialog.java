package com.ralderia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

/**
 * Progress dialog of the web screens: an image above a message, centered, not cancelable by
 * touching outside.
 */
public class CustomProgressDialog extends Dialog {
    private ImageView mImageView;
    private TextView mMessageView;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.Theme_progress_dialog);
        View root = View.inflate(context, R.layout.custom_progress_dialog_layout, null);
        LinearLayout layout = (LinearLayout) root;
        layout.setGravity(Gravity.CENTER);
        dialog.mImageView = new ImageView(context);
        layout.addView(dialog.mImageView);
        dialog.mMessageView = new TextView(context);
        dialog.mMessageView.setGravity(Gravity.CENTER);
        layout.addView(dialog.mMessageView);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }

    public CustomProgressDialog setProgressMessage(String message) {
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
        return this;
    }

    public CustomProgressDialog setProgressImage(Drawable drawable) {
        if (mImageView != null) {
            mImageView.setImageDrawable(drawable);
        }
        return this;
    }
}
