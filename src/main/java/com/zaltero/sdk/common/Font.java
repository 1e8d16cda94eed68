package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.RectI;
import com.zaltero.sdk.common.fxcrt.UInt32Array;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * Java wrapper over a native font handle. Every method passes the raw pointer plus this, so the
 * wrapper stays reachable for the length of each native call.
 */
public class Font extends Base {
    public final static int e_FontTypeType1 = 1;
    public final static int e_FontTypeTrueType = 2;
    public final static int e_FontTypeType3 = 3;
    public final static int e_FontTypeCIDFont = 4;
    /**
     * Native pointer of the derived font object. It is kept apart from the pointer the superclass
     * holds, because the upcast in the constructor may yield a different address.
     */
    private transient long swigCPtr;

    /**
     * Wraps an existing native pointer. When cMemoryOwn is true, delete or finalization frees the
     * native object; when false, the native side keeps ownership.
     */
    public Font(long cPtr, boolean cMemoryOwn) {
        // The superclass stores the upcast pointer while this class keeps the original one, so
        // each level frees through its own pointer type.
        super(CommonModuleJNI.Font_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    /**
     * Returns 0 for a null wrapper, so native methods that take this value get a null pointer
     * rather than a Java NullPointerException.
     */
    public static long getCPtr(Font obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Constructor, with a defined base font of one of 14 standard fonts.
     * <p>
     * <p>The following are the definitions for these 14 standard fonts.</p>
     * <p>
     * <p>Courier: e_StdIDCourier, e_StdIDCourierB, e_StdIDCourierBI, e_StdIDCourierI</p>
     * <p>Helvetica: e_StdIDHelvetica, e_StdIDHelveticaB, e_StdIDHelveticaBI, e_StdIDHelveticaI</p>
     * <p>Times: e_StdIDTimes, e_StdIDTimesB, e_StdIDTimesBI, e_StdIDTimesI</p>
     * <p>Symbol: e_StdIDSymbol</p>
     * <p>ZapfDingbats: e_StdIDZapfDingbats</p>
     *
     * @param font_id An id which indicates one of 14 standard fonts.
     *
     * @throws PDFException Return error code.
     */
    public Font(int font_id) throws PDFException {
        // The new native font is owned by this wrapper and is freed on delete.
        this(CommonModuleJNI.new_Font__SWIG_1(font_id), true);
    }

    /**
     * Constructor, with external font file specified, but without face index.
     *
     * @param stream_callback External font file.
     *
     * @throws PDFException Return error code.
     */
    public Font(FileStreamCallback stream_callback) throws PDFException {
        // The callback object is passed along with its pointer so it stays reachable during the
        // call.
        this(CommonModuleJNI.new_Font__SWIG_3(FileStreamCallback.getCPtr(stream_callback), stream_callback), true);
    }

    /**
     * Constructor, with a font name and three integer options.
     *
     * @throws PDFException Return error code.
     */
    public Font(String font_name, int styles, int charset, int option) throws PDFException {
        this(CommonModuleJNI.new_Font__SWIG_0(font_name, styles, charset, option), true);
    }

    /**
     * Constructor, with a font name and two integer options.
     *
     * @throws PDFException Return error code.
     */
    public Font(String font_name, int charset, int option) throws PDFException {
        this(CommonModuleJNI.new_Font__SWIG_2(font_name, charset, option), true);
    }

    /**
     * Copy constructor.
     *
     * @param other_font Another Font object.
     */
    public Font(Font other_font) {
        // Makes a new owned native object from other_font. A null other_font becomes a 0 pointer.
        this(CommonModuleJNI.new_Font__SWIG_4(Font.getCPtr(other_font), other_font), true);
    }

    /**
     * Add all Unicode values of a font in Unicode collection.
     *
     * @param doc A PDF document.
     * @param u32arr_collect A Unicode collection.
     *
     * @return The Unicode values which are added in Unicode collection.
     *
     * @throws PDFException Return error code.
     */
    public UInt32Array addUnicodes(PDFDoc doc, UInt32Array u32arr_collect) throws PDFException {
        // The returned array is a new wrapper that owns its native memory, separate from
        // u32arr_collect.
        return new UInt32Array(CommonModuleJNI.Font_addUnicodes(swigCPtr, this, PDFDoc.getCPtr(doc), doc, UInt32Array.getCPtr(u32arr_collect), u32arr_collect), true);
    }

    /**
     * Frees the derived native object first, then lets Base release its own state. Clearing the
     * ownership flag and the pointer makes later calls do nothing, so a second delete or a run
     * from finalize cannot free twice.
     */
    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                // The flag is cleared before the native free, so a failure in delete_Font cannot
                // lead to a repeat free on a later call.
                swigCMemOwn = false;
                CommonModuleJNI.delete_Font(swigCPtr);
            }
            // The pointer is zeroed even for wrappers that never owned it, so this wrapper no
            // longer reaches the native object.
            swigCPtr = 0;
        }
        // Base.delete runs on every call, including after the pointer is already 0.
        super.delete();
    }

