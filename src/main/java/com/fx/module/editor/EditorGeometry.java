/*
 * Geometry helpers for the page editor and signing flow: computeSignRect sizes and places a
 * signature box in PDF page space, getMatchBounds merges a paragraph's match rectangles through
 * expandRect, and getRotationAngle recovers a transform's angle using angleBetween. All methods
 * are static and keep no state. The rectangle helpers treat top as the larger y and bottom as the
 * smaller.
 */
package com.fx.module.editor;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectFArray;
import com.zaltero.sdk.pdf.EditorParagraphRich;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.uiextensions.utils.AppUtil;

import java.io.File;
import java.util.Locale;

/**
 * Static geometry helpers for the editor.
 */
abstract class EditorGeometry {

    /**
     * Grows dest so it also covers source; dest must already hold a real rectangle, or the union
     * would stretch toward its old edges.
     */
    private static void expandRect(RectF dest, RectF source) {
        if (source.left < dest.left) {
            dest.left = source.left;
        }
        if (source.right > dest.right) {
            dest.right = source.right;
        }
        if (source.bottom < dest.bottom) {
            dest.bottom = source.bottom;
        }
        if (source.top > dest.top) {
            dest.top = source.top;
        }
    }

    /**
     * Compute a default signature rect centered on {@code point},
     * clamped to the page bounds and adjusted to match the signature
     * image's aspect ratio.
     */
    static RectF computeSignRect(PDFPage pdfPage, PointF point, Image image, int signRotate, int pageRotate) {
        try {
            // The page's own size is replaced by the MediaBox size when the page dictionary has
            // one.
            float pageW = pdfPage.getWidth();
            float pageH = pdfPage.getHeight();
            boolean isTextVertical = pageRotate == 0 || pageRotate == 180;
            PDFDictionary page_Dict = pdfPage.getDict();
            if (page_Dict.hasKey("MediaBox")) {
                PDFObject mediaBox = page_Dict.getElement("MediaBox");
                com.zaltero.sdk.common.fxcrt.RectF rect_ft = mediaBox.getRect();
                pageW = rect_ft.width();
                pageH = rect_ft.height();
            }
            // For page rotation 0 or 180 the width is made the shorter side, otherwise the longer;
            // e.g. an 842 by 595 box at rotation 0 becomes 595 wide and 842 high.
            if (isTextVertical) {
                if (pageW > pageH) {
                    float tmp = pageW;
                    pageW = pageH;
                    pageH = tmp;
                }
            } else {
                if (pageW < pageH) {
                    float tmp = pageW;
                    pageW = pageH;
                    pageH = tmp;
                }
            }
            // The start is a 300 by 300 square around the point, or a square as wide as the
            // shorter side when a side is under 300; e.g. a 200 by 500 page gives half width 100.
            float halfWidth = 150f;
            if (pageW < 300 || pageH < 300) {
                halfWidth = Math.min(pageW, pageH) / 2;
            }
            com.zaltero.sdk.common.fxcrt.RectF contentRect = new com.zaltero.sdk.common.fxcrt.RectF(point.x - halfWidth, point.y - halfWidth, point.x + halfWidth, point.y + halfWidth);

            float image_w, image_h;
            if (signRotate == 0 || signRotate == 180) {
                image_w = image.getWidth();
                image_h = image.getHeight();
            } else {
                image_w = image.getHeight();
                image_h = image.getWidth();
            }
            // Shrinks one axis to the image's aspect ratio: a 400 by 200 image gives temp =
            // (400-200)/2/400*300 = 75, cutting 75 off each end, so the box is 300 by 150. The
            // axis cut flips for pages rotated 90 or 270.
            if (image_w > image_h) {
                float temp = (image_w - image_h) / 2 / image_w * contentRect.height();
                if (isTextVertical) {
                    contentRect.setBottom(contentRect.getBottom() + temp);
                    contentRect.setTop(contentRect.getTop() - temp);
                } else {
                    contentRect.setLeft(contentRect.getLeft() + temp);
                    contentRect.setRight(contentRect.getRight() - temp);
                }
            } else {
                float temp = (image_h - image_w) / 2 / image_h * contentRect.width();
                if (isTextVertical) {
                    contentRect.setLeft(contentRect.getLeft() + temp);
                    contentRect.setRight(contentRect.getRight() - temp);
                } else {
                    contentRect.setBottom(contentRect.getBottom() + temp);
                    contentRect.setTop(contentRect.getTop() - temp);
                }
            }
            // Shifts the box, without resizing, off negative left and bottom edges, then back from
            // the far edges. In the rotated case the right edge is checked against pageH and the
            // top against pageW.
            if (contentRect.getLeft() < 0) {
                contentRect.translate(-contentRect.getLeft(), 0);
            }
            if (contentRect.getBottom() < 0) {
                contentRect.translate(0, -contentRect.getBottom());
            }
            if (isTextVertical) {
                if (contentRect.getRight() > pageW) {
                    contentRect.translate(pageW - contentRect.getRight(), 0);
                }
                if (contentRect.getTop() > pageH) {
                    contentRect.translate(0, pageH - contentRect.getTop());
                }
            } else {
                if (contentRect.getRight() > pageH) {
                    contentRect.translate(pageH - contentRect.getRight(), 0);
                }
                if (contentRect.getTop() > pageW) {
                    contentRect.translate(0, pageW - contentRect.getTop());
                }
            }
            return AppUtil.toRectF(contentRect);
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return new RectF();
    }

    /**
     * Bounding rectangle of {@code paragraph}'s match results.
     */
    static RectF getMatchBounds(EditorParagraphRich paragraph) {
        // Starts empty, so a paragraph with no match rectangles yields an empty rectangle.
        RectF docRect = new RectF();
        try {
            RectFArray rects = paragraph.getMatchRects();
            for (int i = 0; i < rects.getSize(); i++) {
                com.zaltero.sdk.common.fxcrt.RectF rectF = rects.getAt(i);
                RectF viewRect = new RectF(AppUtil.toRectF(rectF));
                // The first rectangle seeds the result so expandRect never unions with the empty
                // start; a later failure returns the bounds gathered so far.
                if (i == 0) {
                    docRect = new RectF(viewRect);
                } else {
                    expandRect(docRect, viewRect);
                }
            }
        } catch (PDFException e) {
        }
        return docRect;
    }

    static boolean isImageFile(File file) {
        // The root locale makes the case-insensitive extension test behave the same under any
        // default locale; e.g. "SCAN.JPG" matches.
        String name = file.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".bmp") || name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".tif") || name.endsWith(".jpx") || name.endsWith(".jpeg");
    }

    /** Rotation angle (radians) implied by {@code matrix2D}. */
    static double getRotationAngle(Matrix2D matrix2D) {
        PointF pdfPoint1 = new PointF();
        pdfPoint1.x = 1;
        pdfPoint1.y = 0;
        PointF pdfPoint2 = new PointF();
        pdfPoint2.x = 1;
        pdfPoint2.y = 0;
        // Zeroes the translation of the caller's own matrix, so only its rotation and scale move
        // the vector (1,0); scale cancels out in angleBetween.
        matrix2D.setE(0.f);
        matrix2D.setF(0.f);
        Matrix2D matrix = new Matrix2D(matrix2D.getA(), matrix2D.getB(), matrix2D.getC(), matrix2D.getD(), matrix2D.getE(), matrix2D.getF());
        pdfPoint2.set(matrix.getA() * pdfPoint2.x + matrix.getC() * pdfPoint2.y + matrix.getE(), matrix.getB() * pdfPoint2.x + matrix.getD() * pdfPoint2.y + matrix.getF());

        // acos gives only 0 to pi, so a vector below the x axis maps to 2*pi minus the angle. A 90
        // degree matrix (a=0, b=1, c=-1, d=0) sends (1,0) to (0,1), giving pi/2; (0,-1) gives
        // 3*pi/2.
        if (pdfPoint2.y < 0) {
            return Math.PI * 2 - angleBetween(pdfPoint1, pdfPoint2);
        } else {
            return angleBetween(pdfPoint1, pdfPoint2);
        }
    }

    /**
     * Angle from 0 to pi, from the dot product over the product of the lengths; a zero-length
     * vector gives NaN.
     */
    static double angleBetween(PointF a, PointF b) {
        return Math.acos((a.x * b.x + a.y * b.y) / (Math.sqrt(a.x * a.x + a.y * a.y) * Math.sqrt(b.x * b.x + b.y * b.y)));
    }
}
