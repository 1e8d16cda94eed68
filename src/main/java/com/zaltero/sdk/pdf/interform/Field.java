/*
 * Wraps one interactive form field held on the native side, reaching it through the handle in
 * swigCPtr and forwarding each getter and setter to a matching InterFormModuleJNI call that
 * receives that handle plus this wrapper. A Field is made from an existing handle, from a document
 * and its field dictionary, or as a copy of another Field, and the last two mark the new wrapper
 * as owner of its native object. delete() releases the native object once and zeroes the handle,
 * and finalize() calls it. Returned objects follow two ownership rules: Control, DefaultAppearance
 * and ChoiceOptionArray results are built as owners of their native data, while PDFObject and
 * PDFDictionary results are built as non-owners and come back as null for a zero handle.
 */
package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.DefaultAppearance;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;

public class Field extends Base {
    /**
     * Handle of the Field-typed native object. Base receives the upcast handle instead, so
     * Field-specific calls must use this one; it becomes 0 after delete().
     */
    private transient long swigCPtr;

    /**
     * cMemoryOwn decides whether delete() frees the native object; pass false for handles owned
     * elsewhere.
     */
    public Field(long cPtr, boolean cMemoryOwn) {
        super(InterFormModuleJNI.Field_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public Field(PDFDoc doc, PDFDictionary dictionary) throws PDFException {
        this(InterFormModuleJNI.new_Field__SWIG_0(PDFDoc.getCPtr(doc), doc, PDFDictionary.getCPtr(dictionary), dictionary), true);
    }

    public Field(Field other) {
        this(InterFormModuleJNI.new_Field__SWIG_1(getCPtr(other), other), true);
    }

    public static long getCPtr(Field obj) {
        // A null Field maps to handle 0, which lets equal() and FieldArray.add() pass null
        // straight on to the native call.
        return obj == null ? 0 : obj.swigCPtr;
    }

    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                // Ownership is cleared before the native delete and the handle is zeroed after it,
                // so a second call, including the one from finalize(), skips both; synchronized
                // keeps two threads from passing the test together.
                swigCMemOwn = false;
                InterFormModuleJNI.delete_Field(swigCPtr);
            }
            swigCPtr = 0;
        }

