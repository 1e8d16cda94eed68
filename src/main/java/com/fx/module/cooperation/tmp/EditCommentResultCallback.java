/*
 * Handles the result of an EditCommentCallback modification. On success, it writes the new text
 * and the annotation's modified date, formatted like the list's dates, into the bean and refreshes
 * the row at the captured position. On failure nothing changes, and a PDFException while reading
 * the date keeps the previous date.
 */
package com.fx.module.cooperation.tmp;

import com.zaltero.sdk.PDFException;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.Event;

class EditCommentResultCallback implements Event.Callback {
    final EditCommentCallback callback;
    final String reply;

    EditCommentResultCallback(EditCommentCallback callback, String reply) {
        this.callback = callback;
        this.reply = reply;
    }

    public void result(Event event, boolean success) {
        if (success) {
            this.callback.bean.setDisplayText(this.reply);

            try {
                this.callback.bean.setModifyDate(AppDmUtil.formatDocumentDate("MMM dd, yyyy · HH:mm", this.callback.annot.getModifiedDateTime()));
            } catch (PDFException e) {
                e.printStackTrace();
            }

            this.callback.adapter.notifyItemChanged(this.callback.position);
        }

    }
}
