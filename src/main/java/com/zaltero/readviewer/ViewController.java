package com.zaltero.readviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zaltero.appcontext.AppContextManager;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.pdfviewer.PageCallback;
import com.zaltero.pdfviewer.PageView;
import com.zaltero.pdfviewer.PdfViewer;
import com.zaltero.pdfviewer.pdf.AnnotProperties;
import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_Document;
import com.zaltero.pdfviewer.pdf.RM_Event;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdfcore.FPV_PDFCore;
import com.zaltero.pdfviewer.pdfcore.FPV_PdfUtil$CoreFileAccess;
import com.zaltero.pdfviewer.pdfcore.FPV_Structs;
import com.zaltero.pdfviewer.pdfcore.IFPV_AppProvider;

import java.util.ArrayList;

/**
 * Runs the older reader screen: opens a document with the PDF core (FPV_PDFCore) as an
 * RM_Document of an RM_Context, shows its pages one under the other in the content view, and
 * takes the screen's lifecycle, menu and key calls. RV_ReadViewerAct keeps one controller for all
 * its instances and attaches each new one.
 */
public class ViewController {
    private Context mContext;
    private Activity mActivity;
    private FPV_PDFCore mPdfCore;
    private RM_Context mRmContext;
    private CoreDocument mDocument;
    private DocumentView mView;

    public void init(Context appContext) {
        mContext = appContext;
        AppContextManager.getInstance(appContext);
        mPdfCore = new FPV_PDFCore();
        mRmContext = new RM_Context();
        mView = new DocumentView(appContext);
        mRmContext.setPdfViewer(mView);
        mRmContext.getUiManager().setReadViewer(mView);
        mRmContext.loadModules();
    }

    public void attachActivity(Activity activity) {
        mActivity = activity;
    }

    public View getContentView() {
        return mView;
    }

    public void onCreate() {
        AppContextManager.getInstance(mContext).switchView(mView, null);
    }

    /**
     * Opens the file at path in place of the document shown; a file copied from a content URI
     * is read but not written back. When the core cannot open it, the screen tells so and closes.
     */
    public void openDocument(String path, boolean isContentUri) {
        closeDocument();
        CoreDocument document = new CoreDocument(path, isContentUri);
        if (path == null || mPdfCore.openDocument(path, false, null, null, null, null, document) != 0) {
            Toast.makeText(mActivity, R.string.rv_document_open_failed, Toast.LENGTH_SHORT).show();
            mActivity.finish();
            return;
        }
        document.mPageCount = mPdfCore.getPageCount();
        document.mIsOwner = mPdfCore.isOwner();
        document.mPermissions = mPdfCore.getPermissions();
        mDocument = document;
        mRmContext.setDocument(document);
        mView.showPages(document.mPageCount);
        mRmContext.onDocumentOpened();
    }

    private void closeDocument() {
        if (mDocument == null) {
            return;
        }
        mRmContext.onDocumentWillClose();
        mPdfCore.closeDocument();
        mDocument = null;
        mView.showPages(0);
        mRmContext.onDocumentClosed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mView.requestLayout();
    }

