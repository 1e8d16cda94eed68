/*
 * Shows a scanner hint text chosen from a detection result, and keeps measuring from failing.
 * setDetectionResult picks one message by checking the result's conditions in a fixed priority
 * order. onMeasure falls back to the sizes the parent offered when the superclass measurement
 * throws.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaltero.pdfscan.R;
import com.zaltero.uiextensions.utils.AppResource;
import com.pellenia.android.appframework.DetectionResult;

public class ResultMessageView extends AppCompatTextView {
    public ResultMessageView(Context context) {
        super(context);
        init();
    }

    public ResultMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Empty hook run by both constructors after the superclass constructor, so a subclass override
     * sees a fully built text view.
     */
    protected void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Throwable e) {
            e.printStackTrace();
            int width = 0;
            int height = 0;
            try {
                if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                }
                if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                    height = MeasureSpec.getSize(heightMeasureSpec);
                }
                // A measured size must be stored on this path or the framework's measure call
                // fails; a second failure here is ignored.
                setMeasuredDimension(width, height);
            } catch (Throwable ee) {
            }
        }
    }

    public void setDetectionResult(DetectionResult detectionResult) {
        // A null result leaves the current text as it is.
        if (detectionResult == null) {
            return;
        }
        Integer textId;
        // The order sets the priority. An invalid result wins over every other check, then
        // darkness, then size, then glare. A result that is both too dark and too small shows only
        // the darkness message, and the hold-still message appears only when every check passes.
        if (!detectionResult.isValid()) {
            textId = R.string.scanner_message_no_detection;
        } else if (detectionResult.isTooDark()) {
            textId = R.string.scanner_message_too_dark;
        } else if (!detectionResult.isLargeEnough()) {
            textId = R.string.scanner_message_move_closer;
        } else if (detectionResult.hasGlare()) {
            textId = R.string.scanner_message_glare;
        } else {
            textId = R.string.scanner_message_hold_still;
        }
        setText(AppResource.getString(getContext(), textId));
    }
}
