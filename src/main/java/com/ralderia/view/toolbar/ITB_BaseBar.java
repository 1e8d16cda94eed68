/*
 * Declares the contract for a toolbar that can be shown, hidden, oriented, styled and aligned,
 * holds items placed at one of three positions, and exposes its root View.
 */
package com.ralderia.view.toolbar;

import android.view.View;

public interface ITB_BaseBar {
    
    /**
     * Places an added item; addItem takes one of these three values.
     */
    public static enum TB_Position{
        Position_LT,
        Position_CENTER,
        Position_RB,
    };
    
    public abstract void setOrientation(int orientation);
    
    public abstract void setBarStyle(int style);
    
    public abstract void setShown(boolean show);

    public abstract boolean removeItemById(int viewId);
    
    public abstract boolean removeItem(ITB_BaseItem item);
    
    public abstract void setGravity(int gravity);
    
    public abstract void addItem(ITB_BaseItem item, TB_Position position);
    
    public abstract View getContentView();
    
    public abstract void hide();
}
