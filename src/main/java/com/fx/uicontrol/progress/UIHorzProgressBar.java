package com.fx.uicontrol.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.fx.util.res.FmResource;
import com.zaltero.mobile.pdf.lite.R;

public class UIHorzProgressBar extends ProgressBar {
    void initProgressDrawable() {
        setProgressDrawable(FmResource.getDrawable(R.drawable.fm_progress_horizontal_layer_list));
    }

    public UIHorzProgressBar(Context context) {
        super(context, null);
    }

    public UIHorzProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Only this constructor sets the progress drawable; the other two delegate here through super,
     * so they keep the default drawable.
     */
    public UIHorzProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressDrawable();
    }
}
