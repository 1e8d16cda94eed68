package app.share2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import app.module.AppController;

/**
 * Shows and hides the soft keyboard, and tells a listener when the keyboard opens or closes.
 */
public class KeyboardUtil {

    public interface KeyboardListener {
        void onKeyboardClosed();

        void onKeyboardOpened(int keyboardSize);
    }

    public static void showKeyboard(final View view) {
        if (view == null) return;
        view.requestFocus();
        // posted so the view is attached and focused when the input method is asked
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of the app's current activity, whichever view has the focus. */
    public static void hideKeyboard() {
        Activity activity = AppController.getInstance().getActivity();
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        hideKeyboard(view);
    }

    /**
     * Watches the activity's window: when the visible part shrinks by more than a seventh of the
     * screen the keyboard counts as open.
     */
    public static void registerKeyboardListener(Context context, final KeyboardListener listener) {
        if (!(context instanceof Activity) || listener == null) return;
        final View root = ((Activity) context).getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean opened;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screenHeight = root.getRootView().getHeight();
                int keyboardSize = screenHeight - visible.bottom;
                boolean open = keyboardSize > screenHeight / 7;
                if (open == opened) return;
                opened = open;
                if (open) {
                    listener.onKeyboardOpened(keyboardSize);
                } else {
                    listener.onKeyboardClosed();
                }
            }
        });
    }
}
