/*
 * Holds a text label and whether it is currently selected.
 */
package com.fx.module.cooperation;

public class SelectableItem {
    String label;
    boolean selected;
}
