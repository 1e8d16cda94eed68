package com.fx.uicontrol.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line title that scrolls (marquee) when its text is wider than the view. It counts as
 * focused so the marquee runs without taking the input focus.
 */
public class UIMarqueeTextView extends AppCompatTextView {

    public UIMarqueeTextView(Context context) {
        this(context, null);
    }

    public UIMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
