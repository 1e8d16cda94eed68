/*
 * Backs a list of shape choices, each row showing an optional icon, a label and a check mark for
 * the chosen entry. getView builds or reuses a row through a view holder, binds one ShapeItem, and
 * installs click and key listeners that capture the row's position. Clicks are forwarded to the
 * parent AdapterView so its item-click listener fires. Enter, D-pad centre and Space act as
 * clicks, while arrow keys and Tab move selection and focus one row at a time inside a ListView.
 */
package com.zaltero.uiextensions.controls.propertybar.imp;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.theme.ThemeUtil;

import java.util.List;

class ShapeListAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getView casts to ShapeItem; any other element type fails there with
     * a ClassCastException.
     */
    private List items;
    private Context context;

    ShapeListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    List getItems() {
        return items;
    }

    /**
     * Plain data for one row; the adapter reads label, iconRes and checked when binding.
     */
    static class ShapeItem {
        String label;
        int iconRes;
        boolean checked;
        int itemId;
        float ratio;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, and that is what the click listener passes on to
        // performItemClick.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ItemViewHolder viewHolder;
        // A new row is inflated without a parent and its child views are cached in the tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pb_shape_list_item, null, false);
            viewHolder.icon = convertView.findViewById(R.id.pb_shape_icon);
            viewHolder.name = convertView.findViewById(R.id.pb_shape_name);
            viewHolder.checkedIcon = convertView.findViewById(R.id.pb_shape_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        ShapeItem item = (ShapeItem) items.get(position);
        // A resource id of zero or below means no icon, and the slot is collapsed rather than left
        // blank.
        if (item.iconRes > 0) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(item.iconRes);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
        }
        viewHolder.name.setText(item.label);
        // The check mark is both selected and shown only for the checked item; the selected state
        // also picks the spoken state text below.
        viewHolder.checkedIcon.setSelected(item.checked);
        viewHolder.checkedIcon.setVisibility(item.checked ? View.VISIBLE : View.GONE);
        convertView.setClickable(true);

        // Set universal tint for theme colors
        ThemeUtil.setTintList(viewHolder.checkedIcon, ThemeUtil.getPrimaryIconColor(context));
        ThemeUtil.setTintList(viewHolder.icon, ThemeUtil.getEnableIconColor(context));
        String stateText = viewHolder.checkedIcon.isSelected() ? context.getString(R.string.atb_selected) : context.getString(R.string.atb_unselected);
        // Label and state string are joined with no separator.
        convertView.setContentDescription(viewHolder.name.getText() + stateText);

        // The row is made clickable above, so it consumes its own taps; this listener hands them
        // to the parent list. Listeners are set again on every bind, so a recycled row reports its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parent instanceof AdapterView) {
                    ((AdapterView<?>) parent).performItemClick(view, position, getItemId(position));
                }
            }
        });

        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (!(parent instanceof ListView)) {
                    return false;
                }
                ListView listView = (ListView) parent;
                // Key-up of a navigation or activation key is consumed too, so the list's default
                // handling does not also act on it.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return isNavigationKey(keyCode);
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
                        view.performClick();
                        return true;
                    }
                    int direction = getNavigationDirection(keyCode, event);
                    if (direction == 0) {
                        return false;
                    }
                    return moveSelection(listView, position, direction);
                }

                return false;
            }

            private boolean isNavigationKey(int keyCode) {
                return keyCode == KeyEvent.KEYCODE_TAB
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_SPACE;
            }

            private int getNavigationDirection(int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_TAB) {
                    // Tab moves forward, Shift+Tab backward.
                    return event != null && event.isShiftPressed() ? -1 : 1;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return 1;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return -1;
                }
                return 0;
            }

            private boolean moveSelection(final ListView listView, int currentPosition, int direction) {
                if (getCount() == 0) {
                    return false;
                }

                // The target is one step away, clamped to the list ends: with five items, moving
                // down from position 4 gives min(4, 5) = 4, which equals the current position, so
                // the key is left unconsumed.
                int target = direction > 0
                        ? Math.min(getCount() - 1, currentPosition + 1)
                        : Math.max(0, currentPosition - 1);
                if (target == currentPosition) {
                    return false;
                }

                // setSelection does not move focus; the posted task runs after the list lays out,
                // turns the adapter position into a child index by subtracting the first visible
                // position, and focuses that row if it is on screen.
                listView.setSelection(target);
                final int targetPosition = target;
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        int offset = targetPosition - listView.getFirstVisiblePosition();
                        View target = listView.getChildAt(offset);
                        if (target != null) {
                            target.requestFocus();
                        }
                    }
                });
                return true;
            }
        });

        return convertView;
    }

    private static class ItemViewHolder {
        private ImageView icon;
        private TextView name;
        private ImageView checkedIcon;
    }
}
