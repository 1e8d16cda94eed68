/*
 * Wraps a mutable Android Rect so it can act as a value key, with equality and hash code both
 * taken from its four edges.
 */
package com.zaltero.sdk;

import android.graphics.Rect;

class PV_Rect {
    protected Rect mRect;

    public PV_Rect(Rect rect) {
        mRect = rect;
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj != null) && (obj instanceof PV_Rect)) {
            PV_Rect rect = (PV_Rect) obj;
            return mRect.equals(rect.mRect);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: left 1, top 2, right 3, bottom 4 gives 31 * (31 * (31 * 1 + 2) + 3) + 4 =
        // 31810; calling set changes the edges and therefore the hash.
        return 31 * (31 * (31 * this.mRect.left + this.mRect.top) + this.mRect.right) + this.mRect.bottom;
    }

    public int height() {
        return mRect.height();
    }

    public void set(int fakeL, int fakeT, int fakeR, int fakeB) {
        mRect.set(fakeL, fakeT, fakeR, fakeB);
    }

    public void set(Rect rect) {
        mRect.set(rect);
    }

    public int width() {
        return mRect.width();
    }
}
