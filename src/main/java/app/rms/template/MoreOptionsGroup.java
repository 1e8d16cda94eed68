/*
 * Holds one row of a grouped options list: a title, summary, check state, key and an optional list
 * of children. Its type code separates plain items (0) from group headers (1), and the two
 * factories set that code.
 */
package app.rms.template;

import java.util.ArrayList;

public class MoreOptionsGroup {
    private ArrayList children;
    private boolean checked;
    private String key;
    private String summary;
    private String title;
    private int type;

    public MoreOptionsGroup(String strTitle, String strSummary, int itemType, boolean isChecked, ArrayList children, String key) {
        this.key = key;
        this.title = strTitle;
        this.summary = strSummary;
        this.type = itemType;
        this.checked = isChecked;
        this.children = children;
    }

    public static MoreOptionsGroup createItem(String strTitle, String strSummary, ArrayList children, String ID) {
        // Items always start unchecked and with type 0.
        return new MoreOptionsGroup(strTitle, strSummary, 0, false, children, ID);
    }

    public static MoreOptionsGroup createGroupTitle(String strTitle) {
        // Every header shares this fixed key and has no summary or children.
        return new MoreOptionsGroup(strTitle, null, 1, false, null, "MORE_OPTIONS_GROUP_TITLE_ID");
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getKey() {
        return this.key;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isGroup() {
        return this.type == 1;
    }

    public void setSummary(String setSummary) {
        this.summary = setSummary;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }
}
