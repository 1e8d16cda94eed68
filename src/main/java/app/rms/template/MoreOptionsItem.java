/*
 * Models one child row of the options list: a label, a summary, a selection flag and a key that
 * names the row's kind. Saved watermark rows also carry a WatermarkSettings, and those rows are
 * the ones fromWatermarks builds. The is* methods and isSameAs compare against these keys.
 */
package app.rms.template;

import app.watermark.WatermarkSettings;

import java.util.ArrayList;

public class MoreOptionsItem {
    private String label;
    private String summary;
    private String key;
    private boolean selected = false;
    private WatermarkSettings watermark;

    /**
     * The key passed here decides which of the is* checks below returns true.
     */
    MoreOptionsItem(String title, String summary, String ID) {
        this.label = title;
        this.summary = summary;
        this.key = ID;
    }

    MoreOptionsItem(String title, String summary, WatermarkSettings setWatermark) {
        this.label = title;
        this.summary = summary;
        this.key = "MORE_OPTIONS_CHILD_SAVED_WATERMARK_ID";
        this.watermark = setWatermark;
    }

    /**
     * Wraps each watermark as a saved-watermark row titled after it, with an empty summary; a null
     * list yields an empty list.
     */
    static ArrayList fromWatermarks(ArrayList watermarks) {
        ArrayList newItems = new ArrayList<>();
        if (watermarks != null) {
            for (WatermarkSettings set : (ArrayList<WatermarkSettings>) watermarks) {
                newItems.add(new MoreOptionsItem(set.getTitle(), "", set));
            }
        }
        return newItems;
    }

    public String getSummary() {
        return this.summary;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public String getLabel() {
        return this.label;
    }

    public WatermarkSettings getWatermark() {
        return this.watermark;
    }

    public boolean isAddWatermark() {
        return this.key.equals("MORE_OPTIONS_CHILD_ADD_WATERMARK_ID");
    }

    public boolean isDateItem() {
        return this.key.equals("MORE_OPTIONS_CHILD_DATE_ID");
    }

    /**
     * Rows that carry a watermark are matched by watermark title; all other rows are matched by
     * key.
     */
    public boolean isSameAs(MoreOptionsItem item) {
        if (item == null) {
            return false;
        }
        WatermarkSettings watermarkSettings = this.watermark;
        if (watermarkSettings != null) {
            return watermarkSettings.getTitle().equals(item.watermark.getTitle());
        }
        return this.key.equals(item.key);
    }

    public boolean isSavedWatermark() {
        return this.key.equals("MORE_OPTIONS_CHILD_SAVED_WATERMARK_ID");
    }

    public boolean isTimeItem() {
        return this.key.equals("MORE_OPTIONS_CHILD_TIME_ID");
    }

    public void setSummary(String setSummary) {
        this.summary = setSummary;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public void setWatermark(WatermarkSettings wm) {
        this.watermark = wm;
    }
}
