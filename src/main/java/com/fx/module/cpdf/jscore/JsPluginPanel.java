/*
 * Runs a side panel that lists JavaScript plugin items and shows one item's HTML content in place
 * of that list. addItem registers the panel with the panel host when the first item arrives.
 * initItemView then builds each item's content view, hidden, and lazyLoadHtmlView fills it with
 * the tool handler's HTML view when the document or the stored focus records call for it. Bringing
 * an item to the front hides the list and sends a "panelActivate" event through the tool handler,
 * and going back to the list sends "panelDeactive". panelHost is set only once
 * onPdfListenersRegistered fires, so addItem, clearItems and rebuildLayout need that to have
 * happened first.
 */
package com.fx.module.cpdf.jscore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.panel.PanelHost;
import com.zaltero.uiextensions.controls.panel.PanelSpec;
import com.fx.app.old.DM_Event;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.ActivityListener;
import com.fx.data.ResultHandlerBase;
import com.fx.module.cpdf.CpdfNative;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.log.AppLog;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import java.util.ArrayList;

public class JsPluginPanel implements PanelSpec {
    /**
     * Id under which the panel is added to and looked up in the panel host; type copies it when an
     * instance is created, so a later change here does not change getPanelType.
     */
    public static int panelId = 100;
    ItemListView listView;

    int type = panelId;
    String title = "";
    int icon;
    /**
     * active is only a flag set through setActive and read by onActivated; activated is the state
     * reported to the app through dispatchPanelSpecChanged whenever it changes.
     */
    boolean active = false, activated;
    /**
     * addItem, findItemByName and clearItems lock on this list, while the other lookups read it
     * without the lock.
     */
    ArrayList<PluginPanelItem> items = new ArrayList<PluginPanelItem>();
    Context context = AppController.getInstance().getContext();
    JSC_ToolHandler toolHandler;
    PanelHost panelHost;
    RelativeLayout contentLayout;
    UIBaseBar topBar;

