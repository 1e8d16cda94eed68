/*
 * Manages a top bar of text-to-speech mode tabs and a sheet menu listing the same modes.
 * setCenterItems builds one tab per item type into an ordered map, then initCenterItem adds a
 * title item on phones that opens the sheet menu, and it wires the sheet's clicks on every device.
 * Tab clicks and sheet clicks both go through selectItemByType, which moves the selection, keeps
 * the title text and the sheet's mark in step and notifies the tab listener. refreshSheetItems
 * creates the sheet menu on first use and rebuilds its entries from the map, so it must run before
 * anything that needs the menu.
 */
package com.zaltero.uiextensions.modules.tts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.ISheetMenu;
import com.zaltero.uiextensions.controls.dialog.sheetmenu.SheetItemBean;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.TextTabItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.TopBarImpl;
import com.zaltero.uiextensions.pdfreader.MainCenterItemBean;
import com.zaltero.uiextensions.pdfreader.tab.ITabSelectedListener;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.microsoft.intune.mam.client.widget.MAMTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TtsTopBarController {
    /**
     * SheetItemBean entries for the sheet menu; each refreshSheetItems call replaces the list with
     * a new one.
     */
    List sheetItems = new ArrayList();
    /**
     * Created lazily by refreshSheetItems and null until that first runs.
     */
    ISheetMenu sheetMenu;
    TTSModule ttsModule;
    /**
     * Tab items keyed by their integer type tag; insertion order is kept, so sheet entries follow
     * the order of the list given to setCenterItems.
     */
    private final Map itemMap;
    private final TopBarImpl topBar;
    private Context context;
    final UIExtensionsManager uiManager;
    private TextView titleView;
    /**
     * Currently selected tab or null; it is compared by reference to skip reselecting the same
     * item.
     */
    private IBaseItem selectedItem;
    private ITabSelectedListener tabSelectedListener;

    /**
     * Title item that exists only on phones and stays null on tablets.
     */
    private IBaseItem centerItem;

    public TtsTopBarController(Context context, TTSModule ttsModule, UIExtensionsManager uiManager, TopBarImpl topBar) {
        this.context = context;
        this.ttsModule = ttsModule;
        this.uiManager = uiManager;
        this.topBar = topBar;
        itemMap = new LinkedHashMap<>();
    }

    /**
     * Must run after itemMap is filled, because refreshSheetItems builds the sheet from the map.
     */
    private void initCenterItem() {
        // Tablets get no title item, but the sheet menu is still built and wired below.
        if (!AppDisplay.isPad()) {
            titleView = new MAMTextView(context);
            if (selectedItem != null)
                titleView.setText(selectedItem.getText());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppResource.getDimensionPixelSize(context, R.dimen.ux_text_size_body_15dp));
            titleView.setTextColor(ThemeUtil.getTtsTopBarTextColorStateList(context));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppResource.getDrawable(context, R.drawable.top_pop_up_down), null);
            TextViewCompat.setCompoundDrawableTintList(titleView, ThemeUtil.getTtsTopBarTextColorStateList(context));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);
            titleView.setGravity(Gravity.CENTER);
            titleView.setBackground(AppResource.getDrawable(context, R.drawable.toolbar_center_layout_bg));
            titleView.getBackground().setColorFilter(new PorterDuffColorFilter(ThemeConfig.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN));
            titleView.setPadding(AppDisplay.dp2px(12), AppDisplay.dp2px(5), AppDisplay.dp2px(4), AppDisplay.dp2px(5));

            centerItem = new BaseItemImpl(context, titleView);
            // Tag 10000 keeps the title item apart from the tab type tags 18, 19 and 20.
            centerItem.setTag(10000);
            centerItem.setRootContentDescription(titleView.getText().toString());
            centerItem.setItemLayoutListener(new IBaseItem.OnItemLayoutListener() {
                @Override
                public void onItemLayout(int left, int top, int right, int bottom) {
                    // When the title moves while the menu is open, the menu is re-anchored to the
                    // title's new bounds.
                    if (sheetMenu != null && sheetMenu.isShowing()) {
                        Rect anchorRect = new Rect();
                        centerItem.getContentView().getGlobalVisibleRect(anchorRect);
                        sheetMenu.update(uiManager.getRootView(), anchorRect, 2);
                    }
                }
            });

            centerItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
                @Override
                public void onClick(IBaseItem item, View view) {
                    // With no document open, the click shows nothing.
                    if (uiManager.getPDFViewCtrl().getDoc() == null) {
                        return;
                    }

                    // Rebuilding first makes the menu reflect the current map and AI visibility.
                    refreshSheetItems();

                    Rect anchorRect = new Rect();
                    centerItem.getContentView().getGlobalVisibleRect(anchorRect);
                    sheetMenu.show(uiManager.getRootView(),
                            anchorRect,
                            2, 0);
                }
            });
            centerItem.setSelected(true);

            topBar.addView(centerItem, BaseBar.TB_Position.Position_CENTER);

            topBar.setAddTabItemHandler(new TopBarImpl.AddTabItemHandler() {

                @Override
                public void onTabItemAdded() {
                    try {
                        // Widths are recomputed 300 ms after a tab is added; new Handler() throws
                        // on a thread without a Looper, and that failure is caught and only
                        // printed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateTextMaxWidth();
                            }
                        }, 300);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // Ensures sheetMenu exists before its click listener is set on the next line.
        refreshSheetItems();
        sheetMenu.setSheetItemClickListener(new ISheetMenu.OnSheetItemClickListener() {
            @Override
            public void onItemClick(int itemType) {
                // The menu is dismissed before the switch, so the selection change runs with the
                // menu closed.
                if (sheetMenu != null && sheetMenu.isShowing()) {
                    sheetMenu.dismiss();
                }
                selectItemByType(itemType);
            }
        });
    }

    private IBaseItem createItem(int type, int iconResId, String name) {
        BaseItemImpl item = new TextTabItemImpl(context, name);
        // The type is stored as the tag, which the click handler passes to selectItemByType.
        item.setTag(type);
        item.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                selectItemByType(item.getTag());
            }
        });
        return item;
    }

    // Maps the drag toolbar position to the anchor position of the sheet menu
    final int getSheetPosition() {
        // Example: drag toolbar position 1 maps to 1, position 2 maps to 3, and any other value,
        // such as 0, maps to 2.
        int toolBarPosition = uiManager.getMainFrame().getDragToolBar().getToolBarPosition();
        if (toolBarPosition == 1) {
            return 1;
        } else {
            return toolBarPosition == 2 ? 3 : 2;
        }
    }

    /**
     * The first call casts the attached activity to FragmentActivity to create the menu, so the
     * activity must be one.
     */
    final void refreshSheetItems() {
        if (sheetMenu == null) {
            sheetMenu = BaseSheetMenu.create((FragmentActivity) uiManager.getAttachedActivity());
            sheetMenu.setMode(1);
        }

        // The current selection is read before the list is rebuilt, so it survives the rebuild.
        SheetItemBean selected = sheetMenu.getSelectedSheetItem();
        int selectedType = selected != null ? selected.type : -1;

        sheetItems = new ArrayList();
        // Item types: 19 reads the full text, 18 reads from the current page, 20 is the smart podcast
        for (IBaseItem item : (Collection<IBaseItem>) itemMap.values()) {
            SheetItemBean bean = null;
            int type = item.getTag();
            if (type == 19) {
                bean = new SheetItemBean(19, 0, AppResource.getString(context, R.string.tts_read_full_text), true);
                bean.description = AppResource.getString(context, R.string.tts_read_full_text_desp);
                bean.iconResId = 0;
                // With no prior selection (-1), full text is preselected on phones and left
                // unselected on tablets; otherwise it is marked only when its type matches.
                bean.selected = selectedType == -1 ? !AppDisplay.isPad() : selectedType == type;
            } else if (type == 18) {
                bean = new SheetItemBean(18, 0, AppResource.getString(context, R.string.tts_read_from_current_page), true);
                bean.description = AppResource.getString(context, R.string.tts_read_from_current_page_desp);
                bean.iconResId = 0;
                bean.selected = (selectedType == type);
            } else if (type == 20) {
                // The podcast entry is left out of the sheet while AI is not visible, although its
                // tab stays in the map.
                if (!ttsModule.isAIVisible()) {
                    continue;
                }
                bean = new SheetItemBean(20, 0, AppResource.getString(context, R.string.tts_smart_podcast), true);
                bean.description = AppResource.getString(context, R.string.tts_smart_podcast_desc);
                bean.iconResId = 1;
                bean.selected = (selectedType == type);
            }
            sheetItems.add(bean);
        }

        ((BaseSheetMenu) sheetMenu).clearSelection();
        // The menu's selection was cleared just before, so only the selected flags of the new
        // beans decide what is marked.
        sheetMenu.setCustomSheetItem(sheetItems);
    }


    /**
     * Shared path for tab clicks, sheet clicks and performClick calls.
     */
    private void selectItemByType(int type) {
        // Types absent from the map are ignored.
        IBaseItem item = (IBaseItem) itemMap.get(type);
        if (item == null)
            return;

        (new Runnable() {
            // The runnable runs at once on the calling thread, so the whole switch happens
            // synchronously.
            public void run() {
                // Reselecting the current item changes nothing and fires no listener.
                if (selectedItem != item) {
                    // The old tab is deselected and reported with its own tag before the new one
                    // is selected.
                    if (selectedItem != null) {
                        selectedItem.setSelected(false);
                        if (tabSelectedListener != null) {
                            tabSelectedListener.onTabUnselected(selectedItem.getTag());
                        }
                    }

                    item.setSelected(true);
                    selectedItem = item;

                    // On phones the new tab is unpinned, and the sheet's mark is moved to it only
                    // when the menu already marks an entry of another type.
                    if (!AppDisplay.isPad()) {
                        if (item instanceof TextTabItemImpl) {
                            ((TextTabItemImpl) item).setPinned(false);
                        }

                        if (sheetMenu != null) {
                            SheetItemBean selectBean = sheetMenu.getSelectedSheetItem();
                            if (selectBean != null && selectBean.type != item.getTag()) {
                                sheetMenu.setSheetItemSelected(item.getTag(), true);
                            }
                        }
                    }

                    // titleView exists only on phones, so tablets skip the title and description
                    // update.
                    if (titleView != null) {
                        titleView.setText(item.getText());
                        centerItem.setRootContentDescription(item.getText());
                    }

                    if (tabSelectedListener != null) {
                        tabSelectedListener.onTabSelected(item.getTag());
                    }
                }

            }
        }).run();
    }

    public boolean setCenterItems(List list) {
        // Rebuilding from scratch drops every tab from the previous call.
        itemMap.clear();
        // This first pass rewrites the caller's beans in place: types 18, 19 and 20 get names from
        // string resources and a zero icon, and other types keep their values.
        for (MainCenterItemBean item : (List<MainCenterItemBean>) list) {
            // Set the display name and clear the icon of each TTS item before the tab items are created
            int type = item.type;
            if (type == 18) {
                item.name =AppResource.getString(context, R.string.tts_read_from_current_page);
                item.iconId = 0;
            } else if (type == 19) {
                item.name = AppResource.getString(context, R.string.tts_read_full_text);
                item.iconId = 0;
            } else if (type == 20) {
                item.name = AppResource.getString(context, R.string.tts_smart_podcast);
                item.iconId = 0;
            }
        }

        // A duplicate type replaces the earlier tab in the map but keeps the position of its first
        // occurrence.
        for (MainCenterItemBean item : (List<MainCenterItemBean>) list) {
            int type = item.type;
            IBaseItem tabItem = createItem(type, item.iconId, item.name);
            itemMap.put(type, tabItem);
        }

        initCenterItem();
        // Returns true in every case.
        return true;
    }

    public void selectByType(int type) {
        // An unknown type gives null, which clears the current selection.
        setSelectedItem((IBaseItem) itemMap.get(type));
    }

    public void setSelectedItem(IBaseItem item) {
        if (selectedItem != item) {
            // Clearing deselects the old tab without notifying the tab listener; when both values
            // are null, the outer check skips this step.
            if (item == null) {
                selectedItem.setSelected(false);
                selectedItem = null;
            } else {
                // performClick routes tabs made by createItem to selectItemByType, so listeners
                // fire as they do for a user tap.
                item.performClick();
            }
        }
    }

    public void setOnSheetDismissListener(ISheetMenu.OnSheetDismissListener listener) {
        // Before refreshSheetItems has created the menu, the listener is dropped.
        if (this.sheetMenu != null) {
            this.sheetMenu.setOnSheetDismissListener(listener);
        }
    }

    public void resetSelection() {
        for (SheetItemBean bean : (List<SheetItemBean>) sheetItems) {
            bean.selected = false;
        }

        if (sheetMenu != null) {
            ((BaseSheetMenu) sheetMenu).clearSelection();
        }

        // selectedItem is forgotten without calling setSelected(false) or the listener, so the
        // next selection of any tab, even the same one, runs in full.
        selectedItem = null;
    }

    public void setTabSelectedListener(ITabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void showSheetWhenVisible(final IBaseItem item) {
        // The item is polled on a background thread, which then hands off to the UI thread to show
        // the menu.
        AppThreadManager.getInstance().startThread(new ItemVisibilityWaiter(this,item));
    }

    public void updateTextMaxWidth() {
        // Example: a 1080 px screen, left width 200, right width 300 and 12 dp as 36 px give 1080
        // - 2 * 300 - 36 = 444 px, reserving the wider side's width on both sides of the center.
        int maxWidth = AppDisplay.getScreenWidth() - Math.max(topBar.getLeftWidth(), topBar.getRightWidth()) * 2 - AppDisplay.dp2px(12);

        for (int i = 0; i < uiManager.getMainFrame().getCenterItems().size(); ++i) {
            if (topBar.getCenterLayout().getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) topBar.getCenterLayout().getChildAt(0);
                if (layout.getChildAt(0) instanceof TextView) {
                    ((TextView) layout.getChildAt(0)).setMaxWidth(maxWidth);
                }
            }
        }
    }

}
