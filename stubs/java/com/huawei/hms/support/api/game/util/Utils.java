package com.huawei.hms.support.api.game.util;

import android.content.Context;

/**
 * Stand-in for Huawei HMS's game Utils (the HMS core service can't run here): no HMS SDK version is installed (0); dp2Px converts with the display density.
 */
public final class Utils {
    private Utils() {
    }

    public static int getSDKVersionCode(Context context) {
        return 0;
    }

    public static int dp2Px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
