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
        this(context, null);
    }

    public UIHorzProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor sets the progress drawable; the other two delegate here,
     * so they get it as well.
     */
    public UIHorzProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProgressDrawable();
    }
}
