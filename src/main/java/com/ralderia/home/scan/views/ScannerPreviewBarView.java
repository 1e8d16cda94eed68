/*
 * Inflates a preview layout and gives its text label and thumbnail one shared size, read as a
 * scaled integer through DisplayHelper, then adds it as a child.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralderia.home.scan.utils.DisplayHelper;

/**
 * Preview bar with a thumbnail image and a text label of the same size.
 */
public class ScannerPreviewBarView extends RelativeLayout {

    private Activity activity;
    private TextView label;
    private ImageView image;
    private int size;

    public ScannerPreviewBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScannerPreviewBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        activity = (Activity) this.getContext();

        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout attributes on the layout's root are dropped and
        // addView applies default params.
        View editView = mInflater.inflate(2130968773, null, false);
        label = (TextView) editView.findViewById(2131559594);
        size = (int) DisplayHelper.getScaledInteger(activity, 2131623977);
        // The label gets an exact square of that size, while the image is only capped at it and
        // may render smaller.
        label.setWidth(size);
        label.setHeight(size);
        image = (ImageView) editView.findViewById(2131559593);
        image.setMaxWidth(size);
        image.setMaxHeight(size);
        addView(editView);
    }
}
