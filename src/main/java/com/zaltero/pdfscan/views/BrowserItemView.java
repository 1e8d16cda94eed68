/*
 * List row for a stored document. Both constructors inflate one fixed layout into this
 * FrameLayout, and setItem later fills name, short date, page count, size and thumbnail from a
 * Document, keeping it for getDocument.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.pdfscan.R;
import com.pellenia.android.appframework.Document;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class BrowserItemView extends FrameLayout {

	private Document document;

	public BrowserItemView(Context context) {
		super(context);
		inflateLayout(context);
	}

	public BrowserItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}

	private String formatDate(Date date) {
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
		return dateFormat.format(date);
	}

	/**
	 * Uses decimal units of 1000, not 1024: 999 gives "999 B", 1500 gives "1.50 KB" and 2500000
	 * gives "2.50 MB", with the decimal separator taken from the default locale.
	 */
	private String formatFileSize(int fileSize) {
		float fileSizeFloat = (float) fileSize;

		if (fileSizeFloat < 1000) {
			return String.format(Locale.getDefault(), "%d B", fileSize);
		} else if (fileSizeFloat < 1000000) {
			return String.format(Locale.getDefault(), "%.2f KB", fileSizeFloat / 1000.0f);
		} else {
			return String.format(Locale.getDefault(), "%.2f MB", fileSizeFloat / 1000000.0f);
		}
	}

	private void inflateLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null root the inflated view's own layout attributes are dropped, and addView
		// gives it default FrameLayout parameters.
		View localPhotoItemView = inflater.inflate(R.layout.fx_photo2pdf_fragment_browser_item, null, false);
		this.addView(localPhotoItemView);
	}

	public Document getDocument() {
		return document;
	}

	/**
	 * The child views are looked up on each call, which works because the layout was already
	 * inflated in the constructor.
	 */
	public void setItem(Document item) {
		document = item;

	    ImageView thumbnailImageView = findViewById(R.id.browser_item_thumbnail);
	    TextView nameTextView = findViewById(R.id.browser_item_name);
	    TextView createdTextView = findViewById(R.id.browser_item_created);
	    TextView pageCountTextView = findViewById(R.id.browser_item_page_count);
	    TextView fileSizeTextView = findViewById(R.id.browser_item_file_size);
	    ImageView typeImageView = findViewById(R.id.browser_item_type);

		nameTextView.setText(item.getDocumentName());
		createdTextView.setText(formatDate(item.getDate()));
		pageCountTextView.setText(String.valueOf(item.getPageCount()));
		fileSizeTextView.setText(formatFileSize(item.getFileSize()));

		// No type icon is set for any document type
		switch (item.getDocumentType()) {
			case PDF:
				break;
			case Image:
				break;
			case ImageSeries:
				break;
			default:
				break;
		}

		// A document without a thumbnail leaves the image view showing whatever it held before.
		Bitmap thumbnail = item.getThumbnail();
		if (thumbnail != null) {
			thumbnailImageView.setImageBitmap(thumbnail);
		}
	}
}
