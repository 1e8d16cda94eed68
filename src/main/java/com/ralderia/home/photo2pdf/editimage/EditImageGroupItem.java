/*
 * Mutable group entry holding a name, an id, an add flag that starts true, and a list of child
 * strings that stays null when only the name is given.
 */
package com.ralderia.home.photo2pdf.editimage;

import java.util.ArrayList;

public class EditImageGroupItem {
	public int mId;
	public String mName;
	public boolean mCanAdd = true;
	public ArrayList<String> mChildList;

	public EditImageGroupItem(String fieldName) {
		this.mName = fieldName;
	}

	public EditImageGroupItem(String fieldName,
			ArrayList<String> fieldListValue) {
		this.mName = fieldName;
		this.mChildList = fieldListValue;
	}
}
