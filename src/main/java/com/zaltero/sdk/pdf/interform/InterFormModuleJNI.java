/*
 * Declares the Java entry points of a native library for PDF interactive forms. It covers field
 * and choice-option arrays, form fields, widget controls, an interactive filler, the form itself,
 * and two callback types that native code calls back into. Each operation reaches its native
 * object through an address passed as a long, in most signatures paired with the Java proxy of the
 * same type. A returned long is the address of a native result, not a Java object. The static
 * SwigDirector_ methods carry calls the other way, wrapping raw addresses as Java objects before
 * handing them to a user's callback. The static initializer registers the module with native code
 * before any of these methods can run.
 */
package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.annots.DefaultAppearance;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

/**
 * Holds no state; every member is static, so the class only binds Java names to native functions.
 * Names follow a Type_operation pattern, and suffixes such as __SWIG_0 and __SWIG_1 tell apart
 * overloads of one operation with different parameter lists.
 */
public class InterFormModuleJNI {
	/**
	 * Returns the address of a new native field array; delete_FieldArray is the matching call that
	 * releases an address of this kind.
	 */
	public final static native long new_FieldArray__SWIG_0();

	/**
	 * Takes an existing array as an address-and-proxy pair. Here and below, the proxy argument
	 * keeps the Java object reachable for the whole native call, so it is not collected while its
	 * address is in use.
	 */
	public final static native long new_FieldArray__SWIG_1(long jarg1, FieldArray jarg1_);

	/**
	 * The count comes back as a long, so a caller narrowing it to int must handle values above
	 * Integer.MAX_VALUE.
	 */
	public final static native long FieldArray_getSize(long jarg1,
			FieldArray jarg1_);

	/**
	 * The index jarg2 is a long like the size. The result is the native address of the Field at
	 * that position.
	 */
	public final static native long FieldArray_getAt(long jarg1,
			FieldArray jarg1_, long jarg2);

	/**
	 * The element to append is passed as its own address-and-proxy pair, after the array's pair.
	 */
	public final static native void FieldArray_add(long jarg1,
			FieldArray jarg1_, long jarg2, Field jarg2_);

	/**
	 * jarg2 is the insertion index, and jarg3 with jarg3_ is the Field to insert.
	 */
	public final static native void FieldArray_insertAt(long jarg1,
			FieldArray jarg1_, long jarg2, long jarg3, Field jarg3_);

	public final static native void FieldArray_removeAt(long jarg1,
			FieldArray jarg1_, long jarg2);

	public final static native void FieldArray_removeAll(long jarg1,
			FieldArray jarg1_);

	/**
	 * Takes only the address and no proxy, so nothing in this call keeps a Java object alive.
	 */
	public final static native void delete_FieldArray(long jarg1);

	/**
	 * The ChoiceOptionArray group mirrors the FieldArray group one for one, with ChoiceOption as
	 * the element type.
	 */
	public final static native long new_ChoiceOptionArray__SWIG_0();

	public final static native long new_ChoiceOptionArray__SWIG_1(long jarg1,
			ChoiceOptionArray jarg1_);

	/**
	 * Size and index are longs here too, matching FieldArray_getSize and FieldArray_getAt.
	 */
	public final static native long ChoiceOptionArray_getSize(long jarg1,
			ChoiceOptionArray jarg1_);

	public final static native long ChoiceOptionArray_getAt(long jarg1,
			ChoiceOptionArray jarg1_, long jarg2);

	public final static native void ChoiceOptionArray_add(long jarg1,
			ChoiceOptionArray jarg1_, long jarg2, ChoiceOption jarg2_);

	public final static native void ChoiceOptionArray_insertAt(long jarg1,
			ChoiceOptionArray jarg1_, long jarg2, long jarg3,
			ChoiceOption jarg3_);

	public final static native void ChoiceOptionArray_removeAt(long jarg1,
			ChoiceOptionArray jarg1_, long jarg2);

	public final static native void ChoiceOptionArray_removeAll(long jarg1,
			ChoiceOptionArray jarg1_);

	public final static native void delete_ChoiceOptionArray(long jarg1);

	/**
	 * Three ChoiceOption constructors: one with no arguments, one built from values, and one
	 * taking an existing option.
	 */
	public final static native long new_ChoiceOption__SWIG_0();

	/**
	 * Builds an option from two strings and two booleans, the same parameter shape that
	 * ChoiceOption_set takes.
	 */
	public final static native long new_ChoiceOption__SWIG_1(String jarg1,
			String jarg2, boolean jarg3, boolean jarg4);

