/*
 * Central hub for one open document. It keeps registries of modules, tool handlers, annotation
 * handlers and annotation listeners, along with the document, viewer and security engines, and
 * routes drawing and touch input through them. Touch input goes first to the current tool, then to
 * annotation handlers or the page, and finally to the handler named TextSelectTool. The module
 * lifecycle runs registerModule, loadModules, the opened, will-close and closed notifications,
 * then unloadModules, each visiting modules in registration order. setDocument must come before
 * drawing, tool switching, openUri or JNI forwarding, because those read mRmDocument without a
 * null check.
 */
package com.zaltero.pdfviewer.pdf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.annotation.pad.SecuritySupport;
import com.zaltero.appcontext.AppContextManager;
import com.zaltero.pdfviewer.PageView;
import com.zaltero.pdfviewer.PdfViewer;

import java.util.ArrayList;

/**
 * 上下文对象. 
 */
public class RM_Context {
	/**
	 * The active tool, or null when none is active. It gets first chance at every touch event and
	 * is changed only through setCurrentToolHandler.
	 */
	protected ToolHandler mCurToolHandler;

	protected DrmSupport mDrmSupport;
	protected RM_Document mRmDocument;
	protected RmsSupport mRmsSupport;
	protected SecuritySupport signatureSupport;
	protected SecuritySupport pubKeySupport;
	private RM_Setting mSetting = new RM_Setting();
	/**
	 * The registries are plain lists: registration order sets dispatch order, and duplicate
	 * entries are kept.
	 */
	private ArrayList<RmModule> mModuleList = new ArrayList<RmModule>();
	private ArrayList<ToolHandler> mToolHandlerList = new ArrayList<ToolHandler>();
	private ArrayList<AnnotHandler> mAnnotHandlerList = new ArrayList<AnnotHandler>();
	private ArrayList<AnnotEventListener> mAnnotEventListenerList = new ArrayList<AnnotEventListener>();
	protected RM_UIManager mUiManager;
	private PdfViewer mPdfViewer;

	/**
	 * The UI manager is created before ContextInitializer runs, so the initializer can already
	 * reach it through this context.
	 */
	public RM_Context() {
		mUiManager = new RM_UIManager(this);
		com.zaltero.pdfviewer.init.ContextInitializer.initialize(this);
	}

	protected void annotAdded(RM_Page rmPage, int pageIndex) {
		for (int i = 0; i < mAnnotEventListenerList.size(); ++i) {
			mAnnotEventListenerList.get(i).onAnnotAdded(rmPage, pageIndex);
		}
	}

	protected void annotDeleted(RM_Page rmPage, int pageIndex) {
		for (int i = 0; i < mAnnotEventListenerList.size(); ++i) {
			mAnnotEventListenerList.get(i).onAnnotDeleted(rmPage, pageIndex);
		}
	}

	protected void annotModified(RM_Page rmPage, int pageIndex) {
		for (int i = 0; i < mAnnotEventListenerList.size(); ++i) {
			mAnnotEventListenerList.get(i).onAnnotModified(rmPage, pageIndex);
		}
	}

	/**
	 * Listeners receive only the previous annotation; curAnnot is not passed on.
	 */
	public void currentAnnotChanged(RM_Annot curAnnot, RM_Annot oldAnnot) {
		for (int i = 0; i < mAnnotEventListenerList.size(); ++i) {
			mAnnotEventListenerList.get(i).onCurrentAnnotChanged(oldAnnot);
		}
	}

	/**
	 * Listeners receive only the new handler.
	 */
	protected void currentToolHandlerChanged(ToolHandler oldToolHandler, ToolHandler newToolHandler) {
		for (int i = 0; i < mAnnotEventListenerList.size(); ++i) {
			mAnnotEventListenerList.get(i).onCurrentToolHandlerChanged(newToolHandler);
		}
	}

	/**
	 * Linear search in registration order: the first handler whose type equals the argument wins,
	 * and null means none matched.
	 */
	public AnnotHandler getAnnotHandlerByType(String type) {
		for (int i = 0; i < mAnnotHandlerList.size(); ++i) {
			if(mAnnotHandlerList.get(i).getType().equals(type)) {
				return mAnnotHandlerList.get(i);
			}
		}
		return null;
	}

