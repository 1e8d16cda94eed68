/*
 * Edit text that keeps the caret at the end of the text: whenever the selection collapses to a
 * single caret, it is moved to the end, while range selections are left unchanged.
 */
package com.zaltero.pdfscan.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // A tap inside the text gives selStart equal to selEnd, so the caret is moved to the end;
        // dragging out a range makes them differ and leaves the selection alone.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
