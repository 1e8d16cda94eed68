/*
 * Models a link annotation on a page. The constructor passes page and type to the base annotation
 * and applies box and color through inherited setters. It stores the link kind as given, for
 * getLinkType to report; callers use the LA_TYPE constants for that value.
 */
package com.ralderia.annot.link;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class LA_Annot extends DM_Annot{
	public static final int LA_HIGHLIGHT_NONE = 0;
	public static final int LA_HIGHLIGHT_INVERT = 1;
	public static final int LA_HIGHLIGHT_OUTLINE = 2;
	public static final int LA_HIGHLIGHT_PUSH = 3;
	public static final int LA_TYPE_UNKNOWN = 0;
	public static final int LA_TYPE_DEST = 1;
	public static final int LA_TYPE_URI = 2;
	public static final int LA_TYPE_LAUNCH = 3;
	public static final int LA_TYPE_GOTOR = 4;
	
	
	private int mLinkType;

	protected LA_Annot(DM_Page page, String type, DM_RectF rect, int color, int link_type) {
		super(page, type);
		setBBox(rect);
		setColor(color);

		mLinkType = link_type;
	}
	
	public int getLinkType() {
		return mLinkType;
	}
}
