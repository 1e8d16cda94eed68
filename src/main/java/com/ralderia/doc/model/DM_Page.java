/*
 * Holds one page's annotation list and text page in memory, and routes annotation add, modify,
 * remove and touch actions to the AnnotHandler registered for each annotation's type. ndkAddAnnot
 * fills the list, then onLoaded attaches handlers, falling back to the "Default" handler; hit
 * tests and touch routing depend on those handlers. Add, modify and remove requests are handed to
 * handlers, while addedAnnot, modifiedAnnot and removedAnnot update the list and notify the annot
 * event manager. A reference count kept through retain and release decides when the page counts as
 * expired.
 */
package com.ralderia.doc.model;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppParams;
import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.PageView;
import com.ralderia.doc.manager.DocManager;

import java.util.ArrayList;

public class DM_Page{
	//raw content
	protected ArrayList<DM_Annot> mAnnotList;
	protected DM_TextPage mTextPage;
	protected int mRotate;
	
	//storage status
	private int mPageIndex;
	private DM_Document mDmDocument;

	//view
	protected boolean mIsAdPage;
	protected boolean mIsDamaged;
	
	//management
	private int mRefCount;
	
	//context
	private AppContext mApp =AppContext.getInstance();
	private DocManager mDocMananger =mApp.getDocManager();
	
	public DM_Page(DM_Document document, int index) {
		mDmDocument = document;
		mRefCount = 0;
		mPageIndex = index;
		mTextPage = new DM_TextPage();
		mAnnotList = new ArrayList<DM_Annot>();
		// Pages start flagged as damaged, and nothing in this class clears the flag.
		mIsDamaged =true;
	}
	
	/**
	 * Empties the text page info and the annotation list, but leaves the reference count, index
	 * and rotation as they are.
	 */
	public void ndkClearInfo(){
		mTextPage.ndkClearInfo();
		mAnnotList.clear();
	}
	
	protected DM_TextPage ndkGetTextPage(){
		return getTextPage();
	}
	
	protected void ndkAddAnnot(DM_Annot annot){
		mAnnotList.add(annot);
	}
	
	/**
	 * Meant to run after the list is filled. An annot whose type has no handler gets the "Default"
	 * one. If that lookup also returns null, the annot holds a null handler, and the hit tests
	 * then skip it.
	 */
	public void onLoaded(){
		//initialize annots.
		for(DM_Annot annot : mAnnotList){
			AnnotHandler annotHandler = mApp.getHandlerManager().getAnnotHandler(annot.getType() );
			if( annotHandler != null ){
				annot.setAnnotHandler(annotHandler);
			}else{
				annot.setAnnotHandler(mApp.getHandlerManager().getAnnotHandler("Default") );
			}
		}
	}
	
	public int getRefCount(){
		return mRefCount;
	}
	public void retain(){
		mRefCount++;
	}
	public void release(){
		mRefCount--;
	}
	
	public boolean isAdPage(){
		return mIsAdPage;
	}	
	public void setAdPage(boolean isAdPage){
		mIsAdPage = isAdPage;
	}
	
	public boolean isDamaged(){
		return mIsDamaged;
	}
	/**
	 * Expired once releases match or exceed retains. For example, two retain and two release calls
	 * give a count of 0, so the result is true. A page that was never retained is expired from the
	 * start.
	 */
	public boolean isExpiried(){
		return mRefCount<=0;
	}

	public int getRotate(){
		return mRotate;
	}
	public void setRotate(int rotate){
		mRotate = rotate;
	}
	
	public void unload(){
		mAnnotList.clear();
	}

	public DM_Document getDocument() {
		return mDmDocument;
	}
	public int getPageIndex(){
		return mPageIndex;
	}
	public void resetPageIndex(int index){
		mPageIndex = index;
	}
	
	public DM_TextPage getTextPage() {
		return mTextPage;
	}
	
	public int getAnnotCount(){
		return mAnnotList.size();
	}
	/**
	 * An out-of-range index gives null rather than an exception.
	 */
	public DM_Annot getAnnot(int index){
		if( index>=0 && index < mAnnotList.size() ){
			return mAnnotList.get(index);
		}
		return null;
	}
	public DM_Annot getAnnot(String nm){
		for(DM_Annot annot : mAnnotList){
			// The first annot whose NM equals nm wins, so any later duplicates are unreachable
			// here.
			if( annot.getNM().equals(nm) ) return annot;
		}
		return null;
	}
	
	/**
	 * return a list of the dmannots
	 * whose author is equal to param title.
	 */
	public ArrayList<DM_Annot> getAnnotsByTitle(String title){
		ArrayList<DM_Annot> annots = new ArrayList<DM_Annot>();
		for(DM_Annot annot : mAnnotList){
			// Compares the author with title case-sensitively.
			if( !annot.getAuthor().equals(title) ){		
				continue;
			}
			annots.add(annot);
		}
		
		return annots;
	}
	
