/*
 * Handles the result of an EditReplyCallback modification. On success, it copies the reply text
 * and the annotation's formatted modified date into the bean and refreshes the captured row. A
 * failed change leaves the bean as it was, and a date read that throws keeps the previous date.
 */
package com.fx.module.cooperation.tmp;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.Event;

class EditReplyResultCallback implements Event.Callback {
    final EditReplyCallback callback;
    final String reply;
    final Annot annot;

    EditReplyResultCallback(EditReplyCallback callback, String reply, Annot annot){
        this.callback = callback;
        this.reply = reply;
        this.annot = annot;
    }

    public void result(Event event, boolean success) {
        if (success) {
            callback.bean.setDisplayText(reply);

            try {
                callback.bean.setModifyDate(AppDmUtil.formatDocumentDate("MMM dd, yyyy · HH:mm", annot.getModifiedDateTime()));
            } catch (PDFException e) {
                e.printStackTrace();
            }

            callback.adapter.notifyItemChanged(callback.position);
        }

    }
}
