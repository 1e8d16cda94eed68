/*
 * Stores a page's characters in extraction order, each with its box, origin and the transforms of
 * its text object, and finds the character at a page point. A direct hit on a box wins; failing
 * that, the nearest box grown by a tolerance is chosen. CharInfo converts points and rectangles
 * between text space and page space by composing the text object matrix with the character matrix,
 * and inverting the result for the page-to-text direction.
 */
package com.zaltero.pdfviewer.pdf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class RM_TextPage
{
    /**
     * Filled only through ndkAddChar; positions here are the indices getCharIndexAtPoint returns
     * and getCharInfo accepts.
     */
    private ArrayList<CharInfo> mCharList;
    
    /**
     * Each character gets its own TextObject built from the constructor arguments. Page mapping
     * applies the text object matrix first and the character matrix second.
     */
    public static class CharInfo
    {
        public RM_RectF mCharBox;
        public Matrix mMatrix;
        public float mOriginX;
        public float mOriginY;
        public TextObject mTextObject;
        public int mUnicode;
        
        public CharInfo(int unicode, float originX, float originY, RM_RectF charBox, Matrix matrix, int textObjectAddr,
                Matrix textObjectMatrix, boolean textObjectIsVertical) {
            mUnicode = unicode;
            mOriginX = originX;
            mOriginY = originY;
            mCharBox = charBox;
            mMatrix = matrix;
            mTextObject = new TextObject();
            mTextObject.mAddr = textObjectAddr;
            mTextObject.mMatrix = textObjectMatrix;
            mTextObject.mVert = textObjectIsVertical;
        }
        
        /**
         * Maps text points (10,10) and (20,10), which differ only along the writing direction,
         * into page space. Example: a 90° rotation yields (-10,10) and (-10,20); their x values
         * match, so horizontal text reports true. For vertical text objects the y values are
         * compared instead.
         */
        public boolean originalOnVerticalLine() {
            PointF pointf = new PointF(10.0F, 10.0F);
            PointF pointf1 = new PointF(20.0F, 10.0F);
            textToPagePoint(pointf);
            textToPagePoint(pointf1);
            if (mTextObject.mVert) {
                if (Math.abs(pointf.y - pointf1.y) < 0.001F)
                    return true;
            } else if (Math.abs(pointf.x - pointf1.x) < 0.001F)
                return true;
            return false;
        }
        
        /**
         * If the composite matrix is singular, Matrix.invert leaves matrix2 as the identity, so
         * the point comes back unchanged; the method returns true either way.
         */
        public boolean pageToTextPoint(PointF pointf) {
            Matrix matrix = new Matrix();
            matrix.postConcat(mTextObject.mMatrix);
            matrix.postConcat(mMatrix);
            Matrix matrix2 = new Matrix();
            matrix.invert(matrix2);
            float[] afloat = { pointf.x, pointf.y };
            matrix2.mapPoints(afloat);
            pointf.x = afloat[0];
            pointf.y = afloat[1];
            return true;
        }
        
        /**
         * mapRect yields top <= bottom, so top and bottom are swapped to match the character
         * boxes, which keep top above bottom.
         */
        public boolean pageToTextRect(RectF rect) {
            Matrix matrix = new Matrix();
            matrix.postConcat(mTextObject.mMatrix);
            matrix.postConcat(mMatrix);
            Matrix matrix2 = new Matrix();
            matrix.invert(matrix2);
            matrix2.mapRect(rect);
            float ftemp = rect.top;
            rect.top = rect.bottom;
            rect.bottom = ftemp;
            return true;
        }
        
        public boolean textToPagePoint(PointF pointf) {
            Matrix matrix = new Matrix();
            matrix.postConcat(mTextObject.mMatrix);
            matrix.postConcat(mMatrix);
            float[] afloat = { pointf.x, pointf.y };
            matrix.mapPoints(afloat);
            pointf.x = afloat[0];
            pointf.y = afloat[1];
            return true;
        }
        
        /**
         * The same swap as in pageToTextRect, for the same box convention.
         */
        public boolean textToPageRect(RectF rect) {
            Matrix matrix = new Matrix();
            matrix.postConcat(mTextObject.mMatrix);
            matrix.postConcat(mMatrix);
            matrix.mapRect(rect);
            float ftemp = rect.top;
            rect.top = rect.bottom;
            rect.bottom = ftemp;
            return true;
        }
    }
    
    public static class TextObject
    {
        public int mAddr;
        public Matrix mMatrix;
        public boolean mVert;
    }
    
    public RM_TextPage() {
        mCharList = new ArrayList();
    }
    
    /**
     * Returns the first character in list order whose box contains the point. Otherwise it returns
     * the character with the smallest edge distance among boxes grown by the tolerance, or -1.
     * Both tolerances at zero allow direct hits only.
     */
    public int getCharIndexAtPoint(PointF pointf, float tol_x, float tol_y) {
        float mindx = 5000.0F;
        float mindy = 5000.0F;
        RM_RectF rectf = new RM_RectF();
        RM_RectF rectf2 = new RM_RectF();
        int index = 0;
        int nMinPos = -1;
        while (index < mCharList.size()) {
            rectf.set(((CharInfo)mCharList.get(index)).mCharBox);
            if (rectf.contains(pointf.x, pointf.y))
                break;
            // without a direct hit, remember the nearest char whose box grown by the tolerance holds the point
            if (tol_x > 0.0F || tol_y > 0.0F) {
                // Half of each tolerance goes on each side; top is raised and bottom lowered
                // because boxes keep top greater than bottom.
                rectf2.left = rectf.left - tol_x / 2.0F;
                rectf2.right = rectf.right + tol_x / 2.0F;
                rectf2.top = rectf.top + tol_y / 2.0F;
                rectf2.bottom = rectf.bottom - tol_y / 2.0F;
                if (rectf2.contains(pointf.x, pointf.y)) {
                    float dx = 0.0F;
                    float dy = 0.0F;
                    // dx is the distance to the nearer vertical edge and dy the distance to the
                    // nearer horizontal edge. Example: box left 0, right 10, top 20, bottom 10 and
                    // point (11,15) give dx = 1 and dy = 5, a score of 6.
                    if (Math.abs(pointf.x - rectf.left) < Math.abs(pointf.x - rectf.right))
                        dx = Math.abs(pointf.x - rectf.left);
                    else
                        dx = Math.abs(pointf.x - rectf.right);
                    if (Math.abs(pointf.y - rectf.bottom) < Math.abs(pointf.y - rectf.top))
                        dy = Math.abs(pointf.y - rectf.bottom);
                    else
                        dy = Math.abs(pointf.y - rectf.top);
                    // The strict comparison keeps the earlier character on ties. The 5000 starting
                    // values mean a score of 10000 or more is never chosen.
                    if (dx + dy < mindx + mindy) {
                        mindx = dx;
                        mindy = dy;
                        nMinPos = index;
                    }
                }
            }
            index++;
        }
        // index ends below size only when the loop broke on a direct hit.
        if (index < mCharList.size())
            return index;
        return nMinPos;
    }
    
    public CharInfo getCharInfo(int nCharIndex) {
        // A negative index returns null as well.
        if (nCharIndex < 0 || nCharIndex >= mCharList.size())
            return null;
        return (CharInfo)mCharList.get(nCharIndex);
    }
    
    protected void ndkAddChar(CharInfo charInfo) {
        mCharList.add(charInfo);
    }
    
    protected void ndkClearInfo() {
        mCharList.clear();
    }
}
