package com.zaltero.modules.signature;

import com.zaltero.pdfviewer.pdf.RM_Event;

/**
 * Common base for signature-module events, so they can be passed wherever an RM_Event is expected.
 */
class SG_Event extends RM_Event {
    /**
     * Told when the signature tool has handled a touch or draw event.
     */
    public interface EventCallback {
        void onResult(SG_Event event);
    }
}
