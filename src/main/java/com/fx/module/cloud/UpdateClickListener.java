/*
 * Click handler for the update action. It first dismisses the dialog used on tablets or the popup
 * fragment used otherwise, then posts UpdateRunnable to the main thread with this listener's
 * record.
 */
package com.fx.module.cloud;

import android.view.View;

import app.module.AppController;
import app.files.FileRecord;
import ui.DisplayUtil;

class UpdateClickListener implements View.OnClickListener {

    final CloudModule cloudModule;
    final FileRecord record;

    UpdateClickListener(final CloudModule cloudModule, final FileRecord record) {

        this.cloudModule = cloudModule;
        this.record = record;
    }

    public void onClick(View view) {

        if (DisplayUtil.isPad()) {
            cloudModule.reduceDialog.dismiss();
        } else {
            cloudModule.popupFragment.dismiss();
        }

        AppController.getInstance().getToolbar().runOnMain(new UpdateRunnable(this));
    }
}
