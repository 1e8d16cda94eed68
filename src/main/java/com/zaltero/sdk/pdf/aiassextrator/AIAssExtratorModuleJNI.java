/*
 * Declares the Java-to-native entry points for a PDF content-extraction module: every method
 * except three director hooks is static and native, and each native object crosses as a long
 * handle paired with its Java wrapper. The data types form a tree: a section element holds an
 * element-data array, and each element-data carries an int type plus one slot per element kind
 * (section, text, figure, list, table). Lists nest through item sublists, tables go from rows to
 * cells, and figures and text elements hold arrays of image and text data. Extractor calls take a
 * page and usually a pause callback, and return either a long handle or a String. A bookmark
 * object works the other way, calling back into Java through director hooks that the static
 * initializer links when the class loads.
 */
package com.zaltero.sdk.pdf.aiassextrator;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.ProgressBarCallback;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.GraphicsObjectArray;

/**
 * Holds no state, so wrapper classes call these members directly with their handle and themselves
 * as the paired argument. In the usual SWIG pattern, passing the wrapper alongside the handle
 * keeps the wrapper reachable, so its native object cannot be freed by finalization while a call
 * is still running.
 */
public class AIAssExtratorModuleJNI {
	/**
	 * Default overload; the returned long is the handle the wrapper keeps, and that same handle is
	 * what later goes to delete_AIAssElementDataArray.
	 */
	public final static native long new_AIAssElementDataArray__SWIG_0();

	/**
	 * Copy overload: takes the handle of an existing array and returns a handle to a newly
	 * constructed native array, so each of the two handles needs its own delete.
	 */
	public final static native long new_AIAssElementDataArray__SWIG_1(long jarg1,
			AIAssElementDataArray jarg1_);

	/**
	 * Frees the native array behind the handle; the handle must not be used again afterwards, and
	 * each handle is freed exactly once.
	 */
	public final static native void delete_AIAssElementDataArray(long jarg1);

	/**
	 * The count comes back as a long to match the long indices that getAt, insertAt and removeAt
	 * take; valid indices run from zero to this count minus one.
	 */
	public final static native long AIAssElementDataArray_getSize(long jarg1,
			AIAssElementDataArray jarg1_);

	/**
	 * Appends one element, which crosses as a handle plus its wrapper, the same pairing used for
	 * the array itself.
	 */
	public final static native void AIAssElementDataArray_add(long jarg1,
			AIAssElementDataArray jarg1_, long jarg2, AIAssElementData jarg2_);

	/**
	 * Returns a handle to the element at the index rather than a Java object, so the calling
	 * wrapper builds the object it hands out.
	 */
	public final static native long AIAssElementDataArray_getAt(long jarg1,
			AIAssElementDataArray jarg1_, long jarg2);

	/**
	 * The index argument comes first, followed by the element's handle and wrapper.
	 */
	public final static native void AIAssElementDataArray_insertAt(long jarg1,
			AIAssElementDataArray jarg1_, long jarg2, long jarg3,
			AIAssElementData jarg3_);

	/**
	 * Takes only the array pair; after it returns, getSize reports zero.
	 */
	public final static native void AIAssElementDataArray_removeAll(long jarg1,
			AIAssElementDataArray jarg1_);

	/**
	 * Takes one long index and no element, unlike insertAt.
	 */
	public final static native void AIAssElementDataArray_removeAt(long jarg1,
			AIAssElementDataArray jarg1_, long jarg2);

	/**
	 * Creates element data with no slots set by the caller; fields are then filled through the
	 * setters or AIAssElementData_set.
	 */
	public final static native long new_AIAssElementData__SWIG_0();

	/**
	 * Field constructor: an int type, then one handle-and-wrapper pair for each of the section,
	 * text, figure, list and table slots, in that order, the same order AIAssElementData_set uses.
	 */
	public final static native long new_AIAssElementData__SWIG_1(int jarg1,
			long jarg2, AIAssSectionElement jarg2_, long jarg3,
			AIAssTextElement jarg3_, long jarg4, AIAssFigureElement jarg4_,
			long jarg5, AIAssListElement jarg5_, long jarg6,
			AIAssTableElement jarg6_);

	/**
	 * Copy overload, taking another element-data handle and its wrapper.
	 */
	public final static native long new_AIAssElementData__SWIG_2(long jarg1,
			AIAssElementData jarg1_);

	/**
	 * Frees the native element data; the handle becomes invalid.
	 */
	public final static native void delete_AIAssElementData(long jarg1);

	/**
	 * Replaces the type and all five slots in one native call instead of six separate setter
	 * calls, with arguments in the field constructor's order.
	 */
	public final static native void AIAssElementData_set(long jarg1,
			AIAssElementData jarg1_, int jarg2, long jarg3,
			AIAssSectionElement jarg3_, long jarg4, AIAssTextElement jarg4_,
			long jarg5, AIAssFigureElement jarg5_, long jarg6,
			AIAssListElement jarg6_, long jarg7, AIAssTableElement jarg7_);

