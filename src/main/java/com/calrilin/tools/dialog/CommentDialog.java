/*
 * Offers three choices in a cancelable dialog with a transparent background: good comment,
 * feedback and cancel. Each button notifies the listener, if one is set, and then dismisses.
 * Closing by back press or outside tap calls no listener.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Objects;

/**
 * Description : 评论对话框
 */
public class CommentDialog extends AlertDialog implements View.OnClickListener {
    CommentListener listener;

    public CommentDialog(Context context) {
        super(context);
        //去掉AlertDialog默认的白色背景
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.dialog_comment, null);
        setView(view);
        setCancelable(true);
        // All three are typed as Button: the first two rely on the generic return of findViewById,
        // while the third casts explicitly, with the same result.
        Button buttonGood = view.findViewById(R.id.bt_good_comment),
                buttonFeedback = view.findViewById(R.id.bt_feedback),
                buttonCancel = (Button) view.findViewById(R.id.bt_cancel);

        buttonGood.setOnClickListener(this);
        buttonFeedback.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The callback runs before dismiss, so the listener sees the dialog still showing.
        switch (view.getId()) {
            case R.id.bt_good_comment:
                if (listener != null) listener.onGoodComment();
                dismiss();
                break;
            case R.id.bt_cancel:
                if (listener != null) listener.onCancel();
                dismiss();
                break;
            case R.id.bt_feedback:
                if (listener != null) listener.onFeedback();
                dismiss();
                break;
        }
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {
        void onGoodComment();

        void onFeedback();

        void onCancel();
    }
}
