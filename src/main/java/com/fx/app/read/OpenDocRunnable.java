/*
 * Applies one open result on the main thread, choosing among success, failure with a message, and
 * failure without one.
 */
package com.fx.app.read;

import app.module.AppController;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIToast;
import com.fx.data.BlockDataSource;
import com.fx.data.BlockWriter;
import com.fx.util.res.FmResource;
import app.ui.support.CommonUtil;

class OpenDocRunnable implements Runnable {
    final OpenDocCallback callback;
    final BlockDataSource dataSource;
    final BlockWriter writer;
    final boolean success;
    final String text;

    OpenDocRunnable(OpenDocCallback c, boolean success, BlockDataSource dataSource, BlockWriter writer, String text) {
        this.callback = c;
        this.success = success;
        this.dataSource = dataSource;
        this.writer = writer;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.success) {
            // The record is added before opening, so openWithHandler passes the longer record list
            // to the file store. saveDocument later unwinds these records through closeRecords.
            callback.readManager.addOpenRecord(this.callback.path, new ReadManager.OpenRecord(this.callback.handler, dataSource, writer, text));
            callback.readManager.openWithHandler(this.callback.path, dataSource, writer);
        } else if (this.text != null) {
            // No toast is shown for an empty message or for one equal to the permission-expired
            // string. The entry is still dropped in both cases.
            if (!CommonUtil.isEmpty(text) && !CommonUtil.isEqual(text, FmResource.getString(R.string.aip_permission_expired))) {
                UIToast.getInstance(AppController.getInstance().getContext()).show(text);
            }
            // Status 2 removes the first entry and its records, then opens the next queued entry
            // or sets orientation 1.
            callback.readManager.onDocStatusChanged(null, 2);
        } else {
            // A failure with no message falls back to opening the original path, source and writer
            // without any handler.
            callback.readManager.openDocumentInternal(callback.path, callback.dataSource, callback.writer);
        }
    }
}
