package graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zaltero.mobile.pdf.lite.R;

import theme.ThemeUtil2;

/**
 * A colour fill with divider lines. STYLE_PLAIN draws a border all round; STYLE_DIALOG_BUTTON
 * draws the line above a dialog button, and for the negative (left) button also the line that
 * parts it from the positive one.
 */
public class StrokeColorDrawable extends Drawable {
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_DIALOG_BUTTON = 1;
    public static final int POSITION_POSITIVE = 0;
    public static final int POSITION_NEGATIVE = 1;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int style;
    private final int position;

    public StrokeColorDrawable(int color, int style, int position) {
        this.style = style;
        this.position = position;
        fillPaint.setColor(color);
        linePaint.setColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p1));
        linePaint.setStrokeWidth(1);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        canvas.drawRect(b, fillPaint);
        float right = b.right - 0.5f;
        float bottom = b.bottom - 0.5f;
        canvas.drawLine(b.left, b.top + 0.5f, b.right, b.top + 0.5f, linePaint);
        if (style == STYLE_DIALOG_BUTTON) {
            if (position == POSITION_NEGATIVE) {
                canvas.drawLine(right, b.top, right, b.bottom, linePaint);
            }
            return;
        }
        canvas.drawLine(b.left, bottom, b.right, bottom, linePaint);
        canvas.drawLine(b.left + 0.5f, b.top, b.left + 0.5f, b.bottom, linePaint);
        canvas.drawLine(right, b.top, right, b.bottom, linePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        linePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        linePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
