/*
 * Shows the agreement prompt: a text with two fixed character ranges styled as underlined,
 * colored, clickable links, plus quit and agree buttons. Each button closes the dialog and reports
 * the choice to the listener. The context saved in the constructor supplies the string and color
 * resources used when the text is built.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Objects;

public class AgreementDialog extends AlertDialog implements View.OnClickListener {
    private AgreementListener listener;
    private Context context;

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
        //去掉AlertDialog默认的白色背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.dialog_agreement, null);
        TextView tvAgreeContent = (TextView) view.findViewById(R.id.tv_agree_content);
        // LinkMovementMethod is what lets the clickable spans receive taps; without it the link
        // ranges would only be drawn.
        tvAgreeContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreeContent.setText(buildContentSpannable());
        Button btnQuit = (Button) view.findViewById(R.id.btn_quit);
        Button btnAgree = (Button) view.findViewById(R.id.btn_agree);
        btnQuit.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
        setView(view);
        // Since the dialog cannot be cancelled, quit or agree is the only way to close it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // In both branches the dialog is dismissed before the listener is told.
        switch (v.getId()) {
            case R.id.btn_quit:
                dismiss();
                listener.onQuit();
                break;
            case R.id.btn_agree:
                dismiss();
                listener.onAgree();
                break;
        }
    }

    public void setListener(AgreementListener listener) {
        this.listener = listener;
    }

    public interface AgreementListener {
        void onQuit();

        void onAgree();
    }

    private SpannableString buildContentSpannable() {
        SpannableString spannableString = new SpannableString(context.getString(R.string.text_agreement_content));
        // The offsets are fixed against the text resource. The first link covers characters 66 to
        // 70 and the second covers 73 to 77, five characters each because the end index is
        // exclusive. If the resource text is reworded, the spans land on other words, and text
        // shorter than 78 characters makes setSpan throw.
        int start1 = 66, end1 = 71, start2 = 73, end2 = 78;
        // Each range receives three spans in turn: an underline, a click span that holds this
        // dialog, and the link color.
        spannableString.setSpan(new UnderlineSpan(), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementFirstLinkSpan(this), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_179cd7)), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementSecondLinkSpan(this), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_179cd7)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
