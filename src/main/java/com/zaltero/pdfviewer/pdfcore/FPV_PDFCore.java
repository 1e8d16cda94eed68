/*
 * Declares the Java side of a native PDF engine. Every document operation is a native method, and
 * the class keeps no Java state of its own: opening, page sizing, drawing, reflow, search, save,
 * encryption, signing and file block access. A caller opens a document with openDocument and hands
 * it an IFPV_AppProvider that native code can call back into. It then works with pages by index
 * and ends with closeDocument. The native libraries must already be loaded, which
 * RV_ReadViewerAct's static initializer does.
 */
package com.zaltero.pdfviewer.pdfcore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Event;
import com.zaltero.pdfviewer.pdf.RM_Page;

import java.util.ArrayList;

public class FPV_PDFCore {
    
	public final static int PATCH_SIZE = 512;
	
	// draw page flags
	public final static int DRAWPAGE_DRAWING = (1<<0);
	/**
	 * Each draw flag is a distinct bit, so several can be OR-ed into the flags argument of
	 * drawPage; for example, DRAWPAGE_PATCH | DRAWPAGE_THUMBNAIL is 4 | 8 = 12.
	 */
	public final static int DRAWPAGE_BACKIMAGE = (1<<1); // backimage draw flag
	public final static int DRAWPAGE_PATCH = (1<<2);
	public final static int DRAWPAGE_THUMBNAIL = (1<<3);
	

	/**
	 * Returns an int status rather than throwing, and keeps the appProvider for the callbacks it
	 * declares, such as cache folder, memory and rights-management queries.
	 */
	public native int openDocument(String path, boolean isPriPdf, String password,
			String recipient, String consumerID, String activationID, IFPV_AppProvider appProvider);

	public native boolean isOwner();
	
	public native int getPermissions();
	
 	public native int closeDocument();

	public native int getPageCount();

	public native int saveDocument(String filePath, boolean isPri);

	public native int getPageSize(int pageIndex, PointF bboxSize, PointF bboxMin, Matrix boxMatrix);
	
	public native int loadPage(int pageIndex, RM_Page page);

	public native int searchPage(int pageIndex, String strText, ArrayList<FPV_Structs.SearchResult> resultList);

	public native void removeNotNeededCaches(int pageIndex);
	
	public native int getOutlineInfo(FPV_Structs.OutlineItem parent);

	/**
	 * The flags argument takes a combination of the DRAWPAGE_* bits declared above.
	 */
	public native int drawPage(int pageIndex, Bitmap bitmap, Rect device,
			Point bboxSize, int reserved, int flags);

    public native int drawReflowPage(int pageIndex, int overallWidth,
    		int riverFlag, Bitmap bitmap, Rect reflowCanvas,
    		Point contentStartPoint, int param);

	public native int handleJniEvent(int eventType, String orignFilePath, RM_Event rmEvent);
	
	public native int oomTest();
	
	public native int setCurrentAnnot(int pageIndex, int annotIndex);
	
	public native void removeDirtyCaches(int pageIndex, RectF mUpdatePDFRect);

	public native int getContentText(int pageIndex, StringBuffer contentBuffer);

	public native int getDocumentInfo(ArrayList<String> outDocInfo);

	public native int haveXfaForm();

	public native int encryptDocument(String srcFilePath, int encryptionFilter,
			boolean isEncryptMetaData, Object param);

	public native int addMdpSignature(int perm, RectF rect, Bitmap bmpPath);

	public native int getSchemaPageSizes(ArrayList<PointF> sizes);
	
	public native int getReflowPageSize(int pageIndex, int overallWidth,
			int riverFlag, PointF bboxSize, PointF bboxMin, Matrix boxMatrix);
	
	public native int getSecurityPermissions();
	
	/**
	 * These three take the int handle that FPV_PdfUtil$CoreFileAccess stores as mAddr; that
	 * wrapper's getSize and readBlock forward straight to them.
	 */
	public native int utilFileReadBlock(int hFile, int offset, byte[] buffer);
	
	public native int utilFileWriteBlock(int hFile, int offset, byte[] buffer);
	
	public native int utilFileGetSize(int hFile);
	
}
