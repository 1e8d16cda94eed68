/*
 * Binds JsPluginPanel.items to list rows, each showing the item's title, a hotspot state taken
 * from item.loaded, and its icon. Icons are fetched off the main thread through IconLoader and
 * IconApplier and then cached on the item, so a row keeps loading only until one load succeeds.
 * Tapping a row asks the panel to load that item.
 */
package com.fx.module.cpdf.jscore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.button.UISpotImageView;

import app.module.AppController;

class PinListAdapter extends BaseAdapter {
    Context context = AppController.getInstance().getContext();
    JsPluginPanel host;

    protected PinListAdapter(JsPluginPanel host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // The count reads host.items directly, so the panel has to call notifyDataSetChanged after
        // changing that list.
        return this.host.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout root = (LinearLayout) convertView;
        // A recycled row is reused; a new row is inflated only when the list has none to give.
        if (root == null) {
            root = (LinearLayout) View.inflate(this.context, R.layout.old_50400_js_plugin_panel_list_item, null);
        }
        final PluginPanelItem item = (PluginPanelItem) this.host.items.get(position);
        String content = JSC_Util.withAndroidDensity(item.content);
        final UISpotImageView icon = (UISpotImageView) root.findViewById(R.id.js_plugin_list_item_icon);
        ((TextView) root.findViewById(R.id.js_plugin_list_item_text)).setText(item.title);

        icon.setHotspot(item.loaded);
        if (item.icon != null) {
            icon.setImageDrawable(item.icon);
        } else {
            // With no cached icon yet, the load runs in the background; IconApplier later stores
            // the icon on the item and sets it on this row's image view.
            AppController.getInstance().getToolbar().runInBackground(new IconLoader(this, content, item, icon));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PinListAdapter.this.host.loadItemAsync(item);
            }
        });
        return root;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
