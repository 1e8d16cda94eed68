package com.sohu.android.plugin.widget;

/**
 * The answer a dialog made by a {@link DialogFactory} gives: ok() for the positive button, cancel()
 * for the negative one.
 */
public interface DialogResult {
    void ok();

    void cancel();
}
