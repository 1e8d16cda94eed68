package com.zaltero.uiextensions.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the reader's short messages as toasts; a new message replaces the one still shown.
 */
public class UIToast {
    private static UIToast sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    private UIToast(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UIToast getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UIToast(context);
        }
        return sInstance;
    }

    public void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * duration: Toast.LENGTH_SHORT or LENGTH_LONG, or a time in milliseconds (a long message from
     * 3.5 s on).
     */
    public void show(final CharSequence text, long duration) {
        final int length = duration == Toast.LENGTH_LONG || duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text, length);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text, length);
                }
            });
        }
    }

    private void showNow(CharSequence text, int length) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, text, length);
        mToast.show();
    }
}
