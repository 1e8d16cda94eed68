/*
 * An image button that draws a rounded highlight behind its image when checked and tints itself
 * while pressed or disabled. It routes taps and long presses through a GestureDetector to the
 * listeners given by setOnClickListener and setOnLongClickListener. onTouchEvent feeds touch
 * events to the detector, which calls back onSingleTapUp and onLongPress here. Clicks report
 * targetView when it is non-null, otherwise this view.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.DisplayUtils;

public class SelectrorImageView extends AppCompatImageView implements GestureDetector.OnGestureListener {

    protected Paint paint;
    private Context context;
    private GestureDetector gestureDetector;

    private boolean checked;
    /**
     * Copies of the listeners handed to the setters, invoked from the gesture callbacks rather
     * than by the base view.
     */
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;
    /**
     * When non-null, single taps pass this view to the click listener in place of this image view.
     */
    private View targetView;

    public SelectrorImageView(Context context) {
        this(context, null);
    }

    public SelectrorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectrorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.context = context;
        paint.setDither(true);
        paint.setAntiAlias(true);
        // The detector uses this view as its listener, so the gesture callbacks below receive its
        // results.
        gestureDetector = new GestureDetector(context,this );
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // The highlight is painted before super.draw, so the view's background and image are drawn
        // over it. Its corner radius is 2 dp converted to px.
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(context.getResources().getColor(R.color.scan_color_menu_inverse));
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), DisplayUtils.getInstance(context).dp2px(2), DisplayUtils.getInstance(context).dp2px(2), paint);
        }
        super.draw(canvas);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here lets the detector go on to report single taps and long presses for
        // the gesture that began with this down.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (longClickListener != null) {
            longClickListener.onLongClick(this);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            if (targetView != null) {
                clickListener.onClick(targetView);
            } else {
                clickListener.onClick(this);
            }
        }
        // The tap is reported as handled whether or not a listener is set.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() == false) {
            return false;
        }

        switch (event.getAction()) {
            // A down applies the pressed tint, goes to the detector, and returns at once, so super
            // never sees it. Other actions reach both the detector and super, and up or cancel
            // clear the tint first.
            case MotionEvent.ACTION_DOWN:
                setColorFilter(context.getResources().getColor(R.color.i3));
                gestureDetector.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setColorFilter(null);
                break;
        }
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (isEnabled()) {
            // Color 0 is fully transparent, so an enabled view shows no visible tint; a disabled
            // view is tinted with the R.color.i2 color.
            setColorFilter(0);
        } else {
            setColorFilter(context.getResources().getColor(R.color.i2));
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is also stored in super, so the base view holds it as well.
        clickListener = l;
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        super.setOnLongClickListener(l);
        longClickListener = l;
    }
}
