/*
 * Single-method callback that receives a single integer value.
 */
package app.watermark;

interface OnValueChangedListener {
    void onValueChanged(int value);
}
