/*
 * Base event for the signature module, with a callback receiving the event and a success flag.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.model.DM_Event;

class SG_Event extends DM_Event {
    public interface Callback {
        void onResult(SG_Event event, boolean success);
    }
}
