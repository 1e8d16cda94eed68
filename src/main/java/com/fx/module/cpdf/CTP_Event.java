/*
 * Common base type for this package's events; it adds nothing to DM_Event.
 */
package com.fx.module.cpdf;

import com.fx.app.old.DM_Event;

public class CTP_Event extends DM_Event {
}
