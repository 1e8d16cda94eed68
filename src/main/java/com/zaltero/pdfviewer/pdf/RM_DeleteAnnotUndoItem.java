/*
 * Records the deletion of one annotation, identified by page index and annotation index. undo and
 * redo return false and getDescription returns null. redoForOOM replays the deletion by sending a
 * type-2 DELETE_ANNOT event built from those indices to the document's handleJniEvent with no
 * callback, and reports true.
 */
package com.zaltero.pdfviewer.pdf;

class RM_DeleteAnnotUndoItem extends RM_UndoItem
{
    private static final long serialVersionUID = 1;
    
    public String getDescription() {
        return null;
    }
    
    public boolean redo(RM_Context rm_context) {
        return false;
    }
    
    public boolean redoForOOM(RM_Context rm_context) {
        RM_DeleteAnnotEvent rm_deleteannotevent = new RM_DeleteAnnotEvent(this);
        rm_deleteannotevent.mType = 2;
        rm_deleteannotevent.mPageIndex = mPageIndex;
        rm_deleteannotevent.mAnnotIndex = mAnnotIndex;
        rm_context.getDocument().handleJniEvent(0, "DELETE_ANNOT", rm_deleteannotevent, null);
        return true;
    }
    
    public boolean undo(RM_Context rm_context) {
        return false;
    }
}
