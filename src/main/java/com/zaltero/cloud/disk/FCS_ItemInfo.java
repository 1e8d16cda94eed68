package com.zaltero.cloud.disk;

import java.io.Serializable;

/**
 * The entity class of folder(.pdf file) item
 *
 */
public class FCS_ItemInfo implements Serializable{
	/**
	 * Describes one folder or file entry on a cloud listing. It is Serializable so it can be
	 * passed in intents.
	 */
	public String 	mName;			//name of folder or file
	public String 	mPath;			//path of folder or file
	public boolean 	isFile;		//folder or file
	public String 	mModifyTime;	//last modify time
	public String 	mSize;			//size of file
	public String 	id;
	public String 	link = null;
	public String   hash = null;
}
