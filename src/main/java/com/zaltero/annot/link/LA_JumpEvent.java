/*
 * Event that names a link by page index, annotation index and link type. It then receives the jump
 * target through ndkSetResult as a destination page, an x and y position and a URI.
 */
package com.zaltero.annot.link;

import com.zaltero.pdfviewer.pdf.RM_Event;

class LA_JumpEvent extends RM_Event {
	public int mPageIndex;
	public int mAnnotIndex;
	public int mLinkType;
	
	public int mDestPage;
	public float mX;
	public float mY;
	public String mUri;
	
	public LA_JumpEvent(int pageIndex, int annotIndex, int linkType) {
		super();
		mPageIndex = pageIndex;
		mAnnotIndex = annotIndex;
		mLinkType = linkType;
	}
	
	public void ndkSetResult(int page, float x, float y, String uri) {
		mDestPage = page;
		mX = x;
		mY = y;
		mUri = uri;
	}
	
	public native void ndkFlag();
}