        // Runs even when this wrapper held no handle, so the Base part is always released too.
        super.delete();
    }

    public boolean equal(Field field) {
        return InterFormModuleJNI.Field_equal(swigCPtr, this, getCPtr(field), field);
    }

    @Override
    protected void finalize() {
        delete();
    }

    public int getAlignment() throws PDFException {
        return InterFormModuleJNI.Field_getAlignment(swigCPtr, this);
    }

    public String getAlternateName() throws PDFException {
        return InterFormModuleJNI.Field_getAlternateName(swigCPtr, this);
    }

    public Control getControl(int index) throws PDFException {
        // The Control is built with ownership true and without a zero-handle check, so the Control
        // wrapper, not this Field, is responsible for its native data.
        return new Control(InterFormModuleJNI.Field_getControl__SWIG_0(swigCPtr, this, index), true);
    }

    public Control getControl(PDFPage page, int index) throws PDFException {
        return new Control(InterFormModuleJNI.Field_getControl__SWIG_1(swigCPtr, this, PDFPage.getCPtr(page), page, index), true);
    }

    public int getControlCount() throws PDFException {
        return InterFormModuleJNI.Field_getControlCount__SWIG_0(swigCPtr, this);
    }

    public int getControlCount(PDFPage page) throws PDFException {
        return InterFormModuleJNI.Field_getControlCount__SWIG_1(swigCPtr, this, PDFPage.getCPtr(page), page);
    }

    public DefaultAppearance getDefaultAppearance() throws PDFException {
        return new DefaultAppearance(InterFormModuleJNI.Field_getDefaultAppearance(swigCPtr, this), true);
    }

    public String getDefaultValue() throws PDFException {
        return InterFormModuleJNI.Field_getDefaultValue(swigCPtr, this);
    }

    public PDFObject getDefaultValueObj() throws PDFException {
        long cPtr = InterFormModuleJNI.Field_getDefaultValueObj(swigCPtr, this);
        // Ownership false: the PDFObject only views data kept on the native side, and a zero
        // handle yields null instead of a wrapper.
        return (cPtr == 0) ? null : new PDFObject(cPtr, false);
    }

    public PDFDictionary getDict() throws PDFException {
        long cPtr = InterFormModuleJNI.Field_getDict(swigCPtr, this);
        return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
    }

    public int getFlags() throws PDFException {
        return InterFormModuleJNI.Field_getFlags(swigCPtr, this);
    }

    public PDFObject getInheritedAttribute(String name) throws PDFException {
        // Same null-on-zero, non-owning rule as getDefaultValueObj().
        long cPtr = InterFormModuleJNI.Field_getInheritedAttribute(swigCPtr, this, name);
        return (cPtr == 0) ? null : new PDFObject(cPtr, false);
    }

    public String getMappingName() throws PDFException {
        return InterFormModuleJNI.Field_getMappingName(swigCPtr, this);
    }

    public int getMaxLength() throws PDFException {
        return InterFormModuleJNI.Field_getMaxLength(swigCPtr, this);
    }

    public String getName() throws PDFException {
        return InterFormModuleJNI.Field_getName(swigCPtr, this);
    }

    public ChoiceOptionArray getOptions() throws PDFException {
        return new ChoiceOptionArray(InterFormModuleJNI.Field_getOptions(swigCPtr, this), true);
    }

    public int getTopVisibleIndex() throws PDFException {
        return InterFormModuleJNI.Field_getTopVisibleIndex(swigCPtr, this);
    }

    public int getType() throws PDFException {
        return InterFormModuleJNI.Field_getType(swigCPtr, this);
    }

    public String getValue() throws PDFException {
        return InterFormModuleJNI.Field_getValue(swigCPtr, this);
    }

    public PDFObject getValueObj() throws PDFException {
        long cPtr = InterFormModuleJNI.Field_getValueObj(swigCPtr, this);
        return (cPtr == 0) ? null : new PDFObject(cPtr, false);
    }

    /**
     * Unlike the other queries this declares no PDFException.
     */
    public boolean isEmpty() {
        return InterFormModuleJNI.Field_isEmpty(swigCPtr, this);
    }

    public boolean reset() throws PDFException {
        return InterFormModuleJNI.Field_reset(swigCPtr, this);
    }

    public void setAlignment(int align) throws PDFException {
        InterFormModuleJNI.Field_setAlignment(swigCPtr, this, align);
    }

    public void setAlternateName(String alterName) throws PDFException {
        InterFormModuleJNI.Field_setAlternateName(swigCPtr, this, alterName);
    }

    public void setDefaultAppearance(DefaultAppearance da) throws PDFException {
        // A null da is sent as handle 0.
        InterFormModuleJNI.Field_setDefaultAppearance(swigCPtr, this, DefaultAppearance.getCPtr(da), da);
    }

    public void setDefaultValue(String value) throws PDFException {
        InterFormModuleJNI.Field_setDefaultValue(swigCPtr, this, value);
    }

    public void setFlags(int flags) throws PDFException {
        InterFormModuleJNI.Field_setFlags(swigCPtr, this, flags);
    }

    public void setMappingName(String mapName) throws PDFException {
        InterFormModuleJNI.Field_setMappingName(swigCPtr, this, mapName);
    }

    public void setMaxLength(int maxLen) throws PDFException {
        InterFormModuleJNI.Field_setMaxLength(swigCPtr, this, maxLen);
    }

    public void setOptions(ChoiceOptionArray options) throws PDFException {
        InterFormModuleJNI.Field_setOptions(swigCPtr, this, ChoiceOptionArray.getCPtr(options), options);
    }

    public void setTopVisibleIndex(int index) throws PDFException {
        InterFormModuleJNI.Field_setTopVisibleIndex(swigCPtr, this, index);
    }

    public void setValue(String value) throws PDFException {
        InterFormModuleJNI.Field_setValue(swigCPtr, this, value);
    }
    /**
     * Field type codes 0 to 7, matched against the int from getType().
     */
    public static final int e_TypeUnknown = 0;
    public static final int e_TypePushButton = 1;
    public static final int e_TypeCheckBox = 2;
    public static final int e_TypeRadioButton = 3;
    public static final int e_TypeComboBox = 4;
    public static final int e_TypeListBox = 5;
    public static final int e_TypeTextField = 6;
    public static final int e_TypeSignature = 7;
    /**
     * Bits for getFlags() and setFlags(). 1, 2 and 4 carry no type prefix, while higher bits are
     * reused per field type: 256 is e_FlagTextMultiline, e_FlagButtonNoToggleToOff,
     * e_FlagComboEdit and e_FlagChoiceMultiSelect at once, so a flags value of 257 reads as
     * read-only plus multiline only when getType() reports a text field.
     */
    public static final int e_FlagReadOnly = 1;
    public static final int e_FlagRequired = 2;
    public static final int e_FlagNoExport = 4;
    public static final int e_FlagTextMultiline = 256;
    public static final int e_FlagTextPassword = 512;
    public static final int e_FlagChoiceCommitOnSelChange = 1024;
    public static final int e_FlagButtonNoToggleToOff = 256;
    public static final int e_FlagButtonRadiosInUnison = 512;
    public static final int e_FlagComboEdit = 256;
    /**
     * 1024 likewise doubles as e_FlagChoiceCommitOnSelChange, and 512 serves as password,
     * radios-in-unison and sort.
     */
    public static final int e_FlagTextFileSelect = 1024;
    public static final int e_FlagTextNoSpellCheck = 2048;
    public static final int e_FlagTextDoNotScroll = 4096;
    public static final int e_FlagTextComb = 8192;
    public static final int e_FlagTextRichText = 16384;
    public static final int e_FlagChoiceMultiSelect = 256;
    public static final int e_FlagChoiceSort = 512;
}