    public void onCreateOptionsMenu(Menu menu) {
        // the reader has no menu items of its own
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public void onOptionsItemSelected(MenuItem item) {
    }

    /**
     * Back first leaves the current tool, then drops the selected annotation; only then does the
     * screen close.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || mDocument == null) {
            return false;
        }
        if (mRmContext.getCurrentToolHandler() != null) {
            mRmContext.setCurrentToolHandler(null);
            return true;
        }
        if (mDocument.getCurrentAnnot() != null) {
            mDocument.setCurrentAnnot(null, true);
            return true;
        }
        return false;
    }

    public void onNewIntent(Intent intent) {
        if (intent.getBooleanExtra("cloud", false)) {
            openDocument(intent.getStringExtra("filePath"), false);
        } else if (intent.getData() != null && "file".equals(intent.getData().getScheme())) {
            openDocument(intent.getData().getPath(), false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        closeDocument();
    }

    /**
     * The open document: pages are loaded from the core on first use, the core's events run at
     * once, and the core asks it for the cache folder, memory and the bytes of a streamed file.
     */
    private class CoreDocument extends RM_Document implements IFPV_AppProvider {
        private final SparseArray<RM_Page> mPages = new SparseArray<RM_Page>();

        CoreDocument(String path, boolean isContentFile) {
            mDocPath = path;
            mIsContentFile = isContentFile;
            mRmContext = ViewController.this.mRmContext;
        }

        @Override
        public RM_Page getPage(int index) {
            if (index < 0 || index >= mPageCount) {
                return null;
            }
            RM_Page page = mPages.get(index);
            if (page == null) {
                page = new RM_Page(mRmContext, this, index);
                mPdfCore.loadPage(index, page);
                page.onLoaded();
                mPages.put(index, page);
            }
            return page;
        }

        @Override
        public void getPage(int index, PageCallback<RM_Page, Void, Void> callback) {
            RM_Page page = getPage(index);
            callback.onResult(page != null, page, null, null);
        }

        @Override
        public void annot_AddAnnot(String type, int pageIndex, AnnotProperties properties, RM_Event.ICallback callback) {
            getPage(pageIndex).annot_AddAnnot(type, properties, callback);
        }

        @Override
        public void annot_RemoveAnnot(int pageIndex, int annotIndex, RM_Event.ICallback callback) {
            getPage(pageIndex).annot_RemoveAnnot(annotIndex, callback);
        }

        @Override
        public void annot_JumpToAnnot(int pageIndex, int annotIndex) {
            mView.scrollToPage(pageIndex);
        }

        @Override
        public void setCurrentAnnot(RM_Annot annot, boolean notify) {
            RM_Annot old = mCurAnnot;
            mCurAnnot = annot;
            if (notify) {
                mRmContext.currentAnnotChanged(annot, old);
            }
        }

        @Override
        protected boolean canModifyFile() {
            return !mIsContentFile;
        }

        @Override
        protected void handleJniEvent(int type, String name, RM_Event event, RM_Event.ICallback callback) {
            boolean success = mPdfCore.handleJniEvent(type, mDocPath, event) == 0;
            if (success && event.isModifyDocument()) {
                setModified(true);
            }
            if (callback != null) {
                callback.result(event, success, getPage(event.mPageIndex));
            }
        }

        @Override
        protected void handleJniEventForOOM(int type, String name, RM_Event event, RM_Event.ICallback callback) {
            handleJniEvent(type, name, event, callback);
        }

        @Override
        protected void handleJniEventSyn(int type, String name, RM_Event event, RM_Event.ICallback callback) {
            handleJniEvent(type, name, event, callback);
        }

        @Override
        public boolean haveModifyTask() {
            return false;
        }

        @Override
        protected boolean haveUnfinishedJniEvent() {
            return false;
        }

        @Override
        protected String getDiskCacheFolder() {
            return mContext.getCacheDir().getPath();
        }

        @Override
        protected void openUri(String uri) {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }

        @Override
        public String ndkGetDiskCacheFolder() {
            return getDiskCacheFolder();
        }

        @Override
        public long ndkGetRuntimeMemory() {
            return Runtime.getRuntime().totalMemory();
        }

        @Override
        public long ndkGetThreshholdMemory() {
            return Runtime.getRuntime().maxMemory() / 4;
        }

        @Override
        public long ndkGetAvailMemory() {
            return Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() + Runtime.getRuntime().freeMemory();
        }

        @Override
        public String ndkGetUuid(boolean bPdfFileLevel) {
            return null;
        }

        @Override
        public byte[] ndkPubKeyDecrypt(byte[] data) {
            return null;
        }

        // No RMS or DRM engine is registered with this reader.
        @Override
        public boolean ndkRmsIsAvailable() {
            return mRmContext.getRmsSupport() != null;
        }

        @Override
        public String ndkRmsGetUser() {
            return null;
        }

        @Override
        public String ndkRmsGetOwner() {
            return null;
        }

        @Override
        public byte[] ndkRmsGetWatermark() {
            return null;
        }

        @Override
        public byte[] ndkRmsGetWrapperData(int l) {
            return null;
        }

        @Override
        public int ndkRmsBeginSession(boolean online, byte[] data, FPV_Structs.RmsPermission result) {
            return -1;
        }

        @Override
        public int ndkRmsEndSession(int hSession) {
            return -1;
        }

        @Override
        public byte[] ndkRmsDecryptStream(int hSession, byte[] data) {
            return null;
        }

        @Override
        public byte[] ndkRmsEncryptStream(int hSession, byte[] data) {
            return null;
        }

        @Override
        public int ndkDrmBeginSession(String pdfPath) {
            return -1;
        }

        @Override
        public int ndkDrmSendAndReceive(int hSession, int messageType, String packageData, FPV_Structs.CommunicateResult result) {
            return -1;
        }

        @Override
        public int ndkDrmEndSession(int hSession) {
            return -1;
        }

        @Override
        public byte[] ndkSignComputeDigest(FPV_PdfUtil$CoreFileAccess fileAccess, ArrayList<Point> byteRange) {
            return null;
        }

        @Override
        public void ndkInvalidateRect(int pageIndex, RectF screenRect) {
            PageView pageView = mView.getPageView(pageIndex);
            if (pageView != null) {
                pageView.markDirty(screenRect);
                ((View) pageView).postInvalidate();
            }
        }

        // A streamed document (mFileRead) gives the core its bytes; a local file is read by the
        // core itself.
        @Override
        public int ndkFileGetSize() {
            return mFileRead == null ? 0 : mFileRead.getSize();
        }

        @Override
        public byte[] ndkFileReadBlock(int offset, int size) {
            return mFileRead == null ? null : mFileRead.readBlock(offset, size);
        }

        @Override
        public int ndkFileGetSchema(FPV_Structs.Result result, String saltValue) {
            return mFileRead == null ? -1 : mFileRead.getSchema(result, saltValue);
        }
    }

    /**
     * The content view: the tool bars on top, and below them the pages, each as wide as the view.
     */
    private class DocumentView extends LinearLayout implements ReaderView, PdfViewer {
        private final LinearLayout mToolbarRow;
        private final LinearLayout mPageList;
        private final ScrollView mScroller;
        private final SparseArray<ToolbarLayout> mToolbars = new SparseArray<ToolbarLayout>();

        DocumentView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mToolbarRow = new LinearLayout(context);
            addView(mToolbarRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            mScroller = new ScrollView(context);
            mPageList = new LinearLayout(context);
            mPageList.setOrientation(VERTICAL);
            mScroller.addView(mPageList);
            addView(mScroller, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }

        void showPages(int count) {
            mPageList.removeAllViews();
            for (int i = 0; i < count; i++) {
                mPageList.addView(new PageLayer(getContext(), i));
            }
        }

        void scrollToPage(int index) {
            View page = mPageList.getChildAt(index);
            if (page != null) {
                mScroller.scrollTo(0, page.getTop());
            }
        }

        @Override
        public PdfViewer getPdfViewer() {
            return this;
        }

        @Override
        public Toolbar getToolbar(int index) {
            ToolbarLayout toolbar = mToolbars.get(index);
            if (toolbar == null) {
                toolbar = new ToolbarLayout(getContext());
                mToolbars.put(index, toolbar);
                mToolbarRow.addView(toolbar);
            }
            return toolbar;
        }

        @Override
        public void setCursorType(int cursorType) {
            // touch input shows no cursor
        }

        @Override
        public PageView getPageView(int pageIndex) {
            return (PageView) mPageList.getChildAt(pageIndex);
        }

        /**
         * The pages are shown at the view's width only.
         */
        @Override
        public int getZoomLevel() {
            return 0;
        }

        @Override
        public void refresh(RectF rect) {
            for (int i = 0; i < mPageList.getChildCount(); i++) {
                mPageList.getChildAt(i).invalidate();
            }
        }
    }

    private static class ToolbarLayout extends LinearLayout implements ReaderView.Toolbar {
        ToolbarLayout(Context context) {
            super(context);
        }

        @Override
        public void removeViewById(int id) {
            View view = findViewById(id);
            if (view != null) {
                removeView(view);
            }
        }
    }

    /**
     * One page: the core renders it into a bitmap of the view's size, and the context draws the
     * annotations and tools over it and gets its touches.
     */
    private class PageLayer extends View implements PageView {
        private final int mIndex;
        private final PointF mSize = new PointF();
        private final PointF mMin = new PointF();
        private Bitmap mBitmap;

        PageLayer(Context context, int index) {
            super(context);
            mIndex = index;
            mPdfCore.getPageSize(index, mSize, mMin, new Matrix());
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = mSize.x > 0 ? (int) (width * mSize.y / mSize.x) : 0;
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() <= 0 || getHeight() <= 0) {
                return;
            }
            if (mBitmap == null || mBitmap.getWidth() != getWidth() || mBitmap.getHeight() != getHeight()) {
                mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mPdfCore.drawPage(mIndex, mBitmap, new Rect(0, 0, getWidth(), getHeight()),
                        new Point(getWidth(), getHeight()), 0, FPV_PDFCore.DRAWPAGE_DRAWING);
            }
            canvas.drawBitmap(mBitmap, 0, 0, null);
            mRmContext.onDraw(this, canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return mRmContext.onHandleTouchEvent(this, event, event.getActionMasked(), new PointF(event.getX(), event.getY()));
        }

        @Override
        public RM_Page getRmPage() {
            return mDocument == null ? null : mDocument.getPage(mIndex);
        }

        @Override
        public int getPageIndex() {
            return mIndex;
        }

        @Override
        public boolean isPageVisible() {
            return getLocalVisibleRect(new Rect());
        }

        /**
         * View pixels to page space: points from the page's lower left corner.
         */
        @Override
        public void deviceToPage(PointF point) {
            float scale = mSize.x / getWidth();
            point.set(mMin.x + point.x * scale, mMin.y + mSize.y - point.y * scale);
        }

        @Override
        public void markDirty(RectF rect) {
            mBitmap = null;
        }

        @Override
        public void refreshRect(Rect rect, boolean immediately, Runnable afterRefresh) {
            invalidate(rect);
            if (afterRefresh != null) {
                post(afterRefresh);
            }
        }
    }
}
