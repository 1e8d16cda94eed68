/*
 * Holds a fixed key and value plus a selected flag, as list data built on the panel bean base.
 */
package app.convert;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

public class SelectableItem extends BaseBean {
    private String key;
    private String value;
    /**
     * The only mutable field. setSelector changes it, while key and value stay as set in the
     * constructor.
     */
    private boolean selector;

    public SelectableItem(String key, String value, boolean selector) {
        super();
        this.key = key;
        this.value = value;
        this.selector = selector;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