	public final static native long new_ChoiceOption__SWIG_2(long jarg1,
			ChoiceOption jarg1_);

	/**
	 * Sets an existing option from two strings and two booleans in one native call.
	 */
	public final static native void ChoiceOption_set(long jarg1,
			ChoiceOption jarg1_, String jarg2, String jarg3, boolean jarg4,
			boolean jarg5);

	/**
	 * The _get and _set pairs that follow each read or write one member of the native option:
	 * option_label, option_value, selected and default_selected.
	 */
	public final static native String ChoiceOption_option_label_get(long jarg1,
			ChoiceOption jarg1_);

	public final static native void ChoiceOption_option_label_set(long jarg1,
			ChoiceOption jarg1_, String jarg2);

	public final static native String ChoiceOption_option_value_get(long jarg1,
			ChoiceOption jarg1_);

	public final static native void ChoiceOption_option_value_set(long jarg1,
			ChoiceOption jarg1_, String jarg2);

	public final static native boolean ChoiceOption_selected_get(long jarg1,
			ChoiceOption jarg1_);

	public final static native void ChoiceOption_selected_set(long jarg1,
			ChoiceOption jarg1_, boolean jarg2);

	public final static native boolean ChoiceOption_default_selected_get(
			long jarg1, ChoiceOption jarg1_);

	public final static native void ChoiceOption_default_selected_set(
			long jarg1, ChoiceOption jarg1_, boolean jarg2);

	/**
	 * Releases a native option by address alone.
	 */
	public final static native void delete_ChoiceOption(long jarg1);

	/**
	 * The Field methods up to delete_Field act on one native form field. isEmpty and equal declare
	 * no PDFException, unlike the accessors after them, so callers need not catch it for these two
	 * checks.
	 */
	public final static native boolean Field_isEmpty(long jarg1,
			Field jarg1_);

	/**
	 * Compares two fields, each given as an address-and-proxy pair.
	 */
	public final static native boolean Field_equal(long jarg1, Field jarg1_,
			long jarg2, Field jarg2_);

	/**
	 * Returns the raw native address of the field's dictionary.
	 */
	public final static native long Field_getDict(long jarg1, Field jarg1_)
			throws PDFException;

	/**
	 * jarg2 is the attribute name to look up; the result is again a native address.
	 */
	public final static native long Field_getInheritedAttribute(long jarg1,
			Field jarg1_, String jarg2) throws PDFException;

