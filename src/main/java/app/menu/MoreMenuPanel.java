package app.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fx.uicontrol.dragable.UIActionListView;

import java.util.ArrayList;

import app.module.AppController;
import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * A list of menu groups (each an optional title, a divider and its rows) shown in a
 * UIActionListView, used as the content of popovers and bottom sheets.
 */
public class MoreMenuPanel {
    private final ArrayList<MenuGroup> groups = new ArrayList<>();
    private final ArrayList<View> rows = new ArrayList<>();
    private final UIActionListView listView;
    private final RowAdapter adapter = new RowAdapter();
    private final int dividerHeight = 1;

    public MoreMenuPanel(boolean hasShadow, boolean showSlider, boolean draggable) {
        Context context = AppController.getInstance().getActivity() != null ? AppController.getInstance().getActivity() : AppController.getInstance().getContext();
        listView = new UIActionListView(context, null, hasShadow, showSlider, draggable);
        listView.getListView().setDivider(null);
        listView.getListView().setAdapter(adapter);
    }

    public void addGroup(MenuGroup group) {
        group.panel = this;
        groups.add(group);
        refresh();
    }

    public MenuGroup findGroup(int groupId) {
        for (MenuGroup group : groups) {
            if (group.getId() == groupId) return group;
        }
        return null;
    }

    public void addItemToGroup(int groupId, MenuItem2 item) {
        MenuGroup group = findGroup(groupId);
        if (group != null) group.addItem(item);
    }

    public void removeItemFromGroup(int groupId, int itemId) {
        MenuGroup group = findGroup(groupId);
        if (group != null) group.removeItem(itemId);
    }

    /** The panel's view, to put into a popup. */
    public View getView2() {
        return listView;
    }

    public UIActionListView getListView2() {
        return listView;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getShadowPadding() {
        return listView.hasShadow() ? listView.getShadowLength() : 0;
    }

    /** Height the rows need at the list's current width. */
    public int getContentHeight() {
        int width = listView.getWidth() > 0 ? listView.getWidth() : DisplayUtil.getScreenWidth();
        return getContentHeightForWidth(width);
    }

    public int getContentHeightForWidth(int width) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (View row : rows) {
            row.measure(widthSpec, heightSpec);
            height += row.getMeasuredHeight();
        }
        return height + getShadowPadding() * 2;
    }

    void refresh() {
        rows.clear();
        Context context = listView.getContext();
        for (MenuGroup group : groups) {
            if (group.getItemCount() == 0) continue;
            if (group.isShowDivider() && !group.isFirst() && !rows.isEmpty()) {
                rows.add(newDivider(context));
            }
            if (group.isShowTitle()) {
                TextView title = new TextView(context);
                title.setText(group.getTitle());
                int margin = DisplayUtil.dp2px(16);
                title.setPadding(margin, DisplayUtil.dp2px(8), margin, DisplayUtil.dp2px(8));
                rows.add(title);
            }
            for (int i = 0; i < group.getItemCount(); i++) {
                View view = group.getItemAt(i).getView();
                if (view.getParent() instanceof ViewGroup && view.getParent() != listView.getListView()) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                rows.add(view);
                if (group.getItemAt(i).isDividerVisible()) {
                    rows.add(newDivider(context));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private View newDivider(Context context) {
        View divider = new View(context);
        divider.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight));
        divider.setBackgroundColor(ThemeUtil2.getAttrColor(com.zaltero.mobile.pdf.lite.R.attr.theme_color_divider_p2));
        return divider;
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, rows.size());
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rows.get(position);
        }
    }
}
