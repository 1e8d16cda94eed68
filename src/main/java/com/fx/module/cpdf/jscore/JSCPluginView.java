/*
 * A BaseDialog for plugin views whose selected index starts at 0.
 */
package com.fx.module.cpdf.jscore;

import android.content.Context;

import dialog.BaseDialog;

public class JSCPluginView extends BaseDialog {
    int selectedIndex;

    JSCPluginView(Context context) {
        super(context);
        this.selectedIndex = 0;
    }
}
