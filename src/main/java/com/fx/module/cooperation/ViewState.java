/*
 * Three int flags; a new instance takes its selection value and starts visible and enabled at 1.
 */
package com.fx.module.cooperation;

class ViewState {
    public int selected;
    public int visible;
    public int enabled;

    ViewState(int selected) {
        this.selected = selected;
        this.visible = 1;
        this.enabled = 1;
    }
}
