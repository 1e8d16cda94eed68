/*
 * Orders bar items by ascending tag, using the difference of the two tags; UIBaseBar re-sorts an
 * item list with it after every insertion.
 */
package com.fx.uicontrol.toolbar;

import java.util.Comparator;

class ItemTagComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        if (!(o1 instanceof IUIBaseBarItem) ||
                !(o2 instanceof IUIBaseBarItem))
            return 0;

        final IUIBaseBarItem item1 = (IUIBaseBarItem) o1;
        final IUIBaseBarItem item2 = (IUIBaseBarItem) o2;

        return item1.getTag() - item2.getTag();
    }
}
