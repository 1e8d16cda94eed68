package com.microsoft.intune.mam.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the Intune App SDK's MAMSurfaceView (Intune MAM is not served): the framework's SurfaceView.
 */
public class MAMSurfaceView extends SurfaceView {
    public MAMSurfaceView(Context context) {
        super(context);
    }

    public MAMSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MAMSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
