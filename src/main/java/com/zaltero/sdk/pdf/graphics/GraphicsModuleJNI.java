/*
 * Declares the native entry points through which Java wrappers reach native code for page graphics
 * objects (text, path, image, form, shading), text and color state, marked content, and arrays of
 * text and graphics objects. Every method is static and native, with no Java body, so all behavior
 * is on the native side. Native objects cross as long handles. A call on an object takes its
 * handle first and then the Java wrapper it belongs to, and returns further objects as handles.
 * Creation calls hand out handles; the delete_* and release calls take them back.
 */
package com.zaltero.sdk.pdf.graphics;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Color;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.GraphState;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.common.fxcrt.BasicArray;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.GraphicsObjects;
import com.zaltero.sdk.pdf.LayerTree;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFStream;

/**
 * The class keeps no state and only groups the native declarations. A library defining them must
 * be loaded before any method here is called, or the JVM throws UnsatisfiedLinkError on first use.
 */
public class GraphicsModuleJNI {
  /**
   * Each long/wrapper pair, such as jarg1 and jarg1_, names one native object twice. The long is
   * the handle the native code works on. The wrapper is held as a JNI local reference until the
   * call returns, which keeps that Java object reachable for the whole call.
   */
  public final static native long GraphicsObject_clone__SWIG_0(long jarg1, GraphicsObject jarg1_);
  /**
   * This variant takes two more GraphicsObjects pairs besides the object's own. The __SWIG_0 and
   * __SWIG_1 suffixes in this file only separate same-named calls that have different parameter
   * lists.
   */
  public final static native long GraphicsObject_clone__SWIG_1(long jarg1, GraphicsObject jarg1_, long jarg2, GraphicsObjects jarg2_, long jarg3, GraphicsObjects jarg3_);
  /**
   * Compares two objects by passing both handle/wrapper pairs; the result comes back as a plain
   * boolean.
   */
  public final static native boolean GraphicsObject_equal(long jarg1, GraphicsObject jarg1_, long jarg2, GraphicsObject jarg2_);
  /**
   * Five accessors, from getImageObject to getShadingObject, each return a handle typed as one
   * concrete kind of object. getType returns an int code for the object's kind.
   */
  public final static native long GraphicsObject_getImageObject(long jarg1, GraphicsObject jarg1_);
  public final static native long GraphicsObject_getPathObject(long jarg1, GraphicsObject jarg1_);
  public final static native long GraphicsObject_getTextObject(long jarg1, GraphicsObject jarg1_);
  public final static native long GraphicsObject_getFormXObject(long jarg1, GraphicsObject jarg1_);
  public final static native long GraphicsObject_getShadingObject(long jarg1, GraphicsObject jarg1_);
  public final static native int GraphicsObject_getType(long jarg1, GraphicsObject jarg1_);
  /**
   * Clip paths are addressed by an int index, whose range comes from getClipPathCount. Within this
   * group, the count getters and getClipRect declare no PDFException. The index-taking and add
   * calls declare it.
   */
  public final static native long GraphicsObject_getClipPath(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  public final static native int GraphicsObject_getClipPathCount(long jarg1, GraphicsObject jarg1_);
  public final static native int GraphicsObject_getClipPathFillMode(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  public final static native long GraphicsObject_getClipRect(long jarg1, GraphicsObject jarg1_);
  public final static native boolean GraphicsObject_addClipPath(long jarg1, GraphicsObject jarg1_, long jarg2, Path jarg2_, int jarg3) throws PDFException;
  public final static native boolean GraphicsObject_removeClipPath(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  public final static native long GraphicsObject_getClipTextObject(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  public final static native int GraphicsObject_getClipTextObjectCount(long jarg1, GraphicsObject jarg1_);
  public final static native boolean GraphicsObject_addClipTextObject(long jarg1, GraphicsObject jarg1_, long jarg2, TextObject jarg2_) throws PDFException;
  public final static native boolean GraphicsObject_removeClipTextObject(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  /**
   * setClipRect returns nothing and declares no exception. addClipPath and addClipTextObject, by
   * contrast, return a boolean and may throw.
   */
  public final static native void GraphicsObject_setClipRect(long jarg1, GraphicsObject jarg1_, long jarg2, RectF jarg2_);
  /**
   * Graph state and color state are read as handles and written from handle/wrapper pairs; the
   * setters may throw PDFException.
   */
  public final static native long GraphicsObject_getGraphState(long jarg1, GraphicsObject jarg1_);
  public final static native void GraphicsObject_setGraphState(long jarg1, GraphicsObject jarg1_, long jarg2, GraphState jarg2_) throws PDFException;
  public final static native long GraphicsObject_getColorState(long jarg1, GraphicsObject jarg1_);
  public final static native void GraphicsObject_setColorState(long jarg1, GraphicsObject jarg1_, long jarg2, ColorState jarg2_) throws PDFException;
  /**
   * On GraphicsObject, fill and stroke colors travel as one plain int each. ColorState below
   * carries them as Color handles instead. Opacities are floats, and both their getters and
   * setters declare PDFException.
   */
  public final static native int GraphicsObject_getFillColor(long jarg1, GraphicsObject jarg1_);
  public final static native void GraphicsObject_setFillColor(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  public final static native int GraphicsObject_getStrokeColor(long jarg1, GraphicsObject jarg1_);
  public final static native void GraphicsObject_setStrokeColor(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  public final static native float GraphicsObject_getFillOpacity(long jarg1, GraphicsObject jarg1_) throws PDFException;
  public final static native void GraphicsObject_setFillOpacity(long jarg1, GraphicsObject jarg1_, float jarg2) throws PDFException;
  public final static native float GraphicsObject_getStrokeOpacity(long jarg1, GraphicsObject jarg1_) throws PDFException;
  public final static native void GraphicsObject_setStrokeOpacity(long jarg1, GraphicsObject jarg1_, float jarg2) throws PDFException;
  /**
   * Takes a LayerTree handle as well as the object's own, so the result depends on which layer
   * tree is passed in.
   */
  public final static native long GraphicsObject_getLayers(long jarg1, GraphicsObject jarg1_, long jarg2, LayerTree jarg2_) throws PDFException;
  public final static native boolean GraphicsObject_hasTransparency(long jarg1, GraphicsObject jarg1_);
  /**
   * getRect returns a RectF handle and declares no exception. getMatrix, just after it, does
   * declare one.
   */
  public final static native long GraphicsObject_getRect(long jarg1, GraphicsObject jarg1_);
  public final static native long GraphicsObject_getMatrix(long jarg1, GraphicsObject jarg1_) throws PDFException;
  public final static native void GraphicsObject_setMatrix(long jarg1, GraphicsObject jarg1_, long jarg2, Matrix2D jarg2_) throws PDFException;
  /**
   * transform takes a Matrix2D pair and a boolean flag and returns a boolean. rotate takes a
   * single int and returns nothing. Neither declares PDFException.
   */
  public final static native boolean GraphicsObject_transform(long jarg1, GraphicsObject jarg1_, long jarg2, Matrix2D jarg2_, boolean jarg3);
  public final static native void GraphicsObject_rotate(long jarg1, GraphicsObject jarg1_, int jarg2);
  public final static native boolean GraphicsObject_clearClips(long jarg1, GraphicsObject jarg1_);
  /**
   * This is the only source of MarkedContent handles in this file.
   */
  public final static native long GraphicsObject_getMarkedContent(long jarg1, GraphicsObject jarg1_);
  /**
   * The blend mode travels as an int in both directions, and both directions may throw.
   */
  public final static native int GraphicsObject_getBlendMode(long jarg1, GraphicsObject jarg1_) throws PDFException;
  public final static native void GraphicsObject_setBlendMode(long jarg1, GraphicsObject jarg1_, int jarg2) throws PDFException;
  /**
   * release takes the wrapper along with the handle. The delete_* calls further down take only the
   * handle.
   */
  public final static native void GraphicsObject_release(long jarg1, GraphicsObject jarg1_);
  /**
   * Takes no arguments and returns the handle of a new text object. It declares PDFException, so
   * creation can fail with that exception.
   */
  public final static native long TextObject_create() throws PDFException;
  /**
   * Each SWIGUpcast call takes a bare handle, with no wrapper, and returns a handle. TextObject,
   * TextObjectArray, PathObject, FormXObject, ShadingObject, GraphicsObjectArray, ImageObject and
   * ColorState each have one.
   */
  public final static native long TextObject_SWIGUpcast(long jarg1);
  /**
   * Text crosses as a Java String in both directions. The per-character calls below take an index
   * bounded by getCharCount, and all of them declare PDFException.
   */
  public final static native String TextObject_getText(long jarg1, TextObject jarg1_) throws PDFException;
  public final static native void TextObject_setText(long jarg1, TextObject jarg1_, String jarg2) throws PDFException;
  public final static native int TextObject_getCharCount(long jarg1, TextObject jarg1_) throws PDFException;
  public final static native float TextObject_getCharWidthByIndex(long jarg1, TextObject jarg1_, int jarg2) throws PDFException;
  public final static native float TextObject_getCharHeightByIndex(long jarg1, TextObject jarg1_, int jarg2) throws PDFException;
  public final static native long TextObject_getCharPos(long jarg1, TextObject jarg1_, int jarg2) throws PDFException;
  /**
   * Text state is read and written against a PDFPage handle. setTextState also takes a boolean and
   * an int, which are passed along as given.
   */
  public final static native long TextObject_getTextState(long jarg1, TextObject jarg1_, long jarg2, PDFPage jarg2_) throws PDFException;
  public final static native void TextObject_setTextState(long jarg1, TextObject jarg1_, long jarg2, PDFPage jarg2_, long jarg3, TextState jarg3_, boolean jarg4, int jarg5) throws PDFException;
  /**
   * The first constructor takes every value at once, in the same order as TextState_set: an int, a
   * Font, three floats, an int, a PointF and a float array. The second constructor takes nothing.
   * The third takes another TextState.
   */
  public final static native long new_TextState__SWIG_0(int jarg1, long jarg2, Font jarg2_, float jarg3, float jarg4, float jarg5, int jarg6, long jarg7, PointF jarg7_, float[] jarg8);
  public final static native long new_TextState__SWIG_1();
  public final static native long new_TextState__SWIG_2(long jarg1, TextState jarg1_);
  public final static native void TextState_set(long jarg1, TextState jarg1_, int jarg2, long jarg3, Font jarg3_, float jarg4, float jarg5, float jarg6, int jarg7, long jarg8, PointF jarg8_, float[] jarg9);
  /**
   * Each _get/_set pair reads or writes one named field of a TextState through its handle. A
   * single value can therefore change without rebuilding the whole state through TextState_set.
   */
  public final static native int TextState_version_get(long jarg1, TextState jarg1_);
  public final static native void TextState_version_set(long jarg1, TextState jarg1_, int jarg2);
  public final static native long TextState_origin_position_get(long jarg1, TextState jarg1_);
  public final static native void TextState_origin_position_set(long jarg1, TextState jarg1_, long jarg2, PointF jarg2_);
  /**
   * The matrix crosses as a float array. The array returned is an ordinary Java array, so editing
   * it changes nothing on the native side until it is passed back through textmatrix_set.
   */
  public final static native float[] TextState_textmatrix_get(long jarg1, TextState jarg1_);
  public final static native void TextState_textmatrix_set(long jarg1, TextState jarg1_, float[] jarg2);
  /**
   * Object-valued fields such as font and origin_position are read as handles and written from
   * handle/wrapper pairs.
   */
  public final static native long TextState_font_get(long jarg1, TextState jarg1_);
  public final static native void TextState_font_set(long jarg1, TextState jarg1_, long jarg2, Font jarg2_);
  public final static native int TextState_textmode_get(long jarg1, TextState jarg1_);
  public final static native void TextState_textmode_set(long jarg1, TextState jarg1_, int jarg2);
  public final static native float TextState_font_size_get(long jarg1, TextState jarg1_);
  public final static native void TextState_font_size_set(long jarg1, TextState jarg1_, float jarg2);
  public final static native float TextState_font_horizontal_size_get(long jarg1, TextState jarg1_);
  public final static native void TextState_font_horizontal_size_set(long jarg1, TextState jarg1_, float jarg2);
  public final static native float TextState_font_vertical_size_get(long jarg1, TextState jarg1_);
  public final static native void TextState_font_vertical_size_set(long jarg1, TextState jarg1_, float jarg2);
  public final static native float TextState_charspace_get(long jarg1, TextState jarg1_);
  public final static native void TextState_charspace_set(long jarg1, TextState jarg1_, float jarg2);
  public final static native float TextState_wordspace_get(long jarg1, TextState jarg1_);
  public final static native void TextState_wordspace_set(long jarg1, TextState jarg1_, float jarg2);
  /**
   * Takes only the handle. No wrapper is passed, so nothing in this call keeps a Java object
   * reachable.
   */
  public final static native void delete_TextState(long jarg1);
  public final static native long TextObjectArray_SWIGUpcast(long jarg1);
  /**
   * TextObjectArray and GraphicsObjectArray offer the same operations and differ only in element
   * type. Elements go in as handle/wrapper pairs and come out of getAt as bare handles.
   */
  public final static native boolean TextObjectArray_add(long jarg1, TextObjectArray jarg1_, long jarg2, TextObject jarg2_);
  public final static native int TextObjectArray_getSize(long jarg1, TextObjectArray jarg1_);
  public final static native long TextObjectArray_getAt(long jarg1, TextObjectArray jarg1_, int jarg2);
  /**
   * One form of insertAt inserts a single element together with an extra int. The other takes a
   * BasicArray pair at the given index.
   */
  public final static native boolean TextObjectArray_insertAt__SWIG_0(long jarg1, TextObjectArray jarg1_, int jarg2, long jarg3, TextObject jarg3_, int jarg4);
  public final static native boolean TextObjectArray_insertAt__SWIG_1(long jarg1, TextObjectArray jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native void TextObjectArray_removeAll(long jarg1, TextObjectArray jarg1_);
  public final static native int TextObjectArray_getUpperBound(long jarg1, TextObjectArray jarg1_);
  /**
   * setSize, find and removeAt each take one more int than their index or element operand. None of
   * the array calls declares PDFException.
   */
  public final static native boolean TextObjectArray_setSize(long jarg1, TextObjectArray jarg1_, int jarg2, int jarg3);
  public final static native int TextObjectArray_find(long jarg1, TextObjectArray jarg1_, long jarg2, TextObject jarg2_, int jarg3);
  public final static native boolean TextObjectArray_setAt(long jarg1, TextObjectArray jarg1_, int jarg2, long jarg3, TextObject jarg3_);
  public final static native boolean TextObjectArray_setAtGrow(long jarg1, TextObjectArray jarg1_, int jarg2, long jarg3, TextObject jarg3_);
  public final static native boolean TextObjectArray_removeAt(long jarg1, TextObjectArray jarg1_, int jarg2, int jarg3);
  /**
   * One constructor makes an empty array; the other takes an existing array of the same type.
   */
  public final static native long new_TextObjectArray__SWIG_0();
  public final static native long new_TextObjectArray__SWIG_1(long jarg1, TextObjectArray jarg1_);
  public final static native void delete_TextObjectArray(long jarg1);
  /**
   * Besides plain create, a path object can be made from a TextObject together with a PDFPage.
   * Both calls declare PDFException.
   */
  public final static native long PathObject_create() throws PDFException;
  public final static native long PathObject_createFromTextObject(long jarg1, PDFPage jarg1_, long jarg2, TextObject jarg2_) throws PDFException;
  public final static native long PathObject_SWIGUpcast(long jarg1);
  /**
   * Path data moves as a Path handle. The fill mode is an int, and the stroke state is a separate
   * boolean.
   */
  public final static native long PathObject_getPathData(long jarg1, PathObject jarg1_) throws PDFException;
  public final static native void PathObject_setPathData(long jarg1, PathObject jarg1_, long jarg2, Path jarg2_) throws PDFException;
  public final static native int PathObject_getFillMode(long jarg1, PathObject jarg1_) throws PDFException;
  public final static native void PathObject_setFillMode(long jarg1, PathObject jarg1_, int jarg2) throws PDFException;
  public final static native boolean PathObject_getStrokeState(long jarg1, PathObject jarg1_) throws PDFException;
  public final static native void PathObject_setStrokeState(long jarg1, PathObject jarg1_, boolean jarg2) throws PDFException;
  public final static native long FormXObject_SWIGUpcast(long jarg1);
  /**
   * FormXObject_create needs a PDFDoc handle, as ImageObject_create does. TextObject_create and
   * PathObject_create take no arguments.
   */
  public final static native long FormXObject_create(long jarg1, PDFDoc jarg1_) throws PDFException;
  public final static native long FormXObject_getGraphicsObjects(long jarg1, FormXObject jarg1_) throws PDFException;
  public final static native long FormXObject_getStream(long jarg1, FormXObject jarg1_) throws PDFException;
  /**
   * Takes a page pair and a boolean, and returns a boolean.
   */
  public final static native boolean FormXObject_importPageContent(long jarg1, FormXObject jarg1_, long jarg2, PDFPage jarg2_, boolean jarg3) throws PDFException;
  public final static native long ShadingObject_SWIGUpcast(long jarg1);
  /**
   * The only shading-specific call here returns a handle from getPDFObject.
   */
  public final static native long ShadingObject_getPDFObject(long jarg1, ShadingObject jarg1_) throws PDFException;
  public final static native long GraphicsObjectArray_SWIGUpcast(long jarg1);
  public final static native boolean GraphicsObjectArray_add(long jarg1, GraphicsObjectArray jarg1_, long jarg2, GraphicsObject jarg2_);
  public final static native int GraphicsObjectArray_getSize(long jarg1, GraphicsObjectArray jarg1_);
  public final static native long GraphicsObjectArray_getAt(long jarg1, GraphicsObjectArray jarg1_, int jarg2);
  public final static native boolean GraphicsObjectArray_insertAt__SWIG_0(long jarg1, GraphicsObjectArray jarg1_, int jarg2, long jarg3, GraphicsObject jarg3_, int jarg4);
  public final static native boolean GraphicsObjectArray_insertAt__SWIG_1(long jarg1, GraphicsObjectArray jarg1_, int jarg2, long jarg3, BasicArray jarg3_);
  public final static native void GraphicsObjectArray_removeAll(long jarg1, GraphicsObjectArray jarg1_);
  public final static native int GraphicsObjectArray_getUpperBound(long jarg1, GraphicsObjectArray jarg1_);
  public final static native boolean GraphicsObjectArray_setSize(long jarg1, GraphicsObjectArray jarg1_, int jarg2, int jarg3);
  public final static native int GraphicsObjectArray_find(long jarg1, GraphicsObjectArray jarg1_, long jarg2, GraphicsObject jarg2_, int jarg3);
  public final static native boolean GraphicsObjectArray_setAt(long jarg1, GraphicsObjectArray jarg1_, int jarg2, long jarg3, GraphicsObject jarg3_);
  public final static native boolean GraphicsObjectArray_setAtGrow(long jarg1, GraphicsObjectArray jarg1_, int jarg2, long jarg3, GraphicsObject jarg3_);
  public final static native boolean GraphicsObjectArray_removeAt(long jarg1, GraphicsObjectArray jarg1_, int jarg2, int jarg3);
  public final static native long new_GraphicsObjectArray__SWIG_0();
  public final static native long new_GraphicsObjectArray__SWIG_1(long jarg1, GraphicsObjectArray jarg1_);
  public final static native void delete_GraphicsObjectArray(long jarg1);
  public final static native long ImageObject_SWIGUpcast(long jarg1);
  public final static native long ImageObject_create(long jarg1, PDFDoc jarg1_) throws PDFException;
  /**
   * This is the only create-named call in the file that declares no PDFException. It needs both a
   * page and a text object.
   */
  public final static native long ImageObject_createFromType3TextObject(long jarg1, PDFPage jarg1_, long jarg2, TextObject jarg2_);
  public final static native int ImageObject_getColorSpace(long jarg1, ImageObject jarg1_) throws PDFException;
  public final static native long ImageObject_getStream(long jarg1, ImageObject jarg1_) throws PDFException;
  /**
   * Loading takes both a PDFDoc and a PDFStream pair alongside the image object's own handle.
   */
  public final static native void ImageObject_loadStream(long jarg1, ImageObject jarg1_, long jarg2, PDFDoc jarg2_, long jarg3, PDFStream jarg3_) throws PDFException;
  /**
   * saveAsBitmap and both cloneBitmap forms return an android.graphics.Bitmap built on the native
   * side, not a handle. The result is an ordinary Java object and needs no delete_ call here. Each
   * form takes a GraphicsObjects pair, and the second cloneBitmap form also takes a PDFPage.
   */
  public final static native Bitmap ImageObject_saveAsBitmap(long jarg1, ImageObject jarg1_, long jarg2, GraphicsObjects jarg2_) throws PDFException;
  /**
   * setBitmap passes two Bitmap references directly. setImage takes an Image handle and an int
   * instead.
   */
  public final static native void ImageObject_setBitmap(long jarg1, ImageObject jarg1_, Bitmap jarg2, Bitmap jarg3) throws PDFException;
  public final static native void ImageObject_setImage(long jarg1, ImageObject jarg1_, long jarg2, Image jarg2_, int jarg3) throws PDFException;
  public final static native Bitmap ImageObject_cloneBitmap__SWIG_0(long jarg1, ImageObject jarg1_, long jarg2, GraphicsObjects jarg2_) throws PDFException;
  public final static native Bitmap ImageObject_cloneBitmap__SWIG_1(long jarg1, ImageObject jarg1_, long jarg2, PDFPage jarg2_, long jarg3, GraphicsObjects jarg3_) throws PDFException;
  /**
   * isImageMask answers with a boolean. getMask returns a handle, and neither call declares an
   * exception.
   */
  public final static native boolean ImageObject_isImageMask(long jarg1, ImageObject jarg1_);
  public final static native long ImageObject_getMask(long jarg1, ImageObject jarg1_);
  /**
   * ColorState has only this constructor, which takes another ColorState pair. Its fill and stroke
   * colors move as Color handles.
   */
  public final static native long new_ColorState(long jarg1, ColorState jarg1_);
  public final static native long ColorState_SWIGUpcast(long jarg1);
  public final static native boolean ColorState_isEmpty(long jarg1, ColorState jarg1_);
  public final static native long ColorState_getFillColor(long jarg1, ColorState jarg1_);
  public final static native void ColorState_setFillColor(long jarg1, ColorState jarg1_, long jarg2, Color jarg2_);
  public final static native long ColorState_getStrokeColor(long jarg1, ColorState jarg1_);
  public final static native void ColorState_setStrokeColor(long jarg1, ColorState jarg1_, long jarg2, Color jarg2_);
  public final static native void delete_ColorState(long jarg1);
  /**
   * delete_MarkedContent takes back a handle of the kind GraphicsObject_getMarkedContent returns.
   */
  public final static native void delete_MarkedContent(long jarg1);
  /**
   * Items are addressed by an int index bounded by getItemCount. The per-item getters for MCID,
   * tag name and property dictionary declare PDFException.
   */
  public final static native int MarkedContent_getItemCount(long jarg1, MarkedContent jarg1_);
  public final static native int MarkedContent_getItemMCID(long jarg1, MarkedContent jarg1_, int jarg2) throws PDFException;
  public final static native String MarkedContent_getItemTagName(long jarg1, MarkedContent jarg1_, int jarg2) throws PDFException;
  public final static native long MarkedContent_getItemPropertyDict(long jarg1, MarkedContent jarg1_, int jarg2) throws PDFException;
  /**
   * addItem takes a tag name and a PDFDictionary pair and returns an int. removeItem and hasTag
   * look items up by tag-name string, not by index.
   */
  public final static native int MarkedContent_addItem(long jarg1, MarkedContent jarg1_, String jarg2, long jarg3, PDFDictionary jarg3_) throws PDFException;
  public final static native boolean MarkedContent_removeItem(long jarg1, MarkedContent jarg1_, String jarg2) throws PDFException;
  public final static native boolean MarkedContent_hasTag(long jarg1, MarkedContent jarg1_, String jarg2) throws PDFException;
}
