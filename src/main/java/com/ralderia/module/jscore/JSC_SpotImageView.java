/*
 * An ImageView that can draw a bitmap spot over its top-right corner when mShowSpot is set. The
 * spot is drawn after the image, so it lies on top of it.
 */
package com.ralderia.module.jscore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;

public class JSC_SpotImageView extends ImageView {

	/**
	 * Filled, dithered paint colored from the app resource, used only to draw the spot bitmap.
	 */
	Paint mPaint = new Paint();
	boolean mShowSpot;

	public JSC_SpotImageView(Context context) {
		super(context);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(AppResource.getColor("ui_color_red_fff64f46", R.color.ui_color_red_fff64f46));
		mPaint.setDither(true);
	}

	/**
	 * Does the same paint setup as the one-argument constructor, for inflation from XML.
	 */
	public JSC_SpotImageView(Context context, AttributeSet set) {
		super(context, set);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(AppResource.getColor("ui_color_red_fff64f46", R.color.ui_color_red_fff64f46));
		mPaint.setDither(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The drawable is looked up on every draw, and the spot is skipped when it is missing or
		// not a BitmapDrawable.
		if (mShowSpot) {
			Drawable drawable = AppContext.getInstance().getContext().getResources()
					.getDrawable(R.drawable._50300_rv_panel_spec_icon_red);
			if (drawable != null && drawable instanceof BitmapDrawable) {
				int width = canvas.getWidth();
				canvas.getHeight();
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// The spot is right-aligned and shifted up by half its height. With a canvas 100
				// wide and a 20x20 bitmap, it is drawn at x=80, y=-10, so its upper half lies
				// above the view's top edge.
				canvas.drawBitmap(bitmap, width - bitmap.getWidth(), -bitmap.getHeight() / 2, mPaint);
			}
		}

	}

}
