/*
 * Non-cancelable dialog for a copied document link. It inflates its layout once and hands its
 * views out through getters, so callers fill in the title, share text, password, progress and
 * alert areas themselves. Closing dismisses the dialog and then notifies the listener if one is
 * set. The document button passes itself to the listener.
 */
package com.calrilin.command.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Objects;

/**
 * 复制文档链接
 */

public class DocumentClipBoardDialog extends AlertDialog implements View.OnClickListener {
    private DocumentClipBoardListener listener;
    private Button documentButton;
    private TextView titleView;
    private TextView shareContentView;
    private RelativeLayout progressLayout;
    private EditText passwordView;
    private LinearLayout alertLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private ImageView closeButton;

    public DocumentClipBoardDialog(@NonNull Context context) {
        super(context);
        // requireNonNull makes construction fail if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        View inflate = View.inflate(context, R.layout.dialog_document_clipboard, null);
        documentButton = inflate.findViewById(R.id.btn_document);
        titleView = inflate.findViewById(R.id.tv_title);
        shareContentView = inflate.findViewById(R.id.tv_share_content);
        progressLayout = inflate.findViewById(R.id.rl_progress);
        passwordView = inflate.findViewById(R.id.et_password);
        alertLayout = inflate.findViewById(R.id.ll_alert);
        progressText = inflate.findViewById(R.id.tv_progress);
        progressBar = inflate.findViewById(R.id.pb_document);
        closeButton = inflate.findViewById(R.id.iv_close);
        // Only the close icon and the document button get click handling; the other views are left
        // to callers.
        closeButton.setOnClickListener(this);
        documentButton.setOnClickListener(this);
        setView(inflate);
        // Back presses and outside touches do not dismiss it; the close icon does.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                // A missing listener is tolerated on close.
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.btn_document:
                // Unlike close, this path needs a listener set beforehand. The button is passed
                // along so the listener can change its text or state directly.
                listener.onDocumentClick(documentButton);
                break;
        }
    }

    public void setListener(DocumentClipBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Each getter returns the view inflated in the constructor, so changes made through it show in
     * the dialog.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public TextView getShareContentView() {
        return shareContentView;
    }

    public Button getDocumentButton() {
        return documentButton;
    }

    public EditText getPasswordView() {
        return passwordView;
    }

    public LinearLayout getAlertLayout() {
        return alertLayout;
    }

    public RelativeLayout getProgressLayout() {
        return progressLayout;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getProgressText() {
        return progressText;
    }

    /**
     * onClose runs after the dialog is dismissed; onDocumentClick gets the dialog's own document
     * button.
     */
    public interface DocumentClipBoardListener {
        void onDocumentClick(Button documentButton);

        void onClose();

    }
}
