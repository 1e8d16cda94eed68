/*
 * Shows a flat list of tag names in a ListView, one row per string in items, with keyboard focus
 * handling. getView sets each row's focus rules and key listener. onItemKey turns arrow and tab
 * presses into a move to the neighbouring row through focusItem, or hands edge crossings to the
 * MoveListener. A row click reports its position to the TagsListener as onTagRemoved. tabType
 * chooses each row's accessibility description and must be set before rows are drawn.
 */
package com.fx.module.tags;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;

import java.util.List;
import java.util.Locale;

public class TagListAdapter extends BaseAdapter {
    /**
     * Told when keyboard navigation steps past the first or last row.
     */
    private MoveListener listener;
    /**
     * Receives onTagRemoved with the clicked row's position.
     */
    private TagsAdapter.TagsListener moveListener;
    /**
     * Chooses the icon tint: the primary colour when true, the default icon colour otherwise.
     */
    boolean movable;
    String tabType;
    /**
     * Raw list whose entries getView casts to String.
     */
    List items;





    interface MoveListener {
        /**
         * param1 is true when moving forward past the last row and false when moving back past the
         * first. Returning true consumes the key.
         */
        boolean onEdgeReached(boolean param1);
    }

    class TagItemHolder {
        UIThemeImageView icon;
        UIThemeTextView name;
        /**
         * Position last bound to this row, -1 until the first bind. getView compares it to tell
         * whether a recycled view now shows a different item.
         */
        int position = -1;
    }



    public TagListAdapter(boolean param, List param2, TagsAdapter.TagsListener param3) {
        items = param2;
        movable = param;
        moveListener = param3;
    }

    private void setupFocus(final View param2, final int param3) {
        // Rows take focus from keys but not from touch, so tapping a row leaves no focus highlight
        // behind.
        param2.setFocusable(true);
        param2.setFocusableInTouchMode(false);
        param2.setClickable(true);
        // NO_ID removes explicit focus targets, so arrow and tab presses are resolved by the key
        // listener below instead of by IDs fixed in the layout.
        param2.setNextFocusForwardId(View.NO_ID);
        param2.setNextFocusUpId(View.NO_ID);
        param2.setNextFocusDownId(View.NO_ID);
        param2.setNextFocusLeftId(View.NO_ID);
        param2.setNextFocusRightId(View.NO_ID);
        // Mirrors focus into the selected state, so a selector background can highlight the
        // focused row.
        param2.setOnFocusChangeListener((param, focused) -> {
                    param.setSelected(focused);
                });

        // param3 is captured at bind time. Rebinding a recycled view sets a new listener with the
        // new position.
        param2.setOnKeyListener(( param4,  param5,  param6) -> {
                return onItemKey(param4, param3, param5, param6);
        });
    }

    private ListView findListView(View param) {
        // Walks up the parents and returns the nearest ListView, or null if the row is not inside
        // one.
        for (ViewParent v = param.getParent(); v != null; v = v.getParent()) {
            if (v instanceof ListView) {
                return (ListView) v;
            }
        }
        return null;
    }

    // Moves focus to the neighbouring item on down/up or tab/shift+tab.
    private boolean onItemKey(View param, int param2, int param3, KeyEvent param4) {
        // Key-up events are ignored and not consumed, so a single press moves focus only once.
        if (param4.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean next = (param3 == KeyEvent.KEYCODE_DPAD_DOWN
                || (param3 == KeyEvent.KEYCODE_TAB && !param4.isShiftPressed()));
        boolean prev = (param3 == KeyEvent.KEYCODE_DPAD_UP
                || (param3 == KeyEvent.KEYCODE_TAB && param4.isShiftPressed()));
        if (!next && !prev) {
            return false;
        }
        // On row 2 of 5, down targets 3. On row 4, down targets 5, which is out of range and goes
        // to the listener with next set to true.
        int target = next ? param2 + 1 : param2 - 1;
        if (target >= 0 && target < getCount()) {
            return focusItem(param, target);
        }
        // With no listener set, the key is left unhandled.
        return listener != null && listener.onEdgeReached(next);
    }

    private boolean focusItem(View param, int param2) {
        ListView listView = findListView(param);
        if (listView == null) {
            return false;
        }

        int visibleStart = listView.getFirstVisiblePosition();
        // ListView children cover only the rows on screen, so the position is shifted by the first
        // visible one. With rows 10 to 15 shown, position 12 is child 2.
        int childIndex = param2 - visibleStart;

        if (childIndex >= 0 && childIndex < listView.getChildCount()) {
            View child = listView.getChildAt(childIndex);
            return child != null && child.requestFocus();
        }

        // The target is off screen, so the list scrolls to it first. The focus request is posted
        // so it runs after the current event, when the list has had a chance to create the row's
        // child.
        listView.setSelection(param2);
        listView.post(() -> {
            int idx = param2 - listView.getFirstVisiblePosition();
            if (idx >= 0 && idx < listView.getChildCount()) {
                View child = listView.getChildAt(idx);
                if (child != null) {
                    child.requestFocus();
                }
            }
        });
        // Reports the key as handled even though focus moves later, and even if the child is still
        // absent when the posted task runs.
        return true;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int param) {
        return this.items != null ? this.items.get(param) : null;
    }

    @Override
    public long getItemId(int param) {
        return (long) param;
    }

    @Override
    public View getView(final int param2, View param3, ViewGroup param4) {
        // Assumes items holds Strings. Any other type throws ClassCastException.
        final String param = (String) this.getItem(param2);
        TagItemHolder holder;
        if (param3 == null) {
            param3 = LayoutInflater.from(param4.getContext()).inflate(R.layout.nui_tag_item, param4, false);
            ((UIThemeRelativeLayout) param3).setThemeBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
            holder = new TagItemHolder();
            holder.icon =  param3.findViewById(R.id.tag_item_icon);
            holder.name = param3.findViewById(R.id.tag_item_name);
            // The count and checkbox views belong to the shared tag item layout and stay hidden in
            // this simple list.
            param3.findViewById(R.id.tag_item_count).setVisibility(View.GONE);
            param3.findViewById(R.id.tag_item_checkbox).setVisibility(View.GONE);
            param3.setTag(holder);
        } else {
            holder = (TagItemHolder) param3.getTag();
        }

        // A recycled view that was focused while showing another position drops focus, so the
        // highlight does not jump to the new item.
        if (holder.position != param2 && param3.isFocused()) {
            param3.clearFocus();
        }
        holder.position = param2;
        setupFocus(param3, param2);

        // A new listener on each bind captures param2, the row's position at bind time.
        param3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param) {
                if (TagListAdapter.this.moveListener != null) {
                    TagListAdapter.this.moveListener.onTagRemoved(param2);
                }
            }
        });


        holder.name.setText(param);
        holder.icon.setTag(this.tabType);

        if (movable) {
            holder.icon.setThemeIconColorAttr(R.attr.theme_color_primary);
        } else {
            holder.icon.setThemeIconColorAttr(0);

            holder.icon.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        }

        // tabType must be non-null here, or equals throws. "usableTags" gets the add description
        // and any other value gets the remove one, each formatted with the tag name.
        param3.setContentDescription(
                this.tabType.equals("usableTags")
                        ? String.format(Locale.ROOT, FmResource.getString(R.string.atb_tag_item_move_add),param)
                        : String.format(Locale.ROOT, FmResource.getString(R.string.atb_tag_item_move_remove),param)
        );

        return param3;
    }

    public void setListener(MoveListener param) {
        this.listener = param;
    }

    public void setTabType(String param) {
        this.tabType = param;
    }
}
