/*
 * Collects a page's characters and text rectangles, appended through the ndk* methods, and answers
 * queries over them. Characters keep the order they were added in, so a list position is the char
 * index used by getCharInfo and getCharIndexAtPoint. Rectangles are handed out only as fresh
 * copies, and getAllRectsAfterCombine merges those copies into runs using isAdjacent. Each
 * CharInfo moves points and rectangles between its text space and page space by composing its text
 * object's matrix with its own.
 */
package com.ralderia.doc.model;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class DM_TextPage {
	
	private ArrayList<CharInfo> mCharList = new ArrayList<CharInfo>();
	private ArrayList<RectItem> mRectList = new ArrayList<RectItem>();
	
	protected void ndkClearInfo(){
		mCharList.clear();
	}
	
	protected void ndkAddChar(CharInfo charInfo) {
        switch (charInfo.mUnicode) {
            case ' ':   
            case '\t':
            case '\n':
            case '\r':
                // whitespace characters get no position and an empty box
                charInfo.mOriginX = charInfo.mOriginY = 0.0f;
                charInfo.mCharBox.set(0, 0, 0, 0);
                break;
            default:
                break;
        }
        // Whitespace is still appended, so later indexes keep matching the order in which chars
        // arrived.
        mCharList.add(charInfo);
	}

	protected void ndkAddRect(DM_RectF rect, String text, int orientation) {
		RectItem rectItem = new RectItem();
		rectItem.rect = rect;
		rectItem.text = text;
		rectItem.orientation = orientation;
		mRectList.add(rectItem);
	}
	
	/**
	 * Returns null for a negative index or one past the end.
	 */
	public CharInfo getCharInfo(int charIndex) {
	    if (charIndex < 0 || charIndex >= mCharList.size()) {
	        return null;
	    }
	    return mCharList.get(charIndex);
	}
	
	/**
	 * Returns the first char whose box contains the point. Otherwise, when tolx or toly is
	 * positive, it returns the char whose box, widened by half the tolerance on each side,
	 * contains the point and whose summed distance to its nearer side edge and nearer top or
	 * bottom edge is smallest. Ties keep the earlier char, and no candidate gives -1.
	 */
	public int getCharIndexAtPoint(PointF pagePoint, float tolx, float toly) {
		int charIndex = -1;
		DM_RectF tmpRect = new DM_RectF();
		DM_RectF tolRect = new DM_RectF();
		
		float minx = 5000, miny = 5000;
		int i;
		for (i = 0; i < mCharList.size(); i++){
			tmpRect.set(mCharList.get(i).mCharBox);	
			if (tmpRect.contains(pagePoint.x, pagePoint.y))
			{
				charIndex = i;
				break;
			}
			else if (tolx > 0||toly > 0) 
			{
				// no exact hit: remember the nearest char whose box widened by the tolerance contains the point
				tolRect.left=tmpRect.left-tolx/2;
				tolRect.right=tmpRect.right+tolx/2;
				// Top is raised and bottom lowered, which widens the box only when top holds the
				// larger y.
				tolRect.top=tmpRect.top+toly/2;
				tolRect.bottom=tmpRect.bottom-toly/2;
				if (tolRect.contains(pagePoint.x, pagePoint.y)){ 
					float tminx=0, tminy=0;
					// For example, tolx 4 on a box from x 10 to 20 accepts x 8 to 22, and x 21
					// gives tminx 1 from the right edge.
					if (Math.abs(pagePoint.x-tmpRect.left) < Math.abs(pagePoint.x-tmpRect.right))
						tminx = Math.abs(pagePoint.x-tmpRect.left) ;
					else
						tminx = Math.abs(pagePoint.x-tmpRect.right) ;
					if (Math.abs(pagePoint.y-tmpRect.bottom) < Math.abs(pagePoint.y-tmpRect.top))
						tminy = Math.abs(pagePoint.y-tmpRect.bottom) ;
					else
						tminy = Math.abs(pagePoint.y-tmpRect.top) ;
					
					if ((tminx + tminy) < (minx + miny)){
						minx = tminx;
						miny = tminy;
						charIndex = i;
					}						
				}	
			}
		}
		
		// i stops short of the size only after an exact hit, where it equals charIndex.
		if (i == mCharList.size())
			return charIndex;
		else
			return i;	
	}
	
	/**
	 * New RectItem and DM_RectF objects are built for each entry, so union in
	 * getAllRectsAfterCombine never alters the stored rectangles.
	 */
	public ArrayList<RectItem> getAllRects(){
		ArrayList<RectItem> rects = new ArrayList<RectItem>();
		for (int i = 0; i < mRectList.size(); i++){
			RectItem rectItem = new RectItem();
			rectItem.rect = new DM_RectF(mRectList.get(i).rect);
			rectItem.text = mRectList.get(i).text;
			rectItem.orientation = mRectList.get(i).orientation;
			rects.add(rectItem);
		}
		return rects;
	}
	
	/**
	 * Grows rectItem1 by union and text concatenation while each following rect has the same
	 * orientation and is adjacent to it; the first rect that fails starts the next group. For A,
	 * B, C where only A and B touch, the result is A+B, then C. An empty list gives an empty
	 * result.
	 */
	public ArrayList<RectItem> getAllRectsAfterCombine(){
		ArrayList<RectItem> allRects = getAllRects();
		ArrayList<RectItem> rects = new ArrayList<RectItem>();
		
		DM_RectF rect1, rect2;
		int orientation1, orientation2;
		int i ,j;
		
		for (i=0;i<allRects.size();){
			RectItem rectItem1 = allRects.get(i);
			if (i == allRects.size() - 1){
				rects.add(rectItem1);
				break;
			}
			else{
				for (j=i+1; j<allRects.size(); j++){
					RectItem rectItem2 = allRects.get(j);
					rect1= rectItem1.rect;
					rect2= rectItem2.rect;
					
					orientation1 = rectItem1.orientation;
					orientation2 = rectItem2.orientation;
					if (orientation1 != orientation2){
						rects.add(rectItem1);
						break;
					}
							
					// rect1 already holds the union so far, so a run keeps extending. Orientations
					// 0 and 1 are tested as direction 0, and any other orientation as direction 1.
					if (!isAdjacent(rect1, rect2, 4, 15, orientation1==0||orientation1==1?0:1)){
						rects.add(rectItem1);
						break;
					}
					
					rect1.union(rect2);
					rectItem1.rect = rect1;	
					rectItem1.text += rectItem2.text;
				}
				// all remaining rects were merged into this one
				if (j == allRects.size())
					rects.add(rectItem1);
				i = j;
			}
			
		}
		return rects;
	}

	// direction: 0 = horizontal text, 1 = vertical text
	boolean isAdjacent(DM_RectF rect1, DM_RectF rect2, float centerTolerance, float gapTolerance, int direction) {
		// True when one rect contains the other, or when their centers across the text direction
		// are within centerTolerance, their sizes across it differ by at most twice that, and the
		// gap along it is at most gapTolerance. Null rects, negative tolerances or a direction
		// other than 0 or 1 give false.
		if (rect1 == null || rect2 == null ||centerTolerance < 0 ||gapTolerance < 0
				|| (direction != 0 && direction != 1))
			return false;
		if (rect1.contains(rect2) || rect2.contains(rect1))
			return true;
		float min1,min2,max1,max2;
		float len1,len2;
		float starty1;
		float starty2;
		float endy1;
		float endy2;
		if (direction == 0){ 
			min1 = rect1.top;
			max1 = rect1.bottom;
			min2 = rect2.top;
			max2 = rect2.bottom;
			len1 = rect1.height();
			len2 = rect2.height();
			starty1 = rect1.left;
			starty2 = rect2.left;
			endy1 = rect1.right;
			endy2 = rect2.right;
		}else{ 
			min1 = rect1.left;
			max1 = rect1.right;
			min2 = rect2.left;
			max2 = rect2.right;
			len1 = rect1.width();
			len2 = rect2.width();
			starty1 = rect1.bottom;
			starty2 = rect2.bottom;
			endy1 = rect1.top;
			endy2 = rect2.top;
		}
		if (!(Math.abs((min1+max1)/2 - (min2+max2)/2) <= centerTolerance &&
				Math.abs(len1 - len2) <= 2*centerTolerance))
			return false;
		float start;
		float end;
		// start is the later rect's start and end is the earlier rect's end, so spans 0 to 10 and
		// 12 to 20 give a gap of 2, within 15.
		if (starty1 <= starty2) {
			start = starty2;
			end = endy1;
		} else {
			start = starty1;
			end = endy2;
		}
		
		// overlapping spans have no gap
		if (!(starty1 > endy2) && !(starty2 > endy1))
			start = end;
		
		return Math.abs(start - end) <= gapTolerance;
	}

	public static class TextObject {
		public long mAddr;
		public Matrix mMatrix;
		public boolean mVert;
	}
	
	/**
	 * The constructor wraps addr, objectMatrix and vert in a new TextObject, so no two CharInfo
	 * objects share one.
	 */
	public static class CharInfo {
		public int mUnicode;

		public float mOriginX;
		public float mOriginY;
		public DM_RectF mCharBox;
		
		public Matrix mMatrix;
		public TextObject mTextObject;
		
		public CharInfo(int unicode, float originX, float originY, DM_RectF charBox,
				         Matrix matrix, long addr, Matrix objectMatrix, boolean vert){
			mUnicode = unicode;
			mOriginX = originX;
			mOriginY = originY;
			mCharBox = charBox;
			mMatrix  = matrix;
			
			mTextObject = new TextObject();
			mTextObject.mAddr = addr;
			mTextObject.mMatrix = objectMatrix;
			mTextObject.mVert = vert;
		}
		
		/**
		 * Maps two points of a horizontal text-space line to page space. It returns true when that
		 * line comes out vertical for horizontal text, or horizontal for vertical text, within
		 * 0.001.
		 */
		public boolean originalOnVerticalLine()
		{
			PointF lineTmpPoint1 = new PointF(10, 10);
			PointF lineTmpPoint2 = new PointF(20, 10);
			textToPagePoint(lineTmpPoint1);
			textToPagePoint(lineTmpPoint2);
			if ((mTextObject.mVert && Math.abs(lineTmpPoint1.y - lineTmpPoint2.y ) < 0.001f) ||
					(!mTextObject.mVert && Math.abs(lineTmpPoint1.x - lineTmpPoint2.x ) < 0.001f))
				return true;
			else
				return false;
		}
		
		/**
		 * postConcat makes the text object's matrix apply first and the char's matrix second; the
		 * point is rewritten in place.
		 */
		public boolean textToPagePoint(PointF point) {
			Matrix matrix = new Matrix();
			matrix.postConcat(mTextObject.mMatrix);
			matrix.postConcat(mMatrix);
			
			float[] pts = new float[2];
			pts[0] = point.x;
			pts[1] = point.y;
			matrix.mapPoints(pts);
			
			point.x = pts[0];
			point.y = pts[1];
			return true;
		}
		
		/**
		 * mapRect returns a sorted rect with top at most bottom, and the swap then puts the larger
		 * y in top.
		 */
		public boolean textToPageRect(RectF rect) {
			Matrix matrix = new Matrix();
			matrix.postConcat(mTextObject.mMatrix);
			matrix.postConcat(mMatrix);
			matrix.mapRect(rect);
			float temp = rect.top;
			rect.top = rect.bottom;
			rect.bottom = temp;
			
			return true;
		}
		
		/**
		 * If the combined matrix is singular, invert leaves matrix2 as identity and the point
		 * comes back unchanged.
		 */
		public boolean pageToTextPoint(PointF point) {
			Matrix matrix = new Matrix();
			matrix.postConcat(mTextObject.mMatrix);
			matrix.postConcat(mMatrix);
			Matrix matrix2 = new Matrix();
			matrix.invert(matrix2);
			
			float[] pts = new float[2];
			pts[0] = point.x;
			pts[1] = point.y;
			matrix2.mapPoints(pts);
			
			point.x = pts[0];
			point.y = pts[1];
			return true;
		}
		
		public boolean pageToTextRect(RectF rect) {
			Matrix matrix = new Matrix();
			matrix.postConcat(mTextObject.mMatrix);
			matrix.postConcat(mMatrix);
			Matrix matrix2 = new Matrix();
			matrix.invert(matrix2);
			
			matrix2.mapRect(rect);
			float temp = rect.top;
			rect.top = rect.bottom;
			rect.bottom = temp;
			
			return true;
		}
	}
	
	public static class RectItem{
		public DM_RectF rect;
		public String text;
		public int orientation; 
	}
}
