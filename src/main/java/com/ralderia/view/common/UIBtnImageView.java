/*
 * Image button built on the spot image view. It tints itself grey while pressed or disabled and
 * can paint a rounded highlight behind its image. Taps are routed through its own GestureDetector.
 * Click and long-click listeners are kept in fields as well as passed to the base view. The
 * detector's single-tap and long-press callbacks then call those listeners, reporting the optional
 * click target instead of this view for clicks. While the view is enabled and clickable,
 * onTouchEvent feeds every event to the detector.
 */
package com.ralderia.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralderia.app.AppInstance;
import com.fx.util.res.FmResource;
import com.zaltero.mobile.pdf.lite.R;

public class UIBtnImageView
        extends UISpotImageView
        implements GestureDetector.OnGestureListener
{

    boolean highlighted;
    GestureDetector gestureDetector;
    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    /**
     * Set only by the two-argument constructor that takes a View; when present, clicks are
     * reported as coming from it.
     */
    View clickTarget = null;

    public UIBtnImageView(Context context) {
        this(context, null, 0);
    }

    public UIBtnImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIBtnImageView(Context context, View clickTarget) {
        this(context, null, 0);
        this.clickTarget = clickTarget;
    }

    public UIBtnImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // A disabled or non-clickable view consumes nothing and keeps whatever tint setEnabled
        // applied.
        if (isEnabled() && isClickable()) {
            switch (event.getAction()) {
                // DOWN applies the pressed tint, feeds the detector and returns true without
                // calling super; returning true keeps the rest of the gesture coming to this view.
                case MotionEvent.ACTION_DOWN:
                    setColorFilter(FmResource.getColor("", R.color.ux_color_AAB0BC));
                    gestureDetector.onTouchEvent(event);
                    return true;
                case MotionEvent.ACTION_UP:
                // Releasing or cancelling removes the pressed tint before the event also reaches
                // the detector and the base view.
                case MotionEvent.ACTION_CANCEL:
                    setColorFilter(null);
                    break;
            }
            gestureDetector.onTouchEvent(event);
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A filter colour of 0 removes the tint; a disabled button shows the same grey used while
        // pressed.
        if (isEnabled()) {
            setColorFilter(0);
        } else {
            setColorFilter(FmResource.getColor("", R.color.ux_color_AAB0BC));
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        invalidate();
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    @Override
    public void draw(Canvas canvas) {
        // The highlight is painted before super.draw, so the image is drawn over it. It is a
        // view-sized rectangle with 2 dp corners, painted with the spotPaint shared from the
        // parent class.
        if (highlighted) {
            spotPaint.setStyle(Paint.Style.FILL);
            spotPaint.setColor(FmResource.getColor("",R.color.ux_bg_color_spec2_light));
            RectF not = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(not, AppInstance.getInstance().getDisplay().dp2px(2), AppInstance.getInstance().getDisplay().dp2px(2), spotPaint);
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is also stored so that onSingleTapUp can call it, with the click target
        // when one is set.
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
        this.longClickListener = l;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the detector go on to report single taps and long
        // presses for this gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            // With a click target, the listener receives that view instead of the button, so one
            // listener can handle this button as if the target were clicked.
            if (clickTarget != null) {
                clickListener.onClick(clickTarget);
            } else {
                clickListener.onClick(this);
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The long-click listener always receives this button, even when a click target is set.
        if (longClickListener != null) {
            longClickListener.onLongClick(this);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
