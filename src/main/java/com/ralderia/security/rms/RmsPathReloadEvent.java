/*
 * Marks a document event as a security change and, on reload, edits the current document's file
 * descriptor and returns it. A supplied path replaces the descriptor's file path. With no path,
 * the layer path is set to the .pdf counterpart of the current file. These are the same steps as
 * the descriptor-based reload event, but without reading any descriptor type.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.FilePathUtil;
import com.ralderia.doc.FileDescriptor;
import com.ralderia.doc.model.DM_Event;

import java.io.File;

class RmsPathReloadEvent
        extends DM_Event
{
    final RmsSupportHost host;
    final String newFilePath;

    RmsPathReloadEvent(RmsSupportHost host, String newFilePath)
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
        FileDescriptor afd = null;
        if (newFilePath != null) {
                afd = AppInstance.getInstance().getReaderContext().getDocumentManager().getCurrentDocument().getFileDescriptor();
                afd.filePath = newFilePath;
        } else {
                afd = AppInstance.getInstance().getReaderContext().getDocumentManager().getCurrentDocument().getFileDescriptor();
                // A current file already ending in .pdf gets a null layer path; otherwise, when
                // the .pdf counterpart already exists on disk, FilePathUtil's alternate path
                // replaces it.
                if (!afd.filePath.endsWith(".pdf")) {
                    String layerPath = FilePathUtil.changeExtension(afd.filePath, ".pdf");
                    File file = new File(layerPath);
                    if (file.exists())// the file is already there: take the path derived from it instead
                    {
                        layerPath = FilePathUtil.getAlternatePath(layerPath);
                        file = new File(layerPath);
                    }
                    afd.layerFilePath = file  .getPath();

                }else{
                    afd.layerFilePath = null;
                }
        }
        return afd;
    }
}
