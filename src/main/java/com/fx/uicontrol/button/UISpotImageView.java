/*
 * Themed image view that can overlay two badges near its top-right corner: a hotspot bitmap and a
 * paid-content icon. Each badge is toggled by a flag whose setter triggers a redraw. Both are
 * drawn in onDraw after the image, using one shared anti-aliased, dithered Paint.
 */
package com.fx.uicontrol.button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppResource;
import com.fx.uicontrol.theme.UIThemeImageView;

import app.module.AppController;

import ui.DisplayUtil;

public class UISpotImageView extends UIThemeImageView {

    public UISpotImageView(Context context) {
        this(context, null);
    }

    public UISpotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UISpotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Renders the drawable stretched to the given size into a new ARGB_8888 bitmap. A new bitmap
     * is allocated on every call, so on every draw with the paid tag on.
     */
    private Bitmap drawableToBitmap(Drawable drawable, int bitmapWidth, int bitmapHeight) {
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    protected Paint paint = new Paint();

    void initPaint() {
        paint.setDither(true);
        paint.setAntiAlias(true);
    }

    boolean hotspot;
    boolean paidTag;

    public boolean isHotspot() {
        return hotspot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hotspot) {
            Drawable drawable = AppResource.getDrawable(AppController.getInstance().getContext(), R.drawable._50300_rv_panel_spec_icon_red);
            // The hotspot is drawn only for a BitmapDrawable and skipped otherwise. The badge sits
            // 1.125 bitmap widths in from the right edge and a quarter of its height above the
            // top. For example, a 16 px bitmap on a 100 px canvas lands at x=82, y=-4.
            if (drawable instanceof BitmapDrawable) {
                int w = canvas.getWidth();
                int h = canvas.getHeight();
                Bitmap b = ((BitmapDrawable) drawable).getBitmap();
                canvas.drawBitmap(b, w - 4.5f * b.getWidth() / 4, -b.getHeight() / 4, paint);
            }
        }
        if (paidTag) {
            Drawable drawable = AppResource.getDrawable(AppController.getInstance().getContext(), R.drawable.paid_content);
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            int size = DisplayUtil.dp2px(16.0f);
            Bitmap b = drawableToBitmap(drawable, size, size);
            int x = width - size;
            int y = 0;
            int alpha = paint.getAlpha();
            // Disabled views draw the tag at alpha 153 of 255, and the previous alpha is restored
            // afterwards so the shared paint is unchanged for later draws.
            if (!isEnabled())
                paint.setAlpha(153);
            canvas.drawBitmap(b, x, y, paint);
            paint.setAlpha(alpha);
        }
    }

    public void setHotspot(boolean b) {
        hotspot = b;
        invalidate();
    }

    public void setPaidTag(boolean b) {
        paidTag = b;
        invalidate();
    }
}
