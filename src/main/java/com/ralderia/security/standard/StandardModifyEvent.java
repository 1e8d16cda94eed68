/*
 * Document event that only flags itself as a security modification and keeps the host that created
 * it.
 */
package com.ralderia.security.standard;

import com.ralderia.doc.model.DM_Event;

class StandardModifyEvent extends DM_Event
{
    final StandardSupportHost        host;

    StandardModifyEvent(StandardSupportHost host)
    {
        this.host = host;
    }

    @Override
    public boolean isModifySecurity()
    {
        return true;
    }

}
