/*
 * Suggests installing a separate converter app. An install button opens the app market for the
 * package named here, and a cancel text reports onOpenMember to the listener. Each tap logs a
 * tracking event and then dismisses the dialog, which cannot be cancelled any other way.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.lantelix.commonlibrary.utils.EventTracker;
import com.lantelix.commonlibrary.utils.MarketUtils;

import java.util.Objects;

public class PdfTranDialog extends AlertDialog implements View.OnClickListener {
    private PdfTranListener listener;
    private Context context;

    public PdfTranDialog(Context context) {
        super(context);
        this.context = context;
        //去掉AlertDialog默认的白色背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.dialog_pdf_tran, null);
        Button btnInstall = view.findViewById(R.id.btn_install);
        TextView tvTranCancel = view.findViewById(R.id.tv_tran_cancel);
        btnInstall.setOnClickListener(this);
        tvTranCancel.setOnClickListener(this);
        setView(view);
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_install:
                EventTracker.getInstance().onEvent("New_guidetoinstallPDFconverterpopup_click_install");
                MarketUtils.openAppMarket(context, "com.calrilin.pdfconvert", "");
                break;
            case R.id.tv_tran_cancel:
                EventTracker.getInstance().onEvent("New_GuidetoinstallPDFconverterpopup_click_openmember");
                // The listener must be set before this text is tapped.
                listener.onOpenMember();
                break;
        }
        // Placed after the switch, so every click, whichever id it carries, ends with the dialog
        // closed.
        dismiss();
    }

    public void setListener(PdfTranListener listener) {
        this.listener = listener;
    }

    public interface PdfTranListener {
        void onOpenMember();
    }
}
