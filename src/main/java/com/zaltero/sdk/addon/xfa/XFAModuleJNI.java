/*
 * Declares the native entry points that a Java layer uses to drive an XFA form engine: documents,
 * pages, widgets, choice options, widget change records, edit menus and two provider callback
 * types. Each call that acts on an existing native object takes that object's address as a long
 * followed by its Java wrapper, and any call that yields a native object returns a new address as
 * a long. The static methods further down run the other way: native code calls them with raw
 * addresses, they wrap those addresses in Java objects, and they forward to the user's callback.
 * The class initializer runs the native module setup before any of these entry points can be
 * reached.
 */
package com.zaltero.sdk.addon.xfa;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Image;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * Has only static members and is never instantiated here, so it acts as a plain table of bindings.
 * The `__SWIG_n` suffixes number the overloads of one native function, with the highest number
 * being the last overload declared for that name.
 */
public class XFAModuleJNI {
  /**
   * Builds a native XFA document from an existing PDF document and a document provider callback.
   * Both are passed as address and wrapper pairs, and the result is the address of the new native
   * document.
   */
  public final static native long new_XFADoc__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, DocProviderCallback jarg2_) throws PDFException;
  /**
   * Same as the previous overload without a provider callback. One can be attached later through
   * XFADoc_setDocProviderCallback.
   */
  public final static native long new_XFADoc__SWIG_1(long jarg1, PDFDoc jarg1_) throws PDFException;
  /**
   * Copy-constructs a native document from another XFADoc. It declares no PDFException, unlike the
   * two loading overloads above.
   */
  public final static native long new_XFADoc__SWIG_2(long jarg1, XFADoc jarg1_);
  /**
   * Returns the address of the page at the given int index for the caller to wrap. Range checking,
   * if any, happens on the native side, which may throw PDFException.
   */
  public final static native long XFADoc_getPage(long jarg1, XFADoc jarg1_, int jarg2) throws PDFException;
  public final static native void XFADoc_setDocProviderCallback(long jarg1, XFADoc jarg1_, long jarg2, DocProviderCallback jarg2_);
  /**
   * Looks a widget up by full name across the whole document and returns its address.
   * XFAPage_getWidgetByFullName does the same within one page.
   */
  public final static native long XFADoc_getWidgetByFullName(long jarg1, XFADoc jarg1_, String jarg2) throws PDFException;
  /**
   * Like every isEmpty, equal, delete, upcast, constructor and field accessor here, it declares no
   * PDFException. Callers therefore need no try block for these calls.
   */
  public final static native boolean XFADoc_isEmpty(long jarg1, XFADoc jarg1_);
  /**
   * Starts loading, passing a PauseCallback as its address and wrapper. The long result is a
   * native address that the caller wraps.
   */
  public final static native long XFADoc_startLoad(long jarg1, XFADoc jarg1_, long jarg2, PauseCallback jarg2_) throws PDFException;
  /**
   * Imports form data from a file path. Overload `__SWIG_1` below reads the same data through a
   * FileReaderCallback instead.
   */
  public final static native boolean XFADoc_importData__SWIG_0(long jarg1, XFADoc jarg1_, String jarg2) throws PDFException;
  public final static native boolean XFADoc_importData__SWIG_1(long jarg1, XFADoc jarg1_, long jarg2, FileReaderCallback jarg2_) throws PDFException;
  /**
   * Flattens the form to a file path. Overload `__SWIG_1` writes through a FileStreamCallback.
   */
  public final static native void XFADoc_flattenTo__SWIG_0(long jarg1, XFADoc jarg1_, String jarg2) throws PDFException;
  public final static native void XFADoc_flattenTo__SWIG_1(long jarg1, XFADoc jarg1_, long jarg2, FileStreamCallback jarg2_) throws PDFException;
  public final static native int XFADoc_getType(long jarg1, XFADoc jarg1_) throws PDFException;
  /**
   * Exports data to a path, with the trailing int passed through unchanged to the native side.
   * Overload `__SWIG_1` takes a FileWriterCallback and the same int.
   */
  public final static native boolean XFADoc_exportData__SWIG_0(long jarg1, XFADoc jarg1_, String jarg2, int jarg3) throws PDFException;
  public final static native boolean XFADoc_exportData__SWIG_1(long jarg1, XFADoc jarg1_, long jarg2, FileWriterCallback jarg2_, int jarg3) throws PDFException;
  public final static native void XFADoc_resetForm(long jarg1, XFADoc jarg1_) throws PDFException;
  /**
   * Forwards an int event code to the document. Its meaning is decided natively.
   */
  public final static native void XFADoc_processEvent(long jarg1, XFADoc jarg1_, int jarg2) throws PDFException;
  /**
   * Gives focus to one widget. XFADoc_killFocus clears it with no widget argument.
   */
  public final static native void XFADoc_setFocus(long jarg1, XFADoc jarg1_, long jarg2, XFAWidget jarg2_) throws PDFException;
  public final static native void XFADoc_killFocus(long jarg1, XFADoc jarg1_) throws PDFException;
  public final static native int XFADoc_getPageCount(long jarg1, XFADoc jarg1_) throws PDFException;
  public final static native void XFADoc_setPDFPath(long jarg1, XFADoc jarg1_, String jarg2) throws PDFException;
  /**
   * Takes a document address and returns it as an address of the document's native base type.
   * XFAPage, XFAWidget and WidgetMenu each have a matching SWIGUpcast.
   */
  public final static native long XFADoc_SWIGUpcast(long jarg1);
  /**
   * Frees the native document at this address. After this the long no longer refers to a live
   * object, so it must not be passed to any other entry point or deleted again.
   */
  public final static native void delete_XFADoc(long jarg1);
  public final static native int XFAPage_getIndex(long jarg1, XFAPage jarg1_) throws PDFException;
  public final static native float XFAPage_getWidth(long jarg1, XFAPage jarg1_) throws PDFException;
  public final static native float XFAPage_getHeight(long jarg1, XFAPage jarg1_) throws PDFException;
  /**
   * Takes five ints, passes them through unchanged, and returns the address of a native matrix for
   * the caller to wrap.
   */
  public final static native long XFAPage_getDisplayMatrix(long jarg1, XFAPage jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6) throws PDFException;
  public final static native boolean XFAPage_isEmpty(long jarg1, XFAPage jarg1_);
  public final static native int XFAPage_getWidgetCount(long jarg1, XFAPage jarg1_) throws PDFException;
  public final static native long XFAPage_getWidget(long jarg1, XFAPage jarg1_, int jarg2) throws PDFException;
  /**
   * XFAPage_getFirstWidget, getLastWidget, getNextWidget and getPrevWidget form a cursor: the next
   * and previous calls take the widget to step from as an address and wrapper pair.
   */
  public final static native long XFAPage_getFirstWidget(long jarg1, XFAPage jarg1_) throws PDFException;
  public final static native long XFAPage_getLastWidget(long jarg1, XFAPage jarg1_) throws PDFException;
  public final static native long XFAPage_getNextWidget(long jarg1, XFAPage jarg1_, long jarg2, XFAWidget jarg2_) throws PDFException;
  public final static native long XFAPage_getPrevWidget(long jarg1, XFAPage jarg1_, long jarg2, XFAWidget jarg2_) throws PDFException;
  /**
   * Finds a widget at a point using a Matrix2D, a PointF and a float, all forwarded to the native
   * side. It returns the widget's address.
   */
  public final static native long XFAPage_getWidgetAtDevicePoint(long jarg1, XFAPage jarg1_, long jarg2, Matrix2D jarg2_, long jarg3, PointF jarg3_, float jarg4) throws PDFException;
  public final static native long XFAPage_getWidgetByFullName(long jarg1, XFAPage jarg1_, String jarg2) throws PDFException;
  public final static native long XFAPage_SWIGUpcast(long jarg1);
  /**
   * Frees a native page. The same single-use rule as delete_XFADoc applies.
   */
  public final static native void delete_XFAPage(long jarg1);
  /**
   * Copy-constructs a page from an existing XFAPage and returns the new address.
   */
  public final static native long new_XFAPage(long jarg1, XFAPage jarg1_);
  /**
   * Sets the label and the selected flag in one call. The separate `_get` and `_set` pairs below
   * read or write one field each.
   */
  public final static native void WidgetChoiceOption_set(long jarg1, WidgetChoiceOption jarg1_, String jarg2, boolean jarg3);
  public final static native String WidgetChoiceOption_option_label_get(long jarg1, WidgetChoiceOption jarg1_);
  public final static native void WidgetChoiceOption_option_label_set(long jarg1, WidgetChoiceOption jarg1_, String jarg2);
  public final static native boolean WidgetChoiceOption_selected_get(long jarg1, WidgetChoiceOption jarg1_);
  public final static native void WidgetChoiceOption_selected_set(long jarg1, WidgetChoiceOption jarg1_, boolean jarg2);
  public final static native void delete_WidgetChoiceOption(long jarg1);
  /**
   * Builds an option with no arguments. `__SWIG_1` takes a label and selected flag, and `__SWIG_2`
   * copies an existing option.
   */
  public final static native long new_WidgetChoiceOption__SWIG_0();
  public final static native long new_WidgetChoiceOption__SWIG_1(String jarg1, boolean jarg2);
  public final static native long new_WidgetChoiceOption__SWIG_2(long jarg1, WidgetChoiceOption jarg1_);
  /**
   * Appends an option to the native array. Indices and sizes in this array family are passed as
   * long, not int.
   */
  public final static native void WidgetChoiceOptionArray_add(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2, WidgetChoiceOption jarg2_);
  /**
   * Inserts at a long index. The option follows as its address and wrapper pair.
   */
  public final static native void WidgetChoiceOptionArray_insertAt(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2, long jarg3, WidgetChoiceOption jarg3_);
  public final static native void WidgetChoiceOptionArray_removeAt(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2);
  public final static native void WidgetChoiceOptionArray_removeAll(long jarg1, WidgetChoiceOptionArray jarg1_);
  public final static native long WidgetChoiceOptionArray_getSize(long jarg1, WidgetChoiceOptionArray jarg1_);
  /**
   * Returns the address of the element at a long index, not a Java object. The caller wraps it.
   */
  public final static native long WidgetChoiceOptionArray_getAt(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2);
  /**
   * Frees a native option array. Follow the same single-use rule as the other delete calls.
   */
  public final static native void delete_WidgetChoiceOptionArray(long jarg1);
  /**
   * Builds an empty array. `__SWIG_1` copies an existing one.
   */
  public final static native long new_WidgetChoiceOptionArray__SWIG_0();
  public final static native long new_WidgetChoiceOptionArray__SWIG_1(long jarg1, WidgetChoiceOptionArray jarg1_);
  /**
   * XFAWidget_onMouseEnter and onMouseExit take no position. The button and move handlers below
   * take a PointF and an int, and the key handlers take two ints. Each returns a boolean result
   * from native code.
   */
  public final static native boolean XFAWidget_onMouseEnter(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_onMouseExit(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_onLButtonDown(long jarg1, XFAWidget jarg1_, long jarg2, PointF jarg2_, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onLButtonUp(long jarg1, XFAWidget jarg1_, long jarg2, PointF jarg2_, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onLButtonDoubleClick(long jarg1, XFAWidget jarg1_, long jarg2, PointF jarg2_, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onMouseMove(long jarg1, XFAWidget jarg1_, long jarg2, PointF jarg2_, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onRButtonDown(long jarg1, XFAWidget jarg1_, long jarg2, PointF jarg2_, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onRButtonUp(long jarg1, XFAWidget jarg1_, long jarg2, PointF jarg2_, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onKeyDown(long jarg1, XFAWidget jarg1_, int jarg2, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onKeyUp(long jarg1, XFAWidget jarg1_, int jarg2, int jarg3) throws PDFException;
  public final static native boolean XFAWidget_onChar(long jarg1, XFAWidget jarg1_, int jarg2, int jarg3) throws PDFException;
  /**
   * Takes an int selecting an edge and returns a boolean from native code.
   */
  public final static native boolean XFAWidget_hasEdge(long jarg1, XFAWidget jarg1_, int jarg2) throws PDFException;
  /**
   * Hit-tests a PointF and returns an int result rather than a boolean.
   */
  public final static native int XFAWidget_onHitTest(long jarg1, XFAWidget jarg1_, long jarg2, PointF jarg2_) throws PDFException;
  /**
   * Sets the checked state. XFAWidget_isChecked reads it back.
   */
  public final static native void XFAWidget_setCheckState(long jarg1, XFAWidget jarg1_, boolean jarg2) throws PDFException;
  /**
   * setDefaultValue, setValue, getDefaultValue and getValue exchange plain Java strings with the
   * native widget.
   */
  public final static native void XFAWidget_setDefaultValue(long jarg1, XFAWidget jarg1_, String jarg2) throws PDFException;
  public final static native void XFAWidget_setValue(long jarg1, XFAWidget jarg1_, String jarg2) throws PDFException;
  public final static native String XFAWidget_getDefaultValue(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native String XFAWidget_getValue(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_isChecked(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native int XFAWidget_getType(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_isAllowRichText(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_isReadOnly(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_isRequired(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_isListBox(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_isSupportMultiline(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_isSupportMultiSelect(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native int XFAWidget_getHAlign(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native int XFAWidget_getVAlign(long jarg1, XFAWidget jarg1_) throws PDFException;
  /**
   * Passes two strings to native validation and returns a boolean outcome.
   */
  public final static native boolean XFAWidget_validateValue(long jarg1, XFAWidget jarg1_, String jarg2, String jarg3) throws PDFException;
  public final static native String XFAWidget_getToolTip(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native int XFAWidget_getPresence(long jarg1, XFAWidget jarg1_) throws PDFException;
  /**
   * Returns the address of the page holding this widget for the caller to wrap.
   */
  public final static native long XFAWidget_getXFAPage(long jarg1, XFAWidget jarg1_) throws PDFException;
  /**
   * Returns the address of a native rectangle, not a RectF object.
   */
  public final static native long XFAWidget_getRect(long jarg1, XFAWidget jarg1_) throws PDFException;
  /**
   * The int argument selects which name is returned and is forwarded unchanged.
   */
  public final static native String XFAWidget_getName(long jarg1, XFAWidget jarg1_, int jarg2) throws PDFException;
  public final static native String XFAWidget_getXMLContent(long jarg1, XFAWidget jarg1_) throws PDFException;
  /**
   * Returns an android Bitmap object directly. Unlike the long-returning getters, no wrapping step
   * is needed.
   */
  public final static native Bitmap XFAWidget_getBitmap(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native long XFAWidget_getSignature(long jarg1, XFAWidget jarg1_) throws PDFException;
  /**
   * Returns the address of a native WidgetChoiceOptionArray. XFAWidget_setOptions sends one back
   * as an address and wrapper pair and reports success as a boolean.
   */
  public final static native long XFAWidget_getOptions(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native boolean XFAWidget_setOptions(long jarg1, XFAWidget jarg1_, long jarg2, WidgetChoiceOptionArray jarg2_) throws PDFException;
  public final static native String XFAWidget_getJavaScript(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native void XFAWidget_resetData(long jarg1, XFAWidget jarg1_) throws PDFException;
  /**
   * Compares two widgets on the native side. It declares no PDFException.
   */
  public final static native boolean XFAWidget_equal(long jarg1, XFAWidget jarg1_, long jarg2, XFAWidget jarg2_);
  public final static native boolean XFAWidget_isEmpty(long jarg1, XFAWidget jarg1_);
  /**
   * Assigns an Image, passed as its address and wrapper pair, to the widget.
   */
  public final static native void XFAWidget_setImage(long jarg1, XFAWidget jarg1_, long jarg2, Image jarg2_) throws PDFException;
  public final static native int XFAWidget_getIndex(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native long XFAWidget_SWIGUpcast(long jarg1);
  /**
   * Frees a native widget. After this the long must not be passed to any other entry point or
   * deleted again.
   */
  public final static native void delete_XFAWidget(long jarg1);
  /**
   * Copy-constructs a widget from an existing XFAWidget and returns the new address.
   */
  public final static native long new_XFAWidget(long jarg1, XFAWidget jarg1_);
  /**
   * Frees a native change record. The record handed to notifyWidgetChangeInfo further down is
   * wrapped with the ownership flag set, so freeing it becomes the Java wrapper's job.
   */
  public final static native void delete_XFAWidgetModifyInfo(long jarg1);
  /**
   * Each XFAWidgetModifyInfo field has a `_set` and `_get` pair. The string fields come first,
   * followed by the int fields page_index, element, event_type and attribute_type.
   */
  public final static native void XFAWidgetModifyInfo_widget_name_set(long jarg1, XFAWidgetModifyInfo jarg1_, String jarg2);
  public final static native String XFAWidgetModifyInfo_widget_name_get(long jarg1, XFAWidgetModifyInfo jarg1_);
  public final static native void XFAWidgetModifyInfo_new_value_set(long jarg1, XFAWidgetModifyInfo jarg1_, String jarg2);
  public final static native String XFAWidgetModifyInfo_new_value_get(long jarg1, XFAWidgetModifyInfo jarg1_);
  public final static native void XFAWidgetModifyInfo_old_value_set(long jarg1, XFAWidgetModifyInfo jarg1_, String jarg2);
  public final static native String XFAWidgetModifyInfo_old_value_get(long jarg1, XFAWidgetModifyInfo jarg1_);
  public final static native void XFAWidgetModifyInfo_page_index_set(long jarg1, XFAWidgetModifyInfo jarg1_, int jarg2);
  public final static native int XFAWidgetModifyInfo_page_index_get(long jarg1, XFAWidgetModifyInfo jarg1_);
  public final static native void XFAWidgetModifyInfo_element_set(long jarg1, XFAWidgetModifyInfo jarg1_, int jarg2);
  public final static native int XFAWidgetModifyInfo_element_get(long jarg1, XFAWidgetModifyInfo jarg1_);
  public final static native void XFAWidgetModifyInfo_event_type_set(long jarg1, XFAWidgetModifyInfo jarg1_, int jarg2);
  public final static native int XFAWidgetModifyInfo_event_type_get(long jarg1, XFAWidgetModifyInfo jarg1_);
  public final static native void XFAWidgetModifyInfo_attribute_type_set(long jarg1, XFAWidgetModifyInfo jarg1_, int jarg2);
  public final static native int XFAWidgetModifyInfo_attribute_type_get(long jarg1, XFAWidgetModifyInfo jarg1_);
  /**
   * `__SWIG_0` builds an empty record, and `__SWIG_1` copies an existing one. `__SWIG_2` takes
   * four ints and three strings, forwarded in the order declared.
   */
  public final static native long new_XFAWidgetModifyInfo__SWIG_0();
  public final static native long new_XFAWidgetModifyInfo__SWIG_1(long jarg1, XFAWidgetModifyInfo jarg1_);
  public final static native long new_XFAWidgetModifyInfo__SWIG_2(int jarg1, int jarg2, int jarg3, int jarg4, String jarg5, String jarg6, String jarg7);
  /**
   * The formatting calls bold, italic, underline, superscript, subscript and clearStyle each
   * return a boolean from native code.
   */
  public final static native boolean WidgetMenu_bold(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native void delete_WidgetMenu(long jarg1);
  /**
   * The can-calls report whether the matching action is available. The action calls below carry it
   * out.
   */
  public final static native boolean WidgetMenu_canUndo(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_canRedo(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_undo(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_redo(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_canCut(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_canCopy(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_canPaste(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_canDelete(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_canDeSelect(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_canSelectAll(long jarg1, WidgetMenu jarg1_) throws PDFException;
  /**
   * cut and copy return the affected text as a String. paste takes the text to insert.
   */
  public final static native String WidgetMenu_cut(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native String WidgetMenu_copy(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_paste(long jarg1, WidgetMenu jarg1_, String jarg2) throws PDFException;
  public final static native boolean WidgetMenu_deleteMenu(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_deSelect(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_selectAll(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_isEmpty(long jarg1, WidgetMenu jarg1_);
  public final static native boolean WidgetMenu_superscript(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_subscript(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_italic(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_underline(long jarg1, WidgetMenu jarg1_) throws PDFException;
  public final static native boolean WidgetMenu_clearStyle(long jarg1, WidgetMenu jarg1_) throws PDFException;
  /**
   * Builds a menu bound to one widget and may throw PDFException. `__SWIG_1` copies an existing
   * menu and declares no exception.
   */
  public final static native long new_WidgetMenu__SWIG_0(long jarg1, XFAWidget jarg1_) throws PDFException;
  public final static native long new_WidgetMenu__SWIG_1(long jarg1, WidgetMenu jarg1_);
  public final static native long WidgetMenu_SWIGUpcast(long jarg1);
  /**
   * These AppProviderCallback entry points call the native base implementation of each method for
   * a given callback object. They return strings, ints, booleans or native addresses depending on
   * the method.
   */
  public final static native String AppProviderCallback_response(long jarg1, AppProviderCallback jarg1_, String jarg2, String jarg3, String jarg4, boolean jarg5);
  public final static native int AppProviderCallback_msgBox(long jarg1, AppProviderCallback jarg1_, String jarg2, String jarg3, int jarg4, int jarg5);
  public final static native boolean AppProviderCallback_putRequestURL(long jarg1, AppProviderCallback jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native String AppProviderCallback_postRequestURL(long jarg1, AppProviderCallback jarg1_, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6);
  /**
   * Returns an address rather than a reader object. The Java-side counterpart,
   * SwigDirector_AppProviderCallback_downLoadUrl, does the reverse conversion.
   */
  public final static native long AppProviderCallback_downLoadUrl(long jarg1, AppProviderCallback jarg1_, String jarg2);
  public final static native String AppProviderCallback_getAppInfo(long jarg1, AppProviderCallback jarg1_, int jarg2);
  public final static native void AppProviderCallback_beep(long jarg1, AppProviderCallback jarg1_, int jarg2);
  public final static native long AppProviderCallback_showFileDialog(long jarg1, AppProviderCallback jarg1_, String jarg2, String jarg3, boolean jarg4);
  public final static native String AppProviderCallback_loadString(long jarg1, AppProviderCallback jarg1_, int jarg2);
  public final static native void AppProviderCallback_release(long jarg1, AppProviderCallback jarg1_);
  /**
   * Creates the native side of an AppProviderCallback and returns its address.
   */
  public final static native long new_AppProviderCallback();
  /**
   * Links a Java DocProviderCallback to its native object at cptr. The two flags say whether the
   * Java side owns the memory and whether the link is held weakly.
   */
  public final static native void DocProviderCallback_director_connect(DocProviderCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Moves ownership of the native object between the Java and native sides, as selected by the
   * boolean.
   */
  public final static native void DocProviderCallback_change_ownership(DocProviderCallback obj, long cptr, boolean take_or_release);
  /**
   * The DocProviderCallback entry points below call the native base implementations. The document
   * or widget involved is passed as an address and wrapper pair.
   */
  public final static native int DocProviderCallback_getCurrentPage(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_);
  public final static native void DocProviderCallback_setCurrentPage(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_, int jarg3);
  public final static native String DocProviderCallback_getTitle(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_);
  public final static native void DocProviderCallback_exportData(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_, String jarg3);
  public final static native void DocProviderCallback_importData(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_, String jarg3);
  public final static native void DocProviderCallback_gotoURL(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_, String jarg3);
  public final static native void DocProviderCallback_print(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_, int jarg3, int jarg4, int jarg5);
  public final static native boolean DocProviderCallback_submitData(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_, String jarg3, int jarg4, int jarg5, String jarg6);
  public final static native int DocProviderCallback_getHighlightColor(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_);
  public final static native void DocProviderCallback_setChangeMark(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_);
  public final static native void DocProviderCallback_pageViewEvent(long jarg1, DocProviderCallback jarg1_, int jarg2, int jarg3);
  public final static native void DocProviderCallback_widgetEvent(long jarg1, DocProviderCallback jarg1_, long jarg2, XFAWidget jarg2_, int jarg3);
  public final static native void DocProviderCallback_notifyWidgetChangeInfo(long jarg1, DocProviderCallback jarg1_, long jarg2, XFADoc jarg2_, long jarg3, XFAWidgetModifyInfo jarg3_);
  public final static native boolean DocProviderCallback_popupMenu(long jarg1, DocProviderCallback jarg1_, int jarg2, long jarg3, PointF jarg3_);
  /**
   * Passes a page index, a RectF as address and wrapper, and an int element, matching the order of
   * the Java upcall for invalidateRect.
   */
  public final static native void DocProviderCallback_invalidateRect(long jarg1, DocProviderCallback jarg1_, int jarg2, long jarg3, RectF jarg3_, int jarg4);
  /**
   * The two RectF pairs follow the page index and two floats, in the same order as
   * SwigDirector_DocProviderCallback_getPopupPos.
   */
  public final static native boolean DocProviderCallback_getPopupPos(long jarg1, DocProviderCallback jarg1_, int jarg2, float jarg3, float jarg4, long jarg5, RectF jarg5_, long jarg6, RectF jarg6_);
  public final static native void DocProviderCallback_displayCaret(long jarg1, DocProviderCallback jarg1_, int jarg2, boolean jarg3, long jarg4, RectF jarg4_);
  public final static native void DocProviderCallback_setFocus(long jarg1, DocProviderCallback jarg1_, long jarg2, XFAWidget jarg2_, boolean jarg3);
  public final static native void DocProviderCallback_release(long jarg1, DocProviderCallback jarg1_);
  /**
   * Creates the native side of a DocProviderCallback and returns its address.
   */
  public final static native long new_DocProviderCallback();

  /**
   * Called from native code to reach a Java AppProviderCallback override. Plain values such as
   * ints, strings and booleans are passed through and returned unchanged.
   */
  public static void SwigDirector_AppProviderCallback_beep(AppProviderCallback obj, int index) {
    obj.beep(index);
  }

  public static long SwigDirector_AppProviderCallback_downLoadUrl(AppProviderCallback obj, String url) {
    // The override returns a Java FileReaderCallback, which FileReaderCallback.getCPtr turns back
    // into the native address that the caller expects.
    return FileReaderCallback.getCPtr(obj.downLoadUrl(url));
  }

  public static String SwigDirector_AppProviderCallback_getAppInfo(AppProviderCallback obj, int info) {
    return obj.getAppInfo(info);
  }

  public static String SwigDirector_AppProviderCallback_loadString(AppProviderCallback obj, int index) {
    return obj.loadString(index);
  }

  public static int SwigDirector_AppProviderCallback_msgBox(AppProviderCallback obj, String msg, String title, int type, int icon) {
    return obj.msgBox(msg, title, type, icon);
  }

  public static String SwigDirector_AppProviderCallback_postRequestURL(AppProviderCallback obj, String url, String data, String content_type, String encode, String head) {
    return obj.postRequestURL(url, data, content_type, encode, head);
  }

  public static boolean SwigDirector_AppProviderCallback_putRequestURL(AppProviderCallback obj, String url, String data, String encode) {
    return obj.putRequestURL(url, data, encode);
  }

  /**
   * Forwards the native release request to the Java override. What release does is decided by that
   * override.
   */
  public static void SwigDirector_AppProviderCallback_release(AppProviderCallback obj) {
    obj.release();
  }

  public static String SwigDirector_AppProviderCallback_response(AppProviderCallback obj, String question, String title, String default_value, boolean password) {
    return obj.response(question, title, default_value, password);
  }

  public static long SwigDirector_AppProviderCallback_showFileDialog(AppProviderCallback obj, String title, String filter, boolean is_save) {
    // The string array from the override is handed back to native code as its address through
    // WStringArray.getCPtr.
    return WStringArray.getCPtr(obj.showFileDialog(title, filter, is_save));
  }

  /**
   * From here the upcalls target DocProviderCallback. Native structures arrive as raw longs and
   * are wrapped before the override sees them.
   */
  public static void SwigDirector_DocProviderCallback_displayCaret(DocProviderCallback obj, int page_index, boolean show_caret, long rect) {
    // The rectangle address is wrapped with the flag false, which under these bindings' ownership
    // convention means the Java RectF does not free it.
    obj.displayCaret(page_index, show_caret, new RectF(rect, false));
  }

  public static void SwigDirector_DocProviderCallback_exportData(DocProviderCallback obj, long doc, String file_path) {
    // A new XFADoc wrapper is built on every call, so the override gets a different Java object
    // each time even for the same native document. Compare documents by their contents, not with
    // ==.
    obj.exportData(new XFADoc(doc, false), file_path);
  }

  public static int SwigDirector_DocProviderCallback_getCurrentPage(DocProviderCallback obj, long doc) {
    return obj.getCurrentPage(new XFADoc(doc, false));
  }

  public static int SwigDirector_DocProviderCallback_getHighlightColor(DocProviderCallback obj, long doc) {
    return obj.getHighlightColor(new XFADoc(doc, false));
  }

  public static boolean SwigDirector_DocProviderCallback_getPopupPos(DocProviderCallback obj, int page_index, float left, float bottom, long left_bottom, long edit_rect) {
    // Both rectangles are wrapped without ownership, in the order left_bottom then edit_rect,
    // matching the override's parameters.
    return obj.getPopupPos(page_index, left, bottom, new RectF(left_bottom, false), new RectF(edit_rect, false));
  }

  public static String SwigDirector_DocProviderCallback_getTitle(DocProviderCallback obj, long doc) {
    return obj.getTitle(new XFADoc(doc, false));
  }

  public static void SwigDirector_DocProviderCallback_gotoURL(DocProviderCallback obj, long doc, String url) {
    obj.gotoURL(new XFADoc(doc, false), url);
  }

  public static void SwigDirector_DocProviderCallback_importData(DocProviderCallback obj, long doc, String file_path) {
    obj.importData(new XFADoc(doc, false), file_path);
  }

  public static void SwigDirector_DocProviderCallback_invalidateRect(DocProviderCallback obj, int page_index, long from_rect, int element) {
    // The RectF is wrapped without ownership, and page_index and element pass through unchanged.
    obj.invalidateRect(page_index, new RectF(from_rect, false), element);
  }

  public static void SwigDirector_DocProviderCallback_notifyWidgetChangeInfo(DocProviderCallback obj, long doc, long modify_info) {
    // Unlike every other wrapper built in these upcalls, the change record gets the flag true, so
    // the Java XFAWidgetModifyInfo takes ownership of the native record. The document is still
    // wrapped without ownership.
    obj.notifyWidgetChangeInfo(new XFADoc(doc, false), new XFAWidgetModifyInfo(modify_info, true));
  }

  public static void SwigDirector_DocProviderCallback_pageViewEvent(DocProviderCallback obj, int page_index, int event_type) {
    obj.pageViewEvent(page_index, event_type);
  }

  public static boolean SwigDirector_DocProviderCallback_popupMenu(DocProviderCallback obj, int page_index, long point) {
    // The point is wrapped without ownership, and the override's boolean result is returned
    // directly to native code.
    return obj.popupMenu(page_index, new PointF(point, false));
  }

  public static void SwigDirector_DocProviderCallback_print(DocProviderCallback obj, long doc, int start_page, int end_page, int options) {
    // The page range and options are forwarded as given. No bounds check happens here.
    obj.print(new XFADoc(doc, false), start_page, end_page, options);
  }

  public static void SwigDirector_DocProviderCallback_release(DocProviderCallback obj) {
    // Forwards the native release request to the Java override.
    obj.release();
  }

  public static void SwigDirector_DocProviderCallback_setChangeMark(DocProviderCallback obj, long doc) {
    obj.setChangeMark(new XFADoc(doc, false));
  }

  public static void SwigDirector_DocProviderCallback_setCurrentPage(DocProviderCallback obj, long doc, int current_page) {
    obj.setCurrentPage(new XFADoc(doc, false), current_page);
  }

  public static void SwigDirector_DocProviderCallback_setFocus(DocProviderCallback obj, long widget, boolean focus) {
    // The widget is wrapped with the flag false, so the XFAWidget built here does not free the
    // native widget.
    obj.setFocus(new XFAWidget(widget, false), focus);
  }

  public static boolean SwigDirector_DocProviderCallback_submitData(DocProviderCallback obj, long doc, String url, int submit_format, int text_encode, String header) {
    // The override's boolean is returned to native code unchanged. url, format, encoding and
    // header pass straight through.
    return obj.submitData(new XFADoc(doc, false), url, submit_format, text_encode, header);
  }

  public static void SwigDirector_DocProviderCallback_widgetEvent(DocProviderCallback obj, long widget, int event_type) {
    // A new XFAWidget wrapper is built for each event, so object identity differs between calls
    // for the same widget.
    obj.widgetEvent(new XFAWidget(widget, false), event_type);
  }

  /**
   * AppProviderCallback's counterpart to DocProviderCallback_director_connect, with the same
   * address and flag parameters.
   */
  public final static native void AppProviderCallback_director_connect(AppProviderCallback obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * AppProviderCallback's counterpart to DocProviderCallback_change_ownership.
   */
  public final static native void AppProviderCallback_change_ownership(AppProviderCallback obj, long cptr, boolean take_or_release);

  static {
    // Runs once when the class is initialized. Java runs this block before any static method of
    // the class is invoked, so the native module is set up before the first binding call.
    swig_module_init();
  }
  /**
   * Native module setup invoked only from the static initializer above, and it is private so no
   * other class can call it.
   */
  private final static native void swig_module_init();
}
