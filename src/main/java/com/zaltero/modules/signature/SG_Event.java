package com.zaltero.modules.signature;

import com.zaltero.pdfviewer.pdf.RM_Event;

/**
 * Common base for signature-module events, so they can be passed wherever an RM_Event is expected.
 */
class SG_Event extends RM_Event {
}
