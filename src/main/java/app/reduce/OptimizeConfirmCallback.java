/*
 * Receives the subscription check result and, only when it is true, posts the confirm dialog that
 * leads to the reduce progress view.
 */
package app.reduce;

import app.module.AppController;

import com.fx.app.ui.ToolbarItem.ToolbarItemState;

import callback.BooleanCallback;

class OptimizeConfirmCallback implements BooleanCallback {
    final ReduceFileModule module;
    final ToolbarItemState state;

    OptimizeConfirmCallback(ReduceFileModule module, ToolbarItemState state) {
        this.module = module;
        this.state = state;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            // A false result ends the flow with nothing shown.
            AppController.getInstance().getToolbar().runOnMain(new ConfirmDialogTask(this));
        }
    }
}
