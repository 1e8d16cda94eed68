/*
 * Callbacks whose touch handler receives an RMS_WatermarkPageContainer, a layer and coordinates,
 * and returns a boolean. The other methods report a watermark being added, selected or drawn on a
 * Canvas, a dismissal, and page start and end.
 */
package app.watermark;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.fx.security.rms.watermark.RMS_WatermarkPageContainer;

public interface WatermarkPageListener {
    void onWatermarkAdded(Watermark watermark);
    void onWatermarkSelected(Watermark watermark);
    void drawWatermark(Canvas canvas, Watermark watermark);
    void onDismiss();
    boolean onTouchEvent(RMS_WatermarkPageContainer v, MotionEvent event, int layer, float x, float y);
    void onPageStart();
    void onPageEnd();
}