	public int getAnnotIndex(DM_Annot annot){
		return mAnnotList.indexOf(annot);
	}
	
	/**
	 * Scans backwards so the topmost hit wins. For example, if the annots at indices 0, 1 and 2
	 * all contain the point, index 2 is returned.
	 */
	public DM_Annot getAnnotAtPoint(PointF pdf_pt){
		int size = mAnnotList.size();
		for(int i=size-1; i>=0; i--){
			DM_Annot annot = mAnnotList.get(i);
			// Annots with flag bit value 2 set are never hit.
			if ((annot.getFlags() & 2) != 0){
				continue;
			}
			AnnotHandler annotHandler = annot.getAnnotHandler();
			if (annotHandler != null && annotHandler.isHitAnnot(annot, pdf_pt)){
				return annot;
			}
		}
		return null;
	}
	
	public void javaAnnotModified(DM_Annot annot, AppParams params){
		if(annot == null){
			return;
		}
		// The event manager is told only when the document's XFA type is non-zero.
		if (mDmDocument.getXfaType() != 0)
		{
			AppContext.getInstance().getAnnotEventManager().onAnnotModified(this, annot, params);
		}
	}

	public void removeJavaAnnot(DM_Annot annot, AppParams params ){
		if( annot!=null){
			mAnnotList.remove(annot);
			
			if (mDmDocument.getXfaType() != 0)
			{
				AppContext.getInstance().getAnnotEventManager().onAnnotRemoved(this, annot, params);
			}
		}
	}

	/**
	 * Unlike getAnnotAtPoint, this collects every hit in list order, bottom first.
	 */
	public ArrayList<DM_Annot> getAnnotsAtPoint(PointF pdf_pt) {
		ArrayList<DM_Annot> list = new ArrayList<DM_Annot>(4);
		for ( DM_Annot annot : mAnnotList ){
			if ((annot.getFlags() & 2) != 0){
				continue;
			}
			AnnotHandler annotHandler =annot.getAnnotHandler();
			if (annotHandler != null && annotHandler.isHitAnnot(annot, pdf_pt)){
				list.add(annot);
			}
		}
		return list;
	}

/**
 * 返回此点在此页面上指定类型的annot 数组到list
 */
	public ArrayList<DM_Annot> getAnnotsAtPoint( PointF pdf_pt,String nType )
	{
		ArrayList<DM_Annot> list = new ArrayList<DM_Annot>(4);

		for ( DM_Annot annot : mAnnotList )
		{
			if ( (annot.getFlags() & 2) != 0 )
			{
				continue;
			}

			AnnotHandler annotHandler = annot.getAnnotHandler();
			if ( annotHandler != null && annotHandler.isHitAnnot(annot, pdf_pt) )
			{
				if ( annot.getType().equals(nType) )
				{
					list.add(annot);
				}
			}
		}
		return list;
	}
/**
 * 返回与矩形相交的指定类型的annot赋值到list里
 */
	public ArrayList<DM_Annot> getAnnotsInteractRect(DM_RectF rect,String annotType){
		ArrayList<DM_Annot> list = new ArrayList<DM_Annot>(4);
		for(DM_Annot annot : mAnnotList){
			if ((annot.getFlags() & 2) != 0){
				continue;
			}
			AnnotHandler annotHandler =annot.getAnnotHandler();
			if (annotHandler != null   ){
				// The handler's bounding box must overlap rect with positive area, so shared edges
				// don't count, and the type must match exactly.
				if(annotHandler.getAnnotBBox( annot).intercts(rect))
				if (annot.getType().equals(annotType))
				{
				list.add(annot);
			}
			}
		}
		return list;
	}
	/**
	 * Links the annot back to this page, appends it, and attaches a handler by type with the
	 * "Default" fallback. It then always notifies listeners, whatever the XFA type.
	 */
	public void addedAnnot(DM_Annot annot, AppParams params){
		if(annot == null){
			return;
		}
		
		annot.mPage = this;
		mAnnotList.add(annot);
		
		AnnotHandler annotHandler = mApp.getHandlerManager().getAnnotHandler(annot.getType() );
		if( annotHandler==null){
			annotHandler = mApp.getHandlerManager().getAnnotHandler("Default");
		}
		if( annotHandler!=null ){
			annot.setAnnotHandler(annotHandler);
		}

		AppContext.getInstance().getAnnotEventManager().onAnnotAdded(this, annot, params);
	}
	
