/*
 * Marks a document event as a security change and, on reload, edits the current document's file
 * descriptor and returns it. When a new path is given, the descriptor's file path is simply
 * replaced by it. Otherwise a layer file path is derived from the current file. The .ppdf
 * extension is used when the passed descriptor's type is 2, and .pdf for any other type. If that
 * candidate file already exists, FilePathUtil's alternate path is used instead, and if the current
 * path already ends in the target extension, the layer path is cleared to null.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.app.util.FilePathUtil;
import com.ralderia.doc.FileDescriptor;
import com.ralderia.doc.model.DM_Event;

import java.io.File;

class RmsDescriptorReloadEvent
        extends DM_Event
{
    final RmsSupportHost host;
    final String newFilePath;
    final FileDescriptor descriptor;
    RmsDescriptorReloadEvent(RmsSupportHost host, String newFilePath, FileDescriptor descriptor)
    {
        this.host = host;
        this.newFilePath = newFilePath;
        this.descriptor = descriptor;
    }

    @Override
    public boolean isModifySecurity()
    {
        return true;
    }

    @Override
    public FileDescriptor reloadFileDescriptor()
    {
        // Every branch fetches the current document's descriptor and modifies that object, so the
        // returned value is the descriptor the document manager handed out, not one built here.
        FileDescriptor fd = null;
        if (newFilePath != null) {

            fd = AppInstance.getInstance().getReaderContext().getDocumentManager().getCurrentDocument().getFileDescriptor();
            fd.filePath = newFilePath;
        } else {
            // Only the type of the passed descriptor is read here; the paths themselves always
            // come from the current document.
            if (descriptor.type == 2) {
                fd = AppInstance.getInstance().getReaderContext().getDocumentManager().getCurrentDocument().getFileDescriptor();
                // Example: for a current file ending in .pdf, changeExtension gives its .ppdf
                // counterpart; a current file that already ends in .ppdf gets a null layer path.
                if (!fd.filePath.endsWith(".ppdf")) {
                    String handwritePath = FilePathUtil.changeExtension(fd.filePath, ".ppdf");
                    File file = new File(handwritePath);
                    if (file.exists()) {
                        // the file is already there: take the path derived from it instead
                        handwritePath = FilePathUtil.getAlternatePath(handwritePath);
                        file = new File(handwritePath);
                    }
                    fd.layerFilePath = file.getPath();

                }else{
                    fd.layerFilePath = null;
                }
            } else {
                fd = AppInstance.getInstance().getReaderContext().getDocumentManager().getCurrentDocument().getFileDescriptor();
                // Same steps as the type-2 branch, but the target extension is .pdf.
                if (!fd.filePath.endsWith(".pdf")) {
                    String layerPath = FilePathUtil.changeExtension(fd.filePath, ".pdf");
                    File file = new File(layerPath);
                    if (file.exists()) {
                        // the file is already there: take the path derived from it instead
                        layerPath = FilePathUtil.getAlternatePath(layerPath);
                        file = new File(layerPath);
                    }
                    fd.layerFilePath = file.getPath();

                }else{
                    fd.layerFilePath = null;
                }
            }
        }
        return fd;
    }
}
