/*
 * Edit text that pins the caret to the end of its text, while a ranged selection made by the user
 * is left alone.
 */
package com.fx.uicontrol.propertybar.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LastInputEditText extends EditText {
    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LastInputEditText(Context context) {
        super(context);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed selection, with start equal to end, is moved, so a tap anywhere in the
        // text puts the caret back after the last character.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