	public void modifiedAnnot(DM_Annot annot, AppParams params){
		AppContext.getInstance().getAnnotEventManager().onAnnotModified(this, annot, params);
	}
	
	/**
	 * Unlike removeJavaAnnot, this notifies listeners without checking the XFA type.
	 */
	public void removedAnnot(DM_Annot annot, AppParams params){
		mAnnotList.remove(annot);
		AppContext.getInstance().getAnnotEventManager().onAnnotRemoved(this, annot, params);
	}
	
	/**
	 * Returns false in this class, so addAnnot and modifyAnnot continue on their normal path. A
	 * subclass in this package can override it to take over a modification.
	 */
	boolean modifyAnnotForCurrentCpdfUser(AnnotAttributes annot_attr, DM_Annot annot,boolean sort, DM_Event.EventCallback callback, AppParams params){
		return false;
	}
	
	/**
	 * An annot already on the page with the same NM turns the add into a modify. Otherwise the
	 * type's handler, or the "Default" one, adds it by page index. With no handler, the callback
	 * gets failure with code 1.
	 */
	public void addAnnot( AnnotAttributes annot_attr, boolean sort, boolean undo, DM_Event.EventCallback callback, AppParams params){
		DM_Annot dm_annot = this.getAnnot(annot_attr.getNM());
		if(dm_annot != null){
			//if cpdf user prescribe action for modifing annot
			if (modifyAnnotForCurrentCpdfUser(annot_attr, dm_annot ,sort,callback,params)) return;
			modifyAnnot(dm_annot, annot_attr, sort, undo, callback, params);
		}else{
			AnnotHandler annotHandler = mApp.getHandlerManager().getAnnotHandler(annot_attr.getType());
			if( annotHandler==null){
				annotHandler = mApp.getHandlerManager().getAnnotHandler("Default");
			}
			if( annotHandler!=null ){
				annotHandler.addAnnot(mPageIndex, annot_attr, sort, undo, callback, params);
			}else{
				if (callback!=null) callback.onEvent(null, false,1,this);
			}
		}
	}
	/**
	 * The mirror of addAnnot: an NM that isn't on the page turns the modify into an add.
	 */
	public void modifyAnnot(String annotNM, AnnotAttributes annot_attr, boolean sort, boolean undo, DM_Event.EventCallback callback, AppParams params){
		DM_Annot dm_annot = this.getAnnot(annotNM);
		if(dm_annot == null){
			this.addAnnot(annot_attr, sort, undo, callback, params);
		}else{
			//if cpdf user prescribe action for modifing annot
			if (modifyAnnotForCurrentCpdfUser(annot_attr, dm_annot ,sort,callback,params)) return;
			modifyAnnot(dm_annot, annot_attr, sort, undo, callback, params);			
		}
	}
 
	public void modifyAnnot(DM_Annot annot, AnnotAttributes annot_attr, boolean sort, boolean undo, DM_Event.EventCallback callback, AppParams params){
		// Reports success with code 0 and skips the handler only when both modified dates are
		// present and equal and the properties match. A null date on either side always sends the
		// change to the handler.
		if( annot.getModifiedDate()!=null && annot_attr.getModifiedDate()!=null && annot.getModifiedDate().equals(annot_attr.getModifiedDate()) && annot.haveSameProperties(annot_attr)){
			if(callback != null) callback.onEvent(null, true, 0, this);
		}else{
			if (annot.getAnnotHandler() != null) {
				annot.getAnnotHandler().modifyAnnot(annot, annot_attr, sort, undo, callback, params);
			}else{
				if(callback != null) callback.onEvent(null, false,1,this);
			}
		}
	}
	
	public void removeAnnot(String annotNM, boolean sort, boolean undo, DM_Event.EventCallback callback, AppParams params){
		DM_Annot annot = getAnnot(annotNM);
		if(annot != null){
			removeAnnot(annot, sort, undo, callback, params);
		}else{
			if(callback != null) callback.onEvent(null, false,1,this);
		}
	}	
	
	public void removeAnnot(DM_Annot annot, boolean sort, boolean undo, DM_Event.EventCallback callback, AppParams params){
		// Clears the document's selection first, so it doesn't keep pointing at the annot being
		// removed.
		if( annot==mDmDocument.getCurrentAnnot() ){
			mDmDocument.setCurrentAnnot(null, false);
		}
		if (annot.getAnnotHandler() != null) {
			annot.getAnnotHandler().removeAnnot(annot, sort, undo, callback, params);
		}
	}

	protected void _removeAllJavaAnnots(){
		mAnnotList.clear();
	}
	
	protected void _removeAllAnnotsFromJava(){
		mAnnotList.clear();
	}
	
