/*
 * Link annotation that adds a link type and a highlight type to the base annotation; only the link
 * type has a getter.
 */
package com.zaltero.annot.link;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;

class LA_Annot extends RM_Annot {
	
private int mHighlightType;
private int mLinkType;
	
public LA_Annot(RM_Page page, String type, RM_RectF bBox, int color, int linkType, int highlightType) {
	super(page, type, bBox, color);
	mLinkType = linkType;
	mHighlightType = highlightType;
}
	
public native void ndkFlag();
	
public int getLinkType() {
	return mLinkType;
}

}
