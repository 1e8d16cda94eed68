/*
 * Fixed test data for a typewriter free-text annotation whose intent is "FreeTextCallout". It
 * holds red 12-point Helvetica text "abcd" on page 0 with a constant NM, an empty subject, a null
 * author, fill colour 0 and opacity 100. Its box is built with a top of 200 above a bottom of 100,
 * and the modified date is a new DateTime on each call.
 */
package com.fx.app.read;

import android.graphics.RectF;

import com.zaltero.sdk.common.DateTime;
import com.zaltero.uiextensions.annots.freetext.typewriter.TypewriterAnnotContent;

class RdkTest$2 implements TypewriterAnnotContent {
    RdkTest$2() {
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

    public String getNM() {
        return "1234567890987654323456789";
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
        return "FreeTextCallout";
    }
}