	public ToolHandler getCurrentToolHandler() {
		return mCurToolHandler;
	}

	/**
	 * 返回当前的{@link com.zaltero.pdfviewer.pdf.RM_Document RM_Document}
	 */
	public RM_Document getDocument() {
		return mRmDocument;
	}

	/**
	 * 获取Drm解密引擎接口
	 */
	public DrmSupport getDrmSupport() {
		return mDrmSupport;
	}

	public RmModule getModuleByName(String name) {
		for (int i = 0; i < mModuleList.size(); ++i) {
			RmModule module = mModuleList.get(i);
			if(module.getName().equals(name)) {
				return module;
			}
		}
		return null;
	}

	/**
	 * 返回PdfViewer
	 */
	public PdfViewer getPdfViewer() {
		return mPdfViewer;
	}
	
	public SecuritySupport getPubKeySupport() {
		return pubKeySupport;
	}
	/**
	 * 获取Rms解密引擎对象
	 */
	public RmsSupport getRmsSupport() {
		return mRmsSupport;
	}

	public RM_Setting getSetting() {
		return mSetting;
	}
	
	public SecuritySupport getSignatureSupport() {
		return signatureSupport;
	}

	/**
	 * Uses the same first-match, null-if-absent search by name as the type and module lookups.
	 */
	public ToolHandler getToolHandlerByName(String name) {
		for (int i = 0; i < mToolHandlerList.size(); ++i) {
			if(mToolHandlerList.get(i).getName().equals(name)) {
				return mToolHandlerList.get(i);
			}
		}
		return null;
	}

	/**
	 * 获取初始化的UIManager类
	 */
	public RM_UIManager getUiManager() {
		return mUiManager;
	}

	/**
	 * 发送事件到接入层，由接入层引擎处理
	 */
	public void handleJniEvent(int type, String name, RM_Event event, RM_Event.ICallback callback) {
		mRmDocument.handleJniEvent(type, name, event, callback);
	}

	/**
	 * 发送事件到接入层，由接入层引擎处理，用于Undo/Redo时发生OOM的情况
	 */
	public void handleJniEventForOOM(int type, String name, RM_Event event, RM_Event.ICallback callback) {
		mRmDocument.handleJniEventForOOM(type, name, event, callback);
	}

	/**
	 * 发送事件到接入层，由接入层引擎处理
	 */
	public void handleJniEventSyn(int type, String name, RM_Event event, RM_Event.ICallback callback) {
		// Forwards to the same document call as handleJniEvent, not to the OOM variant.
		mRmDocument.handleJniEvent(type, name, event, callback);
	}

	/**
	 * Modules load in registration order, and the method returns true whatever each module does.
	 */
	public boolean loadModules() {
		for (int i = 0; i < mModuleList.size(); ++i) {
			mModuleList.get(i).loadRmModule(this);
		}
		return true;
	}

	/**
	 * 通知所有模块文档已关闭
	 */
	public void onDocumentClosed() {
		for (int i = 0; i < mModuleList.size(); ++i) {
			mModuleList.get(i).onRmDocumentClosed();
		}
	}

	/**
	 * 通知所有模块文档已打开
	 */
	public void onDocumentOpened() {
		for (int i = 0; i < mModuleList.size(); ++i) {
			mModuleList.get(i).onRmDocumentOpened();
		}
	}

	/**
	 * 文档关闭前调用，清除当前工具和当前注释
	 */
	public void onDocumentWillClose() {
		// The tool is cleared before the current annotation. setCurrentToolHandler returns early
		// when the document forbids adding annotations, so in that case the tool stays set.
		if(mRmDocument != null) {
			if(getCurrentToolHandler() != null) {
				setCurrentToolHandler(null);
			}
			if(mRmDocument.getCurrentAnnot() != null) {
				mRmDocument.setCurrentAnnot(null, false);
			}
		}
	}

