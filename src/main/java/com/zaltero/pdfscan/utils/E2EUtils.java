package com.zaltero.pdfscan.utils;

import android.os.Build;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Edge-to-edge helper that pads a view by the system bar and display cutout insets.
 */
public final class E2EUtils {

    private E2EUtils() {
    }

    /**
     * Apply edge-to-edge self-padding to {@code target}. No-op when {@code target} is null or
     * the device runs below API level 36.
     */
    public static void apply(View target) {
        if (target == null) return;
        // Below API level 36 no listener is installed, so the view keeps whatever padding it
        // already has.
        if (Build.VERSION.SDK_INT < 36) return;

        ViewCompat.setOnApplyWindowInsetsListener(target, (view, insets) -> {
            Insets bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returning CONSUMED stops these insets from reaching child views, so they are padded
            // only once, here.
            return WindowInsetsCompat.CONSUMED;
        });
    }
}
