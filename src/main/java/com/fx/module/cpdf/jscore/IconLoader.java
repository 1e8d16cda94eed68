/*
 * Runs in the background as the first step of a row icon load, started by PinListAdapter.getView:
 * it decodes the drawable from the density-adjusted content text, then hands the result, possibly
 * null, to IconApplier on the main thread.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.BitmapDrawable;

import com.fx.uicontrol.button.UISpotImageView;

import app.module.AppController;

class IconLoader implements Runnable {
    final PinListAdapter adapter;
    final String text;
    final PluginPanelItem item;
    final UISpotImageView icon;

    IconLoader(PinListAdapter pinListAdapter, String str, PluginPanelItem pluginPanelItem, UISpotImageView uISpotImageView) {
        this.adapter = pinListAdapter;
        this.text = str;
        this.item = pluginPanelItem;
        this.icon = uISpotImageView;
    }

    @Override
    public void run() {
        final BitmapDrawable bitmap = JSC_Util.loadIconDrawable( this.text);
        // View updates have to happen on the main thread, so the result is posted there rather
        // than applied here.
        AppController.getInstance().getToolbar().runOnMain(new IconApplier(this, bitmap));
    }
}
