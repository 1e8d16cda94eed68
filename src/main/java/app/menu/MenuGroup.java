package app.menu;

import android.content.Context;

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

    public void addItem(MenuItem2 item) {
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

    private void changed() {
        if (panel != null) panel.refresh();
    }
}
