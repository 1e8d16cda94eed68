package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the Intune App SDK's MAMEditText (Intune MAM is not served): the framework's EditText.
 */
public class MAMEditText extends EditText {
    public MAMEditText(Context context) {
        super(context);
    }

    public MAMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
