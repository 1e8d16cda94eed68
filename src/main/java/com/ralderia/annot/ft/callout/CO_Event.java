/*
 * Common base type for the callout events, adding nothing to DM_Event.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

public class CO_Event extends DM_Event {

}
