/*
 * File attachment annotation model that adds an icon index, the attached file's path, name, size,
 * creation and modification strings, and a description to the base annotation. It is filled either
 * through its setters, as the undo records do, or from a FAT_AnnotAttributes through
 * setProperties, and clone carries these fields into a new instance.
 */
package com.ralderia.annot.fileattachment;

import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

public class FAT_Annot extends DM_Annot {
	/**
	 * Stays -1 until an icon index is set.
	 */
	private int mIconType = -1;// current icon
	public int mFileSize = 0;
	private String mPath;
	private String mFileName;
	private String mFileCreation;
	private String mFileModification;
	public String mDesc;
	public FAT_Annot(DM_Page page, String type) {
		super(page, type);
	}

	/**
	 * Sets the box, color and icon right after the base constructor.
	 */
	public FAT_Annot(DM_Page page, String type, DM_RectF r, int color,
			int iconType) {
		super(page, type);
		setBBox(r);
		setColor(color);
		setIconType(iconType);
	}

	@Override
	public FAT_Annot clone() {
		// Passes the current page, type, box, color and icon to the constructor, then sets the
		// file fields, description and handler; other base fields are not set here.
		FAT_Annot annot = new FAT_Annot(mPage, mType, mRect, mColor, mIconType);
		annot.setIconType(mIconType);
		annot.setPath(mPath);
		annot.setCreation(mFileCreation);
		annot.setModification(mFileModification);
		annot.setFileSize(mFileSize);
		annot.setFileName(mFileName);
		annot.setDesc(mDesc);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	@Override
	public void setProperties(AnnotAttributes attributes) {
		// The base class applies the shared attributes first; the cast throws ClassCastException
		// when attributes is not a FAT_AnnotAttributes.
		super.setProperties(attributes);
		FAT_AnnotAttributes atts = FAT_AnnotAttributes.class.cast(attributes);
		setIconType(atts.getIconType());
		setPath(atts.getPath());
		setFileName(atts.getFileName());
		setFileSize(atts.getFileSize());
		setCreation(atts.getCreation());
		setModification(atts.getModification());
		setDesc(atts.getDesc());
	}

	public String getCreation() {
		return mFileCreation;
	}

	public void setCreation(String mCreation) {
		this.mFileCreation = mCreation;
	}

	public String getModification() {
		return mFileModification;
	}

	public void setModification(String mModification) {
		this.mFileModification = mModification;
	}
	public void setIconType(int iconType) {
		mIconType = iconType;
	}

	public int getIconType() {
		return mIconType;
	}

	public void setPath(String path) {
		this.mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	public void setFileSize(int fileSize) {
		mFileSize = fileSize;
	}

	public int getFilesize() {
		return mFileSize;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public String getFileName() {
		return mFileName;
	}

	/**
	 * Never returns null: an unset description reads as an empty string.
	 */
	public String getDesc() {
		return mDesc != null ? mDesc : "";
	}
	
	public void setDesc(String desc) {
		mDesc = desc;
	}
	
	/**
	 * Maps an icon index to its name: 0 gives Graph, 1 Paperclip, 3 Tag, and any other index, such
	 * as 2 or -1, gives PushPin.
	 */
	public String getTypeValueByIconId(int iconId) {
		String type = "PushPin";
		switch (iconId) {
			case 0:
				type = "Graph";
				break;
			case 1:
				type = "Paperclip";
				break;
			case 3:
				type = "Tag";
				break;
			default:
				break;
		}
		return type;
	}
}
