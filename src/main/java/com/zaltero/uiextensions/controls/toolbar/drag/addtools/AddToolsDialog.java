/*
 * Runs a full-screen dialog in which the user builds an ordered grid of added tools, picking them
 * from five grouped lists keyed 0 to 4 (edit, comment, drawing, form, protect). A caller
 * constructs the dialog, passes the current and grouped tools to setToolData, then calls
 * showDialog. Clicking a group row either appends a newly built copy to the added grid or opens a
 * property bar anchored to that row. The grid is resized on show and after each configuration
 * change, and the added grid can be reordered or trimmed by touch. The changed flag, read through
 * isChanged, records whether the added list was edited since the last setToolData.
 */
package com.zaltero.uiextensions.controls.toolbar.drag.addtools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.fx.uicontrol.button.UIBtnImageView;
import com.zaltero.uiextensions.annots.stamp.StampStyles;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.UIToolView;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem;
import com.zaltero.uiextensions.security.standard.PasswordModule;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog that edits the added tools, shows the five pickable tool groups, and tracks whether the
 * user changed anything.
 */
public class AddToolsDialog extends UIMatchDialog {

    /**
     * Number of grid columns in the added-tools grid; the starting value is replaced by
     * computeItemSpacing on every updateLayout.
     */
    private int spanCount = 6;
    /**
     * Cell width in pixels, read once from resources in initAddedTools and used both for column
     * fitting and for the container height.
     */
    private int itemSize;
    private int itemMargin;
    /**
     * Horizontal gap between grid cells, recomputed in computeItemSize and consumed by
     * SpacingItemDecoration.
     */
    private int itemSpacing;
    /**
     * Stays 0 unless the constructing context is an Activity whose status bar is showing; it is
     * subtracted from property bar anchors on Chrome OS.
     */
    private int statusBarHeight = 0;

    /**
     * Created on the first updateLayout and reused afterwards, so later layouts only change its
     * span count.
     */
    private GridLayoutManager gridLayoutManager;

    private View addedToolsContainer;
    private RecyclerView addedToolsRecycler;
    private AddedToolsAdapter addedToolsAdapter;
    private TextView emptyPromptView;

    private NestedScrollView scrollView;

    private RecyclerView editRecycler;
    private RecyclerView commentRecycler;
    private RecyclerView drawingRecycler;
    private RecyclerView formRecycler;
    private RecyclerView protectRecycler;

    private View editContainer;
    private View commentContainer;
    private View drawingContainer;
    private View formContainer;
    private View protectContainer;

    private ToolGroupAdapter editToolsAdapter;
    private ToolGroupAdapter commentToolsAdapter;
    private ToolGroupAdapter drawingToolsAdapter;
    private ToolGroupAdapter formToolsAdapter;
    private ToolGroupAdapter protectToolsAdapter;

    private PropertyBar propertyBar;
    private RecyclerView propertyRecycler;
    /**
     * Recycler and adapter position of the row whose property bar is open, kept so
     * scrollToPropertyBar can find that row again after a configuration change.
     */
    private int propertyPosition;

    private final Context appContext;
    private final UIExtensionsManager uiExtensionsManager;

    /**
     * View ids handed to the edit group adapter, one per row by index; setToolData takes a prefix
     * of this list, so the group may hold at most five tools before get(i) throws
     * IndexOutOfBoundsException.
     */
    private final List<Integer> editIds = new ArrayList<Integer>(
            Arrays.asList(
                    R.id.add_tools_edit_1,
                    R.id.add_tools_edit_2,
                    R.id.add_tools_edit_3,
                    R.id.add_tools_edit_4,
                    R.id.add_tools_edit_5));
    /**
     * Per-row view ids for the comment group, taken by index in setToolData; up to fifteen rows
     * can receive an id.
     */
    private final List<Integer> commentIds = new ArrayList<Integer>(
            Arrays.asList(
                    R.id.add_tools_comment_1,
                    R.id.add_tools_comment_2,
                    R.id.add_tools_comment_3,
                    R.id.add_tools_comment_4,
                    R.id.add_tools_comment_5,
                    R.id.add_tools_comment_6,
                    R.id.add_tools_comment_7,
                    R.id.add_tools_comment_8,
                    R.id.add_tools_comment_9,
                    R.id.add_tools_comment_10,
                    R.id.add_tools_comment_11,
                    R.id.add_tools_comment_12,
                    R.id.add_tools_comment_13,
                    R.id.add_tools_comment_14,
                    R.id.add_tools_comment_15));

