package app.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.module.AppController;

import java.util.ArrayList;

/**
 * A titled group of menu rows in a MoreMenuPanel; the group id addresses it in the panel.
 */
public class MenuGroup {
    private final int id;
    private final String title;
    private final ArrayList<MenuItem2> items = new ArrayList<>();
    private boolean showTitle = true;
    private boolean showDivider = true;
    private boolean first;
    MoreMenuPanel panel;
    private LinearLayout view;

    public MenuGroup(int id, String title) {
        this.id = id;
        this.title = title;
        this.showTitle = title != null && title.length() > 0;
    }

    public MenuGroup(Context context, int id, String title) {
        this(id, title);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Puts the row last; a row the group holds already moves there, as its view shows once. */
    public void addItem(MenuItem2 item) {
        items.remove(item);
        items.add(item);
        changed();
    }

    public void removeItem(int itemId) {
        MenuItem2 item = findItem(itemId);
        if (item != null) {
            items.remove(item);
            changed();
        }
    }

    public void removeItem(MenuItem2 item) {
        if (items.remove(item)) changed();
    }

    public void clearItems() {
        items.clear();
        changed();
    }

    public MenuItem2 findItem(int itemId) {
        for (MenuItem2 item : items) {
            if (item.getId() == itemId) return item;
        }
        return null;
    }

    public MenuItem2 getItemAt(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setShowTitle(boolean show) {
        showTitle = show;
        changed();
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
        changed();
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    /** The first group of a panel draws no divider above it. */
    public void setFirst(boolean first) {
        this.first = first;
        changed();
    }

    public boolean isFirst() {
        return first;
    }

    /** The group's rows stacked in one view, for a group shown on its own (not in a panel). */
    public View getView() {
        if (view == null) {
            Context context = AppController.getInstance().getActivity() != null ? AppController.getInstance().getActivity() : AppController.getInstance().getContext();
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            fillView();
        }
        return view;
    }

    private void fillView() {
        view.removeAllViews();
        for (MenuItem2 item : items) {
            View row = item.getView();
            if (row.getParent() instanceof ViewGroup) ((ViewGroup) row.getParent()).removeView(row);
            view.addView(row);
        }
    }

    private void changed() {
        if (panel != null) panel.refresh();
        else if (view != null) fillView();
    }
}
