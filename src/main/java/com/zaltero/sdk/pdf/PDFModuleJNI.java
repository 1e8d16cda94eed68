/*
 * Declares the Java half of a JNI bridge for the PDF module: every member is either a static
 * native entry point or a static Java method that forwards a native callback to a Java object, and
 * the class holds no fields. Native objects cross the boundary as long addresses, usually followed
 * by the Java object that owns that address, and object results come back as longs that the caller
 * must wrap or release. Plain values such as String, byte[], Bitmap and ArrayList cross directly.
 * The static initializer calls swig_module_init once, when the class is first initialized, so no
 * other native method of this class can run before it.
 */
package com.zaltero.sdk.pdf;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.Int32Array;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.fdf.FDFDoc;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.actions.Destination;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.AnnotArray;
import com.zaltero.sdk.pdf.annots.MarkupArray;
import com.zaltero.sdk.pdf.annots.RichTextStyle;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;
import com.zaltero.sdk.pdf.interform.FieldArray;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFNameTree;
import com.zaltero.sdk.pdf.objects.PDFObject;

import java.util.ArrayList;

/**
 * The only instance members are the implicit default constructor and Object's methods, and nothing
 * shown creates an instance, so the class works as a namespace for native symbols. JNI binds each
 * native method by its fully qualified class name, method name and parameter types. Renaming this
 * class, moving its package or renaming or retyping any method therefore breaks its binding to the
 * native library, and the failure only shows up when that binding is resolved.
 */