	/**
	 * The type is a plain int; which values are meaningful is decided on the native side, and
	 * nothing here checks it.
	 */
	public final static native void AIAssElementData_type_set(long jarg1,
			AIAssElementData jarg1_, int jarg2);

	public final static native int AIAssElementData_type_get(long jarg1,
			AIAssElementData jarg1_);

	/**
	 * Each of the five slots has its own setter and getter pair; getters return a long handle to
	 * the slot's struct, not a Java object.
	 */
	public final static native void AIAssElementData_stSectionElement_set(
			long jarg1, AIAssElementData jarg1_, long jarg2,
			AIAssSectionElement jarg2_);

	public final static native long AIAssElementData_stSectionElement_get(
			long jarg1, AIAssElementData jarg1_);

	public final static native void AIAssElementData_stTextElement_set(
			long jarg1, AIAssElementData jarg1_, long jarg2,
			AIAssTextElement jarg2_);

	public final static native long AIAssElementData_stTextElement_get(
			long jarg1, AIAssElementData jarg1_);

	public final static native void AIAssElementData_stFigureElement_set(
			long jarg1, AIAssElementData jarg1_, long jarg2,
			AIAssFigureElement jarg2_);

	public final static native long AIAssElementData_stFigureElement_get(
			long jarg1, AIAssElementData jarg1_);

	public final static native void AIAssElementData_stListElement_set(
			long jarg1, AIAssElementData jarg1_, long jarg2,
			AIAssListElement jarg2_);

	public final static native long AIAssElementData_stListElement_get(
			long jarg1, AIAssElementData jarg1_);

	public final static native void AIAssElementData_stTableElement_set(
			long jarg1, AIAssElementData jarg1_, long jarg2,
			AIAssTableElement jarg2_);

	public final static native long AIAssElementData_stTableElement_get(
			long jarg1, AIAssElementData jarg1_);

	/**
	 * Creating an extractor can fail natively, which surfaces as PDFException; most other
	 * constructors here declare no exception.
	 */
	public final static native long new_AIAssExtrator__SWIG_0() throws PDFException;

	/**
	 * Copy overload, declared without PDFException.
	 */
	public final static native long new_AIAssExtrator__SWIG_1(long jarg1,
			AIAssExtrator jarg1_);

	/**
	 * Frees the native extractor behind the handle.
	 */
	public final static native void delete_AIAssExtrator(long jarg1);

	/**
	 * Returns a boolean read from the native extractor and, unlike the export and fetch calls,
	 * declares no exception.
	 */
	public final static native boolean AIAssExtrator_isEmpty(long jarg1,
			AIAssExtrator jarg1_);

	/**
	 * Each object argument takes two slots, its handle then its wrapper, so page, pause callback
	 * and rectangle fill six slots while the two booleans fill one each; the result comes back as
	 * a long handle rather than Java data.
	 */
	public final static native long AIAssExtrator_exportDataForChatGPT(long jarg1,
			AIAssExtrator jarg1_, long jarg2, PDFPage jarg2_, boolean jarg3,
			long jarg4, PauseCallback jarg4_, long jarg5, RectF jarg5_,
			boolean jarg6) throws PDFException;

	/**
	 * Same parameter list as the handle-returning export, but the result arrives as a Java String,
	 * so there is no returned native object for the caller to delete.
	 */
	public final static native String AIAssExtrator_exportJsonDataForChatGPT(
			long jarg1, AIAssExtrator jarg1_, long jarg2, PDFPage jarg2_,
			boolean jarg3, long jarg4, PauseCallback jarg4_, long jarg5,
			RectF jarg5_, boolean jarg6) throws PDFException;

	/**
	 * The four fetch methods share one shape: extractor, page and pause callback in, a long handle
	 * out, and each may throw PDFException.
	 */
	public final static native long AIAssExtrator_fetchPageForChatGPT(long jarg1,
			AIAssExtrator jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PauseCallback jarg3_) throws PDFException;

	public final static native long AIAssExtrator_fetchParagraphForChatGPT(
			long jarg1, AIAssExtrator jarg1_, long jarg2, PDFPage jarg2_,
			long jarg3, PauseCallback jarg3_) throws PDFException;

	public final static native long AIAssExtrator_fetchTableForChatGPT(long jarg1,
			AIAssExtrator jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PauseCallback jarg3_) throws PDFException;

	public final static native long AIAssExtrator_fetchCaptionForChatGPT(long jarg1,
			AIAssExtrator jarg1_, long jarg2, PDFPage jarg2_, long jarg3,
			PauseCallback jarg3_) throws PDFException;

