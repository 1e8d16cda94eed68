/*
 * Java handle for a native font-settings object used by the optimization module. Every method
 * passes swigCPtr to OptimizationModuleJNI. Ownership, held in Base's swigCMemOwn, decides whether
 * delete() frees the native object. Instances come from the no-argument or copy constructor and
 * are then configured through the two setters.
 */
package com.zaltero.sdk.addon.optimization;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.WStringArray;

public class UnembeddedFontSettings extends Base {
    /**
     * This class's own view of the native pointer, used for all calls made here; it becomes 0
     * after delete().
     */
    private transient long swigCPtr;

    public UnembeddedFontSettings(long cPtr, boolean cMemoryOwn) {
        // Base receives the pointer converted by UnembeddedFontSettings_SWIGUpcast, while swigCPtr
        // keeps the unconverted one, so each class hands native code the address form it expects.
        super(OptimizationModuleJNI.UnembeddedFontSettings_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    public static long getCPtr(UnembeddedFontSettings obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    @Override
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                // Ownership is cleared before freeing, so a repeated delete() finds swigCMemOwn
                // false and skips the native delete.
                swigCMemOwn = false;
                OptimizationModuleJNI.delete_UnembeddedFontSettings(swigCPtr);
            }

            swigCPtr = 0;
        }
        // This is reached even when swigCPtr was already 0, so Base still runs its own cleanup.
        super.delete();
    }

    public UnembeddedFontSettings() {
        this(OptimizationModuleJNI.new_UnembeddedFontSettings__SWIG_0(), true);
    }

    public UnembeddedFontSettings(UnembeddedFontSettings settings) {
        // A null settings maps to pointer 0 through getCPtr; the copy is owned by the new wrapper.
        this(OptimizationModuleJNI.new_UnembeddedFontSettings__SWIG_1(UnembeddedFontSettings.getCPtr(settings), settings), true);
    }

    public boolean isEmpty() {
        return OptimizationModuleJNI.UnembeddedFontSettings_isEmpty(swigCPtr, this);
    }

    public void setSubsetAllEmFonts(boolean bSubsetAll) throws PDFException {
        OptimizationModuleJNI.UnembeddedFontSettings_setSubsetAllEmFonts(swigCPtr, this, bSubsetAll);
    }

    public void setUnembeddedFontNameArray(WStringArray fontNameArray) throws PDFException {
        OptimizationModuleJNI.UnembeddedFontSettings_setUnembeddedFontNameArray(swigCPtr, this, WStringArray.getCPtr(fontNameArray), fontNameArray);
    }
}