	/**
	 * 绘制接口，会将绘制分发到当前页和各工具中
	 */
	public void onDraw(PageView pageView, Canvas canvas) {
		// Draw order is the page content, then every registered tool handler (not only the current
		// one), then the current-annotation check.
		RM_Page rmPage = pageView.getRmPage();
		if (rmPage != null) {
			rmPage.onDraw(pageView, canvas);
		}
		for (int i = 0; i < mToolHandlerList.size(); ++i) {
			mToolHandlerList.get(i).onDraw(pageView, canvas);
		}
		RM_Annot curAnnot = mRmDocument.getCurrentAnnot();
		if (curAnnot != null) {
			int annotPageIndex = curAnnot.getPage().getPageIndex();
			int pageIndex = pageView.getPageIndex();
			// Refreshes the whole viewer (null rect) when the current annotation's page is this
			// page or an adjacent one, the zoom level is above 11, and the page is visible. For
			// example, an annotation on page 5 triggers this for page views 4, 5 and 6.
			if (annotPageIndex - 1 <= pageIndex && pageIndex <= annotPageIndex + 1
					&& mPdfViewer.getZoomLevel() > 11 && pageView.isPageVisible()) {
				mPdfViewer.refresh((RectF)null);
			}
		}
	}

	/**
	 * 处理事件分发的接口
	 */
	public boolean onHandleTouchEvent(PdfViewer pdfViewer, MotionEvent event, int action, PointF point) {
		boolean retValue = false;
		// If the current tool consumes the event, routing ends with true. If that tool's name is
		// the SignatureTool string, routing ends with false and nothing below sees the event.
		if(mCurToolHandler != null) {
			/* 当前工具优先处理; 签名工具下该事件不再向下传递 */
			retValue = mCurToolHandler.onHandleTouchEvent(pdfViewer, action, point);
			if(retValue) {
				return true;
			}
			if(mCurToolHandler.getName() == "SignatureTool") {
				return retValue;
			}
		}
		// Annotation handlers are asked in registration order, and the first one to return true
		// stops the loop.
		for (int i = 0; i < mAnnotHandlerList.size(); ++i) { // 处理剩余类型的注释选择
			if(mAnnotHandlerList.get(i).onHandleTouchEvent(action, point)) {
				retValue = true;
				break;
			}
		}
		// TextSelectTool is tried only when nothing earlier consumed the event, and its result
		// becomes the return value.
		if(!retValue) { // 没有注释处理该事件时，交给文本选择工具
			ToolHandler toolHandler = getToolHandlerByName("TextSelectTool");
			if(toolHandler != null) {
				retValue |= toolHandler.onHandleTouchEvent(pdfViewer, action, point);
			}
		}
		return retValue;
	}

	/**
	 * 页面视图的触屏事件分发和处理的接口
	 */
	public boolean onHandleTouchEvent(PageView pageView, MotionEvent event, int action, PointF point) {
		// Starts as true, so a page that consumes the event yields true without consulting
		// TextSelectTool; a missing page view or page yields false.
		boolean retValue = true;
		if (pageView == null || pageView.getRmPage() == null) {
			retValue = false;
		} else {
			if(mCurToolHandler != null) {
				/* 当前工具优先处理; 签名工具下该事件不再向下传递 */
				if(mCurToolHandler.onHandleTouchEvent(pageView, event, action, point)) {
					return true;
				}
				if(mCurToolHandler.getName() == "SignatureTool") {
					return false;
				}
			}

			// 页面未处理该事件时，交给文本选择工具
			if (pageView.getRmPage().onHandleTouchEvent(pageView, event, action, point) == false) {
				ToolHandler toolHandler = getToolHandlerByName("TextSelectTool");
				if(toolHandler != null) {
					retValue = toolHandler.onHandleTouchEvent(pageView, event, action, point);
				} else {
					retValue = false;
				}
			}
		}
		return retValue;
	}

	/**
	 * 当语言改变的时候调用
	 */
	public void onLanguageChanged() {
		mUiManager.onLanguageChanged();
	}

	/**
	 * 打开指定的URI
	 */
	public void openUri(String path) {
		mRmDocument.openUri(path);
	}

	/**
	 * Each register method either appends or replaces, and always returns true; the unregister
	 * methods remove only the first equal entry.
	 */
	public boolean registerAnnotEventListener(AnnotEventListener listener) {
		mAnnotEventListenerList.add(listener);
		return true;
	}

	public boolean registerAnnotHandler(AnnotHandler annotHandler) {
		mAnnotHandlerList.add(annotHandler);
		return true;
	}

