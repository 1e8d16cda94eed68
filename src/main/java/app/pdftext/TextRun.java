package app.pdftext;

import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.TextObject;

/**
 * A run of text on a page read from its text objects: the look shared by the run (font, size,
 * rotation, color) and the rectangle that covers it. Neighbouring text objects of the same look
 * join one run, and its rectangle grows to cover them.
 */
class TextRun {
    final Font font;
    final float fontSize;
    final int rotation;
    final float[] matrix;
    final int color;
    final RectF rect;
    final TextObject textObject;

    TextRun(Font font, float fontSize, int rotation, float[] matrix, int color, RectF rect, TextObject textObject) {
        this.font = font;
        this.fontSize = fontSize;
        this.rotation = rotation;
        this.matrix = matrix;
        this.color = color;
        this.rect = rect;
        this.textObject = textObject;
    }
}
