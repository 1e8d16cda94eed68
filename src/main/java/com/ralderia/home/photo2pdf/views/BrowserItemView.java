/*
 * Shows one document as a list row. The row layout is inflated once and added as the only child.
 * setItem fills in the row's name, short date, page count, size and thumbnail from a Document, and
 * keeps that Document so getDocument can return it to whoever handles the row.
 */
package com.ralderia.home.photo2pdf.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.pellenia.android.appframework.Document;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BrowserItemView extends FrameLayout {
    public BrowserItemView(Context context) {
        super(context);
        initComponent(context);
    }

    public BrowserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initComponent(context);
    }

    private void initComponent(Context context) {
        // The row layout is inflated with no parent, so the layout_ attributes on its root are not
        // applied and addView gives it FrameLayout's default parameters instead.
        this.addView(LayoutInflater.from(context).inflate(R.layout._60000_photo2pdf_fragment_browser_item, null, false));
    }

    private Document document;

    /**
     * The child views are looked up again on each call, so the method can be called repeatedly to
     * rebind a reused row to another document.
     */
    public void setItem(Document document) {
        this.document = document;

        final ImageView thumbnail    = (ImageView) this.findViewById(R.id.browser_item_thumbnail);
        final TextView  name         = (TextView) this.findViewById(R.id.browser_item_name);
        final TextView  created      = (TextView) this.findViewById(R.id.browser_item_created);
        final TextView  pageCount    = (TextView) this.findViewById(R.id.browser_item_page_count);
        final TextView  fileSize     = (TextView) this.findViewById(R.id.browser_item_file_size);
        final ImageView typeIcon     = (ImageView) this.findViewById(R.id.browser_item_type);

        name.setText(document.getDocumentName());
        created.setText(formatDate(document.getDate()));
        pageCount.setText(String.valueOf(document.getPageCount()));
        fileSize.setText(formatFileSize(document.getFileSize()));

        // Every document type currently takes the default branch. When there is no thumbnail the
        // image is cleared, so a recycled row does not keep another document's image.
        switch (document.getDocumentType()) {
            default:
                final Bitmap thumbnailBitmap = document.getThumbnail();
                if (thumbnailBitmap != null) {
                    thumbnail.setImageBitmap(thumbnailBitmap);
                } else {
                    thumbnail.setImageDrawable(null);
                }
                break;
        }
    }

    public Document getDocument() {
        return document;
    }

    private String formatDate(Date date) {
        // Uses the short date style of the default locale, so the text follows the device
        // settings.
        return SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(date);
    }

    /**
     * Sizes use decimal units, 1000 bytes per kilobyte and 1000000 per megabyte.
     */
    private static final float Kilo = 1000;
    private static final float Mega = Kilo * Kilo;
    /**
     * For example, 999 gives 999 B; 1536 gives 1536/1000 = 1.536, shown as 1.54 KB; and 2500000
     * gives 2.50 MB. The default locale decides the decimal separator.
     */
    private String formatFileSize(int fileSize) {
        if (fileSize < Kilo) {
            return String.format(Locale.getDefault(), "%d B", fileSize);
        } else if (fileSize < Mega) {
            return String.format(Locale.getDefault(), "%.2f KB", fileSize/Kilo);
        } else {
            return String.format(Locale.getDefault(), "%.2f MB", fileSize/Mega);
        }
    }
}
