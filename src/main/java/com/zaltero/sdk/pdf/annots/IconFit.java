package com.zaltero.sdk.pdf.annots;

/**
 * Wraps a native icon fit struct; each getter and setter reads or writes one field of the native
 * object directly.
 */
public class IconFit {
    private transient long nativePtr;
    protected transient boolean swigCMemOwn;

    /**
     * Scale way codes passed to set and to setScale_way_type; they run from 0 to 4 but are not in
     * declaration order.
     */
    public static final int e_ScaleWayAlways = 1;
    public static final int e_ScaleWayBigger = 2;
    public static final int e_ScaleWayNever = 4;
    public static final int e_ScaleWayNone = 0;
    public static final int e_ScaleWaySmaller = 3;

    public IconFit() {
        this(AnnotsModuleJNI.new_IconFit__SWIG_0(), true);
    }

    /**
     * The arguments follow the order of set: scale way type, proportional scaling, horizontal
     * fraction, vertical fraction, fit bounds.
     */
    public IconFit(int i, boolean z, float f, float f2, boolean z2) {
        this(AnnotsModuleJNI.new_IconFit__SWIG_1(i, z, f, f2, z2), true);
    }

    /**
     * Wraps an existing native pointer; the native struct is freed on delete only when z is true.
     */
    public IconFit(long j, boolean z) {
        this.swigCMemOwn = z;
        this.nativePtr = j;
    }

    public IconFit(IconFit fit) {
        // Copy constructor; the new object owns a separate native copy.
        this(AnnotsModuleJNI.new_IconFit__SWIG_2(getCPtr(fit), fit), true);
    }

    public static long getCPtr(IconFit fit) {
        return fit == null ? 0 : fit.nativePtr;
    }

    public synchronized void delete() {
        // The native struct is freed only when owned, and the pointer is zeroed so finalize after
        // an explicit delete does nothing.
        long j = this.nativePtr;
        if (j != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                AnnotsModuleJNI.delete_IconFit(j);
            }
            this.nativePtr = 0;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    public boolean getFit_bounds() {
        return AnnotsModuleJNI.IconFit_fit_bounds_get(this.nativePtr, this);
    }

    public float getHorizontal_fraction() {
        return AnnotsModuleJNI.IconFit_horizontal_fraction_get(this.nativePtr, this);
    }

    public boolean getIs_proportional_scaling() {
        return AnnotsModuleJNI.IconFit_is_proportional_scaling_get(this.nativePtr, this);
    }

    public int getScale_way_type() {
        return AnnotsModuleJNI.IconFit_scale_way_type_get(this.nativePtr, this);
    }

    public float getVertical_fraction() {
        return AnnotsModuleJNI.IconFit_vertical_fraction_get(this.nativePtr, this);
    }

    public void set(int i, boolean z, float f, float f2, boolean z2) {
        AnnotsModuleJNI.IconFit_set(this.nativePtr, this, i, z, f, f2, z2);
    }

    public void setFit_bounds(boolean z) {
        AnnotsModuleJNI.IconFit_fit_bounds_set(this.nativePtr, this, z);
    }

    public void setHorizontal_fraction(float f) {
        AnnotsModuleJNI.IconFit_horizontal_fraction_set(this.nativePtr, this, f);
    }

    public void setIs_proportional_scaling(boolean z) {
        AnnotsModuleJNI.IconFit_is_proportional_scaling_set(this.nativePtr, this, z);
    }

    public void setScale_way_type(int i) {
        AnnotsModuleJNI.IconFit_scale_way_type_set(this.nativePtr, this, i);
    }

    public void setVertical_fraction(float f) {
        AnnotsModuleJNI.IconFit_vertical_fraction_set(this.nativePtr, this, f);
    }
}
