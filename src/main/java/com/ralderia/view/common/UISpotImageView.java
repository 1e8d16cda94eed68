/*
 * Image view that can draw a small spot bitmap near its top-right corner after its image.
 * setSpotVisible toggles the spot and triggers a repaint. The anti-aliased spot paint is also used
 * by subclasses for their own drawing.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ralderia.app.AppInstance;
import com.zaltero.mobile.pdf.lite.R;

public class UISpotImageView
        extends AppCompatImageView
{
    boolean spotVisible;
    Paint spotPaint;

    public UISpotImageView(Context context) {
        this(context, null, 0);
    }

    public UISpotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UISpotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spotPaint = new Paint();
        spotPaint.setDither(true);
        spotPaint.setAntiAlias(true);
    }

    public void setSpotVisible(boolean spotVisible) {
        this.spotVisible = spotVisible;
        this.invalidate();
    }

    public boolean isSpotVisible() {
        return spotVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spotVisible) {
            Drawable spot = AppInstance.getInstance().getApplicationContext().getResources().getDrawable(R.drawable.common_spot);
            // The spot is drawn only when the drawable is a BitmapDrawable. Its left edge is
            // placed 1.125 bitmap widths left of the right edge, and it is raised by a quarter of
            // its height. Example: a 16 px spot on a 100 px canvas is drawn at x 82, y -4, so its
            // top quarter lies above the view and its right side ends 2 px short of the edge.
            if (spot != null && spot instanceof BitmapDrawable) {
                int right = canvas.getWidth();
                canvas.getHeight();
                Bitmap spotBmp = ((BitmapDrawable) spot).getBitmap();
                canvas.drawBitmap(spotBmp, right - spotBmp.getWidth() * 4.5f / 4, -spotBmp.getHeight() / 4, spotPaint);
            }

        }
    }

}
