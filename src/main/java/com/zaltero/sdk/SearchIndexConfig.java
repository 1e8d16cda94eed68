/*
 * Wraps a native search-index entry (name, path, available and selected flags) through a raw
 * pointer, with every accessor forwarding that pointer to the JNI layer. swigCMemOwn records
 * whether this object must free the native memory; delete frees it at most once and zeroes the
 * pointer, and finalize calls delete as a fallback.
 */
package com.zaltero.sdk;

public class SearchIndexConfig {

    private transient long swigCPtr;
    /**
     * True for objects built by the public constructors here, or when a caller passes true; only
     * such objects free the native memory in delete.
     */
    protected transient boolean swigCMemOwn;

    public SearchIndexConfig(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
    }

    /**
     * Gives 0 for null, so a null argument reaches native code as a null pointer.
     */
    public static long getCPtr(SearchIndexConfig obj) {
        return obj == null ? 0L : obj.swigCPtr;
    }

    /**
     * The new wrapper owns the native copy it gets back, whatever obj's own ownership flag is.
     */
    public SearchIndexConfig(SearchIndexConfig obj) {
        this(ActionCallbackModuleJNI.new_SearchIndexConfig__SWIG_2(getCPtr(obj), obj), true);
    }

    @Override
    protected void finalize() {
        this.delete();
    }

    /**
     * Synchronized so finalize and an explicit call cannot both free; clearing swigCMemOwn before
     * the native call and zeroing the pointer afterwards turn repeat calls into no-ops. After
     * delete, accessors pass 0 to native code.
     */
    public synchronized void delete() {
        if (this.swigCPtr != 0L) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                ActionCallbackModuleJNI.delete_SearchIndexConfig(this.swigCPtr);
            }

            this.swigCPtr = 0L;
        }
    }

    public boolean getIs_available() {
        return ActionCallbackModuleJNI.SearchIndexConfig_is_available_get(this.swigCPtr, this);
    }

    public boolean getIs_selected() {
        return ActionCallbackModuleJNI.SearchIndexConfig_is_selected_get(this.swigCPtr, this);
    }

    public String getName() {
        return ActionCallbackModuleJNI.SearchIndexConfig_name_get(this.swigCPtr, this);
    }

    public String getPath() {
        return ActionCallbackModuleJNI.SearchIndexConfig_path_get(this.swigCPtr, this);
    }

    public SearchIndexConfig() {
        this(ActionCallbackModuleJNI.new_SearchIndexConfig__SWIG_0(), true);
    }

    public SearchIndexConfig(String name, boolean is_available, String path, boolean is_selected) {
        this(ActionCallbackModuleJNI.new_SearchIndexConfig__SWIG_1(name, is_available, path, is_selected), true);
    }

    /**
     * Sets all four fields in one native call, in the same argument order as the four-argument
     * constructor.
     */
    public void set(String name, boolean is_available, String path, boolean is_selected) {
        ActionCallbackModuleJNI.SearchIndexConfig_set(this.swigCPtr, this, name, is_available, path, is_selected);
    }

    public void setIs_available(boolean is_available) {
        ActionCallbackModuleJNI.SearchIndexConfig_is_available_set(this.swigCPtr, this, is_available);
    }

    public void setIs_selected(boolean is_selected) {
        ActionCallbackModuleJNI.SearchIndexConfig_is_selected_set(this.swigCPtr, this, is_selected);
    }

    public void setName(String name) {
        ActionCallbackModuleJNI.SearchIndexConfig_name_set(this.swigCPtr, this, name);
    }

    public void setPath(String path) {
        ActionCallbackModuleJNI.SearchIndexConfig_path_set(this.swigCPtr, this, path);
    }
}
