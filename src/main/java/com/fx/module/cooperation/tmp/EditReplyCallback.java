/*
 * Implements UIAnnotReply.e_2 for editing a reply chosen from the more menu. a(String) looks the
 * annotation up again from the bean's page and author value. It stops when the page is missing or
 * the annotation can't be edited; otherwise it calls modifyAnnot with the text wrapped as
 * CommentContent and an EditReplyResultCallback. getContent returns the bean's display text.
 */
package com.fx.module.cooperation.tmp;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.annots.common.UIAnnotReply;
import com.zaltero.uiextensions.utils.AppAnnotUtil;

class EditReplyCallback implements UIAnnotReply.e_2 {
    final AnnotAdapter.AnnotViewHolder holder;
    final AnnotAdapter adapter;
    final CommentBean bean;
    final int position;

    EditReplyCallback(AnnotAdapter.AnnotViewHolder holder, AnnotAdapter adapter, CommentBean bean, int position){
        this.holder = holder;
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    public void a(String reply) {
        PDFPage page = adapter.getPdfPage(bean);
        if (page == null) {
            return;
        }

        Annot annot = AppAnnotUtil.getAnnot(page, bean.getAuthor());
        if (!AppAnnotUtil.isSupportEditAnnot(annot)) {
            return;
        }

        adapter.uiExtensionsManager.getDocumentManager().modifyAnnot(annot, new UIAnnotReply.CommentContent(annot, reply), true, new EditReplyResultCallback(this, reply, annot));
    }

    public String getContent() {
        return bean.getDisplayText().toString();
    }
}
