/*
 * Single-method callback that receives a PageRangeInfo instance.
 */
package app.watermark;

interface OnSettingsChangedListener {
    void onSettingsChanged(PageRangeInfo info);
}
