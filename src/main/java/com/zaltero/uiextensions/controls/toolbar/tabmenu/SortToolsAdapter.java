/*
 * Shows toolbar items as a reorderable list and keeps track of whether their order changed.
 * TabMenuDialog hands the list in through setItems, and bind resolves each row's title and icon in
 * one of three ways, chosen by tabType. Touch reordering comes through the
 * SortToolsItemTouchHelper callbacks: onItemSelected at drag start, onItemMove on each crossing,
 * and onItemClear at drop. Keyboard reordering works through a move mode that Enter, DPAD center
 * or Space toggles, after which Up and Down swap the focused row with its neighbour. editMode,
 * selectedPosition and focusedPosition are shared by every holder, and the dialog reads
 * dataChanged and resets it when it is dismissed.
 */
package com.zaltero.uiextensions.controls.toolbar.tabmenu;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.controls.toolbar.IToolItemProvider;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolViewProviderBase;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SortToolsActions so that the touch-helper callback can hand all drag events to this
 * adapter.
 */
class SortToolsAdapter extends SuperAdapter implements SortToolsItemTouchHelper.SortToolsActions {
    /**
     * Holds ToolItemBean entries, which getDataItem casts. setItems keeps the caller's list
     * object, so every swap below reorders that same list.
     */
    private List items = new ArrayList<>();
    /**
     * Returned to the touch helper through isLongPressDragEnabled2. No code in this class changes
     * it.
     */
    private boolean longPressDragEnabled = true;
    /**
     * Shared by all rows, so at most one row is in move mode at a time, and bind highlights a row
     * only while this is true.
     */
    private boolean editMode = false;
    /**
     * Set when a confirm key's first key-down toggles move mode, and cleared on the next key-up of
     * a confirm key. Held-key repeats and the matching key-up therefore cannot toggle a second
     * time.
     */
    private boolean keyConsumed = false;
    /**
     * Adapter position that keyboard focus should follow after a swap, or NO_POSITION outside move
     * mode.
     */
    private int focusedPosition = RecyclerView.NO_POSITION;
    private int selectedPosition = RecyclerView.NO_POSITION;

    private ItemTouchHelper touchHelper;
    /**
     * Position captured when a drag starts. onItemClear compares it with the drop position to
     * decide whether the order changed.
     */
    private int dragStartPosition = 0;
    private int dragEndPosition = 0;

    /**
     * Set whenever the order may have changed. The dialog reads it on dismiss to refresh the
     * toolbar, then clears it.
     */
    protected boolean dataChanged = false;
    /**
     * Affects only item type 801 in the view tab, whose icon and title depend on it.
     */
    protected boolean nightMode = false;
    private Context context;
    private UIExtensionsManager extensionsManager;
    /**
     * Compared in bind with ToolbarItemConfig tab constants to choose how titles and icons are
     * looked up.
     */
    private int tabType;

    public SortToolsAdapter(Context context, UIExtensionsManager extensionsManager, int tabType) {
        super(context);
        this.context = context;
        this.extensionsManager = extensionsManager;
        this.tabType = tabType;
    }

