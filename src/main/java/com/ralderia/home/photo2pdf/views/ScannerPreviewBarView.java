/*
 * Shows the number of scanned pictures in a square text badge and the latest scanned picture as a
 * thumbnail offset to sit centered within that square. It uses a phone or pad layout depending on
 * the device. The count is stored only as the badge text and is read back by parsing that text.
 * setPicture relies on thumbnailSizeInPx, which is set during construction.
 */
package com.ralderia.home.photo2pdf.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.home.photo2pdf.utils.PictureUtils;
import com.pellenia.android.appframework.BitmapWithMetadata;

/**
 * Contains the preview of the previous scanned picture, as well as the number of
 * scanned pictures.
 * 
 */
public class ScannerPreviewBarView extends RelativeLayout {
	private TextView pictureCount;
	private ImageView iv;
	private Activity activity;
	private int thumbnailSizeInPx;

	public ScannerPreviewBarView(Context context) {
		super(context);
		initComponent(context);		
	}

	public ScannerPreviewBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponent(context);
	}


	private void initComponent(Context context) {
		// The context has to be an Activity or this cast throws.
		activity = (Activity) getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = null;
		// The layout is inflated without a parent and then added with addView, so the layout_
		// attributes on its root are not applied.
		if (AppContext.getInstance().getDeviceInfo().isPad())
			v = inflater.inflate(R.layout._60000_photo2pdf_fragment_scanner_preview_bar_pad, null, false);
		else
			v = inflater.inflate(R.layout._60000_photo2pdf_fragment_scanner_preview_bar, null, false);

		pictureCount = (TextView) v.findViewById(R.id.scan_doc_preview_button);

		// The thumbnail side length in pixels, read from an integer resource; the badge and the
		// image bounds both use it.
		thumbnailSizeInPx = (int) PictureUtils.getSizeInPx(activity, R.integer.scanner_thumbnail_preview_size);

		pictureCount.setWidth(thumbnailSizeInPx);
		pictureCount.setHeight(thumbnailSizeInPx);

		iv =(ImageView) v.findViewById(R.id.scan_photo_count_imageview);
		iv.setMaxWidth(thumbnailSizeInPx);
		iv.setMaxHeight(thumbnailSizeInPx);   

		addView(v);
	}

	public int getPictureCount() {
		CharSequence value = pictureCount.getText();
		// Empty text counts as zero, while text that is not a number makes Integer.valueOf throw
		// NumberFormatException.
		if (value == null || value.length() == 0)
			return 0;
		return Integer.valueOf(value.toString());
	}

	public void setPictureCount(int number) {
		// Zero or a negative number hides the badge, but the text is still set, so getPictureCount
		// returns that value.
		if (number > 0)
			pictureCount.setVisibility(View.VISIBLE);
		else
			pictureCount.setVisibility(View.INVISIBLE);

		pictureCount.setText(String.valueOf(number));
	}

	public void setPicture(BitmapWithMetadata picture) {
		if(picture.getWidth()< picture.getHeight()){
			// For a portrait picture, the ratio sets how wide it is when its height fills the
			// square, and half of the leftover width becomes the x offset. For example, 300 by 400
			// in a 100-pixel square gives 0.75, a padding of 25 and an x of 12.5.
			float h = (float)picture.getWidth()/(float)picture.getHeight();
			float padding = thumbnailSizeInPx-h*thumbnailSizeInPx;
			iv.setX(padding/2);
			iv.setY(0);
		}else
		{
			// Landscape and square pictures use the same rule on the height, giving a y offset
			// instead.
			float h = (float)picture.getHeight()/(float)picture.getWidth();
			float padding = thumbnailSizeInPx-h*thumbnailSizeInPx;
			iv.setY(padding/2);
			iv.setX(0);
		}
		iv.setImageBitmap(picture.getBitmap());
	}

	/**
	 * Returns the count badge, not the picture.
	 */
	public TextView getPreviewPicture() {
		return pictureCount;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
}
