/*
 * Holds the shared state of an open document (page count, page cache, file descriptor, permission
 * masks, review ids and annotation selection) and leaves loading, rendering, search and page
 * access to subclasses through abstract methods. Permission queries run after any XFA and
 * modify-or-save checks of their own. The app's signature handler may veto using mSignPermissions,
 * then a SecurityHandler, when set, decides from mSecurityPermissions, and otherwise the owner
 * flag or bits of mOrigPermissions decide. Page count, page labels and the page cache are read
 * under the lock in mPpoSyncObj. The display path and name come from the DocListener, which must
 * be set before they are called.
 */
package com.ralderia.doc.model;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppParams;
import com.ralderia.app.common.ResultCallback2;
import com.ralderia.app.util.AppFileUtil;
import com.ralderia.doc.DocListener;
import com.ralderia.doc.SecurityHandler;
import com.ralderia.doc.manager.DocManager;
import com.ralderia.doc.manager.HandlerManager;

import java.util.ArrayList;

public abstract class DM_Document extends DocumentBase
{ 
	protected AppContext mApp;
	protected DocManager mDocMgr;
	protected HandlerManager mHandlerMgr;
	
	protected int mPageCount;

	protected DocListener mFileDescriptor;
	
	/**
	 * canAddAnnot, canAssemble and canModifyContents return false only when this is 0, so the
	 * default -1 does not block them.
	 */
	protected int mXfaType = -1;
	/**
	 * haveXfaForm and haveForm treat any nonzero value as true.
	 */
	protected int mHaveXfaForm; //Is XFA form
	protected int mHaveForm;
	protected boolean mEnforceTracking;
	protected boolean mIsForceUpdate;
	protected SparseArray<DM_Page> mPageInfos;
	
	protected DocumentInfo mDocInfo;
	
	/**
	 * Grants every permission in the fallback branches, but only when no SecurityHandler is set
	 * and the signature handler has not vetoed.
	 */
	protected boolean mIsOwner;
	/**
	 * Bit mask tested directly by the permission queries when there is no SecurityHandler.
	 */
	protected int mOrigPermissions;
	/**
	 * Passed to the SecurityHandler's queries instead of the raw bits.
	 */
	protected int mSecurityPermissions;
	/**
	 * Passed to the signature handler's queries, which can only veto a permission.
	 */
	protected int mSignPermissions;
	protected String mSecurityName;
	protected int mSecurityType;
	/**
	 * isSigned reports true for any nonzero value.
	 */
	protected int mSignType;	
	protected SecurityHandler mSecurityHandler;
	
	protected AppParams mModulesData = new AppParams();
	protected boolean mModified;
	/**
	 * Starts true; setSaveIncrement returns the previous value so a caller can restore it.
	 */
	protected boolean mSaveIncrement = true;
	protected ArrayList<PointF> mPageSchemaSizes;
	/**
	 * Indexed by page; getPageLabel falls back to the index as text past its end.
	 */
	protected ArrayList<String> mPageLabels = new ArrayList<String>();
	
	protected String mCpdfReviewId;
	protected String mCpdfDocId;
	protected String mCpdfVersionId;
	protected String mCpdfEndPoint;
	protected boolean mCpdfReviewType;
	
	protected DM_Annot mLastAnnot;
	protected DM_Annot mCurAnnot;
	
	protected ArrayList<byte[]> mIdArray;
	protected Integer mPpoSyncObj;
	
	{
		// Runs after the superclass constructor and before any constructor body here or in
		// subclasses, so those constructors can already use the managers.
		mApp = AppContext.getInstance();
		mDocMgr = mApp.getDocManager();
		mHandlerMgr = mApp.getHandlerManager();
		mIdArray = new ArrayList<byte[]>();
		// Lock object shared by getPageCount, getPageLabel and _removeAllJavaAnnots, so page data
		// is read consistently across threads.
		mPpoSyncObj = new Integer(1);
	}
	
	public abstract boolean isOpened();
	public abstract boolean isClosing();
	public abstract boolean isClosed();
	
	@Override
	public abstract boolean haveModifyTasks();
	
