/*
 * Edit text that keeps a single caret at the end of its text: whenever the selection collapses to
 * one position, the caret is moved past the last character.
 */
package com.ralderia.view.propertybar.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LastInputEditText extends EditText {

    public LastInputEditText(Context context,
                             AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LastInputEditText(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // A range selection, where start and end differ, is left as is, so only a plain caret
        // placement is moved.
        if (selStart == selEnd) {
            // 把光标始终都放在字符串后面
            setSelection(getText().length());
        }
    }
}