    /**
     * 点击/Enter切换“普通”<->“移动”模式
     */
    private void toggleMoveMode(ToolItemViewHolder holder) {
        // A holder that is not bound to a current position reports NO_POSITION. Toggling from it
        // is ignored, leaving every state field untouched.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        editMode = !editMode;
        // Example: toggling on the row at position 3 sets focusedPosition and selectedPosition to
        // 3. The next toggle sets both back to NO_POSITION.
        focusedPosition = editMode ? adapterPosition : RecyclerView.NO_POSITION;
        if (editMode) {
            selectedPosition = adapterPosition;
        } else {
            selectedPosition = RecyclerView.NO_POSITION;
        }
        // 重新绑定所有项以切换选中状态
        notifyDataSetChanged();
        // 辅助功能播报
        try {
            // Announces only when touch exploration is on. Any Throwable from this is swallowed,
            // so the mode change above stands even if the announcement fails.
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (am != null && am.isEnabled() && am.isTouchExplorationEnabled()) {
                if (editMode) {
                    holder.itemView.announceForAccessibility(AppResource.getString(context, R.string.atb_adapter_enter_move_tip));
                } else {
                    String announce = AppResource.getString(context, R.string.fx_string_done);
                    holder.itemView.announceForAccessibility( announce );
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Maps view-tab item types 800 through 810 to drawables, and type 801 depends on nightMode.
     * Any other type returns 0, and bind then leaves the row's views as they were.
     */
    private int getIconRes(int type) {
        int iconRes = 0;
        if (type == 800) {
            iconRes = R.drawable.view_setting_page_setting_pad;
        } else if (type == 801){
            iconRes = nightMode ?  R.drawable.view_setting_night_ipad: R.drawable.view_setting_day_ipad;
        }else if (type == 802){
            iconRes = R.drawable.view_setting_page_color_ipad;
        } else if (type == 803){
            iconRes = R.drawable.view_settings_fit_page;
        } else if (type == 804){
            iconRes = R.drawable.view_settings_fit_width;
        }else if (type == 805){
            iconRes = R.drawable.view_settings_reflow;
        }else if (type == 806){
            iconRes = R.drawable.view_settings_crop;
        }else if (type == 807){
            iconRes = R.drawable.view_settings_speak;
        }else if (type == 808){
            iconRes = R.drawable.view_settings_auto_flip;
        }else if (type == 809){
            iconRes = R.drawable.view_settings_rotate;
        }else if (type == 810){
            iconRes = R.drawable.view_settings_pan_zoom;
        }
        return iconRes;
    }

    /**
     * Mirrors getIconRes for titles. bind uses a row only when both lookups are nonzero.
     */
    private int getTitleRes(int type) {
        int titleRes = 0;
        if (type == 800) {
            titleRes = R.string.bottom_bar_view_setting;
        } else if (type == 801){
            titleRes = nightMode? R.string.ml_day_night: R.string.view_day_mode;
        }else if (type == 802){
            titleRes = R.string.view_setting_page_color;
        } else if (type == 803){
            titleRes = R.string.rd_fitpage_topbar_title;
        } else if (type == 804){
            titleRes = R.string.rd_fitwidth_topbar_title;
        }else if (type == 805){
            titleRes = R.string.rd_reflow_topbar_title;
        }else if (type == 806){
            titleRes = R.string.rd_crop_topbar_title;
        }else if (type == 807){
            titleRes = R.string.rd_tts_speak;
        }else if (type == 808){
            titleRes = R.string.view_setting_auto_flip;
        }else if (type == 809){
            titleRes = R.string.rd_rotateview_topbar_title;
        }else if (type == 810){
            titleRes = R.string.rd_panzoom_topbar_title;
        }
        return titleRes;
    }

    /**
     * 交换两项（更新数据 + 刷新UI），并同步焦点与选中提示
     */
    private void swapItems(int from, int to) {
        // Rejects a swap when either index is outside 0..size-1. For example, Up on row 0 would
        // ask for -1 and is ignored with no state change.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        Collections.swap(items, from, to);
        // The move is animated first. Focus and selection then follow the moved item to its new
        // index.
        notifyItemMoved(from, to);
        dataChanged = true;
        focusedPosition = to;
        selectedPosition = to;

        // 刷新两边，确保选中状态在新位置正确显示
        notifyItemChanged(from);
        notifyItemChanged(to);
    }

    /**
     * Only stores the flag and triggers no rebind. Rows pick it up the next time they are bound,
     * for example after setItems and notifyUpdateData.
     */
    protected void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Called by the touch helper when a drag begins. It enlarges the row by 5% as drag feedback
     * and records where it started.
     */
    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.05f);
        viewHolder.itemView.setScaleY(1.05f);
        dragStartPosition = viewHolder.getAdapterPosition();
    }

    @Override
    public boolean isLongPressDragEnabled2() {
        return longPressDragEnabled;
    }

    /**
     * Swaps on every crossing during a drag, using positions supplied by the helper's onMove.
     * dataChanged is decided once at drop in onItemClear, not here.
     */
    @Override
    public boolean onItemMove(RecyclerView.ViewHolder holder, int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Restores normal scale and compares the drop position with the start. Example: a drag from 2
     * to 5 sets dataChanged, while a drag from 2 back to 2 leaves the flag as it was.
     */
    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
        dragEndPosition = viewHolder.getAdapterPosition();
        if (dragStartPosition != dragEndPosition) {
            dataChanged = true;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Full refresh, used by the dialog right after setItems, because setItems itself does not
     * notify.
     */
    public void notifyUpdateData() {
        notifyDataSetChanged();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever its viewType.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.top_bar_tab_menu_content, parent, false);
        return new ToolItemViewHolder(itemView);
    }

    @Override
    public ToolItemBean getDataItem(int position) {
        // Throws ClassCastException if the list holds anything other than ToolItemBean.
        return (ToolItemBean) items.get(position);
    }

    /**
     * Replaces the list reference without notifying. Callers must refresh afterwards, as
     * TabMenuDialog.setTools does.
     */
    protected void setItems(List items) {
        this.items = items;
    }

    protected void setTouchHelper(ItemTouchHelper helper) {
        touchHelper = helper;
    }

    /**
     * Inner class, so it reads and changes the adapter's shared mode, focus and selection state
     * directly.
     */
    class ToolItemViewHolder extends SuperViewHolder {
        private final TextView titleView;
        private final ImageView iconView;

        public ToolItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tab_item_content_text);
            iconView = itemView.findViewById(R.id.tab_item_content_icon);

            // Clicks on the row's inner layout go to this holder's onClick.
            itemView.findViewById(R.id.tab_item_content_ll).setOnClickListener(this);
            // 键盘交互：Enter/中心键/空格切换模式；移动模式下方向键上下交换项
            itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Confirm keys toggle move mode, and every confirm-key event, down or up, is
                    // consumed by returning true below.
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                        if (!keyConsumed) {
                            if (null == event)
                                return false;
                            // Saves the row's five explicit next-focus ids and clears them, so no
                            // explicit focus target applies while this key is handled. The posted
                            // runnable further down puts them back afterwards.
                            int nextDown = v.getNextFocusDownId();
                            int nextUp = v.getNextFocusUpId();
                            int nextForward = v.getNextFocusForwardId();
                            int nextLeft = v.getNextFocusLeftId();
                            int nextRight = v.getNextFocusRightId();
                            v.setNextFocusDownId(View.NO_ID);
                            v.setNextFocusUpId(View.NO_ID);
                            v.setNextFocusForwardId(View.NO_ID);
                            v.setNextFocusLeftId(View.NO_ID);
                            v.setNextFocusRightId(View.NO_ID);

                            // Only the first key-down toggles, so holding the key does not flip
                            // the mode back and forth.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (event.getRepeatCount() == 0) {
                                    toggleMoveMode(ToolItemViewHolder.this);
                                    keyConsumed = true;
                                    // toggleMoveMode rebinds every row, so focus is requested
                                    // again after that pass has run.
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            v.requestFocus();
                                        }
                                    });
                                }
                            }
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    v.setNextFocusDownId(nextDown);
                                    v.setNextFocusUpId(nextUp);
                                    v.setNextFocusForwardId(nextForward);
                                    v.setNextFocusLeftId(nextLeft);
                                    v.setNextFocusRightId(nextRight);
                                }
                            });
                        } else {
                            if (null != event && event.getAction() == KeyEvent.ACTION_UP) {
                                keyConsumed = false;
                            }
                        }
                        return true;
                    } else if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    // Outside move mode, arrow keys keep their normal focus navigation.
                    if (!editMode) return false;

                    final int position = getAdapterPosition();
                    // If the row has no current position, the key is consumed so that focus does
                    // not wander during a pending layout.
                    if (position == RecyclerView.NO_POSITION) return true;

                    // Example: Up on row 3 swaps rows 3 and 2, sets focusedPosition to 2 and moves
                    // focus there. Up on row 0 is consumed without any swap.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position > 0) {
                            swapItems(position, position - 1);
                            focusItemAt(v, focusedPosition);
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down on the last row is consumed without moving anything, which keeps
                        // focus on the row.
                        if (position < items.size() - 1) {
                            swapItems(position, position + 1);
                            focusItemAt(v, focusedPosition);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Posted so that it runs after the swap notifications have been applied. It finds the list
         * by its id in the window, scrolls to the target and focuses that row. If the list or the
         * row's holder cannot be found, it focuses the row that received the key instead.
         */
        private void focusItemAt(View v, int position) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    View root = v.getRootView();
                    if (root == null) {
                        v.requestFocus();
                        return;
                    }
                    RecyclerView recyclerView = root.findViewById(R.id.sort_tools_rv);
                    if (recyclerView == null) {
                        v.requestFocus();
                        return;
                    }
                    recyclerView.scrollToPosition(position);
                    // Can be null right after scrollToPosition if the target row is not laid out
                    // yet, which leads to the fallback below.
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                    if (holder != null) {
                        holder.itemView.requestFocus();
                    } else {
                        v.requestFocus();
                    }
                }
            });
        }

        @Override
        public void bind(BaseBean item, int position) {
            // Highlights only the selected row, and only while move mode is on.
            itemView.setSelected(editMode && position == selectedPosition);
            ToolItemBean toolItem = (ToolItemBean) item;
            if (tabType == ToolbarItemConfig.ITEM_VIEW_TAB) {
                int titleRes = getTitleRes(toolItem.type);
                int iconRes = getIconRes(toolItem.type);
                // If either lookup is 0, nothing is set. A recycled row then keeps the text and
                // icon from its previous binding.
                if (titleRes != 0 && iconRes != 0) {
                    titleView.setText(titleRes);
                    iconView.setImageResource(iconRes);
                    ThemeUtil.setTintList(iconView, ThemeUtil.getListIconColor(getContext()));
                    ThemeUtil.setTintList(titleView, ThemeUtil.getListTextColor(getContext()));

                    itemView.setContentDescription(AppResource.getString(context, titleRes));
                }
            } else if (tabType == ToolbarItemConfig.ITEM_ESIGN_TAB) {
                // Only providers that are ToolViewProviderBase are rendered. For any other
                // provider, the row's views and content description are left untouched.
                IToolItemProvider toolHandler = extensionsManager.getToolsManager().getItemProvider(toolItem.type);
                if (toolHandler instanceof ToolViewProviderBase) {
                    ToolViewProviderBase viewProvider = ((ToolViewProviderBase) toolHandler);
                    String title = AppUtil.getToolbarItemString(context, toolItem.type);
                    int iconRes = viewProvider.getIconResource(toolItem.type);
                    if(title != null && iconRes != 0){
                        titleView.setText(title);
                        iconView.setImageResource(iconRes);
                        ThemeUtil.setTintList(iconView, ThemeUtil.getListIconColor(getContext()));
                        ThemeUtil.setTintList(titleView, ThemeUtil.getListTextColor(getContext()));
                    }
                    // The content description is set even when the title is null or the icon
                    // lookup returned 0.
                    itemView.setContentDescription(title);
                }

            } else {
                // Every tab other than the view and eSign tabs gets its name and icon from the
                // tools manager.
                int titleRes = extensionsManager.getToolsManager().getItemNameRes(toolItem.type);
                int iconRes = extensionsManager.getToolsManager().getToolIconRes(toolItem.type);
                if (titleRes != 0 && iconRes != 0) {
                    titleView.setText(titleRes);
                    iconView.setImageResource(iconRes);
                    ThemeUtil.setTintList(iconView, ThemeUtil.getListIconColor(getContext()));
                    ThemeUtil.setTintList(titleView, ThemeUtil.getListTextColor(getContext()));

                    itemView.setContentDescription(AppResource.getString(context, titleRes));
                }
            }

        }

        @Override
        public void onClick(View v) {
            // Toggles only when the row or one of its children holds focus, for example when
            // reached by keyboard. A click on an unfocused row does nothing.
            if (!(itemView.hasFocus() || itemView.isFocused())) return;
            toggleMoveMode(ToolItemViewHolder.this);
            // Focus is requested again after the rebind that toggleMoveMode started.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    itemView.requestFocus();
                }
            });
        }
    }
}