    /**
     * Per-row view ids for the drawing group, taken by index; up to ten rows can receive an id.
     */
    private final List<Integer> drawingIds = new ArrayList<Integer>(
            Arrays.asList(
                    R.id.add_tools_drawing_toolbar_1,
                    R.id.add_tools_drawing_toolbar_2,
                    R.id.add_tools_drawing_toolbar_3,
                    R.id.add_tools_drawing_toolbar_4,
                    R.id.add_tools_drawing_toolbar_5,
                    R.id.add_tools_drawing_toolbar_6,
                    R.id.add_tools_drawing_toolbar_7,
                    R.id.add_tools_drawing_toolbar_8,
                    R.id.add_tools_drawing_toolbar_9,
                    R.id.add_tools_drawing_toolbar_10));

    /**
     * Per-row view ids for the form group, taken by index; up to seven rows can receive an id.
     */
    private final List<Integer> formIds = new ArrayList<Integer>(
            Arrays.asList(
                    R.id.add_tools_form_toolbar_1,
                    R.id.add_tools_form_toolbar_2,
                    R.id.add_tools_form_toolbar_3,
                    R.id.add_tools_form_toolbar_4,
                    R.id.add_tools_form_toolbar_5,
                    R.id.add_tools_form_toolbar_6,
                    R.id.add_tools_form_toolbar_7));

    /**
     * Per-row view ids for the protect group, consumed by refreshProtectTools; up to seven rows
     * can receive an id.
     */
    private final List<Integer> protectIds = new ArrayList<Integer>(
            Arrays.asList(
                    R.id.add_tools_protect_toolbar_1,
                    R.id.add_tools_protect_toolbar_2,
                    R.id.add_tools_protect_toolbar_3,
                    R.id.add_tools_protect_toolbar_4,
                    R.id.add_tools_protect_toolbar_5,
                    R.id.add_tools_protect_toolbar_6,
                    R.id.add_tools_protect_toolbar_7));

    /**
     * Set to true on every add, remove or move in the added grid and reset to false by
     * setToolData.
     */
    private boolean changed = false;

    private List<ToolItemBean> toolList;
    /**
     * Tool lists keyed by group: 0 edit, 1 comment, 2 drawing, 3 form, 4 protect; a missing key is
     * treated as an empty group.
     */
    private SparseArray<List<ToolItemBean>> groupedTools;

