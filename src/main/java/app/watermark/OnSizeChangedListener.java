/*
 * Single-method callback that receives an integer font size.
 */
package app.watermark;

interface OnSizeChangedListener {
    void onSizeChanged(int fontSize);
}
