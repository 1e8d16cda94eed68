/*
 * Exposes a native document engine to Java through int-returning methods that take the file path
 * of a document as their first argument. Most public methods acquire the process-wide JNI lock
 * from App, forward their arguments unchanged to a private native counterpart, release the lock
 * and return the native int. setDocumentInfo, getPageRotate and getPageSizeProp instead pack an
 * operation name and its arguments by position into an AppParams and send it through callJniImp,
 * which takes the same lock. Because the wrapped calls share one lock, they run one at a time
 * across threads.
 */
package com.ralderia.doc.nativ;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.App;
import com.ralderia.app.AppParams;
import com.ralderia.app.AppResult;
import com.ralderia.app.common.IAppFileAccess;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.HashMap;

public class DN_Core {
    /**
     * Besides -1, the drawing-mode values 1, 2, 4 and 8 are distinct powers of two, so several can
     * share one int; for example DRAWPAGE_DRAWING | DRAWPAGE_PATCH is 5, and -1 has every bit set.
     */
    public static final int DRAWPAGE_UNKNOWN = -1;
    public static final int DRAWPAGE_DRAWING = 1;
    public static final int DRAWPAGE_BACKIMAGE = 2;
    public static final int DRAWPAGE_PATCH = 4;
    public static final int DRAWPAGE_THUMBNAIL = 8;
    public static final int PATCH_SIZE = 512;

    public static final int ALERT_OK = 1;
    public static final int ALERT_CANCEL = 2;

    /*文档操作*/
    public int openDocument(
        //基本参数
        final int appId,
        final String filePath /*文档在本地的路径*/,
        final String password /*密码*/,
        final String tempPath /*临时目录*/,
        //流基本操作
        final IAppFileAccess fileAccess,
        //附加参数
        final String fontSandboxDir,
        final String x3dLibDir,
        final String x3dOcrLibPath,
        final String obliqueDataDir,
        final String imgFullTextDataDir,
        final String js,
        final AppParams docParams,
        //事件处理接口
        final IDN_AppProvider appProvider){
        // Keep acquire and release paired around the one native call. The release sits in a
        // finally block, so a throw from the call cannot leave the lock held and block every
        // later native call, from any thread.
        App.getInstance().getJniLock().acquire();
        try {
            // Arguments reach the native implementation in the same order they arrive, and its int
            // result is returned unchanged.
            return openDocumentImp(
                    appId, filePath, password, tempPath,
                    fileAccess,
                    fontSandboxDir, x3dLibDir, x3dOcrLibPath, obliqueDataDir, imgFullTextDataDir, js,
                    docParams, appProvider);
        } finally {
            App.getInstance().getJniLock().release();
        }
    }

    /**
     * These two natives are public and are called directly, with no JNI lock taken around them.
     */
    public native int testTest(final int appId, final AppParams params, final AppParams docParams);
    public native int oomTest();

