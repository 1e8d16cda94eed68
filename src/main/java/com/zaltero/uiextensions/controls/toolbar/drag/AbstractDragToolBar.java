package com.zaltero.uiextensions.controls.toolbar.drag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.IToolBar;
import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.ToolsManager;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseBarImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolItemProviderBase;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem;
import com.zaltero.uiextensions.controls.toolbar.tabmenu.TabMenuDialog;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of a tab's toolbar in the reader's drag tool bar: a bar (horizontal at layout position
 * 0, vertical at 1) holding the tab's tool items in its center, and the built-in items each tab
 * turns on: at the start a close button, a title and a divider; at the end undo, redo, an edit and
 * a sort button; and the tab menu item, whose click each tab sets, at the position the tab gives.
 */
public abstract class AbstractDragToolBar extends BaseBarImpl implements IToolBar {
    protected Context context;
    protected UIExtensionsManager uiExtensionsManager;
    protected UIDragToolBar dragToolBar;
    protected boolean enabled = true;
    /** The toolbar type that {@link #getToolbarType()} reports unless a tab overrides it. */
    protected int barType;
    /** The tab's tool items (ToolItemBean), in the order shown. */
    protected List<ToolItemBean> toolItems = new ArrayList<>();

    protected IBaseItem tabMenuItem;
    protected IBaseItem undoItem;
    protected IBaseItem redoItem;
    protected IBaseItem closeItem;
    protected IBaseItem titleItem;
    protected IBaseItem dividerItem;
    protected IBaseItem editItem;
    protected IBaseItem sortItem;
    /** The bars a tab lays over and under its items, when it has such (null: none). */
    protected BaseBar topBar;
    protected BaseBar bottomBar;
    /** A view that hears the add-tools item's clicks, when one is set. */
    protected View addToolsView;

    /** The room one item takes along the bar. */
    private static final int ITEM_SIZE_DP = 48;

    private final boolean needCustomBuiltinItems;
    private TB_Position tabMenuItemPosition = TB_Position.Position_RB;
    private boolean showMainItems = true;
    private boolean showUndoItem;
    private boolean showRedoItem;
    private boolean showTabMenuItem;
    private boolean showPadItems;
    private boolean showCloseButton;
    private boolean showTitle;
    private boolean showDivider;
    private boolean showEditButton;
    private boolean showSortButton;
    private TabMenuDialog sortDialog;

    public AbstractDragToolBar(Context context, int position, boolean needCustomBuiltinItems,
                               UIExtensionsManager uiExtensionsManager, UIDragToolBar dragToolBar) {
        this(context, position, 0, 0, needCustomBuiltinItems, uiExtensionsManager, dragToolBar);
    }

    /**
     * position 0 lays the bar out horizontally (docked at the top), 1 vertically (at a side); the
     * paddings, when not 0, are the bar's start and end margins. With needCustomBuiltinItems the
     * tab makes its own built-in items and the base makes none.
     */
    public AbstractDragToolBar(Context context, int position, int leftPadding, int rightPadding, boolean needCustomBuiltinItems,
                               UIExtensionsManager uiExtensionsManager, UIDragToolBar dragToolBar) {
        super(context, position);
        setCenterScrollable();
        this.uiExtensionsManager = uiExtensionsManager;
        this.needCustomBuiltinItems = needCustomBuiltinItems;
        if (leftPadding != 0) {
            setStartMargin(leftPadding);
        }
        if (rightPadding != 0) {
            setEndMargin(rightPadding);
        }
        init(context, position, dragToolBar);
    }

    void init(Context context, int position, UIDragToolBar toolBar) {
        this.context = context;
        this.dragToolBar = toolBar;
        if (!needCustomBuiltinItems) {
            initBuiltinItems();
        }
    }

