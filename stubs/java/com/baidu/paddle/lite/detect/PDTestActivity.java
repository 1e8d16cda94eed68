package com.baidu.paddle.lite.detect;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Paddle Lite border detector (a native engine, which can't run here): no border is
 * found, so the caller keeps the image as it is.
 */
public class PDTestActivity {
    public static Bitmap detectBorder(Context context, Bitmap bitmap, String modelPath) {
        return null;
    }
}
