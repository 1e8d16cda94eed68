/*
 * Callback that receives an integer scale together with an enabled flag.
 */
package app.watermark;

interface OnScaleChangedListener {
    void onScaleChanged(int scale, boolean enabled);
}
