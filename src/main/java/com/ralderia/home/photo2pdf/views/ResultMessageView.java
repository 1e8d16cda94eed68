/*
 * A TextView that picks one hint from a DetectionResult by checking the result's conditions in a
 * fixed order. A null result leaves the current text as it is.
 */
package com.ralderia.home.photo2pdf.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.pellenia.android.appframework.DetectionResult;

/**
 * 
 * Text view that shows a hint for the current document detection result.
 * 
 */
public class ResultMessageView extends TextView {
	
	public ResultMessageView(Context context) {
		super(context);
		initComponent();
	}
	
	public ResultMessageView(Context context, AttributeSet attr) {
		super(context, attr);
		initComponent();
	}
	
	/**
	 * Initalize params.
	 */
	protected void initComponent() {
		// The context has to be an Activity or this cast throws.
		Activity act = (Activity) getContext();
		getResources();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Show scanning result message.
	 * 
	 * @param detectionResult
	 *            the detection result to describe; ignored when null
	 */
	public void setDetectionResult(DetectionResult detectionResult) {
		if (detectionResult != null) {
			// Checks run in the order no detection, too dark, too small, glare, and otherwise hold
			// still; the first match wins. For example, a valid result that is both dark and
			// glaring shows the too-dark message.
			Integer errorStringID = null;
			if (!detectionResult.isValid())
				errorStringID = R.string.scanner_message_no_detection;
			else if (detectionResult.isTooDark())
				errorStringID = R.string.scanner_message_too_dark;
			else if (!detectionResult.isLargeEnough())
				errorStringID = R.string.scanner_message_move_closer;
			else if (detectionResult.hasGlare())
				errorStringID = R.string.scanner_message_glare;
			else
				errorStringID = R.string.scanner_message_hold_still;
			// The ID is looked up through the view's own context resources.
			String errorString = errorStringID != null ? getContext().getResources().getString(
					errorStringID) : "";
			this.setText(errorString);
		}
	}
}