	/**
	 * Returns a String; the int and the two rectangles go straight to native code, each rectangle
	 * as a handle plus its wrapper.
	 */
	public final static native String AIAssExtrator_getImageBase64Data(long jarg1,
			AIAssExtrator jarg1_, long jarg2, PDFPage jarg2_, int jarg3,
			long jarg4, RectF jarg4_, long jarg5, RectF jarg5_)
			throws PDFException;

	/**
	 * Needs only the extractor pair, takes no page, and returns a String.
	 */
	public final static native String AIAssExtrator_getJsonVerForChatGPT(
			long jarg1, AIAssExtrator jarg1_) throws PDFException;

	/**
	 * Maps an extractor handle to a handle of its native base type, so base-class wrappers can
	 * operate on the same native object.
	 */
	public final static native long AIAssExtrator_SWIGUpcast(long jarg1);

	/**
	 * Rectangles cross as RectF handle-and-wrapper pairs on every type in this class.
	 */
	public final static native void AIAssFigureElement_rect_set(long jarg1,
			AIAssFigureElement jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssFigureElement_rect_get(long jarg1,
			AIAssFigureElement jarg1_);

	/**
	 * A figure owns two arrays, image data and text data, each written and read as a whole array
	 * handle rather than element by element.
	 */
	public final static native void AIAssFigureElement_image_array_set(
			long jarg1, AIAssFigureElement jarg1_, long jarg2,
			AIAssImageDataArray jarg2_);

	public final static native long AIAssFigureElement_image_array_get(
			long jarg1, AIAssFigureElement jarg1_);

	public final static native void AIAssFigureElement_text_array_set(long jarg1,
			AIAssFigureElement jarg1_, long jarg2, AIAssTextDataArray jarg2_);

	public final static native long AIAssFigureElement_text_array_get(long jarg1,
			AIAssFigureElement jarg1_);

	/**
	 * Sets rectangle, image array and text array in one call, in that order.
	 */
	public final static native void AIAssFigureElement_set(long jarg1,
			AIAssFigureElement jarg1_, long jarg2, RectF jarg2_, long jarg3,
			AIAssImageDataArray jarg3_, long jarg4, AIAssTextDataArray jarg4_);

	/**
	 * Default figure overload, with no arguments.
	 */
	public final static native long new_AIAssFigureElement__SWIG_0();

	/**
	 * Field constructor, with arguments in the same order as AIAssFigureElement_set.
	 */
	public final static native long new_AIAssFigureElement__SWIG_1(long jarg1,
			RectF jarg1_, long jarg2, AIAssImageDataArray jarg2_, long jarg3,
			AIAssTextDataArray jarg3_);

	/**
	 * Copy overload for figures.
	 */
	public final static native long new_AIAssFigureElement__SWIG_2(long jarg1,
			AIAssFigureElement jarg1_);

	public final static native void delete_AIAssFigureElement(long jarg1);

	/**
	 * The image array offers the same operations as the element-data array: two constructors,
	 * delete, getSize, add, getAt, insertAt, removeAll and removeAt.
	 */
	public final static native long new_AIAssImageDataArray__SWIG_0();

	public final static native long new_AIAssImageDataArray__SWIG_1(long jarg1,
			AIAssImageDataArray jarg1_);

	public final static native void delete_AIAssImageDataArray(long jarg1);

	public final static native long AIAssImageDataArray_getSize(long jarg1,
			AIAssImageDataArray jarg1_);

	public final static native void AIAssImageDataArray_add(long jarg1,
			AIAssImageDataArray jarg1_, long jarg2, AIAssImageData jarg2_);

	public final static native long AIAssImageDataArray_getAt(long jarg1,
			AIAssImageDataArray jarg1_, long jarg2);

	public final static native void AIAssImageDataArray_insertAt(long jarg1,
			AIAssImageDataArray jarg1_, long jarg2, long jarg3,
			AIAssImageData jarg3_);

	public final static native void AIAssImageDataArray_removeAll(long jarg1,
			AIAssImageDataArray jarg1_);

	public final static native void AIAssImageDataArray_removeAt(long jarg1,
			AIAssImageDataArray jarg1_, long jarg2);

	public final static native void AIAssImageData_rect_set(long jarg1,
			AIAssImageData jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssImageData_rect_get(long jarg1,
			AIAssImageData jarg1_);

	/**
	 * dict_id is a plain int passed through without conversion.
	 */
	public final static native void AIAssImageData_dict_id_set(long jarg1,
			AIAssImageData jarg1_, int jarg2);

	public final static native int AIAssImageData_dict_id_get(long jarg1,
			AIAssImageData jarg1_);

	/**
	 * content crosses as a Java String, converted by JNI in each direction.
	 */
	public final static native void AIAssImageData_content_set(long jarg1,
			AIAssImageData jarg1_, String jarg2);

	public final static native String AIAssImageData_content_get(long jarg1,
			AIAssImageData jarg1_);

	/**
	 * Sets rectangle, dict_id and content in one call, in that order; the field constructor below
	 * uses the same order.
	 */
	public final static native void AIAssImageData_set(long jarg1,
			AIAssImageData jarg1_, long jarg2, RectF jarg2_, int jarg3,
			String jarg4);

	public final static native long new_AIAssImageData__SWIG_0();

	public final static native long new_AIAssImageData__SWIG_1(long jarg1,
			RectF jarg1_, int jarg2, String jarg3);

	public final static native long new_AIAssImageData__SWIG_2(long jarg1,
			AIAssImageData jarg1_);

	public final static native void delete_AIAssImageData(long jarg1);

	public final static native void AIAssListElement_rect_set(long jarg1,
			AIAssListElement jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssListElement_rect_get(long jarg1,
			AIAssListElement jarg1_);

	/**
	 * A list element holds its items as a whole item-data array.
	 */
	public final static native void AIAssListElement_item_array_set(long jarg1,
			AIAssListElement jarg1_, long jarg2, AIAssListItemDataArray jarg2_);

	public final static native long AIAssListElement_item_array_get(long jarg1,
			AIAssListElement jarg1_);

	public final static native void AIAssListElement_set(long jarg1,
			AIAssListElement jarg1_, long jarg2, RectF jarg2_, long jarg3,
			AIAssListItemDataArray jarg3_);

	public final static native long new_AIAssListElement__SWIG_0();

	public final static native long new_AIAssListElement__SWIG_1(long jarg1,
			RectF jarg1_, long jarg2, AIAssListItemDataArray jarg2_);

	public final static native long new_AIAssListElement__SWIG_2(long jarg1,
			AIAssListElement jarg1_);

	public final static native void delete_AIAssListElement(long jarg1);

	public final static native long new_AIAssListItemDataArray__SWIG_0();

	public final static native long new_AIAssListItemDataArray__SWIG_1(long jarg1,
			AIAssListItemDataArray jarg1_);

	public final static native void delete_AIAssListItemDataArray(long jarg1);

	public final static native long AIAssListItemDataArray_getSize(long jarg1,
			AIAssListItemDataArray jarg1_);

	public final static native void AIAssListItemDataArray_add(long jarg1,
			AIAssListItemDataArray jarg1_, long jarg2, AIAssListItemData jarg2_);

	public final static native long AIAssListItemDataArray_getAt(long jarg1,
			AIAssListItemDataArray jarg1_, long jarg2);

	public final static native void AIAssListItemDataArray_insertAt(long jarg1,
			AIAssListItemDataArray jarg1_, long jarg2, long jarg3,
			AIAssListItemData jarg3_);

	public final static native void AIAssListItemDataArray_removeAll(long jarg1,
			AIAssListItemDataArray jarg1_);

	public final static native void AIAssListItemDataArray_removeAt(long jarg1,
			AIAssListItemDataArray jarg1_, long jarg2);

	public final static native void AIAssListItemData_rect_set(long jarg1,
			AIAssListItemData jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssListItemData_rect_get(long jarg1,
			AIAssListItemData jarg1_);

	/**
	 * A list item can hold a whole list element as its sublist, so lists nest through the
	 * item_array to sublist to item_array chain.
	 */
	public final static native void AIAssListItemData_sublist_set(long jarg1,
			AIAssListItemData jarg1_, long jarg2, AIAssListElement jarg2_);

	public final static native long AIAssListItemData_sublist_get(long jarg1,
			AIAssListItemData jarg1_);

	public final static native void AIAssListItemData_text_array_set(long jarg1,
			AIAssListItemData jarg1_, long jarg2, AIAssTextDataArray jarg2_);

	public final static native long AIAssListItemData_text_array_get(long jarg1,
			AIAssListItemData jarg1_);

	/**
	 * Argument order here is rectangle, text array, sublist; the field constructor below takes the
	 * same three in the same order.
	 */
	public final static native void AIAssListItemData_set(long jarg1,
			AIAssListItemData jarg1_, long jarg2, RectF jarg2_, long jarg3,
			AIAssTextDataArray jarg3_, long jarg4, AIAssListElement jarg4_);

	public final static native long new_AIAssListItemData__SWIG_0();

	public final static native long new_AIAssListItemData__SWIG_1(long jarg1,
			RectF jarg1_, long jarg2, AIAssTextDataArray jarg2_, long jarg3,
			AIAssListElement jarg3_);

	public final static native long new_AIAssListItemData__SWIG_2(long jarg1,
			AIAssListItemData jarg1_);

	public final static native void delete_AIAssListItemData(long jarg1);

	public final static native void AIAssSectionElement_rect_set(long jarg1,
			AIAssSectionElement jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssSectionElement_rect_get(long jarg1,
			AIAssSectionElement jarg1_);

	/**
	 * The element array makes sections recursive: its entries are element data, and each of those
	 * has a section slot of its own.
	 */
	public final static native void AIAssSectionElement_element_array_set(
			long jarg1, AIAssSectionElement jarg1_, long jarg2,
			AIAssElementDataArray jarg2_);

	public final static native long AIAssSectionElement_element_array_get(
			long jarg1, AIAssSectionElement jarg1_);

	/**
	 * Sets rectangle and element array together, in the same order as the field constructor.
	 */
	public final static native void AIAssSectionElement_set(long jarg1,
			AIAssSectionElement jarg1_, long jarg2, RectF jarg2_, long jarg3,
			AIAssElementDataArray jarg3_);

	public final static native long new_AIAssSectionElement__SWIG_0();

	public final static native long new_AIAssSectionElement__SWIG_1(long jarg1,
			RectF jarg1_, long jarg2, AIAssElementDataArray jarg2_);

	public final static native long new_AIAssSectionElement__SWIG_2(long jarg1,
			AIAssSectionElement jarg1_);

	public final static native void delete_AIAssSectionElement(long jarg1);

	/**
	 * Cell arrays follow the same array pattern and are what each table row holds.
	 */
	public final static native long new_AIAssTableCellDataArray__SWIG_0();

	public final static native long new_AIAssTableCellDataArray__SWIG_1(long jarg1,
			AIAssTableCellDataArray jarg1_);

	public final static native void delete_AIAssTableCellDataArray(long jarg1);

	public final static native long AIAssTableCellDataArray_getSize(long jarg1,
			AIAssTableCellDataArray jarg1_);

	public final static native void AIAssTableCellDataArray_add(long jarg1,
			AIAssTableCellDataArray jarg1_, long jarg2,
			AIAssTableCellData jarg2_);

	public final static native long AIAssTableCellDataArray_getAt(long jarg1,
			AIAssTableCellDataArray jarg1_, long jarg2);

	public final static native void AIAssTableCellDataArray_insertAt(long jarg1,
			AIAssTableCellDataArray jarg1_, long jarg2, long jarg3,
			AIAssTableCellData jarg3_);

	public final static native void AIAssTableCellDataArray_removeAll(long jarg1,
			AIAssTableCellDataArray jarg1_);

	public final static native void AIAssTableCellDataArray_removeAt(long jarg1,
			AIAssTableCellDataArray jarg1_, long jarg2);

	public final static native void AIAssTableCellData_rect_set(long jarg1,
			AIAssTableCellData jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssTableCellData_rect_get(long jarg1,
			AIAssTableCellData jarg1_);

	/**
	 * isHeader crosses as a JNI boolean, while the two span fields below are plain ints.
	 */
	public final static native void AIAssTableCellData_isHeader_set(long jarg1,
			AIAssTableCellData jarg1_, boolean jarg2);

	public final static native boolean AIAssTableCellData_isHeader_get(long jarg1,
			AIAssTableCellData jarg1_);

	/**
	 * Column and row spans have separate setters and getters, and nothing here checks their range.
	 */
	public final static native void AIAssTableCellData_nColSpan_set(long jarg1,
			AIAssTableCellData jarg1_, int jarg2);

	public final static native int AIAssTableCellData_nColSpan_get(long jarg1,
			AIAssTableCellData jarg1_);

	public final static native void AIAssTableCellData_nRowSpan_set(long jarg1,
			AIAssTableCellData jarg1_, int jarg2);

	public final static native int AIAssTableCellData_nRowSpan_get(long jarg1,
			AIAssTableCellData jarg1_);

	/**
	 * Cell content is a String, like the content of image and text data.
	 */
	public final static native void AIAssTableCellData_content_set(long jarg1,
			AIAssTableCellData jarg1_, String jarg2);

	public final static native String AIAssTableCellData_content_get(long jarg1,
			AIAssTableCellData jarg1_);

	/**
	 * Cells and text data both carry a GraphicsObjectArray from the graphics package alongside
	 * their string content.
	 */
	public final static native void AIAssTableCellData_graphicsobject_array_set(
			long jarg1, AIAssTableCellData jarg1_, long jarg2,
			GraphicsObjectArray jarg2_);

	public final static native long AIAssTableCellData_graphicsobject_array_get(
			long jarg1, AIAssTableCellData jarg1_);

	/**
	 * Argument order: rectangle, header flag, column span, row span, content, graphics objects;
	 * the field constructor uses the same order.
	 */
	public final static native void AIAssTableCellData_set(long jarg1,
			AIAssTableCellData jarg1_, long jarg2, RectF jarg2_,
			boolean jarg3, int jarg4, int jarg5, String jarg6, long jarg7,
			GraphicsObjectArray jarg7_);

	public final static native long new_AIAssTableCellData__SWIG_0();

	public final static native long new_AIAssTableCellData__SWIG_1(long jarg1,
			RectF jarg1_, boolean jarg2, int jarg3, int jarg4, String jarg5,
			long jarg6, GraphicsObjectArray jarg6_);

	public final static native long new_AIAssTableCellData__SWIG_2(long jarg1,
			AIAssTableCellData jarg1_);

	public final static native void delete_AIAssTableCellData(long jarg1);

	/**
	 * Array type over table elements, with the same operations as the other arrays.
	 */
	public final static native long new_AIAssTableElementArray__SWIG_0();

	public final static native long new_AIAssTableElementArray__SWIG_1(long jarg1,
			AIAssTableElementArray jarg1_);

	public final static native void delete_AIAssTableElementArray(long jarg1);

	public final static native long AIAssTableElementArray_getSize(long jarg1,
			AIAssTableElementArray jarg1_);

	public final static native void AIAssTableElementArray_add(long jarg1,
			AIAssTableElementArray jarg1_, long jarg2, AIAssTableElement jarg2_);

	public final static native long AIAssTableElementArray_getAt(long jarg1,
			AIAssTableElementArray jarg1_, long jarg2);

	public final static native void AIAssTableElementArray_insertAt(long jarg1,
			AIAssTableElementArray jarg1_, long jarg2, long jarg3,
			AIAssTableElement jarg3_);

	public final static native void AIAssTableElementArray_removeAll(long jarg1,
			AIAssTableElementArray jarg1_);

	public final static native void AIAssTableElementArray_removeAt(long jarg1,
			AIAssTableElementArray jarg1_, long jarg2);

	public final static native void AIAssTableElement_rect_set(long jarg1,
			AIAssTableElement jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssTableElement_rect_get(long jarg1,
			AIAssTableElement jarg1_);

	/**
	 * A table reaches its cells in two steps: row_array gives the rows, and each row's cell_array
	 * gives that row's cells.
	 */
	public final static native void AIAssTableElement_row_array_set(long jarg1,
			AIAssTableElement jarg1_, long jarg2, AIAssTableRowDataArray jarg2_);

	public final static native long AIAssTableElement_row_array_get(long jarg1,
			AIAssTableElement jarg1_);

	public final static native void AIAssTableElement_set(long jarg1,
			AIAssTableElement jarg1_, long jarg2, RectF jarg2_, long jarg3,
			AIAssTableRowDataArray jarg3_);

	public final static native long new_AIAssTableElement__SWIG_0();

	public final static native long new_AIAssTableElement__SWIG_1(long jarg1,
			RectF jarg1_, long jarg2, AIAssTableRowDataArray jarg2_);

	public final static native long new_AIAssTableElement__SWIG_2(long jarg1,
			AIAssTableElement jarg1_);

	public final static native void delete_AIAssTableElement(long jarg1);

	public final static native long new_AIAssTableRowDataArray__SWIG_0();

	public final static native long new_AIAssTableRowDataArray__SWIG_1(long jarg1,
			AIAssTableRowDataArray jarg1_);

	public final static native void delete_AIAssTableRowDataArray(long jarg1);

	public final static native long AIAssTableRowDataArray_getSize(long jarg1,
			AIAssTableRowDataArray jarg1_);

	public final static native void AIAssTableRowDataArray_add(long jarg1,
			AIAssTableRowDataArray jarg1_, long jarg2, AIAssTableRowData jarg2_);

	public final static native long AIAssTableRowDataArray_getAt(long jarg1,
			AIAssTableRowDataArray jarg1_, long jarg2);

	public final static native void AIAssTableRowDataArray_insertAt(long jarg1,
			AIAssTableRowDataArray jarg1_, long jarg2, long jarg3,
			AIAssTableRowData jarg3_);

	public final static native void AIAssTableRowDataArray_removeAll(long jarg1,
			AIAssTableRowDataArray jarg1_);

	public final static native void AIAssTableRowDataArray_removeAt(long jarg1,
			AIAssTableRowDataArray jarg1_, long jarg2);

	public final static native void AIAssTableRowData_rect_set(long jarg1,
			AIAssTableRowData jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssTableRowData_rect_get(long jarg1,
			AIAssTableRowData jarg1_);

	public final static native void AIAssTableRowData_cell_array_set(long jarg1,
			AIAssTableRowData jarg1_, long jarg2, AIAssTableCellDataArray jarg2_);

	public final static native long AIAssTableRowData_cell_array_get(long jarg1,
			AIAssTableRowData jarg1_);

	/**
	 * Sets a row's rectangle and cell array in one call.
	 */
	public final static native void AIAssTableRowData_set(long jarg1,
			AIAssTableRowData jarg1_, long jarg2, RectF jarg2_, long jarg3,
			AIAssTableCellDataArray jarg3_);

	public final static native long new_AIAssTableRowData__SWIG_0();

	public final static native long new_AIAssTableRowData__SWIG_1(long jarg1,
			RectF jarg1_, long jarg2, AIAssTableCellDataArray jarg2_);

	public final static native long new_AIAssTableRowData__SWIG_2(long jarg1,
			AIAssTableRowData jarg1_);

	public final static native void delete_AIAssTableRowData(long jarg1);

	/**
	 * Text-data arrays are shared by figures, list items and text elements, each of which holds
	 * one.
	 */
	public final static native long new_AIAssTextDataArray__SWIG_0();

	public final static native long new_AIAssTextDataArray__SWIG_1(long jarg1,
			AIAssTextDataArray jarg1_);

	public final static native void delete_AIAssTextDataArray(long jarg1);

	public final static native long AIAssTextDataArray_getSize(long jarg1,
			AIAssTextDataArray jarg1_);

	public final static native void AIAssTextDataArray_add(long jarg1,
			AIAssTextDataArray jarg1_, long jarg2, AIAssTextData jarg2_);

	public final static native long AIAssTextDataArray_getAt(long jarg1,
			AIAssTextDataArray jarg1_, long jarg2);

	public final static native void AIAssTextDataArray_insertAt(long jarg1,
			AIAssTextDataArray jarg1_, long jarg2, long jarg3,
			AIAssTextData jarg3_);

	public final static native void AIAssTextDataArray_removeAll(long jarg1,
			AIAssTextDataArray jarg1_);

	public final static native void AIAssTextDataArray_removeAt(long jarg1,
			AIAssTextDataArray jarg1_, long jarg2);

	public final static native void AIAssTextData_rect_set(long jarg1,
			AIAssTextData jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssTextData_rect_get(long jarg1,
			AIAssTextData jarg1_);

	public final static native void AIAssTextData_content_set(long jarg1,
			AIAssTextData jarg1_, String jarg2);

	public final static native String AIAssTextData_content_get(long jarg1,
			AIAssTextData jarg1_);

	/**
	 * Text data, like a table cell, pairs its string content with a GraphicsObjectArray.
	 */
	public final static native void AIAssTextData_graphicsobject_array_set(
			long jarg1, AIAssTextData jarg1_, long jarg2,
			GraphicsObjectArray jarg2_);

	public final static native long AIAssTextData_graphicsobject_array_get(
			long jarg1, AIAssTextData jarg1_);

	/**
	 * Sets rectangle, content and graphics objects in one call, in that order.
	 */
	public final static native void AIAssTextData_set(long jarg1,
			AIAssTextData jarg1_, long jarg2, RectF jarg2_, String jarg3,
			long jarg4, GraphicsObjectArray jarg4_);

	public final static native long new_AIAssTextData__SWIG_0();

	public final static native long new_AIAssTextData__SWIG_1(long jarg1,
			RectF jarg1_, String jarg2, long jarg3,
			GraphicsObjectArray jarg3_);

	public final static native long new_AIAssTextData__SWIG_2(long jarg1,
			AIAssTextData jarg1_);

	public final static native void delete_AIAssTextData(long jarg1);

	/**
	 * Array type over text elements, with the same operations as the other arrays.
	 */
	public final static native long new_AIAssTextElementArray__SWIG_0();

	public final static native long new_AIAssTextElementArray__SWIG_1(long jarg1,
			AIAssTextElementArray jarg1_);

	public final static native void delete_AIAssTextElementArray(long jarg1);

	public final static native long AIAssTextElementArray_getSize(long jarg1,
			AIAssTextElementArray jarg1_);

	public final static native void AIAssTextElementArray_add(long jarg1,
			AIAssTextElementArray jarg1_, long jarg2, AIAssTextElement jarg2_);

	public final static native long AIAssTextElementArray_getAt(long jarg1,
			AIAssTextElementArray jarg1_, long jarg2);

	public final static native void AIAssTextElementArray_insertAt(long jarg1,
			AIAssTextElementArray jarg1_, long jarg2, long jarg3,
			AIAssTextElement jarg3_);

	public final static native void AIAssTextElementArray_removeAll(long jarg1,
			AIAssTextElementArray jarg1_);

	public final static native void AIAssTextElementArray_removeAt(long jarg1,
			AIAssTextElementArray jarg1_, long jarg2);

	public final static native void AIAssTextElement_rect_set(long jarg1,
			AIAssTextElement jarg1_, long jarg2, RectF jarg2_);

	public final static native long AIAssTextElement_rect_get(long jarg1,
			AIAssTextElement jarg1_);

	/**
	 * A text element holds its text as a whole text-data array.
	 */
	public final static native void AIAssTextElement_text_array_set(long jarg1,
			AIAssTextElement jarg1_, long jarg2, AIAssTextDataArray jarg2_);

	public final static native long AIAssTextElement_text_array_get(long jarg1,
			AIAssTextElement jarg1_);

	public final static native void AIAssTextElement_set(long jarg1,
			AIAssTextElement jarg1_, long jarg2, RectF jarg2_, long jarg3,
			AIAssTextDataArray jarg3_);

	public final static native long new_AIAssTextElement__SWIG_0();

	public final static native long new_AIAssTextElement__SWIG_1(long jarg1,
			RectF jarg1_, long jarg2, AIAssTextDataArray jarg2_);

	public final static native long new_AIAssTextElement__SWIG_2(long jarg1,
			AIAssTextElement jarg1_);

	public final static native void delete_AIAssTextElement(long jarg1);

	/**
	 * Invokes release on the native callback; the matching director hook below carries such calls
	 * into Java.
	 */
	public final static native void AIBookmarkCallback_release(long jarg1,
			AIBookmarkCallback jarg1_);

	/**
	 * The int argument is the one the Java director hook below names timeout.
	 */
	public final static native String AIBookmarkCallback_getString(long jarg1,
			AIBookmarkCallback jarg1_, int jarg2);

	/**
	 * Passes one String to the native callback and returns a String.
	 */
	public final static native String AIBookmarkCallback_adjustHeadersFromLLM(
			long jarg1, AIBookmarkCallback jarg1_, String jarg2);

	/**
	 * Takes no arguments; the new native callback reaches a Java subclass only after
	 * AIBookmarkCallback_director_connect is called with its handle.
	 */
	public final static native long new_AIBookmarkCallback();

	/**
	 * Takes an AIBookmarkCallback and a ProgressBarCallback, each as a handle plus its wrapper,
	 * and may throw PDFException.
	 */
	public final static native long new_AIBookmark__SWIG_0(long jarg1,
			AIBookmarkCallback jarg1_, long jarg2,
			ProgressBarCallback jarg2_) throws PDFException;

	/**
	 * Copy overload for bookmarks, declared without PDFException.
	 */
	public final static native long new_AIBookmark__SWIG_1(long jarg1,
			AIBookmark jarg1_);

	/**
	 * Takes the document pair and a String and returns a String, and may throw PDFException.
	 */
	public final static native String AIBookmark_generateAIBookmarkData(long jarg1,
			AIBookmark jarg1_, long jarg2, PDFDoc jarg2_,
			String jarg3) throws PDFException;

	/**
	 * Takes only the document pair and returns a String, and may throw PDFException.
	 */
	public final static native String AIBookmark_exportLLMDataForAIBookmark(long jarg1,
			AIBookmark jarg1_, long jarg2, PDFDoc jarg2_)
			throws PDFException;

	/**
	 * Returns a boolean read from the native bookmark and declares no exception.
	 */
	public final static native boolean AIBookmark_isEmpty(long jarg1,
			AIBookmark jarg1_);

	/**
	 * Static hook that native code calls when release is invoked, forwarding it to the Java object
	 * so a subclass override runs.
	 */
	public static void SwigDirector_AIBookmarkCallback_release(
			AIBookmarkCallback self) {
		self.release();
	}

	/**
	 * Forwards the int unchanged to the Java getString and hands its String result back to native
	 * code.
	 */
	public static String SwigDirector_AIBookmarkCallback_getString(
			AIBookmarkCallback self, int timeout) {
		return self.getString(timeout);
	}

	/**
	 * Forwards the String argument to the Java override and returns its result to native code.
	 */
	public static String SwigDirector_AIBookmarkCallback_adjustHeadersFromLLM(
			AIBookmarkCallback self, String param) {
		return self.adjustHeadersFromLLM(param);
	}

	/**
	 * Switches which side owns the callback's native memory, with the boolean choosing the
	 * direction.
	 */
	public final static native void AIBookmarkCallback_change_ownership(
			AIBookmarkCallback jarg1_, long jarg2, boolean jarg3);

	/**
	 * Links the native director to this Java object so virtual calls reach the SwigDirector hooks
	 * above; it has to run before native code invokes the callback.
	 */
	public final static native void AIBookmarkCallback_director_connect(
			AIBookmarkCallback jarg1_, long jarg2, boolean jarg3,
			boolean jarg4);

	/**
	 * Reads an int constant from the native library at call time, so the Java side always sees
	 * whatever value the library defines.
	 */
	public final static native int e_AIBookmark_get();

	/**
	 * Maps a bookmark handle to a handle of its native base type.
	 */
	public final static native long AIBookmark_SWIGUpcast(long jarg1);

	/**
	 * Frees the native bookmark behind the handle.
	 */
	public final static native void delete_AIBookmark(long jarg1);

	/**
	 * Like e_AIBookmark_get, this and the next getter return native int constants, and reading
	 * them needs the native library loaded.
	 */
	public final static native int e_ProcessCancel_get();

	public final static native int e_ProcessFinish_get();

	static {
		// Runs once when the class initializes, before any member is used; the native library must
		// already be loaded, or this first native call throws UnsatisfiedLinkError.
		swig_module_init();
	}

	/**
	 * Native side of the static initializer; it prepares native code to call the static
	 * SwigDirector hooks above.
	 */
	private final static native void swig_module_init();
}
