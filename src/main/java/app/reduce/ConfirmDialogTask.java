package app.reduce;

import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;

import dialog.InputDialog;

/**
 * Shows the confirm dialog with the save prompt visible and the secondary view hidden; buttons are
 * set up after show.
 */
class ConfirmDialogTask implements Runnable {
    final OptimizeConfirmCallback callback;

    ConfirmDialogTask(OptimizeConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
        inputDialog.setTitle(FmResource.getString(R.string.convert_confirm));
        inputDialog.getPromptView().setVisibility(View.VISIBLE);
        inputDialog.getPromptView().setText(FmResource.getString(R.string.rv_optimize_save_prompt));
        inputDialog.getInputView().setVisibility(View.GONE);
        inputDialog.show();
        inputDialog.showButtons();
        inputDialog.getOkButton().setOnClickListener(new ConfirmClickListener(this, inputDialog));
    }
}
