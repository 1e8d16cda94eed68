package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.module.AppController;

/**
 * Short messages at the bottom of the screen, shown on the main thread from any thread. A duration
 * of 0 or Toast.LENGTH_SHORT is short; 1, Toast.LENGTH_LONG or a time of more than 2 s is long.
 */
public class ToastUtil {
    private static Toast current;

    public ToastUtil() {
    }

    public static void show(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        Context context = AppController.getInstance().getContext();
        if (context != null) {
            show(context.getString(resId), duration);
        }
    }

    /** Takes the shown message off the screen, so a new one shows at once. */
    public static void cancel() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static void show(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(String message, long durationMs) {
        show(message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void show(final String message, final int duration) {
        final Context context = AppController.getInstance().getContext();
        if (context == null || message == null) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                current.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
