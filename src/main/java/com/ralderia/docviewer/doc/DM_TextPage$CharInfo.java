/*
 * Holds one extracted character: its code point, origin, box and per-character matrix, plus the
 * text object it belongs to. The four conversion methods build one transform by post-concatenating
 * the object matrix and then the character matrix, so the object matrix is applied first and the
 * result maps text space to page space. The page-to-text methods invert that transform. Every
 * method changes its argument in place and returns true.
 */
package com.ralderia.docviewer.doc;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

public class DM_TextPage$CharInfo {
	public int mUnicode;
	public float mOriginX;
	public float mOriginY;
	public DM_RectF mCharBox;
	public Matrix mMatrix;
	public DM_TextPage$TextObject mTextObject;
	
	/**
	 * Maps two points that differ only in x. For vertical text it returns true when their mapped y
	 * values match within 0.001, and for horizontal text when their mapped x values match.
	 * Example: with identity matrices the points stay (10,10) and (20,10), so vertical text gives
	 * true and horizontal text gives false.
	 */
	public boolean originalOnVerticalLine(){			
		PointF ptA = new PointF(10,10);
		PointF ptB = new PointF(20,10);

		this.textToPagePoint(ptA);
		this.textToPagePoint(ptB);
		if ((mTextObject.mVert && (Math.abs(ptA.y-ptB.y)<0.001f))
				|| (!mTextObject.mVert && (Math.abs(ptA.x-ptB.x)<0.001f)))
			return true;
		return false;
	}
	
	public DM_TextPage$CharInfo(int unicode, float orgx, float orgy, DM_RectF charbox,
			Matrix matrix, int addr, Matrix objmatrix, boolean vert) {
		mUnicode = unicode;
		mOriginX = orgx;
		mOriginY = orgy;
		mCharBox = charbox;
		mMatrix = matrix;
		// Each character gets its own new TextObject, so two characters with the same addr still
		// never share one instance.
		mTextObject = new DM_TextPage$TextObject();
		mTextObject.mAddr = addr;
		mTextObject.mMatrix = objmatrix;
		mTextObject.mVert = vert;
	}

	public boolean pageToTextPoint( PointF ptPage){		
		Matrix tempMatrix = new Matrix();
		tempMatrix.postConcat( mTextObject.mMatrix );
		tempMatrix.postConcat( mMatrix );
		Matrix tempMatrixInv = new Matrix();
		// The boolean from invert is ignored; if the matrix cannot be inverted, tempMatrixInv
		// keeps its identity value and the point comes back unchanged.
		tempMatrix.invert(tempMatrixInv);
		float tempPoints[] = new float[2];
		tempPoints[0] = ptPage.x;
		tempPoints[1] = ptPage.y;
		tempMatrixInv.mapPoints(tempPoints);
		ptPage.x = tempPoints[0];
		ptPage.y = tempPoints[1];
		return true;
	}
	
	public boolean pageToTextRect( RectF rect){		
		Matrix tempMatrix = new Matrix();
		tempMatrix.postConcat( mTextObject.mMatrix );
		tempMatrix.postConcat( mMatrix );
		Matrix tempMatrixInv = new Matrix();
		tempMatrix.invert(tempMatrixInv);
		
		// mapRect leaves the bounds with top <= bottom; the swap below then gives top > bottom,
		// the same order that getCharIndexAtPoint assumes for mCharBox.
		tempMatrixInv.mapRect(rect);
		
		float fTempValue = rect.top;
		rect.top = rect.bottom;
		rect.bottom = fTempValue;
		
		return true;
	}
	
	public boolean textToPagePoint( PointF ptPage){		
		Matrix tempMatrix = new Matrix();
		tempMatrix.postConcat( mTextObject.mMatrix );
		tempMatrix.postConcat(mMatrix);
		float tempPoints[] = new float[2];
		tempPoints[0] = ptPage.x;
		tempPoints[1] = ptPage.y;
		tempMatrix.mapPoints(tempPoints);
		ptPage.x = tempPoints[0];
		ptPage.y = tempPoints[1];
		return true;
	}
	
	public boolean textToPageRect( RectF rect){	
		Matrix tempMatrix = new Matrix();
		tempMatrix.postConcat( mTextObject.mMatrix );
		tempMatrix.postConcat( mMatrix );
		tempMatrix.mapRect(rect);
		
		float fTempValue = rect.top;
		rect.top = rect.bottom;
		rect.bottom = fTempValue;
		return true;
	}
}