	/**
	 * 注册Drm解密引擎
	 */
	public boolean registerDrmSupport(DrmSupport drmSupport) {
		mDrmSupport = drmSupport;
		return true;
	}

	public boolean registerModule(RmModule module) {
		mModuleList.add(module);
		return true;
	}
	
	public boolean registerPubKeySupport(SecuritySupport pubKeySupport) {
		this.pubKeySupport = pubKeySupport;
		return true;
	}

	/**
	 * 注册RMS解密引擎
	 */
	public boolean registerRmsSupport(RmsSupport rmsSupport) {
		mRmsSupport = rmsSupport;
		return true;
	}
	
	public boolean registerSignatureSupport(SecuritySupport signatureSupport) {
		this.signatureSupport = signatureSupport;
		return true;
	}

	public boolean registerToolHandler(ToolHandler toolHandler) {
		mToolHandlerList.add(toolHandler);
		return true;
	}

	/**
	 * 设置当前的模式以及对应的事件回掉, 会将切换模式的事件回掉到当前模式和被切换模式的回调方法
	 */
	public void setCurrentToolHandler(ToolHandler toolHandler) {
		// The early return applies to every argument, including null, whenever the document
		// forbids adding annotations.
		if(mRmDocument.canAddAnnot() == false) { // 不允许添加注释时直接返回
			return;
		}
		if (mCurToolHandler != toolHandler) {
			// Runs on every real change, before the old tool is deactivated.
			AppContextManager.getInstance((Context) null).switchView(mUiManager.getReadViewer().getPdfViewer(), null);
			if (toolHandler != mCurToolHandler) {
				ToolHandler oldToolHandler = mCurToolHandler;
				// The old tool deactivates before the new one activates, and listeners hear of the
				// change last.
				if (mCurToolHandler != null) {
					mCurToolHandler.onDeactivate();
				}
				mCurToolHandler = toolHandler;
				if (mCurToolHandler != null) {
					mCurToolHandler.onActivate();
				}
				if (mCurToolHandler != null) {
					// Activating a tool clears any current annotation and applies that tool's
					// cursor type; with no tool, the cursor type is 100.
					if (mRmDocument.getCurrentAnnot() != null) {
						mRmDocument.setCurrentAnnot(null, true);
					}
					mUiManager.getReadViewer().setCursorType(mCurToolHandler.getCursorType());
				} else {
					mUiManager.getReadViewer().setCursorType(100);
				}
				currentToolHandlerChanged(oldToolHandler, mCurToolHandler);
			}
		}
	}

	public void setDocument(RM_Document rmDocument) {
		mRmDocument = rmDocument;
	}

	public void setPdfViewer(PdfViewer pdfViewer) {
		mPdfViewer = pdfViewer;
	}

	public void unloadModules() {
		for (int i = 0; i < mModuleList.size(); ++i) {
			mModuleList.get(i).unloadRmModule(this);
		}
	}

	public void unregisterAnnotEventListener(AnnotEventListener listener) {
		mAnnotEventListenerList.remove(listener);
	}

	public void unregisterAnnotHandler(AnnotHandler annotHandler) {
		mAnnotHandlerList.remove(annotHandler);
	}

	public void unregisterToolHandler(ToolHandler toolHandler) {
		mToolHandlerList.remove(toolHandler);
	}

	/**
	 * Draw order on the viewer: the current annotation's handler, then TextSelectTool, then the
	 * current tool, but only when it is named SignatureTool.
	 */
	public void viewer_OnDraw(PdfViewer pdfViewer, Canvas canvas) {
		RM_Annot annot = mRmDocument.getCurrentAnnot();
		if (annot != null && annot.getAnnotHandler() != null) {
			annot.getAnnotHandler().onDraw(pdfViewer, canvas);
		}
		ToolHandler toolHandler = getToolHandlerByName("TextSelectTool");
		if (toolHandler != null) {
			toolHandler.onDraw(pdfViewer, canvas);
		}
		if(mCurToolHandler != null && mCurToolHandler.getName().equals("SignatureTool")) {
			mCurToolHandler.onDraw(pdfViewer, canvas);
		}
	}
}