    /**
     * Returns a new owned Font for the embedded result; this font is left as it was. is_cid is
     * passed through as given.
     */
    public Font embed(PDFDoc doc, boolean is_cid) throws PDFException {
        return new Font(CommonModuleJNI.Font_embed(swigCPtr, this, PDFDoc.getCPtr(doc), doc, is_cid), true);
    }

    /**
     * Finalization only calls delete, so an explicit earlier delete makes this a no-op.
     */
    @Override
    protected void finalize() {
        delete();
    }

    /**
     * Get the ascent of the font.
     *
     * @return The ascent of the font.
     *
     * @throws PDFException Return error code.
     */
    public int getAscent() throws PDFException {
        return CommonModuleJNI.Font_getAscent(swigCPtr, this);
    }

    /**
     * Get BaseFont name.
     *
     * @param doc A PDF document.
     *
     * @return Base font name.
     *
     * @throws PDFException Return error code.
     */
    public String getBaseFontName(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_getBaseFontName(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * The result is expected to match one of the e_CIDCharset constants below.
     */
    public int getCIDCharset(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_getCIDCharset(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Get the bounding box of a character.
     *
     * @param charcode The character code.
     *
     * @return Bounding box Reference to a rectangle.
     *
     * @throws PDFException Return error code.
     */
    public RectI getCharBBox(int charcode) throws PDFException {
        // The rectangle wrapper owns its native copy.
        return new RectI(CommonModuleJNI.Font_getCharBBox__SWIG_0(swigCPtr, this, charcode), true);
    }

    /**
     * Get the bounding box of a character code in a font.
     *
     * @param charcode The character code.
     * @param doc A PDF document.
     *
     * @return RectI object of the character.
     *
     * @throws PDFException Return error code.
     */
    public RectI getCharBBox(int charcode, PDFDoc doc) throws PDFException {
        return new RectI(CommonModuleJNI.Font_getCharBBox__SWIG_1(swigCPtr, this, charcode, PDFDoc.getCPtr(doc), doc), true);
    }

    /**
     * Get the width of a character.
     *
     * @param charcode The character code.
     *
     * @return Character width.
     *
     * @throws PDFException Return error code.
     */
    public float getCharWidth(int charcode) throws PDFException {
        return CommonModuleJNI.Font_getCharWidth__SWIG_0(swigCPtr, this, charcode);
    }

    /**
     * Get character width of a character code in a font.
     *
     * @param charcode Character ID.
     * @param doc PDF document.
     *
     * @return Character width.
     *
     * @throws PDFException Return error code.
     */
    public float getCharWidth(int charcode, PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_getCharWidth__SWIG_1(swigCPtr, this, charcode, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Get the descent of the font.
     *
     * @return The descent of the font.
     *
     * @throws PDFException Return error code.
     */
    public int getDescent() throws PDFException {
        return CommonModuleJNI.Font_getDescent(swigCPtr, this);
    }

    /**
     * Get the encoding text of the font.
     *
     * @param doc A PDF document.
     *
     * @return Encoding string.
     *
     * @throws PDFException Return error code.
     */
    public String getEncoding(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_getEncoding(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Takes no document, unlike getBaseFontName.
     */
    public String getFamilyName() throws PDFException {
        return CommonModuleJNI.Font_getFamilyName(swigCPtr, this);
    }

    /**
     * Get font type.
     *
     * @param doc A PDF document.
     *
     * @return Value of FontType.
     *
     * @throws PDFException Return error code.
     */
    public int getFontType(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_getFontType(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Get the name, can be the base font name or family name, of the font.
     *
     * @return Name of the Font.
     *
     * @throws PDFException Return error code.
     */
    public String getName() throws PDFException {
        return CommonModuleJNI.Font_getName(swigCPtr, this);
    }

    /**
     * The result is expected to match one of the e_StdID constants below.
     */
    public int getStandard14Font(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_getStandard14Font(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Get the styles of this font.
     *
     * @param doc A PDF document.
     *
     * @return Styles value, a combination of the e_Style values.
     *
     * @throws PDFException Return error code.
     */
    public int getStyles(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_getStyles(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Determine whether the font is Bold-Face style.
     *
     * @return true means Bold-Face, other wise false.
     *
     * @throws PDFException Return error code.
     */
    public boolean isBold() throws PDFException {
        return CommonModuleJNI.Font_isBold(swigCPtr, this);
    }

    /**
     * Determine whether the font is embedded in a PDF document.
     *
     * @param doc A PDF document.
     *
     * @return true means embedded, otherwise not.
     *
     * @throws PDFException Return error code.
     */
    public boolean isEmbedded(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_isEmbedded(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Determine whether this object is empty.
     *
     * @return true means empty, otherwise not.
     */
    public boolean isEmpty() {
        // Declares no PDFException, unlike the other getters.
        return CommonModuleJNI.Font_isEmpty(swigCPtr, this);
    }

    /**
     * Determine whether the font is Italic-Face style.
     *
     * @return true means Italic-Face, otherwise false.
     *
     * @throws PDFException Return error code.
     */
    public boolean isItalic() throws PDFException {
        return CommonModuleJNI.Font_isItalic(swigCPtr, this);
    }

    /**
     * Determine whether the font is one of the 14 standard fonts.
     *
     * @param doc A PDF document.
     *
     * @return true means is one of 14 standard fonts, otherwise not.
     *
     * @throws PDFException Return error code.
     */
    public boolean isStandardFont(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_isStandardFont(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Determine whether the font is support embedded.
     *
     * @param doc A PDF document.
     *
     * @return true means the font supports being embedded, otherwise false.
     *
     * @throws PDFException Return error code.
     */
    public boolean isSupportEmbedded(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_isSupportEmbedded(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    public boolean isVertWriting(PDFDoc doc) throws PDFException {
        return CommonModuleJNI.Font_isVertWriting(swigCPtr, this, PDFDoc.getCPtr(doc), doc);
    }

    /**
     * Returns the native call's boolean result without checking it.
     */
    public boolean setEncoding(PDFDoc doc, String enc_name) throws PDFException {
        return CommonModuleJNI.Font_setEncoding(swigCPtr, this, PDFDoc.getCPtr(doc), doc, enc_name);
    }

    /**
     * Style bits meant to be combined with OR. 0x0010 is not defined here, and the last three bits
     * sit above 16 bits. For example, e_StyleSerif | e_StyleItalic gives 0x0042.
     */
    public final static int e_StyleFixedPitch = 0x0001;
    public final static int e_StyleSerif = 0x0002;
    public final static int e_StyleSymbolic = 0x0004;
    public final static int e_StyleScript = 0x0008;
    public final static int e_StyleNonSymbolic = 0x0020;
    public final static int e_StyleItalic = 0x0040;
    public final static int e_StyleAllCap = 0x10000;
    public final static int e_StylesSmallCap = 0x20000;
    public final static int e_StylesBold = 0x40000;

    /**
     * Charset codes are single byte values and are not consecutive. Note that GB2312, 0x86, comes
     * before Big5, 0x88, in value.
     */
    public final static int e_CharsetANSI = 0x00;
    public final static int e_CharsetDefault = 0x01;
    public final static int e_CharsetSymbol = 0x02;
    public final static int e_CharsetShift_JIS = 0x80;
    public final static int e_CharsetHangeul = 0x81;
    public final static int e_CharsetChineseBig5 = 0x88;
    public final static int e_CharsetGB2312 = 0x86;
    public final static int e_CharsetGreek = 0xA1;
    public final static int e_CharsetTurkish = 0xA2;
    public final static int e_CharsetHebrew = 0xB1;
    public final static int e_CharsetArabic = 0xB2;
    public final static int e_CharsetBaltic = 0xBA;
    public final static int e_CharsetRussian = 0xCC;
    public final static int e_CharsetThai = 0xDE;
    public final static int e_CharsetEastEurope = 0xEE;

    /**
     * Ids 0 to 13 cover the 14 standard fonts. Each family of four runs regular, bold,
     * bold-italic, italic.
     */
    public final static int e_StdIDCourier = 0;
    public final static int e_StdIDCourierB = 1;
    public final static int e_StdIDCourierBI = 2;
    public final static int e_StdIDCourierI = 3;
    public final static int e_StdIDHelvetica = 4;
    public final static int e_StdIDHelveticaB = 5;
    public final static int e_StdIDHelveticaBI = 6;
    public final static int e_StdIDHelveticaI = 7;
    public final static int e_StdIDTimes = 8;
    public final static int e_StdIDTimesB = 9;
    public final static int e_StdIDTimesBI = 10;
    public final static int e_StdIDTimesI = 11;
    public final static int e_StdIDSymbol = 12;
    public final static int e_StdIDZapfDingbats = 13;

    public final static int e_CIDCharsetUnknown = 0;
    public final static int e_CIDCharsetGB1 = 1;
    public final static int e_CIDCharsetCNS1 = 2;
    public final static int e_CIDCharsetJAPAN1 = 3;
    public final static int e_CIDCharsetKOREA1 = 4;
    public final static int e_CIDCharsetUNICODE = 5;

}
