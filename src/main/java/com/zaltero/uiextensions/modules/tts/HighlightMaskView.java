/*
 * Draws a translucent black scrim over the whole view with a transparent circle cut out of it,
 * centred on the rect given to setLocation. The radius is half the rect's diagonal, so the circle
 * passes through the rect's corners.
 */
package com.zaltero.uiextensions.modules.tts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import androidx.appcompat.widget.AppCompatImageView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppResource;

/**
 * Custom view that draws a scrim with a transparent circular "hole" around a
 * given area.
 */
class HighlightMaskView extends AppCompatImageView {
    /**
     * Circle geometry set by setLocation; while the radius is zero, no hole is cut.
     */
    private float centerX;
    private float centerY;
    private float radius;
    private final Paint paint;

    public HighlightMaskView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Drawing into an offscreen layer keeps the CLEAR circle erasing only the scrim, not what
        // lies under this view.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(AppResource.getColor(getContext(), R.color.ux_black_translucent));
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(centerX, centerY, radius, paint);
        // Resetting the xfermode makes the next draw fill the scrim normally instead of clearing
        // it.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    public void setLocation(Rect rect) {
        rect.toString();
        int readRight = rect.right;
        int left = rect.left;
        centerX = (left + readRight) / 2.0f;
        centerY = (rect.top + rect.bottom) / 2.0f;
        int bottom = rect.bottom;
        int top = rect.top;
        // Example: a 60x80 rect has a diagonal of 100, so the radius is 50.
        float pow = (float) Math.sqrt(Math.pow(readRight - left, 2.0d) + Math.pow(bottom - top, 2.0d));
        radius = pow / 2.0f;
        invalidate();
    }
}
