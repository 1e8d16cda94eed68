/*
 * Holds the tiled watermark settings (column and row spacing, rotation, opacity, scale and flags)
 * in a native struct, with each field read or written by its own JNI call through swigCPtr.
 * Allocating constructors own the struct, and delete or finalization frees it once.
 */
package com.zaltero.sdk.pdf;

public class TiledWatermarkSettings {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;
    /**
     * e_FlagAsPageContents is 0 and the other flags are distinct bits, so e_FlagAsAnnot with
     * e_FlagNoPrint and e_FlagInvisible gives 1 | 4 | 8 = 13.
     */
    public static final int e_FlagAsAnnot = 1;
    public static final int e_FlagAsPageContents = 0;
    public static final int e_FlagInvisible = 8;
    public static final int e_FlagNoPrint = 4;
    public static final int e_FlagOnTop = 2;

    public TiledWatermarkSettings() {
        this(PDFModuleJNI.new_TiledWatermarkSettings__SWIG_1(), true);
    }

    public TiledWatermarkSettings(float f, float f2, float f3, int i, int i2, int i3) {
        // Passes three floats and then three ints to the native constructor in the same order set
        // takes them, and owns the result.
        this(PDFModuleJNI.new_TiledWatermarkSettings__SWIG_0(f, f2, f3, i, i2, i3), true);
    }

    public TiledWatermarkSettings(long swigCPtr, boolean swigCMemOwn) {
        // Pass true only when this wrapper should free the native struct.
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    public TiledWatermarkSettings(TiledWatermarkSettings tiledWatermarkSettings) {
        // Copies through the native side; a null source becomes pointer 0.
        this(PDFModuleJNI.new_TiledWatermarkSettings__SWIG_2(getCPtr(tiledWatermarkSettings), tiledWatermarkSettings), true);
    }

    public static long getCPtr(TiledWatermarkSettings tiledWatermarkSettings) {
        return tiledWatermarkSettings == null ? 0L : tiledWatermarkSettings.swigCPtr;
    }

    /**
     * Frees only an owned struct, then zeroes swigCPtr so later calls and finalization do nothing.
     */
    public synchronized void delete() {
        long ptr = this.swigCPtr;
        if (ptr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PDFModuleJNI.delete_TiledWatermarkSettings(ptr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public float getCol_space() {
        return PDFModuleJNI.TiledWatermarkSettings_col_space_get(this.swigCPtr, this);
    }

    public int getFlags() {
        return PDFModuleJNI.TiledWatermarkSettings_flags_get(this.swigCPtr, this);
    }

    public int getOpacity() {
        return PDFModuleJNI.TiledWatermarkSettings_opacity_get(this.swigCPtr, this);
    }

    public float getRotation() {
        return PDFModuleJNI.TiledWatermarkSettings_rotation_get(this.swigCPtr, this);
    }

    public float getRow_space() {
        return PDFModuleJNI.TiledWatermarkSettings_row_space_get(this.swigCPtr, this);
    }

    public int getScale() {
        return PDFModuleJNI.TiledWatermarkSettings_scale_get(this.swigCPtr, this);
    }

    public void set(float f, float f2, float f3, int i, int i2, int i3) {
        // Replaces all six fields in one native call, with arguments in the same order as the
        // six-argument constructor.
        PDFModuleJNI.TiledWatermarkSettings_set(this.swigCPtr, this, f, f2, f3, i, i2, i3);
    }

    public void setCol_space(float f) {
        PDFModuleJNI.TiledWatermarkSettings_col_space_set(this.swigCPtr, this, f);
    }

    public void setFlags(int i) {
        PDFModuleJNI.TiledWatermarkSettings_flags_set(this.swigCPtr, this, i);
    }

    public void setOpacity(int i) {
        PDFModuleJNI.TiledWatermarkSettings_opacity_set(this.swigCPtr, this, i);
    }

    public void setRotation(float f) {
        PDFModuleJNI.TiledWatermarkSettings_rotation_set(this.swigCPtr, this, f);
    }

    public void setRow_space(float f) {
        PDFModuleJNI.TiledWatermarkSettings_row_space_set(this.swigCPtr, this, f);
    }

    public void setScale(int i) {
        PDFModuleJNI.TiledWatermarkSettings_scale_set(this.swigCPtr, this, i);
    }
}
