/*
 * Non-cancelable dialog on a transparent window with an assist button and a close icon. The close
 * icon dismisses it; the assist button only calls the registered listener and leaves the dialog
 * open.
 */
package com.calrilin.command.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Objects;

/**
 * 助力邀请链接
 */

public class AssistClipboardDialog extends AlertDialog implements View.OnClickListener {
    private AssistClipboardListener listener;


    public AssistClipboardDialog(@NonNull Context context) {
        super(context);
        // The dialog's window must exist at construction, or requireNonNull throws.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View inflate = View.inflate(context, R.layout.dialog_assist_clipboard, null);
        TextView tvAssist = inflate.findViewById(R.id.tv_assist_friend);
        ImageView ivClose = inflate.findViewById(R.id.iv_present_close);
        ivClose.setOnClickListener(this);
        tvAssist.setOnClickListener(this);
        setView(inflate);

        // Back presses and outside touches do not dismiss it, so the close icon is the only
        // built-in way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_present_close:
                dismiss();
                break;
            case R.id.tv_assist_friend:
                // setListener must be called before the assist button is tapped, since the
                // listener is not null-checked here.
                listener.onAssistClick();
                break;
        }
    }

    public void setListener(AssistClipboardListener listener) {
        this.listener = listener;
    }

    public interface AssistClipboardListener {
        void onAssistClick();
    }
}