    public AddToolsDialog(Context context, UIExtensionsManager uiExtensionsManager) {
        super(context);

        // Status bar height is only captured for an Activity context with a visible status bar, so
        // other contexts keep 0 and no offset is applied later.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (AppDisplay.isStatusBarShown(activity)) {
                statusBarHeight = AppDisplay.getStatusBarHeight();
            }
        }
        // Views and resources come from the themed context rather than the passed one, so inflated
        // rows follow the current theme.
        this.appContext = ThemeConfig.getContext();
        this.uiExtensionsManager = uiExtensionsManager;

        // initView must run before initStyle and before the listeners, since all three rely on
        // views and adapters that initView creates.
        initView();
        initStyle();

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Arm a one-shot request to focus the first added tool; only the updateLayout that
                // runs after showing consumes it, later relayouts leave focus alone.
                pendingFocus = true;
                updateLayout();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Paired with the registration in showDialog, so a dismissed dialog stops
                // receiving configuration changes.
                if (AddToolsDialog.this.uiExtensionsManager != null) {
                    AddToolsDialog.this.uiExtensionsManager.unregisterConfigurationChangedListener(configListener);
                }
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * Creates the five group adapters, looks up their recyclers and containers, and wires each
     * title row to collapse or expand its own list.
     */
    private void bindViews(View contentView) {
        editToolsAdapter = new ToolGroupAdapter(appContext);
        commentToolsAdapter = new ToolGroupAdapter(appContext);
        drawingToolsAdapter = new ToolGroupAdapter(appContext);
        formToolsAdapter = new ToolGroupAdapter(appContext);
        protectToolsAdapter = new ToolGroupAdapter(appContext);
        scrollView = contentView.findViewById(R.id.add_tools_scrollview);

        editRecycler = contentView.findViewById(R.id.rv_edit_tools);
        commentRecycler = contentView.findViewById(R.id.rv_comment_tools);
        drawingRecycler = contentView.findViewById(R.id.rv_drawing_tools);
        formRecycler = contentView.findViewById(R.id.rv_form_tools);
        protectRecycler = contentView.findViewById(R.id.rv_protect_tools);

        editContainer = contentView.findViewById(R.id.add_edit_tools_container);
        commentContainer = contentView.findViewById(R.id.add_comment_tools_container);
        drawingContainer = contentView.findViewById(R.id.add_drawing_tools_container);
        formContainer = contentView.findViewById(R.id.add_form_tools_container);
        protectContainer = contentView.findViewById(R.id.add_protect_tools_container);

        initToolGroup(contentView,
                AppResource.getString(appContext, R.string.atb_tool_edit_list),
                R.id.pack_edit_tools,
                R.id.iv_collapse_edit_tools,
                editRecycler,
                editToolsAdapter);
        initToolGroup(contentView,
                AppResource.getString(appContext, R.string.atb_tool_comment_list),
                R.id.pack_comment_tools,
                R.id.iv_collapse_comment_tools,
                commentRecycler,
                commentToolsAdapter);
        initToolGroup(contentView,
                AppResource.getString(appContext, R.string.atb_tool_drawing_list),
                R.id.pack_drawing_tools,
                R.id.iv_collapse_drawing_tools,
                drawingRecycler,
                drawingToolsAdapter);
        initToolGroup(contentView,
                AppResource.getString(appContext, R.string.atb_tool_form_list),
                R.id.pack_form_tools,
                R.id.iv_collapse_form_tools,
                formRecycler,
                formToolsAdapter);
        initToolGroup(contentView,
                AppResource.getString(appContext, R.string.atb_tool_protect_list),
                R.id.pack_protect_tools,
                R.id.iv_collapse_protect_tools,
                protectRecycler,
                protectToolsAdapter);
    }

    /**
     * Sets the title bar text, a visible close button and centered title; the style numbers are
     * passed to the superclass as they stand.
     */
    private void initStyle() {
        setTitle(AppResource.getString(appContext, R.string.add_tools_title));
        setBackButtonText(AppResource.getString(appContext, R.string.fx_string_close));
        setBackButtonVisible(View.VISIBLE);
        setBackButtonStyle(0);
        setTitlePosition(BaseBar.TB_Position.Position_CENTER);
        setStyle(1);
    }

    /**
     * Inflates the layout with the themed context, sets up the added grid and then the groups, and
     * installs the result as the dialog content.
     */
    private void initView() {
        View contentView = View.inflate(appContext, R.layout.add_tools_layout, null);
        initAddedTools(contentView);
        bindViews(contentView);
        setContentView(contentView);
    }

    /**
     * Fits as many columns as possible and spreads the leftover width evenly over the gaps: with
     * totalWidth 1000, itemWidth 100 and a basis of 20, columns = (1000-20)/(100+20+2) = 8,
     * leftover = 1000-800 = 200, and the spacing returned is 200/9 = 22.
     */
    private int computeItemSpacing(int totalWidth, int itemWidth) {
        int spacingBasis = AppResource.getDimensionPixelSize(appContext, R.dimen.ux_margin_8dp);

        // Math.max keeps at least one column, so a container narrower than one cell still yields a
        // valid span count and no division by zero below.
        int maxSpanCount = Math.max(1, (totalWidth - spacingBasis) / (itemWidth + spacingBasis + 2));
        int remainingSpace = totalWidth - (itemWidth * maxSpanCount);

        // Side effect: the fitted column count becomes the grid span count that updateLayout
        // applies right after.
        spanCount = maxSpanCount;
        return remainingSpace / (spanCount + 1);
    }

    /**
     * Recomputes itemSpacing, and through it spanCount, from the container's current width and the
     * fixed cell width.
     */
    private void computeItemSize() {
        addedToolsContainer.measure(0, 0);
        itemSpacing = computeItemSpacing(addedToolsContainer.getWidth(), itemSize);
    }

    /**
     * Sizes the added-tools box by orientation, refits the grid columns, refreshes the adapter,
     * and then moves focus if a show is pending.
     */
    private void updateLayout() {
        View rootView = uiExtensionsManager.getRootView();
        rootView.measure(0, 0);
        int rootWidth = rootView.getWidth();
        int rootHeight = rootView.getHeight();

        LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) addedToolsContainer.getLayoutParams();

        // Landscape shows two rows and portrait three; each row counts itemMargin above and below,
        // matching the decoration, so with itemSize 100 and itemMargin 20 the box is 280 or 420
        // pixels high.
        if (rootWidth > rootHeight) {
            containerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayoutParams.height = itemSize * 2 + itemMargin * 4;
        } else {
            containerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            containerLayoutParams.height = itemSize * 3 + itemMargin * 6;
        }

        addedToolsContainer.setLayoutParams(containerLayoutParams);

        // Must follow setLayoutParams, because the column fit reads the container's width.
        computeItemSize();

        if (gridLayoutManager != null) {
            gridLayoutManager.setSpanCount(spanCount);
            gridLayoutManager.requestLayout();
        } else {
            gridLayoutManager = new GridLayoutManager(appContext, spanCount);
            addedToolsRecycler.setLayoutManager(gridLayoutManager);
        }

        // Data refresh is posted so it runs after the new span count has been applied; the focus
        // step waits a further 200 ms so the first row has a view to focus.
        AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                addedToolsAdapter.notifyUpdateData();
                AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pendingFocus is cleared before use, so focus is requested at most once
                        // per show even when configuration changes trigger more layouts.
                        if (pendingFocus) {
                            pendingFocus = false;
                            if (addedToolsAdapter.getItemCount() > 0 && addedToolsRecycler.getLayoutManager() != null) {
                                View focusView = addedToolsRecycler.getLayoutManager().findViewByPosition(0);
                                if (focusView != null) {
                                    focusView.requestFocus();
                                }
                            }
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * Anchors the property bar to the clicked view by building a rectangle from its on-screen
     * position and its visible size.
     */
    private void showPropertyBar(android.view.View itemView) {
        android.graphics.Rect rect = new android.graphics.Rect();
        itemView.getGlobalVisibleRect(rect);

        int[] location = new int[2];
        itemView.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];

        // On Chrome OS the screen position is made relative to the root view and the status bar
        // height is removed, so the anchor matches the root's own coordinates.
        if (AppDevice.isChromeOs(uiExtensionsManager.getAttachedActivity())) {
            View rootView = uiExtensionsManager.getRootView();
            rootView.getLocationOnScreen(location);
            left -= location[0];
            top -= location[1];
            top -= statusBarHeight;
        }

        RectF rectF = new RectF(left, top, left + rect.width(), top + rect.height());
        propertyBar.show(rectF, true, 3);
    }

    /**
     * After a configuration change, waits 300 ms for relayout, scrolls the open property row into
     * view and re-anchors the bar on that row's color view.
     */
    private void scrollToPropertyBar() {
        if (propertyBar != null && propertyBar.isShowing()) {
            AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) propertyRecycler.getLayoutManager();
                    if (layoutManager == null) return;

                    // The recycler's parent is the group's container, so its top plus the row's
                    // top gives the row's offset inside the scroll view.
                    View packageView = (View) propertyRecycler.getParent();
                    View itemView = layoutManager.findViewByPosition(propertyPosition);

                    // A null row means the layout manager holds no view at that position, so the
                    // dialog scrolls to the group's start and closes the bar instead of anchoring
                    // it.
                    if (itemView != null) {
                        scrollView.scrollTo(0, packageView.getTop() + itemView.getTop());

                        View colorView = itemView.findViewById(R.id.add_tool_color_iv);

                        android.graphics.Rect rect = new android.graphics.Rect();
                        colorView.getGlobalVisibleRect(rect);

                        int[] location = new int[2];
                        colorView.getLocationOnScreen(location);

                        int left = location[0];
                        int top = location[1];

                        // Same Chrome OS conversion to root-relative coordinates as in
                        // showPropertyBar.
                        if (AppDevice.isChromeOs(uiExtensionsManager.getAttachedActivity())) {
                            View rootView = uiExtensionsManager.getRootView();
                            rootView.getLocationOnScreen(location);
                            left -= location[0];
                            top -= location[1];
                            top -= statusBarHeight;
                        }

                        RectF rectF = new RectF(left, top, left + rect.width(), top + rect.height());
                        propertyBar.update(rectF, 3);
                    } else {
                        scrollView.scrollTo(0, packageView.getTop());
                        dismissPropertyBar();
                    }
                }
            }, 300);
        }
    }

    /**
     * Reads cell and margin sizes, sets up the added-tools grid with spacing and drag support, and
     * keeps the empty prompt in step with removals.
     */
    private void initAddedTools(View contentView) {
        itemSize = AppResource.getDimensionPixelSize(appContext, R.dimen.ux_view_setting_item_width);
        itemMargin = AppResource.getDimensionPixelSize(appContext, R.dimen.ux_margin_8dp);

        addedToolsContainer = contentView.findViewById(R.id.added_tools_container);
        emptyPromptView = contentView.findViewById(R.id.tv_no_added_tools_prompt);
        addedToolsRecycler = contentView.findViewById(R.id.rv_added_tools);
        // The grid's own size does not depend on its content, since updateLayout sets the
        // container height directly.
        addedToolsRecycler.setHasFixedSize(true);
        addedToolsRecycler.setItemAnimator(new DefaultItemAnimator());

        addedToolsAdapter = new AddedToolsAdapter(appContext, uiExtensionsManager);
        addedToolsRecycler.setAdapter(addedToolsAdapter);

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
        addedToolsRecycler.addItemDecoration(itemDecoration);

        addedToolsAdapter.setAddedToolsListener(new AddedToolsAdapter.AddedToolsListener() {
            @Override
            public void onItemRemoved(int position, View iv) {
                changed = true;
                // Removing the last tool swaps the grid for the empty prompt; setToolData and the
                // add path in initToolGroup swap them back.
                if (addedToolsAdapter.getItemCount() == 0) {
                    emptyPromptView.setVisibility(View.VISIBLE);
                    addedToolsRecycler.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemMoved() {
                changed = true;
            }
        });

        // Touch drag and swipe on the grid are handled by AddedToolsTouchHelper against the same
        // adapter, which reports moves and removals to the listener above.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new AddedToolsTouchHelper(addedToolsAdapter));
        itemTouchHelper.attachToRecyclerView(addedToolsRecycler);
    }

    /**
     * Fills the protect group from key 4, sets paid tags on each tool, assigns per-row ids by
     * index, and hides the group's container when it has no tools.
     */
    private void refreshProtectTools() {
        List<ToolItemBean> beans = groupedTools.get(4);
        if (beans == null) {
            beans = new ArrayList<>();
        }

        protectToolsAdapter.setGroupTools(beans);

        if (beans.size() > 0) {
            List<Integer> resIds = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                resIds.add(protectIds.get(i));

                ToolItemBean bean = beans.get(i);
                // Each bean's toolItem is cast to ToolbarLayoutItem, so every protect tool must be
                // one or a ClassCastException follows.
                UIBtnImageView imageView = (UIBtnImageView) ((ToolbarLayoutItem) bean.toolItem).getIconView();
                UIToolView uiToolView = (UIToolView) ((ToolbarLayoutItem) bean.toolItem).getToolView();
                if (null != imageView) {
                    // The paid tag is shown when isEditorSubscribed reports false and hidden when
                    // it reports true.
                    imageView.setPaidTag(!uiExtensionsManager.getExternalStateProvider().isEditorSubscribed());
                }
                if (null != uiToolView) {
                    uiToolView.setFillViewPaidTag(!uiExtensionsManager.getExternalStateProvider().isEditorSubscribed());
                }
            }

            // Ids are only assigned when the group has tools; an empty group keeps whatever ids
            // the adapter had.
            protectToolsAdapter.setItemIds(resIds);
        }

        protectToolsAdapter.notifyDataSetChanged();
        protectContainer.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);
        // The list itself is forced visible, so a protect group that was collapsed opens expanded
        // after each refresh.
        protectRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Wires one tool group: fixes its list to non-scrolling, routes row clicks either to the added
     * grid or to a property bar, and makes the title row toggle the list.
     */
    private void initToolGroup(final View contentView, final String title, final int titleViewId, final int arrowViewId,
                               final RecyclerView recyclerView, final ToolGroupAdapter adapter) {
        final LinearLayout titleView = contentView.findViewById(titleViewId);
        final ImageView arrowView = contentView.findViewById(arrowViewId);
        // Tints the collapse arrow with the i3 color from resources.
        arrowView.setColorFilter(appContext.getResources().getColor(R.color.i3));

        // Lists start expanded, so the title's accessibility text starts as the hide label
        // followed by the group title.
        titleView.setContentDescription(AppResource.getString(appContext, R.string.atb_hide) + title);

        // Inner scrolling is disabled so the recycler lays out all its rows and the outer
        // NestedScrollView does all vertical scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext, LinearLayout.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setToolGroupListener(new ToolGroupAdapter.ToolGroupListener() {
            @Override
            public void onItemClick(int type, final int position, final View iv, ToolItemBean toolItemBean) {
                // Clicks on a row with no adapter position are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    // The provider is looked up by the clicked tool's type and serves both
                    // branches: it builds the new tool item when adding and supplies the property
                    // bar when editing.
                    IToolItemProvider toolSupplier = uiExtensionsManager.getToolsManager().getItemProvider(toolItemBean.type);
                    // 0: add the tool to the added tools, 1: edit the tool's properties
                    if (type == 0) {
                        // Adding to an empty grid first swaps the empty prompt back to the grid.
                        if (addedToolsAdapter.getItemCount() == 0) {
                            emptyPromptView.setVisibility(View.GONE);
                            addedToolsRecycler.setVisibility(View.VISIBLE);
                        }
                        changed = true;

                        // The added entry is a new bean of item style 0 that takes the clicked
                        // tool's type and name and its own tool item from the provider.
                        ToolItemBean bean = new ToolItemBean();
                        bean.itemStyle = 0;
                        bean.type = toolItemBean.type;
                        bean.name = toolItemBean.name;

                        ToolbarLayoutItem toolItem = toolSupplier.createToolItem(toolItemBean.type, true);
                        // When the group tool has properties, the new bean gets a ToolProperty
                        // built from them and the item takes their color; type 102 also gets a
                        // stamp background picked by style.
                        if (toolItemBean.property != null) {
                            bean.property = new ToolProperty(toolItemBean.property);
                            toolItem.setColor(toolItemBean.property.color);
                            if (toolItemBean.type == 102) {
                                UIToolView uiToolView = (UIToolView) toolItem.getToolView();
                                uiToolView.setFillBackgroundResource(StampStyles.getStampResource(toolItemBean.property.style));
                                if (toolItemBean.property.style == 10001 || toolItemBean.property.style == 10000) {
                                    uiToolView.setBackgroundColorFilter(AppResource.getColor(appContext, R.color.i3));
                                }
                            }
                        }

                        // State 2 disables every added tool; otherwise enabling depends on the
                        // tool type and on what the document and manager allow.
                        if (uiExtensionsManager.getState() == 2) {
                            toolItem.setEnable(false);
                        } else {
                            DocumentManager documentManager = uiExtensionsManager.getDocumentManager();
                            switch (toolItemBean.type) {
                                case 300:
                                case 301:
                                case 302:
                                case 303:
                                case 304:
                                case 305:
                                case 306:
                                    // Types 300 to 306 are enabled only when isXFA is false,
                                    // canModifyForm, isEnableModification and withAddPermission
                                    // are all true, and isSign is false.
                                    toolItem.setEnable(documentManager.isXFA() || !documentManager.canModifyForm() || !uiExtensionsManager.isEnableModification() || documentManager.isSign() || !documentManager.withAddPermission() ? false : true);
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                    // Types 2 to 4 need add permission, edit rights and
                                    // modification enabled.
                                    toolItem.setEnable(!documentManager.withAddPermission() || !documentManager.canEdit() || !uiExtensionsManager.isEnableModification() ? false : true);
                                    break;
                                case 0:
                                case 1:
                                    // Types 0 and 1 need edit rights and modification enabled,
                                    // without the add permission check.
                                    toolItem.setEnable(!documentManager.canEdit() || !uiExtensionsManager.isEnableModification() ? false : true);
                                    break;
                                case 601:
                                case 602:
                                    String filePath = uiExtensionsManager.getPDFViewCtrl().getFilePath();
                                    boolean isPPDF = false;
                                    // A null or empty file path leaves isPPDF false; otherwise
                                    // only a path ending in ".ppdf" sets it.
                                    if (!TextUtils.isEmpty(filePath)) {
                                        isPPDF = filePath.endsWith(".ppdf");
                                    }

                                    PasswordModule passwordModule = (PasswordModule) uiExtensionsManager.getModuleByName("Password Module");
                                    // With no module registered as "Password Module", canRMS stays
                                    // false, so types 601 and 602 are disabled; they are enabled
                                    // only when canModifySecurity is true and the file is not
                                    // ".ppdf".
                                    boolean canRMS = passwordModule != null ? passwordModule.getSecurityHandler().canModifySecurity() : false;
                                    toolItem.setEnable(!canRMS || isPPDF ? false : true);
                                    break;
                                case 603:
                                    toolItem.setEnable(true);
                                    break;
                                default:
                                    // Any other type needs canAddAnnot, modification enabled and
                                    // add permission.
                                    toolItem.setEnable(!documentManager.canAddAnnot() || !uiExtensionsManager.isEnableModification() || !documentManager.withAddPermission() ? false : true);
                                    break;
                            }
                        }

                        bean.toolItem = toolItem;

                        List<ToolItemBean> addedToolList = addedToolsAdapter.getAddedTools();
                        // The new entry is appended to the list the adapter is showing, at the end
                        // of the added grid.
                        addedToolList.add(bean);
                        addedToolsAdapter.notifyItemInserted(addedToolList.size());
                    } else if (type == 1) {
                        // Stored before the bar is shown so scrollToPropertyBar can locate this
                        // row when the configuration changes.
                        propertyRecycler = recyclerView;
                        propertyPosition = position;

                        propertyBar = toolSupplier.getPropertyBar();
                        // The bar is reset for the clicked tool's type, then prepared from its
                        // bean with a listener that redraws this row on every value change.
                        propertyBar.reset(toolItemBean.type);
                        toolSupplier.preparePropertyBar(toolItemBean, new PropertyBar.PropertyChangeListener() {
                            @Override
                            public void onValueChanged(long property, float value) {
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onValueChanged(long property, int value) {
                                adapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onValueChanged(long property, String value) {
                                adapter.notifyItemChanged(position);
                            }
                        });
                        showPropertyBar(iv);
                    }
                }
            }
        });

        // Each click flips the list's visibility and swaps the arrow icon and accessibility text
        // to match, so the description always names the action the next click performs.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    arrowView.setImageResource(R.drawable.comment_pack_up_icon);
                    titleView.setContentDescription(AppResource.getString(appContext, R.string.atb_show) + title);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.drawable.rd_collapse_arrow);
                    titleView.setContentDescription(AppResource.getString(appContext, R.string.atb_hide) + title);
                }
            }
        });
    }

    /**
     * Closes the property bar only if one was opened and is still showing; otherwise does nothing.
     */
    private void dismissPropertyBar() {
        if (propertyBar != null && propertyBar.isShowing()) {
            propertyBar.dismiss();
        }
    }

    /**
     * Spreads itemSpacing across columns so outer edges and inner gaps come out nearly equal: with
     * spacing 22 and 8 columns, column 0 gets left 22 and right 2, column 3 gets left 14 and right
     * 11, and column 7 gets left 3 and right 22.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (spanCount > 0) {
                int position = parent.getChildAdapterPosition(view);
                // Column comes from the adapter position, so the offsets follow an item's place in
                // the list rather than the order of views on screen.
                int column = position % spanCount;

                // calculate the left and right spacing.
                outRect.left = itemSpacing - (itemSpacing * column) / spanCount;
                outRect.right = (itemSpacing * (column + 1)) / spanCount;

                // the same top and bottom margin for every item.
                outRect.top = itemMargin;
                outRect.bottom = itemMargin;
            } else {
                outRect.setEmpty();
            }
        }
    }

    /**
     * One-shot focus request armed in onShow and consumed by the delayed step inside updateLayout.
     */
    private boolean pendingFocus = false;

    /**
     * Registered only while the dialog is shown; on each configuration change it resets the size,
     * re-anchors any open property bar, and relayouts the grid after 200 ms.
     */
    private final UIExtensionsManager.ConfigurationChangedListener configListener = new UIExtensionsManager.ConfigurationChangedListener() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // Changes that arrive after dismissal and before unregistering are ignored.
            if (isShowing()) {
                resetWH();
                scrollToPropertyBar();
                AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateLayout();
                    }
                }, 200);
            }
        }
    };

    /**
     * True when the added list was edited since the last setToolData; callers read it after the
     * dialog closes.
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Posts the added-tools refresh to the main thread; it does nothing if the adapter was never
     * created.
     */
    public void refreshAddedTools() {
        if (addedToolsAdapter != null) {
            AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    addedToolsAdapter.notifyUpdateData();
                }
            });
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
        if (uiExtensionsManager != null) {
            uiExtensionsManager.registerConfigurationChangedListener(configListener);
        }
    }

    /**
     * Loads the added tools and all five groups; it must be called after construction with
     * non-null toolList and groupedTools, and it resets the changed flag.
     */
    public void setToolData(List<ToolItemBean> toolList, SparseArray<List<ToolItemBean>> groupedTools) {
        changed = false;
        this.toolList = toolList;
        this.groupedTools = groupedTools;
        if (this.toolList.size() > 0) {
            emptyPromptView.setVisibility(View.GONE);
            addedToolsRecycler.setVisibility(View.VISIBLE);
        } else {
            emptyPromptView.setVisibility(View.VISIBLE);
            addedToolsRecycler.setVisibility(View.GONE);
        }
        // The adapter is given toolList itself, and later additions in the add path append to the
        // list the adapter returns.
        addedToolsAdapter.setAddedTools(this.toolList);
        addedToolsAdapter.notifyUpdateData();

        List<ToolItemBean> beans = groupedTools.get(0);
        if (beans == null) {
            beans = new ArrayList<>();
        }
        editToolsAdapter.setGroupTools(beans);
        // Edit tools get paid tags from isEditorSubscribed, like form and protect tools; comment
        // and drawing tools get none.
        if (beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                ToolItemBean bean = beans.get(i);
                UIBtnImageView imageView = (UIBtnImageView) ((ToolbarLayoutItem) bean.toolItem).getIconView();
                UIToolView uiToolView = (UIToolView) ((ToolbarLayoutItem) bean.toolItem).getToolView();
                if (null != imageView) {
                    imageView.setPaidTag(!uiExtensionsManager.getExternalStateProvider().isEditorSubscribed());
                }
                if (null != uiToolView) {
                    uiToolView.setFillViewPaidTag(!uiExtensionsManager.getExternalStateProvider().isEditorSubscribed());
                }
            }
            // A full group reuses the whole id list; a shorter group gets a prefix of it, one id
            // per row by index.
            if (beans.size() == editIds.size()) {
                editToolsAdapter.setItemIds(editIds);
            } else {
                List<Integer> resIds = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    resIds.add(editIds.get(i));
                }
                editToolsAdapter.setItemIds(resIds);
            }
        }
        editToolsAdapter.notifyDataSetChanged();
        // A group with no tools hides its whole container, title row included.
        editContainer.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);

        beans = groupedTools.get(1);
        if (beans == null) {
            beans = new ArrayList<>();
        }
        commentToolsAdapter.setGroupTools(beans);
        if (beans.size() > 0) {

            if (beans.size() == commentIds.size()) {
                commentToolsAdapter.setItemIds(commentIds);
            } else {
                List<Integer> resIds = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    resIds.add(commentIds.get(i));
                }
                commentToolsAdapter.setItemIds(resIds);
            }
        }
        commentToolsAdapter.notifyDataSetChanged();
        commentContainer.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);

        beans = groupedTools.get(2);
        if (beans == null) {
            beans = new ArrayList<>();
        }
        drawingToolsAdapter.setGroupTools(beans);
        if (beans.size() > 0) {

            if (beans.size() == drawingIds.size()) {
                drawingToolsAdapter.setItemIds(drawingIds);
            } else {
                List<Integer> resIds = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    resIds.add(drawingIds.get(i));
                }
                drawingToolsAdapter.setItemIds(resIds);
            }
        }
        drawingToolsAdapter.notifyDataSetChanged();
        drawingContainer.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);

        beans = groupedTools.get(3);
        if (beans == null) {
            beans = new ArrayList<>();
        }
        formToolsAdapter.setGroupTools(beans);
        if (beans.size() > 0) {
            for (int i = 0; i < beans.size(); i++) {
                ToolItemBean bean = beans.get(i);
                UIBtnImageView imageView = (UIBtnImageView) ((ToolbarLayoutItem) bean.toolItem).getIconView();
                UIToolView uiToolView = (UIToolView) ((ToolbarLayoutItem) bean.toolItem).getToolView();
                if (null != imageView) {
                    imageView.setPaidTag(!uiExtensionsManager.getExternalStateProvider().isEditorSubscribed());
                }
                if (null != uiToolView) {
                    uiToolView.setFillViewPaidTag(!uiExtensionsManager.getExternalStateProvider().isEditorSubscribed());
                }
            }
            if (beans.size() == formIds.size()) {
                formToolsAdapter.setItemIds(formIds);
            } else {
                List<Integer> resIds = new ArrayList<>();
                for (int i = 0; i < beans.size(); i++) {
                    resIds.add(formIds.get(i));
                }
                formToolsAdapter.setItemIds(resIds);
            }
        }
        formToolsAdapter.notifyDataSetChanged();
        formContainer.setVisibility(beans.size() > 0 ? View.VISIBLE : View.GONE);

        // All four lists are forced visible, so groups the user collapsed open expanded again
        // after new data arrives.
        editRecycler.setVisibility(View.VISIBLE);
        commentRecycler.setVisibility(View.VISIBLE);
        drawingRecycler.setVisibility(View.VISIBLE);
        formRecycler.setVisibility(View.VISIBLE);

        // The protect group is filled last through the same routine used elsewhere for refreshing
        // it.
        refreshProtectTools();
    }
}
