/*
 * Holds a native icon-fit record whose five fields are read and written through separate JNI
 * accessors: a scale way type, two fractions and two booleans. set replaces all five in one call.
 * Unlike the annotation wrappers, it has no base class, so the pointer and ownership flag here
 * make up its whole lifecycle. delete or finalize frees the native record at most once.
 */
package com.zaltero.sdk.pdf.annots;

public class IconFit {
    private transient long nativePtr;
    protected transient boolean swigCMemOwn;

    /**
     * Scale way codes run from 0 to 4, with e_ScaleWayNone as 0; getScale_way_type and
     * setScale_way_type exchange these raw ints.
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
     * Arguments go in the order scale way type, z, horizontal fraction, vertical fraction, z2,
     * which is the same order set uses.
     */
    public IconFit(int scaleWayType, boolean z, float horizontalFraction, float verticalFraction, boolean z2) {
        this(AnnotsModuleJNI.new_IconFit__SWIG_1(scaleWayType, z, horizontalFraction, verticalFraction, z2), true);
    }

    /**
     * Wraps an existing native pointer; the native struct is freed on delete only when cMemoryOwn is true.
     */
    public IconFit(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.nativePtr = cPtr;
    }

    public IconFit(IconFit fit) {
        // Copies the record natively; getCPtr turns a null fit into pointer 0 before the call.
        this(AnnotsModuleJNI.new_IconFit__SWIG_2(getCPtr(fit), fit), true);
    }

    public static long getCPtr(IconFit fit) {
        return fit == null ? 0 : fit.nativePtr;
    }

    public synchronized void delete() {
        long cPtr = this.nativePtr;
        // Because nativePtr is zeroed after the first call, repeat calls and the later finalizer
        // do nothing.
        if (cPtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                AnnotsModuleJNI.delete_IconFit(cPtr);
            }
            this.nativePtr = 0;
        }
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Each getter reads the native field through a JNI call rather than a Java-side cache, so it
     * reflects the current native value.
     */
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

    public void set(int scaleWayType, boolean z, float horizontalFraction, float verticalFraction, boolean z2) {
        AnnotsModuleJNI.IconFit_set(this.nativePtr, this, scaleWayType, z, horizontalFraction, verticalFraction, z2);
    }

    public void setFit_bounds(boolean fitBounds) {
        AnnotsModuleJNI.IconFit_fit_bounds_set(this.nativePtr, this, fitBounds);
    }

    public void setHorizontal_fraction(float horizontalFraction) {
        AnnotsModuleJNI.IconFit_horizontal_fraction_set(this.nativePtr, this, horizontalFraction);
    }

    public void setIs_proportional_scaling(boolean isProportionalScaling) {
        AnnotsModuleJNI.IconFit_is_proportional_scaling_set(this.nativePtr, this, isProportionalScaling);
    }

    public void setScale_way_type(int scaleWayType) {
        AnnotsModuleJNI.IconFit_scale_way_type_set(this.nativePtr, this, scaleWayType);
    }

    public void setVertical_fraction(float verticalFraction) {
        AnnotsModuleJNI.IconFit_vertical_fraction_set(this.nativePtr, this, verticalFraction);
    }
}
