/*
 * Base event type for callout changes; it adds nothing to RM_Event, and the add, delete and modify
 * callout events each override isModifyDocument themselves.
 */
package com.zaltero.annot.callout;

import com.zaltero.pdfviewer.pdf.RM_Event;

public class CO_Event extends RM_Event {
}
