package com.zaltero.uiextensions.controls.propertybar;

import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The small popup menu by a selected annotation or object (copy, delete, comment, reply, edit,
 * style, flatten ...). Items are given by id; a tap passes the id to the {@link ClickListener}.
 * <p>
 * Item ids: 1 copy, 2 delete, 3 comment, 4 reply, 5 edit, 6 style, 18 flatten, 27 select all,
 * 28 rotate, 29 replace, 30 save as image, 31 rotate left, 32 rotate right, 33 album, 34 camera,
 * 35 insert image, 36 insert text, 40 select, 41 paste, 44 choose from files.
 */
public interface AnnotMenu {
    interface ClickListener {
        void onClick(int itemId);
    }

    void setMenuItems(ArrayList items);

    void setListener(ClickListener listener);

    /** Shows the menu by the rect (in the coordinates of the view the menu is shown over). */
    void show(RectF rect);

    /**
     * As {@link #show(RectF)}, keeping the menu within a page of the given size; showBelow puts it
     * under the rect rather than above.
     */
    void show(RectF rect, int pageWidth, int pageHeight, boolean showBelow);

    void update(RectF rect);

    void update(RectF rect, int pageWidth, int pageHeight, boolean showBelow);

    boolean isShowing();

    void dismiss();
}