public class PDFModuleJNI {
  /**
   * Returns the address of a new native EmbeddedFontData as a long. delete_EmbeddedFontData takes
   * that same kind of address. Like most struct-style constructors in this class, it declares no
   * PDFException.
   */
  public final static native long new_EmbeddedFontData__SWIG_0();
  /**
   * Copy entry point that uses the calling convention found throughout the class. The long is the
   * address that native code dereferences. The Java object after it is a JNI local reference, so
   * that wrapper stays reachable, and cannot be collected, for the whole native call. For example,
   * copying from a wrapper src passes src's address and then src itself.
   */
  public final static native long new_EmbeddedFontData__SWIG_1(long jarg1, EmbeddedFontData jarg1_);
  /**
   * Each font-name list is exposed as a pair of field accessors. The getter returns a WStringArray
   * address taken from the struct. The setter receives another WStringArray as an address plus its
   * wrapper, to be assigned into the field. Under the usual SWIG member-access pattern, a getter
   * result points into the EmbeddedFontData, so it is only meaningful while that struct is alive.
   */
  public final static native long EmbeddedFontData_standard_font_name_array_get(long jarg1, EmbeddedFontData jarg1_);
  public final static native void EmbeddedFontData_standard_font_name_array_set(long jarg1, EmbeddedFontData jarg1_, long jarg2, WStringArray jarg2_);
  public final static native long EmbeddedFontData_nonstandard_font_name_array_get(long jarg1, EmbeddedFontData jarg1_);
  public final static native void EmbeddedFontData_nonstandard_font_name_array_set(long jarg1, EmbeddedFontData jarg1_, long jarg2, WStringArray jarg2_);
  /**
   * Takes only the address, with no wrapper reference, because it is meant to run as the wrapper
   * lets go of its native object. After it returns, no other entry point here may receive that
   * long again.
   */
  public final static native void delete_EmbeddedFontData(long jarg1);
  /**
   * Destructor for the native document. In this class it is declared before the document
   * constructors, which has no effect, because JNI binding does not depend on declaration order.
   */
  public final static native void delete_PDFDoc(long jarg1);
  /**
   * The five new_PDFDoc overloads differ only in their source: _0 takes nothing, _1 a String, _2 a
   * byte array, _3 a FileReaderCallback plus a boolean, and _4 an existing PDFDoc. Each returns
   * the new native address. Only _4 leaves out the PDFException declaration, so the compiler makes
   * callers handle PDFException for the first four and not for the copy.
   */
  public final static native long new_PDFDoc__SWIG_0() throws PDFException;
  public final static native long new_PDFDoc__SWIG_1(String jarg1)  throws PDFException;
  public final static native long new_PDFDoc__SWIG_2(byte[] jarg1)  throws PDFException;
  /**
   * The reader callback is passed as an address plus its wrapper. That pairing keeps the wrapper
   * reachable only until this call returns. If native code keeps reading through the callback
   * after construction, something else must keep the Java callback object alive for that period.
   * The trailing boolean is handed to native code unchanged.
   */
  public final static native long new_PDFDoc__SWIG_3(long jarg1, FileReaderCallback jarg1_, boolean jarg2)  throws PDFException;
  /**
   * Copy overload of the document constructor. It is the only new_PDFDoc variant with no throws
   * clause, so it can be used in code that does not handle PDFException.
   */
  public final static native long new_PDFDoc__SWIG_4(long jarg1, PDFDoc jarg1_);
  /**
   * getFont takes an int index and returns a Font address. getFontCount gives the number that
   * index counts against. Any bounds check on the index happens in native code, which can report a
   * failure through the declared PDFException.
   */
  public final static native long PDFDoc_getFont(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  public final static native int PDFDoc_getFontCount(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Returns the address of an EmbeddedFontData. That struct exposes its contents only through the
   * two WStringArray field accessors declared at the top of this class.
   */
  public final static native long PDFDoc_getEmbeddedFontData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Both password checks come as a pair of overloads: __SWIG_0 takes the password as raw bytes,
   * and __SWIG_1 takes it as a Java String, which JNI hands to native code as UTF-16 text. This
   * class does not interpret the int result; its meaning is set by the native side.
   */
  public final static native int PDFDoc_checkPassword__SWIG_0(long jarg1, PDFDoc jarg1_, byte[] jarg2)  throws PDFException;
  public final static native int PDFDoc_checkPassword__SWIG_1(long jarg1, PDFDoc jarg1_, String jarg2)  throws PDFException;
  /**
   * Overload _0 takes a String and an Int32Array directly. Overload _1 takes a
   * TableOfContentsConfig instead. That struct carries a title String, a bookmark-level Int32Array
   * and two more booleans, so _1 can pass two settings that _0 cannot express.
   */
  public final static native void PDFDoc_addTableOfContents__SWIG_0(long jarg1, PDFDoc jarg1_, String jarg2, long jarg3, Int32Array jarg3_)  throws PDFException;
  public final static native void PDFDoc_addTableOfContents__SWIG_1(long jarg1, PDFDoc jarg1_, long jarg2, TableOfContentsConfig jarg2_)  throws PDFException;
  public final static native void PDFDoc_sanitize(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * startExtractPages comes in two forms: one writes to a String destination and the other through
   * a FileWriterCallback, and both share the trailing int, Range and PauseCallback. Every
   * start-prefixed entry point in this class takes a PauseCallback and returns a long rather than
   * a finished result. Under this class's convention, that long is a native address the caller
   * must handle.
   */
  public final static native long PDFDoc_startExtractPages__SWIG_0(long jarg1, PDFDoc jarg1_, String jarg2, int jarg3, long jarg4, Range jarg4_, long jarg5, PauseCallback jarg5_)  throws PDFException;
  public final static native long PDFDoc_startExtractPages__SWIG_1(long jarg1, PDFDoc jarg1_, long jarg2, FileWriterCallback jarg2_, int jarg3, long jarg4, Range jarg4_, long jarg5, PauseCallback jarg5_)  throws PDFException;
  /**
   * The document-level flag queries, such as isXFA, isTaggedPDF and isLinearized, each take only
   * the document and return a boolean. Each declares PDFException, so a query on a document that
   * cannot answer it can still raise one.
   */
  public final static native boolean PDFDoc_isXFA(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_isTaggedPDF(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_isLinearized(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Progressive counterpart of PDFDoc_saveAs. saveAs takes only a String and an int and returns a
   * boolean in one call. This form adds a PauseCallback, returns a long, and also has a
   * FileWriterCallback overload for output that does not go to a path.
   */
  public final static native long PDFDoc_startSaveAs__SWIG_0(long jarg1, PDFDoc jarg1_, String jarg2, int jarg3, long jarg4, PauseCallback jarg4_)  throws PDFException;
  public final static native long PDFDoc_startSaveAs__SWIG_1(long jarg1, PDFDoc jarg1_, long jarg2, FileWriterCallback jarg2_, int jarg3, long jarg4, PauseCallback jarg4_)  throws PDFException;
  /**
   * Takes a WrapperData and then an int and a second String. WrapperData holds a version int and
   * four Strings (type, uri, app_id, description), all filled in natively through its constructor
   * or its set method. The boolean result reports the outcome of the save, and errors can also
   * arrive as PDFException.
   */
  public final static native boolean PDFDoc_saveAsWrapperFile(long jarg1, PDFDoc jarg1_, String jarg2, long jarg3, WrapperData jarg3_, int jarg4, String jarg5)  throws PDFException;
  public final static native boolean PDFDoc_isWrapper(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * getWrapperData and getPayLoadData return struct addresses. The fields of those structs are
   * read through the WrapperData_*_get and PayLoadData_*_get accessors declared further down.
   */
  public final static native long PDFDoc_getWrapperData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getPayLoadData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Writes payload content through a FileWriterCallback under the same PauseCallback and
   * long-result pattern as the other start-prefixed calls. The writer's wrapper is only guaranteed
   * to stay reachable for the length of this call.
   */
  public final static native long PDFDoc_startGetPayloadFile(long jarg1, PDFDoc jarg1_, long jarg2, FileWriterCallback jarg2_, long jarg3, PauseCallback jarg3_)  throws PDFException;
  /**
   * Takes four Strings, a float and an int before the PauseCallback. These are passed in the order
   * given. Their kinds resemble PayLoadData's fields, but the order differs from PayLoadData's
   * constructor, so arguments cannot be copied across positionally.
   */
  public final static native long PDFDoc_startSaveAsPayloadFile(long jarg1, PDFDoc jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, float jarg6, int jarg7, long jarg8, PauseCallback jarg8_)  throws PDFException;
  public final static native int PDFDoc_getUserPermissions(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native int PDFDoc_getWrapperType(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native int PDFDoc_getWrapperOffset(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native int PDFDoc_getFileSize(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * The file version is set and read as a plain int in both directions. This class applies no
   * range check, so any validation happens natively.
   */
  public final static native void PDFDoc_setFileVersion(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  public final static native int PDFDoc_getFileVersion(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_isEncrypted(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Each owner and user password test has a byte[] overload and a String overload, like
   * checkPassword. Each returns a boolean, not checkPassword's int code.
   */
  public final static native boolean PDFDoc_isOwnerPassword__SWIG_0(long jarg1, PDFDoc jarg1_, byte[] jarg2)  throws PDFException;
  public final static native boolean PDFDoc_isOwnerPassword__SWIG_1(long jarg1, PDFDoc jarg1_, String jarg2)  throws PDFException;
  public final static native boolean PDFDoc_isUserPassword__SWIG_0(long jarg1, PDFDoc jarg1_, byte[] jarg2)  throws PDFException;
  public final static native boolean PDFDoc_isUserPassword__SWIG_1(long jarg1, PDFDoc jarg1_, String jarg2)  throws PDFException;
  public final static native int PDFDoc_getPasswordType(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * getTrailer, getInfo, getCatalog, getPagesDict and getEncryptDict each return the address of a
   * PDF object as a long. A result is only usable while the document that produced it is alive,
   * because the address belongs to that document's native object graph.
   */
  public final static native long PDFDoc_getTrailer(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getInfo(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getRootBookmark(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Takes the Bookmark as an address plus its wrapper. The boolean result comes from native code;
   * no Java-side state is updated here.
   */
  public final static native boolean PDFDoc_removeBookmark(long jarg1, PDFDoc jarg1_, long jarg2, Bookmark jarg2_)  throws PDFException;
  public final static native long PDFDoc_createRootBookmark(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * The open action is read as an address, set from an Action pair and removed with a boolean
   * result. The three calls are independent native operations with nothing shared on the Java
   * side.
   */
  public final static native long PDFDoc_getOpenAction(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_removeOpenAction(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_setOpenAction(long jarg1, PDFDoc jarg1_, long jarg2, Action jarg2_)  throws PDFException;
  /**
   * The handler is read as an address and set from a SecurityHandler pair. removeSecurity and the
   * five get*EncryptData calls that follow work on the same document address; each data getter
   * returns its own struct address.
   */
  public final static native long PDFDoc_getSecurityHandler(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_setSecurityHandler(long jarg1, PDFDoc jarg1_, long jarg2, SecurityHandler jarg2_)  throws PDFException;
  public final static native boolean PDFDoc_removeSecurity(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native int PDFDoc_getEncryptionType(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getCertificateEncryptData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getCustomEncryptData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getDRMEncryptData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getRMSEncryptData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getStdEncryptData(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getEncryptDict(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Indirect objects are keyed by int: addIndirectObject returns an int, and getIndirectObject and
   * deleteIndirectObject each take one. Any validation of that key is native.
   */
  public final static native long PDFDoc_getIndirectObject(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  public final static native void PDFDoc_deleteIndirectObject(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  /**
   * The document-level clearRenderCache declares PDFException. PDFPage_clearRenderCache declares
   * none, so only the page form can be called without handling that checked exception.
   */
  public final static native void PDFDoc_clearRenderCache(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native void PDFDoc_createDSS(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * getSignatureCount and getSignature(int) form a count-plus-index pair. removeSignature instead
   * takes the Signature itself as an address plus its wrapper.
   */
  public final static native int PDFDoc_getSignatureCount(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_hasForm(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_isStaticXFA(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_removeXFA(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native void PDFDoc_removeSignature(long jarg1, PDFDoc jarg1_, long jarg2, Signature jarg2_)  throws PDFException;
  /**
   * Like every isEmpty in this class, it declares no PDFException. It reports the state of the
   * native object at that address.
   */
  public final static native boolean PDFDoc_isEmpty(long jarg1, PDFDoc jarg1_);
  public final static native long PDFDoc_getSignature(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  /**
   * Returns a page address for an int index. getPageCount supplies the count that index is
   * measured against, and out-of-range handling is left to native code.
   */
  public final static native long PDFDoc_getPage(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  public final static native boolean PDFDoc_hasLayer(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_hasHeaderFooter(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native int PDFDoc_getPageCount(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * addHeaderFooter and updateHeaderFooter both take a HeaderFooter struct.
   * getEditableHeaderFooter returns an address, and removeAllHeaderFooters reports success as a
   * boolean.
   */
  public final static native void PDFDoc_addHeaderFooter(long jarg1, PDFDoc jarg1_, long jarg2, HeaderFooter jarg2_)  throws PDFException;
  public final static native boolean PDFDoc_isPortfolio(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native boolean PDFDoc_removeAllHeaderFooters(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Two ways to remove a page: __SWIG_0 by int index, and __SWIG_1 by a PDFPage. In __SWIG_1 the
   * four Java arguments map to two native parameters: the document address with its wrapper, then
   * the page address with its wrapper.
   */
  public final static native boolean PDFDoc_removePage__SWIG_0(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  public final static native boolean PDFDoc_removePage__SWIG_1(long jarg1, PDFDoc jarg1_, long jarg2, PDFPage jarg2_)  throws PDFException;
  /**
   * Takes any PDFObject as an address plus its wrapper and returns the int key used by
   * getIndirectObject and deleteIndirectObject.
   */
  public final static native int PDFDoc_addIndirectObject(long jarg1, PDFDoc jarg1_, long jarg2, PDFObject jarg2_)  throws PDFException;
  /**
   * Single-call save: a String destination and an int, with a boolean result. startSaveAs offers
   * the same choice with progress control.
   */
  public final static native boolean PDFDoc_saveAs(long jarg1, PDFDoc jarg1_, String jarg2, int jarg3)  throws PDFException;
  public final static native void PDFDoc_enableUpdatePageLabel(long jarg1, PDFDoc jarg1_, boolean jarg2)  throws PDFException;
  /**
   * doJSOpenAction returns a boolean. enableInitializingJavascript, further down, is the only
   * other JavaScript-related switch in this class, and it declares no PDFException.
   */
  public final static native boolean PDFDoc_doJSOpenAction(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getPagesDict(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getCatalog(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long PDFDoc_getPageBasicInfo(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  public final static native int PDFDoc_getDisplayMode(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native void PDFDoc_setDisplayMode(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  /**
   * FDF import and export take the FDFDoc as a pair, then an int and a Range. The two signatures
   * are identical except for the name. exportFormFieldsToFDF instead takes a FieldArray and a
   * boolean, and exportAnnotToFDF takes a single Annot.
   */
  public final static native boolean PDFDoc_importFromFDF(long jarg1, PDFDoc jarg1_, long jarg2, FDFDoc jarg2_, int jarg3, long jarg4, Range jarg4_)  throws PDFException;
  public final static native boolean PDFDoc_exportToFDF(long jarg1, PDFDoc jarg1_, long jarg2, FDFDoc jarg2_, int jarg3, long jarg4, Range jarg4_)  throws PDFException;
  public final static native boolean PDFDoc_exportFormFieldsToFDF(long jarg1, PDFDoc jarg1_, long jarg2, FieldArray jarg2_, boolean jarg3, long jarg4, FDFDoc jarg4_)  throws PDFException;
  public final static native boolean PDFDoc_exportAnnotToFDF(long jarg1, PDFDoc jarg1_, long jarg2, Annot jarg2_, long jarg3, FDFDoc jarg3_)  throws PDFException;
  public final static native long PDFDoc_getEditableHeaderFooter(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native void PDFDoc_updateHeaderFooter(long jarg1, PDFDoc jarg1_, long jarg2, HeaderFooter jarg2_)  throws PDFException;
  /**
   * Page templates are named by String. addPageFromTemplate returns a page address, while
   * hidePageTemplate reports only a boolean.
   */
  public final static native long PDFDoc_addPageFromTemplate(long jarg1, PDFDoc jarg1_, String jarg2)  throws PDFException;
  public final static native boolean PDFDoc_hidePageTemplate(long jarg1, PDFDoc jarg1_, String jarg2)  throws PDFException;
  /**
   * Four tiled-watermark overloads share TiledWatermarkSettings, Range and PauseCallback, and
   * differ in source: _0 and _1 take a String, with _0 also taking WatermarkTextProperties; _2
   * takes a FileReaderCallback; _3 takes a PDFPage. _0 has eleven Java parameters because each of
   * its five wrapper-typed arguments takes two slots.
   */
  public final static native long PDFDoc_startAddTiledWatermark__SWIG_0(long jarg1, PDFDoc jarg1_, String jarg2, long jarg3, TiledWatermarkSettings jarg3_, long jarg4, WatermarkTextProperties jarg4_, long jarg5, Range jarg5_, long jarg6, PauseCallback jarg6_)  throws PDFException;
  public final static native long PDFDoc_startAddTiledWatermark__SWIG_1(long jarg1, PDFDoc jarg1_, String jarg2, long jarg3, TiledWatermarkSettings jarg3_, long jarg4, Range jarg4_, long jarg5, PauseCallback jarg5_)  throws PDFException;
  public final static native long PDFDoc_startAddTiledWatermark__SWIG_2(long jarg1, PDFDoc jarg1_, long jarg2, FileReaderCallback jarg2_, long jarg3, TiledWatermarkSettings jarg3_, long jarg4, Range jarg4_, long jarg5, PauseCallback jarg5_)  throws PDFException;
  public final static native long PDFDoc_startAddTiledWatermark__SWIG_3(long jarg1, PDFDoc jarg1_, long jarg2, PDFPage jarg2_, long jarg3, TiledWatermarkSettings jarg3_, long jarg4, Range jarg4_, long jarg5, PauseCallback jarg5_)  throws PDFException;
  /**
   * insertReadingBookmark takes an int, a String and an int and returns the new bookmark's
   * address. getReadingBookmark(int) and getReadingBookmarkCount index the same set, and
   * removeReadingBookmark takes a bookmark pair.
   */
  public final static native long PDFDoc_insertReadingBookmark(long jarg1, PDFDoc jarg1_, int jarg2, String jarg3, int jarg4)  throws PDFException;
  public final static native boolean PDFDoc_removeReadingBookmark(long jarg1, PDFDoc jarg1_, long jarg2, ReadingBookmark jarg2_)  throws PDFException;
  public final static native long PDFDoc_getReadingBookmark(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  public final static native int PDFDoc_getReadingBookmarkCount(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Returns the header as a Java String directly, with no intermediate address to release.
   */
  public final static native String PDFDoc_getHeader(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Returns an int page index straight from native code. Nothing here caches it, so each call asks
   * native code again.
   */
  public final static native int PDFDoc_getFirstAvailPageIndex(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Loading comes in four forms: byte-array load and startLoad, and String-based loadW and
   * startLoadW. The plain forms return an int code at once. The start forms add a boolean and a
   * PauseCallback and return a long.
   */
  public final static native long PDFDoc_startLoad(long jarg1, PDFDoc jarg1_, byte[] jarg2, boolean jarg3, long jarg4, PauseCallback jarg4_)  throws PDFException;
  public final static native int PDFDoc_load(long jarg1, PDFDoc jarg1_, byte[] jarg2)  throws PDFException;
  public final static native long PDFDoc_startLoadW(long jarg1, PDFDoc jarg1_, String jarg2, boolean jarg3, long jarg4, PauseCallback jarg4_)  throws PDFException;
  public final static native int PDFDoc_loadW(long jarg1, PDFDoc jarg1_, String jarg2)  throws PDFException;
  /**
   * reload takes only the document and returns a boolean. No reload state exists on the Java side
   * of this class.
   */
  public final static native boolean PDFDoc_reload(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Takes a FileStreamCallback as a pair plus a boolean. That pairing keeps the callback wrapper
   * reachable only during this call, so any later use of the stream by native code depends on the
   * callback object being kept alive elsewhere.
   */
  public final static native void PDFDoc_setCacheFile(long jarg1, PDFDoc jarg1_, long jarg2, FileStreamCallback jarg2_, boolean jarg3)  throws PDFException;
  /**
   * Takes a HiddenInfoSettingData. That struct carries eleven boolean enable_remove_ flags, set
   * individually through their accessors because it has no all-fields set method.
   */
  public final static native void PDFDoc_removeHiddenInfo(long jarg1, PDFDoc jarg1_, long jarg2, HiddenInfoSettingData jarg2_)  throws PDFException;
  /**
   * Returns an int depth computed natively over the bookmark tree. Nothing in this class caches
   * it.
   */
  public final static native int PDFDoc_getBookmarkLevelDepth(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Takes a Range, two floats and a boolean, and returns the address of the created object. Range
   * is passed as an address plus its wrapper like the other SDK types.
   */
  public final static native long PDFDoc_addPagingSealSignature(long jarg1, PDFDoc jarg1_, long jarg2, Range jarg2_, float jarg3, float jarg4, boolean jarg5)  throws PDFException;
  /**
   * Overload __SWIG_1 matches __SWIG_0 (int position, source PDFDoc pair, int) with one extra
   * trailing String.
   */
  public final static native void PDFDoc_insertDocument__SWIG_0(long jarg1, PDFDoc jarg1_, int jarg2, long jarg3, PDFDoc jarg3_, int jarg4)  throws PDFException;
  public final static native void PDFDoc_insertDocument__SWIG_1(long jarg1, PDFDoc jarg1_, int jarg2, long jarg3, PDFDoc jarg3_, int jarg4, String jarg5)  throws PDFException;
  /**
   * Pages can be inserted with an explicit float width and height (__SWIG_0) or with a single int
   * (__SWIG_1). PDFPage_setSize has the same split between two floats and one int.
   */
  public final static native long PDFDoc_insertPage__SWIG_0(long jarg1, PDFDoc jarg1_, int jarg2, float jarg3, float jarg4)  throws PDFException;
  public final static native long PDFDoc_insertPage__SWIG_1(long jarg1, PDFDoc jarg1_, int jarg2, int jarg3)  throws PDFException;
  /**
   * movePageTo moves one PDFPage to an int position. movePagesTo moves a Range. Both return
   * boolean.
   */
  public final static native boolean PDFDoc_movePageTo(long jarg1, PDFDoc jarg1_, long jarg2, PDFPage jarg2_, int jarg3)  throws PDFException;
  public final static native boolean PDFDoc_movePagesTo(long jarg1, PDFDoc jarg1_, long jarg2, Range jarg2_, int jarg3)  throws PDFException;
  /**
   * Imports from a String path with a byte array after it, then an int, another String, a Range
   * and a PauseCallback. startImportPages takes the same trailing values but reads from an already
   * open PDFDoc instead of the path and byte array.
   */
  public final static native long PDFDoc_startImportPagesFromFilePath(long jarg1, PDFDoc jarg1_, int jarg2, String jarg3, byte[] jarg4, int jarg5, String jarg6, long jarg7, Range jarg7_, long jarg8, PauseCallback jarg8_)  throws PDFException;
  public final static native long PDFDoc_startImportPages(long jarg1, PDFDoc jarg1_, int jarg2, long jarg3, PDFDoc jarg3_, int jarg4, String jarg5, long jarg6, Range jarg6_, long jarg7, PauseCallback jarg7_)  throws PDFException;
  /**
   * startEmbedAllFonts and both startRecognizeForm overloads follow the progressive pattern.
   * __SWIG_1 of startRecognizeForm only adds a leading boolean.
   */
  public final static native long PDFDoc_startEmbedAllFonts(long jarg1, PDFDoc jarg1_, long jarg2, PauseCallback jarg2_)  throws PDFException;
  public final static native long PDFDoc_startRecognizeForm__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PauseCallback jarg2_)  throws PDFException;
  public final static native long PDFDoc_startRecognizeForm__SWIG_1(long jarg1, PDFDoc jarg1_, boolean jarg2, long jarg3, PauseCallback jarg3_)  throws PDFException;
  /**
   * Declares no PDFException, unlike almost every other PDFDoc method, so it can be called without
   * handling that checked exception.
   */
  public final static native void PDFDoc_enableInitializingJavascript(long jarg1, PDFDoc jarg1_, boolean jarg2);
  /**
   * getAllPageBasicInfo returns one address for all pages, and getPageBasicInfo(int) returns one
   * for a single page. PageBasicInfo holds width and height as floats and rotation as an int.
   */
  public final static native long PDFDoc_getAllPageBasicInfo(long jarg1, PDFDoc jarg1_)  throws PDFException;
  /**
   * Returns page text directly as a String for an int page index, without creating a TextPage.
   */
  public final static native String PDFDoc_getPageText(long jarg1, PDFDoc jarg1_, int jarg2)  throws PDFException;
  /**
   * getAnnotsByIdArray and loadAnnotsFonts declare no PDFException. The first takes a WStringArray
   * and returns an address; the second takes a Range and returns nothing.
   */
  public final static native long PDFDoc_getAnnotsByIdArray(long jarg1, PDFDoc jarg1_, long jarg2, WStringArray jarg2_);
  public final static native void PDFDoc_loadAnnotsFonts(long jarg1, PDFDoc jarg1_, long jarg2, Range jarg2_);
  /**
   * Takes the password as bytes and returns a String. This is the reverse of the byte[] and String
   * pairs used by the password checks.
   */
  public final static native String PDFDoc_getUserPassword(long jarg1, PDFDoc jarg1_, byte[] jarg2)  throws PDFException;
  /**
   * An upcast takes a derived-class address and returns the address of its base-class part. With
   * C++ inheritance the two can differ: if the base part sat 8 bytes into the object, an input of
   * 4096 would come back as 4104. Reusing the derived long directly as a base address would skip
   * this adjustment.
   */
  public final static native long PDFDoc_SWIGUpcast(long jarg1);

  /**
   * _0 builds a page from a document pair and a PDFDictionary pair. _1 builds one from a
   * GraphicsObjects address. Neither declares PDFException.
   */
  public final static native long new_PDFPage__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFDictionary jarg2_);
  public final static native long new_PDFPage__SWIG_1(long jarg1, GraphicsObjects jarg1_);
  /**
   * Returns the owning document's address. A page and the document it came from therefore share
   * one native object graph, and the page address must not outlive that document.
   */
  public final static native long PDFPage_getDocument(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native int PDFPage_getIndex(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native boolean PDFPage_isParsed(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * Takes an int, a PauseCallback and a trailing boolean, and returns a long like the other
   * start-prefixed calls. isParsed can be polled separately; it only reports state.
   */
  public final static native long PDFPage_startParse(long jarg1, PDFPage jarg1_, int jarg2, long jarg3, PauseCallback jarg3_, boolean jarg4)  throws PDFException;
  public final static native boolean PDFPage_hasTransparency(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native long PDFPage_getDict(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * Width and height come back as floats. setSize writes them as two floats or replaces them from
   * one int, which mirrors insertPage's two overloads.
   */
  public final static native float PDFPage_getWidth(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native float PDFPage_getHeight(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native void PDFPage_setSize__SWIG_0(long jarg1, PDFPage jarg1_, float jarg2, float jarg3)  throws PDFException;
  public final static native void PDFPage_setSize__SWIG_1(long jarg1, PDFPage jarg1_, int jarg2)  throws PDFException;
  /**
   * Annotations are addressed by int index within getAnnotCount. addAnnot creates one either from
   * an int plus a RectF or from an existing PDFDictionary, and both forms return the new
   * annotation's address.
   */
  public final static native int PDFPage_getAnnotCount(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native long PDFPage_getAnnot(long jarg1, PDFPage jarg1_, int jarg2)  throws PDFException;
  public final static native long PDFPage_addAnnot__SWIG_0(long jarg1, PDFPage jarg1_, int jarg2, long jarg3, RectF jarg3_)  throws PDFException;
  public final static native long PDFPage_addAnnot__SWIG_1(long jarg1, PDFPage jarg1_, long jarg2, PDFDictionary jarg2_)  throws PDFException;
  public final static native long PDFPage_getAnnots(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * Four void reorder operations. Each takes an Annot pair and changes its position in the page's
   * annotation order natively. None returns the new index, so a caller that needs it reads it back
   * with getAnnot or getAnnots.
   */
  public final static native void PDFPage_moveAnnotToFirst(long jarg1, PDFPage jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  public final static native void PDFPage_moveAnnotToLast(long jarg1, PDFPage jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  public final static native void PDFPage_moveAnnotToNext(long jarg1, PDFPage jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  public final static native void PDFPage_moveAnnotToPrev(long jarg1, PDFPage jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  /**
   * Declares no PDFException, unlike the reorder calls around it. Any native failure therefore
   * does not have to be handled as a checked exception here.
   */
  public final static native void PDFPage_updateAnnotList(long jarg1, PDFPage jarg1_);
  public final static native boolean PDFPage_removeAnnot(long jarg1, PDFPage jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  /**
   * Hit tests come in two coordinate forms. The plain ones take a page-space PointF and a float.
   * The DevicePoint ones also take a Matrix2D for converting device coordinates. Singular names
   * return one annotation address and plural names one array address.
   */
  public final static native long PDFPage_getAnnotAtPoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3)  throws PDFException;
  public final static native long PDFPage_getAnnotAtDevicePoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3, long jarg4, Matrix2D jarg4_)  throws PDFException;
  public final static native long PDFPage_getAnnotsAtPoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3)  throws PDFException;
  public final static native long PDFPage_getAnnotsAtDevicePoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3, long jarg4, Matrix2D jarg4_)  throws PDFException;
  /**
   * The page version of clearRenderCache declares no PDFException, unlike the document version.
   */
  public final static native void PDFPage_clearRenderCache(long jarg1, PDFPage jarg1_);
  public final static native float PDFPage_getUserUnitSize(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * The user unit is set and read as a float. No scaling is applied on the Java side.
   */
  public final static native void PDFPage_setUserUnitSize(long jarg1, PDFPage jarg1_, float jarg2)  throws PDFException;
  public final static native long PDFPage_getResources(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * Box access is keyed by an int type. getBox returns a RectF address, and setBox takes a RectF
   * pair.
   */
  public final static native long PDFPage_getBox(long jarg1, PDFPage jarg1_, int jarg2)  throws PDFException;
  public final static native void PDFPage_setBox(long jarg1, PDFPage jarg1_, int jarg2, long jarg3, RectF jarg3_)  throws PDFException;
  /**
   * Rotation is a plain int in both directions. This class does not normalize or check its range.
   */
  public final static native int PDFPage_getRotation(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native void PDFPage_setRotation(long jarg1, PDFPage jarg1_, int jarg2)  throws PDFException;
  /**
   * flatten takes a boolean and an int. flattenAnnot handles a single Annot. Both report success
   * as a boolean.
   */
  public final static native boolean PDFPage_flatten(long jarg1, PDFPage jarg1_, boolean jarg2, int jarg3)  throws PDFException;
  public final static native boolean PDFPage_flattenAnnot(long jarg1, PDFPage jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  public final static native long PDFPage_getThumb(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * The Android Bitmap crosses directly, not as an address. setThumbnail reads from it, and
   * loadThumbnail returns a new Java Bitmap, while getThumb returns a native address.
   */
  public final static native void PDFPage_setThumbnail(long jarg1, PDFPage jarg1_, Bitmap jarg2)  throws PDFException;
  public final static native Bitmap PDFPage_loadThumbnail(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * Takes a Bitmap directly alongside a Matrix2D pair and a PointF pair, and returns a RectF
   * address.
   */
  public final static native long PDFPage_getSuggestedRect(long jarg1, PDFPage jarg1_, Bitmap jarg2, long jarg3, Matrix2D jarg3_, long jarg4, PointF jarg4_)  throws PDFException;
  /**
   * addImage takes an Image pair, an int, a PointF, two floats and a boolean. addImageFromFilePath
   * replaces the Image and int with a String path and keeps the rest in the same order.
   */
  public final static native boolean PDFPage_addImage(long jarg1, PDFPage jarg1_, long jarg2, Image jarg2_, int jarg3, long jarg4, PointF jarg4_, float jarg5, float jarg6, boolean jarg7)  throws PDFException;
  public final static native boolean PDFPage_addImageFromFilePath(long jarg1, PDFPage jarg1_, String jarg2, long jarg3, PointF jarg3_, float jarg4, float jarg5, boolean jarg6)  throws PDFException;
  /**
   * Three addSignature overloads add parameters step by step: _0 takes a RectF, _1 adds a String,
   * and _2 adds an int and a boolean. addSignatureWithExistedVDict takes all of _2's arguments
   * plus a trailing Signature pair.
   */
  public final static native long PDFPage_addSignature__SWIG_0(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_)  throws PDFException;
  public final static native long PDFPage_addSignature__SWIG_1(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_, String jarg3)  throws PDFException;
  public final static native long PDFPage_addSignature__SWIG_2(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_, String jarg3, int jarg4, boolean jarg5)  throws PDFException;
  public final static native long PDFPage_addSignatureWithExistedVDict(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_, String jarg3, int jarg4, boolean jarg5, long jarg6, Signature jarg6_)  throws PDFException;
  /**
   * The two addText overloads return different kinds. _0 returns a boolean and takes a Matrix2D
   * and two booleans. _1 returns an address and takes two ints and one boolean.
   * calculateNewRectForText, further down, has exactly _1's parameter list.
   */
  public final static native boolean PDFPage_addText__SWIG_0(long jarg1, PDFPage jarg1_, String jarg2, long jarg3, RectF jarg3_, long jarg4, RichTextStyle jarg4_, long jarg5, Matrix2D jarg5_, boolean jarg6, boolean jarg7)  throws PDFException;
  public final static native long PDFPage_addText__SWIG_1(long jarg1, PDFPage jarg1_, String jarg2, long jarg3, RectF jarg3_, long jarg4, RichTextStyle jarg4_, int jarg5, int jarg6, boolean jarg7)  throws PDFException;
  /**
   * Applies a Matrix2D with two boolean flags and returns success. No page geometry is cached in
   * Java, so later getWidth and getBox calls read current native values.
   */
  public final static native boolean PDFPage_transform(long jarg1, PDFPage jarg1_, long jarg2, Matrix2D jarg2_, boolean jarg3, boolean jarg4)  throws PDFException;
  /**
   * Takes an int and returns a RectF address with the computed bounds.
   */
  public final static native long PDFPage_calcContentBBox(long jarg1, PDFPage jarg1_, int jarg2)  throws PDFException;
  /**
   * Takes a MarkupArray pair and an int, and returns a boolean.
   */
  public final static native boolean PDFPage_setAnnotGroup(long jarg1, PDFPage jarg1_, long jarg2, MarkupArray jarg2_, int jarg3)  throws PDFException;
  public final static native long PDFPage_getContents(long jarg1, PDFPage jarg1_)  throws PDFException;
  /**
   * hasWatermark, isScanned, removeAllWatermarks and normalize each take only the page and return
   * a boolean. They can all raise PDFException.
   */
  public final static native boolean PDFPage_hasWatermark(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native boolean PDFPage_isScanned(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native boolean PDFPage_removeAllWatermarks(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native boolean PDFPage_normalize(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native void PDFPage_setClipRect(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_)  throws PDFException;
  /**
   * Looks up an attribute by String key and returns an object address.
   */
  public final static native long PDFPage_getInheritedAttribute(long jarg1, PDFPage jarg1_, String jarg2)  throws PDFException;
  /**
   * Same arguments as PDFPage_addText__SWIG_1. It returns a RectF address, where addText returns
   * an object address.
   */
  public final static native long PDFPage_calculateNewRectForText(long jarg1, PDFPage jarg1_, String jarg2, long jarg3, RectF jarg3_, long jarg4, RichTextStyle jarg4_, int jarg5, int jarg6, boolean jarg7)  throws PDFException;
  /**
   * Takes a RectF and an int and returns an address.
   */
  public final static native long PDFPage_splitTextsInRectangle(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_, int jarg3)  throws PDFException;
  /**
   * Takes five ints and returns a Matrix2D address. ReflowPage_getDisplayMatrix takes two floats
   * and three ints instead, so the two are not interchangeable.
   */
  public final static native long PDFPage_getDisplayMatrix(long jarg1, PDFPage jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6)  throws PDFException;
  /**
   * Six graphics-object lookups cover three query shapes: a page point with a float, a device
   * point with a float and a Matrix2D, and a rectangle. Each shape has a singular and a plural
   * form. Every form ends with an int.
   */
  public final static native long PDFPage_getGraphicsObjectAtPoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3, int jarg4)  throws PDFException;
  public final static native long PDFPage_getGraphicsObjectAtDevicePoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3, long jarg4, Matrix2D jarg4_, int jarg5)  throws PDFException;
  public final static native long PDFPage_getGraphicsObjectAtRectangle(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_, int jarg3)  throws PDFException;
  public final static native long PDFPage_getGraphicsObjectsAtPoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3, int jarg4)  throws PDFException;
  public final static native long PDFPage_getGraphicsObjectsAtDevicePoint(long jarg1, PDFPage jarg1_, long jarg2, PointF jarg2_, float jarg3, long jarg4, Matrix2D jarg4_, int jarg5)  throws PDFException;
  public final static native long PDFPage_getGraphicsObjectsAtRectangle(long jarg1, PDFPage jarg1_, long jarg2, RectF jarg2_, int jarg3)  throws PDFException;
  /**
   * Releases the native page. The page address, and any addresses obtained through it, must not be
   * passed to this class afterwards.
   */
  public final static native void delete_PDFPage(long jarg1);
  public final static native long PDFPage_SWIGUpcast(long jarg1);

  /**
   * Copy constructor that takes an existing GraphicsObjects pair.
   */
  public final static native long new_GraphicsObjects(long jarg1, GraphicsObjects jarg1_);
  /**
   * Objects are walked by opaque long positions, with an int on every call. First and last take no
   * position. Next and prev take one returned by an earlier call, so a forward walk goes first,
   * then next(p1), then next(p2), and so on.
   */
  public final static native long GraphicsObjects_getFirstGraphicsObjectPosition(long jarg1, GraphicsObjects jarg1_, int jarg2)  throws PDFException;
  public final static native long GraphicsObjects_getNextGraphicsObjectPosition(long jarg1, GraphicsObjects jarg1_, long jarg2, int jarg3)  throws PDFException;
  public final static native long GraphicsObjects_getLastGraphicsObjectPosition(long jarg1, GraphicsObjects jarg1_, int jarg2)  throws PDFException;
  public final static native long GraphicsObjects_getPrevGraphicsObjectPosition(long jarg1, GraphicsObjects jarg1_, long jarg2, int jarg3)  throws PDFException;
  /**
   * The two getGraphicsObject overloads take a long position (_0) or an int index (_1). The
   * numeric suffix gives them separate native names, so an int argument is never widened to long
   * and sent to the position form by mistake.
   */
  public final static native long GraphicsObjects_getGraphicsObject__SWIG_0(long jarg1, GraphicsObjects jarg1_, long jarg2)  throws PDFException;
  public final static native long GraphicsObjects_getGraphicsObject__SWIG_1(long jarg1, GraphicsObjects jarg1_, int jarg2)  throws PDFException;
  public final static native int GraphicsObjects_getGraphicsObjectCount(long jarg1, GraphicsObjects jarg1_)  throws PDFException;
  /**
   * getGraphicsObjectIndex and getGraphicsObjectPosition turn an object back into an int index or
   * a long position, the two keys accepted by the getGraphicsObject overloads.
   */
  public final static native int GraphicsObjects_getGraphicsObjectIndex(long jarg1, GraphicsObjects jarg1_, long jarg2, GraphicsObject jarg2_)  throws PDFException;
  public final static native long GraphicsObjects_getGraphicsObjectPosition(long jarg1, GraphicsObjects jarg1_, long jarg2, GraphicsObject jarg2_)  throws PDFException;
  /**
   * Takes a long position and a GraphicsObject pair, and returns a long position.
   * removeGraphicsObjectByPosition and moveGraphicsObjectByPosition also take long positions.
   */
  public final static native long GraphicsObjects_insertGraphicsObject(long jarg1, GraphicsObjects jarg1_, long jarg2, long jarg3, GraphicsObject jarg3_)  throws PDFException;
  public final static native boolean GraphicsObjects_removeGraphicsObjectByPosition(long jarg1, GraphicsObjects jarg1_, long jarg2)  throws PDFException;
  public final static native boolean GraphicsObjects_removeGraphicsObject(long jarg1, GraphicsObjects jarg1_, long jarg2, GraphicsObject jarg2_)  throws PDFException;
  public final static native long GraphicsObjects_moveGraphicsObjectByPosition(long jarg1, GraphicsObjects jarg1_, long jarg2, long jarg3)  throws PDFException;
  /**
   * generateContent comes with and without an int. Both return a boolean.
   */
  public final static native boolean GraphicsObjects_generateContent__SWIG_0(long jarg1, GraphicsObjects jarg1_)  throws PDFException;
  public final static native boolean GraphicsObjects_generateContent__SWIG_1(long jarg1, GraphicsObjects jarg1_, int jarg2)  throws PDFException;
  /**
   * GraphicsObjects has its own isEmpty and upcast, like the other wrapped types here.
   */
  public final static native boolean GraphicsObjects_isEmpty(long jarg1, GraphicsObjects jarg1_);
  public final static native void delete_GraphicsObjects(long jarg1);
  public final static native long GraphicsObjects_SWIGUpcast(long jarg1);

  /**
   * PageBasicInfo is a plain struct of two floats (width, height) and an int (rotation). The
   * constructor and the set method both take them in the order float, float, int, and each field
   * also has its own get/set pair.
   */
  public final static native long new_PageBasicInfo__SWIG_0(float jarg1, float jarg2, int jarg3);
  public final static native long new_PageBasicInfo__SWIG_1();
  public final static native long new_PageBasicInfo__SWIG_2(long jarg1, PageBasicInfo jarg1_);
  public final static native void PageBasicInfo_set(long jarg1, PageBasicInfo jarg1_, float jarg2, float jarg3, int jarg4);
  public final static native float PageBasicInfo_width_get(long jarg1, PageBasicInfo jarg1_);
  public final static native void PageBasicInfo_width_set(long jarg1, PageBasicInfo jarg1_, float jarg2);
  public final static native float PageBasicInfo_height_get(long jarg1, PageBasicInfo jarg1_);
  public final static native void PageBasicInfo_height_set(long jarg1, PageBasicInfo jarg1_, float jarg2);
  public final static native int PageBasicInfo_rotation_get(long jarg1, PageBasicInfo jarg1_);
  public final static native void PageBasicInfo_rotation_set(long jarg1, PageBasicInfo jarg1_, int jarg2);
  public final static native void delete_PageBasicInfo(long jarg1);
  /**
   * PageBasicInfoArray uses the container shape shared by all the array types in this class.
   * getSize returns a long, getAt takes a long index and returns an element address, insertAt
   * takes an index and an element, and removeAt and removeAll delete. No array operation declares
   * PDFException.
   */
  public final static native long new_PageBasicInfoArray__SWIG_0();
  public final static native long new_PageBasicInfoArray__SWIG_1(long jarg1, PageBasicInfoArray jarg1_);
  public final static native long PageBasicInfoArray_getSize(long jarg1, PageBasicInfoArray jarg1_);
  /**
   * Returns the address of the element at the given long index. Any bounds checking is done
   * natively.
   */
  public final static native long PageBasicInfoArray_getAt(long jarg1, PageBasicInfoArray jarg1_, long jarg2);
  public final static native void PageBasicInfoArray_insertAt(long jarg1, PageBasicInfoArray jarg1_, long jarg2, long jarg3, PageBasicInfo jarg3_);
  public final static native void PageBasicInfoArray_removeAll(long jarg1, PageBasicInfoArray jarg1_);
  public final static native void PageBasicInfoArray_removeAt(long jarg1, PageBasicInfoArray jarg1_, long jarg2);
  public final static native void PageBasicInfoArray_add(long jarg1, PageBasicInfoArray jarg1_, long jarg2, PageBasicInfo jarg2_);
  public final static native void delete_PageBasicInfoArray(long jarg1);

  /**
   * SchemaField has a no-arg constructor and a copy constructor. Its three String properties (key,
   * display and subtype names) and one boolean visibility have separate get and set entry points.
   * Each of those declares PDFException.
   */
  public final static native long new_SchemaField__SWIG_0();
  public final static native long new_SchemaField__SWIG_1(long jarg1, SchemaField jarg1_);
  public final static native String SchemaField_getKeyName(long jarg1, SchemaField jarg1_)  throws PDFException;
  public final static native String SchemaField_getDisplayName(long jarg1, SchemaField jarg1_)  throws PDFException;
  public final static native String SchemaField_getSubtypeName(long jarg1, SchemaField jarg1_)  throws PDFException;
  public final static native boolean SchemaField_isVisible(long jarg1, SchemaField jarg1_)  throws PDFException;
  public final static native void SchemaField_setKeyName(long jarg1, SchemaField jarg1_, String jarg2)  throws PDFException;
  public final static native void SchemaField_setDisplayName(long jarg1, SchemaField jarg1_, String jarg2)  throws PDFException;
  public final static native void SchemaField_setSubtypeName(long jarg1, SchemaField jarg1_, String jarg2)  throws PDFException;
  public final static native void SchemaField_setVisibility(long jarg1, SchemaField jarg1_, boolean jarg2)  throws PDFException;
  public final static native boolean SchemaField_isEmpty(long jarg1, SchemaField jarg1_);
  public final static native void delete_SchemaField(long jarg1);
  public final static native long SchemaField_SWIGUpcast(long jarg1);
  /**
   * SchemaFieldArray uses the same container shape as PageBasicInfoArray.
   * Portfolio_setSchemaFields and getSchemaFields pass this array type.
   */
  public final static native long new_SchemaFieldArray__SWIG_0();
  public final static native long new_SchemaFieldArray__SWIG_1(long jarg1, SchemaFieldArray jarg1_);
  public final static native long SchemaFieldArray_getSize(long jarg1, SchemaFieldArray jarg1_);
  public final static native long SchemaFieldArray_getAt(long jarg1, SchemaFieldArray jarg1_, long jarg2);
  public final static native void SchemaFieldArray_insertAt(long jarg1, SchemaFieldArray jarg1_, long jarg2, long jarg3, SchemaField jarg3_);
  public final static native void SchemaFieldArray_removeAll(long jarg1, SchemaFieldArray jarg1_);
  public final static native void SchemaFieldArray_removeAt(long jarg1, SchemaFieldArray jarg1_, long jarg2);
  public final static native void SchemaFieldArray_add(long jarg1, SchemaFieldArray jarg1_, long jarg2, SchemaField jarg2_);
  public final static native void delete_SchemaFieldArray(long jarg1);
  /**
   * PortfolioNodeArray holds PortfolioNode elements. PortfolioFolderNode_getSortedSubNodes returns
   * a long address of the same kind as these array constructors.
   */
  public final static native long new_PortfolioNodeArray__SWIG_0();
  public final static native long new_PortfolioNodeArray__SWIG_1(long jarg1, PortfolioNodeArray jarg1_);
  public final static native long PortfolioNodeArray_getSize(long jarg1, PortfolioNodeArray jarg1_);
  public final static native long PortfolioNodeArray_getAt(long jarg1, PortfolioNodeArray jarg1_, long jarg2);
  public final static native void PortfolioNodeArray_insertAt(long jarg1, PortfolioNodeArray jarg1_, long jarg2, long jarg3, PortfolioNode jarg3_);
  public final static native void PortfolioNodeArray_removeAll(long jarg1, PortfolioNodeArray jarg1_);
  public final static native void PortfolioNodeArray_removeAt(long jarg1, PortfolioNodeArray jarg1_, long jarg2);
  public final static native void PortfolioNodeArray_add(long jarg1, PortfolioNodeArray jarg1_, long jarg2, PortfolioNode jarg2_);
  public final static native void delete_PortfolioNodeArray(long jarg1);
  /**
   * A node can only be copy-constructed. getNodeType returns an int that this class does not
   * interpret.
   */
  public final static native long new_PortfolioNode(long jarg1, PortfolioNode jarg1_);
  public final static native int PortfolioNode_getNodeType(long jarg1, PortfolioNode jarg1_)  throws PDFException;
  public final static native boolean PortfolioNode_isEmpty(long jarg1, PortfolioNode jarg1_);
  public final static native void delete_PortfolioNode(long jarg1);
  public final static native long PortfolioNode_SWIGUpcast(long jarg1);

  /**
   * The folder and file node constructors each take a PortfolioNode, not their own type. This is
   * how a generic node becomes one of the specific wrappers.
   */
  public final static native long new_PortfolioFolderNode(long jarg1, PortfolioNode jarg1_);
  public final static native long PortfolioFolderNode_getSortedSubNodes(long jarg1, PortfolioFolderNode jarg1_)  throws PDFException;
  /**
   * Creation and modification times come back as DateTime addresses. The description is a String
   * with a setter, while the name has no setter here.
   */
  public final static native long PortfolioFolderNode_getCreationDateTime(long jarg1, PortfolioFolderNode jarg1_)  throws PDFException;
  public final static native long PortfolioFolderNode_getModifiedDateTime(long jarg1, PortfolioFolderNode jarg1_)  throws PDFException;
  public final static native String PortfolioFolderNode_getDescription(long jarg1, PortfolioFolderNode jarg1_)  throws PDFException;
  public final static native void PortfolioFolderNode_setDescription(long jarg1, PortfolioFolderNode jarg1_, String jarg2)  throws PDFException;
  public final static native String PortfolioFolderNode_getName(long jarg1, PortfolioFolderNode jarg1_)  throws PDFException;
  /**
   * Files can be added from a String alone, or from a FileStreamCallback pair plus a String.
   * addPDFDoc and addSubFolder return new node addresses the same way.
   */
  public final static native long PortfolioFolderNode_addFile__SWIG_0(long jarg1, PortfolioFolderNode jarg1_, String jarg2)  throws PDFException;
  public final static native long PortfolioFolderNode_addFile__SWIG_1(long jarg1, PortfolioFolderNode jarg1_, long jarg2, FileStreamCallback jarg2_, String jarg3)  throws PDFException;
  public final static native long PortfolioFolderNode_addPDFDoc(long jarg1, PortfolioFolderNode jarg1_, long jarg2, PDFDoc jarg2_, String jarg3)  throws PDFException;
  public final static native long PortfolioFolderNode_addSubFolder(long jarg1, PortfolioFolderNode jarg1_, String jarg2)  throws PDFException;
  public final static native void PortfolioFolderNode_removeSubNode(long jarg1, PortfolioFolderNode jarg1_, long jarg2, PortfolioNode jarg2_)  throws PDFException;
  public final static native boolean PortfolioFolderNode_isRoot(long jarg1, PortfolioFolderNode jarg1_)  throws PDFException;
  public final static native void delete_PortfolioFolderNode(long jarg1);
  public final static native long PortfolioFolderNode_SWIGUpcast(long jarg1);

  public final static native long new_PortfolioFileNode(long jarg1, PortfolioNode jarg1_);
  public final static native void delete_PortfolioFileNode(long jarg1);
  /**
   * The file node exposes a String key name and a file-spec address. It has no mutators here.
   */
  public final static native String PortfolioFileNode_getKeyName(long jarg1, PortfolioFileNode jarg1_)  throws PDFException;
  public final static native long PortfolioFileNode_getFileSpec(long jarg1, PortfolioFileNode jarg1_)  throws PDFException;
  public final static native long PortfolioFileNode_SWIGUpcast(long jarg1);

  /**
   * Unlike most functions here, the two createPortfolio factories take no instance address. One
   * takes nothing, and the other takes a PDFDoc pair.
   */
  public final static native long Portfolio_createPortfolio__SWIG_0()  throws PDFException;
  public final static native long Portfolio_createPortfolio__SWIG_1(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long new_Portfolio(long jarg1, Portfolio jarg1_);
  /**
   * Returns the root folder node address. The portfolio's other properties are read and written
   * through the separate accessors that follow.
   */
  public final static native long Portfolio_getRootNode(long jarg1, Portfolio jarg1_)  throws PDFException;
  public final static native void Portfolio_setInitialFileSpecKeyName(long jarg1, Portfolio jarg1_, String jarg2)  throws PDFException;
  public final static native int Portfolio_getInitialViewMode(long jarg1, Portfolio jarg1_)  throws PDFException;
  public final static native void Portfolio_setInitialViewMode(long jarg1, Portfolio jarg1_, int jarg2)  throws PDFException;
  public final static native long Portfolio_getPortfolioPDFDoc(long jarg1, Portfolio jarg1_)  throws PDFException;
  public final static native String Portfolio_getInitialFileSpecKeyName(long jarg1, Portfolio jarg1_)  throws PDFException;
  /**
   * The schema fields go in and out as a SchemaFieldArray address. The sorting key is a String,
   * and the order is a boolean, read back through isSortedInAscending.
   */
  public final static native void Portfolio_setSchemaFields(long jarg1, Portfolio jarg1_, long jarg2, SchemaFieldArray jarg2_)  throws PDFException;
  public final static native long Portfolio_getSchemaFields(long jarg1, Portfolio jarg1_)  throws PDFException;
  public final static native void Portfolio_setSortingFieldKeyName(long jarg1, Portfolio jarg1_, String jarg2)  throws PDFException;
  public final static native void Portfolio_setSortingOrder(long jarg1, Portfolio jarg1_, boolean jarg2)  throws PDFException;
  public final static native boolean Portfolio_isSortedInAscending(long jarg1, Portfolio jarg1_)  throws PDFException;
  public final static native String Portfolio_getSortingFieldKeyName(long jarg1, Portfolio jarg1_)  throws PDFException;
  public final static native boolean Portfolio_isEmpty(long jarg1, Portfolio jarg1_);
  public final static native void delete_Portfolio(long jarg1);
  public final static native long Portfolio_SWIGUpcast(long jarg1);

  /**
   * Attachments has a destructor, a constructor that takes a document pair and a PDFNameTree pair,
   * and a copy constructor.
   */
  public final static native void delete_Attachments(long jarg1);
  public final static native long new_Attachments__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFNameTree jarg2_)  throws PDFException;
  public final static native long new_Attachments__SWIG_1(long jarg1, Attachments jarg1_);
  /**
   * Entries are counted and listed by int index (getCount, getKey). The embedded-file calls then
   * use the returned String key.
   */
  public final static native int Attachments_getCount(long jarg1, Attachments jarg1_)  throws PDFException;
  public final static native String Attachments_getKey(long jarg1, Attachments jarg1_, int jarg2)  throws PDFException;
  public final static native long Attachments_getEmbeddedFile(long jarg1, Attachments jarg1_, String jarg2)  throws PDFException;
  public final static native boolean Attachments_setEmbeddedFile(long jarg1, Attachments jarg1_, String jarg2, long jarg3, FileSpec jarg3_)  throws PDFException;
  public final static native boolean Attachments_addEmbeddedFile(long jarg1, Attachments jarg1_, String jarg2, long jarg3, FileSpec jarg3_)  throws PDFException;
  /**
   * Two-String operations: addFromFilePath adds an entry and extractEmbeddedFileTo copies one out.
   * Both report the result as a boolean.
   */
  public final static native boolean Attachments_addFromFilePath(long jarg1, Attachments jarg1_, String jarg2, String jarg3)  throws PDFException;
  /**
   * Returns the name tree address and declares no PDFException, unlike the file operations around
   * it.
   */
  public final static native long Attachments_getNameTree(long jarg1, Attachments jarg1_);
  public final static native boolean Attachments_removeEmbeddedFile(long jarg1, Attachments jarg1_, String jarg2)  throws PDFException;
  public final static native boolean Attachments_removeAllEmbeddedFiles(long jarg1, Attachments jarg1_)  throws PDFException;
  public final static native boolean Attachments_extractEmbeddedFileTo(long jarg1, Attachments jarg1_, String jarg2, String jarg3)  throws PDFException;
  public final static native boolean Attachments_isEmpty(long jarg1, Attachments jarg1_);
  public final static native long Attachments_SWIGUpcast(long jarg1);

  /**
   * TextPageCharInfo carries a Font, an int flag, three floats (font size and origin x and y), two
   * RectFs and a Matrix2D. This constructor and TextPageCharInfo_set take them in that same order.
   */
  public final static native long new_TextPageCharInfo__SWIG_0(long jarg1, Font jarg1_, int jarg2, float jarg3, float jarg4, float jarg5, long jarg6, RectF jarg6_, long jarg7, RectF jarg7_, long jarg8, Matrix2D jarg8_);
  public final static native long new_TextPageCharInfo__SWIG_1();
  public final static native long new_TextPageCharInfo__SWIG_2(long jarg1, TextPageCharInfo jarg1_);
  public final static native long TextPageCharInfo_font_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_font_set(long jarg1, TextPageCharInfo jarg1_, long jarg2, Font jarg2_);
  public final static native int TextPageCharInfo_flag_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_flag_set(long jarg1, TextPageCharInfo jarg1_, int jarg2);
  public final static native float TextPageCharInfo_font_size_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_font_size_set(long jarg1, TextPageCharInfo jarg1_, float jarg2);
  public final static native float TextPageCharInfo_origin_x_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_origin_x_set(long jarg1, TextPageCharInfo jarg1_, float jarg2);
  public final static native float TextPageCharInfo_origin_y_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_origin_y_set(long jarg1, TextPageCharInfo jarg1_, float jarg2);
  public final static native long TextPageCharInfo_char_box_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_char_box_set(long jarg1, TextPageCharInfo jarg1_, long jarg2, RectF jarg2_);
  public final static native long TextPageCharInfo_char_outbox_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_char_outbox_set(long jarg1, TextPageCharInfo jarg1_, long jarg2, RectF jarg2_);
  public final static native long TextPageCharInfo_matrix_get(long jarg1, TextPageCharInfo jarg1_);
  public final static native void TextPageCharInfo_matrix_set(long jarg1, TextPageCharInfo jarg1_, long jarg2, Matrix2D jarg2_);
  /**
   * Replaces all eight fields in one native call with the same ordering as the full constructor.
   * This saves eight separate field setters.
   */
  public final static native void TextPageCharInfo_set(long jarg1, TextPageCharInfo jarg1_, long jarg2, Font jarg2_, int jarg3, float jarg4, float jarg5, float jarg6, long jarg7, RectF jarg7_, long jarg8, RectF jarg8_, long jarg9, Matrix2D jarg9_);
  public final static native void delete_TextPageCharInfo(long jarg1);
  /**
   * A TextPage is built from a page with an int (_0), from a page plus a ReflowPage with an int
   * (_1), or by copying (_2). The two building forms declare PDFException.
   */
  public final static native long new_TextPage__SWIG_0(long jarg1, PDFPage jarg1_, int jarg2)  throws PDFException;
  public final static native long new_TextPage__SWIG_1(long jarg1, PDFPage jarg1_, long jarg2, ReflowPage jarg2_, int jarg3)  throws PDFException;
  public final static native long new_TextPage__SWIG_2(long jarg1, TextPage jarg1_);
  public final static native void delete_TextPage(long jarg1);
  public final static native long TextPage_SWIGUpcast(long jarg1);

  /**
   * Characters are addressed by int index within getCharCount. getCharInfo returns a
   * TextPageCharInfo address.
   */
  public final static native int TextPage_getCharCount(long jarg1, TextPage jarg1_)  throws PDFException;
  public final static native long TextPage_getCharInfo(long jarg1, TextPage jarg1_, int jarg2)  throws PDFException;
  public final static native long TextPage_getCharRange(long jarg1, TextPage jarg1_, long jarg2, RectF jarg2_)  throws PDFException;
  /**
   * getChars and getCharsWithSmartLineBreaks take the same two ints and return Strings directly.
   */
  public final static native String TextPage_getChars(long jarg1, TextPage jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native String TextPage_getCharsWithSmartLineBreaks(long jarg1, TextPage jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int TextPage_getBaselineRotation(long jarg1, TextPage jarg1_, int jarg2)  throws PDFException;
  public final static native String TextPage_getText(long jarg1, TextPage jarg1_, int jarg2)  throws PDFException;
  public final static native String TextPage_getTextInRect(long jarg1, TextPage jarg1_, long jarg2, RectF jarg2_)  throws PDFException;
  public final static native long TextPage_getWordAtPos(long jarg1, TextPage jarg1_, float jarg2, float jarg3, float jarg4)  throws PDFException;
  /**
   * getTextRect takes only an index and no character range. getTextRectCount is the only member of
   * this pair that takes one.
   */
  public final static native int TextPage_getTextRectCount(long jarg1, TextPage jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native long TextPage_getTextRect(long jarg1, TextPage jarg1_, int jarg2)  throws PDFException;
  /**
   * getTextRectArrayByRect and getTextInRect both query by RectF. The first returns an address,
   * the second a String.
   */
  public final static native long TextPage_getTextRectArrayByRect(long jarg1, TextPage jarg1_, long jarg2, RectF jarg2_)  throws PDFException;
  /**
   * getIndexAtPos and getWordAtPos take the same three floats. One returns an int index and the
   * other an address.
   */
  public final static native int TextPage_getIndexAtPos(long jarg1, TextPage jarg1_, float jarg2, float jarg3, float jarg4)  throws PDFException;
  public final static native String TextPage_getTextUnderAnnot(long jarg1, TextPage jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  public final static native boolean TextPage_isEmpty(long jarg1, TextPage jarg1_);
  /**
   * Page text links are built from a TextPage. Links are then counted and fetched by int index,
   * each as a TextLink address.
   */
  public final static native long new_PageTextLinks__SWIG_0(long jarg1, TextPage jarg1_)  throws PDFException;
  public final static native long new_PageTextLinks__SWIG_1(long jarg1, PageTextLinks jarg1_);
  public final static native long PageTextLinks_getTextLink(long jarg1, PageTextLinks jarg1_, int jarg2)  throws PDFException;
  public final static native int PageTextLinks_getTextLinkCount(long jarg1, PageTextLinks jarg1_)  throws PDFException;
  public final static native boolean PageTextLinks_isEmpty(long jarg1, PageTextLinks jarg1_);
  public final static native void delete_PageTextLinks(long jarg1);
  public final static native long PageTextLinks_SWIGUpcast(long jarg1);

  /**
   * A TextLink gives its rects as an address, its URI as a String, and start and end values as
   * ints.
   */
  public final static native long new_TextLink(long jarg1, TextLink jarg1_);
  public final static native long TextLink_getRects(long jarg1, TextLink jarg1_)  throws PDFException;
  public final static native String TextLink_getURI(long jarg1, TextLink jarg1_)  throws PDFException;
  public final static native int TextLink_getStartCharIndex(long jarg1, TextLink jarg1_)  throws PDFException;
  public final static native int TextLink_getEndCharIndex(long jarg1, TextLink jarg1_)  throws PDFException;
  public final static native boolean TextLink_isEmpty(long jarg1, TextLink jarg1_);
  public final static native void delete_TextLink(long jarg1);
  public final static native long TextLink_SWIGUpcast(long jarg1);

  /**
   * TextSearch can be built from five sources: a document pair with a SearchCancelCallback and an
   * int, an XFADoc with a callback, a TextPage, an Annot, or a copy.
   */
  public final static native void delete_TextSearch(long jarg1);
  public final static native long new_TextSearch__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, SearchCancelCallback jarg2_, int jarg3)  throws PDFException;
  public final static native long new_TextSearch__SWIG_1(long jarg1, XFADoc jarg1_, long jarg2, SearchCancelCallback jarg2_)  throws PDFException;
  public final static native long new_TextSearch__SWIG_2(long jarg1, TextPage jarg1_)  throws PDFException;
  public final static native long new_TextSearch__SWIG_3(long jarg1, Annot jarg1_)  throws PDFException;
  public final static native long new_TextSearch__SWIG_4(long jarg1, TextSearch jarg1_);
  /**
   * Search state is set through setters that each return a boolean: pattern with a boolean, flags,
   * start page, end page and start character. findNext and findPrev report whether a match was
   * found, and the getMatch calls read details of the current match.
   */
  public final static native boolean TextSearch_setPattern(long jarg1, TextSearch jarg1_, String jarg2, boolean jarg3)  throws PDFException;
  public final static native boolean TextSearch_setSearchFlags(long jarg1, TextSearch jarg1_, int jarg2)  throws PDFException;
  public final static native boolean TextSearch_setStartPage(long jarg1, TextSearch jarg1_, int jarg2)  throws PDFException;
  public final static native boolean TextSearch_setEndPage(long jarg1, TextSearch jarg1_, int jarg2)  throws PDFException;
  public final static native boolean TextSearch_setStartCharacter(long jarg1, TextSearch jarg1_, int jarg2)  throws PDFException;
  public final static native boolean TextSearch_findNext(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native boolean TextSearch_findPrev(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native int TextSearch_getMatchPageIndex(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native int TextSearch_getMatchStartCharIndex(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native int TextSearch_getMatchEndCharIndex(long jarg1, TextSearch jarg1_)  throws PDFException;
  /**
   * getMatchRects returns an address. getMatchSentence returns a String, with int start and end
   * indices from the next two calls.
   */
  public final static native long TextSearch_getMatchRects(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native String TextSearch_getMatchSentence(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native int TextSearch_getMatchSentenceStartIndex(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native int TextSearch_getMatchSentenceEndIndex(long jarg1, TextSearch jarg1_)  throws PDFException;
  public final static native boolean TextSearch_isEmpty(long jarg1, TextSearch jarg1_);
  public final static native long TextSearch_SWIGUpcast(long jarg1);

  /**
   * Calls the native implementation of needToCancelNow on the object at the given address. The
   * Java side is not involved.
   */
  public final static native boolean SearchCancelCallback_needToCancelNow(long jarg1, SearchCancelCallback jarg1_);
  public final static native long new_SearchCancelCallback();
  /**
   * Links a Java callback object to its native counterpart, with the argument order reversed:
   * object first, then address. mem_own says whether Java owns the native memory. weak_global
   * chooses whether native code holds a weak or a strong global reference to the Java object.
   */
  public final static native void SearchCancelCallback_director_connect(SearchCancelCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Switches ownership between Java and native code for an already connected callback.
   * take_or_release picks the direction.
   */
  public final static native void SearchCancelCallback_change_ownership(SearchCancelCallback obj, long cptr, boolean take_or_release);
  public final static native void delete_SearchCancelCallback(long jarg1);

  /**
   * Native code calls this static method by name when the native side needs the Java override. It
   * passes the callback object, so renaming it breaks that dispatch. There is no try block, so any
   * exception from the override propagates back to the native caller.
   */
  public static boolean SwigDirector_SearchCancelCallback_needToCancelNow(SearchCancelCallback jself) {
    return jself.needToCancelNow();
  }

  /**
   * ReflowAnnot is built from an Annot and a TextPage, or copied. getAnnot and getRects each need
   * the page they refer to as a separate argument.
   */
  public final static native long new_ReflowAnnot__SWIG_0(long jarg1, Annot jarg1_, long jarg2, TextPage jarg2_)  throws PDFException;
  public final static native long new_ReflowAnnot__SWIG_1(long jarg1, ReflowAnnot jarg1_);
  public final static native long ReflowAnnot_getAnnot(long jarg1, ReflowAnnot jarg1_, long jarg2, PDFPage jarg2_)  throws PDFException;
  public final static native long ReflowAnnot_getRects(long jarg1, ReflowAnnot jarg1_, long jarg2, ReflowPage jarg2_)  throws PDFException;
  public final static native int ReflowAnnot_getType(long jarg1, ReflowAnnot jarg1_)  throws PDFException;
  public final static native void delete_ReflowAnnot(long jarg1);
  public final static native long ReflowAnnot_SWIGUpcast(long jarg1);

  /**
   * The no-arg ReflowAnnot constructor is declared apart from the others, after the upcast. Like
   * the copy constructor, it declares no PDFException.
   */
  public final static native long new_ReflowAnnot__SWIG_2();
  public final static native boolean ReflowAnnot_isEmpty(long jarg1, ReflowAnnot jarg1_);
  /**
   * ReflowPage is built from a PDFPage. The layout setters (flags, zoom, screen size, spacing,
   * margins) each take plain values and return nothing, and all except setImageScale declare
   * PDFException.
   */
  public final static native long new_ReflowPage__SWIG_0(long jarg1, PDFPage jarg1_)  throws PDFException;
  public final static native long new_ReflowPage__SWIG_1(long jarg1, ReflowPage jarg1_);
  public final static native long ReflowPage_startParse(long jarg1, ReflowPage jarg1_, long jarg2, PauseCallback jarg2_)  throws PDFException;
  public final static native boolean ReflowPage_isParsed(long jarg1, ReflowPage jarg1_)  throws PDFException;
  public final static native void ReflowPage_setParseFlags(long jarg1, ReflowPage jarg1_, int jarg2)  throws PDFException;
  public final static native void ReflowPage_setZoom(long jarg1, ReflowPage jarg1_, int jarg2)  throws PDFException;
  public final static native void ReflowPage_setScreenSize(long jarg1, ReflowPage jarg1_, float jarg2, float jarg3)  throws PDFException;
  public final static native void ReflowPage_setLineSpace(long jarg1, ReflowPage jarg1_, float jarg2)  throws PDFException;
  public final static native void ReflowPage_setTopSpace(long jarg1, ReflowPage jarg1_, float jarg2)  throws PDFException;
  public final static native void ReflowPage_setScreenMargin(long jarg1, ReflowPage jarg1_, int jarg2, int jarg3, int jarg4, int jarg5)  throws PDFException;
  /**
   * Takes two floats and three ints and returns a Matrix2D address, the same result type as
   * PDFPage_getDisplayMatrix.
   */
  public final static native long ReflowPage_getDisplayMatrix(long jarg1, ReflowPage jarg1_, float jarg2, float jarg3, int jarg4, int jarg5, int jarg6)  throws PDFException;
  public final static native float ReflowPage_getContentWidth(long jarg1, ReflowPage jarg1_)  throws PDFException;
  public final static native float ReflowPage_getContentHeight(long jarg1, ReflowPage jarg1_)  throws PDFException;
  public final static native void ReflowPage_setImageScale(long jarg1, ReflowPage jarg1_, float jarg2);
  /**
   * getFocusData turns a Matrix2D and a PointF into a String. getFocusPosition takes a Matrix2D
   * and a String and returns a point address. A String produced by the first is therefore the kind
   * of value the second accepts.
   */
  public final static native String ReflowPage_getFocusData(long jarg1, ReflowPage jarg1_, long jarg2, Matrix2D jarg2_, long jarg3, PointF jarg3_)  throws PDFException;
  public final static native long ReflowPage_getFocusPosition(long jarg1, ReflowPage jarg1_, long jarg2, Matrix2D jarg2_, String jarg3)  throws PDFException;
  /**
   * addReflowAnnot takes four ints and returns the new annotation's address. getReflowAnnotByPoint
   * uses a point, a float and a matrix. getReflowAnnotByPdfAnnot looks one up by String.
   */
  public final static native long ReflowPage_addReflowAnnot(long jarg1, ReflowPage jarg1_, int jarg2, int jarg3, int jarg4, int jarg5)  throws PDFException;
  public final static native void ReflowPage_removeReflowAnnot(long jarg1, ReflowPage jarg1_, long jarg2, ReflowAnnot jarg2_)  throws PDFException;
  public final static native long ReflowPage_getReflowAnnotByPoint(long jarg1, ReflowPage jarg1_, long jarg2, PointF jarg2_, float jarg3, long jarg4, Matrix2D jarg4_)  throws PDFException;
  public final static native long ReflowPage_getReflowAnnotByPdfAnnot(long jarg1, ReflowPage jarg1_, String jarg2)  throws PDFException;
  public final static native boolean ReflowPage_isEmpty(long jarg1, ReflowPage jarg1_);
  public final static native void delete_ReflowPage(long jarg1);
  public final static native long ReflowPage_SWIGUpcast(long jarg1);

  /**
   * Metadata wraps a document. Creation and modification times pass as DateTime pairs, and other
   * keys are Strings whose values pass as WStringArray addresses. getCustomerKeys returns an
   * address and removeCustomerKey takes a String.
   */
  public final static native void delete_Metadata(long jarg1);
  public final static native long new_Metadata__SWIG_0(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long new_Metadata__SWIG_1(long jarg1, Metadata jarg1_);
  public final static native long Metadata_getModifiedDateTime(long jarg1, Metadata jarg1_)  throws PDFException;
  public final static native void Metadata_setModifiedDateTime(long jarg1, Metadata jarg1_, long jarg2, DateTime jarg2_)  throws PDFException;
  public final static native long Metadata_getCreationDateTime(long jarg1, Metadata jarg1_)  throws PDFException;
  public final static native void Metadata_setCreationDateTime(long jarg1, Metadata jarg1_, long jarg2, DateTime jarg2_)  throws PDFException;
  public final static native boolean Metadata_hasKey(long jarg1, Metadata jarg1_, String jarg2)  throws PDFException;
  public final static native boolean Metadata_setValues(long jarg1, Metadata jarg1_, String jarg2, long jarg3, WStringArray jarg3_)  throws PDFException;
  public final static native long Metadata_getValues(long jarg1, Metadata jarg1_, String jarg2)  throws PDFException;
  public final static native long Metadata_getCustomerKeys(long jarg1, Metadata jarg1_)  throws PDFException;
  public final static native void Metadata_removeCustomerKey(long jarg1, Metadata jarg1_, String jarg2)  throws PDFException;
  public final static native boolean Metadata_isEmpty(long jarg1, Metadata jarg1_);
  public final static native long Metadata_SWIGUpcast(long jarg1);

  /**
   * AnnotationSummary is built from a document. setCallback installs an AnnotationSummaryCallback.
   * startSummarize then writes either to a String destination or through a FileWriterCallback,
   * with AnnotationSummarySettings and a PauseCallback.
   */
  public final static native void delete_AnnotationSummary(long jarg1);
  public final static native long new_AnnotationSummary__SWIG_0(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long new_AnnotationSummary__SWIG_1(long jarg1, AnnotationSummary jarg1_);
  public final static native void AnnotationSummary_setCallback(long jarg1, AnnotationSummary jarg1_, long jarg2, AnnotationSummaryCallback jarg2_)  throws PDFException;
  public final static native long AnnotationSummary_startSummarize__SWIG_0(long jarg1, AnnotationSummary jarg1_, String jarg2, long jarg3, AnnotationSummarySettings jarg3_, long jarg4, PauseCallback jarg4_)  throws PDFException;
  public final static native long AnnotationSummary_startSummarize__SWIG_1(long jarg1, AnnotationSummary jarg1_, long jarg2, FileWriterCallback jarg2_, long jarg3, AnnotationSummarySettings jarg3_, long jarg4, PauseCallback jarg4_)  throws PDFException;
  public final static native boolean AnnotationSummary_isEmpty(long jarg1, AnnotationSummary jarg1_);
  public final static native long AnnotationSummary_SWIGUpcast(long jarg1);

  /**
   * These native methods run the native implementations of the callback's four methods: release,
   * locale ID, local font name and loadString. Native code calls the SwigDirector_ hooks below
   * when it needs the Java overrides instead.
   */
  public final static native void AnnotationSummaryCallback_release(long jarg1, AnnotationSummaryCallback jarg1_);
  public final static native int AnnotationSummaryCallback_getCurrentLocaleID(long jarg1, AnnotationSummaryCallback jarg1_);
  public final static native String AnnotationSummaryCallback_getLocalFontName(long jarg1, AnnotationSummaryCallback jarg1_);
  public final static native String AnnotationSummaryCallback_loadString(long jarg1, AnnotationSummaryCallback jarg1_, int jarg2);
  public final static native long new_AnnotationSummaryCallback();
  /**
   * Connects an AnnotationSummaryCallback the same way as the search-cancel callback. The mem_own
   * and weak_global flags decide ownership and the strength of the native reference to the Java
   * object.
   */
  public final static native void AnnotationSummaryCallback_director_connect(AnnotationSummaryCallback obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void AnnotationSummaryCallback_change_ownership(AnnotationSummaryCallback obj, long cptr, boolean take_or_release);

  /**
   * Forwards a native release request to the Java object. Any exception it throws reaches native
   * code unhandled here.
   */
  public static void SwigDirector_AnnotationSummaryCallback_release(AnnotationSummaryCallback jself) {
    jself.release();
  }
  /**
   * Returns the int from the Java override unchanged. This class adds no default or validation.
   */
  public static int SwigDirector_AnnotationSummaryCallback_getCurrentLocaleID(AnnotationSummaryCallback jself) {
    return jself.getCurrentLocaleID();
  }
  /**
   * Returns the String from the Java override. A null result is passed to native code as it is,
   * because this method performs no check.
   */
  public static String SwigDirector_AnnotationSummaryCallback_getLocalFontName(AnnotationSummaryCallback jself) {
    return jself.getLocalFontName();
  }
  /**
   * Passes the int string ID straight to the Java override and returns its String without change.
   */
  public static String SwigDirector_AnnotationSummaryCallback_loadString(AnnotationSummaryCallback jself, int stringId) {
    return jself.loadString(stringId);
  }

  /**
   * The settings object has a destructor, a no-arg constructor and a copy constructor. Every
   * setter declares PDFException and returns nothing, so the values can only be checked by the
   * summary run that uses them.
   */
  public final static native void delete_AnnotationSummarySettings(long jarg1);
  public final static native long new_AnnotationSummarySettings__SWIG_0();
  public final static native long new_AnnotationSummarySettings__SWIG_1(long jarg1, AnnotationSummarySettings jarg1_);
  /**
   * setAnnotType pairs an int with a boolean, so each type is switched one call at a time. The
   * page range, font size, layout, sort and connector values are single ints or a float.
   */
  public final static native void AnnotationSummarySettings_setAnnotType(long jarg1, AnnotationSummarySettings jarg1_, int jarg2, boolean jarg3)  throws PDFException;
  public final static native void AnnotationSummarySettings_setStartPage(long jarg1, AnnotationSummarySettings jarg1_, int jarg2)  throws PDFException;
  public final static native void AnnotationSummarySettings_setEndPage(long jarg1, AnnotationSummarySettings jarg1_, int jarg2)  throws PDFException;
  public final static native void AnnotationSummarySettings_setFontSize(long jarg1, AnnotationSummarySettings jarg1_, int jarg2)  throws PDFException;
  public final static native void AnnotationSummarySettings_setSummaryLayout(long jarg1, AnnotationSummarySettings jarg1_, int jarg2)  throws PDFException;
  public final static native void AnnotationSummarySettings_setSortType(long jarg1, AnnotationSummarySettings jarg1_, int jarg2)  throws PDFException;
  public final static native void AnnotationSummarySettings_setConnectorLineColor(long jarg1, AnnotationSummarySettings jarg1_, int jarg2)  throws PDFException;
  public final static native void AnnotationSummarySettings_setConnectorLineOpacity(long jarg1, AnnotationSummarySettings jarg1_, float jarg2)  throws PDFException;
  /**
   * Page rect and margin are passed as RectF pairs. The file title is a String.
   */
  public final static native void AnnotationSummarySettings_setPageRect(long jarg1, AnnotationSummarySettings jarg1_, long jarg2, RectF jarg2_)  throws PDFException;
  public final static native void AnnotationSummarySettings_setPageMargin(long jarg1, AnnotationSummarySettings jarg1_, long jarg2, RectF jarg2_)  throws PDFException;
  public final static native void AnnotationSummarySettings_enableOutputNoAnnotationPage(long jarg1, AnnotationSummarySettings jarg1_, boolean jarg2)  throws PDFException;
  public final static native void AnnotationSummarySettings_setFileTitle(long jarg1, AnnotationSummarySettings jarg1_, String jarg2)  throws PDFException;
  /**
   * Takes an int and an Android Bitmap passed directly.
   */
  public final static native void AnnotationSummarySettings_setAnnotThumbnail(long jarg1, AnnotationSummarySettings jarg1_, int jarg2, Bitmap jarg3)  throws PDFException;
  public final static native boolean AnnotationSummarySettings_isEmpty(long jarg1, AnnotationSummarySettings jarg1_);
  public final static native long AnnotationSummarySettings_SWIGUpcast(long jarg1);

  /**
   * ReadingBookmark is only copy-constructed here. New ones come from
   * PDFDoc_insertReadingBookmark.
   */
  public final static native long new_ReadingBookmark(long jarg1, ReadingBookmark jarg1_);
  public final static native String ReadingBookmark_getTitle(long jarg1, ReadingBookmark jarg1_)  throws PDFException;
  public final static native void ReadingBookmark_setTitle(long jarg1, ReadingBookmark jarg1_, String jarg2)  throws PDFException;
  public final static native int ReadingBookmark_getPageIndex(long jarg1, ReadingBookmark jarg1_)  throws PDFException;
  public final static native void ReadingBookmark_setPageIndex(long jarg1, ReadingBookmark jarg1_, int jarg2)  throws PDFException;
  /**
   * The date getter takes a boolean and the setter takes a DateTime plus a boolean in the same
   * role, so both date slots go through one pair of calls.
   */
  public final static native long ReadingBookmark_getDateTime(long jarg1, ReadingBookmark jarg1_, boolean jarg2)  throws PDFException;
  public final static native void ReadingBookmark_setDateTime(long jarg1, ReadingBookmark jarg1_, long jarg2, DateTime jarg2_, boolean jarg3)  throws PDFException;
  public final static native boolean ReadingBookmark_isEmpty(long jarg1, ReadingBookmark jarg1_);
  public final static native void delete_ReadingBookmark(long jarg1);
  public final static native long ReadingBookmark_SWIGUpcast(long jarg1);

  /**
   * Bookmarks are built from a document and a dictionary, or copied. The tree is walked with
   * getFirstChild, getNextSibling and getParent, each returning an address.
   */
  public final static native long new_Bookmark__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFDictionary jarg2_)  throws PDFException;
  public final static native long new_Bookmark__SWIG_1(long jarg1, Bookmark jarg1_);
  public final static native String Bookmark_getTitle(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native int Bookmark_getColor(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native int Bookmark_getStyle(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native boolean Bookmark_hasChild(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native long Bookmark_getAction(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native boolean Bookmark_removeAction(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native void Bookmark_setAction(long jarg1, Bookmark jarg1_, long jarg2, Action jarg2_)  throws PDFException;
  public final static native long Bookmark_getDestination(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native void Bookmark_setDestination(long jarg1, Bookmark jarg1_, long jarg2, Destination jarg2_)  throws PDFException;
  public final static native long Bookmark_getDict(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native long Bookmark_getNextSibling(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native long Bookmark_getFirstChild(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native long Bookmark_getParent(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native void Bookmark_setTitle(long jarg1, Bookmark jarg1_, String jarg2)  throws PDFException;
  public final static native void Bookmark_setColor(long jarg1, Bookmark jarg1_, int jarg2)  throws PDFException;
  public final static native void Bookmark_setStyle(long jarg1, Bookmark jarg1_, int jarg2)  throws PDFException;
  public final static native boolean Bookmark_isRoot(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native boolean Bookmark_isEmpty(long jarg1, Bookmark jarg1_);
  /**
   * insert takes a String and an int and returns the new bookmark's address. moveTo takes a target
   * Bookmark and an int and returns a boolean.
   */
  public final static native long Bookmark_insert(long jarg1, Bookmark jarg1_, String jarg2, int jarg3)  throws PDFException;
  public final static native boolean Bookmark_moveTo(long jarg1, Bookmark jarg1_, long jarg2, Bookmark jarg2_, int jarg3)  throws PDFException;
  public final static native boolean Bookmark_isFirstChild(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native boolean Bookmark_isLastChild(long jarg1, Bookmark jarg1_)  throws PDFException;
  public final static native void delete_Bookmark(long jarg1);
  public final static native long Bookmark_SWIGUpcast(long jarg1);

  /**
   * OutputPreview is built from a document. generatePreviewBitmap takes a page, a matrix and a
   * Renderer and returns a Java Bitmap directly.
   */
  public final static native long new_OutputPreview__SWIG_0(long jarg1, PDFDoc jarg1_);
  public final static native long new_OutputPreview__SWIG_1(long jarg1, OutputPreview jarg1_);
  public final static native Bitmap OutputPreview_generatePreviewBitmap(long jarg1, OutputPreview jarg1_, long jarg2, PDFPage jarg2_, long jarg3, Matrix2D jarg3_, long jarg4, Renderer jarg4_)  throws PDFException;
  public final static native void OutputPreview_setSimulationProfile(long jarg1, OutputPreview jarg1_, String jarg2)  throws PDFException;
  public final static native void OutputPreview_enableSimulateOverprint(long jarg1, OutputPreview jarg1_, boolean jarg2)  throws PDFException;
  public final static native void OutputPreview_setShowType(long jarg1, OutputPreview jarg1_, int jarg2)  throws PDFException;
  public final static native void OutputPreview_setCheckStatus(long jarg1, OutputPreview jarg1_, String jarg2, boolean jarg3)  throws PDFException;
  public final static native boolean OutputPreview_isChecked(long jarg1, OutputPreview jarg1_, String jarg2)  throws PDFException;
  /**
   * Returns an ArrayList<String> built in native code for an int argument. Plate names come back
   * as Java Strings, not through a WStringArray address.
   */
  public final static native ArrayList<String> OutputPreview_getPlates(long jarg1, OutputPreview jarg1_, int jarg2)  throws PDFException;
  public final static native int OutputPreview_getSpotPlateColor(long jarg1, OutputPreview jarg1_, String jarg2)  throws PDFException;
  public final static native boolean OutputPreview_isEmpty(long jarg1, OutputPreview jarg1_);
  public final static native void delete_OutputPreview(long jarg1);
  public final static native long OutputPreview_SWIGUpcast(long jarg1);

  /**
   * WrapperData's constructor and set take an int followed by four Strings. Each of the five
   * fields also has its own get and set.
   */
  public final static native long new_WrapperData__SWIG_0();
  public final static native long new_WrapperData__SWIG_1(int jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native long new_WrapperData__SWIG_2(long jarg1, WrapperData jarg1_);
  public final static native int WrapperData_version_get(long jarg1, WrapperData jarg1_);
  public final static native void WrapperData_version_set(long jarg1, WrapperData jarg1_, int jarg2);
  public final static native String WrapperData_type_get(long jarg1, WrapperData jarg1_);
  public final static native void WrapperData_type_set(long jarg1, WrapperData jarg1_, String jarg2);
  public final static native String WrapperData_uri_get(long jarg1, WrapperData jarg1_);
  public final static native void WrapperData_uri_set(long jarg1, WrapperData jarg1_, String jarg2);
  public final static native String WrapperData_app_id_get(long jarg1, WrapperData jarg1_);
  public final static native void WrapperData_app_id_set(long jarg1, WrapperData jarg1_, String jarg2);
  public final static native String WrapperData_description_get(long jarg1, WrapperData jarg1_);
  public final static native void WrapperData_description_set(long jarg1, WrapperData jarg1_, String jarg2);
  public final static native void WrapperData_set(long jarg1, WrapperData jarg1_, int jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native void delete_WrapperData(long jarg1);
  /**
   * PayLoadData's constructor and set take a float, two Strings, an int and a String, in that
   * order. The accessors are listed in a different order, with crypto_filter before file_size, so
   * positional arguments cannot be read off the accessor list.
   */
  public final static native long new_PayLoadData__SWIG_0();
  public final static native long new_PayLoadData__SWIG_1(float jarg1, String jarg2, String jarg3, int jarg4, String jarg5);
  public final static native long new_PayLoadData__SWIG_2(long jarg1, PayLoadData jarg1_);
  public final static native float PayLoadData_version_get(long jarg1, PayLoadData jarg1_);
  public final static native void PayLoadData_version_set(long jarg1, PayLoadData jarg1_, float jarg2);
  public final static native String PayLoadData_file_name_get(long jarg1, PayLoadData jarg1_);
  public final static native void PayLoadData_file_name_set(long jarg1, PayLoadData jarg1_, String jarg2);
  public final static native String PayLoadData_description_get(long jarg1, PayLoadData jarg1_);
  public final static native void PayLoadData_description_set(long jarg1, PayLoadData jarg1_, String jarg2);
  public final static native String PayLoadData_crypto_filter_get(long jarg1, PayLoadData jarg1_);
  public final static native void PayLoadData_crypto_filter_set(long jarg1, PayLoadData jarg1_, String jarg2);
  public final static native int PayLoadData_file_size_get(long jarg1, PayLoadData jarg1_);
  public final static native void PayLoadData_file_size_set(long jarg1, PayLoadData jarg1_, int jarg2);
  public final static native void PayLoadData_set(long jarg1, PayLoadData jarg1_, float jarg2, String jarg3, String jarg4, int jarg5, String jarg6);
  public final static native void delete_PayLoadData(long jarg1);
  /**
   * DocViewerPrefs is built from a document and a dictionary. Its preferences are get/set pairs of
   * ints or booleans. getUIDisplayStatus and setUIDisplayStatus are keyed by an int, and the print
   * range passes as a Range.
   */
  public final static native long new_DocViewerPrefs__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFDictionary jarg2_)  throws PDFException;
  public final static native long new_DocViewerPrefs__SWIG_1(long jarg1, DocViewerPrefs jarg1_);
  public final static native boolean DocViewerPrefs_getUIDisplayStatus(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native void DocViewerPrefs_setUIDisplayStatus(long jarg1, DocViewerPrefs jarg1_, int jarg2, boolean jarg3)  throws PDFException;
  public final static native boolean DocViewerPrefs_getReadingDirection(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setReadingDirection(long jarg1, DocViewerPrefs jarg1_, boolean jarg2)  throws PDFException;
  public final static native int DocViewerPrefs_getPrintScale(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setPrintScale(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native int DocViewerPrefs_getViewClip(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setViewClip(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native int DocViewerPrefs_getPrintCopies(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setPrintCopies(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native int DocViewerPrefs_getNonFullScreenPageMode(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setNonFullScreenPageMode(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native int DocViewerPrefs_getViewArea(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setViewArea(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native int DocViewerPrefs_getPrintClip(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setPrintClip(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native int DocViewerPrefs_getPrintArea(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setPrintArea(long jarg1, DocViewerPrefs jarg1_, int jarg2)  throws PDFException;
  public final static native long DocViewerPrefs_getPrintRange(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void DocViewerPrefs_setPrintRange(long jarg1, DocViewerPrefs jarg1_, long jarg2, Range jarg2_)  throws PDFException;
  public final static native boolean DocViewerPrefs_isEmpty(long jarg1, DocViewerPrefs jarg1_);
  public final static native long DocViewerPrefs_getDict(long jarg1, DocViewerPrefs jarg1_)  throws PDFException;
  public final static native void delete_DocViewerPrefs(long jarg1);
  public final static native long DocViewerPrefs_SWIGUpcast(long jarg1);

  /**
   * PageLabels is built from a document and keyed by int index. setPageLabel takes three ints and
   * a String. The style, start, prefix and title getters each return one part.
   */
  public final static native long new_PageLabels__SWIG_0(long jarg1, PDFDoc jarg1_)  throws PDFException;
  public final static native long new_PageLabels__SWIG_1(long jarg1, PageLabels jarg1_);
  public final static native boolean PageLabels_hasPageLabel(long jarg1, PageLabels jarg1_, int jarg2)  throws PDFException;
  public final static native void PageLabels_setPageLabel(long jarg1, PageLabels jarg1_, int jarg2, int jarg3, int jarg4, String jarg5)  throws PDFException;
  public final static native void PageLabels_removePageLabel(long jarg1, PageLabels jarg1_, int jarg2)  throws PDFException;
  public final static native int PageLabels_getPageLabelStart(long jarg1, PageLabels jarg1_, int jarg2)  throws PDFException;
  public final static native int PageLabels_getPageLabelStyle(long jarg1, PageLabels jarg1_, int jarg2)  throws PDFException;
  public final static native String PageLabels_getPageLabelPrefix(long jarg1, PageLabels jarg1_, int jarg2)  throws PDFException;
  public final static native String PageLabels_getPageLabelTitle(long jarg1, PageLabels jarg1_, int jarg2)  throws PDFException;
  /**
   * Returns the number tree address. removeAll clears labels in one call, where removePageLabel
   * clears them one index at a time.
   */
  public final static native long PageLabels_getNumberTree(long jarg1, PageLabels jarg1_)  throws PDFException;
  public final static native boolean PageLabels_isEmpty(long jarg1, PageLabels jarg1_);
  public final static native void PageLabels_removeAll(long jarg1, PageLabels jarg1_)  throws PDFException;
  public final static native void delete_PageLabels(long jarg1);
  public final static native long PageLabels_SWIGUpcast(long jarg1);

  /**
   * MediaPlayer is built from a dictionary. The OS identifiers go in and out as ArrayList<String>
   * directly, and the software URI as a String.
   */
  public final static native long new_MediaPlayer__SWIG_0(long jarg1, PDFDictionary jarg1_);
  public final static native long new_MediaPlayer__SWIG_1(long jarg1, MediaPlayer jarg1_);
  public final static native String MediaPlayer_getSoftwareURI(long jarg1, MediaPlayer jarg1_)  throws PDFException;
  public final static native void MediaPlayer_setSoftwareURI(long jarg1, MediaPlayer jarg1_, String jarg2)  throws PDFException;
  public final static native ArrayList<String> MediaPlayer_getOSIdentifiers(long jarg1, MediaPlayer jarg1_)  throws PDFException;
  public final static native void MediaPlayer_setOSIdentifiers(long jarg1, MediaPlayer jarg1_, ArrayList<String> jarg2)  throws PDFException;
  public final static native boolean MediaPlayer_isEmpty(long jarg1, MediaPlayer jarg1_);
  public final static native long MediaPlayer_getDict(long jarg1, MediaPlayer jarg1_)  throws PDFException;
  public final static native void delete_MediaPlayer(long jarg1);
  public final static native long MediaPlayer_SWIGUpcast(long jarg1);

  /**
   * Rendition is built from a document and a dictionary. Most of its setters take an extra
   * trailing int that the matching getter does not have. setPermission and the name, media-clip
   * and media-description setters do not.
   */
  public final static native long new_Rendition__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFDictionary jarg2_)  throws PDFException;
  public final static native long new_Rendition__SWIG_1(long jarg1, Rendition jarg1_);
  public final static native String Rendition_getRenditionName(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setRenditionName(long jarg1, Rendition jarg1_, String jarg2)  throws PDFException;
  public final static native int Rendition_getWindowType(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setWindowType(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native long Rendition_getFloatingWindowTitles(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setFloatingWindowTitles(long jarg1, Rendition jarg1_, long jarg2, WStringArray jarg2_, int jarg3)  throws PDFException;
  public final static native long Rendition_getMediaClipFile(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setMediaClipFile(long jarg1, Rendition jarg1_, long jarg2, FileSpec jarg2_)  throws PDFException;
  public final static native String Rendition_getMediaClipName(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setMediaClipName(long jarg1, Rendition jarg1_, String jarg2)  throws PDFException;
  public final static native String Rendition_getMediaClipContentType(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setMediaClipContentType(long jarg1, Rendition jarg1_, String jarg2)  throws PDFException;
  public final static native long Rendition_getMediaDescriptions(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setMediaDescriptions(long jarg1, Rendition jarg1_, long jarg2, WStringArray jarg2_)  throws PDFException;
  public final static native String Rendition_getMediaBaseURL(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setMediaBaseURL(long jarg1, Rendition jarg1_, String jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getDuration(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setDuration(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getRepeatCount(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setRepeatCount(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getMonitorSpecifier(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setMonitorSpecifier(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getPermission(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setPermission(long jarg1, Rendition jarg1_, int jarg2)  throws PDFException;
  public final static native int Rendition_getFloatingWindowRelatedWindowType(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setFloatingWindowRelatedWindowType(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getFloatingWindowWidth(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native int Rendition_getFloatingWindowHeight(long jarg1, Rendition jarg1_)  throws PDFException;
  /**
   * setFloatingWindowSize takes three ints, while width and height are read back through two
   * separate getters.
   */
  public final static native void Rendition_setFloatingWindowSize(long jarg1, Rendition jarg1_, int jarg2, int jarg3, int jarg4)  throws PDFException;
  public final static native int Rendition_getFloatingWindowPosition(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setFloatingWindowPosition(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getFloatingWindowOffscreenEvent(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setFloatingWindowOffscreenEvent(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native boolean Rendition_hasFloatingWindowTitleBar(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_enableFloatingWindowTitleBar(long jarg1, Rendition jarg1_, boolean jarg2, int jarg3)  throws PDFException;
  public final static native boolean Rendition_hasFloatingWindowCloseButton(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_enableFloatingWindowCloseButton(long jarg1, Rendition jarg1_, boolean jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getFloatingWindowResizeType(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setFloatingWindowResizeType(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native boolean Rendition_isControlBarVisible(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_enableControlBarVisible(long jarg1, Rendition jarg1_, boolean jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getFitStyle(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setFitStyle(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native boolean Rendition_isAutoPlay(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_enableAutoPlay(long jarg1, Rendition jarg1_, boolean jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getVolume(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setVolume(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_getBackgroundColor(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setBackgroundColor(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native float Rendition_getBackgroundOpacity(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native void Rendition_setBackgroundOpacity(long jarg1, Rendition jarg1_, float jarg2, int jarg3)  throws PDFException;
  public final static native long Rendition_getDict(long jarg1, Rendition jarg1_)  throws PDFException;
  public final static native boolean Rendition_hasMediaClip(long jarg1, Rendition jarg1_)  throws PDFException;
  /**
   * Media players are grouped by an int key. getMediaPlayerCount and getMediaPlayer take it,
   * addMediaPlayer returns an int, and removeMediaPlayer takes the key and the player.
   */
  public final static native int Rendition_getMediaPlayerCount(long jarg1, Rendition jarg1_, int jarg2)  throws PDFException;
  public final static native long Rendition_getMediaPlayer(long jarg1, Rendition jarg1_, int jarg2, int jarg3)  throws PDFException;
  public final static native int Rendition_addMediaPlayer(long jarg1, Rendition jarg1_, int jarg2, long jarg3, MediaPlayer jarg3_)  throws PDFException;
  public final static native void Rendition_removeMediaPlayer(long jarg1, Rendition jarg1_, int jarg2, long jarg3, MediaPlayer jarg3_)  throws PDFException;
  public final static native boolean Rendition_isEmpty(long jarg1, Rendition jarg1_);
  public final static native void delete_Rendition(long jarg1);
  public final static native long Rendition_SWIGUpcast(long jarg1);

  /**
   * TabOrderMgr is built from a page. Annotations are walked with getFirstAnnot, getLastAnnot,
   * getNextAnnot and getPrevAnnot, each returning an address, and reload re-reads the order
   * natively.
   */
  public final static native long new_TabOrderMgr__SWIG_0(long jarg1, PDFPage jarg1_);
  public final static native long new_TabOrderMgr__SWIG_1(long jarg1, TabOrderMgr jarg1_);
  /**
   * Takes an AnnotArray pair and returns whether the structure order was adjusted.
   */
  public final static native boolean TabOrderMgr_adjustStructureOrder(long jarg1, TabOrderMgr jarg1_, long jarg2, AnnotArray jarg2_)  throws PDFException;
  public final static native long TabOrderMgr_getLastAnnot(long jarg1, TabOrderMgr jarg1_)  throws PDFException;
  public final static native long TabOrderMgr_getNextAnnot(long jarg1, TabOrderMgr jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  public final static native long TabOrderMgr_getPrevAnnot(long jarg1, TabOrderMgr jarg1_, long jarg2, Annot jarg2_)  throws PDFException;
  public final static native long TabOrderMgr_getFirstAnnot(long jarg1, TabOrderMgr jarg1_)  throws PDFException;
  public final static native int TabOrderMgr_getOrderType(long jarg1, TabOrderMgr jarg1_)  throws PDFException;
  public final static native void TabOrderMgr_setOrderType(long jarg1, TabOrderMgr jarg1_, int jarg2)  throws PDFException;
  public final static native void TabOrderMgr_reload(long jarg1, TabOrderMgr jarg1_)  throws PDFException;
  public final static native boolean TabOrderMgr_isEmpty(long jarg1, TabOrderMgr jarg1_);
  public final static native void delete_TabOrderMgr(long jarg1);
  public final static native long TabOrderMgr_SWIGUpcast(long jarg1);

  /**
   * The generator builds content step by step. addString, addPageNumber and addDate each append to
   * native state on the same address, and clear empties it. generateContent, with no argument,
   * returns the result as a String.
   */
  public final static native long new_HeaderFooterContentGenerator__SWIG_0();
  public final static native long new_HeaderFooterContentGenerator__SWIG_1(long jarg1, HeaderFooterContentGenerator jarg1_);
  public final static native void delete_HeaderFooterContentGenerator(long jarg1);
  public final static native void HeaderFooterContentGenerator_addString(long jarg1, HeaderFooterContentGenerator jarg1_, String jarg2)  throws PDFException;
  public final static native void HeaderFooterContentGenerator_addPageNumber(long jarg1, HeaderFooterContentGenerator jarg1_, int jarg2)  throws PDFException;
  public final static native void HeaderFooterContentGenerator_addDate(long jarg1, HeaderFooterContentGenerator jarg1_, int jarg2)  throws PDFException;
  public final static native void HeaderFooterContentGenerator_clear(long jarg1, HeaderFooterContentGenerator jarg1_)  throws PDFException;
  public final static native String HeaderFooterContentGenerator_generateContent(long jarg1, HeaderFooterContentGenerator jarg1_)  throws PDFException;
  public final static native boolean HeaderFooterContentGenerator_isEmpty(long jarg1, HeaderFooterContentGenerator jarg1_);
  public final static native long HeaderFooterContentGenerator_SWIGUpcast(long jarg1);

  /**
   * HeaderFooterContent holds six Strings: left, center and right for both header and footer. The
   * full constructor and set each take six Strings, and each slot has its own accessor pair.
   */
  public final static native long new_HeaderFooterContent__SWIG_0(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  public final static native long new_HeaderFooterContent__SWIG_1();
  public final static native long new_HeaderFooterContent__SWIG_2(long jarg1, HeaderFooterContent jarg1_);
  public final static native void delete_HeaderFooterContent(long jarg1);
  public final static native String HeaderFooterContent_header_left_content_get(long jarg1, HeaderFooterContent jarg1_);
  public final static native void HeaderFooterContent_header_left_content_set(long jarg1, HeaderFooterContent jarg1_, String jarg2);
  public final static native String HeaderFooterContent_header_center_content_get(long jarg1, HeaderFooterContent jarg1_);
  public final static native void HeaderFooterContent_header_center_content_set(long jarg1, HeaderFooterContent jarg1_, String jarg2);
  public final static native String HeaderFooterContent_header_right_content_get(long jarg1, HeaderFooterContent jarg1_);
  public final static native void HeaderFooterContent_header_right_content_set(long jarg1, HeaderFooterContent jarg1_, String jarg2);
  public final static native String HeaderFooterContent_footer_left_content_get(long jarg1, HeaderFooterContent jarg1_);
  public final static native void HeaderFooterContent_footer_left_content_set(long jarg1, HeaderFooterContent jarg1_, String jarg2);
  public final static native String HeaderFooterContent_footer_center_content_get(long jarg1, HeaderFooterContent jarg1_);
  public final static native void HeaderFooterContent_footer_center_content_set(long jarg1, HeaderFooterContent jarg1_, String jarg2);
  public final static native String HeaderFooterContent_footer_right_content_get(long jarg1, HeaderFooterContent jarg1_);
  public final static native void HeaderFooterContent_footer_right_content_set(long jarg1, HeaderFooterContent jarg1_, String jarg2);
  public final static native void HeaderFooterContent_set(long jarg1, HeaderFooterContent jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7);

  /**
   * PageNumberRange holds three ints. The constructor and set take them in the same order as the
   * accessors: start, end, filter.
   */
  public final static native long new_PageNumberRange__SWIG_0(int jarg1, int jarg2, int jarg3);
  public final static native long new_PageNumberRange__SWIG_1();
  public final static native long new_PageNumberRange__SWIG_2(long jarg1, PageNumberRange jarg1_);
  public final static native void delete_PageNumberRange(long jarg1);
  public final static native int PageNumberRange_start_number_get(long jarg1, PageNumberRange jarg1_);
  public final static native void PageNumberRange_start_number_set(long jarg1, PageNumberRange jarg1_, int jarg2);
  public final static native int PageNumberRange_end_number_get(long jarg1, PageNumberRange jarg1_);
  public final static native void PageNumberRange_end_number_set(long jarg1, PageNumberRange jarg1_, int jarg2);
  public final static native int PageNumberRange_filter_get(long jarg1, PageNumberRange jarg1_);
  public final static native void PageNumberRange_filter_set(long jarg1, PageNumberRange jarg1_, int jarg2);
  public final static native void PageNumberRange_set(long jarg1, PageNumberRange jarg1_, int jarg2, int jarg3, int jarg4);

  /**
   * The full HeaderFooter constructor has fifteen Java parameters, because four wrapper-typed
   * values take two slots each. It sets eleven values, but the struct has twelve field accessor
   * pairs, so at least one field can only be changed through its own setter.
   */
  public final static native long new_HeaderFooter__SWIG_0(long jarg1, Font jarg1_, float jarg2, int jarg3, long jarg4, PageNumberRange jarg4_, long jarg5, RectF jarg5_, boolean jarg6, boolean jarg7, int jarg8, long jarg9, HeaderFooterContent jarg9_, boolean jarg10, boolean jarg11);
  public final static native long new_HeaderFooter__SWIG_1();
  public final static native long new_HeaderFooter__SWIG_2(long jarg1, HeaderFooter jarg1_);
  public final static native void delete_HeaderFooter(long jarg1);
  public final static native long HeaderFooter_font_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_font_set(long jarg1, HeaderFooter jarg1_, long jarg2, Font jarg2_);
  public final static native float HeaderFooter_text_size_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_text_size_set(long jarg1, HeaderFooter jarg1_, float jarg2);
  public final static native int HeaderFooter_text_color_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_text_color_set(long jarg1, HeaderFooter jarg1_, int jarg2);
  public final static native long HeaderFooter_page_range_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_page_range_set(long jarg1, HeaderFooter jarg1_, long jarg2, PageNumberRange jarg2_);
  public final static native long HeaderFooter_page_margin_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_page_margin_set(long jarg1, HeaderFooter jarg1_, long jarg2, RectF jarg2_);
  public final static native boolean HeaderFooter_is_underline_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_is_underline_set(long jarg1, HeaderFooter jarg1_, boolean jarg2);
  public final static native boolean HeaderFooter_is_replace_font_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_is_replace_font_set(long jarg1, HeaderFooter jarg1_, boolean jarg2);
  public final static native int HeaderFooter_start_page_number_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_start_page_number_set(long jarg1, HeaderFooter jarg1_, int jarg2);
  public final static native long HeaderFooter_content_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_content_set(long jarg1, HeaderFooter jarg1_, long jarg2, HeaderFooterContent jarg2_);
  public final static native boolean HeaderFooter_has_text_shrinked_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_has_text_shrinked_set(long jarg1, HeaderFooter jarg1_, boolean jarg2);
  public final static native boolean HeaderFooter_has_fixedsize_for_print_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_has_fixedsize_for_print_set(long jarg1, HeaderFooter jarg1_, boolean jarg2);
  public final static native boolean HeaderFooter_is_to_embed_font_get(long jarg1, HeaderFooter jarg1_);
  public final static native void HeaderFooter_is_to_embed_font_set(long jarg1, HeaderFooter jarg1_, boolean jarg2);
  /**
   * Takes the same eleven values as the full constructor, in the same order, after the struct's
   * own address pair.
   */
  public final static native void HeaderFooter_set(long jarg1, HeaderFooter jarg1_, long jarg2, Font jarg2_, float jarg3, int jarg4, long jarg5, PageNumberRange jarg5_, long jarg6, RectF jarg6_, boolean jarg7, boolean jarg8, int jarg9, long jarg10, HeaderFooterContent jarg10_, boolean jarg11, boolean jarg12);

  /**
   * TableOfContentsConfig has a full constructor and a no-arg constructor but no copy constructor.
   * The full constructor and set take the title, level array and two booleans in the same order as
   * the accessors.
   */
  public final static native long new_TableOfContentsConfig__SWIG_0(String jarg1, long jarg2, Int32Array jarg2_, boolean jarg3, boolean jarg4);
  public final static native long new_TableOfContentsConfig__SWIG_1();
  public final static native void delete_TableOfContentsConfig(long jarg1);
  public final static native String TableOfContentsConfig_title_get(long jarg1, TableOfContentsConfig jarg1_);
  public final static native void TableOfContentsConfig_title_set(long jarg1, TableOfContentsConfig jarg1_, String jarg2);
  public final static native long TableOfContentsConfig_bookmark_level_array_get(long jarg1, TableOfContentsConfig jarg1_);
  public final static native void TableOfContentsConfig_bookmark_level_array_set(long jarg1, TableOfContentsConfig jarg1_, long jarg2, Int32Array jarg2_);
  public final static native boolean TableOfContentsConfig_is_show_serial_number_get(long jarg1, TableOfContentsConfig jarg1_);
  public final static native void TableOfContentsConfig_is_show_serial_number_set(long jarg1, TableOfContentsConfig jarg1_, boolean jarg2);
  public final static native boolean TableOfContentsConfig_include_toc_pages_get(long jarg1, TableOfContentsConfig jarg1_);
  public final static native void TableOfContentsConfig_include_toc_pages_set(long jarg1, TableOfContentsConfig jarg1_, boolean jarg2);
  public final static native void TableOfContentsConfig_set(long jarg1, TableOfContentsConfig jarg1_, String jarg2, long jarg3, Int32Array jarg3_, boolean jarg4, boolean jarg5);

	/**
	 * HiddenInfoSettingData is built only with its no-arg constructor, and has no copy constructor
	 * or all-fields set. Each of its eleven boolean flags is read and written through its own
	 * accessor pair.
	 */
	public final static native long new_HiddenInfoSettingData();public final static native boolean HiddenInfoSettingData_enable_remove_metadata_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_metadata_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_comment_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_comment_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_content_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_content_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_fileattachment_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_fileattachment_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_form_fields_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_form_fields_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_hidden_layer_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_hidden_layer_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_hidden_text_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_hidden_text_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_link_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_link_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_bookmark_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_bookmark_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_overlaping_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_overlaping_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
	
public final static native boolean HiddenInfoSettingData_enable_remove_searchIndex_get(long jarg1, HiddenInfoSettingData jarg1_);
	
public final static native void HiddenInfoSettingData_enable_remove_searchIndex_set(long jarg1, HiddenInfoSettingData jarg1_, boolean jarg2);
/**
 * Releases the settings struct. Any address obtained from it is then no longer valid.
 */
public final static native void delete_HiddenInfoSettingData(long jarg1);

	/**
	 * TiledWatermarkSettings holds three floats (column space, row space, rotation) and three ints
	 * (opacity, scale, flags). Its constructor and set take them in that order.
	 */
	public final static native long new_TiledWatermarkSettings__SWIG_0(float jarg1, float jarg2, float jarg3, int jarg4, int jarg5, int jarg6);
  public final static native long new_TiledWatermarkSettings__SWIG_1();
  public final static native long new_TiledWatermarkSettings__SWIG_2(long jarg1, TiledWatermarkSettings jarg1_);
  public final static native float TiledWatermarkSettings_col_space_get(long jarg1, TiledWatermarkSettings jarg1_);
  public final static native void TiledWatermarkSettings_col_space_set(long jarg1, TiledWatermarkSettings jarg1_, float jarg2);
  public final static native float TiledWatermarkSettings_row_space_get(long jarg1, TiledWatermarkSettings jarg1_);
  public final static native void TiledWatermarkSettings_row_space_set(long jarg1, TiledWatermarkSettings jarg1_, float jarg2);
  public final static native float TiledWatermarkSettings_rotation_get(long jarg1, TiledWatermarkSettings jarg1_);
  public final static native void TiledWatermarkSettings_rotation_set(long jarg1, TiledWatermarkSettings jarg1_, float jarg2);
  public final static native int TiledWatermarkSettings_opacity_get(long jarg1, TiledWatermarkSettings jarg1_);
  public final static native void TiledWatermarkSettings_opacity_set(long jarg1, TiledWatermarkSettings jarg1_, int jarg2);
  public final static native int TiledWatermarkSettings_scale_get(long jarg1, TiledWatermarkSettings jarg1_);
  public final static native void TiledWatermarkSettings_scale_set(long jarg1, TiledWatermarkSettings jarg1_, int jarg2);
  public final static native int TiledWatermarkSettings_flags_get(long jarg1, TiledWatermarkSettings jarg1_);
  public final static native void TiledWatermarkSettings_flags_set(long jarg1, TiledWatermarkSettings jarg1_, int jarg2);
  public final static native void TiledWatermarkSettings_set(long jarg1, TiledWatermarkSettings jarg1_, float jarg2, float jarg3, float jarg4, int jarg5, int jarg6, int jarg7);
  public final static native void delete_TiledWatermarkSettings(long jarg1);
/**
 * Private, so only the static initializer of this class can call it. JNI still binds it like the
 * other native methods.
 */
private final static native void swig_module_init();
	
  static {
	  // Runs once, when the class is first initialized. No static field has an initializer, so
	  // placing this block in the middle of the class does not change the order. If the native
	  // binding is missing, the error becomes ExceptionInInitializerError on first use, and later
	  // uses fail with NoClassDefFoundError.
	  swig_module_init();
  }
  /**
   * The ByLR types form a nested tree. A list holds a rect and an item array, and each item holds
   * a rect, a text array and a sub-list array, so lists can nest to any depth. Each node type has
   * field accessors, a set, and no-arg, full and copy constructors.
   */
  public final static native void delete_ListDataByLR(long jarg1);
  public final static native long ListDataByLR_item_data_get(long jarg1, ListDataByLR jarg1_);
  public final static native long ListDataByLR_rect_get(long jarg1, ListDataByLR jarg1_);
  public final static native void ListDataByLR_set(long jarg1, ListDataByLR jarg1_, long jarg2, RectF jarg2_, long jarg3, ListItemDataByLRArray jarg3_);
  public final static native void ListDataByLR_item_data_set(long jarg1, ListDataByLR jarg1_, long jarg2, ListItemDataByLRArray jarg2_);
  public final static native void ListDataByLR_rect_set(long jarg1, ListDataByLR jarg1_, long jarg2, RectF jarg2_);
  public final static native long new_ListDataByLR__SWIG_0();
  public final static native long new_ListDataByLR__SWIG_1(long jarg1, RectF jarg1_, long jarg2, ListItemDataByLRArray jarg2_);
  public final static native long new_ListDataByLR__SWIG_2(long jarg1, ListDataByLR jarg1_);
  /**
   * ListItemDataByLRArray uses the shared container shape with long indices. Its elements are
   * items that may contain further ListDataByLRArray sub-lists.
   */
  public final static native void ListItemDataByLRArray_add(long jarg1, ListItemDataByLRArray jarg1_, long jarg2, ListItemDataByLR jarg2_);
  public final static native void delete_ListItemDataByLRArray(long jarg1);
  public final static native long ListItemDataByLRArray_getAt(long jarg1, ListItemDataByLRArray jarg1_, long jarg2);
  public final static native long ListItemDataByLRArray_getSize(long jarg1, ListItemDataByLRArray jarg1_);
  public final static native void ListItemDataByLRArray_insertAt(long jarg1, ListItemDataByLRArray jarg1_, long jarg2, long jarg3, ListItemDataByLR jarg3_);
  public final static native void ListItemDataByLRArray_removeAll(long jarg1, ListItemDataByLRArray jarg1_);
  public final static native void ListItemDataByLRArray_removeAt(long jarg1, ListItemDataByLRArray jarg1_, long jarg2);
  public final static native long new_ListItemDataByLRArray__SWIG_0();
  public final static native long new_ListItemDataByLRArray__SWIG_1(long jarg1, ListItemDataByLRArray jarg1_);
  /**
   * Each list item holds a RectF, a TextDataByLRArray and a ListDataByLRArray. Its full
   * constructor and set take them in that order: rect, text, sub-lists.
   */
  public final static native void delete_ListItemDataByLR(long jarg1);
  public final static native long ListItemDataByLR_rect_get(long jarg1, ListItemDataByLR jarg1_);
  public final static native long ListItemDataByLR_sublist_array_get(long jarg1, ListItemDataByLR jarg1_);
  public final static native long ListItemDataByLR_text_array_get(long jarg1, ListItemDataByLR jarg1_);
  public final static native void ListItemDataByLR_set(long jarg1, ListItemDataByLR jarg1_, long jarg2, RectF jarg2_, long jarg3, TextDataByLRArray jarg3_, long jarg4, ListDataByLRArray jarg4_);
  public final static native void ListItemDataByLR_rect_set(long jarg1, ListItemDataByLR jarg1_, long jarg2, RectF jarg2_);
  public final static native void ListItemDataByLR_sublist_array_set(long jarg1, ListItemDataByLR jarg1_, long jarg2, ListDataByLRArray jarg2_);
  public final static native void ListItemDataByLR_text_array_set(long jarg1, ListItemDataByLR jarg1_, long jarg2, TextDataByLRArray jarg2_);
  public final static native long new_ListItemDataByLR__SWIG_0();
  public final static native long new_ListItemDataByLR__SWIG_1(long jarg1, RectF jarg1_, long jarg2, TextDataByLRArray jarg2_, long jarg3, ListDataByLRArray jarg3_);
  public final static native long new_ListItemDataByLR__SWIG_2(long jarg1, ListItemDataByLR jarg1_);
  /**
   * ListDataByLRArray is the container a list item's sub-lists are kept in, which closes the
   * recursion between lists and items.
   */
  public final static native void ListDataByLRArray_add(long jarg1, ListDataByLRArray jarg1_, long jarg2, ListDataByLR jarg2_);
  public final static native void delete_ListDataByLRArray(long jarg1);
  public final static native long ListDataByLRArray_getAt(long jarg1, ListDataByLRArray jarg1_, long jarg2);
  public final static native long ListDataByLRArray_getSize(long jarg1, ListDataByLRArray jarg1_);
  public final static native void ListDataByLRArray_insertAt(long jarg1, ListDataByLRArray jarg1_, long jarg2, long jarg3, ListDataByLR jarg3_);
  public final static native void ListDataByLRArray_removeAll(long jarg1, ListDataByLRArray jarg1_);
  public final static native void ListDataByLRArray_removeAt(long jarg1, ListDataByLRArray jarg1_, long jarg2);
  public final static native long new_ListDataByLRArray__SWIG_0();
  public final static native long new_ListDataByLRArray__SWIG_1(long jarg1, ListDataByLRArray jarg1_);
  public final static native void TextDataByLRArray_add(long jarg1, TextDataByLRArray jarg1_, long jarg2, TextDataByLR jarg2_);
  public final static native void delete_TextDataByLRArray(long jarg1);
  public final static native long TextDataByLRArray_getAt(long jarg1, TextDataByLRArray jarg1_, long jarg2);
  public final static native long TextDataByLRArray_getSize(long jarg1, TextDataByLRArray jarg1_);
  public final static native void TextDataByLRArray_insertAt(long jarg1, TextDataByLRArray jarg1_, long jarg2, long jarg3, TextDataByLR jarg3_);
  public final static native void TextDataByLRArray_removeAll(long jarg1, TextDataByLRArray jarg1_);
  public final static native void TextDataByLRArray_removeAt(long jarg1, TextDataByLRArray jarg1_, long jarg2);
  public final static native long new_TextDataByLRArray__SWIG_0();
  public final static native long new_TextDataByLRArray__SWIG_1(long jarg1, TextDataByLRArray jarg1_);
  /**
   * A text element holds a RectF, a String and a GraphicsObjectArray. Its full constructor and set
   * take them in that order.
   */
  public final static native void delete_TextDataByLR(long jarg1);
  public final static native long TextDataByLR_graphicsobject_array_get(long jarg1, TextDataByLR jarg1_);
  public final static native long TextDataByLR_rect_get(long jarg1, TextDataByLR jarg1_);
  public final static native String TextDataByLR_text_content_get(long jarg1, TextDataByLR jarg1_);
  public final static native void TextDataByLR_set(long jarg1, TextDataByLR jarg1_, long jarg2, RectF jarg2_, String jarg3, long jarg4, GraphicsObjectArray jarg4_);
  public final static native void TextDataByLR_graphicsobject_array_set(long jarg1, TextDataByLR jarg1_, long jarg2, GraphicsObjectArray jarg2_);
  public final static native void TextDataByLR_rect_set(long jarg1, TextDataByLR jarg1_, long jarg2, RectF jarg2_);
  public final static native void TextDataByLR_text_content_set(long jarg1, TextDataByLR jarg1_, String jarg2);
  public final static native long new_TextDataByLR__SWIG_0();
  public final static native long new_TextDataByLR__SWIG_1(long jarg1, RectF jarg1_, String jarg2, long jarg3, GraphicsObjectArray jarg3_);
  public final static native long new_TextDataByLR__SWIG_2(long jarg1, TextDataByLR jarg1_);
  /**
   * A page element holds an int type, a RectF, a String, a GraphicsObjectArray, list items and
   * table rows. Its constructor and set take them in that order. The int type is stored as given
   * and not interpreted here.
   */
  public final static native void delete_PageDataByLR(long jarg1);
  public final static native long PageDataByLR_graphicsobject_array_get(long jarg1, PageDataByLR jarg1_);
  public final static native long PageDataByLR_list_item_get(long jarg1, PageDataByLR jarg1_);
  public final static native long PageDataByLR_rect_get(long jarg1, PageDataByLR jarg1_);
  public final static native long PageDataByLR_table_data_get(long jarg1, PageDataByLR jarg1_);
  public final static native String PageDataByLR_text_content_get(long jarg1, PageDataByLR jarg1_);
  public final static native int PageDataByLR_type_get(long jarg1, PageDataByLR jarg1_);
  public final static native void PageDataByLR_set(long jarg1, PageDataByLR jarg1_, int jarg2, long jarg3, RectF jarg3_, String jarg4, long jarg5, GraphicsObjectArray jarg5_, long jarg6, ListItemDataByLRArray jarg6_, long jarg7, TableRowDataByLRArray jarg7_);
  public final static native void PageDataByLR_graphicsobject_array_set(long jarg1, PageDataByLR jarg1_, long jarg2, GraphicsObjectArray jarg2_);
  public final static native void PageDataByLR_list_item_set(long jarg1, PageDataByLR jarg1_, long jarg2, ListItemDataByLRArray jarg2_);
  public final static native void PageDataByLR_rect_set(long jarg1, PageDataByLR jarg1_, long jarg2, RectF jarg2_);
  public final static native void PageDataByLR_table_data_set(long jarg1, PageDataByLR jarg1_, long jarg2, TableRowDataByLRArray jarg2_);
  public final static native void PageDataByLR_text_content_set(long jarg1, PageDataByLR jarg1_, String jarg2);
  public final static native void PageDataByLR_type_set(long jarg1, PageDataByLR jarg1_, int jarg2);
  public final static native long new_PageDataByLR__SWIG_0();
  public final static native long new_PageDataByLR__SWIG_1(int jarg1, long jarg2, RectF jarg2_, String jarg3, long jarg4, GraphicsObjectArray jarg4_, long jarg5, ListItemDataByLRArray jarg5_, long jarg6, TableRowDataByLRArray jarg6_);
  public final static native long new_PageDataByLR__SWIG_2(long jarg1, PageDataByLR jarg1_);
  /**
   * Table rows are kept in the shared container shape. Each row holds a RectF and a
   * TableCellDataByLRArray.
   */
  public final static native void TableRowDataByLRArray_add(long jarg1, TableRowDataByLRArray jarg1_, long jarg2, TableRowDataByLR jarg2_);
  public final static native void delete_TableRowDataByLRArray(long jarg1);
  public final static native long TableRowDataByLRArray_getAt(long jarg1, TableRowDataByLRArray jarg1_, long jarg2);
  public final static native long TableRowDataByLRArray_getSize(long jarg1, TableRowDataByLRArray jarg1_);
  public final static native void TableRowDataByLRArray_insertAt(long jarg1, TableRowDataByLRArray jarg1_, long jarg2, long jarg3, TableRowDataByLR jarg3_);
  public final static native void TableRowDataByLRArray_removeAll(long jarg1, TableRowDataByLRArray jarg1_);
  public final static native void TableRowDataByLRArray_removeAt(long jarg1, TableRowDataByLRArray jarg1_, long jarg2);
  public final static native long new_TableRowDataByLRArray__SWIG_0();
  public final static native long new_TableRowDataByLRArray__SWIG_1(long jarg1, TableRowDataByLRArray jarg1_);
  public final static native void delete_TableRowDataByLR(long jarg1);
  public final static native long TableRowDataByLR_cell_array_get(long jarg1, TableRowDataByLR jarg1_);
  public final static native long TableRowDataByLR_rect_get(long jarg1, TableRowDataByLR jarg1_);
  public final static native void TableRowDataByLR_set(long jarg1, TableRowDataByLR jarg1_, long jarg2, RectF jarg2_, long jarg3, TableCellDataByLRArray jarg3_);
  public final static native void TableRowDataByLR_cell_array_set(long jarg1, TableRowDataByLR jarg1_, long jarg2, TableCellDataByLRArray jarg2_);
  public final static native void TableRowDataByLR_rect_set(long jarg1, TableRowDataByLR jarg1_, long jarg2, RectF jarg2_);
  public final static native long new_TableRowDataByLR__SWIG_0();
  public final static native long new_TableRowDataByLR__SWIG_1(long jarg1, RectF jarg1_, long jarg2, TableCellDataByLRArray jarg2_);
  public final static native long new_TableRowDataByLR__SWIG_2(long jarg1, TableRowDataByLR jarg1_);
  public final static native void TableCellDataByLRArray_add(long jarg1, TableCellDataByLRArray jarg1_, long jarg2, TableCellDataByLR jarg2_);
  public final static native void delete_TableCellDataByLRArray(long jarg1);
  public final static native long TableCellDataByLRArray_getAt(long jarg1, TableCellDataByLRArray jarg1_, long jarg2);
  public final static native long TableCellDataByLRArray_getSize(long jarg1, TableCellDataByLRArray jarg1_);
  public final static native void TableCellDataByLRArray_insertAt(long jarg1, TableCellDataByLRArray jarg1_, long jarg2, long jarg3, TableCellDataByLR jarg3_);
  public final static native void TableCellDataByLRArray_removeAll(long jarg1, TableCellDataByLRArray jarg1_);
  public final static native void TableCellDataByLRArray_removeAt(long jarg1, TableCellDataByLRArray jarg1_, long jarg2);
  public final static native long new_TableCellDataByLRArray__SWIG_0();
  public final static native long new_TableCellDataByLRArray__SWIG_1(long jarg1, TableCellDataByLRArray jarg1_);
  /**
   * A cell holds content, a graphics array, a header flag, cell span, row span and a rect.
   * TableCellDataByLR_set takes only the rect, content and graphics array. The header flag and the
   * two spans are set through the full constructor or their own setters.
   */
  public final static native void delete_TableCellDataByLR(long jarg1);
  public final static native String TableCellDataByLR_content_get(long jarg1, TableCellDataByLR jarg1_);
  public final static native long TableCellDataByLR_graphicsobject_array_get(long jarg1, TableCellDataByLR jarg1_);
  public final static native boolean TableCellDataByLR_isHeader_get(long jarg1, TableCellDataByLR jarg1_);
  public final static native int TableCellDataByLR_nCellSpan_get(long jarg1, TableCellDataByLR jarg1_);
  public final static native int TableCellDataByLR_nRowSpan_get(long jarg1, TableCellDataByLR jarg1_);
  public final static native long TableCellDataByLR_rect_get(long jarg1, TableCellDataByLR jarg1_);
  public final static native void TableCellDataByLR_set(long jarg1, TableCellDataByLR jarg1_, long jarg2, RectF jarg2_, String jarg3, long jarg4, GraphicsObjectArray jarg4_);
  public final static native void TableCellDataByLR_content_set(long jarg1, TableCellDataByLR jarg1_, String jarg2);
  public final static native void TableCellDataByLR_graphicsobject_array_set(long jarg1, TableCellDataByLR jarg1_, long jarg2, GraphicsObjectArray jarg2_);
  public final static native void TableCellDataByLR_isHeader_set(long jarg1, TableCellDataByLR jarg1_, boolean jarg2);
  public final static native void TableCellDataByLR_nCellSpan_set(long jarg1, TableCellDataByLR jarg1_, int jarg2);
  public final static native void TableCellDataByLR_nRowSpan_set(long jarg1, TableCellDataByLR jarg1_, int jarg2);
  public final static native void TableCellDataByLR_rect_set(long jarg1, TableCellDataByLR jarg1_, long jarg2, RectF jarg2_);
  public final static native long new_TableCellDataByLR__SWIG_0();
  public final static native long new_TableCellDataByLR__SWIG_1(long jarg1, RectF jarg1_, boolean jarg2, int jarg3, int jarg4, String jarg5, long jarg6, GraphicsObjectArray jarg6_);
  public final static native long new_TableCellDataByLR__SWIG_2(long jarg1, TableCellDataByLR jarg1_);
  /**
   * PageDataByLRArray holds page elements in the shared container shape. Elements go in and out as
   * addresses, and nothing is copied on the Java side.
   */
  public final static native void PageDataByLRArray_add(long jarg1, PageDataByLRArray jarg1_, long jarg2, PageDataByLR jarg2_);
  public final static native void delete_PageDataByLRArray(long jarg1);
  public final static native long PageDataByLRArray_getAt(long jarg1, PageDataByLRArray jarg1_, long jarg2);
  public final static native long PageDataByLRArray_getSize(long jarg1, PageDataByLRArray jarg1_);
  public final static native void PageDataByLRArray_insertAt(long jarg1, PageDataByLRArray jarg1_, long jarg2, long jarg3, PageDataByLR jarg3_);
  public final static native void PageDataByLRArray_removeAll(long jarg1, PageDataByLRArray jarg1_);
  public final static native void PageDataByLRArray_removeAt(long jarg1, PageDataByLRArray jarg1_, long jarg2);
  public final static native long new_PageDataByLRArray__SWIG_0();
  public final static native long new_PageDataByLRArray__SWIG_1(long jarg1, PageDataByLRArray jarg1_);
  /**
   * TableDataByLR pairs a RectF with a TableRowDataByLRArray. The constructor and set take them in
   * that order.
   */
  public final static native void delete_TableDataByLR(long jarg1);
  public final static native long TableDataByLR_rect_get(long jarg1, TableDataByLR jarg1_);
  public final static native long TableDataByLR_table_data_get(long jarg1, TableDataByLR jarg1_);
  public final static native void TableDataByLR_set(long jarg1, TableDataByLR jarg1_, long jarg2, RectF jarg2_, long jarg3, TableRowDataByLRArray jarg3_);
  public final static native void TableDataByLR_rect_set(long jarg1, TableDataByLR jarg1_, long jarg2, RectF jarg2_);
  public final static native void TableDataByLR_table_data_set(long jarg1, TableDataByLR jarg1_, long jarg2, TableRowDataByLRArray jarg2_);
  public final static native long new_TableDataByLR__SWIG_0();
  public final static native long new_TableDataByLR__SWIG_1(long jarg1, RectF jarg1_, long jarg2, TableRowDataByLRArray jarg2_);
  public final static native long new_TableDataByLR__SWIG_2(long jarg1, TableDataByLR jarg1_);
  /**
   * TableDataByLRArray holds whole tables in the shared container shape. Like every array type
   * here, it declares no PDFException.
   */
  public final static native void TableDataByLRArray_add(long jarg1, TableDataByLRArray jarg1_, long jarg2, TableDataByLR jarg2_);
  public final static native void delete_TableDataByLRArray(long jarg1);
  public final static native long TableDataByLRArray_getAt(long jarg1, TableDataByLRArray jarg1_, long jarg2);
  public final static native long TableDataByLRArray_getSize(long jarg1, TableDataByLRArray jarg1_);
  public final static native void TableDataByLRArray_insertAt(long jarg1, TableDataByLRArray jarg1_, long jarg2, long jarg3, TableDataByLR jarg3_);
  public final static native void TableDataByLRArray_removeAll(long jarg1, TableDataByLRArray jarg1_);
  public final static native void TableDataByLRArray_removeAt(long jarg1, TableDataByLRArray jarg1_, long jarg2);
  public final static native long new_TableDataByLRArray__SWIG_0();
  public final static native long new_TableDataByLRArray__SWIG_1(long jarg1, TableDataByLRArray jarg1_);
}
