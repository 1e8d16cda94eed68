/*
 * A NestedScrollView subclass with the three standard view constructors. Its touch-interception
 * override returns the base class result unchanged, so it behaves like a plain NestedScrollView.
 */
package com.fx.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class FmNestedScrollView extends NestedScrollView {
    public FmNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public FmNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FmNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
