/*
 * Carries one annotation add through its checks: a failed earlier step, or a reply whose parent
 * annotation cannot be found on the page, reports false. Otherwise the document manager adds the
 * content, and AnnotAddEventCallback, which reads these fields, reports the result.
 */
package com.fx.module.cpdf.jscore;

import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;

import app.ui.support.CommonUtil;
import app.module.AppController;

class AnnotAddCallback extends ResultHandlerBase {
    final ResultCallback callback;
    final JSC_Util.XFDF_AnnotContent content;
    final PDFPage page;

    AnnotAddCallback(ResultCallback callback, JSC_Util.XFDF_AnnotContent content, PDFPage page) {
        this.callback = callback;
        this.content = content;
        this.page = page;
    }

    /**
     * JSC_Util.addAnnotToPage calls this directly with success true, so in that path the reply
     * check decides whether the add happens at all.
     */
    public void handleAddResult(boolean success, PDFPage page, Void first, Void second) {
        if (!success) {
            this.callback.onResult(success, (Object)null, (Object)null, (Object)null);
        } else if (!CommonUtil.isEmpty(this.content.getParentNM()) && AppAnnotUtil.getAnnot(this.page, this.content.getParentNM()) == null) {
            this.callback.onResult(false, (Object)null, (Object)null, (Object)null);
        } else {
            (new FmParams()).setValue(1001, this.content.isNewAnnot);
            AppController.getInstance().getReader().getUiManager().getDocumentManager().addAnnot(this.page, this.content, false, new AnnotAddEventCallback(this));
        }
    }

    /**
     * Adapts the generic callback signature by casting; the first argument must be a PDFPage or
     * null.
     */
    @Override
    public void onResult(boolean success, Object page, Object first, Object second) {
        handleAddResult(success, (PDFPage) page, (Void) first, (Void) second);
    }
}
