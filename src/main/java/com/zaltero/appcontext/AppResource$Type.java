/*
 * Names resource kinds; toString returns the stored lowercase type name, so DRAWABLE prints as
 * "drawable" and ARRT as "attr".
 */
package com.zaltero.appcontext;

public enum AppResource$Type {
    ARRT("attr"),
    COLOR("color"),
    DRAWABLE("drawable"),
    ID("id"),
    LAYOUT("layout"),
    MENU("menu"),
    STRING("string"),
    STYLE("style"),
    ANIMATOR("animator"),
    DIMEN("dimen"),
    RAW("raw"),
    ANIM("anim");

    private final String mType;

    private AppResource$Type(String type) {
        this.mType = type;
    }

    @Override
    public final String toString() {
        return this.mType;
    }
}
