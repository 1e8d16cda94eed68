/*
 * Undo record for a newly added file attachment annotation. Undo builds a matching delete record
 * and posts a delete event that removes the annotation found by its NM. Redo posts an add event
 * and, once the event manager reports success, rebuilds a FAT_Annot from this record's fields and
 * adds it to the page. Both callbacks mark the document modified and redraw the annotation's box
 * when a page view exists, and redoForOOM only posts the add event with no callback.
 */
package com.ralderia.annot.fileattachment;

import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class FAT_AddUndoItem extends FAT_UndoItem {
	
	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo() {
		// Undoing an add means deleting: the delete record carries the NM, page and file fields so
		// the delete event can name the annotation, and mTag is set to 1 as redo also does.
		FAT_DeleteUndoItem deleteUndo = new FAT_DeleteUndoItem();
		deleteUndo.mNM = mNM;
		deleteUndo.mPageIndex = mPageIndex;
		deleteUndo.mFileName = mFileName;
		deleteUndo.mPath = mPath;
		deleteUndo.mFileDesc = mFileDesc;
		final FAT_DeleteEvent deleteEvent = new FAT_DeleteEvent(deleteUndo);
		deleteEvent.mPageIndex = mPageIndex;
		deleteEvent.mTag = 1;
		AppContext
				.getInstance()
				.getDocManager()
				.getEventManager()
				.postEvent(2, "FileAttachment",
						deleteEvent,
						AppContext.getInstance().getDocManager().getDocument(),
						new DM_Event.EventCallback() {
							@Override
							public void onEvent(DM_Event event, boolean success,
									int errorCode, final DM_Page page) {
								// The page is retained for the callback's work and released at the
								// end whether or not the event succeeded.
								page.retain();
								if (success) {
									DM_Annot annot = page.getAnnot(mNM);
									PageView pageView = AppContext
											.getInstance().getDocManager()
											.getPageView(mPageIndex);
									// Clears the current selection first when it is the annotation
									// being removed, so the document is not left pointing at an
									// annotation that has left the page.
									if (annot == AppContext.getInstance()
											.getDocManager().getDocument()
											.getCurrentAnnot()) {
										AppContext.getInstance().getDocManager().getDocument()
												.setCurrentAnnot(null, false);
									}
									page.removedAnnot(annot, null);
									AppContext.getInstance().getDocManager().getDocument().setModified(true);
									
									// With no page view there is nothing to redraw; otherwise the
									// box is converted from PDF to view coordinates before the
									// refresh.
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
		// The event is built from this record, so source below is this same object cast back to
		// its own type.
		final FAT_AddEvent addEvent = new FAT_AddEvent(this);
		addEvent.mTag = 1;
		addEvent.mPageIndex = addEvent.mUndoItem.mPageIndex;
		final FAT_AddUndoItem source = (FAT_AddUndoItem) addEvent.mUndoItem;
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
									int errorCode, final DM_Page page) {
								page.retain();
								if (success) {
									PageView pageView = AppContext
											.getInstance().getDocManager()
											.getPageView(mPageIndex);
									
									// Rebuilds the annotation from the stored box, color and icon,
									// then gives it the stored NM so a later undo finds it again
									// through getAnnot(mNM).
									FAT_Annot annot = new FAT_Annot(page, "FileAttachment", 
											source.mBBox,
											source.mColor,
											source.mIconType);
									annot.setProperties(FAT_AddUndoItem.this, false);
									annot.setNM(mNM);
									annot.setFlags(source.mFlags);
									annot.setCreation(source.mFile_creation);
									annot.setModification(source.mFile_modification);
									annot.setPath(source.mPath);
									annot.setFileName(source.mFileName);
									annot.setAuthor(source.mAuthor);
									annot.setContents(source.mContents);
									annot.setCreationDate(source.mCreationDate);
									annot.setModifiedDate(source.mModifiedDate);
									annot.setOpacity(source.mOpacity);
									annot.setSubject(source.mSubject);
									annot.setDesc(source.mFileDesc);
									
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
	public boolean redoForOOM() {
		// Posts the same add event through the out-of-memory path with no callback, so nothing on
		// the page model or view is updated here, and reports false.
		FAT_AddEvent addEvent = new FAT_AddEvent(this);
		AppContext
				.getInstance()
				.getDocManager()
				.getEventManager()
				.postEventForOOM(
						2,
						"FileAttachment",
						addEvent,
						AppContext.getInstance().getDocManager()
								.getDocument(), null);
		return false;
	}

}
