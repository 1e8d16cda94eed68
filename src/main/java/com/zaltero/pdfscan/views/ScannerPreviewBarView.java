/*
 * Inflates a preview bar layout into this relative layout and uses the preview button's text as
 * the picture count. setPictureCount writes the number and toggles the button's visibility, and
 * getPictureCount parses that text back.
 */
package com.zaltero.pdfscan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltero.pdfscan.R;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

public class ScannerPreviewBarView extends MAMRelativeLayout {

    private Activity activity;

    private TextView previewPicture;

    public ScannerPreviewBarView(Context context) {
        super(context);
        init(context);
    }

    public ScannerPreviewBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The view's context is cast to Activity, so the bar must be created with an activity
        // context or construction throws ClassCastException.
        activity = (Activity) getContext();
        View mLayout = LayoutInflater.from(context).inflate(R.layout.fx_photo2pdf_fragment_scanner_preview_bar, null, false);
        previewPicture = (TextView) mLayout.findViewById(R.id.scan_doc_preview_button);
        addView(mLayout);
    }

    public int getPictureCount() {
        CharSequence text = previewPicture.getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        // Null or empty text counts as 0; any other non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(text.toString());
    }

    public TextView getPreviewPicture() {
        return previewPicture;
    }

    public void setPictureCount(int n) {
        if (n > 0) {
            previewPicture.setVisibility(VISIBLE);
        } else {
            previewPicture.setVisibility(INVISIBLE);// although it is not appealing, it will keep size
        }
        // The number is written even when the button is hidden, so getPictureCount returns n
        // afterwards, negatives included.
        previewPicture.setText(String.valueOf(n));
    }

}
