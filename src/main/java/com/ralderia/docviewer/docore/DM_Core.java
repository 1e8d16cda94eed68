/*
 * Java face of a native document engine: every operation except the empty constructor is a native
 * method, and the class holds no Java fields. Results come back as int codes or through objects
 * the caller passes in, such as StringBuffer, lists, AppParams, PointF, Matrix, Rect and Bitmap.
 * openDocument also takes an IDM_AppProvider that the native side can call for file data, memory
 * state and events. The constants set drawPage flags and alert types.
 */
package com.ralderia.docviewer.docore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppParams;
import com.ralderia.docviewer.doc.DM_Document$OutlineItem;
import com.ralderia.docviewer.doc.DM_Document$SearchResult;
import com.ralderia.docviewer.doc.DM_Event;
import com.ralderia.docviewer.doc.DM_Page;

import java.util.ArrayList;

public class DM_Core
{
	public DM_Core(){
		
	}
	
	public native int oomTest();
	public native int openDocument(int nFileSize, String juid, String puid, String tempfile, boolean bRepair, String watermark,
			String userName, String groupBbjects, String persInfo, String docusign, IDM_AppProvider provider);
	public native int closeDocument();
	public native int saveDocument(String file, boolean bFlatten);
	
	public native int getContentText(int page, StringBuffer sb);
	public native int searchPage(int page, String key, ArrayList<DM_Document$SearchResult> list);
	public native int getJsScript(String method, AppParams params);
	public native int setCurrentAnnot(int handle, int page);
	public native void removeOutdatedCaches(int lastCacheIndex);
	public native int handleJniEvent(int type, String intent, DM_Event event);
	public native int drawReflowPage(int page, int handle, int txtSize, Bitmap bitmap, Rect rect, Point iBegin, int forcetype, int flag);
	public native int getReflowPageSize(int page, int handle, int txtSize, PointF ptStart, PointF ptEnd, Matrix matrix);
	
	public native int testTest(int page, AppParams params, AppParams result);
	public native int getDocumentInfo(ArrayList<String> keylist);
	public native int getDocumentProperties(AppParams params);
	public native int getOutlineInfo(DM_Document$OutlineItem item);
	public native int loadPage(int pageindex, DM_Page coreload);
	public native int getPageSize(int page, PointF min, PointF max, Matrix matrix);
	
	/**
	 * The DRAWPAGE values are separate bits, so they can be OR-ed into drawPage's nFlag; for
	 * example DRAWPAGE_DRAWING | DRAWPAGE_PATCH is 0x0005.
	 */
	public final static int DRAWPAGE_DRAWING = 0x0001;
	public final static int DRAWPAGE_BACKIMAGE = 0x0002;
	public final static int DRAWPAGE_PATCH = 0x0004;
	public final static int DRAWPAGE_THUMBNAIL = 0x0008;
	public final static int PATCH_SIZE = 512;
	public native int drawPage(int pageAddr, Bitmap bitmap, Rect clip, Point thumbPosition,
			int size, int scrollStamp, int nFlag);
	/**
	 * ALERT_OK and ALERT_CANCEL are separate bits; together they make 0x0003.
	 */
	public final static int ALERT_OK = 0x0001;
	public final static int ALERT_CANCEL = 0x0002;

	public native void removeDirtyCaches(int nPageIndex, RectF rect);
	public native void removeNotNeededCaches(int nPageIndex);
	
	/**
	 * These take the handle or address that DM_CoreFileAccess keeps in mAddr.
	 */
	public native int		utilFileGetSize(int handle);
	public native int		utilFileReadBlock(int address, int offset, byte[] dest, int size, int off_dest);
	public native int		utilFileWriteBlock(int address, int offset, byte[] src, int size, int off_src);
}
