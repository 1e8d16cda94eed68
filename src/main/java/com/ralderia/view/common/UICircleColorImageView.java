/*
 * Image view that paints a colour swatch circle over its image. The circle has a 10 dp radius, is
 * filled with the ARGB fill colour, then outlined 1 dp wide in the colour of the stroke colour
 * resource. The fill and stroke setters and setSelected all call invalidate, so the circle is
 * repainted with the new state. A single anti-aliased, dithered paint is reused for both passes.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralderia.app.AppInstance;
import com.fx.util.res.FmResource;
import com.zaltero.mobile.pdf.lite.R;

public class UICircleColorImageView
        extends AppCompatImageView
{
    int extraColor;
    int fillColor;              // in ARGB
    int strokeColorRes = R.color.ux_color_E7E6E6;
    Paint paint;

    public UICircleColorImageView(Context context) {
        this(context, null, 0);
    }

    public UICircleColorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UICircleColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public UICircleColorImageView(Context context, int fillColor, int extraColor) {
        this(context, null, 0);
        this.fillColor = fillColor;
        this.extraColor = extraColor;
    }

    public void setStrokeColorRes(int strokeColorRes) {
        this.strokeColorRes = strokeColorRes;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These are the full width and height; halving them in the drawCircle calls centres the
        // circle. Example: a 48 by 40 view draws the circle at (24, 20) with radius dp2px(10).
        int centerX = getWidth();
        int centerY = getHeight();
        int radius = AppInstance.getInstance().getDisplay().dp2px(10);
        int strokeWidth = AppInstance.getInstance().getDisplay().dp2px(1);

        // The style is reset on each draw because the shared paint ends every pass in stroke mode.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(centerX / 2, centerY / 2, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The stroke colour is resolved from its resource on every draw, so setStrokeColorRes
        // takes a resource id, not a colour.
        paint.setColor(FmResource.getColor("", strokeColorRes));
        canvas.drawCircle(centerX / 2, centerY / 2, radius, paint);

    }

}
