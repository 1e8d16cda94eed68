/*
 * Wraps a native per-character text record of font, flag, font size, origin x and y, two boxes and
 * a matrix, reaching each field through its own JNI getter or setter on the pointer in swigCPtr.
 * Object-valued getters wrap the pointers they receive without taking ownership. Constructors that
 * allocate mark this wrapper as owner, so delete or finalization frees the native record. After
 * delete, every accessor passes a zero pointer to native code.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;

public class TextPageCharInfo {
    /**
     * True only while this wrapper must free the native record; delete clears it before the native
     * free, so the record is released once.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;
    /**
     * Character kinds used with getFlag and setFlag: enumerated values from -1 to 4, not bit
     * flags.
     */
    public static final int e_ComboWord = 4;
    public static final int e_Generated = 1;
    public static final int e_Hyphen = 3;
    public static final int e_Normal = 0;
    public static final int e_Unknown = -1;
    public static final int e_UnUnicode = 2;

    /**
     * Wraps an existing native pointer; pass true only when this wrapper should free it, and false
     * when another owner keeps it alive.
     */
    public TextPageCharInfo(long swigCPtr, boolean swigCMemOwn) {
        this.swigCMemOwn = swigCMemOwn;
        this.swigCPtr = swigCPtr;
    }

    /**
     * Allocates an owned native record from all eight field values, in the same order set takes
     * them; a null font, box or matrix reaches native code as pointer 0 through getCPtr.
     */
    public TextPageCharInfo(Font font, int i, float f, float f2, float f3, RectF rectF, RectF rectF2, Matrix2D matrix2D) {
        this(PDFModuleJNI.new_TextPageCharInfo__SWIG_0(Font.getCPtr(font), font, i, f, f2, f3, RectF.getCPtr(rectF), rectF, RectF.getCPtr(rectF2), rectF2, Matrix2D.getCPtr(matrix2D), matrix2D), true);
    }

    public TextPageCharInfo(TextPageCharInfo textPageCharInfo) {
        // The native side builds a new owned record from the source's pointer; a null source is
        // passed as pointer 0.
        this(PDFModuleJNI.new_TextPageCharInfo__SWIG_2(getCPtr(textPageCharInfo), textPageCharInfo), true);
    }

    public static long getCPtr(TextPageCharInfo textPageCharInfo) {
        // Maps null to 0 so any reference can be handed straight to a native call.
        return textPageCharInfo == null ? 0L : textPageCharInfo.swigCPtr;
    }

    /**
     * The first call frees an owned record and zeroes swigCPtr, and later calls find 0 and do
     * nothing; a non-owned pointer is only forgotten. Being synchronized keeps an explicit call
     * and finalization from running these steps at once.
     */
    public synchronized void delete() {
        long ptr = this.swigCPtr;
        if (ptr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PDFModuleJNI.delete_TextPageCharInfo(ptr);
            }
            this.swigCPtr = 0L;
        }
    }

    @Override
    protected void finalize() {
        // Frees an owned record when the wrapper is collected, unless delete already ran.
        delete();
    }

    public RectF getChar_box() {
        long TextPageCharInfo_char_box_get = PDFModuleJNI.TextPageCharInfo_char_box_get(this.swigCPtr, this);
        // A zero pointer from native code means no box and maps to null; otherwise the box is
        // wrapped with ownership false.
        if (TextPageCharInfo_char_box_get == 0) {
            return null;
        }
        return new RectF(TextPageCharInfo_char_box_get, false);
    }

    public RectF getChar_outbox() {
        long TextPageCharInfo_char_outbox_get = PDFModuleJNI.TextPageCharInfo_char_outbox_get(this.swigCPtr, this);
        if (TextPageCharInfo_char_outbox_get == 0) {
            return null;
        }
        return new RectF(TextPageCharInfo_char_outbox_get, false);
    }

    public int getFlag() {
        return PDFModuleJNI.TextPageCharInfo_flag_get(this.swigCPtr, this);
    }

    public Font getFont() {
        long TextPageCharInfo_font_get = PDFModuleJNI.TextPageCharInfo_font_get(this.swigCPtr, this);
        if (TextPageCharInfo_font_get == 0) {
            return null;
        }
        return new Font(TextPageCharInfo_font_get, false);
    }

    public float getFont_size() {
        return PDFModuleJNI.TextPageCharInfo_font_size_get(this.swigCPtr, this);
    }

    public Matrix2D getMatrix() {
        long TextPageCharInfo_matrix_get = PDFModuleJNI.TextPageCharInfo_matrix_get(this.swigCPtr, this);
        if (TextPageCharInfo_matrix_get == 0) {
            return null;
        }
        return new Matrix2D(TextPageCharInfo_matrix_get, false);
    }

    public float getOrigin_x() {
        return PDFModuleJNI.TextPageCharInfo_origin_x_get(this.swigCPtr, this);
    }

    public float getOrigin_y() {
        return PDFModuleJNI.TextPageCharInfo_origin_y_get(this.swigCPtr, this);
    }

    public void set(Font font, int i, float f, float f2, float f3, RectF rectF, RectF rectF2, Matrix2D matrix2D) {
        // Overwrites all eight fields in one native call, with arguments in the same order as the
        // eight-argument constructor.
        PDFModuleJNI.TextPageCharInfo_set(this.swigCPtr, this, Font.getCPtr(font), font, i, f, f2, f3, RectF.getCPtr(rectF), rectF, RectF.getCPtr(rectF2), rectF2, Matrix2D.getCPtr(matrix2D), matrix2D);
    }

    public void setChar_box(RectF rectF) {
        PDFModuleJNI.TextPageCharInfo_char_box_set(this.swigCPtr, this, RectF.getCPtr(rectF), rectF);
    }

    public void setChar_outbox(RectF rectF) {
        PDFModuleJNI.TextPageCharInfo_char_outbox_set(this.swigCPtr, this, RectF.getCPtr(rectF), rectF);
    }

    public void setFlag(int i) {
        PDFModuleJNI.TextPageCharInfo_flag_set(this.swigCPtr, this, i);
    }

    public void setFont(Font font) {
        PDFModuleJNI.TextPageCharInfo_font_set(this.swigCPtr, this, Font.getCPtr(font), font);
    }

    public void setFont_size(float f) {
        PDFModuleJNI.TextPageCharInfo_font_size_set(this.swigCPtr, this, f);
    }

    public void setMatrix(Matrix2D matrix2D) {
        PDFModuleJNI.TextPageCharInfo_matrix_set(this.swigCPtr, this, Matrix2D.getCPtr(matrix2D), matrix2D);
    }

    public void setOrigin_x(float f) {
        PDFModuleJNI.TextPageCharInfo_origin_x_set(this.swigCPtr, this, f);
    }

    public void setOrigin_y(float f) {
        PDFModuleJNI.TextPageCharInfo_origin_y_set(this.swigCPtr, this, f);
    }

    public TextPageCharInfo() {
        // Allocates an owned native record holding the native side's default values.
        this(PDFModuleJNI.new_TextPageCharInfo__SWIG_1(), true);
    }
}
