/*
 * Event with type code 3. Like the conversion event, it treats the value under data key 1 as a new
 * file path for the reloaded descriptor.
 */
package com.ralderia.module.connectpdf;

import com.ralderia.app.AppContext;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.model.DM_Document;

class CTP_Generate_New_VersionEvent extends CTP_Event {
    public CTP_Generate_New_VersionEvent() {
        mType = 3;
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
                DocListener srcDocFileDesc = document.getFileDescriptor();
                // The copy keeps the source descriptor's other fields; null is returned when no
                // document is open or no path was supplied.
                DocListener newFileDesc = new DocListener(srcDocFileDesc);
                newFileDesc.filePath = (String) mDatas.getValue(1);
                return newFileDesc;
            }
        }
        return null;
    }

}
