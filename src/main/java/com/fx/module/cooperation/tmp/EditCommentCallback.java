/*
 * Implements UIAnnotReply.e_2 for editing a comment's own text. a(String) stops when the
 * annotation no longer supports editing; otherwise it wraps the text in
 * UIAnnotReply.CommentContent and passes it to the document manager's modifyAnnot, chaining an
 * EditCommentResultCallback. getContent returns the bean's current display text. The holder,
 * adapter, annotation, bean and row position are captured when the row's contents are tapped.
 */
package com.fx.module.cooperation.tmp;

import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.annots.common.UIAnnotReply;
import com.zaltero.uiextensions.utils.AppAnnotUtil;

class EditCommentCallback implements UIAnnotReply.e_2 {
    final AnnotAdapter.AnnotViewHolder holder;
    final AnnotAdapter adapter;
    final Annot annot;
    final CommentBean bean;
    final int position;

    EditCommentCallback(AnnotAdapter.AnnotViewHolder holder, AnnotAdapter adapter, Annot annot, CommentBean bean, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.annot = annot;
        this.bean = bean;
        this.position = position;
    }

    public void a(String reply) {
        if (!AppAnnotUtil.isSupportEditAnnot(this.annot)) {
            return;
        }

        DocumentManager docManager = this.adapter.uiExtensionsManager.getDocumentManager();
        docManager.modifyAnnot(this.annot, new UIAnnotReply.CommentContent(this.annot, reply), true, new EditCommentResultCallback(this, reply));
    }

    public String getContent() {
        return bean.getDisplayText().toString();
    }
}
