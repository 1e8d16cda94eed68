/*
 * Keeps the DWG-to-PDF conversion settings in a native record that lives outside the Java heap;
 * the Java side holds only that record's address and an ownership flag. Every getter and setter
 * forwards to ConvertModuleJNI with the address, so values are read from and written to the native
 * record each time, with nothing cached in Java. The native record is freed only through delete,
 * which finalize also reaches. Freeing happens only when this wrapper owns the record.
 */
package com.zaltero.sdk.addon.conversion;

public class DWG2PDFSettingData {
    /**
     * Address of the native record; 0 means none is attached or it has already been released by
     * delete.
     */
    private transient long swigCPtr;
    /**
     * When true, delete frees the native record; when false, another owner is responsible for it
     * and delete only detaches.
     */
    protected transient boolean swigCMemOwn;

    /**
     * Wraps an existing native address as is; passing cMemoryOwn false lets several wrappers share
     * one record without any of them freeing it.
     */
    public DWG2PDFSettingData(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Maps a null wrapper to address 0, so callers can hand null straight to native calls.
     */
    public static long getCPtr(DWG2PDFSettingData obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Backstop for wrappers that are collected without an explicit delete; after a delete the
     * address is already 0, so this does nothing.
     */
    protected void finalize() {
        delete();
    }

    /**
     * Synchronized so an explicit call and the finalizer cannot both free the record. Ownership is
     * cleared before the native free, and the address is zeroed even when not owned, so a second
     * call is a no-op.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ConvertModuleJNI.delete_DWG2PDFSettingData(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Allocates a fresh native record and takes ownership, so delete or finalize will free it.
     */
    public DWG2PDFSettingData() {
        this(ConvertModuleJNI.new_DWG2PDFSettingData(), true);
    }

    /**
     * Takes one of the e_DWG2PDFColorPolicy values defined at the end of the class: 0, 1 or 2.
     */
    public void setColor_policy(int value) {
        ConvertModuleJNI.DWG2PDFSettingData_color_policy_set(swigCPtr, this, value);
    }

    public int getColor_policy() {
        return ConvertModuleJNI.DWG2PDFSettingData_color_policy_get(swigCPtr, this);
    }

    /**
     * Holds a bit mask built from the e_Flag constants below, which are all distinct powers of
     * two; for example, e_FlagEmbededTTF | e_FlagEnableLayers gives 0x0011, and testing one option
     * is (getExport_flags() & e_FlagUseHLR) != 0.
     */
    public void setExport_flags(int value) {
        ConvertModuleJNI.DWG2PDFSettingData_export_flags_set(swigCPtr, this, value);
    }

    public int getExport_flags() {
        return ConvertModuleJNI.DWG2PDFSettingData_export_flags_get(swigCPtr, this);
    }

    /**
     * The e_DWG2PDFExportHatchesType constants run 0 to 3 in sequence, so they are single choices
     * rather than bits: OR-ing Drawing (1) and PdfPaths (2) yields 3, which is Polygons.
     */
    public void setExport_hatches_type(int value) {
        ConvertModuleJNI.DWG2PDFSettingData_export_hatches_type_set(swigCPtr, this, value);
    }

    public int getExport_hatches_type() {
        return ConvertModuleJNI.DWG2PDFSettingData_export_hatches_type_get(swigCPtr, this);
    }

    public void setGradient_export_hatches_type(int value) {
        ConvertModuleJNI.DWG2PDFSettingData_gradient_export_hatches_type_set(swigCPtr, this, value);
    }

    public int getGradient_export_hatches_type() {
        return ConvertModuleJNI.DWG2PDFSettingData_gradient_export_hatches_type_get(swigCPtr, this);
    }

    public void setIs_active_layout(boolean value) {
        ConvertModuleJNI.DWG2PDFSettingData_is_active_layout_set(swigCPtr, this, value);
    }

    public boolean getIs_active_layout() {
        return ConvertModuleJNI.DWG2PDFSettingData_is_active_layout_get(swigCPtr, this);
    }

    public void setIs_output_progress(boolean value) {
        ConvertModuleJNI.DWG2PDFSettingData_is_output_progress_set(swigCPtr, this, value);
    }

    public boolean getIs_output_progress() {
        return ConvertModuleJNI.DWG2PDFSettingData_is_output_progress_get(swigCPtr, this);
    }

    public void setOther_export_hatches_type(int value) {
        ConvertModuleJNI.DWG2PDFSettingData_other_export_hatches_type_set(swigCPtr, this, value);
    }

    public int getOther_export_hatches_type() {
        return ConvertModuleJNI.DWG2PDFSettingData_other_export_hatches_type_get(swigCPtr, this);
    }

    /**
     * String values cross into the native record through JNI, and each getter returns what the
     * native side holds at that moment.
     */
    public void setOutput_author(String value) {
        ConvertModuleJNI.DWG2PDFSettingData_output_author_set(swigCPtr, this, value);
    }

    public String getOutput_author() {
        return ConvertModuleJNI.DWG2PDFSettingData_output_author_get(swigCPtr, this);
    }

    public void setOutput_creator(String value) {
        ConvertModuleJNI.DWG2PDFSettingData_output_creator_set(swigCPtr, this, value);
    }

    public String getOutput_creator() {
        return ConvertModuleJNI.DWG2PDFSettingData_output_creator_get(swigCPtr, this);
    }

    public void setOutput_keywords(String value) {
        ConvertModuleJNI.DWG2PDFSettingData_output_keywords_set(swigCPtr, this, value);
    }

    public String getOutput_keywords() {
        return ConvertModuleJNI.DWG2PDFSettingData_output_keywords_get(swigCPtr, this);
    }

    public void setOutput_producer(String value) {
        ConvertModuleJNI.DWG2PDFSettingData_output_producer_set(swigCPtr, this, value);
    }

    public String getOutput_producer() {
        return ConvertModuleJNI.DWG2PDFSettingData_output_producer_get(swigCPtr, this);
    }

    public void setOutput_subject(String value) {
        ConvertModuleJNI.DWG2PDFSettingData_output_subject_set(swigCPtr, this, value);
    }

    public String getOutput_subject() {
        return ConvertModuleJNI.DWG2PDFSettingData_output_subject_get(swigCPtr, this);
    }

    public void setOutput_title(String value) {
        ConvertModuleJNI.DWG2PDFSettingData_output_title_set(swigCPtr, this, value);
    }

    public String getOutput_title() {
        return ConvertModuleJNI.DWG2PDFSettingData_output_title_get(swigCPtr, this);
    }

    public void setPaper_height(float value) {
        ConvertModuleJNI.DWG2PDFSettingData_paper_height_set(swigCPtr, this, value);
    }

    public float getPaper_height() {
        return ConvertModuleJNI.DWG2PDFSettingData_paper_height_get(swigCPtr, this);
    }

    public void setPaper_width(float value) {
        ConvertModuleJNI.DWG2PDFSettingData_paper_width_set(swigCPtr, this, value);
    }

    public float getPaper_width() {
        return ConvertModuleJNI.DWG2PDFSettingData_paper_width_get(swigCPtr, this);
    }

    public void setProgress_callback(DWG2PDFProgressCallback value) {
        ConvertModuleJNI.DWG2PDFSettingData_progress_callback_set(swigCPtr, this, value);
    }

    public DWG2PDFProgressCallback getProgress_callback() {
        return ConvertModuleJNI.DWG2PDFSettingData_progress_callback_get(swigCPtr, this);
    }

    /**
     * Takes an e_DWG2PDFSearchableTextType value; NoSearch is 0, while SHX (1) and TTF (2) occupy
     * separate bits.
     */
    public void setSearchable_text_type(int value) {
        ConvertModuleJNI.DWG2PDFSettingData_searchable_text_type_set(swigCPtr, this, value);
    }

    public int getSearchable_text_type() {
        return ConvertModuleJNI.DWG2PDFSettingData_searchable_text_type_get(swigCPtr, this);
    }

    /**
     * The constants below are plain ints with no checks in this class, so any int reaches the
     * native setters unchanged.
     */
    public final static int e_DWG2PDFColorPolicyNoPolicy = 0;
    public final static int e_DWG2PDFColorPolicyMono = 0x0001;
    public final static int e_DWG2PDFColorPolicyGrayscale = 0x0002;
    public final static int e_FlagEmbededTTF = 0x0001;
    public final static int e_FlagTTFTextAsGeometry = 0x0002;
    public final static int e_FlagSHXTextAsGeometry = 0x0004;
    public final static int e_FlagSimpleGeomOptimization = 0x0008;
    public final static int e_FlagEnableLayers = 0x0010;
    public final static int e_FlagIncludeOffLayers = 0x0020;
    public final static int e_FlagEmbededOptimizedTTF = 0x0040;
    public final static int e_FlagUseHLR = 0x0080;
    public final static int e_FlagFlateCompression = 0x0100;
    public final static int e_FlagASCIIHexEncoding = 0x0200;
    public final static int e_FlagExportHyperlinks = 0x0400;
    public final static int e_FlagLinearized = 0x1000;
    public final static int e_FlagZoomToExtentsMode = 0x0800;
    public final static int e_FlagMeasuring = 0x4000;
    public final static int e_DWG2PDFSearchableTextTypeNoSearch = 0;
    public final static int e_DWG2PDFSearchableTextTypeSHX = 0x0001;
    public final static int e_DWG2PDFSearchableTextTypeTTF = 0x0002;
    public final static int e_DWG2PDFExportHatchesTypeBitmap = 0;
    public final static int e_DWG2PDFExportHatchesTypeDrawing = 0x0001;
    public final static int e_DWG2PDFExportHatchesTypePdfPaths = 0x0002;
    public final static int e_DWG2PDFExportHatchesTypePolygons = 0x0003;
}
