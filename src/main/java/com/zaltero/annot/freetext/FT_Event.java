/*
 * Common base type for free-text events; it adds nothing to the base event.
 */
package com.zaltero.annot.freetext;

import com.zaltero.pdfviewer.pdf.RM_Event;

public class FT_Event extends RM_Event{
}
