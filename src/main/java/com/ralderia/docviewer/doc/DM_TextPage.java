/*
 * Holds the characters of one page and hit-tests a point against their boxes. The list is rebuilt
 * with ndkClearInfo followed by repeated ndkAddChar calls.
 */
package com.ralderia.docviewer.doc;

import android.graphics.PointF;

import java.util.ArrayList;

public class DM_TextPage {	
	private ArrayList<DM_TextPage$CharInfo> mCharList = new ArrayList<DM_TextPage$CharInfo>();

	protected void ndkClearInfo() {
		mCharList.clear();
	}

	protected void ndkAddChar(DM_TextPage$CharInfo charinfo) {
		mCharList.add(charinfo);
	}

	/**
	 * The first character whose box contains the point is returned at once. Otherwise, when either
	 * tolerance is positive, each box grows by half the tolerance on every side. Among the grown
	 * boxes that contain the point, the one with the smallest sum of distances to its nearer edges
	 * wins, and -1 means none. Example: tolX 4, box x 10..20, point x 21 gives a grown box of
	 * 8..22, and nDisX is 1.
	 */
	public int getCharIndexAtPoint(PointF point, float tolX, float tolY) {
		int nSelectIndex = -1;
		// The start values make the first tolerance hit win whenever its distance sum is below
		// 10000; the strict < keeps the earlier index on ties.
		float fSelectX = 5000.0f, fSelectY = 5000.0f;
		int i = 0;
		DM_RectF tmpRect = new DM_RectF();
		DM_RectF expandedRect = new DM_RectF();
		
		for (; i < mCharList.size(); i++) {
			tmpRect.set(mCharList.get(i).mCharBox);			
			if (tmpRect.contains(point.x, point.y)) {
				break;
			}
			if( tolX<=0 && tolY<=0 )
				continue;
			expandedRect.left = tmpRect.left - tolX / 2;
			expandedRect.right = tmpRect.right + tolX / 2;
			expandedRect.top = tmpRect.top + tolY / 2;
			expandedRect.bottom = tmpRect.bottom - tolY / 2;
			if (expandedRect.contains(point.x, point.y)) {
				float nDisX, nDisY;
				if (Math.abs(point.x - tmpRect.left) < Math.abs(point.x - tmpRect.right))
					nDisX = Math.abs(point.x - tmpRect.left);
				else
					nDisX = Math.abs(point.x - tmpRect.right);
				if (Math.abs(point.y - tmpRect.bottom) < Math.abs(point.y - tmpRect.top))
					nDisY = Math.abs(point.y - tmpRect.bottom);
				else
					nDisY = Math.abs(point.y - tmpRect.top);

				if(nDisX+nDisY < fSelectX+fSelectY){
					nSelectIndex = i;
					fSelectX = nDisX;
					fSelectY = nDisY;
				}
			}
		}
		// i can only be below the size here when the loop broke on a direct hit.
		if (i < mCharList.size())
			return i;
		else
			return nSelectIndex;
	}
	
	public DM_TextPage$CharInfo getCharInfo(int nCharIndex) {
		// Negative indexes are rejected here as well.
		if (nCharIndex < 0 || nCharIndex >= mCharList.size())
			return null;
		return mCharList.get(nCharIndex);
	}
}
