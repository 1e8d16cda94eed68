/*
 * Carries the page, annotation, type and id of a request passed to the document's event handlers,
 * plus an optional undo item. ICallback reports the result with a success flag and the page. Both
 * predicates answer false in this base class.
 */
package com.zaltero.pdfviewer.pdf;

public class RM_Event
{
    public int mAnnotIndex;
    public int mID;
    public int mPageIndex;
    public int mType;
    public RM_UndoItem mUndoItem;
    
    public interface ICallback
    {
        public void result(RM_Event rm_event, boolean flag, RM_Page rm_page);
    }
    
    public RM_Event() {
    }
    
    public boolean isModifyDocument() {
        return false;
    }
    
    public boolean isRestoreForOOM() {
        return false;
    }
}
