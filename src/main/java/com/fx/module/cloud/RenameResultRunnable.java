/*
 * Main-thread end of the Zaltero rename check: success shows warning dialog 11 instead of
 * renaming, and failure continues with the module's normal rename for the saved state.
 */
package com.fx.module.cloud;

class RenameResultRunnable implements Runnable {

    final RenameCallback renameCallback;
    final boolean success;

    RenameResultRunnable(final RenameCallback renameCallback, final boolean success) {

        this.renameCallback = renameCallback;
        this.success = success;
    }

    public void run() {

        if (success) {
            renameCallback.renameItem.cloudModule.showWarningDialog(11);
        } else {
            renameCallback.renameItem.cloudModule.renameItem(renameCallback.state);
        }
    }
}
