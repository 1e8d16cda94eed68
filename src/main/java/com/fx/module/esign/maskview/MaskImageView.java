/*
 * Draws a translucent black veil over the image with a clear circular hole, so only the area
 * inside the circle shows undimmed. setLocation sets the circle from a rectangle and redraws.
 * Before it is called the radius is 0 and the veil covers everything.
 */
package com.fx.module.esign.maskview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppResource;

public class MaskImageView extends AppCompatImageView {
    private final Paint paint = new Paint();

    private float centerX;
    private float centerY;
    private float radius;

    public MaskImageView(@NonNull Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    public MaskImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth(), h = getHeight();

        // The veil and the hole are drawn in an offscreen layer so CLEAR erases only the veil, not
        // the image drawn by super.onDraw. Restoring the layer composites it on top.
        int i = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        paint.setColor(AppResource.getColor(getContext(), R.color.ux_black_translucent));
        canvas.drawRect(0, 0, w, h, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(centerX, centerY, radius, paint);
        // Reset so that the next frame draws its rectangle normally instead of clearing.
        paint.setXfermode(null);

        canvas.restoreToCount(i);
    }

    public void setLocation(Rect rect){
        final int left = rect.left, right = rect.right;
        final int top = rect.top, bottom = rect.bottom;
        centerX = (float) (left + right) / 2;
        centerY = (float) (top + bottom) / 2;
        // The circle circumscribes the rectangle, so the radius is half the diagonal. Example:
        // rect 0,0,60,80 gives center (30, 40) and radius sqrt(3600 + 6400) / 2 = 50.
        radius = (float) (Math.sqrt(Math.pow(right - left, 2) + Math.pow(bottom - top, 2)) / 2);
        invalidate();
    }

}
