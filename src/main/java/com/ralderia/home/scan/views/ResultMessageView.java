package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pellenia.android.appframework.DetectionResult;

public class ResultMessageView extends TextView {

    /**
     * Constructor for ResultMessageView.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public ResultMessageView(Context context) {
        super(context);
        initView();
    }

    /**
     * Constructor for ResultMessageView.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public ResultMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Initialize the view.
     */
    protected void initView() {
        // The cast throws if the view's context is not an Activity.
        Activity activity = (Activity) this.getContext();
        Resources res = this.getResources();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Process and various user hints.
     *
     * @param result The scan result to be displayed as a warning for the user.
     */
    public void showResult(DetectionResult result) {
        // A null result leaves the current text as it is.
        if (result == null)
            return;

        Integer stringId = null;

        // Checks run in priority order: invalid, then too dark, then too small, then glare, so
        // only the first matching hint is shown. The last branch handles a result that passes
        // every check.
        if (!result.isValid())
            stringId = 2131232203;
        else if (result.isTooDark())
            stringId = 2131232204;
        else if (!result.isLargeEnough())
            stringId = 2131232202;
        else if (result.hasGlare())
            stringId = 2131232200;
        else
            stringId = 2131232201;

        // stringId is always set by the chain above, so the empty-string branch never runs.
        String message = stringId != null
                ? getContext().getResources().getString(stringId.intValue())
                : "";

        setText(message);
    }
}