	/**
	 * The event type picks a target annot. ACTION_DOWN gives the current annot first chance, then
	 * targets the topmost annot at the point. Move, up, cancel and 102 target the current annot.
	 * Codes 100 and 101 are resolved fully inside their case. The other cases fall through to the
	 * shared dispatch at the end.
	 */
	public boolean onTouchEvent(PageView pageView, MotionEvent motionEvent, MotionEvent motionEvent2, int motionEventType, PointF pdfPoint){
		DM_Annot annot;
		switch (motionEventType){
		case MotionEvent.ACTION_DOWN:{
				//find annot with pdf coordinate...
				DM_Annot selectedAnnot = null;
				annot = mDmDocument.getCurrentAnnot();							
				if(annot!=null ){	
					boolean operated = false;
					// For a "Group" reply, the handler of the annot it replies to gets the event
					// first, still with the reply passed as the target.
					if( annot.getReplyType()!=null && annot.getReplyTo()!=null && annot.getReplyType().equalsIgnoreCase("Group"))
					{
						DM_Annot replyToAnnot = getAnnot( annot.getReplyTo() );
						
						if( replyToAnnot != null && replyToAnnot.getAnnotHandler()!=null){
							operated = replyToAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent2,motionEventType, pdfPoint, annot);
						}
					}
					
					if (operated || annot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent2,motionEventType, pdfPoint, annot)){
						return true;
					}					
				}
				// Converts a copy, so pdfPoint itself stays unchanged for the handler calls.
				PointF pdf_pt = new PointF(pdfPoint.x, pdfPoint.y);
				pageView.convertPoint(pdf_pt);
				selectedAnnot = getAnnotAtPoint(pdf_pt);
				annot = selectedAnnot;	
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case 102:
			{					
				annot = mDmDocument.getCurrentAnnot();
			}
			break;
		case 100:
		case 101:
			{				
				//find annot with pdf coordinate...
				// true when the current annot was deselected by this tap
				boolean singleTapProcessed = false;
				annot = this.mDmDocument.getCurrentAnnot();
				if( annot!=null ){
					if( annot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent2,motionEventType, pdfPoint, annot)){
						return true;
					}
					// If the handler declined the event but cleared the current annot, the tap
					// counts as handled even when no other annot takes it.
					if( mDmDocument.getCurrentAnnot()==null )
					{
						singleTapProcessed = true;
					}
				}
				PointF pdf_pt = new PointF(pdfPoint.x, pdfPoint.y);
				pageView.convertPoint(pdf_pt);
				ArrayList<DM_Annot> selectedAnnot = getAnnotsAtPoint(pdf_pt);
				// Tries hits from the topmost down, and stops at the first handler that consumes
				// the event.
				for (int i=selectedAnnot.size()-1; i>=0; --i){
					annot = selectedAnnot.get(i);
					AnnotHandler annotHandler = annot.getAnnotHandler();
					if (annotHandler != null && annotHandler.canHandle(annot)){
						boolean operated = false;
						if( annot.getReplyType()!=null && annot.getReplyTo()!=null && annot.getReplyType().equalsIgnoreCase("Group"))
						{
							DM_Annot replyToAnnot = getAnnot( annot.getReplyTo() );
							
							if( replyToAnnot != null && replyToAnnot.getAnnotHandler()!=null){
								operated = replyToAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent2,motionEventType, pdfPoint, annot);
							}
						}

						if( operated || annotHandler.onTouchEvent(pageView, motionEvent, motionEvent2,motionEventType, pdfPoint, annot)){
							return true;
						}							
					}
				}
				
				return singleTapProcessed;
			}
		default:
			return false;
		}
		
		// Shared dispatch for ACTION_DOWN and the move, up, cancel and 102 cases. A group parent's
		// handler goes first; otherwise the annot's own handler runs, but only when canHandle
		// accepts it.
		if( annot!=null ){
			AnnotHandler annotHandler = annot.getAnnotHandler();
			boolean operated = false;
			if( annot.getReplyType()!=null && annot.getReplyTo()!=null && annot.getReplyType().equalsIgnoreCase("Group"))
			{
				
				DM_Annot replyToAnnot = getAnnot( annot.getReplyTo() );
				if( replyToAnnot != null && replyToAnnot.getAnnotHandler()!=null){
					operated = replyToAnnot.getAnnotHandler().onTouchEvent(pageView, motionEvent, motionEvent2,motionEventType, pdfPoint, annot);
				}
			}
			if( operated ){
				return true;
			}
			if( annotHandler!=null && annotHandler.canHandle(annot)){
				return annotHandler.onTouchEvent(pageView, motionEvent, motionEvent2,motionEventType, pdfPoint, annot);
			}
		}					
		
		return false;
	}
}
