/*
 * Click handler for the name dialog's confirm button: it closes the dialog, shows progress, and on
 * a background thread calls the current provider's delete with the record and the typed name plus
 * the module's extension. The outcome goes to module.uiHandler as a message with what 3, arg1 the
 * returned status, arg2 the record's type, and obj a two-entry path list.
 */
package com.fx.module.cloud;

import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.fx.app.ui.ToolbarItem;

import app.module.AppController;
import dialog.InputDialog;
import app.files.FileRecord;
import app.ui.support.CommonUtil;

import java.util.ArrayList;
import java.util.List;

class CloudModule$CreateFileClick implements View.OnClickListener {

    final CloudModule module;

    final InputDialog dialog;

    final EditText nameInput;

    final ToolbarItem.ToolbarItemState state;

    CloudModule$CreateFileClick(CloudModule module, InputDialog dialog, EditText nameInput, ToolbarItem.ToolbarItemState state) {
        this.module = module;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.state = state;
    }

    public void onClick(View v) {
        // Taps repeated inside the double-click window are ignored, so the work does not start
        // twice.
        if (CommonUtil.isFastDoubleClick()) return;

        dialog.dismiss();
        module.showProgressDialog();
        // The typed name is trimmed, then the module extension is added, so " a " with extension ".pdf"
        // becomes "a.pdf".
        final String fileName = nameInput.getText().toString().trim() + module.fileExtension;
        AppController.getInstance().getToolbar().runInBackground(new Runnable(){
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                CloudState state1 = module.currentAccount;
                // A status of 0 counts as success in the check below.
                msg.arg1 = state1.document.delete(state1, state.data, fileName);
                // The action is recorded only on success and only for the provider named "Zaltero
                // Cloud Documents".
                if (msg.arg1 == 0 && module.currentAccount.document.getName().equals("Zaltero Cloud Documents")) {
                    module.logCloudEvent("Update", state.data);
                }

                msg.arg2 = state.data.type;
                // Index 0 holds the cache path for the new name, index 1 the local path of the
                // record.
                List<String> list = new ArrayList();
                list.add(module.buildCachePath(state.data, fileName));
                list.add(module.buildLocalPath(state.data));
                msg.obj = list;
                module.uiHandler.sendMessage(msg);
            }
        });
    }
}
