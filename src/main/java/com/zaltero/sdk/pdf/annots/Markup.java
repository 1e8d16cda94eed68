/*
 * Wraps a native markup annotation, which carries replies, state notes, a popup, rich-text
 * entries, grouping and opacity values. Every getter and setter forwards this wrapper's native
 * pointer to AnnotsModuleJNI. Returned Note, Popup, Markup, MarkupArray, NoteArray, RichTextStyle
 * and DateTime objects are created as owners of their native objects; cloneDict is the exception.
 * Rich-text entries are addressed by index, and getRichTextCount gives the number to iterate over.
 * Replies are paired the same way with getReplyCount. Lifetime follows the same owned-pointer
 * pattern as the other annotation wrappers: an explicit delete() or finalization frees the native
 * markup only when owned, then Annot's side.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class Markup extends Annot {
	private transient long swigCPtr;

	public Markup(long cPtr, boolean cMemoryOwn) {
		super(AnnotsModuleJNI.Markup_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	public static long getCPtr(Markup obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	protected void finalize() {
		delete();
	}

	/**
	 * The owned flag is reset before delete_Markup, so a second call is harmless. Annot's delete()
	 * runs afterwards on every call.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				AnnotsModuleJNI.delete_Markup(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	/**
	 * Each call yields a fresh Note wrapper that owns its native object. Repeated getReply calls
	 * for the same index also give separate wrappers.
	 */
	public Note addReply() throws PDFException {
		return new Note(AnnotsModuleJNI.Markup_addReply(swigCPtr, this), true);
	}

	public void addRichText(String content, RichTextStyle content_style) throws PDFException {
		AnnotsModuleJNI.Markup_addRichText(swigCPtr, this, content, RichTextStyle.getCPtr(content_style), content_style);
	}

	/**
	 * The stateModel and name arguments take the e_State constants below; state is passed through
	 * as a string unchanged.
	 */
	public Note addStateAnnot(String state, int stateModel, int name) throws PDFException {
		return new Note(AnnotsModuleJNI.Markup_addStateAnnot(swigCPtr, this, state, stateModel, name), true);
	}

	public PDFDictionary cloneDict() throws PDFException {
		// Unlike the other getters, a native 0 becomes null here. The dictionary is wrapped
		// without ownership, so deleting or collecting the returned object never frees the native
		// dictionary.
		long cPtr = AnnotsModuleJNI.Markup_cloneDict(swigCPtr, this);
		return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
	}

	public float getBorderOpacity() throws PDFException {
		return AnnotsModuleJNI.Markup_getBorderOpacity(swigCPtr, this);
	}

	public DateTime getCreationDateTime() throws PDFException {
		return new DateTime(AnnotsModuleJNI.Markup_getCreationDateTime(swigCPtr, this), true);
	}

	public float getFillOpacity() throws PDFException {
		return AnnotsModuleJNI.Markup_getFillOpacity(swigCPtr, this);
	}

	/**
	 * The returned array owns its native storage. Its elements, read through getAt, come back as
	 * owning Markup wrappers.
	 */
	public MarkupArray getGroupElements() throws PDFException {
		return new MarkupArray(AnnotsModuleJNI.Markup_getGroupElements(swigCPtr, this), true);
	}

	public Markup getGroupHeader() throws PDFException {
		return new Markup(AnnotsModuleJNI.Markup_getGroupHeader(swigCPtr, this), true);
	}

	public String getIntent() throws PDFException {
		return AnnotsModuleJNI.Markup_getIntent(swigCPtr, this);
	}

	public float getOpacity() throws PDFException {
		return AnnotsModuleJNI.Markup_getOpacity(swigCPtr, this);
	}

	public Popup getPopup() throws PDFException {
		return new Popup(AnnotsModuleJNI.Markup_getPopup(swigCPtr, this), true);
	}

	/**
	 * The index reaches native code unchecked by Java; any range handling and PDFException come
	 * from the native side.
	 */
	public Note getReply(int index) throws PDFException {
		return new Note(AnnotsModuleJNI.Markup_getReply(swigCPtr, this, index), true);
	}

	public int getReplyCount() throws PDFException {
		return AnnotsModuleJNI.Markup_getReplyCount(swigCPtr, this);
	}

	public String getRichTextContent(int index) throws PDFException {
		return AnnotsModuleJNI.Markup_getRichTextContent(swigCPtr, this, index);
	}

	public int getRichTextCount() throws PDFException {
		return AnnotsModuleJNI.Markup_getRichTextCount(swigCPtr, this);
	}

	/**
	 * Paired with getRichTextContent by the same index, so content and style for entry i are read
	 * through two separate calls.
	 */
	public RichTextStyle getRichTextStyle(int index) throws PDFException {
		return new RichTextStyle(AnnotsModuleJNI.Markup_getRichTextStyle(swigCPtr, this, index), true);
	}

	public NoteArray getStateAnnots(int state) throws PDFException {
		return new NoteArray(AnnotsModuleJNI.Markup_getStateAnnots(swigCPtr, this, state), true);
	}

	public String getSubject() throws PDFException {
		return AnnotsModuleJNI.Markup_getSubject(swigCPtr, this);
	}

	public String getTitle() throws PDFException {
		return AnnotsModuleJNI.Markup_getTitle(swigCPtr, this);
	}

	/**
	 * insert_index is forwarded as given; entries at and after it are whatever the native list
	 * holds, since Java keeps no copy.
	 */
	public void insertRichText(int insert_index, String content, RichTextStyle content_style) throws PDFException {
		AnnotsModuleJNI.Markup_insertRichText(swigCPtr, this, insert_index, content, RichTextStyle.getCPtr(content_style), content_style);
	}

	public boolean isGrouped() throws PDFException {
		return AnnotsModuleJNI.Markup_isGrouped(swigCPtr, this);
	}

	public boolean removeAllReplies() throws PDFException {
		return AnnotsModuleJNI.Markup_removeAllReplies(swigCPtr, this);
	}

	public boolean removeAllStateAnnots() throws PDFException {
		return AnnotsModuleJNI.Markup_removeAllStateAnnots(swigCPtr, this);
	}

	public boolean removePopup() throws PDFException {
		return AnnotsModuleJNI.Markup_removePopup(swigCPtr, this);
	}

	public boolean removeReply(int reply_note_index) throws PDFException {
		return AnnotsModuleJNI.Markup_removeReply(swigCPtr, this, reply_note_index);
	}

	public void removeRichText(int index) throws PDFException {
		AnnotsModuleJNI.Markup_removeRichText(swigCPtr, this, index);
	}

	public void setBorderOpacity(float opacity) throws PDFException {
		AnnotsModuleJNI.Markup_setBorderOpacity(swigCPtr, this, opacity);
	}

	public void setCreationDateTime(DateTime creation_datetime) throws PDFException {
		AnnotsModuleJNI.Markup_setCreationDateTime(swigCPtr, this, DateTime.getCPtr(creation_datetime), creation_datetime);
	}

	public void setFillOpacity(float fill_opacity) throws PDFException {
		AnnotsModuleJNI.Markup_setFillOpacity(swigCPtr, this, fill_opacity);
	}

	/**
	 * The parameter indent carries the intent string that getIntent returns; it is passed to
	 * native code unchanged.
	 */
	public void setIntent(String indent) throws PDFException {
		AnnotsModuleJNI.Markup_setIntent(swigCPtr, this, indent);
	}

	public void setOpacity(float opacity) throws PDFException {
		AnnotsModuleJNI.Markup_setOpacity(swigCPtr, this, opacity);
	}

	public void setPopup(Popup popup) throws PDFException {
		AnnotsModuleJNI.Markup_setPopup(swigCPtr, this, Popup.getCPtr(popup), popup);
	}

	public void setRichTextContent(int index, String content) throws PDFException {
		AnnotsModuleJNI.Markup_setRichTextContent(swigCPtr, this, index, content);
	}

	public void setRichTextStyle(int index, RichTextStyle content_style) throws PDFException {
		AnnotsModuleJNI.Markup_setRichTextStyle(swigCPtr, this, index, RichTextStyle.getCPtr(content_style), content_style);
	}

	public void setSubject(String subject) throws PDFException {
		AnnotsModuleJNI.Markup_setSubject(swigCPtr, this, subject);
	}

	public void setTitle(String title) throws PDFException {
		AnnotsModuleJNI.Markup_setTitle(swigCPtr, this, title);
	}

	public boolean ungroup() throws PDFException {
		return AnnotsModuleJNI.Markup_ungroup(swigCPtr, this);
	}

	public Markup() {
		this(AnnotsModuleJNI.new_Markup__SWIG_1(), true);
	}

	public Markup(Annot other) {
		this(AnnotsModuleJNI.new_Markup__SWIG_0(Annot.getCPtr(other), other), true);
	}

	/**
	 * Line-ending styles numbered 0 to 9; None is 0.
	 */
	public final static int
		e_EndingStyleNone = 0,
		e_EndingStyleSquare = 1,
		e_EndingStyleCircle = 2,
		e_EndingStyleDiamond = 3,
		e_EndingStyleOpenArrow = 4,
		e_EndingStyleClosedArrow = 5,
		e_EndingStyleButt = 6,
		e_EndingStyleROpenArrow = 7,
		e_EndingStyleRClosedArrow = 8,
		e_EndingStyleSlash = 9;

	/**
	 * Measure-type selectors numbered 0 to 5.
	 */
	public final static int
		e_MeasureTypeX = 0,
		e_MeasureTypeY = 1,
		e_MeasureTypeD = 2,
		e_MeasureTypeA = 3,
		e_MeasureTypeT = 4,
		e_MeasureTypeS = 5;

	public final static int
		e_StateNone = 0;

	/**
	 * Model and state constants share values: 1 is both e_StateModelMarked and e_StateMarked, and
	 * 2 is both e_StateUnmarked and e_StateModelReview. Only the parameter a value is passed in
	 * decides its meaning.
	 */
	public final static int
		e_StateModelMarked = 1,
		e_StateMarked = 1,
		e_StateUnmarked = 2,
		e_StateModelReview = 2,
		e_StateAccepted = 3,
		e_StateRejected = 4,
		e_StateCancelled = 5,
		e_StateCompleted = 6,
		e_StateDeferred = 7,
		e_StateFuture = 8;

}
