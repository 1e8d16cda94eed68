/*
 * Asks the user to confirm deleting a cloud file. The dialog has a content text, a checkbox the
 * caller reads through isDeleteChecked, and OK and cancel buttons. Each button closes the dialog
 * and then notifies its listener if one is set. The default AlertDialog background is kept, and
 * the dialog can be cancelled.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

public class CloudFileDeleteDialog extends AlertDialog {
    TextView contentView, titleView;
    CheckBox checkBox;
    Button okButton, cancelButton;
    ConfirmListener confirmListener;
    CancelListener cancelListener;

    public CloudFileDeleteDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_cloudfile_delete_alert, null);
        setView(view);
        // A back press or outside tap closes the dialog without calling either listener.
        setCancelable(true);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        checkBox = (CheckBox) view.findViewById(R.id.cb_check);
        okButton = (Button) view.findViewById(R.id.bt_ok);
        cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        contentView = (TextView) view.findViewById(R.id.tv_content);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (confirmListener != null) confirmListener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (cancelListener != null) cancelListener.onCancel();
            }
        });
    }

    /**
     * Read this from onConfirm to get the checkbox choice; the checkbox object is still reachable
     * after dismiss.
     */
    public boolean isDeleteChecked() {
        return checkBox.isChecked();
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