	public abstract void handleTestTest(int type, AppParams params, AppParams outParams);
	public abstract void setCurrentAnnot(DM_Annot annot, boolean update);
	public abstract void removeAllCaches();
	public abstract void removeDirtyCaches(int index, RectF dirtyRect);
	public abstract void renderPage(int index, int dpi, int rotation, int clipLeft, int clipTop, int clipWidth, int clipHeight, ResultCallback2<Bitmap, Void, Void> callback);
	public abstract void searchPage(int index, String pattern, ResultCallback2<Integer, String, ArrayList<SearchResult>> callback);	
	public abstract void jumpToAnnot(int index, String nm);
	public abstract void updateSecurityInformation(int arg);
	/*
	 * Get the file ID of current document.
	 */
	public String getFileId() {
		return mFileDescriptor.fileId;
	}

	public String getConnectReviewId() {
		return mCpdfReviewId;
	}

	public String getCpdfDocId() {
		return mCpdfDocId;
	}
	
	public String getCpdfVersionId() {
		return mCpdfVersionId;
	}	
	
	public void setCpdfDocId(String docId){
		this.mCpdfDocId = docId;
	}
	
	public void setCpdfVersionId(String versionId){
		this.mCpdfVersionId = versionId;
	}
		
	public boolean isCpdfReviewType() {
		return this.mCpdfReviewType;
	}
	
	public void setCpdfReviewType(boolean type){
		this.mCpdfReviewType = type;
	}

	/*
	 * whether to enforce tracking or not
	 * @return true for enforce tracking, false for not enforcing
	 */
	public boolean isEnforceTracking() {
		return mEnforceTracking;
	}	
		
	public boolean isForceUpdate(){
		return mIsForceUpdate;
	}
	
	/**
	 * Get page count
	 * @return the number of the pages in the document, return 0 if called before loading document
	 */
	public int getPageCount() {
		synchronized(mPpoSyncObj) {
			return mPageCount;
		}
	}
	
	/**
	 * Get Document information
	 */
	public DocumentInfo getDocumentInfo() {
		return mDocInfo;
	}
	
	public abstract void getOutlineInfo(OutlineItem parent, ResultCallback2<OutlineItem, Void, Void> callback);

	public AppParams getModulesData() {
		return mModulesData;
	}
	
	/*
	 * get the show file path
	 */
	public String getDisplayFilePath() {
		// With an external source set, the result is "" even when filePath is known.
		if (mFileDescriptor.externalSource == null) {
			if (mFileDescriptor.filePath != null) {
                // displayPath wins only when it is non-null and differs from filePath; e.g.
                // displayPath "a.pdf" with filePath "/tmp/x" gives "a.pdf", while equal paths give
                // filePath.
                if (mFileDescriptor.displayPath != null && !mFileDescriptor.displayPath.equals(mFileDescriptor.filePath))
                    return mFileDescriptor.displayPath;
                else
                    return mFileDescriptor.filePath;
		    }
		}
		return "";
	}
	
	/*
	 * get the show file name
	 */
	public String getDisplayFileName() {
		String path;
		// Unlike getDisplayFilePath, externalSource is not checked here, so a file with an
		// external source and a filePath still gets a name.
		if (mFileDescriptor.filePath == null)
            return "";
        else if (mFileDescriptor.displayPath != null && !mFileDescriptor.displayPath.equals(mFileDescriptor.filePath))
            path = mFileDescriptor.displayPath;
        else
            path = mFileDescriptor.filePath;

		return AppFileUtil.getFileName(path);
	} 
	
	public ArrayList<byte[]> getIdArray() {
		return mIdArray;
	}
	
	public boolean isModified() {
		return mModified;
	}
	
	public boolean setModified(boolean modified) {
		boolean oldValue = mModified;
		mModified = modified;
		if (mFileDescriptor != null) {
			// Marked on every call, even when the flag does not change.
			mFileDescriptor.stateChanged = true;
		}
		// The modified event fires only on a real change, so setting true twice notifies once.
		if (modified != oldValue) {
			AppContext.getInstance().getDocEventManager().onDocModifiedChanged(this);
		}
		
		// Returning the old value lets a caller restore the previous state.
		return oldValue;
	}
	
	public boolean setSaveIncrement(boolean inc){
		boolean oldValue = mSaveIncrement;
		this.mSaveIncrement = inc;
		return oldValue;
	}
	
