/*
 * Same fixed typewriter test data as the callout variant, with the same box, red 12-point
 * Helvetica and contents "abcd", but its intent is "Textbox". Its NM comes from a package-visible
 * field instead of a constant, so callers in the package can give each instance its own NM.
 */
package com.fx.app.read;

import android.graphics.RectF;

import com.zaltero.sdk.common.DateTime;
import com.zaltero.uiextensions.annots.freetext.typewriter.TypewriterAnnotContent;

class RdkTest$3 implements TypewriterAnnotContent {
    /**
     * No constructor sets this field, so getNM returns null until a caller in the package assigns
     * it, and afterwards returns the last assigned value.
     */
    String annotationNm;

    RdkTest$3() {
    }

    public RectF getBBox() {
        return new RectF(100.0F, 200.0F, 200.0F, 100.0F);
    }

    public int getColor() {
        return -65536;
    }

    public float getFontSize() {
        return 12.0F;
    }

    public String getFontName() {
        return "Helvetica";
    }

    public int getType() {
        return 3;
    }

    public String getSubject() {
        return "";
    }

    public int getPageIndex() {
        return 0;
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
        return null;
    }

    public int getFillColor() {
        return 0;
    }

    public String getIntent() {
        return "Textbox";
    }

    public String getNM() {
        return this.annotationNm;
    }
}
