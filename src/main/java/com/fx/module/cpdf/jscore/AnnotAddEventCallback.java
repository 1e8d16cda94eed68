/*
 * Reports the end of an annotation add. It looks the annotation up on the owner's page by its NM
 * and passes the success flag, with that annotation or null if the lookup finds none, to the
 * owner's callback; a null callback skips the report.
 */
package com.fx.module.cpdf.jscore;

import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.Event;

class AnnotAddEventCallback implements Event.Callback {
    final AnnotAddCallback owner;

    AnnotAddEventCallback(AnnotAddCallback owner) {
        this.owner = owner;
    }

    @Override
    public void result(Event event, boolean success) {
        Annot annot = AppAnnotUtil.getAnnot(this.owner.page, this.owner.content.getNM());
        if (this.owner.callback != null) {
            this.owner.callback.onResult(success, annot, (Object)null, (Object)null);
        }

    }
}