	public boolean isSaveIncrement(){
		return mSaveIncrement;
	}
	
	public DocListener getFileDescriptor() {
		return mFileDescriptor;
	}
	
	public void setFileDescriptor(DocListener fileDescriptor) {
		mFileDescriptor = fileDescriptor;
	}
	
	public SecurityHandler getSecurityHandler() {
		return mSecurityHandler;
	}
	
	public boolean haveXfaForm() {
		return (mHaveXfaForm != 0);
	}

	public int getXfaType() {
		return mXfaType;
	}
	
	public boolean haveForm() {
		return (mHaveForm != 0);
	}
	
	public boolean canPrint() {
		// The signature handler can only deny here; a pass falls through to the normal checks.
		if(mApp.getHandlerManager().getSignatureHandler() != null) {
			if(!mApp.getHandlerManager().getSignatureHandler().canPrint(mSignPermissions)) {
				return false;
			}
		}
		if(mSecurityHandler != null) {
			return mSecurityHandler.canPrint(mSecurityPermissions);
		}else {
			// Without a SecurityHandler, a non-owner needs bit 4 of mOrigPermissions.
			return mIsOwner ? true : (mOrigPermissions & 4)!=0 ;
		}
	}
	
	public boolean canPrintHighQuality() {
		if(mApp.getHandlerManager().getSignatureHandler() != null) {
			if(!mApp.getHandlerManager().getSignatureHandler().canPrintHighQuality(mSignPermissions)) {
				return false;
			}
		}
		if(mSecurityHandler != null) {
			return mSecurityHandler.canPrintHighQuality(mSecurityPermissions);
		}else {
			// Either bit 0x800 or bit 4 is enough, so any non-owner document that passes
			// canPrint's fallback also passes this one.
			return mIsOwner ? true : ((mOrigPermissions & 0x800)!=0  || (mOrigPermissions & 4)!=0);
		}
	}
	
	public boolean canFillForm() {
		//if Can't modify or save file, return false;
		if (!(canModifyFile() || canSaveAsFile()))
			return false;

		if(mApp.getHandlerManager().getSignatureHandler() != null) {
			if(!mApp.getHandlerManager().getSignatureHandler().canFillForm(mSignPermissions)) {
				return false;
			}
		}
		
		// When a SecurityHandler exists its answer stands, and the share-review check below is
		// skipped.
		if (mSecurityHandler != null)
			return mSecurityHandler.canFillForm(mSecurityPermissions);

		if (isShareReviewFile())
			return false;

		if (mIsOwner)
			return true;
		
		// Any one of bits 0x100, 0x20 or 8 allows form filling for a non-owner.
		return (((mOrigPermissions & 0x100)!=0 ||
				(mOrigPermissions & 0x20)!=0) ||
				(mOrigPermissions & 8)!=0);
	}
	
	public boolean canAddAnnot() {
		// An XFA type of 0 blocks annotations before any other check runs.
		if (getXfaType() == 0)
			return false;
		//if Can't modify or save file, return false;
		if (!(canModifyFile() || canSaveAsFile()))
			return false;

		if(mApp.getHandlerManager().getSignatureHandler() != null) {
			if(!mApp.getHandlerManager().getSignatureHandler().canAddAnnot(mSignPermissions)) {
				return false;
			}
		}

		if (mSecurityHandler != null)
			return mSecurityHandler.canAddAnnot(mSecurityPermissions);
		
		// Bit 0x20 alone decides for a non-owner; the same bit also allows canFillForm.
		return mIsOwner ? true : ((mOrigPermissions & 0x20)!=0);
	}

	public boolean canAssemble() {
		if (getXfaType() == 0)
			return false;
		//if Can't modify or save file, return false;
		if (!(canModifyFile() || canSaveAsFile()))				
			return false;

		if(mApp.getHandlerManager().getSignatureHandler() != null) {
			if(!mApp.getHandlerManager().getSignatureHandler().canAssemble(mSignPermissions)) {
				return false;
			}
		}

		if (mSecurityHandler != null)
			return mSecurityHandler.canAssemble(mSecurityPermissions);

		if (isShareReviewFile())
			return false;

		// Either bit 0x400 or bit 8 allows assembly for a non-owner.
		return mIsOwner ? true : (((mOrigPermissions & 0x400)!=0) || ((mOrigPermissions & 8)!=0));				
	}
	
