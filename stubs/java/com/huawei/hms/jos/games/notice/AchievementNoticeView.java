package com.huawei.hms.jos.games.notice;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Huawei HMS's the achievement notice view (the HMS core service can't run here): a frame holding one text view with the achievement's name.
 */
public class AchievementNoticeView extends FrameLayout {
    private final TextView topNoticeView;

    public AchievementNoticeView(Context context, String achievementName) {
        super(context);
        topNoticeView = new TextView(context);
        topNoticeView.setText(achievementName);
        addView(topNoticeView);
    }

    public View getTopNoticeView() {
        return topNoticeView;
    }
}
