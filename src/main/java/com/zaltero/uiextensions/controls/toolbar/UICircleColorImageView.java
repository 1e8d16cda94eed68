/*
 * Draws a filled circle of a settable color with a thin border on top of whatever image the view
 * shows. onDraw lets the base class draw first, then paints a 10 dp circle centred in the view
 * with bgColor and strokes a 1 dp outline in borderColor, which defaults to the toolbar color
 * resource. Each setter stores its value and calls invalidate so the next draw picks it up.
 */
package com.zaltero.uiextensions.controls.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppDisplay;

public class UICircleColorImageView extends androidx.appcompat.widget.AppCompatImageView {

    private Paint paint;
    private int textColor;
    /**
     * Starts at 0, a fully transparent color, so the fill is invisible until setBgColor is called.
     */
    private int bgColor;
    private int borderColor;
    private Context context;

    public UICircleColorImageView(Context context) {
        this(context, null, R.style.AppTheme);
    }

    public UICircleColorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.AppTheme);
    }

    public UICircleColorImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.borderColor = context.getResources().getColor(R.color.ux_color_toolbar);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // The radius is fixed and does not follow the view size, so a view smaller than 20 dp
        // across clips the circle.
        int radius = AppDisplay.dp2px(10);
        int borderWidth = AppDisplay.dp2px(1);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);

        canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);

        // The stroke is centred on the circle edge, so half of its 1 dp width falls outside the
        // fill.
        canvas.drawCircle(width / 2.0f, height / 2.0f, radius, paint);
    }

    /**
     * set circle bg color
     *
     * @param textRes color value
     */
    public void setBgColor(@ColorInt int textRes) {
        this.bgColor = textRes;
        invalidate();
    }

    /**
     * set circle border color
     *
     * @param borderColor color value
     */
    public void setBorderColorRes(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }
}
