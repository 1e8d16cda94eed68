/*
 * Annotation toolbar view that behaves as a plain RelativeLayout: each constructor chains to the
 * four-argument one, which passes context, attributes and defStyle to the parent and ignores its
 * last argument.
 */
package com.fx.uicontrol.annot;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UIAnnotToolbar extends RelativeLayout {

    public UIAnnotToolbar(Context context) {
        this(context, null);
    }
    
    public UIAnnotToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public UIAnnotToolbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }
    
    @TargetApi(21)
    public UIAnnotToolbar(Context context, AttributeSet attrs, int defStyle, int defStyle2) {
        super(context, attrs, defStyle);
    }
}
