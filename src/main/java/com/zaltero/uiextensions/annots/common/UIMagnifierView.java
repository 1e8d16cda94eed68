package com.zaltero.uiextensions.annots.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * A loupe: shows, enlarged, the part of the target view that lies under it (both in the same
 * parent), in a rounded frame. Shows nothing while it has no target.
 */
public class UIMagnifierView extends View {
    private static final float SCALE = 2f;

    private View mTargetView;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mBounds = new RectF();

    public UIMagnifierView(Context context) {
        super(context);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.GRAY);
        mFramePaint.setStrokeWidth(2f);
    }

    public void setTargetView(View targetView) {
        mTargetView = targetView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTargetView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        mBounds.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
        // The point of the target under this view's centre stays at the centre, enlarged.
        float centerX = getLeft() + getWidth() / 2f - mTargetView.getLeft();
        float centerY = getTop() + getHeight() / 2f - mTargetView.getTop();
        int save = canvas.save();
        canvas.clipPath(mClip);
        canvas.drawColor(Color.WHITE);
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.scale(SCALE, SCALE);
        canvas.translate(-centerX, -centerY);
        mTargetView.draw(canvas);
        canvas.restoreToCount(save);
        canvas.drawPath(mClip, mFramePaint);
    }
}
