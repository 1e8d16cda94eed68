package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.actions.Destination;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

public class Bookmark extends Base {
	/**
	 * Address of the native Bookmark. It is zero after delete().
	 */
	private transient long swigCPtr;

	public Bookmark(long cPtr, boolean cMemoryOwn) {
		// Base receives the upcast address, while swigCPtr keeps the Bookmark address for
		// Bookmark-specific calls.
		super(PDFModuleJNI.Bookmark_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	/**
	 * A null bookmark maps to pointer 0. For example, moveTo(null, ...) passes 0 to the native
	 * side.
	 */
	public static long getCPtr(Bookmark obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	/**
	 * The constructor to construct an instance of Bookmark object.
	 * @exception 	PDFException	If an error is met, an exception will be thrown.
	 * @param doc		[in] A valid PDFDoc object.
	 * @param bookmark_dict		[in] A PDFDictionary object that stands for the bookmark.
	 */
	public Bookmark(PDFDoc doc, PDFDictionary bookmark_dict)
			throws PDFException {
		this(PDFModuleJNI.new_Bookmark__SWIG_0(PDFDoc.getCPtr(doc), doc, PDFDictionary.getCPtr(bookmark_dict), bookmark_dict), true);
	}

	/**
	* Copy constructor.
	*
	* @param bookmark		[in] A Bookmark object which is passed by reference.
	*/
	public Bookmark(Bookmark bookmark) {
		this(PDFModuleJNI.new_Bookmark__SWIG_1(Bookmark.getCPtr(bookmark), bookmark), true);
	}

	/**
	 * Clears ownership before the native delete and zeroes the pointer afterward, so repeated
	 * calls, including the one from finalize, are harmless. Base is then released too.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				PDFModuleJNI.delete_Bookmark(swigCPtr);
			}
			swigCPtr = 0;
		}
		super.delete();
	}

	protected void finalize() {
		delete();
	}


	/**
	 * Get the associated action of this bookmark.
	 * @return The associated action of this bookmark.
	 * @see #getDestination
	 * @see #setAction
	 */
	public Action getAction() throws PDFException {
		// The Action is wrapped as owning, so it is freed separately from this bookmark.
		return new Action(PDFModuleJNI.Bookmark_getAction(swigCPtr, this), true);
	}

	/**
	 * Get the color of the bookmark title.
	 * @return  The color of the bookmark title.
	 */
	public int getColor() throws PDFException {
		return PDFModuleJNI.Bookmark_getColor(swigCPtr, this);
	}

	/**
	 * Get destination associated with the bookmark.
	 * @return The destination associated with the bookmark.
	 */
	public Destination getDestination() throws PDFException {
		return new Destination(PDFModuleJNI.Bookmark_getDestination(swigCPtr, this), true);
	}

	/**
	 * Get bookmark dictionary.
	 * @return Bookmark dictionary.
	 */
	public PDFDictionary getDict() throws PDFException {
		long cPtr = PDFModuleJNI.Bookmark_getDict(swigCPtr, this);
		// Unlike the navigation getters, this returns null for a zero pointer. The dictionary is
		// wrapped without ownership, so deleting it never frees the native dictionary.
		return (cPtr == 0) ? null : new PDFDictionary(cPtr, false);
	}

	public Bookmark getFirstChild() throws PDFException {
		// Always wraps the result, even when there is no child. Check isEmpty() on the result
		// instead of comparing it with null.
		return new Bookmark(PDFModuleJNI.Bookmark_getFirstChild(swigCPtr, this), true);
	}

	public Bookmark getNextSibling() throws PDFException {
		// As with getFirstChild, the end of the sibling list shows up as a wrapper whose isEmpty()
		// is true, never as null.
		return new Bookmark(PDFModuleJNI.Bookmark_getNextSibling(swigCPtr, this), true);
	}

	/**
	 * Get parent bookmark of current bookmark.
	 * @return  The parent bookmark.
	 * @see #hasChild
	 */
	public Bookmark getParent() throws PDFException {
		// Always returns an owning wrapper rather than null.
		return new Bookmark(PDFModuleJNI.Bookmark_getParent(swigCPtr, this), true);
	}

	/**
	 * Get the character aspect of bookmark title.
	 * @return The character aspect of bookmark title.
	 */
	public int getStyle() throws PDFException {
		return PDFModuleJNI.Bookmark_getStyle(swigCPtr, this);
	}

	/**
	 * Get the title of bookmark.
	 * @return  The title of bookmark.
	 */
	public String getTitle() throws PDFException {
		return PDFModuleJNI.Bookmark_getTitle(swigCPtr, this);
	}

	/**
	 * Check if current bookmark has any child.
	 * @return  true means have child.
	 * @see #getParent
	 */
	public boolean hasChild() throws PDFException {
		return PDFModuleJNI.Bookmark_hasChild(swigCPtr, this);
	}

	public Bookmark insert(String title, int position) throws PDFException {
		// position takes one of the e_Pos constants below. The new bookmark is returned as an
		// owning wrapper.
		return new Bookmark(PDFModuleJNI.Bookmark_insert(swigCPtr, this, title, position), true);
	}

	/**
	 * Determine whether the Bookmark is null.
	 *
	 * @return Returns true if Bookmark is null, otherwise false.
	 */
	public boolean isEmpty() {
		return PDFModuleJNI.Bookmark_isEmpty(swigCPtr, this);
	}

	public boolean isFirstChild() throws PDFException {
		return PDFModuleJNI.Bookmark_isFirstChild(swigCPtr, this);
	}

	public boolean isLastChild() throws PDFException {
		return PDFModuleJNI.Bookmark_isLastChild(swigCPtr, this);
	}

	public boolean isRoot() throws PDFException {
		return PDFModuleJNI.Bookmark_isRoot(swigCPtr, this);
	}

	public boolean moveTo(Bookmark bookmark, int offset) throws PDFException {
		// offset takes an e_Pos constant that places this bookmark relative to the given one.
		return PDFModuleJNI.Bookmark_moveTo(swigCPtr, this, getCPtr(bookmark), bookmark, offset);
	}

	/**
	 * Remove the associated action of this bookmark.
	 * @return  true means remove successfully.
	 * @see #getDestination
	 * @see #getAction
	 */
	public boolean removeAction() throws PDFException {
		return PDFModuleJNI.Bookmark_removeAction(swigCPtr, this);
	}

	/**
	 * Set the associated action of this bookmark. 
	 * @param action	The associated action.
	 * @see #setDestination
	 * @see #getAction
	 * @see #removeAction
	 */
	public void setAction(Action action) throws PDFException {
		PDFModuleJNI.Bookmark_setAction(swigCPtr, this, Action.getCPtr(action), action);
	}

	/**
	 * Set the bookmark title color.
	 * @param color	Bookmark title color.
	 */
	public void setColor(int color) throws PDFException {
		PDFModuleJNI.Bookmark_setColor(swigCPtr, this, color);
	}

	/**
	 * Set destination associated with the bookmark.
	 * @param destination	The destination associated with the bookmark.
	 * @see #getDestination
	 */
	public void setDestination(Destination destination) throws PDFException {
		PDFModuleJNI.Bookmark_setDestination(swigCPtr, this, Destination.getCPtr(destination), destination);
	}

	/**
	 * Set the character aspect of bookmark title.
	 * @param style	Character aspect as bookmark title to be set.
	 */
	public void setStyle(int style) throws PDFException {
		PDFModuleJNI.Bookmark_setStyle(swigCPtr, this, style);
	}

	/**
	 * Set the title of bookmark.
	 * @param title	Bookmark title to be set.
	 */
	public void setTitle(String title) throws PDFException {
		PDFModuleJNI.Bookmark_setTitle(swigCPtr, this, title);
	}

	/** 
	* Abstract: Bookmark style
	* e_StyleNormal:		Normal font style (regular)
	* e_StyleItalic:		Italic font style
	* e_StyleBold			Bold font style
	* */
	public static final int 
		e_StyleNormal			= 0, 
		e_StyleItalic			= 1, 
		e_StyleBold				= 2; 

	/** 
	* Abstract: Position indicator used to describe how to insert or move the bookmark
	* e_PosFirstChild:		The bookmark is the first child of its parent bookmark
	* e_PosLastChild		The bookmark is the last child of its parent bookmark
	* e_PosPrevSibling		The bookmark is placed as the previous sibling
	* e_PosNextSibling		The bookmark is placed as the next sibling
	* e_PosFirstSibling		The bookmark is placed as the first sibling
	* e_PosLastSibling		The bookmark is placed as the last sibling
	* */
	public static final int 
		e_PosFirstChild			= 0,	
		e_PosLastChild			= 1, 
		e_PosPrevSibling		= 2, 
		e_PosNextSibling		= 3, 
		e_PosFirstSibling		= 4, 
		e_PosLastSibling		= 5;	 
}
