/*
 * Black-backed ImageView that prepares for zooming through its image matrix. Touches go to a
 * MatrixTouchListener, and a GestureDetector wraps a gesture listener that is also given that
 * touch listener. The scale and tap listeners are only stored here for those helpers. Each time a
 * bitmap is set, the view records the image's base size and current scale from the matrix that
 * FIT_CENTER produced. When the view has no width yet, that reading is deferred until just before
 * drawing.
 */
package com.ralderia.view.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.widget.ImageView;

public class UilMatrixImageView extends ImageView
{
    Matrix                 imageMatrix;
    float         baseWidth;
    float         baseHeight;
    float         currentScale;
    ScaleListener scaleListener;
    TapListener   tapListener;
    GestureDetector   gestureDetector;

    public UilMatrixImageView(Context context) {
        super(context, null);
        imageMatrix = new Matrix();
        // Both constructors build the same touch and gesture wiring, so a view inflated from XML
        // and one created in code handle touches the same way.
        final MatrixTouchListener touchGestureDetector = new MatrixTouchListener(this);
        setOnTouchListener(touchGestureDetector);
        gestureDetector = new GestureDetector(getContext(),
                                                   new MatrixGestureListener(this, touchGestureDetector)
        );
        setBackgroundColor(0xFF000000);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public UilMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageMatrix = new Matrix();
        final MatrixTouchListener touchGestureDetector = new MatrixTouchListener(this);
        setOnTouchListener(touchGestureDetector);
        gestureDetector = new GestureDetector(getContext(),new MatrixGestureListener(this,touchGestureDetector));
        setBackgroundColor(0xFF000000);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    public void setScaleListener(ScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (getWidth() == 0)
        {
            // not laid out yet: compute the values before the first draw
            getViewTreeObserver().addOnPreDrawListener(new ScaleValuesPreDrawListener(this));
        }
        else
        {
            updateScaleValues();
        }
    }

    final void updateScaleValues()
    {
        // The view's current matrix is copied into imageMatrix, and its nine entries are read from
        // that copy.
        imageMatrix.set(getImageMatrix());
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The left and right letterbox bands are removed before dividing. Example: 1080 wide with
        // x offset 0 at scale 0.5 gives a base width of 2160, the bitmap's own width under FIT_CENTER.
        baseWidth = (getWidth() - 2 * values[Matrix.MTRANS_X]) / values[Matrix.MSCALE_X];
        baseHeight = (getHeight() - 2 * values[Matrix.MTRANS_Y]) / values[Matrix.MSCALE_Y];
        // FIT_CENTER scales both axes equally, so the x scale alone stands for the current scale.
        currentScale = values[Matrix.MSCALE_X];
    }

}
