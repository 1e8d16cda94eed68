/*
 * Holds one plugin panel entry: its plugin name, content URL, icon, title, HTML view and the
 * layout that shows it. position starts at -1.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

import java.util.ArrayList;

class PluginPanelItem {
    String pluginName;
    ArrayList<String> items;
    BitmapDrawable icon;
    boolean loaded;
    int position;
    int size;
    String url;
    String content;
    int type;
    String title;
    JSC_HtmlView htmlView;
    LinearLayout panelView;

    PluginPanelItem() {
        this.position = -1;
    }

    void setIcon(BitmapDrawable icon) {
        this.icon = icon;
    }

    void setHtmlView(JSC_HtmlView htmlView) {
        this.htmlView = htmlView;
    }

    /**
     * The title is always stored. If a panel view exists, its title TextView is also updated at
     * once; otherwise only the field changes.
     */
    void setTitle(String title) {
        this.title = title;
        View panelView = this.panelView;
        if (panelView != null) {
            TextView titleTv = (TextView) panelView.findViewById(R.id.js_plugin_panel_content_title);
            titleTv.setText(this.title);
        }
    }
}
