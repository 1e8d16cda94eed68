package com.zaltero.uiextensions.controls.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;

/**
 * A loading indicator: a ring with an arc in the theme's color that turns while the view is
 * shown.
 */
public class UILoadingRing extends View {
    private static final int SWEEP_ANGLE = 90;
    private static final int STEP_ANGLE = 10;
    private static final long FRAME_DELAY = 16;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mStartAngle;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            mStartAngle = (mStartAngle + STEP_ANGLE) % 360;
            invalidate();
            if (isShown()) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public UILoadingRing(Context context) {
        this(context, null);
    }

    public UILoadingRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = AppDisplay.dp2px(2);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(0x1F000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ThemeConfig.getInstance().getPrimaryColor());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(mTurn);
        if (visibility == VISIBLE && isShown()) {
            post(mTurn);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mArcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(mBounds, mTrackPaint);
        canvas.drawArc(mBounds, mStartAngle, SWEEP_ANGLE, false, mArcPaint);
    }
}
