package popup.anchor;

import android.graphics.Rect;
import android.view.View;

import ui.DisplayUtil;

/**
 * Sizes the menus the app shows from a button: on tablets a popover beside the anchor, on
 * phones a sheet along the bottom of the screen.
 */
public class AnchorLayoutUtils {

    /** The width a menu gets: the popover width on tablets, the screen width on phones. */
    public static int getAvailableWidth(Object popup) {
        return DisplayUtil.isPad() ? DisplayUtil.getPadWidth() : DisplayUtil.getScreenWidth();
    }

    /**
     * The menu's place, read as sizes and offsets: right is the width, bottom the height (the
     * content height, at most two thirds of the screen), left and top the offsets from the
     * bottom-left corner of the screen.
     */
    public static Rect calculateRect(Object popup, View anchor, int contentHeight, Object menu, boolean fullHeight) {
        int width = getAvailableWidth(popup);
        int maxHeight = fullHeight ? DisplayUtil.getScreenHeight() : DisplayUtil.getScreenHeight() * 2 / 3;
        int height = contentHeight > 0 ? Math.min(contentHeight, maxHeight) : maxHeight;
        return new Rect(0, 0, width, height);
    }
}
