/*
 * Text view that draws its normal text and then a 2 dp line in a fixed resource colour along its
 * bottom edge.
 */
package com.fx.uicontrol.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fx.util.res.FmResource;
import ui.DisplayUtil;
import com.zaltero.mobile.pdf.lite.R;

public class UIUnderlineTextView extends TextView {

	/**
	 * Reused for every draw, and onDraw resets its style, colour and stroke width each time.
	 */
	Paint underlinePaint = new Paint();

	public UIUnderlineTextView(Context context) {
		super(context);
	}

	public UIUnderlineTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UIUnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		underlinePaint.setStyle(Paint.Style.STROKE);
		underlinePaint.setAntiAlias(true);
		underlinePaint.setDither(true);
		underlinePaint.setColor(FmResource.getColor("", R.color.text_bccInput_selected));
		underlinePaint.setStrokeWidth(DisplayUtil.dp2px(2.0F));
		// The line is centred on y equal to the canvas height, so only the upper half of the
		// stroke falls inside the canvas.
		canvas.drawLine(0, height, width, height, underlinePaint);

	}
}
