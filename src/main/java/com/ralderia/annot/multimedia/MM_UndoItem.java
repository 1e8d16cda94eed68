/*
 * Multimedia undo items' file path, name, extension and cover path, each starting as an empty
 * string.
 */
package com.ralderia.annot.multimedia;

import com.ralderia.doc.model.DM_UndoItem;

public abstract class MM_UndoItem extends DM_UndoItem
{
    public String mPath = "";
    public String mFileName = "";
    public String mExtension = "";
    public String mCoverPath = "";
}
