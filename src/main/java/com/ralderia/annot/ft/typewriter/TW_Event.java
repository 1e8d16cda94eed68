/*
 * Shared base type for typewriter events; it adds nothing to DM_Event.
 */
package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.DM_Event;

class TW_Event extends DM_Event
{	
}
