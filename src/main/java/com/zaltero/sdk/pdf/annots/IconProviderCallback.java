/*
 * Lets Java code act as a native icon provider. A subclass overrides the query methods, and native
 * code calls back into those overrides through the link set up in the no-argument constructor.
 * Each overridable method picks one of two native entry points, depending on whether the runtime
 * class is this base class or a subclass. Ownership of the native peer can be moved between Java
 * and native code with swigTakeOwnership and swigReleaseOwnership, and release forwards to the
 * native release routine. There is no finalizer, so nothing here frees the native object on
 * garbage collection.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.pdf.PDFPage;

public class IconProviderCallback {
    private transient long nativePtr;
    protected transient boolean swigCMemOwn;

    public IconProviderCallback() {
        this(AnnotsModuleJNI.new_IconProviderCallback(), true);
        // Connects the new native object to this Java instance so that native calls to its virtual
        // methods reach this object's overrides. It runs after the delegated constructor has
        // stored the pointer and ownership flag it reads.
        AnnotsModuleJNI.IconProviderCallback_director_connect(this, this.nativePtr, this.swigCMemOwn, false);
    }

    public IconProviderCallback(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.nativePtr = cPtr;
    }

    public static long getCPtr(IconProviderCallback callback) {
        return callback == null ? 0 : callback.nativePtr;
    }

    public boolean canChangeColor(int annotType, String iconName) {
        // A plain instance uses the native virtual call. A subclass calls the explicit base
        // implementation instead, so a subclass invoking super reaches the native default rather
        // than dispatching back into its own override.
        return getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_canChangeColor(this.nativePtr, this, annotType, iconName) : AnnotsModuleJNI.IconProviderCallback_canChangeColorSwigExplicitIconProviderCallback(this.nativePtr, this, annotType, iconName);
    }

    public synchronized void delete() {
        // An owning wrapper has its flag cleared and then throws UnsupportedOperationException
        // before the pointer is zeroed; only a non-owning wrapper reaches the reset to 0.
        if (this.nativePtr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                throw new UnsupportedOperationException("C++ destructor does not have public access");
            }
            this.nativePtr = 0;
        }
    }

    public float getDisplayHeight(int annotType, String iconName) {
        return getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_getDisplayHeight(this.nativePtr, this, annotType, iconName) : AnnotsModuleJNI.IconProviderCallback_getDisplayHeightSwigExplicitIconProviderCallback(this.nativePtr, this, annotType, iconName);
    }

    public float getDisplayWidth(int annotType, String iconName) {
        return getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_getDisplayWidth(this.nativePtr, this, annotType, iconName) : AnnotsModuleJNI.IconProviderCallback_getDisplayWidthSwigExplicitIconProviderCallback(this.nativePtr, this, annotType, iconName);
    }

    public PDFPage getIcon(int annotType, String iconName, int color) {
        // Whichever branch runs, the resulting page is wrapped as owned, so the Java PDFPage frees
        // it.
        return new PDFPage(getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_getIcon(this.nativePtr, this, annotType, iconName, color) : AnnotsModuleJNI.IconProviderCallback_getIconSwigExplicitIconProviderCallback(this.nativePtr, this, annotType, iconName, color), true);
    }

    public String getProviderID() {
        return getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_getProviderID(this.nativePtr, this) : AnnotsModuleJNI.IconProviderCallback_getProviderIDSwigExplicitIconProviderCallback(this.nativePtr, this);
    }

    public String getProviderVersion() {
        return getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_getProviderVersion(this.nativePtr, this) : AnnotsModuleJNI.IconProviderCallback_getProviderVersionSwigExplicitIconProviderCallback(this.nativePtr, this);
    }

    public boolean getShadingColor(int annotType, String iconName, int referenceColor, int shadingIndex, ShadingColor color) {
        return getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_getShadingColor(this.nativePtr, this, annotType, iconName, referenceColor, shadingIndex, ShadingColor.getCPtr(color), color) : AnnotsModuleJNI.IconProviderCallback_getShadingColorSwigExplicitIconProviderCallback(this.nativePtr, this, annotType, iconName, referenceColor, shadingIndex, ShadingColor.getCPtr(color), color);
    }

    public boolean hasIcon(int annotType, String iconName) {
        return getClass() == IconProviderCallback.class ? AnnotsModuleJNI.IconProviderCallback_hasIcon(this.nativePtr, this, annotType, iconName) : AnnotsModuleJNI.IconProviderCallback_hasIconSwigExplicitIconProviderCallback(this.nativePtr, this, annotType, iconName);
    }

    public void release() {
        AnnotsModuleJNI.IconProviderCallback_release(this.nativePtr, this);
    }

    protected void swigDirectorDisconnect() {
        // Clearing ownership first steers delete past the throwing branch, so disconnecting just
        // zeroes the pointer.
        this.swigCMemOwn = false;
        delete();
    }

    public void swigReleaseOwnership() {
        // Native code becomes responsible for the peer, and the flag is cleared so delete here
        // will not try to free it.
        this.swigCMemOwn = false;
        AnnotsModuleJNI.IconProviderCallback_change_ownership(this, this.nativePtr, false);
    }

    public void swigTakeOwnership() {
        this.swigCMemOwn = true;
        AnnotsModuleJNI.IconProviderCallback_change_ownership(this, this.nativePtr, true);
    }
}