	public final static native String Field_getAlternateName(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native void Field_setAlternateName(long jarg1,
			Field jarg1_, String jarg2) throws PDFException;

	public final static native String Field_getMappingName(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native void Field_setMappingName(long jarg1,
			Field jarg1_, String jarg2) throws PDFException;

	/**
	 * Flags, alignment and maximum length travel as plain ints in both directions.
	 */
	public final static native int Field_getFlags(long jarg1, Field jarg1_)
			throws PDFException;

	public final static native void Field_setFlags(long jarg1, Field jarg1_,
			int jarg2) throws PDFException;

	public final static native int Field_getAlignment(long jarg1, Field jarg1_)
			throws PDFException;

	public final static native void Field_setAlignment(long jarg1,
			Field jarg1_, int jarg2) throws PDFException;

	/**
	 * The default appearance comes back as an address, and setDefaultAppearance takes a
	 * DefaultAppearance as an address-and-proxy pair.
	 */
	public final static native long Field_getDefaultAppearance(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native void Field_setDefaultAppearance(long jarg1,
			Field jarg1_, long jarg2, DefaultAppearance jarg2_)
			throws PDFException;

	/**
	 * The two ...Obj getters return native object addresses; getDefaultValue and getValue below
	 * return the same values as Java strings.
	 */
	public final static native long Field_getDefaultValueObj(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native long Field_getValueObj(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native String Field_getDefaultValue(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native void Field_setDefaultValue(long jarg1,
			Field jarg1_, String jarg2) throws PDFException;

	public final static native String Field_getValue(long jarg1, Field jarg1_)
			throws PDFException;

	public final static native void Field_setValue(long jarg1, Field jarg1_,
			String jarg2) throws PDFException;

	/**
	 * The name has a getter but no setter among these methods.
	 */
	public final static native String Field_getName(long jarg1, Field jarg1_)
			throws PDFException;

	/**
	 * Returns the type as an int.
	 */
	public final static native int Field_getType(long jarg1, Field jarg1_)
			throws PDFException;

	public final static native int Field_getMaxLength(long jarg1, Field jarg1_)
			throws PDFException;

	public final static native void Field_setMaxLength(long jarg1,
			Field jarg1_, int jarg2) throws PDFException;

	/**
	 * Two overloads: __SWIG_1 also takes a page's address and proxy, and __SWIG_0 takes no page.
	 */
	public final static native int Field_getControlCount__SWIG_0(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native int Field_getControlCount__SWIG_1(long jarg1,
			Field jarg1_, long jarg2, PDFPage jarg2_) throws PDFException;

	/**
	 * The int index (jarg2 here, jarg3 in the page overload) selects the control; both overloads
	 * return a native address.
	 */
	public final static native long Field_getControl__SWIG_0(long jarg1,
			Field jarg1_, int jarg2) throws PDFException;

	public final static native long Field_getControl__SWIG_1(long jarg1,
			Field jarg1_, long jarg2, PDFPage jarg2_, int jarg3)
			throws PDFException;

	/**
	 * Returns a boolean from the native reset.
	 */
	public final static native boolean Field_reset(long jarg1, Field jarg1_)
			throws PDFException;

	/**
	 * Returns the address of a native ChoiceOptionArray; setOptions takes one in the same
	 * address-and-proxy form.
	 */
	public final static native long Field_getOptions(long jarg1, Field jarg1_)
			throws PDFException;

	public final static native void Field_setOptions(long jarg1,
			Field jarg1_, long jarg2, ChoiceOptionArray jarg2_)
			throws PDFException;

	/**
	 * The top visible index is an int in both directions.
	 */
	public final static native int Field_getTopVisibleIndex(long jarg1,
			Field jarg1_) throws PDFException;

	public final static native void Field_setTopVisibleIndex(long jarg1,
			Field jarg1_, int jarg2) throws PDFException;

	/**
	 * Builds a field from a document and a dictionary, each as an address-and-proxy pair. Unlike
	 * new_Field__SWIG_1, which takes an existing Field, it declares PDFException.
	 */
	public final static native long new_Field__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFDictionary jarg2_)
			throws PDFException;

	public final static native long new_Field__SWIG_1(long jarg1, Field jarg1_);

	/**
	 * Takes a Field address and returns it converted for use as its native base class.
	 */
	public final static native long Field_SWIGUpcast(long jarg1);

	/**
	 * Releases a native field by address alone.
	 */
	public final static native void delete_Field(long jarg1);

	/**
	 * The Control methods act on one widget control. isEmpty and equal again declare no exception.
	 */
	public final static native boolean Control_isEmpty(long jarg1, Control jarg1_);

	public final static native boolean Control_equal(long jarg1,
			Control jarg1_, long jarg2, Control jarg2_);

	/**
	 * getWidget, getWidgetDict and getField each return the native address of a related object.
	 */
	public final static native long Control_getWidget(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native long Control_getWidgetDict(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native long Control_getField(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native int Control_getIndex(long jarg1, Control jarg1_)
			throws PDFException;

	/**
	 * The export value is read and written as a Java string.
	 */
	public final static native String Control_getExportValue(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native void Control_setExportValue(long jarg1,
			Control jarg1_, String jarg2) throws PDFException;

	/**
	 * The checked and default-checked states are separate boolean getter and setter pairs.
	 */
	public final static native boolean Control_isChecked(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native void Control_setChecked(long jarg1,
			Control jarg1_, boolean jarg2) throws PDFException;

	public final static native boolean Control_isDefaultChecked(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native void Control_setDefaultChecked(long jarg1,
			Control jarg1_, boolean jarg2) throws PDFException;

	/**
	 * Alignment and default appearance repeat the Field pattern at the control level.
	 */
	public final static native int Control_getAlignment(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native void Control_setAlignment(long jarg1,
			Control jarg1_, int jarg2) throws PDFException;

	public final static native long Control_getDefaultAppearance(long jarg1,
			Control jarg1_) throws PDFException;

	public final static native void Control_setDefaultAppearance(long jarg1,
			Control jarg1_, long jarg2, DefaultAppearance jarg2_)
			throws PDFException;

	/**
	 * The only Control constructor here takes an existing Control; no overload builds one from a
	 * document.
	 */
	public final static native long new_Control(long jarg1, Control jarg1_);

	/**
	 * Upcast and release follow the same pattern as Field_SWIGUpcast and delete_Field.
	 */
	public final static native long Control_SWIGUpcast(long jarg1);

	public final static native void delete_Control(long jarg1);

	/**
	 * The Filler methods up to delete_Filler drive interactive filling.
	 */
	public final static native boolean Filler_isEmpty(long jarg1,
			Filler jarg1_);

	/**
	 * Each mouse handler has the same shape: filler, page, a PointF and an int that is passed to
	 * native code unchanged. Each returns the native handler's boolean.
	 */
	public final static native boolean Filler_onMouseMove(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onLButtonDown(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onLButtonUp(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onLButtonDoubleClick(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onRButtonDown(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onRButtonUp(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onRButtonDoubleClick(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onWheelButtonDown(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onWheelButtonUp(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onWheelButtonDoubleClick(
			long jarg1, Filler jarg1_, long jarg2, PDFPage jarg2_,
			long jarg3, PointF jarg3_, int jarg4) throws PDFException;

	/**
	 * The wheel handler takes one more int than the other mouse handlers.
	 */
	public final static native boolean Filler_onMouseWheel(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4, int jarg5) throws PDFException;

	public final static native boolean Filler_onMouseEnter(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onMouseLeave(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	public final static native boolean Filler_onMouseHover(long jarg1,
			Filler jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, int jarg4) throws PDFException;

	/**
	 * The key and character handlers take two ints and no page or point.
	 */
	public final static native boolean Filler_onKeyDown(long jarg1,
			Filler jarg1_, int jarg2, int jarg3) throws PDFException;

	public final static native boolean Filler_onKeyUp(long jarg1,
			Filler jarg1_, int jarg2, int jarg3) throws PDFException;

	public final static native boolean Filler_onChar(long jarg1, Filler jarg1_, int jarg2, int jarg3)
			throws PDFException;

	/**
	 * Delete, copy, cut, paste and select-all take only the filler and return a boolean.
	 */
	public final static native boolean Filler_onDelete(long jarg1, Filler jarg1_)
			throws PDFException;

	public final static native boolean Filler_onCopy(long jarg1, Filler jarg1_)
			throws PDFException;

	public final static native boolean Filler_onCut(long jarg1, Filler jarg1_)
			throws PDFException;

	public final static native boolean Filler_onPaste(long jarg1, Filler jarg1_)
			throws PDFException;

	public final static native boolean Filler_onSelectAll(long jarg1, Filler jarg1_)
			throws PDFException;

	/**
	 * Takes one boolean and returns nothing.
	 */
	public final static native void Filler_showOverflowIndicator(long jarg1,
			Filler jarg1_, boolean jarg2) throws PDFException;

	/**
	 * Draws onto the given Renderer, using a page and a Matrix2D. Three address-and-proxy pairs
	 * follow the filler's own pair.
	 */
	public final static native void Filler_render(long jarg1, Filler jarg1_,
			long jarg2, PDFPage jarg2_, long jarg3, Matrix2D jarg3_,
			long jarg4, Renderer jarg4_) throws PDFException;

	/**
	 * setFocus names a Control as an address-and-proxy pair; killFocus takes nothing beyond the
	 * filler.
	 */
	public final static native boolean Filler_setFocus(long jarg1,
			Filler jarg1_, long jarg2, Control jarg2_) throws PDFException;

	public final static native boolean Filler_killFocus(long jarg1,
			Filler jarg1_) throws PDFException;

	/**
	 * The highlight colour is passed as a single int.
	 */
	public final static native void Filler_setHighlightColor(long jarg1,
			Filler jarg1_, int jarg2) throws PDFException;

	/**
	 * __SWIG_1 takes a second boolean after the one both overloads share.
	 */
	public final static native void Filler_highlightFormFields__SWIG_0(
			long jarg1, Filler jarg1_, boolean jarg2) throws PDFException;

	public final static native void Filler_highlightFormFields__SWIG_1(
			long jarg1, Filler jarg1_, boolean jarg2, boolean jarg3) throws PDFException;

	/**
	 * Takes a Matrix2D and returns a raw native address rather than a PointF proxy.
	 */
	public final static native long Filler_getEditingTextCaretPosition(long jarg1,
			Filler jarg1_, long jarg2, Matrix2D jarg2_) throws PDFException;

	/**
	 * Builds a filler from a Form and a FillerAssistCallback, the same callback type whose
	 * SwigDirector_ bridges appear further down.
	 */
	public final static native long new_Filler__SWIG_0(long jarg1, Form jarg1_,
			long jarg2, FillerAssistCallback jarg2_) throws PDFException;

	public final static native long new_Filler__SWIG_1(long jarg1, Filler jarg1_);

	public final static native long Filler_SWIGUpcast(long jarg1);

	public final static native void delete_Filler(long jarg1);

	/**
	 * The Form methods up to delete_Form act on a document's form as a whole.
	 */
	public final static native boolean Form_isEmpty(long jarg1, Form jarg1_);

	public final static native boolean Form_equal(long jarg1, Form jarg1_,
			long jarg2, Form jarg2_);

	/**
	 * getDocument, getFormFiller and getDict return native addresses.
	 */
	public final static native long Form_getDocument(long jarg1, Form jarg1_)
			throws PDFException;

	public final static native long Form_getFormFiller(long jarg1,
			Form jarg1_) throws PDFException;

	public final static native long Form_getDict(long jarg1, Form jarg1_)
			throws PDFException;

	/**
	 * The calculation order is read as a FieldArray address and written as a FieldArray
	 * address-and-proxy pair.
	 */
	public final static native long Form_getFieldsInCalculationOrder(long jarg1,
			Form jarg1_) throws PDFException;

	public final static native void Form_setFieldsInCalculationOrder(long jarg1,
			Form jarg1_, long jarg2, FieldArray jarg2_) throws PDFException;

	public final static native int Form_getAlignment(long jarg1, Form jarg1_)
			throws PDFException;

	public final static native void Form_setAlignment(long jarg1, Form jarg1_,
			int jarg2) throws PDFException;

	public final static native long Form_getDefaultAppearance(long jarg1,
			Form jarg1_) throws PDFException;

	public final static native void Form_setDefaultAppearance(long jarg1,
			Form jarg1_, long jarg2, DefaultAppearance jarg2_)
			throws PDFException;

	/**
	 * Reads and writes one boolean flag.
	 */
	public final static native boolean Form_needConstructAppearances(
			long jarg1, Form jarg1_) throws PDFException;

	public final static native void Form_setConstructAppearances(long jarg1,
			Form jarg1_, boolean jarg2) throws PDFException;

	/**
	 * getFieldCount takes a string, and getField takes an int index followed by a string.
	 */
	public final static native int Form_getFieldCount(long jarg1, Form jarg1_,
			String jarg2) throws PDFException;

	public final static native long Form_getField(long jarg1, Form jarg1_,
			int jarg2, String jarg3) throws PDFException;

	/**
	 * Creates a control on a page from a string, an int and a RectF, and returns the new control's
	 * native address.
	 */
	public final static native long Form_addControl(long jarg1, Form jarg1_,
			long jarg2, PDFPage jarg2_, String jarg3, int jarg4, long jarg5,
			RectF jarg5_) throws PDFException;

	/**
	 * removeField takes a Field and removeControl takes a Control, each as an address-and-proxy
	 * pair.
	 */
	public final static native void Form_removeField(long jarg1, Form jarg1_,
			long jarg2, Field jarg2_) throws PDFException;

	/**
	 * Counts controls on one page; getControl then takes the same page plus an int index.
	 */
	public final static native int Form_getControlCount(long jarg1,
			Form jarg1_, long jarg2, PDFPage jarg2_) throws PDFException;

	public final static native long Form_getControl(long jarg1, Form jarg1_,
			long jarg2, PDFPage jarg2_, int jarg3) throws PDFException;

	/**
	 * Takes a page, a point, a float and an int. The device-point variant below adds a Matrix2D as
	 * its last pair.
	 */
	public final static native long Form_getControlAtPoint(long jarg1,
			Form jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, float jarg4, int jarg5) throws PDFException;

	public final static native long Form_getControlAtDevicePoint(long jarg1,
			Form jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PointF jarg3_, float jarg4, int jarg5, long jarg6,
			Matrix2D jarg6_) throws PDFException;

	public final static native void Form_removeControl(long jarg1, Form jarg1_,
			long jarg2, Control jarg2_) throws PDFException;

	/**
	 * reload takes only the form; fixPageFields adds an int.
	 */
	public final static native void Form_reload(long jarg1, Form jarg1_)
			throws PDFException;

	public final static native void Form_fixPageFields(long jarg1,
			Form jarg1_, int jarg2) throws PDFException;

	/**
	 * Takes an int and a string and returns a boolean.
	 */
	public final static native boolean Form_validateFieldName(long jarg1,
			Form jarg1_, int jarg2, String jarg3) throws PDFException;

	/**
	 * moveControl and renameField each take a string after the object they act on and return a
	 * boolean.
	 */
	public final static native boolean Form_moveControl(long jarg1,
			Form jarg1_, long jarg2, Control jarg2_, String jarg3) throws PDFException;

	public final static native boolean Form_renameField(long jarg1,
			Form jarg1_, long jarg2, Field jarg2_, String jarg3) throws PDFException;

	/**
	 * Each export format has a string-target overload and a callback-target overload. CSV uses
	 * FileStreamCallback; TXT, HTML and XML use FileWriterCallback.
	 */
	public final static native boolean Form_exportToCSV__SWIG_0(long jarg1,
			Form jarg1_, String jarg2, String jarg3, boolean jarg4) throws PDFException;

	public final static native boolean Form_exportToCSV__SWIG_1(long jarg1,
			Form jarg1_, long jarg2, FileStreamCallback jarg2_, String jarg3,
			boolean jarg4) throws PDFException;

	/**
	 * The TXT and HTML exports, and the two fuller XML overloads, take a FieldArray and a boolean
	 * after the target.
	 */
	public final static native boolean Form_exportToTXT__SWIG_0(long jarg1,
			Form jarg1_, String jarg2, long jarg3, FieldArray jarg3_,
			boolean jarg4) throws PDFException;

	public final static native boolean Form_exportToTXT__SWIG_1(long jarg1,
			Form jarg1_, long jarg2, FileWriterCallback jarg2_, long jarg3,
			FieldArray jarg3_, boolean jarg4) throws PDFException;

	public final static native boolean Form_exportToHTML__SWIG_0(long jarg1,
			Form jarg1_, String jarg2, long jarg3, FieldArray jarg3_,
			boolean jarg4) throws PDFException;

	public final static native boolean Form_exportToHTML__SWIG_1(long jarg1,
			Form jarg1_, long jarg2, FileWriterCallback jarg2_, long jarg3,
			FieldArray jarg3_, boolean jarg4) throws PDFException;

	/**
	 * The simplest XML export takes only a string, with no field array or boolean.
	 */
	public final static native boolean Form_exportToXML__SWIG_0(long jarg1,
			Form jarg1_, String jarg2) throws PDFException;

	public final static native boolean Form_exportToXML__SWIG_1(long jarg1,
			Form jarg1_, String jarg2, long jarg3, FieldArray jarg3_,
			boolean jarg4) throws PDFException;

	public final static native boolean Form_exportToXML__SWIG_2(long jarg1,
			Form jarg1_, long jarg2, FileWriterCallback jarg2_, long jarg3,
			FieldArray jarg3_, boolean jarg4) throws PDFException;

	/**
	 * Import takes only a string; no callback-based overload is declared for it.
	 */
	public final static native boolean Form_importFromXML(long jarg1,
			Form jarg1_, String jarg2) throws PDFException;

	public final static native boolean Form_reset(long jarg1, Form jarg1_)
			throws PDFException;

	/**
	 * Builds a form from a document's address-and-proxy pair and declares PDFException.
	 */
	public final static native long new_Form__SWIG_0(long jarg1, PDFDoc jarg1_)
			throws PDFException;

	/**
	 * The constructor, upcast and release repeat the pattern used for Field and Control.
	 */
	public final static native long new_Form__SWIG_1(long jarg1, Form jarg1_);

	public final static native long Form_SWIGUpcast(long jarg1);

	public final static native void delete_Form(long jarg1);

	/**
	 * In SWIG's director scheme, native code calls these static methods to reach Java overrides.
	 * Each receives the Java callback as self and forwards to its same-named method. Popup menu
	 * handles are plain Object values and pass through without conversion.
	 */
	public static boolean SwigDirector_FillerAssistCallback_appendPopupMenuItem(
			FillerAssistCallback self, Object arg1, int arg2, String arg3) {
		return self.appendPopupMenuItem(arg1, arg2, arg3);
	}

	public static Object SwigDirector_FillerAssistCallback_createPopupMenu(
			FillerAssistCallback self) {
		return self.createPopupMenu();
	}

	public static void SwigDirector_FillerAssistCallback_destroyPopupMenu(
			FillerAssistCallback self, Object arg1) {
		self.destroyPopupMenu(arg1);
	}

	public static void SwigDirector_FillerAssistCallback_editingMonitorOnCaretChanged(
			FillerAssistCallback self, int arg1) {
		self.editingMonitorOnCaretChanged(arg1);
	}

	public static void SwigDirector_FillerAssistCallback_editingMonitorOnContentChanged(
			FillerAssistCallback self, String arg1) {
		self.editingMonitorOnContentChanged(arg1);
	}

	public static boolean SwigDirector_FillerAssistCallback_enablePopupMenuItem(
			FillerAssistCallback self, Object arg1, int arg2, boolean arg3) {
		return self.enablePopupMenuItem(arg1, arg2, arg3);
	}

	/**
	 * Wraps the page and action addresses in new proxies with false as the second constructor
	 * argument. In SWIG's proxy convention, false marks a wrapper that does not own its native
	 * object.
	 */
	public static void SwigDirector_FillerAssistCallback_executeAction(
			FillerAssistCallback self, long arg1, long arg2) {
		self.executeAction(
				new PDFPage(arg1, false),
				new Action(arg2, false));
	}

	/**
	 * Wraps the control address the same way; the string is forwarded as it arrived.
	 */
	public static void SwigDirector_FillerAssistCallback_focusGotOnControl(
			FillerAssistCallback self, long arg1, String arg2) {
		self.focusGotOnControl(new Control(arg1, false),
				arg2);
	}

	public static void SwigDirector_FillerAssistCallback_focusLostFromControl(
			FillerAssistCallback self, long arg1, String arg2) {
		self.focusLostFromControl(new Control(arg1, false),
				arg2);
	}

	/**
	 * Return values from self go straight back to native code: the clipboard string, the version
	 * int and the killTimer boolean.
	 */
	public static String SwigDirector_FillerAssistCallback_getClipboardText(
			FillerAssistCallback self) {
		return self.getClipboardText();
	}

	public static int SwigDirector_FillerAssistCallback_getVersion(
			FillerAssistCallback self) {
		return self.getVersion();
	}

	public static boolean SwigDirector_FillerAssistCallback_killTimer(
			FillerAssistCallback self, int arg1) {
		return self.killTimer(arg1);
	}

	/**
	 * A zero rectangle address becomes null rather than a wrapper, so self.refresh must accept a
	 * null RectF. For example, arg2 == 0 calls refresh(page, null), and any other value calls
	 * refresh(page, new RectF(arg2, false)). The page is wrapped without such a check.
	 */
	public static void SwigDirector_FillerAssistCallback_refresh(
			FillerAssistCallback self, long arg1, long arg2) {
		self.refresh(new PDFPage(arg1, false),
				(arg2 == 0) ? null : new RectF(arg2, false));
	}

	public static void SwigDirector_FillerAssistCallback_release(
			FillerAssistCallback self) {
		self.release();
	}

	/**
	 * Passes both strings through unchanged.
	 */
	public static void SwigDirector_FillerAssistCallback_reportInvalidValue(
			FillerAssistCallback self, String arg1, String arg2) {
		self.reportInvalidValue(arg1, arg2);
	}

	public static void SwigDirector_FillerAssistCallback_setClipboardText(
			FillerAssistCallback self, String arg1) {
		self.setClipboardText(arg1);
	}

	/**
	 * A zero address yields a null TimerCallback in the same way as refresh's rectangle. arg3 is
	 * passed through as the boxed Integer it arrived as.
	 */
	public static boolean SwigDirector_FillerAssistCallback_setTimerCallback(
			FillerAssistCallback self, int arg1, long arg2, Integer arg3) {
		return self.setTimerCallback(arg1,
				(arg2 == 0) ? null : new TimerCallback(arg2, false), arg3);
	}

	/**
	 * The point is wrapped with no zero check, unlike the rectangle in refresh.
	 */
	public static boolean SwigDirector_FillerAssistCallback_showPopupMenu(
			FillerAssistCallback self, Object arg1, long arg2) {
		return self.showPopupMenu(arg1, new PointF(arg2, false));
	}

	/**
	 * Binds a Java FillerAssistCallback to the native object at cptr and forwards mem_own and
	 * weak_global to native code.
	 */
	public static final native void FillerAssistCallback_director_connect(
			FillerAssistCallback obj, long cptr, boolean mem_own, boolean weak_global);

	/**
	 * Native entry points that invoke a callback method on a given address from Java. Together
	 * with the SwigDirector_ methods above, they carry calls in both directions.
	 */
	public static final native int FillerAssistCallback_getVersion(
			long jarg1, FillerAssistCallback jarg1_);

	public static final native void FillerAssistCallback_release(
			long jarg1, FillerAssistCallback jarg1_);

	/**
	 * Only getVersion, editingMonitorOnCaretChanged and editingMonitorOnContentChanged have a
	 * SwigExplicit variant. In SWIG, such a variant runs the native base implementation directly
	 * instead of dispatching back to a Java override, so a subclass that delegates to its base
	 * does not loop.
	 */
	public static final native int FillerAssistCallback_getVersionSwigExplicitFillerAssistCallback(
			long jarg1, FillerAssistCallback jarg1_);

	public static final native void FillerAssistCallback_editingMonitorOnCaretChanged(
			long jarg1, FillerAssistCallback jarg1_, int jarg2);

	public static final native void FillerAssistCallback_editingMonitorOnCaretChangedSwigExplicitFillerAssistCallback(
			long jarg1, FillerAssistCallback jarg1_, int jarg2);

	public static final native void FillerAssistCallback_editingMonitorOnContentChanged(
			long jarg1, FillerAssistCallback jarg1_, String jarg2);

	public static final native void FillerAssistCallback_editingMonitorOnContentChangedSwigExplicitFillerAssistCallback(
			long jarg1, FillerAssistCallback jarg1_, String jarg2);

	public static final native void FillerAssistCallback_reportInvalidValue(
			long jarg1, FillerAssistCallback jarg1_, String jarg2, String jarg3);

	/**
	 * Page and rectangle go in as address-and-proxy pairs, the reverse of the wrapping done in
	 * SwigDirector_FillerAssistCallback_refresh.
	 */
	public static final native void FillerAssistCallback_refresh(
			long jarg1, FillerAssistCallback jarg1_, long jarg2, PDFPage jarg2_, long jarg3, RectF jarg3_);

	public static final native void FillerAssistCallback_executeAction(
			long jarg1, FillerAssistCallback jarg1_, long jarg2, PDFPage jarg2_, long jarg3, Action jarg3_);

	public static final native String FillerAssistCallback_getClipboardText(
			long jarg1, FillerAssistCallback jarg1_);

	public static final native void FillerAssistCallback_setClipboardText(
			long jarg1, FillerAssistCallback jarg1_, String jarg2);

	/**
	 * Popup menu handles stay plain Object values on this side too.
	 */
	public static final native Object FillerAssistCallback_createPopupMenu(
			long jarg1, FillerAssistCallback jarg1_);

	public static final native boolean FillerAssistCallback_appendPopupMenuItem(
			long jarg1, FillerAssistCallback jarg1_, Object jarg2, int jarg3, String jarg4);

	public static final native boolean FillerAssistCallback_enablePopupMenuItem(
			long jarg1, FillerAssistCallback jarg1_, Object jarg2, int jarg3, boolean jarg4);

	public static final native boolean FillerAssistCallback_showPopupMenu(
			long jarg1, FillerAssistCallback jarg1_, Object jarg2, long jarg3, PointF jarg3_);

	public static final native void FillerAssistCallback_destroyPopupMenu(
			long jarg1, FillerAssistCallback jarg1_, Object jarg2);

	public static final native void FillerAssistCallback_focusGotOnControl(
			long jarg1, FillerAssistCallback jarg1_, long jarg2, Control jarg2_, String jarg3);

	public static final native void FillerAssistCallback_focusLostFromControl(
			long jarg1, FillerAssistCallback jarg1_, long jarg2, Control jarg2_, String jarg3);

	/**
	 * The timer callback is passed as an address-and-proxy pair, followed by the boxed Integer.
	 */
	public static final native boolean FillerAssistCallback_setTimerCallback(
			long jarg1, FillerAssistCallback jarg1_, int jarg2, long jarg3, TimerCallback jarg3_, Integer jarg4);

	public static final native boolean FillerAssistCallback_killTimer(
			long jarg1, FillerAssistCallback jarg1_, int jarg2);

	/**
	 * Returns the address of a new native FillerAssistCallback.
	 */
	public final static native long new_FillerAssistCallback();

	/**
	 * For an existing Java callback, take_or_release switches which side owns the native object.
	 */
	public static final native void FillerAssistCallback_change_ownership(
			FillerAssistCallback obj, long cptr, boolean take_or_release);

	/**
	 * Forwards a native timer tick to the Java TimerCallback with its int argument unchanged.
	 */
	public static void SwigDirector_TimerCallback_onTimer(
			TimerCallback self, int arg1) {
		self.onTimer(arg1);
	}

	/**
	 * Connect, construct and ownership change follow the same pattern as for FillerAssistCallback.
	 */
	public static final native void TimerCallback_director_connect(
			TimerCallback obj, long cptr, boolean mem_own, boolean weak_global);

	public static final native void TimerCallback_onTimer(
			long jarg1, TimerCallback jarg1_, int jarg2);

	public final static native long new_TimerCallback();

	public static final native void TimerCallback_change_ownership(
			TimerCallback obj, long cptr, boolean take_or_release);

	/**
	 * Private, so only the static initializer below calls it.
	 */
	private final static native void swig_module_init();

	static {
		// Runs once, when the class is first initialized. Because every method here is static,
		// that happens before any of them runs. If the native library is not loaded by then, this
		// call throws UnsatisfiedLinkError and class initialization fails.
		swig_module_init();
	}
}
