/*
 * Fixed test data for an underline text-markup annotation: every getter returns a constant. The
 * colour is -65536, which is 0xFFFF0000 or opaque red as ARGB, with opacity 100, line width 2,
 * page 0 and contents "abcd". The author and intent are empty strings, the parent NM is null, the
 * quad point list is empty, and the modified date is a new DateTime on each call.
 */
package com.fx.app.read;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.sdk.common.DateTime;
import com.zaltero.uiextensions.annots.textmarkup.TextMarkupContent;

import java.util.ArrayList;

class RdkTest$1 implements TextMarkupContent {
    RdkTest$1() {
    }

    public String getNM() {
        return "1234567890987654323456789";
    }

    public int getType() {
        return 10;
    }

    public String getSubject() {
        return "Underline";
    }

    public int getPageIndex() {
        return 0;
    }

    public int getColor() {
        return -65536;
    }

    public int getOpacity() {
        return 100;
    }

    public float getLineWidth() {
        return 2.0F;
    }

    public String getContents() {
        return "abcd";
    }

    public DateTime getModifiedDate() {
        return new DateTime();
    }

    public String getAuthor() {
        return "";
    }

    public int getFillColor() {
        return 0;
    }

    public String getIntent() {
        return "";
    }

    public ArrayList<PointF> getQuadPoints() {
        return new ArrayList<>();
    }

    public String getParentNM() {
        return null;
    }

    public RectF getBBox() {
        // The top and bottom are both 100, so this box has a width of 100 and a height of zero.
        return new RectF(100.0F, 100.0F, 200.0F, 100.0F);
    }
}
