/*
 * Magnifier-style view. For each touch, or each direct call to positionShader, it snapshots the
 * root view around the point and enlarges that patch twice over. It paints the patch through a
 * bitmap shader in a rectangle above the point, framed by a stroked rounded border. positionShader
 * clamps the point, captures the patch, places both drawables and invalidates. onDraw only draws
 * them as last placed.
 */
package com.fx.uicontrol.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.module.AppController;
import com.fx.util.res.FmResource;
import com.zaltero.mobile.pdf.lite.R;

public class ShaderView extends View {
    private Matrix shaderMatrix = new Matrix();
    /**
     * Width in pixels of the captured patch; the patch height is half of this, 150.
     */
    private static int shaderSize = 300;
    /**
     * Evaluates to -100, from -300 / 3, and is used as the vertical shader translation.
     */
    private int offsetY = -shaderSize / 3;
    private ShapeDrawable shaderDrawable;
    private ShapeDrawable borderDrawable;
    private int toolbarHeight;
    private Bitmap snapshot;

    public ShaderView(Context context) {
        super(context);

        shaderDrawable = new ShapeDrawable(new RectShape());
        float[] outerRadii = new float[]{8, 8, 8, 8, 8, 8, 8, 8};
        RectF insetRect = new RectF(4, 4, 4 + shaderSize, 4 + shaderSize/2);
        borderDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, insetRect, new float[]{8, 8, 8, 8, 8, 8, 8, 8}));
        // Read once at construction; before the top bar is laid out this is its default height.
        toolbarHeight = AppController.getInstance().getReader().getUiManager().getMainFrame().getTopBarHeight();
    }

    /**
     * Crops a 300×150 patch centred on (x, y). positionShader's clamping keeps the crop at least 4
     * pixels inside the cache on every side, so createBitmap receives valid bounds.
     */
    private void captureBackground(int x, int y) {
        ViewGroup rootView = AppController.getInstance().getReader().getUiManager().getRootView();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap snapshotTmp = rootView.getDrawingCache();

        snapshot = Bitmap.createBitmap(snapshotTmp, x - shaderSize / 2, y - shaderSize / 4, shaderSize, shaderSize / 2);
        // The crop is taken first, while the cache is still valid.
        rootView.destroyDrawingCache();

        // Scaling by 2 gives a 600×300 bitmap, and CLAMP repeats its edge pixels beyond that.
        BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(snapshot, snapshot.getWidth()*2, snapshot.getHeight()*2, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderDrawable.getPaint().setShader(shader);
    }

    /**
     * Returns false on every call, which onTouchEvent passes on as its result. Example with a root
     * 1080 pixels wide: x=50 becomes 154, and x=1000 becomes 926.
     */
    public boolean positionShader(int x, int y) {
        if (x < shaderSize / 2 + 4) {
            x = shaderSize / 2 + 4;
        }

        if (x > AppController.getInstance().getReader().getUiManager().getRootView().getWidth() - shaderSize / 2 - 4) {
            x = AppController.getInstance().getReader().getUiManager().getRootView().getWidth() - shaderSize / 2 - 4;
        }

        // Top position limited for toolbar
        if (y < toolbarHeight + (shaderSize / 2 + 4)) {
            // Clamps y to the toolbar height plus the 154 limit checked above.
            y = toolbarHeight + (shaderSize / 2 + 4);
        }
        if (y > AppController.getInstance().getReader().getUiManager().getRootView().getHeight() - shaderSize / 2 - 4) {
            y = AppController.getInstance().getReader().getUiManager().getRootView().getHeight() - shaderSize / 2 - 4;
        }

        // Must come before setLocalMatrix, because the paint has no shader until the first
        // capture.
        captureBackground(x, y);
        shaderMatrix.setTranslate(-shaderSize / 2, offsetY);
        shaderDrawable.getPaint().getShader().setLocalMatrix(shaderMatrix);
        // Places the 300×150 lens fully above the point. For y=800 it spans 500 to 650 vertically.
        shaderDrawable.setBounds(x - shaderSize / 2, y - shaderSize, shaderSize / 2 + x, y - shaderSize / 2);

        borderDrawable.getPaint().setStyle(Paint.Style.STROKE);
        borderDrawable.getPaint().setStrokeWidth(4);
        borderDrawable.getPaint().setColor(FmResource.getColor("", R.color.iconActive));
        borderDrawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
        // Extends the lens bounds by 4 on each side, matching the stroke width.
        borderDrawable.setBounds(x - shaderSize / 2 - 4, y - shaderSize - 4, x + shaderSize / 2 + 4, y - shaderSize / 2 + 4);

        invalidate();
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shaderDrawable.draw(canvas);
        borderDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return positionShader((int) event.getX(), (int) event.getY());
    }
}
