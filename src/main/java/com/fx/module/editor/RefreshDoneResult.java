/*
 * Completes the page refresh that AddObjectCallback starts after inserting an image. It dismisses
 * the progress dialog and then, on the UI thread, switches to state 11, selects the edit tab,
 * makes the handler current, resets the tool state to 0 and selects the inserted image. The
 * wrapped callback is then called again with a null event and true, so a non-null callback hears
 * about the same add twice.
 */
package com.fx.module.editor;

import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.ImageObject;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

class RefreshDoneResult implements TaskResult {

    final AddObjectCallback addObjectCallback;

    RefreshDoneResult(AddObjectCallback addObjectCallback) {

        this.addObjectCallback = addObjectCallback;
    }

    /**
     * The success flag is not checked, so these steps run whether or not the refresh succeeded.
     */
    public void handleResult(boolean success, Void result, Void extra, Void error) {
        addObjectCallback.handler.dismissProgressDialog();
        AppThreadManager appThreadManager = AppThreadManager.getInstance();
        // Read into locals so the Runnable below can capture them.
        final PDFPage page = addObjectCallback.page;
        final ImageObject imageObject = addObjectCallback.imageObject;
        final Event.Callback callback = addObjectCallback.callback;
        final RefreshDoneResult refreshDoneResult = this;
        appThreadManager.runOnUiThread(new Runnable() {
            public void run() {
                refreshDoneResult.addObjectCallback.handler.uiExtensionsManager.changeState(11);

                refreshDoneResult.addObjectCallback.handler.uiExtensionsManager.getMainFrame().setCurrentTab(ToolbarItemConfig.ITEM_EDIT_TAB);
                refreshDoneResult.addObjectCallback.handler.uiExtensionsManager.setCurrentToolHandler(refreshDoneResult.addObjectCallback.handler);
                // The tool state is reset to 0 before the new image becomes the current object.
                refreshDoneResult.addObjectCallback.handler.changeEditToolState(0);

                ImageEditorItem item = new ImageEditorItem(page, imageObject);

                refreshDoneResult.addObjectCallback.handler.setCurrentObject(item);
                if (callback != null) {
                    callback.result(null, true);
                }
            }
        });
    }

    @Override
    public void onResult(boolean success, Object result, Object extra, Object error) {
        // Casts each argument to Void, so a non-null argument of any other type would throw
        // ClassCastException.
        handleResult(success, (Void) result, (Void) extra, (Void) error);
    }
}
