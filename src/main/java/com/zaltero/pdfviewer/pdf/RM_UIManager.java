package com.zaltero.pdfviewer.pdf;

import com.zaltero.annotation.AnnotationMenu;
import com.zaltero.pdfviewer.PdfViewer;
import com.zaltero.readviewer.ReaderView;

/**
 * Holds the UI objects shared by the reader: annotation property panel, annotation menu and reader
 * view. Only the context is set by the constructor; the others stay null until their setters run.
 */
public class RM_UIManager
{
	protected RM_Context 		mRmContext;
	protected PdfViewer 			mPdfViewer;
	protected ReaderView 		mReaderView;
	protected AnnotProperty  	mAnnotProperty;
	protected AnnotationMenu	mAnnotationMenu;
	/**
	 * get annotation property UI object.
	 * @return
	 */
	// 功能函数
	public AnnotProperty getAnnotProperty(){
		return mAnnotProperty;
	}
	/**
	 * get annotation popup menu.
	 * @return
	 */
	// 功能函数
	public AnnotationMenu getAnnotationMenu(){
		return mAnnotationMenu;
	}
	
	/**
	 * RM_UIManager constructor
	 * @param context  current RM_Context object.
	 */
	public RM_UIManager(RM_Context context){
		mRmContext = context;
	}
	
	/**
	 * get current reader view object.
	 * @return
	 */
	// 功能函数
	public ReaderView getReadViewer() {
		return mReaderView;
	}
	
	/**
	 * the event is the current language had been changed. 
	 */
	// 功能函数 处理语言变化通知
	public void onLanguageChanged()
	{
		// Throws if no annotation menu has been set yet, so setAnnotationMenu must run before any
		// language change is delivered.
		mAnnotationMenu.onLanguageChanged();
	}
	
	/**
	 * set annotation property UI object.
	 * @param ap
	 */
	// 功能函数
	public void setAnnotProperty(AnnotProperty ap){
		mAnnotProperty = ap;
	}
	/**
	 * set annotation menu UI object.
	 * @param am
	 */
	// 功能函数
	public void setAnnotationMenu(AnnotationMenu am){
		mAnnotationMenu = am;
	}
	/**
	 * set reader view object.
	 * @param rv
	 */
	// 功能函数
	public void setReadViewer(ReaderView rv){
		mReaderView = rv;
	}
}
