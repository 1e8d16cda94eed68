/*
 * Shows a dialog with a transparent window background and a single confirm button. Pressing the
 * button closes the dialog and then calls the listener's onSure, so setListener is expected to run
 * before the dialog is shown.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Objects;

public class AdVipDialog extends AlertDialog implements View.OnClickListener {
    private VipListener listener;

    public AdVipDialog(Context context) {
        super(context);
        //去掉AlertDialog默认的白色背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.ad_dialog_vip, null);
        Button btnSure = view.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        setView(view);
        // Back presses and outside taps cannot close it, so the button is the only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            dismiss();
            listener.onSure();
        }
    }

    public void setListener(VipListener listener) {
        this.listener = listener;
    }

    public interface VipListener {
        void onSure();
    }
}