    private void initBuiltinItems() {
        undoItem = new BaseItemImpl(context, R.drawable.tool_undo_normal);
        undoItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
                if (documentManager.canUndo()) {
                    documentManager.undo();
                }
                refreshUndoRedo();
            }
        });
        redoItem = new BaseItemImpl(context, R.drawable.tool_redo_normal);
        redoItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
                if (documentManager.canRedo()) {
                    documentManager.redo();
                }
                refreshUndoRedo();
            }
        });
        tabMenuItem = new BaseItemImpl(context, R.drawable.ic_bar_item_more);

        closeItem = new BaseItemImpl(context, R.drawable.ic_close);
        closeItem.setRootContentDescription(AppResource.getString(context, R.string.fx_string_close));
        closeItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                uiExtensionsManager.getMainFrame().hideToolbars();
            }
        });
        titleItem = new BaseItemImpl(context, AppResource.getString(context, R.string.add_tools_title));
        titleItem.setTextColor(ThemeUtil.getToolbarTextColor(context));

        View divider = new View(context);
        divider.setBackgroundColor(AppResource.getColor(context, R.color.p1));
        divider.setLayoutParams(new ViewGroup.LayoutParams(AppDisplay.dp2px(1), AppDisplay.dp2px(24)));
        dividerItem = new BaseItemImpl(context, divider);

        // The edit button opens the tab's own tool list, as its menu item does.
        editItem = new BaseItemImpl(context, AppResource.getString(context, R.string.fx_string_edit));
        editItem.setTextColor(ThemeUtil.getToolbarTextColor(context));
        editItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                tabMenuItem.performClick();
            }
        });
        sortItem = new BaseItemImpl(context, R.drawable.tool_sort_normal);
        sortItem.setRootContentDescription(AppResource.getString(context, R.string.fm_menu_sort));
        sortItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                if (sortDialog == null) {
                    sortDialog = new TabMenuDialog(uiExtensionsManager.getAttachedActivity(), uiExtensionsManager, ToolbarItemConfig.ITEM_HOME_TAB);
                }
                sortDialog.setTools(toolItems);
                sortDialog.showDialog();
            }
        });
        updateThemeColor();
    }

    /**
     * Builds the tab's items: the given tool items (ToolItemBean), or when there are none the tool
     * types that {@link #filterToolItems} picks, each made by its tool's provider.
     */
    public void initItems(List items) {
        if (items == null || items.isEmpty()) {
            items = createToolItems(filterToolItems(uiExtensionsManager.getToolsManager()));
        }
        setToolItems(items);
    }

    private List<ToolItemBean> createToolItems(List types) {
        List<ToolItemBean> beans = new ArrayList<>();
        if (types == null) {
            return beans;
        }
        ToolsManager toolsManager = uiExtensionsManager.getToolsManager();
        for (Object o : types) {
            int type = (Integer) o;
            IToolItemProvider provider = toolsManager.getItemProvider(type);
            if (provider == null) continue;
            ToolItemBean bean = new ToolItemBean();
            bean.type = type;
            if (provider instanceof ToolItemProviderBase) {
                bean.name = ((ToolItemProviderBase) provider).getPrefKey(0);
            } else if (toolsManager.getItemNameRes(type) != 0) {
                bean.name = AppResource.getString(context, toolsManager.getItemNameRes(type));
            }
            bean.property = provider.getToolProperty(type, 1);
            final ToolbarLayoutItem layoutItem = provider.createToolItem(type, true);
            layoutItem.setTag(type);
            final IToolItemProvider itemProvider = provider;
            final ToolItemBean itemBean = bean;
            // a tap turns the tool on or off, then tells the tool's provider
            layoutItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
                @Override
                public void onClick(IBaseItem item, View view) {
                    layoutItem.setSelected(!layoutItem.isSelected());
                    itemProvider.onToolItemClicked(itemBean);
                }
            });
            if (bean.property != null) {
                layoutItem.setColor(bean.property.color);
            }
            bean.toolItem = layoutItem;
            beans.add(bean);
        }
        return beans;
    }

    /** The tool types this tab lists by default: the ones the tools manager gives its type. */
    public List filterToolItems(ToolsManager toolsManager) {
        return toolsManager.getToolTypes(getToolbarType());
    }

    @Override
    public List getToolItems() {
        return toolItems;
    }

    @Override
    public void setToolItems(List items) {
        toolItems = items == null ? new ArrayList<ToolItemBean>() : (List<ToolItemBean>) items;
        layoutToolbar();
        setEnabled(enabled);
    }

    /**
     * Puts the shown items into the bar again, in their order. A horizontal bar shows every tool
     * item in its scrolling center row; pads show every tool item; a vertical bar on a phone shows
     * the tools that fit beside its built-in items (the rest stay in the tab's tool list).
     */
    protected void layoutToolbar() {
        mLT_Items.clear();
        mCenter_Items.clear();
        mRB_Items.clear();
        addIfShown(mLT_Items, closeItem, showCloseButton);
        addIfShown(mLT_Items, titleItem, showTitle);
        addIfShown(mLT_Items, dividerItem, showDivider);
        addIfShown(mRB_Items, undoItem, showUndoItem);
        addIfShown(mRB_Items, redoItem, showRedoItem);
        addIfShown(mRB_Items, editItem, showEditButton);
        addIfShown(mRB_Items, sortItem, showSortButton);
        if (tabMenuItem != null && showTabMenuItem) {
            if (tabMenuItemPosition == TB_Position.Position_LT) {
                mLT_Items.add(tabMenuItem);
            } else if (tabMenuItemPosition == TB_Position.Position_CENTER) {
                mCenter_Items.add(tabMenuItem);
            } else {
                mRB_Items.add(tabMenuItem);
            }
        }
        if (showMainItems) {
            int maxItems = Integer.MAX_VALUE;
            if (!showPadItems && mOrientation != 0) {
                int length = AppDisplay.getActivityHeight();
                if (length > 0) {
                    int slots = length / AppDisplay.dp2px(ITEM_SIZE_DP) - mLT_Items.size() - mCenter_Items.size() - mRB_Items.size();
                    maxItems = Math.max(slots, 1);
                }
            }
            int index = 0;
            for (ToolItemBean bean : toolItems) {
                if (bean == null || bean.toolItem == null) continue;
                if (index >= maxItems) break;
                mCenter_Items.add(index++, bean.toolItem);
            }
        }
        initOrientation(mOrientation, mWidth, mHeight);
        refreshUndoRedo();
    }

    private static void addIfShown(List<IBaseItem> group, IBaseItem item, boolean shown) {
        if (item != null && shown) {
            group.add(item);
        }
    }

    private void refreshUndoRedo() {
        DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
        if (documentManager == null) return;
        if (undoItem != null) {
            undoItem.setEnable(enabled && documentManager.canUndo());
        }
        if (redoItem != null) {
            redoItem.setEnable(enabled && documentManager.canRedo());
        }
    }

    /** Where the tab menu item stands in the bar. */
    public void setTabMenuItemPosition(TB_Position position) {
        tabMenuItemPosition = position;
        layoutToolbar();
    }

    public void setShowMainItems(boolean show) {
        showMainItems = show;
        layoutToolbar();
    }

    public void setShowUndoItem(boolean show) {
        showUndoItem = show;
        layoutToolbar();
    }

    public void setShowRedoItem(boolean show) {
        showRedoItem = show;
        layoutToolbar();
    }

    public void setShowTabMenuItem(boolean show) {
        showTabMenuItem = show;
        layoutToolbar();
    }

    public void setShowPadItems(boolean show) {
        showPadItems = show;
        layoutToolbar();
    }

    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
        layoutToolbar();
    }

    public void setShowTitle(boolean show) {
        showTitle = show;
        layoutToolbar();
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
        layoutToolbar();
    }

    public void setShowEditButton(boolean show) {
        showEditButton = show;
        layoutToolbar();
    }

    public void setShowSortButton(boolean show) {
        showSortButton = show;
        layoutToolbar();
    }

    /** Enables the tab's default-style tool items; custom-style items keep their state. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (ToolItemBean bean : toolItems) {
            if (bean.itemStyle == ToolItemBean.DEFAULT_STYLE && bean.toolItem != null) {
                bean.toolItem.setEnable(enabled);
            }
        }
        refreshUndoRedo();
    }

    public int getToolbarType() {
        return barType;
    }

    /** Takes the theme's context and puts its colors on the items again. */
    public void onThemeColorChanged() {
        context = ThemeConfig.getContext();
        updateThemeColor();
    }

    protected void updateThemeColor() {
        IBaseItem[] icons = new IBaseItem[]{undoItem, redoItem, tabMenuItem, closeItem, sortItem};
        for (IBaseItem item : icons) {
            if (item != null) {
                item.setImageTintList(ThemeUtil.getPrimaryIconColor(context));
            }
        }
        if (titleItem != null) {
            titleItem.setTextColor(ThemeUtil.getToolbarTextColor(context));
        }
        if (editItem != null) {
            editItem.setTextColor(ThemeUtil.getToolbarTextColor(context));
        }
        for (ToolItemBean bean : toolItems) {
            if (bean.toolItem != null) {
                bean.toolItem.updateThemeColor();
            }
        }
    }
}
