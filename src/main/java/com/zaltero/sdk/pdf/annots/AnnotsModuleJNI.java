/*
 * Declares the Java side of a native bridge for PDF annotations: static native methods that
 * create, copy, upcast, query, change and free native annotation objects, their array containers,
 * and small value structs such as borders, quad points, rich text styles, icon fits and default
 * appearances. Native objects cross the bridge as long addresses, and most calls that take a
 * wrapped value also pass the Java wrapper object beside its address. The IconProviderCallback
 * entries run the other way: native code calls the static SwigDirector methods, which forward to a
 * Java callback and turn its results into plain values or addresses. A static block calls
 * swig_module_init when the class is first initialized.
 */
package com.zaltero.sdk.pdf.annots;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.PointFArray;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.FileSpec;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.actions.JavaScriptAction;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

/**
 * Every method here is static, so callers reach it through the class name and no instance is
 * needed. The native methods have no Java body; their behavior lives in the native library, which
 * JNI links to by this class and method name, so renaming a method or moving the class breaks that
 * link even though Java still compiles.
 */
public class AnnotsModuleJNI {
  
  /**
   * Annot has three constructors, told apart by suffix: _0 builds from a page and an annotation
   * dictionary and is the only one that can throw PDFException, _1 takes another Annot's address,
   * and _2 takes nothing. Each returns the new native object's address as a long, which is the
   * value delete_Annot later takes when the object is freed.
   */
  public final static native long new_Annot__SWIG_0(long jarg1, PDFPage jarg1_, long jarg2, PDFDictionary jarg2_) throws PDFException;
  public final static native long new_Annot__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long new_Annot__SWIG_2();
  /**
   * Takes an Annot address and returns the address to use for the native type it derives from;
   * every annotation subtype below has its own SWIGUpcast of the same shape. With native
   * inheritance the returned value can differ from the input, so a wrapper that needs the base
   * address keeps this result rather than reusing the derived one.
   */
  public final static native long Annot_SWIGUpcast(long jarg1);
  /**
   * Each Annot method from here takes the annotation's address first and its Java object second.
   * Passing the object as a JNI argument keeps it reachable for the whole native call, so the
   * wrapper cannot be collected while the native side still uses the address. Most of these
   * declare the checked PDFException, the error type the native side raises into Java.
   */
  public final static native int Annot_getType(long jarg1, Annot jarg1_) throws PDFException;
  public final static native boolean Annot_isEmpty(long jarg1, Annot jarg1_);
  public final static native boolean Annot_isMarkup(long jarg1, Annot jarg1_) throws PDFException;
  /**
   * move has two overloads: _0 takes only the new rectangle and _1 adds a trailing boolean. Both
   * report their outcome as a boolean, and the RectF goes in as its address plus its object, like
   * every wrapped argument in this class.
   */
  public final static native boolean Annot_move__SWIG_0(long jarg1, Annot jarg1_, long jarg2, RectF jarg2_) throws PDFException;
  public final static native boolean Annot_move__SWIG_1(long jarg1, Annot jarg1_, long jarg2, RectF jarg2_, boolean jarg3) throws PDFException;
  public final static native boolean Annot_hasProperty(long jarg1, Annot jarg1_, int jarg2) throws PDFException;
  /**
   * Getters whose result is a wrapped type, such as RectF, DateTime, BorderInfo, Matrix2D, PDFPage
   * or PDFDictionary, return a long address, not a Java object, so a wrapper has to be built
   * around that address before the value can be used from Java. Ints, floats, booleans and Strings
   * come back as Java values directly.
   */
  public final static native long Annot_getRect(long jarg1, Annot jarg1_) throws PDFException;
  public final static native void Annot_setFlags(long jarg1, Annot jarg1_, int jarg2) throws PDFException;
  public final static native int Annot_getFlags(long jarg1, Annot jarg1_) throws PDFException;
  public final static native int Annot_getIndex(long jarg1, Annot jarg1_) throws PDFException;
  /**
   * Text such as content, title, subject and unique ID crosses the bridge as java.lang.String in
   * both directions; any conversion to the native string form happens on the native side, so Java
   * code handles no bytes or encodings here.
   */
  public final static native String Annot_getContent(long jarg1, Annot jarg1_) throws PDFException;
  /**
   * Date and time are set from a DateTime passed by address and object, and read back as an
   * address; Markup's creation date below follows the same shape.
   */
  public final static native void Annot_setModifiedDateTime(long jarg1, Annot jarg1_, long jarg2, DateTime jarg2_) throws PDFException;
  public final static native long Annot_getModifiedDateTime(long jarg1, Annot jarg1_) throws PDFException;
  public final static native void Annot_setContent(long jarg1, Annot jarg1_, String jarg2) throws PDFException;
  /**
   * Border information is written from a BorderInfo value and read back as an address, while the
   * border color is a plain int in both directions.
   */
  public final static native void Annot_setBorderInfo(long jarg1, Annot jarg1_, long jarg2, BorderInfo jarg2_) throws PDFException;
  public final static native long Annot_getBorderInfo(long jarg1, Annot jarg1_) throws PDFException;
  public final static native void Annot_setBorderColor(long jarg1, Annot jarg1_, int jarg2) throws PDFException;
  public final static native int Annot_getBorderColor(long jarg1, Annot jarg1_) throws PDFException;
  /**
   * getDeviceRect and getDisplayMatrix each take a Matrix2D, passed as address plus object, and
   * return a long address for the result.
   */
  public final static native long Annot_getDeviceRect(long jarg1, Annot jarg1_, long jarg2, Matrix2D jarg2_) throws PDFException;
  /**
   * show3DAnnot takes three plain Object arguments, so the Java compiler checks nothing about what
   * is passed; it also declares no PDFException.
   */
  public final static native void Annot_show3DAnnot(long jarg1, Annot jarg1_, Object jarg2, Object jarg3, Object jarg4);
  /**
   * getAppearanceStream selects the stream by an int and a String and returns an address. The two
   * resetAppearanceStream overloads differ only by a trailing boolean and both report their
   * outcome as a boolean.
   */
  public final static native long Annot_getAppearanceStream(long jarg1, Annot jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native boolean Annot_resetAppearanceStream__SWIG_0(long jarg1, Annot jarg1_) throws PDFException;
  public final static native boolean Annot_resetAppearanceStream__SWIG_1(long jarg1, Annot jarg1_, boolean jarg2) throws PDFException;
  public final static native long Annot_getDisplayMatrix(long jarg1, Annot jarg1_, long jarg2, Matrix2D jarg2_) throws PDFException;
  public final static native long Annot_getPage(long jarg1, Annot jarg1_) throws PDFException;
  /**
   * getDict and cloneDict have the same signature and both return an address. Markup declares its
   * own cloneDict entry further down, taking a Markup instead of an Annot.
   */
  public final static native long Annot_getDict(long jarg1, Annot jarg1_) throws PDFException;
  public final static native long Annot_cloneDict(long jarg1, Annot jarg1_) throws PDFException;
  /**
   * hasProperty and removeProperty take the same kind of int selector; removeProperty reports its
   * outcome as a boolean rather than throwing on a missing property.
   */
  public final static native boolean Annot_removeProperty(long jarg1, Annot jarg1_, int jarg2) throws PDFException;
  public final static native long Annot_getOptionalContent(long jarg1, Annot jarg1_) throws PDFException;
  public final static native String Annot_getUniqueID(long jarg1, Annot jarg1_) throws PDFException;
  public final static native void Annot_setUniqueID(long jarg1, Annot jarg1_, String jarg2) throws PDFException;
  /**
   * delete_Annot takes only the address, with no Java object, and declares no exception. Once it
   * has run, that address must not be passed to any method here again. Each type below ends with a
   * delete entry of the same shape.
   */
  public final static native void delete_Annot(long jarg1);
  /**
   * PagingSeal can only be built from an existing Annot; there is no no-argument form, and its one
   * extra getter returns the address of the signature object.
   */
  public final static native long new_PagingSeal(long jarg1, Annot jarg1_);
  public final static native long PagingSeal_SWIGUpcast(long jarg1);
  public final static native long PagingSeal_getPagingSealSignature(long jarg1, PagingSeal jarg1_) throws PDFException;
  public final static native void delete_PagingSeal(long jarg1);
  /**
   * Overload suffixes do not mean the same thing across types: for Markup, _0 takes an Annot and
   * _1 takes nothing, while for Circle and most types after it, _0 takes nothing and _1 takes an
   * Annot, and for Annot itself _1 is the one taking an Annot. Check the parameter list, not the
   * suffix, when wiring a wrapper constructor.
   */
  public final static native long new_Markup__SWIG_0(long jarg1, Annot jarg1_);
  public final static native long new_Markup__SWIG_1();
  public final static native long Markup_SWIGUpcast(long jarg1);
  public final static native String Markup_getTitle(long jarg1, Markup jarg1_) throws PDFException;
  public final static native void Markup_setTitle(long jarg1, Markup jarg1_, String jarg2) throws PDFException;
  public final static native long Markup_getCreationDateTime(long jarg1, Markup jarg1_) throws PDFException;
  public final static native void Markup_setCreationDateTime(long jarg1, Markup jarg1_, long jarg2, DateTime jarg2_) throws PDFException;
  /**
   * Three separate opacity pairs, for the whole annotation, the fill and the border, each a float.
   * The Java side passes the float through unchanged, so any range check happens natively.
   */
  public final static native void Markup_setOpacity(long jarg1, Markup jarg1_, float jarg2) throws PDFException;
  public final static native float Markup_getOpacity(long jarg1, Markup jarg1_) throws PDFException;
  public final static native void Markup_setFillOpacity(long jarg1, Markup jarg1_, float jarg2) throws PDFException;
  public final static native float Markup_getFillOpacity(long jarg1, Markup jarg1_) throws PDFException;
  public final static native void Markup_setBorderOpacity(long jarg1, Markup jarg1_, float jarg2) throws PDFException;
  public final static native float Markup_getBorderOpacity(long jarg1, Markup jarg1_) throws PDFException;
  /**
   * Rich text entries form an indexed list: addRichText adds a text with a style, insertRichText
   * places one at an int index, removeRichText deletes by index, and getRichTextCount reports how
   * many entries exist for iteration. Content and style can be read or replaced per index; a
   * RichTextStyle goes in as address plus object and comes back as an address.
   */
  public final static native void Markup_setRichTextContent(long jarg1, Markup jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native void Markup_insertRichText(long jarg1, Markup jarg1_, int jarg2, String jarg3, long jarg4, RichTextStyle jarg4_) throws PDFException;
  public final static native void Markup_removeRichText(long jarg1, Markup jarg1_, int jarg2) throws PDFException;
  public final static native void Markup_addRichText(long jarg1, Markup jarg1_, String jarg2, long jarg3, RichTextStyle jarg3_) throws PDFException;
  public final static native int Markup_getRichTextCount(long jarg1, Markup jarg1_) throws PDFException;
  public final static native long Markup_getRichTextStyle(long jarg1, Markup jarg1_, int jarg2) throws PDFException;
  public final static native void Markup_setRichTextStyle(long jarg1, Markup jarg1_, int jarg2, long jarg3, RichTextStyle jarg3_) throws PDFException;
  public final static native String Markup_getRichTextContent(long jarg1, Markup jarg1_, int jarg2) throws PDFException;
  public final static native void Markup_setSubject(long jarg1, Markup jarg1_, String jarg2) throws PDFException;
  public final static native String Markup_getSubject(long jarg1, Markup jarg1_) throws PDFException;
  public final static native void Markup_setIntent(long jarg1, Markup jarg1_, String jarg2) throws PDFException;
  public final static native String Markup_getIntent(long jarg1, Markup jarg1_) throws PDFException;
  /**
   * setPopup attaches a Popup passed by address and object, getPopup returns an address, and
   * removePopup reports through its boolean whether a popup was removed.
   */
  public final static native void Markup_setPopup(long jarg1, Markup jarg1_, long jarg2, Popup jarg2_) throws PDFException;
  public final static native long Markup_getPopup(long jarg1, Markup jarg1_) throws PDFException;
  public final static native boolean Markup_removePopup(long jarg1, Markup jarg1_) throws PDFException;
  /**
   * Replies are indexed like rich text: getReplyCount gives the number to iterate with getReply,
   * removeReply deletes by index, and removeAllReplies clears them in one call. addReply takes no
   * value and returns the new reply's address.
   */
  public final static native int Markup_getReplyCount(long jarg1, Markup jarg1_) throws PDFException;
  public final static native long Markup_getReply(long jarg1, Markup jarg1_, int jarg2) throws PDFException;
  public final static native boolean Markup_removeReply(long jarg1, Markup jarg1_, int jarg2) throws PDFException;
  public final static native boolean Markup_removeAllReplies(long jarg1, Markup jarg1_) throws PDFException;
  public final static native long Markup_addReply(long jarg1, Markup jarg1_) throws PDFException;
  /**
   * addStateAnnot takes a String and two ints and returns an address. getStateAnnots takes one int
   * and also returns an address, and removeAllStateAnnots clears them all, reporting as a boolean.
   */
  public final static native long Markup_addStateAnnot(long jarg1, Markup jarg1_, String jarg2, int jarg3, int jarg4) throws PDFException;
  public final static native boolean Markup_removeAllStateAnnots(long jarg1, Markup jarg1_) throws PDFException;
  public final static native long Markup_getStateAnnots(long jarg1, Markup jarg1_, int jarg2) throws PDFException;
  /**
   * Grouping: isGrouped tests membership, getGroupHeader and getGroupElements each return an
   * address, and ungroup reports its outcome as a boolean.
   */
  public final static native boolean Markup_isGrouped(long jarg1, Markup jarg1_) throws PDFException;
  public final static native long Markup_getGroupHeader(long jarg1, Markup jarg1_) throws PDFException;
  public final static native long Markup_getGroupElements(long jarg1, Markup jarg1_) throws PDFException;
  public final static native boolean Markup_ungroup(long jarg1, Markup jarg1_) throws PDFException;
  public final static native long Markup_cloneDict(long jarg1, Markup jarg1_) throws PDFException;
  public final static native void delete_Markup(long jarg1);
  /**
   * Circle and Square declare the same members for their own receiver type: inner rectangle, fill
   * color and the measure family. Measure ratio is a single String, while measure unit and
   * conversion factor take an int as their first value, so each one is addressed per int key.
   * Line, PolyLine and Polygon repeat the same measure methods.
   */
  public final static native long new_Circle__SWIG_0();
  public final static native long new_Circle__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Circle_SWIGUpcast(long jarg1);
  public final static native void Circle_setInnerRect(long jarg1, Circle jarg1_, long jarg2, RectF jarg2_) throws PDFException;
  public final static native long Circle_getInnerRect(long jarg1, Circle jarg1_) throws PDFException;
  public final static native void Circle_setFillColor(long jarg1, Circle jarg1_, int jarg2) throws PDFException;
  public final static native int Circle_getFillColor(long jarg1, Circle jarg1_) throws PDFException;
  public final static native void Circle_setMeasureRatio(long jarg1, Circle jarg1_, String jarg2) throws PDFException;
  public final static native String Circle_getMeasureRatio(long jarg1, Circle jarg1_) throws PDFException;
  public final static native void Circle_setMeasureUnit(long jarg1, Circle jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native String Circle_getMeasureUnit(long jarg1, Circle jarg1_, int jarg2) throws PDFException;
  public final static native void Circle_setMeasureConversionFactor(long jarg1, Circle jarg1_, int jarg2, float jarg3) throws PDFException;
  public final static native float Circle_getMeasureConversionFactor(long jarg1, Circle jarg1_, int jarg2) throws PDFException;
  /**
   * Each measure-capable type also declares getMeasureRatioW and getMeasureUnitW, with the same
   * parameters as the plain getters and also returning String.
   */
  public final static native String Circle_getMeasureRatioW(long jarg1, Circle jarg1_) throws PDFException;
  public final static native String Circle_getMeasureUnitW(long jarg1, Circle jarg1_, int jarg2) throws PDFException;
  public final static native void delete_Circle(long jarg1);
  public final static native long new_Square__SWIG_0();
  public final static native long new_Square__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Square_SWIGUpcast(long jarg1);
  public final static native void Square_setInnerRect(long jarg1, Square jarg1_, long jarg2, RectF jarg2_) throws PDFException;
  public final static native long Square_getInnerRect(long jarg1, Square jarg1_) throws PDFException;
  public final static native void Square_setFillColor(long jarg1, Square jarg1_, int jarg2) throws PDFException;
  public final static native int Square_getFillColor(long jarg1, Square jarg1_) throws PDFException;
  public final static native void Square_setMeasureRatio(long jarg1, Square jarg1_, String jarg2) throws PDFException;
  public final static native String Square_getMeasureRatio(long jarg1, Square jarg1_) throws PDFException;
  public final static native void Square_setMeasureUnit(long jarg1, Square jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native String Square_getMeasureUnit(long jarg1, Square jarg1_, int jarg2) throws PDFException;
  public final static native void Square_setMeasureConversionFactor(long jarg1, Square jarg1_, int jarg2, float jarg3) throws PDFException;
  public final static native float Square_getMeasureConversionFactor(long jarg1, Square jarg1_, int jarg2) throws PDFException;
  public final static native String Square_getMeasureRatioW(long jarg1, Square jarg1_) throws PDFException;
  public final static native String Square_getMeasureUnitW(long jarg1, Square jarg1_, int jarg2) throws PDFException;
  public final static native void delete_Square(long jarg1);
  /**
   * PolyLine vertices travel as a PointFArray: the setter takes its address plus object, and the
   * getter returns an address. Start and end line styles are ints, and the style fill color is an
   * int kept apart from the inherited border color.
   */
  public final static native long new_PolyLine__SWIG_0();
  public final static native long new_PolyLine__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long PolyLine_SWIGUpcast(long jarg1);
  public final static native void PolyLine_setVertexes(long jarg1, PolyLine jarg1_, long jarg2, PointFArray jarg2_) throws PDFException;
  public final static native long PolyLine_getVertexes(long jarg1, PolyLine jarg1_) throws PDFException;
  public final static native void PolyLine_setLineStartStyle(long jarg1, PolyLine jarg1_, int jarg2) throws PDFException;
  public final static native int PolyLine_getLineStartStyle(long jarg1, PolyLine jarg1_) throws PDFException;
  public final static native void PolyLine_setLineEndStyle(long jarg1, PolyLine jarg1_, int jarg2) throws PDFException;
  public final static native int PolyLine_getLineEndStyle(long jarg1, PolyLine jarg1_) throws PDFException;
  public final static native void PolyLine_setStyleFillColor(long jarg1, PolyLine jarg1_, int jarg2) throws PDFException;
  public final static native int PolyLine_getStyleFillColor(long jarg1, PolyLine jarg1_) throws PDFException;
  public final static native void PolyLine_setMeasureRatio(long jarg1, PolyLine jarg1_, String jarg2) throws PDFException;
  public final static native String PolyLine_getMeasureRatio(long jarg1, PolyLine jarg1_) throws PDFException;
  public final static native void PolyLine_setMeasureUnit(long jarg1, PolyLine jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native String PolyLine_getMeasureUnit(long jarg1, PolyLine jarg1_, int jarg2) throws PDFException;
  public final static native void PolyLine_setMeasureConversionFactor(long jarg1, PolyLine jarg1_, int jarg2, float jarg3) throws PDFException;
  public final static native float PolyLine_getMeasureConversionFactor(long jarg1, PolyLine jarg1_, int jarg2) throws PDFException;
  public final static native String PolyLine_getMeasureRatioW(long jarg1, PolyLine jarg1_) throws PDFException;
  public final static native String PolyLine_getMeasureUnitW(long jarg1, PolyLine jarg1_, int jarg2) throws PDFException;
  public final static native void delete_PolyLine(long jarg1);
  /**
   * Polygon stores vertices the same way as PolyLine but has a plain fill color instead of line
   * ending styles.
   */
  public final static native long new_Polygon__SWIG_0();
  public final static native long new_Polygon__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Polygon_SWIGUpcast(long jarg1);
  public final static native void Polygon_setVertexes(long jarg1, Polygon jarg1_, long jarg2, PointFArray jarg2_) throws PDFException;
  public final static native long Polygon_getVertexes(long jarg1, Polygon jarg1_) throws PDFException;
  public final static native void Polygon_setFillColor(long jarg1, Polygon jarg1_, int jarg2) throws PDFException;
  public final static native int Polygon_getFillColor(long jarg1, Polygon jarg1_) throws PDFException;
  public final static native void Polygon_setMeasureRatio(long jarg1, Polygon jarg1_, String jarg2) throws PDFException;
  public final static native String Polygon_getMeasureRatio(long jarg1, Polygon jarg1_) throws PDFException;
  public final static native void Polygon_setMeasureUnit(long jarg1, Polygon jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native String Polygon_getMeasureUnit(long jarg1, Polygon jarg1_, int jarg2) throws PDFException;
  public final static native void Polygon_setMeasureConversionFactor(long jarg1, Polygon jarg1_, int jarg2, float jarg3) throws PDFException;
  public final static native float Polygon_getMeasureConversionFactor(long jarg1, Polygon jarg1_, int jarg2) throws PDFException;
  public final static native String Polygon_getMeasureRatioW(long jarg1, Polygon jarg1_) throws PDFException;
  public final static native String Polygon_getMeasureUnitW(long jarg1, Polygon jarg1_, int jarg2) throws PDFException;
  public final static native void delete_Polygon(long jarg1);
  /**
   * Highlight, Underline, Squiggly and StrikeOut declare only construction, upcast and deletion
   * here; any other operation on them goes through an upcast address to another type's methods.
   */
  public final static native long new_Highlight__SWIG_0();
  public final static native long new_Highlight__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Highlight_SWIGUpcast(long jarg1);
  public final static native void delete_Highlight(long jarg1);
  public final static native long new_Underline__SWIG_0();
  public final static native long new_Underline__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Underline_SWIGUpcast(long jarg1);
  public final static native void delete_Underline(long jarg1);
  public final static native long new_Squiggly__SWIG_0();
  public final static native long new_Squiggly__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Squiggly_SWIGUpcast(long jarg1);
  public final static native void delete_Squiggly(long jarg1);
  public final static native long new_StrikeOut__SWIG_0();
  public final static native long new_StrikeOut__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long StrikeOut_SWIGUpcast(long jarg1);
  public final static native void delete_StrikeOut(long jarg1);
  /**
   * TextMarkup holds the quad points as a QuadPointsArray; Link and Redact use the same array type
   * for their own quad points.
   */
  public final static native long new_TextMarkup__SWIG_0();
  public final static native long new_TextMarkup__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long TextMarkup_SWIGUpcast(long jarg1);
  public final static native void TextMarkup_setQuadPoints(long jarg1, TextMarkup jarg1_, long jarg2, QuadPointsArray jarg2_) throws PDFException;
  public final static native long TextMarkup_getQuadPoints(long jarg1, TextMarkup jarg1_) throws PDFException;
  public final static native void delete_TextMarkup(long jarg1);
  /**
   * Caret adds only an inner rectangle, set from a RectF and read back as an address.
   */
  public final static native long new_Caret__SWIG_0();
  public final static native long new_Caret__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Caret_SWIGUpcast(long jarg1);
  public final static native void Caret_setInnerRect(long jarg1, Caret jarg1_, long jarg2, RectF jarg2_) throws PDFException;
  public final static native long Caret_getInnerRect(long jarg1, Caret jarg1_) throws PDFException;
  public final static native void delete_Caret(long jarg1);
  /**
   * Ink: enableUseBezier takes a boolean, and the ink list goes in as a Path and comes back as an
   * address. getEIAInkList declares no PDFException, unlike the other Ink getters.
   */
  public final static native long new_Ink__SWIG_0();
  public final static native long new_Ink__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Ink_SWIGUpcast(long jarg1);
  public final static native void Ink_enableUseBezier(long jarg1, Ink jarg1_, boolean jarg2) throws PDFException;
  public final static native void Ink_setInkList(long jarg1, Ink jarg1_, long jarg2, Path jarg2_) throws PDFException;
  public final static native long Ink_getInkList(long jarg1, Ink jarg1_) throws PDFException;
  public final static native long Ink_getEIAInkList(long jarg1, Ink jarg1_);
  public final static native void delete_Ink(long jarg1);
  /**
   * FileAttachment: setFileSpec reports whether it accepted the FileSpec as a boolean, getFileSpec
   * returns an address, and the icon name is a plain String.
   */
  public final static native long new_FileAttachment__SWIG_0();
  public final static native long new_FileAttachment__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long FileAttachment_SWIGUpcast(long jarg1);
  public final static native long FileAttachment_getFileSpec(long jarg1, FileAttachment jarg1_) throws PDFException;
  public final static native boolean FileAttachment_setFileSpec(long jarg1, FileAttachment jarg1_, long jarg2, FileSpec jarg2_) throws PDFException;
  public final static native void FileAttachment_setIconName(long jarg1, FileAttachment jarg1_, String jarg2) throws PDFException;
  public final static native String FileAttachment_getIconName(long jarg1, FileAttachment jarg1_) throws PDFException;
  public final static native void delete_FileAttachment(long jarg1);
  /**
   * Stamp has two ways to set its picture: setBitmap takes an android.graphics.Bitmap object
   * directly, with no address, while setImage takes an Image by address and object plus two ints.
   * Rotation can be set or read as an int, and rotate takes an int as well.
   */
  public final static native long new_Stamp__SWIG_0();
  public final static native long new_Stamp__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Stamp_SWIGUpcast(long jarg1);
  public final static native void Stamp_setBitmap(long jarg1, Stamp jarg1_, Bitmap jarg2) throws PDFException;
  public final static native void Stamp_setImage(long jarg1, Stamp jarg1_, long jarg2, Image jarg2_, int jarg3, int jarg4) throws PDFException;
  public final static native void Stamp_setIconName(long jarg1, Stamp jarg1_, String jarg2) throws PDFException;
  public final static native void Stamp_setRotation(long jarg1, Stamp jarg1_, int jarg2) throws PDFException;
  public final static native int Stamp_getRotation(long jarg1, Stamp jarg1_) throws PDFException;
  public final static native String Stamp_getIconName(long jarg1, Stamp jarg1_) throws PDFException;
  public final static native void Stamp_rotate(long jarg1, Stamp jarg1_, int jarg2) throws PDFException;
  public final static native void delete_Stamp(long jarg1);
  /**
   * Line endpoints are PointF values passed by address and object and read back as addresses;
   * ending styles and style fill color mirror PolyLine.
   */
  public final static native long new_Line__SWIG_0();
  public final static native long new_Line__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Line_SWIGUpcast(long jarg1);
  public final static native void Line_setStartPoint(long jarg1, Line jarg1_, long jarg2, PointF jarg2_) throws PDFException;
  public final static native long Line_getStartPoint(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setEndPoint(long jarg1, Line jarg1_, long jarg2, PointF jarg2_) throws PDFException;
  public final static native long Line_getEndPoint(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setLineStartStyle(long jarg1, Line jarg1_, int jarg2) throws PDFException;
  public final static native int Line_getLineStartStyle(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setLineEndStyle(long jarg1, Line jarg1_, int jarg2) throws PDFException;
  public final static native int Line_getLineEndStyle(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setStyleFillColor(long jarg1, Line jarg1_, int jarg2) throws PDFException;
  public final static native int Line_getStyleFillColor(long jarg1, Line jarg1_) throws PDFException;
  /**
   * enableCaption takes a boolean and hasCaption reads one back; the caption offset is a PointF,
   * and the caption position type is an int.
   */
  public final static native void Line_enableCaption(long jarg1, Line jarg1_, boolean jarg2) throws PDFException;
  public final static native boolean Line_hasCaption(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setCaptionOffset(long jarg1, Line jarg1_, long jarg2, PointF jarg2_) throws PDFException;
  public final static native long Line_getCaptionOffset(long jarg1, Line jarg1_) throws PDFException;
  /**
   * Three separate leader line floats, for length, offset and extension length, each with its own
   * setter and getter.
   */
  public final static native void Line_setLeaderLineLength(long jarg1, Line jarg1_, float jarg2) throws PDFException;
  public final static native float Line_getLeaderLineLength(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setLeaderLineOffset(long jarg1, Line jarg1_, float jarg2) throws PDFException;
  public final static native float Line_getLeaderLineOffset(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setLeaderLineExtensionLength(long jarg1, Line jarg1_, float jarg2) throws PDFException;
  public final static native float Line_getLeaderLineExtensionLength(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setCaptionPositionType(long jarg1, Line jarg1_, int jarg2) throws PDFException;
  public final static native int Line_getCaptionPositionType(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setMeasureRatio(long jarg1, Line jarg1_, String jarg2) throws PDFException;
  public final static native String Line_getMeasureRatio(long jarg1, Line jarg1_) throws PDFException;
  public final static native void Line_setMeasureUnit(long jarg1, Line jarg1_, int jarg2, String jarg3) throws PDFException;
  public final static native String Line_getMeasureUnit(long jarg1, Line jarg1_, int jarg2) throws PDFException;
  public final static native void Line_setMeasureConversionFactor(long jarg1, Line jarg1_, int jarg2, float jarg3) throws PDFException;
  public final static native float Line_getMeasureConversionFactor(long jarg1, Line jarg1_, int jarg2) throws PDFException;
  public final static native String Line_getMeasureRatioW(long jarg1, Line jarg1_) throws PDFException;
  public final static native String Line_getMeasureUnitW(long jarg1, Line jarg1_, int jarg2) throws PDFException;
  public final static native void delete_Line(long jarg1);
  /**
   * Popup: the open status is a boolean pair, and getParent returns an address.
   */
  public final static native long new_Popup__SWIG_0();
  public final static native long new_Popup__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Popup_SWIGUpcast(long jarg1);
  public final static native void Popup_setOpenStatus(long jarg1, Popup jarg1_, boolean jarg2) throws PDFException;
  public final static native boolean Popup_getOpenStatus(long jarg1, Popup jarg1_) throws PDFException;
  public final static native long Popup_getParent(long jarg1, Popup jarg1_) throws PDFException;
  public final static native void delete_Popup(long jarg1);
  /**
   * FreeText gathers text layout and callout settings. rotate and setRotation both take an int,
   * allowTextOverflow takes a boolean, and alignment is an int in both directions.
   */
  public final static native long new_FreeText__SWIG_0();
  public final static native long new_FreeText__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long FreeText_SWIGUpcast(long jarg1);
  public final static native void FreeText_rotate(long jarg1, FreeText jarg1_, int jarg2) throws PDFException;
  public final static native void FreeText_allowTextOverflow(long jarg1, FreeText jarg1_, boolean jarg2) throws PDFException;
  public final static native void FreeText_setAlignment(long jarg1, FreeText jarg1_, int jarg2) throws PDFException;
  public final static native int FreeText_getAlignment(long jarg1, FreeText jarg1_) throws PDFException;
  /**
   * setDefaultAppearance returns a boolean, while most setters here return void, so a caller can
   * learn whether the native side took the value; Redact's setDefaultAppearance has the same
   * shape.
   */
  public final static native boolean FreeText_setDefaultAppearance(long jarg1, FreeText jarg1_, long jarg2, DefaultAppearance jarg2_) throws PDFException;
  public final static native long FreeText_getDefaultAppearance(long jarg1, FreeText jarg1_) throws PDFException;
  public final static native void FreeText_setTextMatrix(long jarg1, FreeText jarg1_, long jarg2, Matrix2D jarg2_) throws PDFException;
  public final static native long FreeText_getTextMatrix(long jarg1, FreeText jarg1_) throws PDFException;
  public final static native void FreeText_setRotation(long jarg1, FreeText jarg1_, int jarg2) throws PDFException;
  public final static native int FreeText_getRotation(long jarg1, FreeText jarg1_) throws PDFException;
  /**
   * Callout line points travel as a PointFArray, and the callout line ending style is an int; fill
   * color and inner rectangle follow the same pattern as Circle.
   */
  public final static native void FreeText_setCalloutLinePoints(long jarg1, FreeText jarg1_, long jarg2, PointFArray jarg2_) throws PDFException;
  public final static native long FreeText_getCalloutLinePoints(long jarg1, FreeText jarg1_) throws PDFException;
  public final static native void FreeText_setCalloutLineEndingStyle(long jarg1, FreeText jarg1_, int jarg2) throws PDFException;
  public final static native int FreeText_getCalloutLineEndingStyle(long jarg1, FreeText jarg1_) throws PDFException;
  public final static native void FreeText_setFillColor(long jarg1, FreeText jarg1_, int jarg2) throws PDFException;
  public final static native int FreeText_getFillColor(long jarg1, FreeText jarg1_) throws PDFException;
  public final static native void FreeText_setInnerRect(long jarg1, FreeText jarg1_, long jarg2, RectF jarg2_) throws PDFException;
  public final static native long FreeText_getInnerRect(long jarg1, FreeText jarg1_) throws PDFException;
  public final static native void delete_FreeText(long jarg1);
  /**
   * Link: getAction returns an address, setAction takes an Action, and removeAction reports as a
   * boolean. executeJavaScriptAction takes a JavaScriptAction, returns a boolean and declares no
   * PDFException.
   */
  public final static native long new_Link__SWIG_0();
  public final static native long new_Link__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Link_SWIGUpcast(long jarg1);
  public final static native long Link_getAction(long jarg1, Link jarg1_) throws PDFException;
  public final static native void Link_setAction(long jarg1, Link jarg1_, long jarg2, Action jarg2_) throws PDFException;
  public final static native boolean Link_removeAction(long jarg1, Link jarg1_) throws PDFException;
  public final static native void Link_setQuadPoints(long jarg1, Link jarg1_, long jarg2, QuadPointsArray jarg2_) throws PDFException;
  public final static native long Link_getQuadPoints(long jarg1, Link jarg1_) throws PDFException;
  public final static native void Link_setHighlightingMode(long jarg1, Link jarg1_, int jarg2) throws PDFException;
  public final static native int Link_getHighlightingMode(long jarg1, Link jarg1_) throws PDFException;
  public final static native boolean Link_executeJavaScriptAction(long jarg1, Link jarg1_, long jarg2, JavaScriptAction jarg2_);
  public final static native void delete_Link(long jarg1);
  /**
   * AnnotArray is a native container: its size and indices are long in Java, so int indices widen
   * automatically, but a size narrowed back to int must fit. getAt returns an element's address,
   * insertAt takes the index first and then the element, and none of these declare PDFException.
   * MarkupArray, QuadPointsArray, PSInkPointDataArray and NoteArray follow the same shape.
   */
  public final static native long AnnotArray_getSize(long jarg1, AnnotArray jarg1_);
  public final static native long AnnotArray_getAt(long jarg1, AnnotArray jarg1_, long jarg2);
  public final static native void AnnotArray_insertAt(long jarg1, AnnotArray jarg1_, long jarg2, long jarg3, Annot jarg3_);
  public final static native void AnnotArray_add(long jarg1, AnnotArray jarg1_, long jarg2, Annot jarg2_);
  public final static native void AnnotArray_removeAt(long jarg1, AnnotArray jarg1_, long jarg2);
  public final static native void AnnotArray_removeAll(long jarg1, AnnotArray jarg1_);
  /**
   * Array constructors: _0 creates an empty array and _1 takes another array's address and object.
   */
  public final static native long new_AnnotArray__SWIG_0();
  public final static native long new_AnnotArray__SWIG_1(long jarg1, AnnotArray jarg1_);
  public final static native void delete_AnnotArray(long jarg1);
  public final static native long MarkupArray_getSize(long jarg1, MarkupArray jarg1_);
  public final static native long MarkupArray_getAt(long jarg1, MarkupArray jarg1_, long jarg2);
  public final static native void MarkupArray_insertAt(long jarg1, MarkupArray jarg1_, long jarg2, long jarg3, Markup jarg3_);
  public final static native void MarkupArray_add(long jarg1, MarkupArray jarg1_, long jarg2, Markup jarg2_);
  public final static native void MarkupArray_removeAt(long jarg1, MarkupArray jarg1_, long jarg2);
  public final static native void MarkupArray_removeAll(long jarg1, MarkupArray jarg1_);
  public final static native long new_MarkupArray__SWIG_0();
  public final static native long new_MarkupArray__SWIG_1(long jarg1, MarkupArray jarg1_);
  public final static native void delete_MarkupArray(long jarg1);
  /**
   * Redact has two separate int colors, the apply fill color and the plain fill color.
   * enableAutoFontSize takes no value at all; overlay text, its int alignment and its repeat flag
   * each have their own setter and getter.
   */
  public final static native long new_Redact__SWIG_0();
  public final static native long new_Redact__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Redact_SWIGUpcast(long jarg1);
  public final static native void Redact_setApplyFillColor(long jarg1, Redact jarg1_, int jarg2) throws PDFException;
  public final static native int Redact_getApplyFillColor(long jarg1, Redact jarg1_) throws PDFException;
  public final static native void Redact_enableAutoFontSize(long jarg1, Redact jarg1_) throws PDFException;
  public final static native boolean Redact_setDefaultAppearance(long jarg1, Redact jarg1_, long jarg2, DefaultAppearance jarg2_) throws PDFException;
  public final static native long Redact_getDefaultAppearance(long jarg1, Redact jarg1_) throws PDFException;
  public final static native void Redact_setOverlayText(long jarg1, Redact jarg1_, String jarg2) throws PDFException;
  public final static native String Redact_getOverlayText(long jarg1, Redact jarg1_) throws PDFException;
  public final static native void Redact_setOverlayTextAlignment(long jarg1, Redact jarg1_, int jarg2) throws PDFException;
  public final static native int Redact_getOverlayTextAlignment(long jarg1, Redact jarg1_) throws PDFException;
  public final static native void Redact_setFillColor(long jarg1, Redact jarg1_, int jarg2) throws PDFException;
  public final static native int Redact_getFillColor(long jarg1, Redact jarg1_) throws PDFException;
  public final static native void Redact_enableRepeatOverlayText(long jarg1, Redact jarg1_, boolean jarg2) throws PDFException;
  public final static native boolean Redact_isOverlayTextRepeated(long jarg1, Redact jarg1_) throws PDFException;
  public final static native void Redact_setQuadPoints(long jarg1, Redact jarg1_, long jarg2, QuadPointsArray jarg2_) throws PDFException;
  public final static native long Redact_getQuadPoints(long jarg1, Redact jarg1_) throws PDFException;
  /**
   * apply reports its outcome as a boolean, and it can also throw PDFException.
   */
  public final static native boolean Redact_apply(long jarg1, Redact jarg1_) throws PDFException;
  public final static native void delete_Redact(long jarg1);
  /**
   * Widget: getField and getControl each return an address. removeAction here returns void,
   * whereas Link_removeAction returns a boolean.
   */
  public final static native long new_Widget__SWIG_0();
  public final static native long new_Widget__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Widget_SWIGUpcast(long jarg1);
  public final static native long Widget_getField(long jarg1, Widget jarg1_) throws PDFException;
  public final static native long Widget_getControl(long jarg1, Widget jarg1_) throws PDFException;
  public final static native void Widget_setAction(long jarg1, Widget jarg1_, long jarg2, Action jarg2_) throws PDFException;
  public final static native long Widget_getAction(long jarg1, Widget jarg1_) throws PDFException;
  public final static native void Widget_removeAction(long jarg1, Widget jarg1_) throws PDFException;
  public final static native void Widget_setHighlightingMode(long jarg1, Widget jarg1_, int jarg2) throws PDFException;
  public final static native int Widget_getHighlightingMode(long jarg1, Widget jarg1_) throws PDFException;
  /**
   * MK entries are selected by an int: hasMKEntry tests one and removeMKEntry drops it. The
   * setters and getters below each handle one entry, with int colors, rotation and icon-caption
   * relation.
   */
  public final static native boolean Widget_hasMKEntry(long jarg1, Widget jarg1_, int jarg2) throws PDFException;
  public final static native void Widget_removeMKEntry(long jarg1, Widget jarg1_, int jarg2) throws PDFException;
  public final static native void Widget_setMKBorderColor(long jarg1, Widget jarg1_, int jarg2) throws PDFException;
  public final static native int Widget_getMKBorderColor(long jarg1, Widget jarg1_) throws PDFException;
  public final static native void Widget_setMKRotation(long jarg1, Widget jarg1_, int jarg2) throws PDFException;
  public final static native int Widget_getMKRotation(long jarg1, Widget jarg1_) throws PDFException;
  public final static native void Widget_setMKBackgroundColor(long jarg1, Widget jarg1_, int jarg2) throws PDFException;
  public final static native int Widget_getMKBackgroundColor(long jarg1, Widget jarg1_) throws PDFException;
  public final static native void Widget_setMKIconCaptionRelation(long jarg1, Widget jarg1_, int jarg2) throws PDFException;
  public final static native int Widget_getMKIconCaptionRelation(long jarg1, Widget jarg1_) throws PDFException;
  /**
   * Icons exist for three states, normal, rollover and down. Each can be set from an Image by
   * address plus an int, or from a Bitmap object; reading gives Bitmap objects directly, and there
   * is no Image getter.
   */
  public final static native void Widget_setMKNormalIconImage(long jarg1, Widget jarg1_, long jarg2, Image jarg2_, int jarg3) throws PDFException;
  public final static native void Widget_setMKRolloverIconImage(long jarg1, Widget jarg1_, long jarg2, Image jarg2_, int jarg3) throws PDFException;
  public final static native void Widget_setMKDownIconImage(long jarg1, Widget jarg1_, long jarg2, Image jarg2_, int jarg3) throws PDFException;
  public final static native void Widget_setMKNormalIconBitmap(long jarg1, Widget jarg1_, Bitmap jarg2) throws PDFException;
  public final static native void Widget_setMKRolloverIconBitmap(long jarg1, Widget jarg1_, Bitmap jarg2) throws PDFException;
  public final static native void Widget_setMKDownIconBitmap(long jarg1, Widget jarg1_, Bitmap jarg2) throws PDFException;
  public final static native Bitmap Widget_getMKNormalIconBitmap(long jarg1, Widget jarg1_) throws PDFException;
  public final static native Bitmap Widget_getMKRolloverIconBitmap(long jarg1, Widget jarg1_) throws PDFException;
  public final static native Bitmap Widget_getMKDownIconBitmap(long jarg1, Widget jarg1_) throws PDFException;
  /**
   * Widget's icon fit is set from an IconFit by address and object and read back as an address;
   * the IconFit value type's own entries follow directly.
   */
  public final static native void Widget_setMKIconFit(long jarg1, Widget jarg1_, long jarg2, IconFit jarg2_) throws PDFException;
  public final static native long Widget_getMKIconFit(long jarg1, Widget jarg1_) throws PDFException;
  /**
   * IconFit: _0 takes nothing, _1 takes int, boolean, float, float, boolean, which line up in type
   * with the field accessors below in declared order, and _2 takes another IconFit. IconFit_set
   * takes the same five values, and no IconFit member declares PDFException.
   */
  public final static native long new_IconFit__SWIG_0();
  public final static native long new_IconFit__SWIG_1(int jarg1, boolean jarg2, float jarg3, float jarg4, boolean jarg5);
  public final static native long new_IconFit__SWIG_2(long jarg1, IconFit jarg1_);
  public final static native void IconFit_set(long jarg1, IconFit jarg1_, int jarg2, boolean jarg3, float jarg4, float jarg5, boolean jarg6);
  public final static native void IconFit_scale_way_type_set(long jarg1, IconFit jarg1_, int jarg2);
  public final static native int IconFit_scale_way_type_get(long jarg1, IconFit jarg1_);
  public final static native void IconFit_fit_bounds_set(long jarg1, IconFit jarg1_, boolean jarg2);
  public final static native boolean IconFit_fit_bounds_get(long jarg1, IconFit jarg1_);
  public final static native void IconFit_horizontal_fraction_set(long jarg1, IconFit jarg1_, float jarg2);
  public final static native float IconFit_horizontal_fraction_get(long jarg1, IconFit jarg1_);
  public final static native void IconFit_vertical_fraction_set(long jarg1, IconFit jarg1_, float jarg2);
  public final static native float IconFit_vertical_fraction_get(long jarg1, IconFit jarg1_);
  public final static native void IconFit_is_proportional_scaling_set(long jarg1, IconFit jarg1_, boolean jarg2);
  public final static native boolean IconFit_is_proportional_scaling_get(long jarg1, IconFit jarg1_);
  public final static native void delete_IconFit(long jarg1);
  /**
   * Captions exist for the same three states as the icons, each a String in both directions.
   */
  public final static native void Widget_setMKNormalCaption(long jarg1, Widget jarg1_, String jarg2) throws PDFException;
  public final static native void Widget_setMKRolloverCaption(long jarg1, Widget jarg1_, String jarg2) throws PDFException;
  public final static native void Widget_setMKDownCaption(long jarg1, Widget jarg1_, String jarg2) throws PDFException;
  public final static native String Widget_getMKNormalCaption(long jarg1, Widget jarg1_) throws PDFException;
  public final static native String Widget_getMKRolloverCaption(long jarg1, Widget jarg1_) throws PDFException;
  public final static native String Widget_getMKDownCaption(long jarg1, Widget jarg1_) throws PDFException;
  /**
   * The appearance state is a String pair, and getAppearanceOnStateName returns a separate String.
   */
  public final static native void Widget_setAppearanceState(long jarg1, Widget jarg1_, String jarg2) throws PDFException;
  public final static native String Widget_getAppearanceState(long jarg1, Widget jarg1_) throws PDFException;
  public final static native String Widget_getAppearanceOnStateName(long jarg1, Widget jarg1_) throws PDFException;
  /**
   * getLineSpacing returns an int and receives a boxed java.lang.Float, while setLineSpacing takes
   * an int and a primitive float.
   */
  public final static native int Widget_getLineSpacing(long jarg1, Widget jarg1_, Float jarg2) throws PDFException;
  public final static native void Widget_setLineSpacing(long jarg1, Widget jarg1_, int jarg2, float jarg3) throws PDFException;
  public final static native void delete_Widget(long jarg1);
  /**
   * Screen: action set, get and remove as in Widget, an int rotation, a float opacity and a String
   * title.
   */
  public final static native long new_Screen__SWIG_0();
  public final static native long new_Screen__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Screen_SWIGUpcast(long jarg1);
  public final static native void Screen_setAction(long jarg1, Screen jarg1_, long jarg2, Action jarg2_) throws PDFException;
  public final static native long Screen_getAction(long jarg1, Screen jarg1_) throws PDFException;
  public final static native void Screen_removeAction(long jarg1, Screen jarg1_) throws PDFException;
  public final static native void Screen_setRotation(long jarg1, Screen jarg1_, int jarg2) throws PDFException;
  public final static native int Screen_getRotation(long jarg1, Screen jarg1_) throws PDFException;
  /**
   * Screen's MK data is set as one whole PDFDictionary and read back as an address, whereas Widget
   * exposes its MK values through separate methods.
   */
  public final static native void Screen_setMKDict(long jarg1, Screen jarg1_, long jarg2, PDFDictionary jarg2_) throws PDFException;
  public final static native long Screen_getMKDict(long jarg1, Screen jarg1_) throws PDFException;
  public final static native void Screen_setOpacity(long jarg1, Screen jarg1_, float jarg2) throws PDFException;
  public final static native float Screen_getOpacity(long jarg1, Screen jarg1_) throws PDFException;
  public final static native void Screen_setTitle(long jarg1, Screen jarg1_, String jarg2) throws PDFException;
  public final static native String Screen_getTitle(long jarg1, Screen jarg1_) throws PDFException;
  /**
   * setImage has the same shape as Stamp_setImage, an Image by address plus two ints, and
   * getBitmap returns a Bitmap object directly.
   */
  public final static native void Screen_setImage(long jarg1, Screen jarg1_, long jarg2, Image jarg2_, int jarg3, int jarg4) throws PDFException;
  public final static native Bitmap Screen_getBitmap(long jarg1, Screen jarg1_) throws PDFException;
  public final static native void delete_Screen(long jarg1);
  /**
   * Sound declares only getters besides construction and deletion: the sound stream and file spec
   * come back as addresses, the sampling rate as a float, bits, encoding format and channel count
   * as ints, and compression format as a String.
   */
  public final static native long new_Sound__SWIG_0();
  public final static native long new_Sound__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Sound_SWIGUpcast(long jarg1);
  public final static native long Sound_getSoundStream(long jarg1, Sound jarg1_) throws PDFException;
  public final static native float Sound_getSamplingRate(long jarg1, Sound jarg1_) throws PDFException;
  public final static native int Sound_getBits(long jarg1, Sound jarg1_) throws PDFException;
  public final static native int Sound_getSampleEncodingFormat(long jarg1, Sound jarg1_) throws PDFException;
  public final static native int Sound_getChannelCount(long jarg1, Sound jarg1_) throws PDFException;
  public final static native String Sound_getCompressionFormat(long jarg1, Sound jarg1_) throws PDFException;
  public final static native long Sound_getFileSpec(long jarg1, Sound jarg1_) throws PDFException;
  public final static native void delete_Sound(long jarg1);
  /**
   * RichMedia: saveMediaFile takes a String and declares no PDFException, while getFileSpec
   * returns an address and can throw.
   */
  public final static native long new_RichMedia__SWIG_0();
  public final static native long new_RichMedia__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long RichMedia_SWIGUpcast(long jarg1);
  public final static native void RichMedia_saveMediaFile(long jarg1, RichMedia jarg1_, String jarg2);
  public final static native long RichMedia_getFileSpec(long jarg1, RichMedia jarg1_) throws PDFException;
  public final static native void delete_RichMedia(long jarg1);
  /**
   * BorderInfo: BorderInfo_set takes a float, an int, two floats and a FloatArray, which line up
   * in type with the width, style, dash phase, cloud intensity and dashes accessors below.
   * Constructor _0 takes the same five values, _1 takes none and _2 takes another BorderInfo; no
   * member declares PDFException.
   */
  public final static native void delete_BorderInfo(long jarg1);
  public final static native void BorderInfo_set(long jarg1, BorderInfo jarg1_, float jarg2, int jarg3, float jarg4, float jarg5, long jarg6, FloatArray jarg6_);
  public final static native void BorderInfo_width_set(long jarg1, BorderInfo jarg1_, float jarg2);
  public final static native float BorderInfo_width_get(long jarg1, BorderInfo jarg1_);
  public final static native void BorderInfo_style_set(long jarg1, BorderInfo jarg1_, int jarg2);
  public final static native int BorderInfo_style_get(long jarg1, BorderInfo jarg1_);
  public final static native void BorderInfo_dash_phase_set(long jarg1, BorderInfo jarg1_, float jarg2);
  public final static native float BorderInfo_dash_phase_get(long jarg1, BorderInfo jarg1_);
  public final static native void BorderInfo_cloud_intensity_set(long jarg1, BorderInfo jarg1_, float jarg2);
  public final static native float BorderInfo_cloud_intensity_get(long jarg1, BorderInfo jarg1_);
  public final static native void BorderInfo_dashes_set(long jarg1, BorderInfo jarg1_, long jarg2, FloatArray jarg2_);
  public final static native long BorderInfo_dashes_get(long jarg1, BorderInfo jarg1_);
  public final static native long new_BorderInfo__SWIG_0(float jarg1, int jarg2, float jarg3, float jarg4, long jarg5, FloatArray jarg5_);
  public final static native long new_BorderInfo__SWIG_1();
  public final static native long new_BorderInfo__SWIG_2(long jarg1, BorderInfo jarg1_);
  /**
   * QuadPoints holds four PointF corners named first through fourth. Constructor _0 and
   * QuadPoints_set both take four points, and each field getter returns an address.
   */
  public final static native long new_QuadPoints__SWIG_0(long jarg1, PointF jarg1_, long jarg2, PointF jarg2_, long jarg3, PointF jarg3_, long jarg4, PointF jarg4_);
  public final static native void QuadPoints_set(long jarg1, QuadPoints jarg1_, long jarg2, PointF jarg2_, long jarg3, PointF jarg3_, long jarg4, PointF jarg4_, long jarg5, PointF jarg5_);
  public final static native void QuadPoints_first_set(long jarg1, QuadPoints jarg1_, long jarg2, PointF jarg2_);
  public final static native long QuadPoints_first_get(long jarg1, QuadPoints jarg1_);
  public final static native void QuadPoints_second_set(long jarg1, QuadPoints jarg1_, long jarg2, PointF jarg2_);
  public final static native long QuadPoints_second_get(long jarg1, QuadPoints jarg1_);
  public final static native void QuadPoints_third_set(long jarg1, QuadPoints jarg1_, long jarg2, PointF jarg2_);
  public final static native long QuadPoints_third_get(long jarg1, QuadPoints jarg1_);
  public final static native void QuadPoints_fourth_set(long jarg1, QuadPoints jarg1_, long jarg2, PointF jarg2_);
  public final static native long QuadPoints_fourth_get(long jarg1, QuadPoints jarg1_);
  public final static native long new_QuadPoints__SWIG_1();
  public final static native long new_QuadPoints__SWIG_2(long jarg1, QuadPoints jarg1_);
  public final static native void delete_QuadPoints(long jarg1);
  /**
   * QuadPointsArray has the same container shape as AnnotArray, with removeAll and its
   * constructors declared before the size and element methods.
   */
  public final static native void QuadPointsArray_removeAll(long jarg1, QuadPointsArray jarg1_);
  public final static native long new_QuadPointsArray__SWIG_0();
  public final static native long new_QuadPointsArray__SWIG_1(long jarg1, QuadPointsArray jarg1_);
  public final static native void delete_QuadPointsArray(long jarg1);
  public final static native long QuadPointsArray_getSize(long jarg1, QuadPointsArray jarg1_);
  public final static native long QuadPointsArray_getAt(long jarg1, QuadPointsArray jarg1_, long jarg2);
  public final static native void QuadPointsArray_insertAt(long jarg1, QuadPointsArray jarg1_, long jarg2, long jarg3, QuadPoints jarg3_);
  public final static native void QuadPointsArray_add(long jarg1, QuadPointsArray jarg1_, long jarg2, QuadPoints jarg2_);
  public final static native void QuadPointsArray_removeAt(long jarg1, QuadPointsArray jarg1_, long jarg2);
  /**
   * PSInkPointData: an int path type, a PointF point and a float pressure. Its only constructor
   * takes no values, so fields are set one by one afterwards.
   */
  public final static native void delete_PSInkPointData(long jarg1);
  public final static native void PSInkPointData_path_type_set(long jarg1, PSInkPointData jarg1_, int jarg2);
  public final static native int PSInkPointData_path_type_get(long jarg1, PSInkPointData jarg1_);
  public final static native void PSInkPointData_pointf_set(long jarg1, PSInkPointData jarg1_, long jarg2, PointF jarg2_);
  public final static native long PSInkPointData_pointf_get(long jarg1, PSInkPointData jarg1_);
  public final static native void PSInkPointData_pressure_set(long jarg1, PSInkPointData jarg1_, float jarg2);
  public final static native float PSInkPointData_pressure_get(long jarg1, PSInkPointData jarg1_);
  public final static native long new_PSInkPointData();
  /**
   * PSInkPointDataArray follows the shared container shape for PSInkPointData elements.
   */
  public final static native void delete_PSInkPointDataArray(long jarg1);
  public final static native long PSInkPointDataArray_getSize(long jarg1, PSInkPointDataArray jarg1_);
  public final static native long PSInkPointDataArray_getAt(long jarg1, PSInkPointDataArray jarg1_, long jarg2);
  public final static native void PSInkPointDataArray_insertAt(long jarg1, PSInkPointDataArray jarg1_, long jarg2, long jarg3, PSInkPointData jarg3_);
  public final static native void PSInkPointDataArray_add(long jarg1, PSInkPointDataArray jarg1_, long jarg2, PSInkPointData jarg2_);
  public final static native void PSInkPointDataArray_removeAt(long jarg1, PSInkPointDataArray jarg1_, long jarg2);
  public final static native void PSInkPointDataArray_removeAll(long jarg1, PSInkPointDataArray jarg1_);
  public final static native long new_PSInkPointDataArray__SWIG_0();
  public final static native long new_PSInkPointDataArray__SWIG_1(long jarg1, PSInkPointDataArray jarg1_);
  /**
   * PSInkData: float opacity, int color, int diameter and a point data array by address. It also
   * has only a no-argument constructor.
   */
  public final static native void delete_PSInkData(long jarg1);
  public final static native void PSInkData_opacity_set(long jarg1, PSInkData jarg1_, float jarg2);
  public final static native float PSInkData_opacity_get(long jarg1, PSInkData jarg1_);
  public final static native void PSInkData_color_set(long jarg1, PSInkData jarg1_, int jarg2);
  public final static native int PSInkData_color_get(long jarg1, PSInkData jarg1_);
  public final static native void PSInkData_diameter_set(long jarg1, PSInkData jarg1_, int jarg2);
  public final static native int PSInkData_diameter_get(long jarg1, PSInkData jarg1_);
  public final static native void PSInkData_psink_point_data_array_set(long jarg1, PSInkData jarg1_, long jarg2, PSInkPointDataArray jarg2_);
  public final static native long PSInkData_psink_point_data_array_get(long jarg1, PSInkData jarg1_);
  public final static native long new_PSInkData();
  /**
   * PSInk stores a whole PSInkData, set by address and object and read back as an address.
   */
  public final static native long new_PSInk__SWIG_0();
  public final static native long new_PSInk__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long PSInk_SWIGUpcast(long jarg1);
  public final static native void PSInk_setPSInkData(long jarg1, PSInk jarg1_, long jarg2, PSInkData jarg2_) throws PDFException;
  public final static native long PSInk_getPSInkData(long jarg1, PSInk jarg1_) throws PDFException;
  public final static native void delete_PSInk(long jarg1);
  /**
   * Note: icon name and open status, an int state and an int state model, isStateAnnot as a
   * boolean, and getReplyTo returning an address.
   */
  public final static native long new_Note__SWIG_0();
  public final static native long new_Note__SWIG_1(long jarg1, Annot jarg1_);
  public final static native long Note_SWIGUpcast(long jarg1);
  public final static native void Note_setIconName(long jarg1, Note jarg1_, String jarg2) throws PDFException;
  public final static native String Note_getIconName(long jarg1, Note jarg1_) throws PDFException;
  public final static native void Note_setOpenStatus(long jarg1, Note jarg1_, boolean jarg2) throws PDFException;
  public final static native boolean Note_getOpenStatus(long jarg1, Note jarg1_) throws PDFException;
  public final static native void Note_setState(long jarg1, Note jarg1_, int jarg2) throws PDFException;
  public final static native int Note_getState(long jarg1, Note jarg1_) throws PDFException;
  public final static native boolean Note_isStateAnnot(long jarg1, Note jarg1_) throws PDFException;
  public final static native int Note_getStateModel(long jarg1, Note jarg1_) throws PDFException;
  public final static native long Note_getReplyTo(long jarg1, Note jarg1_) throws PDFException;
  public final static native void delete_Note(long jarg1);
  /**
   * NoteArray follows the same container shape as AnnotArray, for Note elements.
   */
  public final static native long new_NoteArray__SWIG_0();
  public final static native long new_NoteArray__SWIG_1(long jarg1, NoteArray jarg1_);
  public final static native void delete_NoteArray(long jarg1);
  public final static native long NoteArray_getSize(long jarg1, NoteArray jarg1_);
  public final static native long NoteArray_getAt(long jarg1, NoteArray jarg1_, long jarg2);
  public final static native void NoteArray_insertAt(long jarg1, NoteArray jarg1_, long jarg2, long jarg3, Note jarg3_);
  public final static native void NoteArray_add(long jarg1, NoteArray jarg1_, long jarg2, Note jarg2_);
  public final static native void NoteArray_removeAt(long jarg1, NoteArray jarg1_, long jarg2);
  public final static native void NoteArray_removeAll(long jarg1, NoteArray jarg1_);
  /**
   * RichTextStyle constructor _0 takes a Font, then float, int, int, four booleans, int, float,
   * float, which line up in type with the field accessors below in order: font, text size, text
   * color, text alignment, bold, italic, strikethrough, underline, mark style, char space and word
   * space. RichTextStyle_set takes the same values.
   */
  public final static native long new_RichTextStyle__SWIG_0(long jarg1, Font jarg1_, float jarg2, int jarg3, int jarg4, boolean jarg5, boolean jarg6, boolean jarg7, boolean jarg8, int jarg9, float jarg10, float jarg11);
  public final static native void RichTextStyle_set(long jarg1, RichTextStyle jarg1_, long jarg2, Font jarg2_, float jarg3, int jarg4, int jarg5, boolean jarg6, boolean jarg7, boolean jarg8, boolean jarg9, int jarg10, float jarg11, float jarg12);
  public final static native void RichTextStyle_font_set(long jarg1, RichTextStyle jarg1_, long jarg2, Font jarg2_);
  public final static native long RichTextStyle_font_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_text_size_set(long jarg1, RichTextStyle jarg1_, float jarg2);
  public final static native float RichTextStyle_text_size_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_text_color_set(long jarg1, RichTextStyle jarg1_, int jarg2);
  public final static native int RichTextStyle_text_color_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_text_alignment_set(long jarg1, RichTextStyle jarg1_, int jarg2);
  public final static native int RichTextStyle_text_alignment_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_is_bold_set(long jarg1, RichTextStyle jarg1_, boolean jarg2);
  public final static native boolean RichTextStyle_is_bold_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_is_italic_set(long jarg1, RichTextStyle jarg1_, boolean jarg2);
  public final static native boolean RichTextStyle_is_italic_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_is_strikethrough_set(long jarg1, RichTextStyle jarg1_, boolean jarg2);
  public final static native boolean RichTextStyle_is_strikethrough_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_is_underline_set(long jarg1, RichTextStyle jarg1_, boolean jarg2);
  public final static native boolean RichTextStyle_is_underline_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_mark_style_set(long jarg1, RichTextStyle jarg1_, int jarg2);
  public final static native int RichTextStyle_mark_style_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_char_space_set(long jarg1, RichTextStyle jarg1_, float jarg2);
  public final static native float RichTextStyle_char_space_get(long jarg1, RichTextStyle jarg1_);
  public final static native void RichTextStyle_word_space_set(long jarg1, RichTextStyle jarg1_, float jarg2);
  public final static native float RichTextStyle_word_space_get(long jarg1, RichTextStyle jarg1_);
  public final static native long new_RichTextStyle__SWIG_1();
  public final static native long new_RichTextStyle__SWIG_2(long jarg1, RichTextStyle jarg1_);
  public final static native void delete_RichTextStyle(long jarg1);
  /**
   * DefaultAppearance_set takes an int, a Font, a float and an int, which line up in type with the
   * flags, font, text size and text color accessors; constructor _0 takes the same four values.
   */
  public final static native void DefaultAppearance_set(long jarg1, DefaultAppearance jarg1_, int jarg2, long jarg3, Font jarg3_, float jarg4, int jarg5);
  public final static native void DefaultAppearance_flags_set(long jarg1, DefaultAppearance jarg1_, int jarg2);
  public final static native int DefaultAppearance_flags_get(long jarg1, DefaultAppearance jarg1_);
  public final static native void DefaultAppearance_font_set(long jarg1, DefaultAppearance jarg1_, long jarg2, Font jarg2_);
  public final static native long DefaultAppearance_font_get(long jarg1, DefaultAppearance jarg1_);
  public final static native void DefaultAppearance_text_size_set(long jarg1, DefaultAppearance jarg1_, float jarg2);
  public final static native float DefaultAppearance_text_size_get(long jarg1, DefaultAppearance jarg1_);
  public final static native void DefaultAppearance_text_color_set(long jarg1, DefaultAppearance jarg1_, int jarg2);
  public final static native int DefaultAppearance_text_color_get(long jarg1, DefaultAppearance jarg1_);
  public final static native long new_DefaultAppearance__SWIG_0(int jarg1, long jarg2, Font jarg2_, float jarg3, int jarg4);
  public final static native long new_DefaultAppearance__SWIG_1();
  public final static native long new_DefaultAppearance__SWIG_2(long jarg1, DefaultAppearance jarg1_);
  public final static native void delete_DefaultAppearance(long jarg1);
  /**
   * IconProviderCallback uses director calls: a Java subclass supplies methods that native code
   * calls back through the SwigDirector methods at the end of this class. change_ownership and
   * director_connect take the Java object first and then the address, unlike the other entries
   * here.
   */
  public final static native long new_IconProviderCallback();
  public final static native void IconProviderCallback_change_ownership(IconProviderCallback jarg1_, long jarg2, boolean jarg3);
  public final static native void IconProviderCallback_director_connect(IconProviderCallback jarg1_, long jarg2, boolean jarg3, boolean jarg4);
  /**
   * Each callback method has two entries: a plain one and one ending in
   * SwigExplicitIconProviderCallback. Under SWIG's director naming, the explicit entry calls the
   * native class's own implementation, so a Java override can reach the base behavior without
   * being dispatched back to itself.
   */
  public final static native boolean IconProviderCallback_canChangeColor(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  public final static native boolean IconProviderCallback_canChangeColorSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  public final static native long IconProviderCallback_getIcon(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native long IconProviderCallback_getIconSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3, int jarg4);
  public final static native boolean IconProviderCallback_getShadingColor(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, long jarg6, ShadingColor jarg6_);
  public final static native boolean IconProviderCallback_getShadingColorSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3, int jarg4, int jarg5, long jarg6, ShadingColor jarg6_);
  public final static native float IconProviderCallback_getDisplayWidth(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  public final static native float IconProviderCallback_getDisplayWidthSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  public final static native float IconProviderCallback_getDisplayHeight(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  public final static native float IconProviderCallback_getDisplayHeightSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  public final static native String IconProviderCallback_getProviderID(long jarg1, IconProviderCallback jarg1_);
  public final static native String IconProviderCallback_getProviderIDSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_);
  public final static native String IconProviderCallback_getProviderVersion(long jarg1, IconProviderCallback jarg1_);
  public final static native String IconProviderCallback_getProviderVersionSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_);
  public final static native boolean IconProviderCallback_hasIcon(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  public final static native boolean IconProviderCallback_hasIconSwigExplicitIconProviderCallback(long jarg1, IconProviderCallback jarg1_, int jarg2, String jarg3);
  /**
   * release has a single entry with no explicit variant, and returns nothing.
   */
  public final static native void IconProviderCallback_release(long jarg1, IconProviderCallback jarg1_);
  /**
   * ShadingColor holds two int colors: constructor _0 and ShadingColor_set each take both, _1
   * takes none, and _2 takes another ShadingColor.
   */
  public final static native void delete_ShadingColor(long jarg1);
  public final static native long new_ShadingColor__SWIG_0(int jarg1, int jarg2);
  public final static native long new_ShadingColor__SWIG_1();
  public final static native long new_ShadingColor__SWIG_2(long jarg1, ShadingColor jarg1_);
  public final static native void ShadingColor_set(long jarg1, ShadingColor jarg1_, int jarg2, int jarg3);
  public final static native void ShadingColor_first_color_set(long jarg1, ShadingColor jarg1_, int jarg2);
  public final static native int ShadingColor_first_color_get(long jarg1, ShadingColor jarg1_);
  public final static native void ShadingColor_second_color_set(long jarg1, ShadingColor jarg1_, int jarg2);
  public final static native int ShadingColor_second_color_get(long jarg1, ShadingColor jarg1_);

  // Called from native code to dispatch to the Java IconProviderCallback implementation.
  public static boolean SwigDirector_IconProviderCallback_canChangeColor(IconProviderCallback callback, int annotType, String iconName) {
    // The Java callback's boolean is returned unchanged to the native caller.
    return callback.canChangeColor(annotType, iconName);
  }
  /**
   * Height and width are passed through as floats from the Java callback, keyed by the annotation
   * type int and icon name String.
   */
  public static float SwigDirector_IconProviderCallback_getDisplayHeight(IconProviderCallback callback, int annotType, String iconName) {
    return callback.getDisplayHeight(annotType, iconName);
  }
  public static float SwigDirector_IconProviderCallback_getDisplayWidth(IconProviderCallback callback, int annotType, String iconName) {
    return callback.getDisplayWidth(annotType, iconName);
  }
  /**
   * Native code receives an address, not a Java object, so the icon the callback returns is turned
   * into its native address before it leaves Java.
   */
  public static long SwigDirector_IconProviderCallback_getIcon(IconProviderCallback callback, int annotType, String iconName, int color) {
    // Uses PDFPage.getCPtr because getIcon's result is handed to that method; the long it returns
    // is what the native caller receives.
    return PDFPage.getCPtr(callback.getIcon(annotType, iconName, color));
  }
  /**
   * Provider ID and version are passed back as the callback's Strings without change.
   */
  public static String SwigDirector_IconProviderCallback_getProviderID(IconProviderCallback callback) {
    return callback.getProviderID();
  }
  public static String SwigDirector_IconProviderCallback_getProviderVersion(IconProviderCallback callback) {
    return callback.getProviderVersion();
  }
  /**
   * The shading color arrives as a raw address and is wrapped in a ShadingColor proxy before the
   * Java callback sees it, with false passed as the proxy's second constructor argument.
   */
  public static boolean SwigDirector_IconProviderCallback_getShadingColor(IconProviderCallback callback, int annotType, String iconName, int referenceColor, int shadingIndex, long shadingColorPtr) {
    // The callback receives the proxy around the native pointer, so values it sets on it act on
    // the native ShadingColor that address names; its boolean result goes back to the native
    // caller.
    return callback.getShadingColor(annotType, iconName, referenceColor, shadingIndex, new ShadingColor(shadingColorPtr, false));
  }
  /**
   * hasIcon is forwarded with the same annotation type and icon name as the other lookups, and its
   * boolean goes back unchanged.
   */
  public static boolean SwigDirector_IconProviderCallback_hasIcon(IconProviderCallback callback, int annotType, String iconName) {
    return callback.hasIcon(annotType, iconName);
  }
  /**
   * release has no result; it just calls the Java callback's release.
   */
  public static void SwigDirector_IconProviderCallback_release(IconProviderCallback callback) {
    callback.release();
  }

  /**
   * Private, so only this class can call it; the static block below makes the one call.
   */
  private static final native void swig_module_init();
  static {
    // Java runs a static initializer before the first call to any static method of the class, so
    // this runs once, ahead of every native or SwigDirector call made through this class.
    swig_module_init();
  }
}
