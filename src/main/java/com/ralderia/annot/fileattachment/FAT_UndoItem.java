/*
 * Shared fields for the file attachment undo records: icon, file path, name, creation and
 * modification strings, and description; path, name and description start empty rather than null.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.DM_UndoItem;

public abstract class FAT_UndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;

	public int mIconType;

	public String mPath = "";

	public String mFileName = "";

	public String mFile_creation;

	public String mFile_modification;

	public String mFileDesc = "";
}
