/*
 * Groups two maps, a sparse page-height table and some counters, all filled in directly by
 * callers. clear empties whichever containers exist and zeroes the counters and the access time,
 * but keeps the container objects themselves.
 */
package app.model;

import android.util.SparseIntArray;

import java.util.Map;

public class RenderCache {
    public Map bitmapCache;
    public Map tileCache;
    public SparseIntArray pageHeights;
    public int pageCount;
    public int hits;
    public long lastAccess;

    public void clear() {
        if (pageHeights != null) {
            pageHeights.clear();
        }
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        if (tileCache != null) {
            tileCache.clear();
        }
        hits = 0;
        pageCount = 0;
        lastAccess = 0;
    }
}
