/*
 * Security-change event that, on reload with a new path, sets that path on the current document's
 * descriptor, taken from the host's document manager, and returns the descriptor. With no path it
 * returns null and reads nothing.
 */
package com.ralderia.security.standard;

import com.ralderia.doc.FileDescriptor;
import com.ralderia.doc.model.DM_Event;

class StandardPathReloadEvent
        extends DM_Event
{
    final StandardSupportHost host;
    final String newFilePath;

    StandardPathReloadEvent(StandardSupportHost host, String newFilePath)
    {
        this.host = host;
        this.newFilePath = newFilePath;
    }

    @Override
    public boolean isModifySecurity()
    {
        return true;
    }

    @Override
    public FileDescriptor reloadFileDescriptor()
    {
        FileDescriptor fd = null;
        if (newFilePath == null) {
            return fd;
        }
        fd = host.docManager.getCurrentDocument().getFileDescriptor();
        fd.filePath = newFilePath;
        return fd;
    }
}
