package com.zaltero.uiextensions.modules.signature.appearance;

/** One optional item of a signature appearance type (name, version, DN...) and whether it is shown. */
class StyleItem {
    private final String name;
    private boolean selected;

    StyleItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
