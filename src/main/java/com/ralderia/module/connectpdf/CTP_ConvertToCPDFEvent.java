/*
 * Conversion event with type code 1. When a value is stored under data key 1, it is a new file
 * path that marks a security change and redirects the reloaded descriptor.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.model.DM_Document;

class CTP_ConvertToCPDFEvent extends CTP_Event {
    public CTP_ConvertToCPDFEvent() {
        mType = 1;
    }
    @Override
    public boolean isModifySecurity() {
        return mDatas.getValue(1) != null;
    }
    @Override
    public DocListener reloadFileDescriptor() {
        DM_Document document = AppContext.getInstance().getDocumentModule().getDocumentViewer().getDocument();
        if (document != null) {
            if (mDatas.getValue(1) != null) {
                DocListener origin = document.getFileDescriptor();
                // Copies the open document's descriptor and swaps only its path; null comes back
                // without an open document or a stored path.
                DocListener fileSpec = new DocListener(origin);
                fileSpec.filePath = (String) mDatas.getValue(1);
                return fileSpec;
            }
        }
        return null;
    }
}
