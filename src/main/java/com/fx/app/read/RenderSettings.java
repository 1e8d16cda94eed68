/*
 * Plain mutable holder of the reader's render and view state: layout, page and color modes, zoom
 * limits, scroll offsets, selection and view bounds, all as public fields with starting defaults.
 */
package com.fx.app.read;

import com.fx.app.old.DM_RectF;

public class RenderSettings {
    public int layoutMode = 0;

    public int pageMode = 0;

    public int readingDirection = 1;

    public int pageSpacing = 3;

    public int colorMode = 0;

    public float zoomLevel = 1.0f;

    public int rotation = 0;

    public int pageIndex = 0;

    public boolean smoothScroll = true;

    public float minZoom = 1.0f;

    public int maxZoom = 0;

    public int firstVisiblePage = 0;

    public float scrollX = 0;

    public float scrollY = 0;

    public int highlightColor = 0;

    public int selectedAnnot = -1;

    /**
     * Each instance gets its own DM_RectF, so no two instances share bounds.
     */
    public DM_RectF viewBounds = new DM_RectF();
}