	public boolean canModifyContents() {
		if (getXfaType() == 0)
			return false;
		//if Can't modify or save file, return false;
		if (!(canModifyFile() || canSaveAsFile()))			
			return false;

		if(mApp.getHandlerManager().getSignatureHandler() != null) {
			if(!mApp.getHandlerManager().getSignatureHandler().canModifyContents(mSignPermissions)) {
				return false;
			}
		}

		if (mSecurityHandler != null)
			return mSecurityHandler.canModifyContents(mSecurityPermissions);

		if (isShareReviewFile())
			return false;

		// Bit 8 also satisfies canAssemble and canFillForm, so a non-owner with it gets all three.
		return mIsOwner ? true : ((mOrigPermissions & 8)!=0);
	}
	
	public boolean canCopyForAssess() {
		if(mApp.getHandlerManager().getSignatureHandler() != null){
			if(!mApp.getHandlerManager().getSignatureHandler().canCopyForAssess(mSignPermissions)){
				return false;
			}
		}
		if(mSecurityHandler != null){
			return mSecurityHandler.canCopyForAssess(mSecurityPermissions);
		}else{
			// Accepts bit 0x200 or 0x10, while canCopy accepts only 0x10, so in this fallback
			// canCopy true implies canCopyForAssess true.
			return mIsOwner ? true : ((mOrigPermissions & 0x200)!=0 || (mOrigPermissions & 0x10)!=0);
		}	
	}
	
	public boolean canCopy() {
		if(mApp.getHandlerManager().getSignatureHandler() != null){
			if(!mApp.getHandlerManager().getSignatureHandler().canCopy(mSignPermissions)){
				return false;
			}
		}
		if(mSecurityHandler != null){
			return mSecurityHandler.canCopy(mSecurityPermissions);
		}
		return mIsOwner ? true : (mOrigPermissions & 0x10)!=0;
	}
	
	public boolean isWaitingKey() {
		// Always false in this class.
		return false;
	}	
	
	public boolean canSigning() {
		if(mApp.getHandlerManager().getSignatureHandler() != null){
			if(!mApp.getHandlerManager().getSignatureHandler().canSigning(mSignPermissions)){
				return false;
			}
		}
		if (mSecurityHandler != null)
			return mSecurityHandler.canSigning(mSecurityPermissions);
		
		if(isShareReviewFile()) {
			return false;
		}
		else {
			// Signing is allowed if any of the three edit rights holds; e.g. a form-only document
			// with canAddAnnot false but canFillForm true returns true. Each call repeats the
			// signature-handler check.
			if(canAddAnnot()){
				return true;
			}else if(canFillForm()){
				return true;
			}else if (canModifyContents()){
				return true;
			}
		}
		return false;
	}

	public boolean isOwner() {
		if(mApp.getHandlerManager().getSignatureHandler() != null){
			if(!mApp.getHandlerManager().getSignatureHandler().isOwner(mSignPermissions)){
				return false;
			}
		}
		if(mSecurityHandler != null) {
			// A SecurityHandler overrides mIsOwner entirely once the signature handler has not
			// vetoed.
			return mSecurityHandler.isOwner(mSecurityPermissions);
		}else {
			return mIsOwner;
		}
	}
	
	public int getSecurityPermissions() {
		return mSecurityPermissions;
	}
	
	public int getSignaturePermisisons() { return mSignPermissions; }

	public int getSecurityType() {
		return mSecurityType;
	}
	
	public boolean isSigned() {
		return mSignType != 0;
	}
	
	public boolean canUpgradeToOwner() {
		// No SecurityHandler means no upgrade path.
		return (mSecurityHandler == null) ? false : mSecurityHandler.canUpgradeToOwner();	
	}	
	public void upgradeToOwner(ResultCallback2<Void, Void, Void> callback) {
		if(mSecurityHandler != null) {
			mSecurityHandler.upgradeToOwner(callback);
			}else {
			// Without a handler the callback still fires, with false and null payloads, so the
			// caller always gets a reply.
			callback.onResult(false, null, null, null);
		}	
	}
	
