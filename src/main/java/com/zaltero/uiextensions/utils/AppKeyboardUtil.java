package com.zaltero.uiextensions.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The soft keyboard: show and hide it, measure it, and tell listeners when it opens or closes.
 * The reader's activity does not resize for the keyboard ("adjust nothing"), so the keyboard's
 * height is what its window frame loses at the bottom of the root view.
 */
public class AppKeyboardUtil {

    public interface IKeyboardListener {
        void onKeyboardOpened(int keyboardHeight);

        void onKeyboardClosed();
    }

    private static final Map<IKeyboardListener, View> sWndListeners = new HashMap<>();
    private static final Map<IKeyboardListener, ViewTreeObserver.OnGlobalLayoutListener> sWndLayoutListeners = new HashMap<>();

    public static void showInputMethodWindow(Context context, View view) {
        if (context == null || view == null)
            return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputMethodWindow(Context context, View view) {
        if (context == null || view == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The height the keyboard covers at the bottom of the root view; 0 when it is closed. */
    public static int getKeyboardHeight(View rootView) {
        if (rootView == null)
            return 0;
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        int bottom = location[1] + rootView.getHeight();
        return Math.max(0, bottom - frame.bottom);
    }

    private static ViewTreeObserver.OnGlobalLayoutListener newLayoutListener(final View rootView, final IKeyboardListener listener) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean opened;

            @Override
            public void onGlobalLayout() {
                int height = getKeyboardHeight(rootView);
                // Less than a fifth of the view is taken for system bars, not a keyboard.
                boolean isOpen = height > rootView.getHeight() / 5;
                if (isOpen && !opened) {
                    opened = true;
                    listener.onKeyboardOpened(height);
                } else if (!isOpen && opened) {
                    opened = false;
                    listener.onKeyboardClosed();
                }
            }
        };
    }

    /** Removes every keyboard listener added over the root view. */
    public static void removeKeyboardListenerForNothingAct(View rootView) {
        for (IKeyboardListener listener : new java.util.ArrayList<>(sWndListeners.keySet())) {
            if (sWndListeners.get(listener) == rootView)
                removeWndKeyboardListenerForNothingAct(listener);
        }
    }

    /**
     * Listens to the keyboard over the root view of the activity's window (its decor view when
     * null); several listeners may share a view.
     */
    public static void addWndKeyboardListenerForNothingAct(Activity activity, View rootView, IKeyboardListener listener) {
        if (activity == null || listener == null)
            return;
        View view = rootView != null ? rootView : activity.getWindow().getDecorView();
        removeWndKeyboardListenerForNothingAct(listener);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = newLayoutListener(view, listener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        sWndListeners.put(listener, view);
        sWndLayoutListeners.put(listener, layoutListener);
    }

    public static void removeWndKeyboardListenerForNothingAct(IKeyboardListener listener) {
        View view = sWndListeners.remove(listener);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = sWndLayoutListeners.remove(listener);
        if (view != null && layoutListener != null)
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
