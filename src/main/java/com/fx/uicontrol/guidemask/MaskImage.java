/*
 * Image view that only adds a context-only constructor to AppCompatImageView.
 */
package com.fx.uicontrol.guidemask;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class MaskImage extends AppCompatImageView {

    public MaskImage(Context context) {
        super(context);
    }
}
