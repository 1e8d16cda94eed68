/*
 * Draws a colour sample as a rounded rectangle on top of the normal image content. It is filled
 * with bgColor, outlined with a thin themed border inset by a small margin, and given a thicker
 * highlight outline near the edges while selected. Changing the colour or selection state
 * invalidates the view so it redraws.
 */
package com.fx.uicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import ui.DisplayUtil;

public class UIRectColorImageView extends AppCompatImageView {

    Paint paint;
    int textColor;
    /**
     * Fill colour. It stays 0, which is fully transparent in ARGB, unless set through the colour
     * constructor or setBgColor.
     */
    int bgColor;

    /**
     * Chains to the three-argument constructor first so the Paint exists, then stores the colours.
     */
    public UIRectColorImageView(Context context, int bgColor, int textColor) {
        this(context, null, 0);
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    public UIRectColorImageView(Context context) {
        this(context, null, 0);
    }

    public UIRectColorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so paint is never null in onDraw.
     */
    public UIRectColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void setBgColor(int color) {
        bgColor = color;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /**
     * Invalidates so the selection outline appears or disappears straight away.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        int round = DisplayUtil.dp2px(2f);
        int borderWidth = DisplayUtil.dp2px(0.5f);
        int borderColor = FmResource.getColor("", R.color.ui_color_pb_color_rect_border);

        int selectedRound = DisplayUtil.dp2px(4f);
        int selectedBorderWidth = DisplayUtil.dp2px(1f);
        int selectedBorderColor = FmResource.getColor("", R.color.ui_color_blue_ff179cd8);

        // The fill and thin border are inset by this margin, which leaves room outside them for
        // the selection outline.
        int borderMargin = DisplayUtil.dp2px(2f);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        // The same rectangle is used for the fill and the thin border, so the border traces the
        // fill's edge.
        RectF rectF = new RectF(borderMargin, borderMargin, w - borderMargin, h - borderMargin);
        canvas.drawRoundRect(rectF, round, round, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        rectF = new RectF(borderMargin, borderMargin, w - borderMargin, h - borderMargin);
        canvas.drawRoundRect(rectF, round, round, paint);

        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(selectedBorderWidth);
            paint.setColor(selectedBorderColor);

            // A 1-pixel inset keeps the stroke inside the view bounds. For example, a 40-pixel
            // view is outlined from 1 to 39.
            rectF = new RectF(1, 1, w - 1, h - 1);
            canvas.drawRoundRect(rectF, selectedRound, selectedRound, paint);
        }
    }
}