    /**
     * contentLayout must exist before initListView, which adds the list view into it; panelHost
     * stays null until the registered callback runs.
     */
    JsPluginPanel(JSC_ToolHandler handler) {
        toolHandler = handler;
        title = FmResource.getString("js_plugin_panel_title", R.string.js_plugin_panel_title);
        icon = R.drawable.cpdf_panel_icon;
        activated = false;
        contentLayout = new MAMRelativeLayout(AppController.getInstance().getContext());
        contentLayout.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));
        initListView();

        registerListener();
        AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter() {
            @Override
            public void onPdfListenersRegistered() {
                panelHost = AppController.getInstance().getReader().getUiManager().getPanelManager().getPanelHost();
            }
        });
    }

    /**
     * A null tags list becomes an empty one, so later tag scans see no tags. Names are not checked
     * for duplicates, so the same plugin can be added twice.
     */
    PluginPanelItem addItem(String pluginName, int type, String title, String url, String content, BitmapDrawable icon, ArrayList<String> tags, int position) {
        synchronized (items) {
            PluginPanelItem item = new PluginPanelItem();
            item.pluginName = pluginName;
            item.type = type;
            item.title = title;
            item.url = url;
            item.content = content;
            item.icon = icon;
            item.items = tags == null ? new ArrayList<String>() : tags;
            item.position = position;

            items.add(item);


            // True for the first item and again after clearItems removed the spec, so the panel
            // joins the host in slot 4 only then.
            if (panelHost.getSpec(panelId) == null) {
                listView.setVisibility(View.VISIBLE);

                panelHost.addSpec(4, this);
                // If the panel was flagged active before it was hosted, it also reports the
                // activated state once it joins.
                if (isActive()) {
                    setActivatedState(true);
                }

            }

            // The adapter reads from items, so the rows only show the new entry after this
            // refresh.
            PinListAdapter adapter = (PinListAdapter) listView.getAdapter();
            adapter.notifyDataSetChanged();

            return item;
        }

    }

    /**
     * Returns from an item's content to the list and tells the plugin, through the item's type,
     * that its panel view is no longer in front.
     */
    void showItem(PluginPanelItem item) {
        listView.setVisibility(View.VISIBLE);
        if (item.panelView != null) {
            item.panelView.setVisibility(View.INVISIBLE);
        }

        sendDeactivateEvent(item.type);
    }

    /**
     * Returns the first item whose content view is shown, or null when only the list is in front.
     */
    PluginPanelItem findVisibleItem() {
        for (int i = 0; i < items.size(); ++i) {
            PluginPanelItem item = items.get(i);
            if (item.panelView != null && item.panelView.getVisibility() == View.VISIBLE) {
                return item;
            }
        }
        return null;
    }

    int itemCount() {
        return items.size();
    }

    PluginPanelItem getItem(int index) {
        // An index at or past the end gives null instead of throwing.
        if (index >= items.size())
            return null;

        return items.get(index);
    }

    PluginPanelItem findItemByName(String pluginName) {
        synchronized (items) {
            for (int i = 0; i < items.size(); ++i) {
                if (CommonUtil.isEqual(items.get(i).pluginName, pluginName)) {
                    return items.get(i);
                }
            }

            return null;
        }
    }

    /**
     * The tag is matched against the item's type, and the first match wins.
     */
    PluginPanelItem findItemByTag(int tag) {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).type == tag) {
                return items.get(i);
            }
        }

        return null;
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public ColorStateList getIconTint() {
        return null;
    }

    @Override
    public int getPanelType() {
        return type;
    }

    @Override
    public View getTopToolbar() {
        // Built once on first request and reused, so later title or theme changes do not reach an
        // existing bar.
        if (topBar == null) {
            topBar = new UIBaseBar(AppController.getInstance().getContext());
            topBar.setTitle(FmResource.getString(R.string.js_plugin_panel_title));
            topBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
            ToolbarItem closeitem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.nui_close));
            closeitem.getTextView().setThemeTextColorAttr(R.attr.theme_color_primary_text);
            closeitem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
            topBar.insertItem(closeitem, IUIBaseBar.ItemPosition.Position_LT);
            closeitem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                @Override
                public void onItemClick(IUIBaseBarItem item, View view) {
                    AppController.getInstance().getReader().getUiManager().getPanelManager().hidePanel();
                }
            });
        }

        return topBar.getContentView();
    }

    /**
     * Creates a fresh list view with its own adapter at child index 0, so item content views added
     * later are drawn above it. It then reapplies theme colors to any item views that already
     * exist. On the first call from the constructor, items is still empty and the loop does
     * nothing.
     */
    void initListView() {
        listView = new ItemListView(context, this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.addView(listView, 0, params);

        for (int i = 0; i < items.size(); ++i) {
            PluginPanelItem item = items.get(i);
            if (item.panelView == null) {
                continue;
            }

            View contentBar = item.panelView.findViewById(R.id.js_plugin_panel_content_bar);
            ImageView iconView = (ImageView) item.panelView.findViewById(R.id.js_plugin_panel_content_icon);
            TextView titleView = (TextView) item.panelView.findViewById(R.id.js_plugin_panel_content_title);

            contentBar.setBackgroundColor(FmResource.getColor("", R.color.ui_color_toolbar));
            iconView.setImageResource(R.drawable._70000_rd_back_normal);
            titleView.setTextColor(FmResource.getColor("", R.color.ui_color_text));

            if (item.htmlView != null) {
                item.htmlView.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));
            }
        }
    }

    boolean isActive() {
        return active;
    }

    /**
     * Does nothing once the item has an HTML view or while its size is 0. Otherwise size is the
     * tag passed to getHtmlViewByTag; for example, size 7 fetches the handler's view tagged 7.
     */
    void lazyLoadHtmlView(PluginPanelItem pluginItem) {
        AppLog.debug("HTML", "--- ### load html view - lazyLoadHtmlView 111 ### --- " + pluginItem.title);

        if (pluginItem.htmlView == null && pluginItem.size > 0) {
            JSC_HtmlView htmlView = toolHandler.getHtmlViewByTag(pluginItem.size);
            if (htmlView != null) {
                AppLog.debug("HTML", "--- ### load html view - lazyLoadHtmlView loadUrl 111 ### --- " + pluginItem.pluginName);
                // The base URL is loaded only if the view has not loaded a page yet, so a view
                // shared with an earlier load keeps its current page.
                if (CommonUtil.isEmpty(htmlView.getUrl())) {
                    WebUtils.loadUrl(htmlView, htmlView.baseUrl, false);

                    AppLog.warn("HTML", "--- ### load html view - lazyLoadHtmlView loadUrl 222 ### --- " + pluginItem.pluginName);
                }

                pluginItem.setHtmlView(htmlView);
                if (pluginItem.panelView != null) {
                    LinearLayout panelViewFrame = (LinearLayout) pluginItem.panelView.findViewById(R.id.js_plugin_panel_content);

                    // An Android view can have only one parent, so the HTML view is detached from
                    // any earlier container before it is added here.
                    if(pluginItem.htmlView.getParent() != null){
                        ViewGroup parent = (ViewGroup)(pluginItem.htmlView.getParent());
                        parent.removeView(pluginItem.htmlView);
                    }
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

                    // Clearing the frame first leaves the HTML view as its only child.
                    panelViewFrame.removeAllViews();
                    panelViewFrame.addView(pluginItem.htmlView, param);
                }

                AppLog.warn("HTML", "--- ### load html view - lazyLoadHtmlView 222 ### --- " + pluginItem.title);
            }
        }
    }

    /**
     * Loads the HTML view only for items tagged "cdrmdoc"; the first match ends the scan.
     */
    void loadForCdrmDoc(PluginPanelItem pluginItem) {
        if (pluginItem.items != null) {
            for (int i = 0; i < pluginItem.items.size(); ++i) {
                if (CommonUtil.isEqual(pluginItem.items.get(i), "cdrmdoc")) {
                    lazyLoadHtmlView(pluginItem);
                    break;
                }
            }
        }
    }

    /**
     * Same as loadForCdrmDoc but for the "cpdfdoc" tag.
     */
    void loadForCpdfDoc(PluginPanelItem pluginItem) {
        if (pluginItem.items != null) {
            for (int i = 0; i < pluginItem.items.size(); ++i) {
                if (CommonUtil.isEqual(pluginItem.items.get(i), "cpdfdoc")) {
                    lazyLoadHtmlView(pluginItem);
                    break;
                }
            }
        }
    }

    /**
     * Waits for the check of the open document's server (checkCloudServer) and drops the request
     * if it fails. Then it shows the item in place of the list and sends the activate event.
     */
    void loadItemAsync(final PluginPanelItem pluginItem) {
        JSC_Util.checkCloudServer(new ResultHandlerBase() {
            public void handleResult(boolean result, Integer value, Void param1, Void param2) {
                if (!result)
                    return;


                // The HTML view is attached before the swap so the item's frame already holds
                // content when it becomes visible.
                lazyLoadHtmlView(pluginItem);
                listView.setVisibility(View.INVISIBLE);
                if (pluginItem.panelView != null) {
                    pluginItem.panelView.setVisibility(View.VISIBLE);
                }

                sendActivateEvent(pluginItem.type);
            }

            @Override
            public void onResult(boolean result, Object value, Object param1, Object param2) {
                // Bridges the untyped callback to handleResult; value must be an Integer or null,
                // or the cast throws.
                handleResult(result, (Integer) value, (Void) param1, (Void) param2);
            }
        });
    }

    void refreshList() {
        if (listView != null && listView.getAdapter() != null)
            ((PinListAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    void loadForDocument(PDFDoc doc) {
        // Only documents for which CpdfNative reports a non-empty id count as cpdf documents;
        // anything else leaves the items untouched.
        if (doc == null || CommonUtil.isEmpty(CpdfNative.getDocId(doc)))
            return;

        for (int i = 0; i < items.size(); ++i) {
            PluginPanelItem pluginItem = items.get(i);
            loadForCpdfDoc(pluginItem);
        }
    }

    @Override
    public void onActivated() {
        // When flagged active, the flag is cleared, and the activated state is dropped after 1000
        // ms on the main thread if no item is loading at that moment.
        if (active) {
            setActive(false);
            // Drops the activated state later unless an item is still loading.
            final Runnable resetTask = new Runnable() {
                @Override
                public void run() {
                    // Checked again when the task runs, because setItemLoading may have marked an
                    // item as loading during the delay.
                    if (activated) {
                        for (int i = 0; i < items.size(); ++i) {
                            if (items.get(i).loaded) {
                                return;
                            }
                        }
                        setActivatedState(false);
                    }
                }
            };
            if (activated) {
                boolean busy = false;
                for (int i = 0; i < items.size(); ++i) {
                    if (items.get(i).loaded) {
                        busy = true;
                        break;
                    }
                }

                if (!busy)
                    AppController.getInstance().getToolbar().runOnMainDelayed(resetTask, 1000);
            }
        }

        // A hidden list means an item's content is in front, so its plugin is told again that its
        // panel is active.
        if (listView.getVisibility() != View.VISIBLE) {
            PluginPanelItem item = findVisibleItem();
            if (item != null) {
                sendActivateEvent(item.type);
            }
        }
    }

    @Override
    public void onDeactivated() {
        // Mirrors onActivated: only an item whose content is in front gets the deactivate event.
        if (listView.getVisibility() != View.VISIBLE) {
            PluginPanelItem item = findVisibleItem();
            if (item != null) {
                sendDeactivateEvent(item.type);
            }
        }
    }

    /**
     * mTag carries the item's type, so the tool handler can route the event to that plugin's
     * panel.
     */
    void sendActivateEvent(int panelType) {
        DM_Event event = new DM_Event();
        event.mType = 101;
        event.mNM = "panelActivate";
        event.mTag = panelType;

        toolHandler.handleJniEvent(event, null, null);
    }

    void sendDeactivateEvent(int panelType) {
        DM_Event event = new DM_Event();
        event.mType = 101;
        event.mNM = "panelDeactive";
        event.mTag = panelType;

        toolHandler.handleJniEvent(event, null, null);
    }

    void registerListener() {
        AppController.getInstance().getEventMgr().addActivityResultListener(
                new ActivityListener.ActivityListenerAdapter() {
                }
        );
    }

    /**
     * Removes every item view from the layout and drops the host spec, so the next addItem
     * registers the panel again. The list is left visible so the empty panel shows the list.
     */
    void clearItems() {
        synchronized (items) {
            for (int i = 0; i < items.size(); ++i) {
                LinearLayout panelView = items.get(i).panelView;
                if (panelView != null) {
                    contentLayout.removeView(panelView);
                }
            }
            items.clear();

            panelHost.removeSpec(this);

            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows every item whose type equals the tag and hides the rest. For example, with items of
     * types 1 and 3, tag 3 shows item 3 and hides the list, while tag 9 hides both and shows the
     * list.
     */
    void showItemByTag(int tag) {
        PluginPanelItem active = null;
        for (int i = 0; i < items.size(); ++i) {
            PluginPanelItem item = items.get(i);
            if (item.type == tag) {
                if (item.panelView != null) {
                    item.panelView.setVisibility(View.VISIBLE);
                }
                active = item;
            } else {
                if (item.panelView != null) {
                    item.panelView.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (active != null) {
            listView.setVisibility(View.INVISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Despite its name, loaded stores this loading flag. The activated state is set straight to
     * the value given, so a false here clears it even if another item is still marked loading.
     */
    void setItemLoading(int tag, boolean loading) {
        for (int i = 0; i < items.size(); ++i) {
            PluginPanelItem item = items.get(i);

            if (item.type == tag) {
                item.loaded = loading;
            }
        }

        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        setActivatedState(loading);
    }

    public void setActivatedState(boolean value) {
        // Only a real change is dispatched, so repeated calls with the same value send no event.
        if (activated != value) {
            activated = value;

            AppController.getInstance().getEventMgr().dispatchPanelSpecChanged(this);
        }
    }

    void setActive(boolean value) {
        active = value;
    }

    /**
     * Works only for an item that exists and has no HTML view yet. size is stored as the tag that
     * lazyLoadHtmlView later uses to find the item's HTML view.
     */
    void initItemView(final int tag, final int size) {
        final PluginPanelItem item = findItemByTag(tag);

        if (item != null && item.htmlView == null) {
            item.size = size;
            item.panelView = (LinearLayout) View.inflate(context, R.layout.old_50400_js_plugin_panel_content, null);

            ImageView iconView = (ImageView) item.panelView.findViewById(R.id.js_plugin_panel_content_icon);
            TextView titleView = (TextView) item.panelView.findViewById(R.id.js_plugin_panel_content_title);
            LinearLayout panelViewFrame = (LinearLayout) item.panelView.findViewById(R.id.js_plugin_panel_content);

            titleView.setText(item.title);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Added after the list view, so it sits above the list and starts hidden until the
            // item is shown.
            contentLayout.addView(item.panelView, params);
            item.panelView.setVisibility(View.INVISIBLE);

            // The icon in the content bar acts as a back control to the list.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showItem(item);
                }
            });

            // check cpdf doc
            PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
            // Three separate triggers can load the HTML view right away: an open cpdf document
            // with the "cpdfdoc" tag, the "cdrmdoc" tag, or a stored focus record for this file
            // owned by this plugin.
            if (doc != null && !CommonUtil.isEmpty(CpdfNative.getDocId(doc))) {
                loadForCpdfDoc(item);
            }

            loadForCdrmDoc(item);

            if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null
                && !CommonUtil.isEmpty(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
                String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                ArrayList<String> paths = new ArrayList<String>();
                ArrayList<String> ownerDockNames = new ArrayList<String>();
                // Fills the two lists in parallel, so the same index pairs a file path with the
                // plugin name that owns it.
                toolHandler.getFocuesedDocFromDb(paths, ownerDockNames);

                for (int i = 0; i < paths.size(); ++i) {
                    if (CommonUtil.isEqual(filePath, paths.get(i))
                            && CommonUtil.isEqual(ownerDockNames.get(i), item.pluginName)) {
                        lazyLoadHtmlView(item);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs only after the open document's server check passes. The item is selected before the
     * panel opens, so the panel never opens on the wrong view.
     */
    void showPanelForTag(final int tag) {
        JSC_Util.checkCloudServer(new ResultHandlerBase() {
            public void handleResult(boolean result, Integer value, Void param1, Void param2) {
                if (!result)
                    return;


                showItemByTag(tag);

                AppController.getInstance().getReader().getUiManager().getPanelManager().showPanel(JsPluginPanel.panelId);
            }

            @Override
            public void onResult(boolean result, Object value, Object param1, Object param2) {
                handleResult(result, (Integer) value, (Void) param1, (Void) param2);
            }
        });
    }

    /**
     * If the panel is already hosted, it is removed and added back in slot 4 so the host picks it
     * up again. The list view is then rebuilt under the new theme and keeps its former visibility.
     */
    void rebuildLayout() {
        if (panelHost.getSpec(JsPluginPanel.panelId) != null) {
            panelHost.removeSpec(this);
            panelHost.addSpec(4, this);
        }
        contentLayout.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));

        int visibility = listView.getVisibility();

        // The old list is removed first so the layout never holds two lists; initListView puts the
        // new one back at index 0, below the item views.
        contentLayout.removeView(listView);

        initListView();

        listView.setVisibility(visibility);
    }

    /**
     * The list of plugin items shown while no item's own content is in front; its rows come from
     * a PinListAdapter over the panel's items.
     */
    static class ItemListView extends ListView {
        /**
         * The adapter is set here, so the list views the panel builds always return a
         * PinListAdapter from getAdapter.
         */
        ItemListView(Context context, JsPluginPanel panel) {
            super(context);
            setAdapter(new PinListAdapter(panel));
        }
    }
}
