/*
 * Undo record for a deleted file attachment annotation, holding the fields needed to recreate it.
 * Undo copies those fields into a new add record and posts an add event whose callback builds a
 * FAT_Annot from that record and adds it to the page. Redo posts a delete event and removes the
 * annotation found by its NM. Both callbacks do their page work only on success, mark the document
 * modified and refresh the annotation's box in view coordinates when a page view exists.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class FAT_DeleteUndoItem extends FAT_UndoItem {
	@Override
	public String getDescription() {
		return null;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean undo() {
		final FAT_AddUndoItem addUndo = new FAT_AddUndoItem();
		// setCurrentValue runs first; the explicit assignments after it set each base and file
		// field on the add record, so the new annotation gets the NM, page, box and file data of
		// the deleted one.
		addUndo.setCurrentValue(this);
		addUndo.mAuthor = mAuthor;
		addUndo.mBBox = new DM_RectF(mBBox);
		addUndo.mColor = mColor;
		addUndo.mContents = mContents;
		addUndo.mCreationDate = mCreationDate;
		addUndo.mModifiedDate = mModifiedDate;
		addUndo.mOpacity = mOpacity;
		addUndo.mPageIndex = mPageIndex;
		addUndo.mType = mType;
		addUndo.mNM = mNM;
		addUndo.mFlags = mFlags;
		addUndo.mSubject = mSubject;
		
		addUndo.mIconType = mIconType;
		addUndo.mPath = mPath;
		addUndo.mFileName = mFileName;
		addUndo.mFile_creation = mFile_creation;
		addUndo.mFile_modification = mFile_modification;
		addUndo.mFileDesc = mFileDesc;
		final FAT_AddEvent addEvent = new FAT_AddEvent(addUndo);
		addEvent.mPageIndex = mPageIndex;
		// mTag is 1 here, as in the add record's own undo and redo.
		addEvent.mTag = 1;
		AppContext
				.getInstance()
				.getDocManager()
				.getEventManager()
				.postEvent(2, "FileAttachment",
						addEvent,
						AppContext.getInstance().getDocManager().getDocument(),
						new DM_Event.EventCallback() {
							@Override
							public void onEvent(DM_Event event, boolean success,
									int errorCode, DM_Page page) {
								page.retain();
								if (success) {
									PageView pageView = AppContext
											.getInstance().getDocManager()
											.getPageView(mPageIndex);
									
									// The explicit setters run after setProperties, so for the
									// fields set here they decide the final values on the
									// annotation.
									FAT_Annot annot = new FAT_Annot(page, "FileAttachment", 
											addUndo.mBBox,
											addUndo.mColor,
											addUndo.mIconType);
									annot.setProperties(addUndo, false);
									// Reuses the deleted annotation's NM so a later redo can find
									// it through getAnnot(mNM).
									annot.setNM(mNM);
									annot.setFlags(addUndo.mFlags);
									annot.setAuthor(addUndo.mAuthor);
									annot.setContents(addUndo.mContents);
									annot.setModifiedDate(addUndo.mModifiedDate);
									annot.setCreationDate(addUndo.mCreationDate);
									annot.setOpacity(addUndo.mOpacity);
									annot.setSubject(addUndo.mSubject);
									annot.setIconType(addUndo.mIconType);
									annot.setPath(addUndo.mPath);
									annot.setFileName(addUndo.mFileName);
									annot.setCreation(addUndo.mFile_creation);
									annot.setModification(addUndo.mFile_modification);
									annot.setDesc(addUndo.mFileDesc);
									
									page.addedAnnot(annot, null);
									AppContext.getInstance().getDocManager().getDocument().setModified(true);
									if (pageView != null) {
										RectF rect = annot.getBBox().toRectF();
										pageView.convertPdfRectToPageViewRect(rect);
										pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
									}
								}
								page.release();
							}
						});
		return true;
	}

	@Override
	public boolean redo() {
		// The FAT_DeleteEvent constructor already copies the NM and page index; unlike undo, no
		// mTag is set here.
		final FAT_DeleteEvent deleteEvent = new FAT_DeleteEvent(this);
		deleteEvent.mNM = mNM;
		deleteEvent.mPageIndex = mPageIndex;
		AppContext
				.getInstance()
				.getDocManager()
				.getEventManager()
				.postEvent(2,
						"FileAttachment", deleteEvent,
						AppContext.getInstance().getDocManager().getDocument(),
						new DM_Event.EventCallback() {
							@Override
							public void onEvent(DM_Event event, boolean success,
									int errorCode, final DM_Page page) {
								page.retain();
								if (success) {
									DM_Annot annot = page.getAnnot(mNM);
									// Clears the current selection first when it is the annotation
									// being removed.
									if (annot == AppContext.getInstance()
											.getDocManager().getDocument()
											.getCurrentAnnot()) {
										AppContext.getInstance().getDocManager().getDocument()
												.setCurrentAnnot(null, false);
									}
									page.removedAnnot(annot, null);
									AppContext.getInstance().getDocManager().getDocument().setModified(true);
									// The removed annotation object is still used afterwards, only
									// for its box to redraw.
									PageView pageView = AppContext
											.getInstance().getDocManager()
											.getPageView(mPageIndex);
									if (pageView != null) {
										RectF rect = annot.getBBox().toRectF();
										pageView.convertPdfRectToPageViewRect(rect);
										pageView.refresh(AnnotUtil.toRect(rect), true, false, null);
									}
								}
								page.release();
							}
						});
		return true;
	}

	@Override
	public boolean redoForOOM() {
		// Posts the delete event through the out-of-memory path with no callback, so the page
		// model and view are not touched here, and reports false.
		FAT_DeleteEvent deleteEvent = new FAT_DeleteEvent(this);
		AppContext
				.getInstance()
				.getDocManager()
				.getEventManager()
				.postEventForOOM(
						2,
						"FileAttachment",
						deleteEvent,
						AppContext.getInstance().getDocManager()
								.getDocument(), null);
		return false;
	}
}
