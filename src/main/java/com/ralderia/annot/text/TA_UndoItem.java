/*
 * Base for the text annotation undo items that adds an icon type to DM_UndoItem; setCurrentValue
 * copies the base attributes and, for text attributes only, converts the icon name to an icon
 * type.
 */
package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_UndoItem;

abstract class TA_UndoItem extends DM_UndoItem {

	private static final long serialVersionUID = 1L;
	public int mIcon;
	
	public int getIcon() {
		return mIcon;
	}
	
	public void setIcon(int icon) {
		mIcon = icon;
	}
	
	@Override
	public void setCurrentValue(AnnotAttributes annotAttributes) {
		super.setCurrentValue(annotAttributes);
		if (annotAttributes instanceof TextAttributes) {
			TextAttributes ta = (TextAttributes) annotAttributes;
			mIcon = TextIconUtil.toIconType(ta.getIconName());
		}		
	}
}
