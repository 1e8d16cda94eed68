package com.zaltero.uiextensions;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Gets the key presses of the reader's activity before the reader handles them; registered with
 * {@link UIExtensionsManager#registerInteractionListener}.
 */
public interface IInteractionEventListener {
    /** True when the listener has handled the key. */
    boolean onKeyDown(Activity act, int keyCode, KeyEvent event);
}