	protected DM_Annot getLastAnnot() {
		return mLastAnnot;
	}
	public DM_Annot getCurrentAnnot() {
		return mCurAnnot;
	}
	
	public abstract boolean isShareReviewFile();
	public abstract boolean isDorneNixFile();
	public abstract boolean isCloudReadingFile();
	public abstract boolean isCpdfReviewFile();
	public abstract boolean canModifyFile();
	public abstract boolean canSaveAsFile();
	
	public abstract String getShareReviewTitle();
	
	public abstract DM_Page getPage(int index);
	public abstract void getPage(int index, boolean needToLoad, ResultCallback2<DM_Page, Void, Void> callback);
	public abstract void getPage(int index, ResultCallback2<DM_Page, Void, Void> callback);
	public abstract void getJsScript(String scriptName, ResultCallback2<String, Void, Void> callback);
	
	public abstract String getPassword();
	
	protected void _removeAllJavaAnnots() {
		synchronized(mPpoSyncObj) {
			// Walks the sparse cache by position from the end under the page lock, so cached pages
			// are not read while other locked methods use them.
			for (int i = mPageInfos.size() - 1 ; i >= 0 ; i --) {
				mPageInfos.valueAt(i)._removeAllJavaAnnots();
			}
		}
	}
	
	public String getPageLabel(int index) {
		synchronized(mPpoSyncObj) {
			// Negative indexes clamp to 0.
			if(index < 0)
				index = 0;
			if(index>=mPageLabels.size()) {
				// With two labels, index 5 returns "5"; the zero-based index is used as is, not
				// shifted by one.
				return ""+index;
			}else {
				return mPageLabels.get(index);
			}
		}
	}	
	
    public static class DocumentInfo
    {
        public String title;
        public String modDate;
        public String author;
        public String creator;
        public String subject;
        public int version;
        public String keywords;
        public String creationDate;
        public String trapped;
        public String producer;
        public String language;
        public String generator;
        public String copyright;
        public String sourceUrl;
        
        /**
         * Eight of the text fields start as "", while title, modDate, author, creator and subject
         * stay null and version stays 0.
         */
        public DocumentInfo() {
        	this.keywords = "";
        	this.creationDate = "";
        	this.trapped = "";
        	this.producer = "";
        	this.language = "";
        	this.generator = "";
        	this.copyright = "";
        	this.sourceUrl = "";
        }
    }
	
	public static class OutlineItem
	{
		public String mTitle;
		public int mPageIndex;
		public float mX;
		public float mY;
		
		public int mLevel;
		public ArrayList<OutlineItem> mChildren;
		public boolean mHaveChild;
		public boolean mIsExpanded;
		public long mNdkAddr;
		
		/**
		 * mChildren starts empty even when haveChild is true, so children must be added
		 * separately.
		 */
		public OutlineItem(String title, int pageIndex, float x, float y, int level, boolean haveChild, long ndkAddr) {
			mTitle = title;
			mPageIndex = pageIndex;
			mX = x;
			mY = y;
			mHaveChild = haveChild;
			mLevel = level;
			mChildren = new ArrayList<OutlineItem>();
			mIsExpanded = false;
			mNdkAddr = ndkAddr;
		}
		
		/**
		 * Differs from the other constructor by a null title, a level of -1 and mHaveChild set
		 * true.
		 */
		public OutlineItem() {
			mTitle = null;
			mPageIndex = 0;
			mX = 0;
			mY = 0; 
			mLevel = -1; 
			mHaveChild = true;
			mChildren = new ArrayList<OutlineItem>();
			mIsExpanded = false;
			mNdkAddr = 0;
		}

		public boolean haveChild() {
			return mHaveChild;
		}
	}
	
	public static class SearchResult
	{
		public int mPageIndex;
		public String mSentence;
		public int mPatternStart;
		public ArrayList<RectF> mRects;
		
		/**
		 * mRects starts empty, so match rectangles are added after construction.
		 */
		public SearchResult(int pageIndex, String sentence, int patternStart) {
			mPageIndex = pageIndex;
			mSentence = sentence;
			mPatternStart = patternStart;
			mRects = new ArrayList<RectF>();
		}
	}
}