    public int closeDocument(final String filePath, final AppParams docParams){
        App.getInstance().getJniLock().acquire();
        int ret = closeDocumentImp(filePath, docParams);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * toSameCopy and linearSave are interpreted only on the native side, and nothing here compares
     * toPath with filePath.
     */
    public int saveDocument(final String filePath, final String toPath,
                            final boolean toSameCopy, final boolean linearSave) {
        App.getInstance().getJniLock().acquire();
        int ret = saveDocumentImp(filePath, toPath, toSameCopy, linearSave);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * params is handed to native code as a mutable container, so the properties it ends up holding
     * depend on what the native side writes.
     */
    public int getDocumentProperties(final String filePath, AppParams params){
        App.getInstance().getJniLock().acquire();
        int ret = getDocumentPropertiesImp(filePath, params);
        App.getInstance().getJniLock().release();
        return ret;
    }

    public int getJsScript(final String filePath, final String jsName, final AppParams params){
        App.getInstance().getJniLock().acquire();
        int ret = getJsScriptImp(filePath, jsName, params);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * size, pageStartPos and m are mutable Android objects, so native code can write page geometry
     * into them; the returned int carries only a status.
     */
    public int getPageSize(final String filePath, final int pageIndex,
                           final PointF size, final PointF pageStartPos, final Matrix m){
        App.getInstance().getJniLock().acquire();
        int ret = getPageSizeImp(filePath, pageIndex,  size, pageStartPos, m);
        App.getInstance().getJniLock().release();
        return ret;
    }

    public int drawPage(final String filePath, final int pageIndex,
                        final Bitmap bitmap, final Rect dstRect, final Point offset,
                        final int pageRotate, final int displayRotate, final int flags, final int width, final int height, final AppParams params){
        // The lock is held for the whole render, so no other wrapped native call can start until
        // drawPageImp returns.
        App.getInstance().getJniLock().acquire();
        int ret = drawPageImp(
                filePath, pageIndex,
                bitmap, dstRect, offset,
                pageRotate, displayRotate, flags, width, height,
                params);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * realRect is a DM_RectF the native call can fill, since the method itself returns only an
     * int.
     */
    public int getPageContentMargin(String filePath, int pageIndex, DM_RectF realRect) {
        App.getInstance().getJniLock().acquire();
        int ret = getPageContentMarginImp(filePath, pageIndex, realRect);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * Works like getPageSize, but also forwards pageRotation and reflowType before the same three
     * objects that can take results.
     */
    public int getReflowPageSize(final String filePath, final int pageIndex, final int pageRotation, final int reflowType,
                                 final PointF size, final PointF pageStartPos, final Matrix m){
        App.getInstance().getJniLock().acquire();
        int ret = getReflowPageSizeImp(filePath, pageIndex, pageRotation,  reflowType, size, pageStartPos, m);
        App.getInstance().getJniLock().release();
        return ret;
    }

    public int drawReflowPage(final String filePath, final int pageIndex, final int pageRotation, final int reflowType,
                              final Bitmap bitmap, final Rect dstRect, final Point offset,
                              final int reflowRotation, final int spaceAdjust, final int fontAdjust, final int lineAdjust){
        // The three adjust values and reflowRotation are forwarded without any range check on the
        // Java side.
        App.getInstance().getJniLock().acquire();
        int ret = drawReflowPageImp(
                filePath, pageIndex,  pageRotation, reflowType,
                bitmap, dstRect, offset,
                reflowRotation, spaceAdjust, fontAdjust, lineAdjust);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * o is a DM_Document.OutlineItem that native code can fill, so callers read the outline from
     * it after a call.
     */
    public int getOutlineInfo(final String filePath, DM_Document.OutlineItem o) {
        App.getInstance().getJniLock().acquire();
        int ret = getOutlineInfoImp(filePath, o);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * This wrapper leaves the contents of textBBoxs untouched before the call, so a caller reusing
     * a list gets whatever the native side does with the existing entries.
     */
    public int searchPage(final String filePath, final int pageIndex, final String pattern,
                          final ArrayList<DM_Document.SearchResult> textBBoxs){
        App.getInstance().getJniLock().acquire();
        int ret = searchPageImp(filePath, pageIndex,  pattern, textBBoxs);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * info is an ArrayList the native call can add strings to, with the same reuse caveat as
     * searchPage.
     */
    public int getDocumentInfo(final String filePath, ArrayList<String> info){
        App.getInstance().getJniLock().acquire();
        int ret = getDocumentInfoImp(filePath, info);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * Takes the generic route, so no lock is taken here; callJniImp acquires it around the native
     * dispatch.
     */
    public int setDocumentInfo(final String filePath, final ArrayList<String> propertyname, final ArrayList<String> propertyvalue){
        AppParams params = new AppParams();
        AppParams result = new AppParams();
        // index counts slots up from 0, putting the operation name at 0, filePath at 1,
        // propertyname at 2 and propertyvalue at 3; after the last setValue it stays at 3.
        int index = 0;
        params.setValue(index, "setDocumentInfo"); index ++;
        params.setValue(index, filePath); index ++;
        params.setValue(index, propertyname); index ++;
        params.setValue(index, propertyvalue);
        return callJniImp(params, result);
    }

    public int getContentText(final String filePath, final int pageIndex,
                              final StringBuffer text){
        // A mutable StringBuffer is needed because a String argument could not carry text back to
        // the caller.
        App.getInstance().getJniLock().acquire();
        int ret = getContentTextImp(filePath, pageIndex, text);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**私有库接口*/
    public int utilFileGetSize(long proc){
        // proc is a native handle held as a long; DN_FileAccess.getSize passes its stored address
        // here.
        App.getInstance().getJniLock().acquire();
        int ret = utilFileGetSizeImp(proc);
        App.getInstance().getJniLock().release();
        return ret;
    }
    public int utilFileReadBlock(long proc, int offset, byte[] buffer, int offset2, int size){
        // DN_FileAccess.readBlock calls this with its own four arguments after the handle, so the
        // argument order here must match IAppFileAccess.readBlock.
        App.getInstance().getJniLock().acquire();
        int ret = utilFileReadBlockImp(proc, offset, buffer, offset2, size);
        App.getInstance().getJniLock().release();
        return ret;
    }
    public int utilFileWriteBlock(long proc, int offset, byte[] buffer, int offset2, int size){
        // Mirrors utilFileReadBlock with the same argument order, but DN_FileAccess.writeBlock
        // does not route here.
        App.getInstance().getJniLock().acquire();
        int ret = utilFileWriteBlockImp(proc, offset, buffer, offset2, size);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * params is a raw HashMap<Object, Object>, so keys and values go to native code without any
     * type check on the Java side.
     */
    public int buildAdTree(final String filePath, final HashMap<Object, Object> params) {
        App.getInstance().getJniLock().acquire();
        int ret = buildAdTreeImp(filePath, params);
        App.getInstance().getJniLock().release();
        return ret;
    }
    public void removeNotNeededCaches(final String filePath, final int pageIndex) {
        // Returns nothing, so callers get no status back from the cache removal.
        App.getInstance().getJniLock().acquire();
        removeNotNeededCachesImp(filePath, pageIndex);
        App.getInstance().getJniLock().release();
    }
    public void removeDirtyCaches(final String filePath, final int pageIndex, final RectF rect) {
        // rect is forwarded together with the page index, so the removal can be limited to that
        // page and area on the native side.
        App.getInstance().getJniLock().acquire();
        removeDirtyCachesImp(filePath, pageIndex, rect);
        App.getInstance().getJniLock().release();
    }

    public void removeAllCaches(final String filePath) {
        App.getInstance().getJniLock().acquire();
        removeAllCachesImp(filePath);
        App.getInstance().getJniLock().release();
    }

    public int loadPage(final String filePath, final int pageIndex, final DM_Page page) {
        // page is a DM_Page object passed for native code to populate, while the int reports the
        // status.
        App.getInstance().getJniLock().acquire();
        int ret = loadPageImp(filePath, pageIndex, page);
        App.getInstance().getJniLock().release();
        return ret;
    }
    public int setCurrentAnnot(final String filePath, final int n, final int nBottomIndex) {
        App.getInstance().getJniLock().acquire();
        int ret = setCurrentAnnotImp(filePath, n, nBottomIndex);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * what, event and docFlag pass to native code unchanged while the lock is held.
     */
    public int handleJniEvent(final int what,
                              final String filePath, final DM_Event event,
                              final String docFlag) {
        App.getInstance().getJniLock().acquire();
        int ret = handleJniEventImp(what,
                filePath, event, docFlag);
        App.getInstance().getJniLock().release();
        return ret;
    }

    /**
     * Sends three slots (operation name, path, page index) and reads reply slot 0 only when the
     * status is 0; any other status sets mResult to 0, so a rotation of 0 and a failure look alike
     * unless the caller checks the returned status.
     */
    public int getPageRotate(final String filePath, final int pageIndex, final AppResult result){
        AppParams params = new AppParams();
        AppParams result2 = new AppParams();
        params.setValue(0, "getPageRotate");
        params.setValue(1, filePath);
        params.setValue(2, pageIndex);
        int ret = callJniImp(params, result2);
        if (ret == 0) {
            // The cast expects an Integer in slot 0; any other type there throws
            // ClassCastException.
            result.mResult = (Integer)result2.getValue(0);
        }else {
            result.mResult = 0;
        }
        return ret;
    }

    /**
     * Same request shape as getPageRotate, but reply slot 0 is read as a String and a nonzero
     * status yields an empty string.
     */
    public int getPageSizeProp(final String filePath, final int pageIndex, final AppResult result){
        AppParams params = new AppParams();
        AppParams result2 = new AppParams();
        params.setValue(0, "getPageSizeProp");
        params.setValue(1, filePath);
        params.setValue(2, pageIndex);
        int ret = callJniImp(params, result2);
        if (ret == 0) {
            result.mResult = (String)result2.getValue(0);
        }else {
            result.mResult = "";
        }
        return ret;
    }

    /**
     * In this class each private native is called only from its public wrapper, which holds the
     * lock around the call.
     */
    private native int handleJniEventImp(final int what,
                                         final String filePath, final DM_Event event,
                                         final String docFlag) ;

    /**
     * JNI binds native methods by name and parameter types, so reordering or retyping these
     * parameters breaks the link to the native implementation at call time.
     */
    private native int openDocumentImp(final int appId, final String filePath,
                                       final String password, final String tempPath,
                                       //流基本操作
                                       final IAppFileAccess fileAccess,
                                       //附加参数
                                       final String fontSandboxDir,
                                       final String x3dLibDir,
                                       final String x3dOcrLibPath,
                                       final String obliqueDataDir,
                                       final String imgFullTextDataDir,
                                       final String js,
                                       final AppParams docParams,
                                       //事件处理接口
                                       final IDN_AppProvider appProvider) ;


    private native int closeDocumentImp(final String filePath, final AppParams docParams) ;
    private native int saveDocumentImp(final String filePath, final String toPath,
                                       final boolean toSameCopy, final boolean linearSave) ;
    private native int getDocumentPropertiesImp(final String filePath, AppParams params) ;
    private native int getJsScriptImp(final String filePath, final String jsName, final AppParams params) ;
    private native int getPageSizeImp(final String filePath, final int pageIndex,
                                      final PointF size, final PointF pageStartPos, final Matrix m) ;

    private native int drawPageImp(final String filePath, final int pageIndex,
                                   final Bitmap bitmap, final Rect dstRect, final Point offset,
                                   final int pageRotate, final int displayRotate, final int flags, final int width, final int height,
                                   final AppParams params) ;

    private native int getPageContentMarginImp(final String filePath, final int pageIndex, DM_RectF realRect) ;

    private native int getReflowPageSizeImp(final String filePath, final int pageIndex, final int pageRotation, final int reflowType,
                                            final PointF size, final PointF pageStartPos, final Matrix m) ;

    private native int drawReflowPageImp(final String filePath, final int pageIndex,  final int pageRotation, final int reflowType,
                                         final Bitmap bitmap, final Rect dstRect, final Point offset,
                                         final int reflowRotation, final int spaceAdjust, final int fontAdjust, final int lineAdjust) ;

    private native int getOutlineInfoImp(final String filePath, DM_Document.OutlineItem o) ;
    private native int searchPageImp(final String filePath, final int pageIndex, final String pattern,
                                     final ArrayList<DM_Document.SearchResult> textBBoxs) ;

    private native int getDocumentInfoImp(final String filePath, final ArrayList<String> info) ;
    private native int getContentTextImp(final String filePath, final int pageIndex,
                                         final StringBuffer text) ;


    private native int buildAdTreeImp(final String filePath, final HashMap<Object, Object> params) ;
    private native void removeNotNeededCachesImp(final String filePath, final int pageIndex) ;
    private native void removeDirtyCachesImp(final String filePath, final int pageIndex, final RectF rect) ;
    private native void removeAllCachesImp(final String filePath) ;
    private native int loadPageImp(final String filePath, final int pageIndex, final DM_Page  page) ;
    private native int setCurrentAnnotImp(final String filePath, final int n, final int nBottomIndex) ;

    /**私有库接口*/
    private native int utilFileGetSizeImp(long proc);
    private native int utilFileReadBlockImp(long proc, int offset, byte[] buffer, int offset2, int size);
    private native int utilFileWriteBlockImp(long proc, int offset, byte[] buffer, int offset2, int size);

    /**
     * Generic native entry: params holds the operation name in slot 0 and its arguments in the
     * following slots, and reply values are read from result by slot.
     */
    private native int callJniImpImp(AppParams params, AppParams result);
    /**
     * The release sits in a finally block, so a throw from the native call still frees the lock;
     * the method is public, so other classes can dispatch named operations the same way.
     */
    public int callJniImp(AppParams params, AppParams result) {
        App.getInstance().getJniLock().acquire();
        try {
            return callJniImpImp(params, result);
        } finally {
            App.getInstance().getJniLock().release();
        }
    }
}
