package com.zaltero.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.zaltero.sdk.addon.xfa.AppProviderCallback;
import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.addon.xfa.XFAPage;
import com.zaltero.sdk.common.GraphState;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.PageBasicInfo;
import com.zaltero.sdk.pdf.ReflowPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.graphics.PathObject;
import com.microsoft.intune.mam.client.view.MAMViewGroup;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>The main view, it is used to open and render PDF files, jump and switch pages, zoom,
 * rotate pages, dispatch touch events, etc.</p>
 */
public class PDFViewCtrl extends MAMViewGroup implements
        GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener,
        GestureDetector.OnDoubleTapListener
{
    /**
     * Report the exception.
     */
    public interface IExceptionLogger
    {
        /**
         * Report the exception.
         *
         * @param e Error information.
         */
        public void onExceptionLogger(String e);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // A custom zoom is kept unchanged across configuration changes. Only the fit modes are
        // recomputed.
        if (docManager == null || !isDocumentOpened() || mPageContainer == null || mPageContainer.mStatus.mZoomMode == PDFViewCtrl.ZOOMMODE_CUSTOMIZE)
            return;

        // Re-applying the fit mode is delayed by 200 ms, giving the view time to settle into its
        // new size. Pending tasks are cancelled first because they were sized for the old
        // orientation.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPageContainer != null) {
                    if (docManager.getCurrentTask() != null) {
                        docManager.getCurrentTask().cancel();
                    }
                    docManager.cancelAllTask(true);
                    mPageContainer.setZoomMode(mPageContainer.mStatus.mZoomMode);
                }
            }
        }, 200);
    }

    /**
     * A posted runnable that triggers OOM recovery. It holds the viewer weakly, so a pending post
     * does not keep a discarded view alive.
     */
    private static class OOMRecoverThread implements Runnable
    {
        private final WeakReference<PDFViewCtrl> mWRViewer;

        public OOMRecoverThread(PDFViewCtrl viewer)
        {
            mWRViewer = new WeakReference<PDFViewCtrl>(viewer);
        }

        @Override
        public void run()
        {
            mWRViewer.get()._recoverForOOM();
        }
    }

    /**
     * The Page Layout Mode that displays a single page at a time.
     */
    public static final int PAGELAYOUTMODE_SINGLE = 1;
    /**
     * The Page Layout Mode that displays reflowed pages at a time.
     */
    public static final int PAGELAYOUTMODE_REFLOW = 2;
    /**
     * The Page Layout Mode that displays pages in two columns.
     */
    public static final int PAGELAYOUTMODE_FACING = 3;
    /**
     * The Page Layout Mode that displays the first page alone in a single column, and the rest in two columns.
     */
    public static final int PAGELAYOUTMODE_COVER = 4;

    /**
     * The constant indicates the display orientation left edge of the file.
     */
    public static final int LEFT_EDGE = 0;
    /**
     * The constant indicates the display orientation right edge of the file.
     */
    public static final int RIGHT_EDGE = 1;

    /**
     * The constant indicates there is no need to automatic scroll control page.
     */
    public static final int AUTO_NONE = 0;
    /**
     * Correcting the alignment of the page.
     */
    public static final int AUTO_SCROLL_CORRECTION = 1;
    /**
     * Scroll the inertia of the page.
     */
    public static final int AUTO_FLING = 2;
    /**
     * Mobile page.
     */
    public static final int AUTO_SCROLL_TURNPAGE = 3;
    /**
     * The {@link UIExtensionsManager mUIExtensionsManager} turn the page, zoom in page, or zoom out page.
     */
    public static final int AUTO_ZOOMIN = 4;
    /**
     * The {@link UIExtensionsManager mUIExtensionsManager} turn the page, zoom in page, or zoom out page.
     */
    public static final int AUTO_ZOOMOUT = 5;
    /**
     * The {@link UIExtensionsManager mUIExtensionsManager} displays the display area of the page.
     */
    public static final int AUTO_ZOOM_RECT = 6;

    /**
     * The constant indicates the zooming ratio is customization.
     */
    public static final int ZOOMMODE_CUSTOMIZE = 0;
    /**
     * The constant indicates the page ratio is fit width.
     */
    public static final int ZOOMMODE_FITWIDTH = 1;
    /**
     * The constant indicates the page ratio is fit height.
     */
    public static final int ZOOMMODE_FITHEIGHT = 2;
    /**
     * The constant indicates the page ratio is fit page.
     */
    public static final int ZOOMMODE_FITPAGE = 3;

    /**
     * The fit modes used by {@link #zoomToRect(int, RectF, int)}.
     */
    public static final int ZOOM_FITRECT_RECT = 0;
    /**
     * Fit to the rectangle's width only.
     */
    public static final int ZOOM_FITRECT_WIDTH = 1;
    /**
     * Fit to the rectangle's height only.
     */
    public static final int ZOOM_FITRECT_HEIGHT = 2;

    /**
     * The page style constants used when inserting pages.
     */
    public static final int PDF_PAGE_STYLE_TYPE_BLANK = 0x01;
    public static final int PDF_PAGE_STYLE_TYPE_LINED = 0x02;
    public static final int PDF_PAGE_STYLE_TYPE_GRID = 0x03;
    public static final int PDF_PAGE_STYLE_TYPE_GRAPH = 0x04;
    public static final int PDF_PAGE_STYLE_TYPE_MUSIC = 0x05;

    /**
     * Default mapping-mode colors: near-black background and grey text.
     */
    public static final int BACK_COLOR_ARGB = Color.argb(255, 10, 10, 10);
    public static final int TEXT_COLOR_ARGB = Color.argb(255, 155, 155, 155);

    /**
     * The constant indicates only single finger touch of users will capture the view.
     */
    public static final int GESTURE_LOCK_SINGLE_TAP = 0x1;
    /**
     * The constant indicates only double finger touch of users will capture the view.
     */
    public static final int GESTURE_LOCK_DOUBLE_TAP = 0x1 << 1;
    /**
     * The constant indicates only double finger pinch of users will capture the view.
     */
    public static final int GESTURE_LOCK_PINCH = 0x1 << 2;
    /**
     * The constant indicates only pan of users will capture the view.
     */
    public static final int GESTURE_LOCK_PAN = 0x1 << 3;
    /**
     * The constant indicates tuch of users will be captured by user interface.
     */
    public static final int GESTURE_LOCK_NONE = 0x0;

    /**
     * The constant indicates the CropMode is CROPMODE_NONE.
     */
    public static final int CROPMODE_NONE = -1;
    /**
     * The constant indicates the CropMode is CROPMODE_CONTENTSBOX.
     */
    public static final int CROPMODE_CONTENTSBOX = 0;
    /**
     * The constant indicates the CropMode is CROPMODE_DETECT.
     */
    public static final int CROPMODE_DETECT = 1;
    /**
     * The constant indicates the CropMode is CROPMODE_CUSTOMIZE.
     */
    public static final int CROPMODE_CUSTOMIZE = 2;

    /**
     * The constant indicates the horizontal page spacing.
     */
    public static final int PAGESPACING_HORIZONTAL = 1;

    /**
     * The constant indicates the vertical page spacing.
     */
    public static final int PAGESPACING_VERTICAL = 1 << 1;

    /**
     * The constant indicates the value of page layout mode.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PDFViewCtrl.PAGELAYOUTMODE_FACING,
            PDFViewCtrl.PAGELAYOUTMODE_COVER})
    public @interface PageBinding {}

    /**
     * The constant indicates the value of gesture lock mode.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag=true, value={GESTURE_LOCK_SINGLE_TAP,GESTURE_LOCK_DOUBLE_TAP,GESTURE_LOCK_PINCH,GESTURE_LOCK_PAN,GESTURE_LOCK_NONE})
    public @interface GestureLock {}

    /**
     * <p>Interface definition for a callback to be invoked when reflow page is parsed.</p>
     */
    public interface IReflowEventListener{
        /**
         * Callback called before reflow rendering.
         *
         * @param page     The reflowed Page.
         * @param docIndex The index of page in PDF document.
         * @param width    The reflow layout page width.
         * @param height   The reflow layout page height.
         */
        void onWillStartParseReflowPage(ReflowPage page, int docIndex, int width, int height);

        /**
         * When the page draw Complete callback after rendering.
         *
         * @param page     The reflowed Page.
         * @param docIndex The index of page in PDF document.
         * @param width    The reflow layout page width.
         * @param height   The reflow layout page height.
         */
        void onParsedReflowPage(ReflowPage page, int docIndex, int width, int height);
    }

    /**
     * A callback interface for PDF file events (Jumping and Swiping).
     */
    public interface IPageEventListener {

        /**
         * Called when the page jumping occurs.
         */
        void onPageJumped();

        /**
         * Called before the page moving.
         *
         * @param from The original index of page.
         * @param to   Will move to the new index of page.
         */
        void onPageWillMove(int from, int to);

        /**
         * Called after the page moving.
         *
         * @param success The flag of successfully moved.
         * @param from    The original index of page.
         * @param to      Will move to the new index of page.
         */
        void onPageMoved(boolean success, int from, int to);

        /**
         * Called before pages inserting.
         *
         * @param index         The position index of inserted pages.
         * @param insertedPages The inserted pages, array format is one position index together with following page counts.
         */
        void onPagesWillInsert(int index, int[] insertedPages);

        /**
         * Called after pages inserting.
         *
         * @param success       The flag of successfully inserted.
         * @param index         The position index of inserted pages.
         * @param insertedPages The inserted pages, array format is one position index together with following page counts.
         */
        void onPagesInserted(boolean success, int index, int[] insertedPages);

        /**
         * Called before the page removing.
         *
         * @param removedPages The removed pages.
         */
        void onPagesWillRemove(int[] removedPages);

        /**
         * Called after the page removing.
         *
         * @param success      The flag of successfully removing.
         * @param removedPages The removed pages.
         */
        void onPagesRemoved(boolean success, int[] removedPages);

        /**
         * Called before the page rotation.
         *
         * @param pages    The rotating pages.
         * @param rotation The page rotation {@link Constants#e_Rotationxxxx}.
         */
        void onPagesWillRotate(int[] pages, int rotation);

        /**
         * Called after the page rotation.
         *
         * @param success  The flag of successfully rotation.
         * @param pages    The rotated pages.
         * @param rotation The page rotation {@link Constants#e_Rotationxxxx}.
         */
        void onPagesRotated(boolean success, int[] pages, int rotation);

        /**
         * Called when the page is become visive.
         *
         * @param pageIndex The index of page.
         */
        void onPageVisible(int pageIndex);

        /**
         * Called when the page is become invisive.
         *
         * @param pageIndex The index of page.
         */
        void onPageInvisible(int pageIndex);

        /**
         * Called when the page is swiped.
         *
         * @param oldIndex The original page index.
         * @param newIndex The new Page index.
         */
        void onPageSwiped(int oldIndex, int newIndex);

        /**
         * Called when the page changed.
         *
         * @param oldIndex The original page index.
         * @param newIndex The new Page index.
         */
        void onPageChanged(int oldIndex, int newIndex);
    }

    /**
     * Extra HTTP headers for opening a document from a URL. Keys are unique; setting a key again
     * replaces its value.
     */
    public static class HttpRequestProperties {

        private HashMap<String, String> properties = new HashMap<String, String>();

        public void setRequestProperty(@NonNull String key, @NonNull String value) {
            properties.put(key, value);
        }

        protected HashMap<String, String> getRequestProperties() {
            return properties;
        }
    }

    /**
     * Cache settings for opening a document from a URL: the cache file and whether to download the
     * whole file.
     */
    public static class CacheOption {

        private String cacheFile;
        private boolean isDownloadAll; // whether to download all

        public void enableDownloadAll(boolean isDownloadAll) {
            this.isDownloadAll = isDownloadAll;
        }

        public void setCacheFile(String cacheFile) {
            this.cacheFile = cacheFile;
        }

        protected String getCacheFile() {
            return cacheFile;
        }

        protected boolean isDownloadAll() {
            return isDownloadAll;
        }
    }

    /**
     * A callback interface Observe the life cycle of PDF file.
     */
    public interface IDocEventListener {
        /**
         * Called before opening the document.
         */
        void onDocWillOpen();

        /**
         * Called when the document is currently loading.
         * The argument progress indicates the current progress.
         */
        void onDocLoading(PDFDoc document, int progress);

        /**
         * Called after document open, regardless of whether the success or failure.
         */
        void onDocOpened(PDFDoc document, int errCode);

        /**
         * Called before closing the document.
         */
        void onDocWillClose(PDFDoc document);

        /**
         * Called when the document has been closed, regardless of whether the success or failure.
         */
        void onDocClosed(PDFDoc document, int errCode);

        /**
         * Called before saving the document.
         */
        void onDocWillSave(PDFDoc document);

        /**
         * Called after save-document, regardless of whether the success or failure.
         */
        void onDocSaved(PDFDoc document, int errCode);
    }

    /**
     * Interface definition for a callback to be invoked when the layout mode changed.
     */
    public interface ILayoutEventListener {
        /**
         * Callback method to be invoked when the layout mode changed.
         *
         * @param oldPageLayoutMode int type, the old layout mode, the value is one of
         *                          the {@link PDFViewCtrl#PAGELAYOUTMODE_SINGLE}, {@link PDFViewCtrl#PAGELAYOUTMODE_REFLOW},
         *                          {@link PDFViewCtrl#PAGELAYOUTMODE_FACING} and {@link PDFViewCtrl#PAGELAYOUTMODE_COVER}.
         * @param newPageLayoutMode int type, the new layout mode, the value is one of
         *                          the {@link PDFViewCtrl#PAGELAYOUTMODE_SINGLE}, {@link PDFViewCtrl#PAGELAYOUTMODE_REFLOW},
         *                          {@link PDFViewCtrl#PAGELAYOUTMODE_FACING} and {@link PDFViewCtrl#PAGELAYOUTMODE_COVER}.
         */
        void onLayoutModeChanged(int oldPageLayoutMode, int newPageLayoutMode);
    }

    /**
     * Interface definition for a callback to be invoked when the app recovered after condition is triggered.
     */
    public interface IRecoveryEventListener {
        /**
         * Callback called before the app recovered.
         * It will be triggered if the app is going to recover from the OOM state.
         */
        void onWillRecover();

        /**
         * Callback method called when the app recovered.
         * It will be triggered if the app recovered from the OOM state.
         */
        void onRecovered();
    }

    /**
     * Interface definition for a callback to be invoked when the pdf view draws.
     */
    public interface IDrawEventListener {
        /**
         * Callback method to be invoked when the pdf view draws.
         *
         * @param index  int type, the page index to draw
         * @param canvas {@link Canvas} object
         */
        void onDraw(int index, Canvas canvas);
    }

    /**
     * Interface definition for a callback to be invoked when the pdf view is touched.
     */
    public interface ITouchEventListener {
        /**
         * Callback method to be invoked when the pdf view is touched.
         *
         * @param motionEvent {@link MotionEvent} object describing the touch event.
         * @return <code>true</code> if executed, others <code>false</code>.
         */
        boolean onTouchEvent(MotionEvent motionEvent);
    }

    /**
     * Interface definition for a callback to be invoked when {@link UIExtensionsManager mUIExtensionsManager} gesture actions: down, single tap, long press, and so on.
     */
    public interface IGestureEventListener {
        boolean onDown(MotionEvent e);

        void onShowPress(MotionEvent e);

        boolean onSingleTapUp(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onLongPress(MotionEvent e);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }

    /**
     * Interface definition for a callback to be invoked when {@link UIExtensionsManager mUIExtensionsManager} gesture scale actions.
     */
    public interface IScaleGestureEventListener {

        /**
         * Callback method to be invoked when the scale gesture is begin.
         *
         * @param detector {@link ScaleGestureDetector} object describing the scale gesture event.
         * @return <code>true</code> if executed, others <code>false</code>.
         */
        boolean onScaleBegin(ScaleGestureDetector detector);

        /**
         * Callback method to be invoked when the scale gesture is scaling.
         *
         * @param detector {@link ScaleGestureDetector} object describing the scale gesture event.
         * @return <code>true</code> if executed, others <code>false</code>.
         */
        boolean onScale(ScaleGestureDetector detector);

        /**
         * Callback method to be invoked when the scale gesture is ended.
         *
         * @param detector {@link ScaleGestureDetector} object describing the scale gesture event.
         */
        void onScaleEnd(ScaleGestureDetector detector);
    }

    /**
     * Interface definition for a callback to be invoked when {@link UIExtensionsManager mUIExtensionsManager} gesture is double tap.
     */
    public interface IDoubleTapEventListener{

        /**
         * Callback method to be invoked when double tap.
         *
         * @param e {@link MotionEvent} object describing the double tap event.
         */
        boolean onDoubleTap(MotionEvent e);

        /**
         * Callback method to be invoked when  double tap event.
         *
         * @param e {@link MotionEvent} object describing the double tap event.
         */
        boolean onDoubleTapEvent(MotionEvent e);

        /**
         * Callback method to be invoked when single tape confirmed.
         *
         * @param e {@link MotionEvent} object describing the single tape event.
         */
        boolean onSingleTapConfirmed(MotionEvent e);
    }

    /**
     * The constant indicates the declaration object value of page auto event third party callback.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PDFViewCtrl.AUTO_NONE,
            PDFViewCtrl.AUTO_SCROLL_CORRECTION,
            PDFViewCtrl.AUTO_FLING,
            PDFViewCtrl.AUTO_SCROLL_TURNPAGE,
            PDFViewCtrl.AUTO_ZOOMIN,
            PDFViewCtrl.AUTO_ZOOMOUT})
    public @interface PageAutoEventType {}

    /**
     * The callback interface for automatic event on PDF page.
     * <p>Note: The event includes zoom_in, zoom_out, auto_fling, auto_scrollTo and so on.
     * They can not be executed at the same time.
     */
    public interface IPageAutoEventListener {
        /**
         * The specified event trigger.
         * At this point, the user should stop all operations on the page as soon as time is possible.
         *
         * @param eventType The specified event type. see{@link PDFViewCtrl#AUTO_NONE},
         *                  {@link PDFViewCtrl#AUTO_SCROLL_CORRECTION}, {@link PDFViewCtrl#AUTO_FLING},
         *                  {@link PDFViewCtrl#AUTO_SCROLL_TURNPAGE}, {@link PDFViewCtrl#AUTO_ZOOMIN}
         *                  {@link PDFViewCtrl#AUTO_ZOOMOUT}
         */
        void onAutoEventStart(@PageAutoEventType int eventType);

        /**
         * The specified event is complete.
         * At this point, the user can perform various operations.
         *
         * @param eventType The specified event type. see{@link PDFViewCtrl#AUTO_NONE},
         *                  {@link PDFViewCtrl#AUTO_SCROLL_CORRECTION}, {@link PDFViewCtrl#AUTO_FLING},
         *                  {@link PDFViewCtrl#AUTO_SCROLL_TURNPAGE}, {@link PDFViewCtrl#AUTO_ZOOMIN}
         *                  {@link PDFViewCtrl#AUTO_ZOOMOUT}
         */
        void onAutoEventEnd(@PageAutoEventType int eventType);
    }

    /**
     * A callback interface for monitoring page rendering.
     */
    public static interface IRenderEventListener {
        /**
         * Called before the page rendering.
         *
         * @param renderer The device instance for rendering.
         * @param docIndex The index of page in PDF document.
         * @param status   The rendering status {@link Renderer#e_Renderxxx}.
         */
        public void onWillRender(Renderer renderer, int docIndex, int status);

        /**
         * Called after the page rendering.
         *
         * @param status   The final rendering status {@link Renderer#e_Renderxxx}.
         * @param docIndex The index of page in PDF document.
         */
        public void onRenderedFlags(int status, int docIndex);
    }

    /**
     * <p>Interface definition for a callback to be invoked when the activity result came out.</p>
     */
    public interface IActivityResultListener {
        /**
         * The interface for the result from the attached activity.
         *
         * @param requestCode The integer request code originally supplied to startActivityForResult(),
         *                    allowing you to identify who this result came from.
         * @param resultCode  The integer result code returned by the child activity through its setResult().
         * @param data        An Intent, which can return result data to the caller
         *                    (various data can be attached to Intent "extras").
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * <p>The constant indicates the declaration object value of page auto event third party callback.</p>
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag=true, value={GESTURE_LOCK_SINGLE_TAP,GESTURE_LOCK_DOUBLE_TAP,GESTURE_LOCK_PINCH,GESTURE_LOCK_PAN,GESTURE_LOCK_NONE})
    public @interface PageMode {}

    /**
     * Reasons for capturing the view.
     */
    private static final int CAPTURE_DOCVIEWER = 1;
    private static final int CAPTURE_PAGEVIEW = 2;
    private static final int CAPTURE_DMCONTEXT = 3;
    private static final int CAPTURE_NOREASON = 4;

    private Context mContext;
    private PageContainer mPageContainer;
    private DocManager docManager;

    private DisplayMetrics mMetrics;

    private ArrayList<IDocEventListener> mDocumentEventListeners;
    private ArrayList<IPageEventListener> mPageEventListeners;
    private final ArrayList<ILayoutEventListener> mLayoutEventListeners = new ArrayList<ILayoutEventListener>();
    private List<IRecoveryEventListener> mRecoveryListeners;
    private ArrayList<IDrawEventListener> mDrawEventListeners;
    private final ArrayList<IRenderEventListener> mRenderEventListeners = new ArrayList<IRenderEventListener>();
    private final ArrayList<IReflowEventListener> mReflowEventListeners = new ArrayList<IReflowEventListener>();
    private ArrayList<ITouchEventListener> mTouchEventListeners;
    private ArrayList<IGestureEventListener> mGestureEventListeners;
    private ArrayList<IScaleGestureEventListener> mScaleGestureEventListeners;
    private ArrayList<IDoubleTapEventListener> mDoubleTapEventListeners;
    private ArrayList<IActivityResultListener> mActResultList;
    private final ArrayList<IPageAutoEventListener> mPageAutoEventListeners = new ArrayList<IPageAutoEventListener>();
    protected ArrayList<JumpViewNote> mPreViewStack;
    protected ArrayList<JumpViewNote> mNextViewStack;

    private Activity mAttachedActivity;
    public boolean shouldRecover = true;
    private boolean showRecoverMsg = true;

    private PDFDoc mPdfDocument = null;
    private int mErrCode = 0;
    private String mFilePath = null;
    private byte[] mBuffer = null;
    private FileReaderCallback mFileReader = null;
    private byte[] mPassword = null;
    private boolean mIsCDRM = false;
    private boolean mIsViewCtrlLoadDoc = false;
    private int pageCount = -1;

    private UIExtensionsManager mUIExtensionsManager = null;
    private ThumbListView mThumbnailView = null;
    private int mColorMode = 0;

    private int mMappingModeBackgroundColor = BACK_COLOR_ARGB;
    private int mMappingModeForegroundColor = TEXT_COLOR_ARGB;
    private int mPageBackgroundColor = Color.WHITE;
    private int mReflowBackgroundColor = Color.WHITE;

    private boolean mPageFlipping = true;

    private boolean mNeedCheckMemoryLow = true; // default do check memory

    /**
     * Creates the PDF view.
     *
     * @param context activity context.
     */
    public PDFViewCtrl(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Creates the PDF view.
     *
     * @param context activity context.
     * @param attrs   an attribute set.
     */
    public PDFViewCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Reopens the current document after memory ran low. It runs on the UI thread, posted by
     * recoverForOOM, and is synchronized so that only one recovery runs at a time. If a recovery
     * is already in progress, it only shows the notice again and returns, so repeated low-memory
     * signals cannot start a second reopen.
     */
    private synchronized void _recoverForOOM() {
        ViewStatus status = mPageContainer.mStatus;
        if (status.mOnRecovering) {
            if (showRecoverMsg) {
                try {
                    Toast.makeText(mContext, mContext.getString(R.string.out_of_memory_and_recovering), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
            return;
        }

        // The flag is set before any task is cancelled. Open callbacks that report out of memory
        // while it is set then notify document listeners instead of starting another recovery.
        status.mOnRecovering = true;

        if (showRecoverMsg) {
            try {
                Toast.makeText(mContext, mContext.getString(R.string.out_of_memory_and_recovering), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        }

        // The running task is cancelled first, then all queued tasks are cancelled. Adding tasks
        // stays disabled until the task thread lock is held, so no render or parse task can slip
        // in between the cancel and the lock.
        if (docManager.getCurrentTask() != null) {
            docManager.getCurrentTask().cancel();
        }

        docManager.cancelAllTask(true);
        docManager.disableAddTask();

        // The global task lock keeps worker tasks from running while the document and its caches
        // are cleared. It is released at the end of this method on every path, including the
        // custom-open branch that cannot reopen.
        TaskThreadManager.getInstance().lock();
        // Adding tasks is re-enabled while the lock is still held, because the reopen below must
        // queue its own open task.
        docManager.enableAddTask();

        // Recovery listeners hear onWillRecover before the cache is cleared and the document
        // reference is dropped, so they can still read the old state.
        onWillRecover();
        docManager.clear();
        // The old reference is dropped so that getPageCount and the other accessors see no
        // document while the reopen is pending.
        mPdfDocument = null;

        // Runs when the reopen finishes. It always clears mOnRecovering and always ends with
        // onRecovered, whatever the outcome.
        TaskResult recover = new TaskResult<PDFDoc, Integer, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, Integer error, Integer progress) {
                mErrCode = error;
                mPageContainer.mStatus.mOnRecovering = false;
                // 10: out of memory
                if (error == 10) {
                    try {
                        Toast.makeText(mContext, mContext.getString(R.string.out_of_memory_but_cannot_recovered), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                    }
                } else if (success && error == 0) {
                    // The flag is cleared so that setDoc loads the XFA part of the reopened
                    // document again.
                    mIsViewCtrlLoadDoc = false;
                    setDoc(doc);
                } else {
                    onDocumentOpened(doc, error);
                }
                onRecovered();
            }
        };

        // The reopen source follows the order in which the open methods store it: the file path,
        // then the memory buffer, then the reader callback. Only one of them is normally non-null,
        // because closeDoc clears all three.
        if (mFilePath != null) {
            docManager.openDocument(mFilePath, mPassword, recover);
        } else if (mBuffer != null) {
            docManager.openDocument(mBuffer, mPassword, recover);
        } else if (mFileReader != null) {
            docManager.openDocument(mFileReader, mPassword, recover);
        } else {
            // a document opened in a custom way cannot be reopened for recovery
            Toast.makeText(mContext, mContext.getString(R.string.not_support_oom_recovery), Toast.LENGTH_LONG).show();
            // Nothing can be reopened here, so the recovering flag is cleared at once and
            // listeners still receive onRecovered to balance the earlier onWillRecover.
            mPageContainer.mStatus.mOnRecovering = false;
            onRecovered();
        }

        TaskThreadManager.getInstance().unlock();
    }

    /**
     * Resets the page counts to -1 (not counted) and clears both jump stacks and the thumbnail
     * view.
     */
    private void _uninit() {
        pageCount = -1;
        mRealPageCount = -1;

        mPreViewStack.clear();
        mNextViewStack.clear();

        mThumbnailView = null;
    }

    /**
     * Adds a back entry and clears the forward history, following browser-style navigation.
     */
    private void addJumpViewNode(JumpViewNote node) {
        mPreViewStack.add(node);
        mNextViewStack.clear();
    }

    private void clearEventListeners() {
        mDocumentEventListeners.clear();
        mPageEventListeners.clear();
        mRecoveryListeners.clear();
        mDrawEventListeners.clear();
        mTouchEventListeners.clear();
        mGestureEventListeners.clear();
        mScaleGestureEventListeners.clear();
        mDoubleTapEventListeners.clear();
    }

    /**
     * Conversions through DocManager receive the page view even when it is null, which happens for
     * pages that are off screen.
     */
    private boolean docToPageViewPoint(int pageIndex, PointF point) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.docToPageViewPoint(pageView, pageIndex, point);
    }

    private boolean docToPageViewRect(int pageIndex, RectF rect) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.docToPageViewRect(pageView, pageIndex, rect);
    }

    /**
     * Screen-to-page conversions need a live view and fail for pages that are not visible.
     */
    private boolean docViewerToPageViewPoint(int pageIndex, PointF pointF) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        if (pageView == null) {
            return false;
        }
        return pageView.docViewerToPageViewPoint(pointF);
    }

    private boolean docViewerToPageViewRect(int pageIndex, RectF rectF) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        if (pageView == null) {
            return false;
        }
        return pageView.docViewerToPageViewRect(rectF);
    }

    /**
     * Returns the size that fits the image inside the page while keeping its aspect ratio. Only
     * the bounds are decoded, with no pixels loaded. For example, a 100x200 page and a 400x400
     * image give a ratio of 1 against 0.5, so the result is {100, 100}.
     */
    private float[] getImageWidthHeight(float pageWidth, float pageHeight, String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        //只测量不加载，返回的bitmap位空
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        float pageRatio = pageWidth/pageHeight;
        float imageRatio = options.outWidth / (float)options.outHeight;
        if (imageRatio > pageRatio) {
            return new float[]{pageWidth, pageWidth / imageRatio};
        } else {
            return new float[]{pageHeight * imageRatio, pageHeight};
        }
    }

    /**
     * Accessed only inside this class.
     */
    private int getPageBackgroundColor() {
        return mPageBackgroundColor;
    }

    int mRealPageCount = -1;

    /**
     * Counts pages from the XFA document when the document is dynamic XFA, and from the PDF
     * document otherwise. The result is cached in mRealPageCount. It throws if there is no
     * document. On a PDFException it records the error code and returns -1, leaving the cache
     * untouched.
     */
    private int getRealPageCount() {
        if (mPdfDocument == null) {
            throw new NullPointerException("PDFViewer: pdf document is null while count pages");
        }

        try {
            if (docManager.isDynamicXFA()) {
                if (docManager.getXFADoc() == null || docManager.getXFADoc().isEmpty()) {
                    throw new NullPointerException("PDFViewer: XFA document is null while count pages");
                }
                mRealPageCount = docManager.getXFADoc().getPageCount();
            } else {
                mRealPageCount = mPdfDocument.getPageCount();
            }
        } catch (PDFException e) {
            mErrCode = e.getLastError();
            return -1;
        }

        // pageCount keeps the first count seen after a reset. updatePagesLayout compares against
        // it to detect that the page count changed and that the jump history is stale.
        if (pageCount == -1)
            pageCount = mRealPageCount;

        return mRealPageCount;
    }

    /**
     * Creates the page container and DocManager, then the listener lists. Every listener list must
     * exist before any document event can fire.
     */
    private void initialize(Context context) {
        mContext = context;
        SDKUtil.getInstance().setContext(mContext);

        initializeDisplay();

        mPageContainer = new PageContainer(context, this);
        addView(mPageContainer, 0);
        docManager = new DocManager(this);
        docManager.setSharedPreferences(new SDKSharedPreferences(context));

        mDocumentEventListeners = new ArrayList<IDocEventListener>();
        mPageEventListeners = new ArrayList<IPageEventListener>();
        mRecoveryListeners = new ArrayList<IRecoveryEventListener>();
        mDrawEventListeners = new ArrayList<IDrawEventListener>();
        mTouchEventListeners = new ArrayList<ITouchEventListener>();
        mGestureEventListeners = new ArrayList<IGestureEventListener>();
        mScaleGestureEventListeners = new ArrayList<IScaleGestureEventListener>();
        mDoubleTapEventListeners = new ArrayList<IDoubleTapEventListener>();

        setWillNotDraw(false);

        setBackgroundColor(Color.argb(255, 216, 216, 216));
        setDrawingCacheEnabled(true);

        mPreViewStack = new ArrayList<JumpViewNote>();
        mNextViewStack = new ArrayList<JumpViewNote>();

        mActResultList = new ArrayList<IActivityResultListener>();

        // set ST_FOR_AUTOSCROLL true for single-core device.
        Constants.ST_FOR_AUTOSCROLL = (Runtime.getRuntime().availableProcessors() <= 1);
    }

    /**
     * Classifies the device as a pad from its diagonal in inches, computed as the pixel diagonal
     * divided by the density. Below 7 inches it is a phone. From 7 up to 8 inches at under 160 dpi
     * it is also treated as a phone. For example, 1280x800 at 213 dpi gives about 7.1 inches at
     * 213 dpi, so it counts as a pad.
     */
    private void initializeDisplay() {
        mMetrics = mContext.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay();
        mWidthPixels = mMetrics.widthPixels;
        mHeightPixels = mMetrics.heightPixels;

        double physicalSize = Math.sqrt(Math.pow(getRawScreenWidth(), 2) + Math.pow(getRawScreenHeight(), 2));
        // physical size in inches.
        float inches = (float) (physicalSize / mMetrics.densityDpi);

        if (inches < 7) {
            mPadDevice = false;
        } else {
            mPadDevice = !((inches >= 7) && (inches < 8) && (mMetrics.densityDpi < 160));
        }
    }

    private boolean isReflowLayout() {
        return mPageContainer.mStatus.mPageLayoutMode == PDFViewCtrl.PAGELAYOUTMODE_REFLOW;
    }

    /**
     * Lock the tasks before opening new document. {@link #unlock}
     */
    public static void lock() {
        TaskThreadManager.getInstance().lock();
    }

    /**
     * Iterated by index, so a listener that adds another listener during the callback also reaches
     * the new one in this pass.
     */
    private void onDocumentClosed(PDFDoc document, int errCode) {
        for (int i = 0; i < mDocumentEventListeners.size(); i++) {
            mDocumentEventListeners.get(i).onDocClosed(document, errCode);
        }
    }

    private void onDocumentWillClose(PDFDoc document) {
        for (int i = 0; i < mDocumentEventListeners.size(); i++) {
            mDocumentEventListeners.get(i).onDocWillClose(document);
        }
    }

    private void onDocumentWillOpen() {
        for (int i = 0; i < mDocumentEventListeners.size(); i++) {
            IDocEventListener doc = mDocumentEventListeners.get(i);
            if (doc != null)
                doc.onDocWillOpen();
        }
    }

    private void onPageJumped() {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPageJumped();
        }
    }

    private void onPageMoved(boolean success, int index, int newindex) {
        if (success)
            docManager.doCropAfterPageMoved(index, newindex);
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPageMoved(success, index, newindex);
        }
    }

    private void onPageWillMove(int index, int newindex) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPageWillMove(index, newindex);
        }
    }

    private void onPagesInserted(boolean success, int index, int[] range) {
        if (success) {
            getRealPageCount();
            docManager.doCropAfterPagesInserted(index, range);
        }
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPagesInserted(success, index, range);
        }
    }

    private void onPagesRemoved(boolean success, int[] pageIndexes) {
        if (success) {
            getRealPageCount();
            docManager.doCropAfterPagesRemoved(pageIndexes);
        }
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPagesRemoved(success, pageIndexes);
        }
    }

    private void onPagesRotated(boolean success, int[] pageIndexes, int rotation) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPagesRotated(success, pageIndexes, rotation);
        }
    }

    private void onPagesWillInsert(int index, int[] range) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPagesWillInsert(index, range);
        }
    }

    private void onPagesWillRemove(int[] pageIndexes) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPagesWillRemove(pageIndexes);
        }
    }

    private void onPagesWillRotate(int[] pageIndexes, int rotation) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPagesWillRotate(pageIndexes, rotation);
        }
    }

    private boolean pageViewToDocPoint(int pageIndex, PointF point) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.pageViewToDocPoint(pageView, pageIndex, point);
    }

    private boolean pageViewToDocRect(int pageIndex, RectF rect) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.pageViewToDocRect(pageView, pageIndex, rect);
    }

    private boolean pageViewToDocViewerPoint(int pageIndex, PointF pointF) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        if (pageView == null) {
            return false;
        }
        return pageView.pageViewToDocViewerPoint(pointF);
    }

    private boolean pageViewToDocViewerRect(int pageIndex, RectF rectF) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        if (pageView == null) {
            return false;
        }
        return pageView.pageViewToDocViewerRect(rectF);
    }

    private boolean pageViewToReflowPagePoint(int pageIndex, ReflowPage reflowPage, PointF pageViewPoint) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.pageViewToReflowPagePoint(pageView, reflowPage, pageViewPoint);
    }

    private boolean pageViewToReflowPageRect(int pageIndex, ReflowPage reflowPage, RectF pageViewRect) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.pageViewToReflowPageRect(pageView, reflowPage, pageViewRect);
    }

    /**
     * Maps the EXIF orientation to a PDF rotation in quarter turns: 90 degrees gives 1, 180 gives
     * 2, 270 gives 3. Any other value, or a read failure, gives 0.
     */
    private int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 1;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 2;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 3;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private boolean reflowPageToPageViewPoint(int pageIndex, ReflowPage reflowPage, PointF docViewerPoint) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.reflowPageToPageViewPoint(pageView, reflowPage, docViewerPoint);
    }

    private boolean reflowPageToPageViewRect(int pageIndex, ReflowPage reflowPage, RectF docViewRect) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(pageIndex);
        return docManager.reflowPageToPageViewRect(pageView, reflowPage, docViewRect);
    }

    private int mWidthPixels;
    private int mHeightPixels;
    private boolean mPadDevice;

    /**
     * Installs a newly opened document. The order matters. Listeners hear onDocWillOpen while
     * mPdfDocument is null. The old page sizes, page views and caches are then released. The count
     * and jump history are reset by _uninit before the new document is assigned. cropMode true
     * precomputes the maximum page sizes; the open-callback paths pass false.
     */
    private void setDoc(PDFDoc doc, boolean cropMode) {
        if (doc == null) {
            throw new NullPointerException("The PDF document can not be null.");
        }

        // The reference is nulled before listeners run, so a listener that asks for the page count
        // during onDocWillOpen gets 0 rather than the count of the old document.
        mPdfDocument = null;
        onDocumentWillOpen();

        docManager.mPageSizes.clear();
        mPageContainer.unloadDocument();
        docManager.recycle();

        // This resets pageCount and mRealPageCount to -1. The getPageCount call further down must
        // then recount from the new document instead of returning the old count.
        _uninit();

        mPdfDocument = doc;

        try {
            // mIsViewCtrlLoadDoc is true only when one of the openDoc methods started the load. In
            // that case DocManager is expected to have loaded XFA already. For setDoc called
            // directly, and after recovery, XFA is loaded here.
            if (!mIsViewCtrlLoadDoc) {
                docManager.setXFADoc(docManager.loadXFA(mPdfDocument));
            }
            // Owner status and permissions are set here only for a document backed by a file path
            // that does not end in ".ppdf", by a reader callback, or by a memory buffer. A document
            // set without openDoc gets them in the second block below.
            if ((!TextUtils.isEmpty(mFilePath) && !mFilePath.toLowerCase().endsWith(".ppdf")) || getFileRead() != null || mBuffer != null) {
                // 5: RMS security handler
                if (mPdfDocument.getEncryptionType() == 5 && docManager.getRMSManager() != null) {
                    docManager.setIsOwner(docManager.getRMSManager().isRmsOwner());
                } else {
                    // 3: owner password
                    docManager.setIsOwner(!mPdfDocument.isEncrypted() || 3 == mPdfDocument.getPasswordType());
                }
                docManager.setUserPermission(mPdfDocument.getUserPermissions());
            }

        } catch (PDFException e) {
            // On a PDFException, the method returns with mPdfDocument set but without loading the
            // page container, so the view stays empty and isOpened stays false.
            return;
        }

        ViewStatus status = mPageContainer.mStatus;
        // The status is created on the first load and captures the current screen orientation. On
        // later loads it is reset so that zoom, position and layout from the previous document do
        // not carry over.
        if (status == null) {
            mPageContainer.mStatus = new ViewStatus();
            mPageContainer.mStatus.mScreenOrientation = getContext().getResources().getConfiguration().orientation;
        } else {
            status.reset();
        }

        // A document with no pages, or one whose page count failed (-1), is kept as mPdfDocument
        // but never marked opened or laid out.
        if (getPageCount() > 0) {
            mPageContainer.mStatus.isOpened = true;
            try {
                if (mIsViewCtrlLoadDoc == false) {
                    docManager.setIsOwner(!mPdfDocument.isEncrypted() || 3 == mPdfDocument.getPasswordType());
                    docManager.setUserPermission(mPdfDocument.getUserPermissions());
                }
            } catch (PDFException e) {
                return;
            }
            if (cropMode) {
                docManager.calculateMaxSizeTask();
            }
            mPageContainer.loadDoc(docManager, mPdfDocument, mErrCode);
            // The flag is cleared after loading, so a later setDoc call on its own behaves like a
            // direct set and loads XFA itself.
            mIsViewCtrlLoadDoc = false;
        }
    }

    private void setPageBackgroundColor(int mPageBackgroundColor) {
        this.mPageBackgroundColor = mPageBackgroundColor;
    }

    /**
     * Fills the page with the given color by putting a filled rectangle at the bottom of the
     * drawing order. The rectangle extends 1 unit beyond the crop box on each side to avoid a thin
     * unfilled edge. A color of -1 means no fill; note that -1 is also opaque white as ARGB.
     */
    private void setPageColor(PDFPage page, int color) {
        if (page == null || page.isEmpty()) {
            return;
        }

        if (color == -1) return;

        com.zaltero.sdk.common.fxcrt.RectF cropBox;
        try {
            cropBox = page.getBox(0);

            PathObject pathObject = PathObject.create();
            if (pathObject != null) {
                Path path = new Path();
                com.zaltero.sdk.common.fxcrt.RectF rectF = new com.zaltero.sdk.common.fxcrt.RectF();
                rectF.setLeft(cropBox.getLeft() - 1);
                rectF.setTop(cropBox.getTop() + 1);
                rectF.setRight(cropBox.getRight() + 1);
                rectF.setBottom(cropBox.getBottom() - 1);
                path.appendRect(rectF);
                pathObject.setPathData(path);
                pathObject.setFillMode(1);
                pathObject.setFillColor(color);

                // Position 0 puts the fill behind all existing content.
                page.insertGraphicsObject(0, pathObject);
                page.generateContent();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws ruling lines for the chosen style on top of the page content. Blank pages are left
     * unchanged. Coordinates are in page space with the origin at the bottom left.
     */
    private void setPageStyle(PDFPage page, int pageStyle) {
        if (page == null || page.isEmpty()) {
            return;
        }

        if (pageStyle == PDF_PAGE_STYLE_TYPE_BLANK) {
            return;
        }

        com.zaltero.sdk.common.fxcrt.RectF cropBox;
        try {
            PathObject pathObject = PathObject.create();
            if (pathObject != null) {
                cropBox = page.getBox(0);
                float width = Math.abs(cropBox.getRight()-cropBox.getLeft());
                float height = Math.abs(cropBox.getTop()-cropBox.getBottom());
                Path path = new Path();

                if (pageStyle == PDF_PAGE_STYLE_TYPE_LINED) {
                    float gravity = 15;
                    // Lined paper: horizontal lines every 15 units, from the top down, starting 5
                    // units above the height, each extending 5 units past both sides. For a height
                    // of 100, the lines fall at 90, 75, ..., 0.
                    float i = height + 5;
                    float j = 0;
                    while (i > j) {
                        i = i- gravity;
                        path.moveTo(new com.zaltero.sdk.common.fxcrt.PointF(-5, i));
                        path.lineTo(new com.zaltero.sdk.common.fxcrt.PointF(width+5, i));
                    }
                }

                if (pageStyle == PDF_PAGE_STYLE_TYPE_GRID) {
                    // Grid: 30-unit squares. The rows step down from above the top, and the
                    // columns step right from -5, each line reaching 5 units past the page edges.
                    float gravity = 30;
                    float i = height + 5;
                    float j = -5;
                    while (i > j) {
                        i = i - gravity;
                        path.moveTo(new com.zaltero.sdk.common.fxcrt.PointF(-5, i));
                        path.lineTo(new com.zaltero.sdk.common.fxcrt.PointF(width+5, i));
                    }
                    i = -5;
                    while (i < width+5) {
                        i = i + gravity;
                        path.moveTo(new com.zaltero.sdk.common.fxcrt.PointF(i, height+5));
                        path.lineTo(new com.zaltero.sdk.common.fxcrt.PointF(i, -5));
                    }
                }

                if (pageStyle == PDF_PAGE_STYLE_TYPE_GRAPH) {
                    // Graph paper: rows every 15 units and columns every 30 units, clipped exactly
                    // to the page box.
                    float gravity = 15;
                    float i = height;
                    float j = 0;
                    while (i > j) {
                        i = i - gravity;
                        path.moveTo(new com.zaltero.sdk.common.fxcrt.PointF(0, i));
                        path.lineTo(new com.zaltero.sdk.common.fxcrt.PointF(width, i));
                    }
                    i = 0;
                    while (i < width) {
                        i = i + gravity * 2;
                        path.moveTo(new com.zaltero.sdk.common.fxcrt.PointF(i, height));
                        path.lineTo(new com.zaltero.sdk.common.fxcrt.PointF(i, 0));
                    }
                }

                if (pageStyle == PDF_PAGE_STYLE_TYPE_MUSIC) {
                    // Music: staves of five lines 10 units apart. Each staff takes 50 units, plus
                    // a 40-unit gap before the next one. Drawing starts 5 units below the top and
                    // stops once fewer than 40 units remain.
                    float gravity = 40;
                    float i = height - 5;
                    float j = gravity;
                    float lineOffset = 0;
                    while (i >= j) {
                        for (int k = 1; k < 6; k++) {
                            lineOffset = k * 10;
                            path.moveTo(new com.zaltero.sdk.common.fxcrt.PointF(0, i - lineOffset));
                            path.lineTo(new com.zaltero.sdk.common.fxcrt.PointF(width, i - lineOffset));
                        }
                        // next staff starts below the last line of this one
                        i = i - (gravity + lineOffset);
                    }
                }

                pathObject.setPathData(path);
                pathObject.setStrokeColor(Color.BLACK);
                pathObject.setBlendMode(0);
                GraphState graphState = new GraphState();
                graphState.setLine_width(1);
                graphState.setLine_join(0);
                graphState.setMiter_limit(0);
                graphState.setLine_cap(1);
                pathObject.setGraphState(graphState);

                // Inserting after the last object draws the lines over the fill placed by
                // setPageColor.
                page.insertGraphicsObject(page.getLastGraphicsObjectPosition(0), pathObject);
                page.generateContent();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlock the tasks after opening new document. {@link #lock}
     */
    public static void unlock() {
        TaskThreadManager.getInstance().unlock();
    }

    /**
     * Add picture as new page.
     *
     * @param index    insert position.
     * @param filePath the picture path.
     * @return <code>true</code> if successfully, others <code>false</code>.
     */
    public boolean addImagePage(int index, String filePath) {
        // The range array uses the listener format of a start index followed by a page count.
        int[] range = {index, 1};
        onPagesWillInsert(index, range);
        PDFPage page = null;
        try {
            page = getDoc().insertPage(index, 1);
            // The image is fitted into the inserted page's default size, and the page is then
            // resized to the fitted image so that no margin is left.
            float[] widthHeight = getImageWidthHeight(page.getWidth(), page.getHeight(), filePath);

            page.setSize(widthHeight[0], widthHeight[1]);
            page.addImageFromFilePath(filePath, new com.zaltero.sdk.common.fxcrt.PointF(0, 0), widthHeight[0], widthHeight[1], true);
            page.setRotation(readPictureDegree(filePath));

            onPagesInserted(true, index, range);
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
            // On failure, the partly built page is removed again so that the document does not
            // keep an empty page.
            if (page != null && !page.isEmpty()) {
                try {
                    mPdfDocument.removePage(page);
                } catch (PDFException e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Record a jump node for the given page index in the jump history.
     */
    public void addNodePage(int newPageIndex) {
        if (newPageIndex < 0 || newPageIndex >= getPageCount()) {
            return;
        }

        checkMemoryValid();

        ViewStatus mCurrentStatus = mPageContainer.mStatus;

        // posX and posY are the page container's offsets. Negating them gives the visible top-left
        // corner in page view coordinates, which is then converted to PDF coordinates so that the
        // saved position survives zoom changes.
        PointF point = new PointF(-mCurrentStatus.posX, -mCurrentStatus.posY);
        // When the conversion fails, the position falls back to the page origin. In reflow layout
        // the unconverted view offset is kept instead.
        if (!pageViewToDocPoint(mPageContainer.mStatus.curPageIndex, point))
            if (mPageContainer.mStatus.mPageLayoutMode != PAGELAYOUTMODE_REFLOW) {
                point.x = 0;
                point.y = 0;
            }
        JumpViewNote node = new JumpViewNote(newPageIndex, point.x, point.y);
        point.set(-mCurrentStatus.posX, -mCurrentStatus.posY);
        pageViewToDocPoint(mPageContainer.mStatus.curPageIndex, point);
        // A node is recorded only when the view is actually somewhere else: a different page, or a
        // move of at least one PDF unit on either axis. Repeated jumps to the same spot then do
        // not fill the history.
        if (node.mPrevIndex != mPageContainer.mStatus.curPageIndex ||
                Math.abs(node.mPrevX - point.x) >= 1.0f ||
                Math.abs(node.mPrevY - point.y) >= 1.0f) {
            addJumpViewNode(node);
            onPageJumped();
        }
    }

    /**
     * Add task.
     *
     * @param task The task which need to be added.
     */
    public void addTask(Task task) {
        if (docManager != null) {
            docManager.addTask(task);
        }
    }

    /**
     * Append the view to the page container.
     *
     * @param view The attached view.
     */
    public void appendPageView(View view) {
        mPageContainer.appendView(0, view);
    }

    /**
     * Cancel all runnable task.
     */
    public void cancelAllTask() {
        // Besides cancelling, this blocks new tasks. Re-enabling them is left to DocManager or to
        // a recovery.
        if (docManager != null && isDocumentOpened()) {
            if (docManager.getCurrentTask() != null) {
                docManager.getCurrentTask().cancel();
            }
            docManager.cancelAllTask(true);
            docManager.disableAddTask();
        }
    }

    /**
     * Capture the page touch event. It is used with rewriting "onTouchEvent" callback function.
     *
     * @param motionEvent  The touch event.
     */
    public void capturePageViewOnTouch(MotionEvent motionEvent) {
        // The user interaction flag is cleared after the container takes the event.
        if (mPageContainer == null)
            return;

        mPageContainer.capturePageViewOnTouch(motionEvent);
        ViewStatus status = mPageContainer.mStatus;
        status.mIsUserInteraction = false;
    }

    /**
     * Starts OOM recovery when free memory drops below 1.5 times the system's low-memory
     * threshold. For example, with a 200 MB threshold, recovery starts below 300 MB. It is called
     * before navigation and before color-mode changes, which allocate new page bitmaps.
     */
    protected void checkMemoryValid() {
        if (mNeedCheckMemoryLow) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager ams = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ams.getMemoryInfo(mi);
            // The check does nothing when mNeedCheckMemoryLow is false (see setCheckMemoryLow).
            if (mi.availMem < mi.threshold * 1.5) {
                recoverForOOM();
            }
        }
    }

    /**
     * Clear all cached files.
     */
    public void clearAllCacheFiles() {
        docManager.clearUrlCache(null);
    }

    /**
     * Clear the cached file of the input URL.
     */
    public void clearCacheFile(String url) {
        docManager.clearUrlCache(url);
    }

    protected void clearJumpViewNodes() {
        mPreViewStack.clear();
        mNextViewStack.clear();
    }

    /**
     * Close the doc file.
     */
    public void closeDoc() {
        if (docManager == null || !isDocumentOpened()) {
            return;
        }

        // cancelAllTask also disables adding tasks, so nothing new is queued while the close is in
        // progress.
        cancelAllTask();

        onDocumentWillClose(mPdfDocument);

        if (mPdfDocument != null) {
            // The document is deleted only in the close callback, after DocManager finishes. An
            // out-of-memory close starts recovery and skips all cleanup.
            docManager.closeDocument(mPdfDocument, new TaskResult<PDFDoc, Integer, Integer>() {
                @Override
                public void onResult(boolean success, PDFDoc doc, Integer errorCode, Integer progress) {
                    // 10: out of memory
                    if (errorCode == 10) {
                        recoverForOOM();
                        return;
                    }

                    // Page views are unloaded before listeners hear onDocClosed, and the native
                    // XFA and PDF objects are deleted only after listeners have run, so listeners
                    // may still touch the document.
                    mPageContainer.unloadDocument();
                    mPageContainer._release();
                    _uninit();

                    // Every stored reopen source is cleared, so a later recovery cannot reopen a
                    // closed document.
                    Constants.BACKIMAGE_SIZE = null;
                    mFilePath = null;
                    mBuffer = null;
                    mFileReader = null;
                    mPassword = null;
                    mIsViewCtrlLoadDoc = false;

                    onDocumentClosed(doc, errorCode);

                    if (docManager.getXFADoc() != null) {
                        docManager.getXFADoc().delete();
                        docManager.setXFADoc(null);
                    }
                    if (mPdfDocument != null) {
                        mPdfDocument.delete();
                        mPdfDocument = null;
                    }
                }
            });
        }
    }

    /**
     * Check if the pdf doc is opened.
     *
     * @return true means isDocumentOpened
     */
    protected boolean isDocumentOpened() {
        return mPageContainer.isDocumentOpened();
    }

    /**
     * Convert the point from screen coordinate system to page view coordinate system.
     *
     * @param displayViewPt The screen-coordinate point.
     * @param tarPvPt       The result point in page view coordinate system.
     * @param pageindex     The above conversion factor page index.
     * @return <code>true</code> if the input and output is valid, others <code>false</code>.
     */
    public boolean convertDisplayViewPtToPageViewPt(PointF displayViewPt, PointF tarPvPt, int pageindex) {
        if (tarPvPt == null || displayViewPt == null) {
            throw new NullPointerException();
        }

        tarPvPt.set(displayViewPt);
        return docViewerToPageViewPoint(pageindex, tarPvPt);
    }

    /**
     * Convert the rectangle from screen coordinate system to page view coordinate system.
     *
     * @param displayViewRec The screen-coordinate rectangle.
     * @param tarPvRect      The result rectangle in page view coordinate system.
     * @param pageIndex      The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertDisplayViewRectToPageViewRect(RectF displayViewRec, RectF tarPvRect, int pageIndex) {
        if (displayViewRec == null || tarPvRect == null) {
            throw new NullPointerException();
        }

        tarPvRect.set(displayViewRec);
        return docViewerToPageViewRect(pageIndex, tarPvRect);
    }

    /**
     * Convert a point from page view coordinate system to screen coordinate system.
     *
     * @param pageViewPt The point in page view coordinate system.
     * @param tarPdfPt   The result point in screen coordinate system.
     * @param pageIndex  The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPageViewPtToDisplayViewPt(PointF pageViewPt, PointF tarPdfPt, int pageIndex) {
        if (pageViewPt == null || tarPdfPt == null) {
            throw new NullPointerException();
        }

        tarPdfPt.set(pageViewPt);
        return pageViewToDocViewerPoint(pageIndex, tarPdfPt);
    }

    /**
     * Convert a point from page view coordinate system to PDF coordinate system.
     *
     * @param pageViewPoint The point in page view coordinate system.
     * @param tarPdfPt      The result point in PDF coordinate system.
     * @param pageIndex     The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPageViewPtToPdfPt(PointF pageViewPoint, PointF tarPdfPt, int pageIndex) {
        if (pageViewPoint == null || tarPdfPt == null) {
            throw new NullPointerException();
        }

        tarPdfPt.set(pageViewPoint);
        return pageViewToDocPoint(pageIndex, tarPdfPt);
    }

    /**
     * Convert a rectangle from page view coordinate system to screen coordinate system.
     *
     * @param pageViewRect The rectangle in page view coordinate system.
     * @param tarPdfRect   The result rectangle in screen coordinate system.
     * @param pageIndex    The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPageViewRectToDisplayViewRect(RectF pageViewRect, RectF tarPdfRect, int pageIndex) {
        if (tarPdfRect == null || pageViewRect == null) {
            throw new NullPointerException();
        }

        tarPdfRect.set(pageViewRect);
        return pageViewToDocViewerRect(pageIndex, tarPdfRect);
    }

    /**
     * Convert a rectangle form page coordinate system to PDF coordinate system.
     *
     * @param pageViewRect The rectangle content from the page coordinate system.
     * @param tarPdfRect   The rectangle from the PDF coordinate system.
     * @param pageIndex    The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPageViewRectToPdfRect(RectF pageViewRect, RectF tarPdfRect, int pageIndex) {
        if (tarPdfRect == null || pageViewRect == null) {
            throw new NullPointerException();
        }

        tarPdfRect.set(pageViewRect);
        return pageViewToDocRect(pageIndex, tarPdfRect);
    }

    /**
     * Convert a rectangle form pageview coordinate system to reflow page coordinate system.
     *
     * @param pageViewRect The rectangle content from the page coordinate system.
     * @param tarPdfRect   The rectangle from the reflow page coordinate system.
     * @param reflowPage   The reflow page instance.
     * @param pageIndex    The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPageViewRectToReflowPageRect(RectF pageViewRect, RectF tarPdfRect, ReflowPage reflowPage, int pageIndex) {
        if (tarPdfRect == null || pageViewRect == null) {
            throw new NullPointerException();
        }

        tarPdfRect.set(pageViewRect);
        return pageViewToReflowPageRect(pageIndex, reflowPage, tarPdfRect);
    }

    /**
     * Convert a point form pageview coordinate system to the point in reflow page.
     *
     * @param pageViewPoint The point content from the page coordinate system.
     * @param tarPdfPt      The point from the reflowPage coordinate system.
     * @param reflowPage    The reflow page instance.
     * @param pageIndex     The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPageViewToReflowPagePt(PointF pageViewPoint, PointF tarPdfPt, ReflowPage reflowPage, int pageIndex) {
        if (pageViewPoint == null || tarPdfPt == null) {
            throw new NullPointerException();
        }

        tarPdfPt.set(pageViewPoint);
        return pageViewToReflowPagePoint(pageIndex, reflowPage, tarPdfPt);
    }

    /**
     * Convert a point from PDF coordinate system to page view coordinate system.
     *
     * @param pdfPt The point content from the PDF coordinate system.
     * @param tarPv The point from the pageview coordinate system.
     * @param index The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPdfPtToPageViewPt(PointF pdfPt, PointF tarPv, int index) {
        if (tarPv == null || pdfPt == null) {
            throw new NullPointerException();
        }

        tarPv.set(pdfPt);
        return docToPageViewPoint(index, tarPv);
    }

    /**
     * Convert a rectangle form PDF coordinate system to page coordinate system.
     *
     * @param pdfRect The rectangle content from the PDF coordinate system.
     * @param tarPv   The rectangle from the page coordinate system.
     * @param index   The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertPdfRectToPageViewRect(RectF pdfRect, RectF tarPv, int index) {
        if (pdfRect == null || tarPv == null) {
            throw new NullPointerException();
        }

        tarPv.set(pdfRect);
        return docToPageViewRect(index, tarPv);
    }

    /**
     * Convert the rectangle form the reflow page coordinate system to the page coordinate system.
     *
     * @param reflowPageRect The rectangle content from the reflow page coordinate system.
     * @param tarPv          The rectangle from the page coordinate system.
     * @param reflowPage     The reflow page instance.
     * @param pageIndex      The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertReflowPageRectToPageViewRect(RectF reflowPageRect, RectF tarPv, ReflowPage reflowPage, int pageIndex) {
        if (reflowPageRect == null || tarPv == null) {
            throw new NullPointerException();
        }

        tarPv.set(reflowPageRect);
        return reflowPageToPageViewRect(pageIndex, reflowPage, tarPv);
    }

    /**
     * Convert the point form the reflow page coordinate system to the page coordinate system.
     *
     * @param reflowPagePoint The point content from the reflow page coordinate system.
     * @param tarPv           The point from the page coordinate system.
     * @param reflowPage      The reflow page instance.
     * @param index           The above conversion factor page index.
     * @return <code>true</code> if convert successfully, others <code>false</code>.
     */
    public boolean convertReflowPageToPageViewPt(PointF reflowPagePoint, PointF tarPv, ReflowPage reflowPage, int index) {
        if (reflowPagePoint == null || tarPv == null) {
            throw new NullPointerException();
        }

        tarPv.set(reflowPagePoint);
        return reflowPageToPageViewPoint(index, reflowPage, tarPv);
    }

    /**
     * Default handling of motion event for text selection, long press to select text, hyperlink and so on.
     *
     * @param motionEvent The motion event.
     * @return <code>true</code> if handle motion event successfully, others <code>false</code>.
     */
    public boolean defaultTouchEvent(MotionEvent motionEvent) {
        if (mPageContainer == null) {
            return false;
        }
        return mPageContainer.onTouchEventForDefault(motionEvent);
    }

    /**
     * Drops all page views and cached data and lays the pages out again, freeing memory without
     * reopening the document.
     */
    protected void doForOOM() {
        if (docManager == null || !isDocumentOpened()) {
            return;
        }

        mPageContainer.removeAllPages();
        docManager.onOOMHappened();
        mPageContainer._layoutPages();
    }

    /**
     * It will enable page turning by pressing left or right border if set true.
     */
    public void enablePageFlippingByTouchBorder(boolean enable) {
        mPageFlipping = enable;
    }

    /**
     * Enable runnable layer for the Tiling refresh.
     *
     * @param isEnable True - open the runnable layer, false - close the runnable layer.
     */
    public void enableTilingRefresh(boolean isEnable) {
        if (docManager == null)
            return;

        docManager.enableTilingRefresh(isEnable);
    }

    /**
     * It will enable to turn page by sliding.
     *
     * @param isEnable true - that turn page by sliding, false - not turn page by sliding.
     */
    public void enableTurnPageBySliding(boolean isEnable) {
        if (isEnable == mPageContainer.mStatus.mIsTurnPageBySliding)
            return;
        mPageContainer.enableTurnPageBySliding(isEnable);
    }

    /**
     * Get the app provider callback.
     *
     * @return the app provider callback, or null.
     */
    public AppProviderCallback getAppProvider() {
        if (docManager == null)
            return null;

        return docManager.getAppProvider();
    }

    /**
     * Gets attached activity.
     *
     * @return attached activity instance.
     */
    public Activity getAttachedActivity() {
        return mAttachedActivity;
    }

    /**
     * Returns the page indexes the container currently keeps cached.
     */
    public int[] getCachePages() {
        return mPageContainer.getCachePages();
    }

    /**
     * Get the color mode information.
     *
     * @return the color mode.
     */
    public int getColorMode() {
        return mColorMode;
    }

    /**
     * Get the page display crop mode.
     *
     * @return the mode type. see {@link PDFViewCtrl#CROPMODE_NONE}, {@link PDFViewCtrl#CROPMODE_CONTENTSBOX},
     * {@link PDFViewCtrl#CROPMODE_DETECT}, {@link PDFViewCtrl#CROPMODE_CUSTOMIZE}.
     */
    public int getCropMode() {
        if (docManager == null || !isDocumentOpened()) {
            return CROPMODE_NONE;
        }
        return docManager.getCropMode();
    }

    /**
     * Get the page <B>crop</B> rect.
     *
     * @param index The page index.
     * @return RectF object containing the coordinates of the rectangular.
     */
    public RectF getCropRect(int index) {
        if (docManager == null || !isDocumentOpened() || index >= getPageCount()) {
            return null;
        }
        if (isReflowLayout()) {
            return null;
        }
        return mPageContainer.getCropRect(index);
    }

    /**
     * Get the current page index.
     *
     * @return The index of the current page.
     */
    public int getCurrentPage() {
        return mPageContainer.getCurrentPageIndex();
    }

    /**
     * Get the logical density of the display. This is a scaling factor for the Density Independent Pixel unit, where one
     * DIP is one pixel on an approximately 160 dpi screen.
     *
     * @return The logical density of the display.
     */
    public float getDensity() {
        return mMetrics.density;
    }

    /**
     * Get the screen's density dpi.
     *
     * @return The density dpi of the screen.
     */
    public int getDensityDpi() {
        return mMetrics.densityDpi;
    }

    /**
     * Get the transform matrix of a PDF page which contains display effects (rotation and offset and so on)
     * <p>Note:If there is no displayed, the Matrix will return null.
     *
     * @param index Page index of PDFPage.
     * @return The transform matrix of a PDF page.
     */
    public Matrix getDisplayMatrix(int index) {
        if (docManager == null || !isDocumentOpened()) {
            return null;
        }

        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(index);
        return docManager.getDisplayMatrix(pageView, index);
    }

    /**
     * Get the current of SDK dependence in screen height.
     *
     * @return The height in DIP units.
     */
    public int getDisplayViewHeight() {
        return getHeight();
    }

    /**
     * Get the current of SDK dependence in screen width.
     *
     * @return The width in DIP units.
     */
    public int getDisplayViewWidth() {
        return getWidth();
    }

    /**
     * Get PDF document.
     *
     * @return PDFDoc object.
     */
    public PDFDoc getDoc() {
        return mPdfDocument;
    }

    /**
     * Get the document file path.
     *
     * @return the file path.
     */
    public String getFilePath() {
        return mFilePath;
    }

    public FileReaderCallback getFileRead() {
        return mFileReader;
    }

    /**
     * Get the width of the horizontal scroll bar's track.
     *
     * @return The width of the horizontal scroll bar's track.
     */
    public int getHScrollPos() {
        return mPageContainer.getHScrollPos();
    }

    /**
     * Compute the horizontal range that the horizontal scroll bar represents when the view is zoomed.
     *
     * @return The horizontal range that the horizontal scroll bar represents when the view is zoomed.
     */
    public int getHScrollRange() {
        return mPageContainer.getHScrollRange();
    }

    /**
     * Get the background color of the white page in mapping mode.
     *
     * @return The background color of the white page.
     */
    public int getMappingModeBackgroundColor() {
        return mMappingModeBackgroundColor;
    }

    /**
     * Get the background color of the black page in mapping mode.
     *
     * @return The background color of the black page.
     */
    public int getMappingModeForegroundColor() {
        return mMappingModeForegroundColor;
    }

    /**
     * Get maximum of pdf view zooming scale value.
     *
     * @return The maximum value.
     */
    public float getMaxZoomLimit() {
        return mPageContainer.getMaxZoomScale();
    }

    /**
     * Get minimum of pdf view zooming scale value.
     *
     * @return The minimum value.
     */
    public float getMinZoomLimit() {
        return mPageContainer.getMinZoomScale();
    }

    /**
     * Returns the container's scroll offsets, or (0,0) when no document is open.
     */
    public Point getOffset() {
        if (docManager == null || !isDocumentOpened()) {
            return new Point();
        }

        return new Point(mPageContainer.mStatus.posX, mPageContainer.mStatus.posY);
    }

    /**
     * Get PageBinding.
     *
     * @return page binding mode.
     */
    public int getPageBinding() {
        return mPageContainer.getPageBinding();
    }

    protected PageContainer getPageContainer() {
        return mPageContainer;
    }

    /**
     * Get pdf document page count.
     *
     * @return 0 if there is no document.
     */
    public int getPageCount() {
        // mRealPageCount equal to -1 means nothing has been counted since the last reset. With no
        // document this returns 0 rather than throwing. Otherwise it counts once and reuses the
        // cached value until the next reset or recount.
        int c = mRealPageCount;

        if (c == -1) {
            if (mPdfDocument == null) {
                return 0;
            }
            return getRealPageCount();
        }

        return c;
    }

    /**
     * Get pdf document page index. If the input point in parameter is between pages(blank area between pages), the function
     * will compare distance between point to page and point to next page, and return the index of the near page.
     *
     * @param docViewerPoint The point in screen coordinate system.
     * @return The index of the page, or -1 if {@link #isDocumentOpened()} return false.
     */
    public int getPageIndex(PointF docViewerPoint) {
        return mPageContainer.getPageIndex(docViewerPoint);
    }

    /**
     * Get current page layout mode.
     *
     * @return The current page layout mode, see{@link PDFViewCtrl#PAGELAYOUTMODE_SINGLE},
     * {@link PDFViewCtrl#PAGELAYOUTMODE_REFLOW}, {@link PDFViewCtrl#PAGELAYOUTMODE_FACING},
     * {@link PDFViewCtrl#PAGELAYOUTMODE_COVER}.
     */
    public int getPageLayoutMode() {
        return mPageContainer.mStatus.mPageLayoutMode;
    }

    protected float getPageMatchScale(int index, float boundaryWidth, float boundaryHeight) {
        return mPageContainer.getPageMatchScale(index, boundaryWidth, boundaryHeight);
    }

    protected float getPageScale(int index) {
        return mPageContainer.getPageScale(index);
    }

    /**
     * Returns the page size in points. For dynamic XFA it comes from the XFA page. Width and
     * height are swapped when pages are shown vertically. A failure, or a negative index, yields
     * (0,0).
     */
    protected PointF getPageSize(int index) {
        if (index < 0) {
            return new PointF();
        }
        PointF size = new PointF();
        PageBasicInfo info;
        try {
            if (docManager.isDynamicXFA()) {
                XFAPage page = docManager.getXFADoc().getPage(index);
                size.set(page.getWidth(), page.getHeight());
            } else {
                info = mPdfDocument.getPageBasicInfo(index);
                size.set(info.getWidth(), info.getHeight());
            }
        } catch (Exception e) {
        }

        if (docManager.isPageViewVertical()) {
            final float tmp = size.x;
            size.x = size.y;
            size.y = tmp;
        }

        return size;
    }

    /**
     * Returns 0 for pages that have no view right now, meaning pages that are not visible.
     */
    public int getPageViewHeight(int index) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(index);
        if (pageView == null) {
            return 0;
        }

        return pageView.getHeight();
    }

    /**
     * Returns an empty rect when the page has no view.
     */
    public Rect getPageViewRect(int index) {
        Rect rect = new Rect();
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(index);
        if (pageView != null) {
            rect.set(pageView.getLeft(), pageView.getTop(), pageView.getRight(), pageView.getBottom());
        }
        return rect;
    }

    public int getPageViewWidth(int index) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(index);
        if (pageView == null) {
            return 0;
        }

        return pageView.getWidth();
    }

    /**
     * The raw dimensions depend on orientation: in landscape, height is the shorter side and width
     * the longer one, whatever the raw metrics were.
     */
    protected int getRawScreenHeight() {
        if (isLandscape())
            return Math.min(mWidthPixels, mHeightPixels);
        return Math.max(mWidthPixels, mHeightPixels);
    }

    protected int getRawScreenWidth() {
        if (isLandscape())
            return Math.max(mWidthPixels, mHeightPixels);
        return Math.min(mWidthPixels, mHeightPixels);
    }

    /**
     * Get the background color of the reflowing page.
     *
     * @return The background color of the reflowing page.
     */
    public int getReflowBackgroundColor() {
        return mReflowBackgroundColor;
    }

    /**
     * Get the reflow mode.
     *
     * @return Return {@link Constants#e_ReflowWrapPage} or {@link Constants#e_ReflowWrapWord} to return reflow mode.
     */
    public int getReflowMode() {
        return mPageContainer.mStatus.mReflowMode;
    }

    protected int getScreenHeight() {
        return mMetrics.heightPixels;
    }

    /**
     * Get the display height and width, in pixel.
     *
     * @return The width and height of point structure.
     */
    protected Point getScreenSize() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        Point size = new Point(metrics.widthPixels, metrics.heightPixels);
        return size;
    }

    protected int getScreenWidth() {
        return mMetrics.widthPixels;
    }

    /**
     * Get the thumbnail view.
     *
     * @return the thumbnail {@link ThumbListView} view.
     */
    public ThumbListView getThumbnailView() {
        // The thumbnail view is created lazily and reused. _uninit clears it, so each document
        // gets a new one.
        if (mThumbnailView == null) {
            mThumbnailView = new ThumbListView(mContext);
            mThumbnailView.setAdapter(new ThumbAdapter(mContext, this, docManager));
            mThumbnailView.setDivider(null);
            mThumbnailView.setScrollbarFadingEnabled(true);
        }
        return mThumbnailView;
    }

    public UIExtensionsManager getUIExtensionsManager() {
        return mUIExtensionsManager;
    }

    /**
     * Get document user permission.
     *
     * @return document user permission.
     */
    public int getUserPermission() {
        if (docManager == null || !isDocumentOpened()) {
            return 0;
        }

        return docManager.getUserPermission();
    }

    /**
     * Get the height of the vertical scroll bar's track.
     *
     * @return The height of the vertical scroll bar's track.
     */
    public int getVScrollPos() {
        return mPageContainer.getVScrollPos();
    }

    /**
     * Get the vertical range that the vertical scroll bar represents when the view is
     * zoomed.
     *
     * @return The vertical range that the vertical scroll bar represents when the view is
     * zoomed.
     */
    public int getVScrollRange() {
        return mPageContainer.getVScrollRange();
    }

    public int getViewRotation() {
        if (docManager == null || !isDocumentOpened()) {
            // 4 is returned when no document is open; it lies outside the 0 to 3 rotation range.
            return 4;
        }

        return mPageContainer.mStatus.mRotation;
    }

    protected ViewStatus getViewStatus() {
        return mPageContainer.mStatus;
    }

    /**
     * Get the visible pages from page container
     *
     * @return page indexes
     */
    public int[] getVisiblePages() {
        return mPageContainer.getVisiblePages();
    }

    /**
     * Get the xfa document for the pdf document.
     * <P> Note: call {@link #isDynamicXFA()} to determine whether the document is a dynamic xfa.
     *
     * @return XFADoc object.
     */
    public XFADoc getXFADoc() {
        if (docManager == null || !isDocumentOpened()) {
            return null;
        }

        return docManager.getXFADoc();
    }

    /**
     * Get the pdf view zooming scale value.
     *
     * @return The current zooming scale.
     */
    public float getZoom() {
        // Reflow keeps a separate scale, so the value returned depends on the layout.
        ViewStatus status = mPageContainer.mStatus;
        if (status.mPageLayoutMode == PAGELAYOUTMODE_REFLOW) {
            return status.mReflowScale;
        }
        return status.mScale;
    }

    /**
     * Get the page display zoom mode.
     *
     * @return The mode type, it is one of {@link PDFViewCtrl#ZOOMMODE_CUSTOMIZE},
     * {@link PDFViewCtrl#ZOOMMODE_FITPAGE}, {@link PDFViewCtrl#ZOOMMODE_FITWIDTH}
     * and {@link PDFViewCtrl#ZOOMMODE_FITHEIGHT}.
     */
    public int getZoomMode() {
        return mPageContainer.getZoomMode();
    }

    /**
     * Go to the first page.
     */
    public void gotoFirstPage() {
        if (mPageContainer.mStatus.curPageIndex == 0)
            return;

        gotoPage(0);
    }

    /**
     * Go to the last page.
     */
    public void gotoLastPage() {
        if (mPageContainer.mStatus.curPageIndex == getPageCount() - 1)
            return;

        gotoPage(getPageCount() - 1);
    }

    /**
     * Go to the next page.
     */
    public void gotoNextPage() {
        if (mPageContainer.mStatus.curPageIndex == getPageCount() - 1)
            return;

        int newIndex = mPageContainer.mStatus.curPageIndex + 1;

        // In facing and cover layouts a screen shows two pages, so next moves by 2, clamped to the
        // last page. For example, from page 8 of 10 the target is 9, not 10.
        if (mPageContainer.mStatus.mPageLayoutMode == PAGELAYOUTMODE_FACING ||
                mPageContainer.mStatus.mPageLayoutMode == PAGELAYOUTMODE_COVER) {
            newIndex = Math.min(getPageCount() - 1, mPageContainer.mStatus.curPageIndex + 2);
        }

        gotoPage(newIndex);
    }

    /**
     * Jump to next jumping node. This operation would be invalid if there are no next nodes.
     */
    public void gotoNextView() {
        // Goes forward one jump, replaying the position that gotoPrevView stored in the top
        // forward node, and moves the node back onto the back history.
        if (mNextViewStack.size() == 0) {
            return;
        }
        PointF point = new PointF();
        JumpViewNote node = mNextViewStack.get(mNextViewStack.size() - 1);

        point.set(node.mNextX, node.mNextY);
        if (!docToPageViewPoint(node.mNextIndex, point))
            if (mPageContainer.mStatus.mPageLayoutMode != PAGELAYOUTMODE_REFLOW) {
                point.x = 0;
                point.y = 0;
            }
        mPageContainer.gotoPosition(node.mNextIndex, -point.x, -point.y);
        mNextViewStack.remove(node);
        mPreViewStack.add(node);
    }

    /**
     * Go to the specified page.
     *
     * @param index The index of jumping target page.
     * @throws InvalidParameterException If the index is out of range.
     */
    public void gotoPage(final int index) {
        if (docManager == null || !isDocumentOpened()) {
            return;
        }

        // An index outside 0 to count-1 throws rather than being ignored silently. The other
        // gotoPage overloads return quietly instead.
        if (index < 0 || index > getPageCount() - 1) {
            throw new InvalidParameterException("The page index is invalid.");
        }

        // A jump to the page already shown is skipped, so no memory check or layout work runs.
        if (index == mPageContainer.mStatus.curPageIndex)
            return;

        checkMemoryValid();

        mPageContainer.gotoPage(index);
    }

    /**
     * Go to the specified page and offset the position.
     *
     * @param index The page index.
     * @param x     The regard to the top of the page x offset.
     * @param y     The regard to the top of the page y offset.
     */
    public void gotoPage(int index, float x, float y) {
        if (index < 0 || index >= getPageCount()) {
            return;
        }

        checkMemoryValid();

        // Saves the current top-left position, in PDF coordinates, as the back target before
        // jumping.
        PointF leftTopPoint = new PointF(-mPageContainer.mStatus.posX, -mPageContainer.mStatus.posY);

        if (!pageViewToDocPoint(mPageContainer.mStatus.curPageIndex, leftTopPoint))
            if (mPageContainer.mStatus.mPageLayoutMode != PAGELAYOUTMODE_REFLOW) {
                leftTopPoint.x = 0;
                leftTopPoint.y = 0;
            }

        JumpViewNote newNode = new JumpViewNote(mPageContainer.mStatus.curPageIndex, leftTopPoint.x, leftTopPoint.y);
        // x and y are offsets from the page's top, so they are negated to match the container's
        // scroll-offset convention.
        mPageContainer.gotoPosition(index, -x, -y);

        // The position is read again after the jump to decide whether anything moved. See the
        // one-unit rule in addNodePage.
        leftTopPoint.set(-mPageContainer.mStatus.posX, -mPageContainer.mStatus.posY);
        pageViewToDocPoint(mPageContainer.mStatus.curPageIndex, leftTopPoint);
        if (newNode.mPrevIndex != mPageContainer.mStatus.curPageIndex ||
                Math.abs(newNode.mPrevX - leftTopPoint.x) >= 1.0f ||
                Math.abs(newNode.mPrevY - leftTopPoint.y) >= 1.0f ) {

            addJumpViewNode(newNode);
            onPageJumped();
        }
    }

    /**
     * Go to the specified page and position.
     *
     * @param index             page index.
     * @param targetPointOnPage target point position of the page.
     */
    public void gotoPage(int index, PointF targetPointOnPage) {
        if (index < 0 || index >= getPageCount() || targetPointOnPage == null) {
            return;
        }

        checkMemoryValid();

        PointF leftTopPoint = new PointF(-mPageContainer.mStatus.posX, -mPageContainer.mStatus.posY);

        if (!pageViewToDocPoint(mPageContainer.mStatus.curPageIndex, leftTopPoint))
            if (mPageContainer.mStatus.mPageLayoutMode != PAGELAYOUTMODE_REFLOW) {
                leftTopPoint.x = 0;
                leftTopPoint.y = 0;
            }

        JumpViewNote newNode = new JumpViewNote(mPageContainer.mStatus.curPageIndex, leftTopPoint.x, leftTopPoint.y);

        PointF targetPoint = new PointF(targetPointOnPage.x, targetPointOnPage.y);
        // The target is given in PDF coordinates and converted to page view coordinates. If the
        // conversion fails, the jump goes to the page's top-left corner.
        if (!docToPageViewPoint(index, targetPoint)) {
            targetPoint.x = 0;
            targetPoint.y = 0;
        }

        mPageContainer.gotoPosition(index, -targetPoint.x, -targetPoint.y);

        leftTopPoint.set(-mPageContainer.mStatus.posX, -mPageContainer.mStatus.posY);
        pageViewToDocPoint(mPageContainer.mStatus.curPageIndex, leftTopPoint);
        if (newNode.mPrevIndex != mPageContainer.mStatus.curPageIndex ||
                Math.abs(newNode.mPrevX - leftTopPoint.x) >= 1.0f ||
                Math.abs(newNode.mPrevY - leftTopPoint.y) >= 1.0f ) {

            addJumpViewNode(newNode);
            onPageJumped();
        }
    }

    /**
     * Go to the specified page and offset the position.
     *
     * @param pageIndex
     * @param offsetXOnPage x offset with the top of specified page.
     * @param offsetYOnPage y offset with the top of specified page.
     */
    public void gotoPosition(int pageIndex, float offsetXOnPage, float offsetYOnPage) {
        mPageContainer.gotoPosition(pageIndex, -offsetXOnPage, -offsetYOnPage);
    }

    /**
     * Go to the previous page.
     */
    public void gotoPrevPage() {
        int index = mPageContainer.mStatus.curPageIndex;
        if (index <= 0)
            return;

        if (mPageContainer.mStatus.mPageLayoutMode == PAGELAYOUTMODE_FACING ||
                mPageContainer.mStatus.mPageLayoutMode == PAGELAYOUTMODE_COVER) {
            // In the same two-page layouts, previous moves back by 2, clamped at 0. For example,
            // from page 1 the target is 0.
            index = index - 2;
            index = Math.max(0, index);
        } else {
            index--;
        }

        gotoPage(index);
    }

    /**
     * Jump to previous jumping node. This operation would be invalid if there are no previous nodes.
     */
    public void gotoPrevView() {
        // Goes back one jump. The node taken from the back history records where to return to.
        // Before moving, its forward position is filled in so that gotoNextView can return to the
        // current spot.
        if (mPreViewStack.size() == 0) {
            return;
        }
        PointF point = new PointF();
        JumpViewNote node = mPreViewStack.get(mPreViewStack.size() - 1);

        // With an empty forward history, the forward target is where the view is now. Otherwise it
        // is the back position of the last forward node, the place this chain of back steps
        // started from.
        if (mNextViewStack.size() == 0) {
            point.set(-mPageContainer.mStatus.posX, -mPageContainer.mStatus.posY);
            if (!pageViewToDocPoint(mPageContainer.mStatus.curPageIndex, point))
                if (mPageContainer.mStatus.mPageLayoutMode != PAGELAYOUTMODE_REFLOW) {
                    point.x = 0;
                    point.y = 0;
                }
            node.setNextPosition(mPageContainer.mStatus.curPageIndex, point.x, point.y);
        } else {
            JumpViewNote eNode = mNextViewStack.get(mNextViewStack.size() - 1);
            node.setNextPosition(eNode.mPrevIndex, eNode.mPrevX, eNode.mPrevY);
        }

        point.set(node.mPrevX, node.mPrevY);
        if (!docToPageViewPoint(node.mPrevIndex, point))
            if (mPageContainer.mStatus.mPageLayoutMode != PAGELAYOUTMODE_REFLOW) {
                point.x = 0;
                point.y = 0;
            }
        mPageContainer.gotoPosition(node.mPrevIndex, -point.x, -point.y);
        // The node moves from the back history to the forward history. The two lists act as stacks
        // whose top is the last element.
        mPreViewStack.remove(node);
        mNextViewStack.add(node);
    }

    /**
     * Notifies PDFViewCtrl of information about an activity's completion.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < mActResultList.size(); i++) {
            mActResultList.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Check if next jumping node is exist.
     *
     * @return <code>true</code> if it has the next jumping node, otherwise <code>false</code>.
     */
    public boolean hasNextView() {
        return mNextViewStack.size() > 0;
    }

    /**
     * Check if previous jumping node is exist.
     *
     * @return <code>true</code> if it has the previous jumping node, otherwise <code>false</code>.
     */
    public boolean hasPrevView() {
        return mPreViewStack.size() > 0;
    }

    /**
     * Insert pages to PDF document from PDF document parameters.
     *
     * @param index        Position index of the inserted page in the document.
     * @param width        The page width.
     * @param height       The page height.
     * @param pageStyle    The page style. It can be following value:
     *                     <ul>
     *                     <li>{@link #PDF_PAGE_STYLE_TYPE_BLANK}</li>
     *                     <li>{@link #PDF_PAGE_STYLE_TYPE_LINED}</li>
     *                     <li>{@link #PDF_PAGE_STYLE_TYPE_GRID}</li>
     *                     <li>{@link #PDF_PAGE_STYLE_TYPE_GRAPH}</li>
     *                     <li>{@link #PDF_PAGE_STYLE_TYPE_MUSIC}</li>
     *                     </ul>
     * @param color        The page color.
     * @param rotation     The page's rotation, from 0 to 3.
     * @param InsertPageNum The page count of the inserted.
     * @return <code>true</code> if Insert Successfully, others <code>false</code>.
     */
    public boolean insertPages(int index, float width, float height, int pageStyle,
                               int color, int rotation, int InsertPageNum) {
        // Every input is checked before listeners are notified, so an invalid call fires no insert
        // events. Rotation is in quarter turns, 0 to 3.
        if (width <= 0 || height <= 0 || pageStyle < PDF_PAGE_STYLE_TYPE_BLANK
                || pageStyle > PDF_PAGE_STYLE_TYPE_MUSIC || rotation < 0
                || rotation > 3 || InsertPageNum <= 0 ) {
            return false;
        }
        boolean result = false;

        // The range starts at 0, not at index; the listener receives the insert position
        // separately.
        int[] range = {0, InsertPageNum};
        onPagesWillInsert(index, range);

        int i = 0;
        PDFPage page = null;
        try {
            for (; i < InsertPageNum; i++) {
                // Each page is inserted at the same index, so a later page pushes the earlier ones
                // down. The batch appears in reverse order of creation.
                page = mPdfDocument.insertPage(index, width, height);
                if (page == null || page.isEmpty()) {
                    // This early return skips onPagesInserted, so listeners that heard
                    // onPagesWillInsert get no matching completion callback.
                    return false;
                }

                page.setRotation(rotation);
                setPageColor(page, color);
                setPageStyle(page, pageStyle);

                // Each new page is parsed fully before the next one is created. The loop runs
                // until the progressive state leaves 1 (to be continued); any state other than 2
                // (finished) fails the call.
                Progressive progressive = page.startParse(0, null, true);
                // 1: to be continued, 2: finished
                int state = 1;
                while (state == 1) {
                    state = progressive.resume();
                }
                if (state != 2) {
                    return false;
                }
            }
            if (i == InsertPageNum)
                result = true;
        } catch (PDFException e) {
            e.printStackTrace();
            // Only the page that threw is removed. Pages created earlier in the loop stay in the
            // document.
            if (page != null) {
                if (!page.isEmpty()) {
                    try {
                        mPdfDocument.removePage(page);
                    } catch (PDFException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        onPagesInserted(result, index, range);
        return result;
    }

    /**
     * Insert pages for pdf document.
     *
     * @param index          Position index of the inserted page in the document.
     * @param pageSize       The page size type of PDFPage, from 1 to 12.
     * @param pageStyle      The page style. It can be following value:
     *                       <ul>
     *                       <li>{@link #PDF_PAGE_STYLE_TYPE_BLANK}</li>
     *                       <li>{@link #PDF_PAGE_STYLE_TYPE_LINED}</li>
     *                       <li>{@link #PDF_PAGE_STYLE_TYPE_GRID}</li>
     *                       <li>{@link #PDF_PAGE_STYLE_TYPE_GRAPH}</li>
     *                       <li>{@link #PDF_PAGE_STYLE_TYPE_MUSIC}</li>
     *                       </ul>
     * @param color          The page color.
     * @param rotation       The page's rotation, from 0 to 3.
     * @param InsertPageNum The page number of the inserted.
     * @return <code>true</code> if InsertPages Successfully, others <code>false</code>.
     */
    public boolean insertPages(int index, int pageSize, int pageStyle,
                               int color, int rotation, int InsertPageNum) {
        // The page size here is a preset type from 1 to 12, not a size in points.
        if (pageSize < 1 || pageSize > 12
                || pageStyle < PDF_PAGE_STYLE_TYPE_BLANK
                || pageStyle > PDF_PAGE_STYLE_TYPE_MUSIC || rotation < 0
                || rotation > 3 || InsertPageNum <= 0 ) {
            return false;
        }
        boolean result = false;

        int[] range = {0, InsertPageNum};
        onPagesWillInsert(index, range);

        int i = 0;
        PDFPage page = null;
        try {
            for (; i < InsertPageNum; i++) {
                page = mPdfDocument.insertPage(index, pageSize);
                if (page == null || page.isEmpty()) {
                    return false;
                }

                page.setRotation(rotation);
                setPageColor(page, color);
                setPageStyle(page, pageStyle);

                Progressive progressive = page.startParse(0, null, true);
                // 1: to be continued, 2: finished
                int state = 1;
                while (state == 1) {
                    state = progressive.resume();
                }
                if (state != 2) {
                    return false;
                }
            }
            if (i == InsertPageNum)
                result = true;
        } catch (PDFException e) {
            e.printStackTrace();
            if (page != null) {
                if (!page.isEmpty()) {
                    try {
                        mPdfDocument.removePage(page);
                    } catch (PDFException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        onPagesInserted(result, index, range);
        return result;
    }

    /**
     * Insert the pages from the PDF document to the position of the destination document.
     *
     * @param index       The index of the destination file will be inserted.
     * @param flags       The flag used to refer to the importing file when the document has the duplicate objects.
     * @param range_of_mix_mode A integer array, the array value is couple of the first page index-page counts.
     *                          For example: the array is {3,4,0,2}, the first page index of the first group is 3,
     *                          total four pages(group range is 3-6), the first page index of the second group is 0,
     *                          total two pages(group range is 0,1).
     * @return <code>true</code> if inserted successfully, others <code>false</code>.
     */
    public boolean insertPages(int index, int flags, String name, PDFDoc impDoc, int[] range_of_mix_mode) {
        boolean result = false;
        // The range array must be start/count pairs, so an odd length is rejected before any event
        // fires.
        if (range_of_mix_mode == null || range_of_mix_mode.length % 2 != 0) {
            return false;
        }
        onPagesWillInsert(index, range_of_mix_mode);

        try {
            Range range = new Range();
            for (int i = 0; i < range_of_mix_mode.length; i += 2) {
                int start = range_of_mix_mode[i];
                // Each pair becomes an inclusive segment. For example, {3,4,0,2} gives segments 3
                // to 6 and 0 to 1.
                int end = start + range_of_mix_mode[i + 1] - 1;
                range.addSegment(start, end, 0);
            }
            Progressive progressive = mPdfDocument.startImportPages(index, impDoc, flags, name, range, null);
            // 1: to be continued, 2: finished
            int state = 1;
            while (state == 1) {
                state = progressive.resume();
            }
            if (state == 2) {
                result = true;
            }
            progressive.delete();
        } catch (PDFException e) {
        }
        onPagesInserted(result, index, range_of_mix_mode);
        return result;
    }

    public boolean insertPages(int index, int flags, String name, String impFilePath, byte[] password, int[] range_of_mix_mode) {
        boolean result = false;
        if (range_of_mix_mode == null || range_of_mix_mode.length % 2 != 0) {
            return false;
        }
        onPagesWillInsert(index, range_of_mix_mode);

        try {
            Range range = new Range();
            for (int i = 0; i < range_of_mix_mode.length; i += 2) {
                int start = range_of_mix_mode[i];
                int end = start + range_of_mix_mode[i + 1] - 1;
                range.addSegment(start, end, 0);
            }
            // Unlike the PDFDoc overload, this one treats any final state as success once resume
            // stops returning 1.
            Progressive progressive = mPdfDocument.startImportPagesFromFilePath(index, impFilePath, password, flags, name, range, null);
            if (progressive != null) {
                // 1: to be continued
                int state = 1;
                while (state == 1) {
                    state = progressive.resume();
                }
                progressive.delete();
            }
            result = true;
        } catch (PDFException e) {
        }
        onPagesInserted(result, index, range_of_mix_mode);
        return result;
    }

    /**
     * Invalidate the specified rectangle.
     *
     * @param dirty Invalidating rectangle, the unit is DP.
     */
    @Override
    public void invalidate(Rect dirty) {
        mPageContainer.invalidate(dirty);
    }

    /**
     * Invalidate page.
     */
    @Override
    public void invalidate() {
        mPageContainer.invalidate();
    }

    protected boolean isAutoScrolling() {
        return mPageContainer.isAutoScrolling();
    }

    protected boolean isCDRM() {
        if (docManager == null || !isDocumentOpened()) {
            return false;
        }

        return mIsCDRM;
    }

    public boolean isCheckMemoryLow() {
        return mNeedCheckMemoryLow;
    }

    /**
     * Check whether change continuous mode or not.
     *
     * @return {@code true} represents that change paging mode, {@code false} represents non paging mode.
     */
    public boolean isContinuous() {
        return mPageContainer.mStatus.mIsContinuous;
    }

    /**
     * Whether the dynamic xfa file.
     *
     * @return <code>true</code> if is dynamic xfa file, others <code>false</code>.
     */
    public boolean isDynamicXFA() {
        if (docManager == null || !isDocumentOpened()) {
            return false;
        }
        return docManager.isDynamicXFA();
    }

    /**
     * Whether the given document is a dynamic xfa file.
     *
     * @param doc PDF document.
     * @return <code>true</code> if is dynamic xfa file, others <code>false</code>.
     */
    public boolean isDynamicXFA(PDFDoc doc) throws PDFException {
        return docManager.isDynamicXFA(doc);
    }

    /**
     * The isKeepSameScale option status.
     *
     * @return isKeepSameScale option status.
     */
    public boolean isKeepZoomRatio() {
        return mPageContainer.mStatus.mKeepZoomRatio;
    }

    protected boolean isLandscape() {
        return getScreenWidth() > getScreenHeight();
    }

    @Deprecated
    public boolean isNightMode() {
        return mPageContainer.mStatus.mNightMode;
    }

    /**
     * Whether it is owner.
     *
     * @return <code>true</code> if it is owner, others <code>false</code>.
     */
    public boolean isOwner() {
        if (docManager == null || !isDocumentOpened()) {
            return false;
        }

        return docManager.isOwner();
    }

    protected boolean isPad() {
        return mPadDevice;
    }

    /**
     * It will return {@code true} to indicate the page turn by pressing left or right border.
     *
     * @return return {@code true} if turn by pressing left or right border, others {@code false}.
     */
    public boolean isPageFlippingByTouchBorder() {
        return mPageFlipping;
    }

    /**
     * Determine the page is visible or not.
     * @param index page index.
     * @return <code>true</code> if the page is visible, others <code>false</code>.
     */
    public boolean isPageVisible(int index) {
        return mPageContainer.getPageViewFromPageIndex(index) != null;
    }

    /**
     * Whether the screen point is point to the page view.
     * @param docViewerPt the screen point.
     * @return <code>true</code> if the screen point is point to the page view, otherwise <code>false</code>.
     */
    public boolean isTouchPageView(Point docViewerPt) {
        return mPageContainer.getPageViewAtPoint(docViewerPt) != null;
    }

    /**
     * Move a page to a new position.
     *
     * @param index    old position index.
     * @param newIndex new position index.
     * @return <code>true</code> if moved successfully, others <code>false</code>.
     */
    public boolean movePage(int index, int newIndex) {
        onPageWillMove(index, newIndex);
        boolean success = false;
        try {
            PDFPage page = mPdfDocument.getPage(index);
            success = mPdfDocument.movePageTo(page, newIndex);
        } catch (PDFException e) {
            success = false;
        }
        onPageMoved(success, index, newIndex);

        return success;
    }

    public void offsetScrollBoundary(int bLeft, int bTop, int bRight, int bBottom) {
        if (mPageContainer == null) return;
        mPageContainer.offsetScrollBoundary(bLeft, bTop, bRight, bBottom);
    }

    protected void onDocumentOpened(PDFDoc document, int errCode) {
        for (int i = 0; i < mDocumentEventListeners.size(); i++) {
            mDocumentEventListeners.get(i).onDocOpened(document, errCode);
        }
    }

    protected void onDocumentProgressChanged(PDFDoc document, int progress) {
        for (int i = 0; i < mDocumentEventListeners.size(); i++) {
            mDocumentEventListeners.get(i).onDocLoading(document, progress);
        }
    }

    protected void onDocumentSaved(PDFDoc document, int errCode) {
        for (int i = 0; i < mDocumentEventListeners.size(); i++) {
            mDocumentEventListeners.get(i).onDocSaved(document, errCode);
        }
    }

    protected void onDocumentWillSave(PDFDoc document) {
        for (int i = 0; i < mDocumentEventListeners.size(); i++) {
            mDocumentEventListeners.get(i).onDocWillSave(document);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Dispatch stops at the first listener that returns true. The same first-true-wins rule
     * applies to every ForControls method that returns a boolean.
     */
    protected boolean onDoubleTapEventForControls(MotionEvent motionEvent) {
        for (int i = 0; i < mDoubleTapEventListeners.size(); i++) {
            if (mDoubleTapEventListeners.get(i).onDoubleTapEvent(motionEvent)) {
                return true;
            }
        }
        return false;
    }

    protected boolean onDoubleTapForControls(MotionEvent e) {
        for (int i = 0; i < mDoubleTapEventListeners.size(); i++) {
            if (mDoubleTapEventListeners.get(i).onDoubleTap(e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    protected boolean onDownForControls(MotionEvent e) {
        for (int i = 0; i < mGestureEventListeners.size(); i++) {
            if (mGestureEventListeners.get(i).onDown(e)) {
                return true;
            }
        }
        return false;
    }

    protected void onDrawForControls(int pageIndex, Canvas canvas) {
        for (int i = 0; i < mDrawEventListeners.size(); i++) {
            IDrawEventListener e = mDrawEventListeners.get(i);
            if (e != null) {
                e.onDraw(pageIndex, canvas);
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    protected boolean onFlingForControls(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        for (int i = 0; i < mGestureEventListeners.size(); i++) {
            if (mGestureEventListeners.get(i).onFling(e1, e2, velocityX, velocityY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The view has a single child, the page container, which fills the whole view whatever the
        // layout bounds.
        mPageContainer.layout2(0, 0, r - l, b - t);
    }

    protected void onLayoutModechanged(int oldMode, int newMode) {
        if (oldMode == newMode) {
            return;
        }
        for (int i = 0; i < mLayoutEventListeners.size(); i++) {
            mLayoutEventListeners.get(i).onLayoutModeChanged(oldMode, newMode);
        }
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    /**
     * Every listener is told of a long press, and the event is always reported as handled.
     */
    protected boolean onLongPressForDefault(MotionEvent e) {
        for (int i = 0; i < mGestureEventListeners.size(); i++) {
            mGestureEventListeners.get(i).onLongPress(e);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The page container, and then its custom child views, are measured with the same specs as
        // this view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mPageContainer.measure(widthMeasureSpec, heightMeasureSpec);
        mPageContainer.measureCustomizedViews();
    }

    protected void onPageAutoEventEnd(int eventType) {
        for (int i = 0; i < mPageAutoEventListeners.size(); i++) {
            mPageAutoEventListeners.get(i).onAutoEventEnd(eventType);
        }
    }

    protected void onPageAutoEventStart(int eventType) {
        for (int i = 0; i < mPageAutoEventListeners.size(); i++) {
            mPageAutoEventListeners.get(i).onAutoEventStart(eventType);
        }
    }

    protected void onPageChanged(int oldIndex, int newIndex) {
        if (oldIndex == newIndex) {
            return;
        }
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPageChanged(oldIndex, newIndex);
        }
    }

    protected void onPageInvisible(int index) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPageInvisible(index);
        }
    }

    protected void onPageSwiped(int oldIndex, int newIndex) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPageSwiped(oldIndex, newIndex);
        }
    }

    protected void onPageVisible(int index) {
        for (int i = 0; i < mPageEventListeners.size(); i++) {
            mPageEventListeners.get(i).onPageVisible(index);
        }
    }

    protected void onParsedReflowPage(ReflowPage reflowPage, int docIndex, int pageWidth, int pageHeight) {
        for (int i = 0; i < mReflowEventListeners.size(); i++) {
            mReflowEventListeners.get(i).onParsedReflowPage(reflowPage, docIndex, pageWidth, pageHeight);
        }
    }

    protected void onRecovered() {
        for (int i = 0; i < mRecoveryListeners.size(); i++) {
            mRecoveryListeners.get(i).onRecovered();
        }
    }

    protected void onRenderedFlags(int flags, int docIndex) {
        for (int i = 0; i < mRenderEventListeners.size(); i++) {
            mRenderEventListeners.get(i).onRenderedFlags(flags, docIndex);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return false;
    }

    protected boolean onScaleBeginForControls(ScaleGestureDetector scaleGestureDetector) {
        for (int i = 0; i < mScaleGestureEventListeners.size(); i++) {
            if (mScaleGestureEventListeners.get(i).onScaleBegin(scaleGestureDetector)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    protected void onScaleEndForControls(ScaleGestureDetector scaleGestureDetector) {
        for (int i = 0; i < mScaleGestureEventListeners.size(); i++) {
            mScaleGestureEventListeners.get(i).onScaleEnd(scaleGestureDetector);
        }
    }

    protected boolean onScaleForControls(ScaleGestureDetector scaleGestureDetector) {
        for (int i = 0; i < mScaleGestureEventListeners.size(); i++) {
            if (mScaleGestureEventListeners.get(i).onScale(scaleGestureDetector)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    protected boolean onScrollForControls(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        for (int i = 0; i < mGestureEventListeners.size(); i++) {
            if (mGestureEventListeners.get(i).onScroll(e1, e2, distanceX, distanceY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    protected void onShowPressForControls(MotionEvent motionEvent) {
        for (IGestureEventListener listener : mGestureEventListeners) {
            listener.onShowPress(motionEvent);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    protected boolean onSingleTapConfirmedForControls(MotionEvent e) {
        for (int i = 0; i < mDoubleTapEventListeners.size(); i++) {
            if (mDoubleTapEventListeners.get(i).onSingleTapConfirmed(e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    protected boolean onSingleTapUpForControls(MotionEvent e) {
        for (int i = 0; i < mGestureEventListeners.size(); i++) {
            if (mGestureEventListeners.get(i).onSingleTapUp(e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    protected boolean onTouchEventForControls(MotionEvent event) {
        for (int i = 0; i < mTouchEventListeners.size(); i++) {
            if (mTouchEventListeners.get(i).onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    protected void onWillRecover() {
        for (int i = 0; i < mRecoveryListeners.size(); i++) {
            mRecoveryListeners.get(i).onWillRecover();
        }
    }

    protected void onWillRender(Renderer renderer, int docIndex, int status) {
        for (int i = 0; i < mRenderEventListeners.size(); i++) {
            mRenderEventListeners.get(i).onWillRender(renderer, docIndex, status);
        }
    }

    protected void onWillStartParseReflowPage(ReflowPage reflowPage, int docIndex, int pageWidth, int pageHeight) {
        for (int i = 0; i < mReflowEventListeners.size(); i++) {
            mReflowEventListeners.get(i).onWillStartParseReflowPage(reflowPage, docIndex, pageWidth, pageHeight);
        }
    }

    /**
     * Open a PDF file by the Uri stream path.
     *
     * @param uri      stream path to be opened
     * @param password password.
     */
    public void openDoc(Uri uri, final byte[] password) {
        // Marks this load as started by the view, so setDoc skips its own XFA load and applies the
        // second owner and permission block.
        mIsViewCtrlLoadDoc = true;
        String dir = SDKUtil.getInstance().getDefaultCachePath();
        docManager.openDocument(uri, password, dir, new TaskResult<PDFDoc, String, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, String filePath, Integer error) {
                // 10: out of memory
                if (error == 10) {
                    if (mPageContainer.mStatus != null &&
                            mPageContainer.mStatus.mOnRecovering) {
                        onDocumentOpened(doc, error);
                    }
                    recoverForOOM();
                    return;
                }
                mErrCode = error;
                if (success && error == 0) {
                    // For a URI, the file path is the copy that DocManager wrote into the cache
                    // directory. Recovery reopens that copy.
                    mFilePath = filePath;
                    setDoc(doc, false);
                } else {
                    onDocumentOpened(doc, error);
                }
            }
        });
    }

    /**
     * Open a PDF file by the File Reader
     *
     * @param fileReader FileReaderCallback
     * @param password   password.
     */
    public void openDoc(FileReaderCallback fileReader, final byte[] password) {
        mIsViewCtrlLoadDoc = true;
        final FileReaderCallback fileReadCallback = fileReader;
        docManager.openDocument(fileReader, password, new TaskResult<PDFDoc, Integer, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, Integer error, Integer progress) {
                // 10: out of memory
                if (error == 10) {
                    if (mPageContainer.mStatus != null &&
                            mPageContainer.mStatus.mOnRecovering) {
                        onDocumentOpened(doc, error);
                    }
                    recoverForOOM();
                    return;
                }
                mErrCode = error;
                if (success && error == 0) {
                    mFileReader = fileReadCallback;
                    // The password bytes are copied, so later changes by the caller to the array
                    // do not affect a recovery reopen.
                    if (password == null) {
                        mPassword = password;
                    } else {
                        mPassword = new byte[password.length];
                        System.arraycopy(password, 0, mPassword, 0, mPassword.length);
                    }
                    setDoc(doc, false);
                } else {
                    onDocumentOpened(doc, error);
                }
            }
        });
    }

    /**
     * Open a PDF file by the file path.
     *
     * @param path     file path to be opened.
     * @param password password.
     */
    public void openDoc(final String path, final byte[] password) {
        mIsViewCtrlLoadDoc = true;
        docManager.openDocument(path, password, new TaskResult<PDFDoc, Integer, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, Integer error, Integer progress) {
                // 10: out of memory
                if (error == 10) {
                    if (mPageContainer.mStatus != null &&
                            mPageContainer.mStatus.mOnRecovering) {
                        onDocumentOpened(doc, error);
                    }
                    recoverForOOM();
                    return;
                }
                mErrCode = error;
                if (success && error == 0) {
                    mFilePath = path;
                    if (password == null) {
                        mPassword = password;
                    } else {
                        mPassword = new byte[password.length];
                        System.arraycopy(password, 0, mPassword, 0, mPassword.length);
                    }
                    setDoc(doc, false);
                } else {
                    onDocumentOpened(doc, error);
                }
            }
        });
    }

    /**
     * Open a PDF document from memory buffer.
     *
     * @param buffer   PDF buffer.
     * @param password password.
     */
    public void openDocFromMemory(final byte[] buffer, final byte[] password) {
        mIsViewCtrlLoadDoc = true;
        docManager.openDocument(buffer, password, new TaskResult<PDFDoc, Integer, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, Integer error, Integer progress) {
                // 10: out of memory
                if (error == 10) {
                    // Unlike the other open methods, a buffer open that runs out of memory during
                    // recovery shows the failure notice and does not post another recovery.
                    if (mPageContainer.mStatus != null &&
                            mPageContainer.mStatus.mOnRecovering) {
                        try {
                            Toast.makeText(mContext, mContext.getString(R.string.out_of_memory_but_cannot_recovered), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                        }
                        onDocumentOpened(doc, error);
                        return;
                    }
                    recoverForOOM();
                    return;
                }
                mErrCode = error;
                if (success && error == 0) {
                    mBuffer = buffer;
                    if (password == null) {
                        mPassword = null;
                    } else {
                        mPassword = new byte[password.length];
                        System.arraycopy(password, 0, mPassword, 0, mPassword.length);
                    }
                    setDoc(doc, false);
                } else {
                    onDocumentOpened(doc, error);
                }
            }
        });
    }

    /**
     * Open a PDF ducument from given URL.
     *
     * @param url           The URL of the PDF document.
     * @param password      The password for the PDF document, or {@code null}.
     * @param cacheOptions  The options to handling cache for PDF document. {@link CacheOption}.
     * @param requestSetter The HTTP request properties, e.g. Authentication Header to access the PDF document. {@link HttpRequestProperties}.
     */
    public void openDocFromUrl(String url, final byte[] password, final CacheOption cacheOptions, final HttpRequestProperties requestSetter) {
        mIsViewCtrlLoadDoc = true;
        docManager.openDocument(url, password, cacheOptions, requestSetter, new TaskResult<PDFDoc, String, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, String filePath, Integer error) {
                // 10: out of memory
                if (error == 10) {
                    if (mPageContainer.mStatus != null &&
                            mPageContainer.mStatus.mOnRecovering) {
                        onDocumentOpened(doc, error);
                    }
                    recoverForOOM();
                    return;
                }
                mErrCode = error;
                if (success && error == 0) {
                    mFilePath = filePath;
                    setDoc(doc, false);
                } else {
                    onDocumentOpened(doc, error);
                }
            }
        });
    }

    /**
     * Post the page container as a runnable when its page layouter exists.
     */
    public void postPageContainer() {
        if (mPageContainer == null) {
            return;
        }
        if (mPageContainer.getPageLayouter() == null) {
            return;
        }
        // The container is itself a runnable. It is posted only once a page layouter exists.
        mPageContainer.post(mPageContainer);
    }

    /**
     * Recover the viewer from an out-of-memory state by reopening the document.
     */
    public void recoverForOOM() {
        // When shouldRecover is false, every out-of-memory path in this class ends without
        // reopening the document. The work is posted rather than run inline, so callers inside
        // task callbacks return first.
        if (!shouldRecover) {
            return;
        }
        post(new OOMRecoverThread(this));
    }

    /**
     * Refresh the part of the view.
     *
     * @param index     page index be refreshed.
     * @param pvDirtyRect page Rect of the need to refresh, the unit is px.
     */
    public void refresh(int index, Rect pvDirtyRect) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(index);
        if (pageView == null) {
            return;
        }
        // The page view is redrawn asynchronously. Once done, the container is posted as a
        // runnable to refresh the screen. A page that is not visible is skipped.
        pageView.invalidateForModify(pvDirtyRect, new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                post(mPageContainer);
            }
        });
    }

    /**
     * Refresh the reflow page to current zoom scale and size.
     * <P>Note: It will refresh page if current layout mode is reflow page mode.
     */
    public void refreshReflowPage() {
        if (!isReflowLayout()) {
            return;
        }

        // Same anchor rule as setZoom: the left edge of the cover page when it is the current page
        // in cover layout.
        Point point = new Point(0, 0);
        if (getPageLayoutMode() == PDFViewCtrl.PAGELAYOUTMODE_COVER && getCurrentPage() == 0) {
            AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(0);
            if (pageView != null) {
                point.set(pageView.getLeft(), 0);
            }
        }

        mPageContainer.refreshLayout(point);
    }

    /**
     * Refresh the page synchronously. Should not run on UI thread due to blocking.
     *
     * @param index       Page index to be refreshed.
     * @param pvDirtyRect Page Rect of the view to be refreshed, the unit is px.
     */
    public void refreshSync(int index, Rect pvDirtyRect) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(index);
        if (pageView == null) {
            return;
        }
        pageView.invalidateForModifySync(pvDirtyRect, new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                post(mPageContainer);
            }
        });
    }

    /**
     * Calls result only after the redraw finishes. Nothing is called at all when the page is not
     * visible.
     */
    protected void refresh(int index, Rect pvDirtyRect, final TaskResult<Void,Void,Void> result) {
        AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(index);
        if (pageView == null) {
            return;
        }
        pageView.invalidateForModify(pvDirtyRect, new Event.Callback() {
            @Override
            public void result(Event event, boolean success) {
                post(mPageContainer);
                if (result != null) {
                    result.onResult(true,null, null, null);
                }
            }
        });
    }

    /**
     * Register the {@link IActivityResultListener} object.
     *
     * @param listener The register listener object.
     */
    public void registerActivityResultListener(IActivityResultListener listener) {
        mActResultList.add(listener);
    }

    /**
     * Register the {@link IDocEventListener} object.
     *
     * @param listener The register listener object.
     */
    public void registerDocEventListener(IDocEventListener listener) {
        if (listener == null) {
            return;
        }
        mDocumentEventListeners.add(listener);
    }

    /**
     * Register the {@link IDoubleTapEventListener} object.
     *
     * @param e The register listener object.
     */
    public void registerDoubleTapEventListener(IDoubleTapEventListener e) {
        mDoubleTapEventListeners.add(e);
    }

    /**
     * Register the {@link IDoubleTapEventListener} object at the specified position.
     *
     * @param listener makes the listener into an indexed list.
     * @param index    The list index.
     * @throws IndexOutOfBoundsException if the index is out of range of the double tap listener list.
     */
    public void registerDoubleTapEventListener(IDoubleTapEventListener listener, int index) {
        // Inserting at an index sets dispatch order. Listeners earlier in the list get the event
        // first, and the first one that returns true consumes it.
        mDoubleTapEventListeners.add(index, listener);
    }

    public void registerDrawEventListener(IDrawEventListener listener) {
        if (listener != null)
            mDrawEventListeners.add(listener);
    }

    /**
     * Register the {@link IGestureEventListener} object want to add.
     *
     * @param e The added listener object.
     */
    public void registerGestureEventListener(IGestureEventListener e) {
        mGestureEventListeners.add(e);
    }

    /**
     * Register a callback to be invoked when the layout mode changed.
     *
     * @param listener The callback that will run
     * @see #setPageLayoutMode(int)
     */
    public void registerLayoutEventListener(ILayoutEventListener listener) {
        mLayoutEventListeners.add(listener);
    }

    /**
     * Register a callback to be invoked on pdf page automatic events happened.
     * The callback will be run when some auto event on pdf page start and end.
     *
     * @param listener The callback that will run on page auto event.
     */
    public void registerPageAutoEventListener(IPageAutoEventListener listener) {
        // A listener that is already registered is not added twice, so it receives each auto event
        // only once.
        if (mPageAutoEventListeners.contains(listener)) {
            return;
        }
        mPageAutoEventListeners.add(listener);
    }

    /**
     * Register the {@link IPageEventListener} object.
     *
     * @param listener The register listener object.
     */
    public void registerPageEventListener(IPageEventListener listener) {
        mPageEventListeners.add(listener);
    }

    /**
     * Register a callback to be invoked when the app recovered after condition is triggered.
     *
     * @param listener The callback that will run.
     * @see #recoverForOOM()
     */
    public void registerRecoveryEventListener(IRecoveryEventListener listener) {
        if (!mRecoveryListeners.contains(listener)) {
            mRecoveryListeners.add(listener);
        }
    }

    /**
     * Register the {@link IReflowEventListener} object.
     *
     * @param listener The register listener object.
     */
    public void registerReflowEventListener(IReflowEventListener listener) {
        if (listener != null)
            mReflowEventListeners.add(listener);
    }

    /**
     * Register the {@link IRenderEventListener} object.
     *
     * @param listener The register listener object.
     */
    public void registerRenderEventListener(IRenderEventListener listener) {
        if (listener != null)
            mRenderEventListeners.add(listener);
    }

    public void registerScaleGestureEventListener(IScaleGestureEventListener e) {
        mScaleGestureEventListeners.add(e);
    }

    public void registerTouchEventListener(ITouchEventListener e) {
        mTouchEventListeners.add(e);
    }

    /**
     * Release PDFViewCtrl, it will clear the UI extensions manager, the attached activity and the listeners.
     */
    public void release() {
        // Only these lists are cleared. Gesture, touch, draw, scale and double-tap listeners stay
        // registered.
        mUIExtensionsManager = null;
        setAttachedActivity(null);
        mDocumentEventListeners.clear();
        mPageEventListeners.clear();
        mReflowEventListeners.clear();
        mRenderEventListeners.clear();
        mActResultList.clear();
        mRecoveryListeners.clear();
    }

    /**
     * Remove pages from PDF document.
     *
     * @param pageIndexes The index of the pages to be removed.
     * @return <code>true</code> if removed successfully, others <code>false</code>.
     */
    public boolean removePages(int[] pageIndexes) {
        // Removes pages from the highest index down, so earlier removals do not shift the indexes
        // still waiting. The caller's array is sorted in place, and listeners receive the sorted
        // array.
        if (pageIndexes == null) {
            return false;
        }

        onPagesWillRemove(pageIndexes);
        for (int i = 0; i < pageIndexes.length - 1; i++) {
            for (int j = i + 1; j < pageIndexes.length; j++) {
                if (pageIndexes[i] > pageIndexes[j]) {
                    int tmp;
                    tmp = pageIndexes[i];
                    pageIndexes[i] = pageIndexes[j];
                    pageIndexes[j] = tmp;
                }
            }
        }

        boolean result = false;
        try {
            for (int i = pageIndexes.length - 1; i >= 0; i--) {
                PDFPage page = mPdfDocument.getPage(pageIndexes[i]);
                // The last remaining page is never removed; that counts as a failure and stops the
                // loop. Pages removed before this point stay removed.
                if (mPdfDocument.getPageCount() == 1 && pageIndexes[i] == 0) {
                    result = false;
                } else {
                    result = mPdfDocument.removePage(page);
                }
                if (!result) break;
            }
        } catch (PDFException e) {
            result = false;
        }
        onPagesRemoved(result, pageIndexes);

        return result;
    }

    /**
     * Remove the security on the pdf document.
     *
     * @param doc Input PDF document.
     * @return <code>true</code> if remove security successfully, others <code>false</code>.
     */
    public boolean removeSecurity(PDFDoc doc) {
        boolean success = false;
        try {
            success = doc.removeSecurity();
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Remove task.
     *
     * @param task The task which need to be removed.
     */
    public void removeTask(Task task) {
        if (docManager != null) {
            docManager.cancelTask(task);
        }
    }

    /**
     * Render the RMS watermark of the page.
     *
     * @param page     PDF document page instance.
     * @param renderer Rendering task.
     * @param matrix   The matrix passed by callback function.
     */
    public void renderRmsWatermark(PDFPage page, com.zaltero.sdk.common.Renderer renderer, Matrix2D matrix) {
        if (docManager == null && !isDocumentOpened()) {
            return;
        }
        docManager.renderRmsWatermark(page, renderer, matrix);
    }

    /**
     * Resets crop-resources to restart crop scanning.
     */
    public void resetCropResources() {
        docManager.resetCropResources();
    }

    /**
     * Rotate the pages for pdf document.
     *
     * @param pageIndexes The index of pages.
     * @param rotation    The page rotation.
     * @return <code>true</code> if rotate pages successfully, others <code>false</code>.
     */
    public boolean rotatePages(int[] pageIndexes, int rotation) {
        // Rotates every listed page. One exception fails the whole call, but pages rotated before
        // it keep their new rotation.
        if (pageIndexes == null) {
            return false;
        }

        onPagesWillRotate(pageIndexes, rotation);

        boolean result = false;
        try {
            for (int i = 0; i < pageIndexes.length; i++) {
                PDFPage page = mPdfDocument.getPage(pageIndexes[i]);
                page.setRotation(rotation);
            }
            result = true;
        } catch (PDFException e) {
            result = false;
        }
        onPagesRotated(result, pageIndexes, rotation);

        return result;
    }

    /**
     * Set the pdf document display direction.
     *
     * @param rotation Display direction, from 0 to 3.
     */
    public void rotateView(int rotation) {
        if (docManager == null || !isDocumentOpened())
            return;

        // Rotation is in quarter turns, 0 to 3. Other values are ignored.
        if (rotation < 0 || rotation > 3)
            return;

        mPageContainer.mStatus.mRotation = rotation;
    }

    /**
     * Save the wrapper stream to wrapper file synchronously. Should not run on UI thread due to blocking.
     * @param filePath Save file path
     */
    public void saveAsWrapperFile(String filePath, int reserved) {
        if (docManager == null && !isDocumentOpened()) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        docManager.saveAsWrapperFile(filePath, reserved);
    }

    /**
     * Save the pdf document to FileWriterCallback object.
     *
     * @param fileWrite An object used for requesting the PDF file writer.
     * @param flags     mode of save the document.
     */
    public void saveDoc(FileWriterCallback fileWrite, int flags) {
        if ((docManager == null && !isDocumentOpened()) || fileWrite == null) {
            return;
        }
        onDocumentWillSave(mPdfDocument);
        docManager.saveDoc(mPdfDocument, fileWrite, flags, new TaskResult<PDFDoc, Integer, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, Integer errorCode, Integer progress) {
                // 10: out of memory
                if (errorCode == 10) {
                    recoverForOOM();
                    return;
                }
                onDocumentSaved(doc, errorCode);
            }
        });
    }

    /**
     * Save the pdf document to pdf file.
     *
     * @param filePath file Path of save PDF file.
     * @param flags    mode of save the document.
     */
    public void saveDoc(String filePath, int flags) {
        if ((docManager == null && !isDocumentOpened()) || filePath == null || filePath.trim().length() < 1) {
            return;
        }
        onDocumentWillSave(mPdfDocument);
        docManager.saveDoc(mPdfDocument, filePath, flags, new TaskResult<PDFDoc, Integer, Integer>() {
            @Override
            public void onResult(boolean success, PDFDoc doc, Integer errorCode, Integer progress) {
                // 10: out of memory
                if (errorCode == 10) {
                    recoverForOOM();
                    return;
                }
                onDocumentSaved(doc, errorCode);
            }
        });
    }

    /**
     * Scroll the viewer with the input distance.
     *
     * @param dx Distance x in DIP units.
     * @param dy Distance y in DIP units.
     */
    public void scrollView(float dx, float dy) {
        if (mPageContainer == null) {
            return;
        }
        mPageContainer.scrollPage(dx, dy);
    }

    /**
     * Set the app provider callback.
     *
     * @param appProvider object.
     */
    public void setAppProvider(AppProviderCallback appProvider) {
        if (docManager == null)
            return;

        docManager.setAppProvider(appProvider);
    }

    /**
     * Store the activity instance to a member variable, maybe it is used in other places.
     * <p>Recommend use context to get activity instance. See {@link PDFViewCtrl#PDFViewCtrl(Context)}
     *
     * @param activity activity instance.
     * @see #PDFViewCtrl(Context)
     */
    public void setAttachedActivity(Activity activity) {
        this.mAttachedActivity = activity;
    }

    /**
     * Set the background color of the PDF page view.
     *
     * @param color color.
     */
    @Override
    public void setBackgroundColor(final int color) {
        super.setBackgroundColor(color);
    }

    /**
     * Set checking memory min limit setting.
     *
     * @param value true - enable recovering to not OOM state, false - disable the checking the action.
     */
    public void setCheckMemoryLow(boolean value) {
        mNeedCheckMemoryLow = value;
    }

    /**
     * Set the color mode of the view.
     *
     * @param colorMode the color mode; 1 and 2 apply the mapping mode colors, others the normal colors.
     */
    public void setColorMode(int colorMode) {
        mColorMode = colorMode;
        // Color modes 1 and 2 use the mapping-mode colors and switch the container to night
        // rendering. Any other value restores white background and black text.
        boolean night = (mColorMode == 2 || mColorMode == 1);
        checkMemoryValid();
        if (night) {
            mPageContainer.mStatus.mBackColor = getMappingModeBackgroundColor();
            mPageContainer.mStatus.mTextColor = getMappingModeForegroundColor();
        } else {
            mPageContainer.mStatus.mBackColor = Color.WHITE;
            mPageContainer.mStatus.mTextColor = Color.BLACK;
        }
        mPageContainer.setNightMode(night);
    }

    /**
     * Store the context instance to a member variable.
     *
     * @param context context instance.
     */
    public void setContext(Context context) {
        this.mContext = context;
        SDKUtil.getInstance().setContext(context);
    }

    /**
     * Set continue mode changing flag.
     *
     * @param value {@code true} represents continuity, {@code false} represents not.
     */
    public void setContinuous(boolean value) {
        if (value == mPageContainer.mStatus.mIsContinuous)
            return;
        mPageContainer.setContinuous(value);
    }

    /**
     * objForNum is ignored.
     */
    public void setContinuous(boolean value, Object objForNum) {
        setContinuous(value);
    }

    /**
     * Set the page crop mode, it can be:
     * <ul>
     * <li>CROPMODE_NONE</li>
     * <li>CROPMODE_DETECT</li>
     * <li>CROPMODE_CONTENTSBOX</li>
     * <li>CROPMODE_CUSTOMIZE</li>
     * <ul/>
     *
     * @param cropMode It can be following value:
     * @return false if error.
     * <ul>
     * <li>CROPMODE_NONE</li>
     * <li>CROPMODE_DETECT</li>
     * <li>CROPMODE_CONTENTSBOX</li>
     * <li>CROPMODE_CUSTOMIZE</li>
     * <ul/>
     */
    public boolean setCropMode(int cropMode) {
        if (docManager == null || !isDocumentOpened())
            return false;
        // Crop does not apply to reflow layout. It reports success without changing anything.
        if (isReflowLayout())
            return true;
        // Valid modes run from CROPMODE_NONE (-1) to CROPMODE_CUSTOMIZE (2).
        if (cropMode < CROPMODE_NONE || cropMode > CROPMODE_CUSTOMIZE)
            return false;
        return mPageContainer.setCropMode(cropMode);
    }

    /**
     * Set the page crop rect, use when crop mode is {@link PDFViewCtrl#CROPMODE_CUSTOMIZE}, return false if error.
     *
     * @param index Page index.
     * @param rect  Crop rect.
     * @return <code>true</code> if set successfully, others <code>false</code>.
     */
    public boolean setCropRect(int index, RectF rect) {
        if (docManager == null || rect == null || !isDocumentOpened() || index >= getPageCount()) {
            return false;
        }
        if (isReflowLayout())
            return true;

        return mPageContainer.setCropRect(index, rect);
    }

    /**
     * Set the document to show; the previous document state is unloaded first.
     *
     * @param doc PDF document instance.
     */
    public void setDoc(PDFDoc doc) {
        setDoc(doc, true);
    }

    /**
     * Set the document file path.
     *
     * @param filePath the file to be set.
     */
    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    /**
     * Set the gesture lock to prevent the user to interact with the PDF view.
     *
     * @param flags One of {@link #GESTURE_LOCK_SINGLE_TAP, #GESTURE_LOCK_DOUBLE_TAP, #GESTURE_LOCK_PINCH, #GESTURE_LOCK_PAN, #GESTURE_LOCK_NONE}}
     */
    public void setGestureLockFlags(@GestureLock int flags) {
        mPageContainer.setGestureLockFlags(flags);
    }

    /**
     * Set the width of the horizontal scroll bar's track.
     *
     * @param hScrollX The position of horizontal scroll bar's track.
     */
    public void setHScrollPos(int hScrollX) {
        mPageContainer.setHScrollPos(hScrollX);
    }

    /**
     * Passed straight to the page container.
     */
    public void setIsFoldableDevice(boolean isFoldableDevice) {
        mPageContainer.setIsFoldableDevice(isFoldableDevice);
    }

    /**
     * The isKeepSameScale option status.
     *
     * @param isKeepZoomRatio To set the isKeepSameScale option status.
     */
    public void setKeepZoomRatio(boolean isKeepZoomRatio) {
        // mIsKeepSameScale is changed here only for non-continuous or reflow layouts.
        // mKeepZoomRatio is always stored.
        if (!mPageContainer.mStatus.mIsContinuous || mPageContainer.mStatus.mPageLayoutMode == PDFViewCtrl.PAGELAYOUTMODE_REFLOW)
            mPageContainer.mStatus.mIsKeepSameScale = isKeepZoomRatio;
        mPageContainer.mStatus.mKeepZoomRatio = isKeepZoomRatio;
    }

    /**
     * The isKeepSameScale option status. When document reopen, setting true will keep document the same scale and setting false will keep document the same page index.
     *
     * @param isKeepZoomRatioWhenReopenDoc To set the isKeepZoomRatioWhenReopenDoc option status.
     */
    public void setKeepZoomRatioWhenReopenDoc(boolean isKeepZoomRatioWhenReopenDoc) {
        mPageContainer.mStatus.mIsKeepSameScale = isKeepZoomRatioWhenReopenDoc;
        mPageContainer.mStatus.mKeepZoomRatioWhenReopenDoc = isKeepZoomRatioWhenReopenDoc;
   }

    /**
     * Set the background color of the white page in mapping mode.
     *
     * @param backgroundColor background color.
     */
    public void setMappingModeBackgroundColor(int backgroundColor) {
        mMappingModeBackgroundColor = backgroundColor;
    }

    /**
     * Set the background color of the black page in mapping mode.
     *
     * @param foregroundColor foreground color.
     */
    public void setMappingModeForegroundColor(int foregroundColor) {
        mMappingModeForegroundColor = foregroundColor;
    }

    /**
     * Set maximum of pdf view zooming scale value.
     *
     * @param zoomMax The maximum value.
     */
    public void setMaxZoomLimit(float zoomMax) {
        mPageContainer.setMaxZoomScale(zoomMax);
    }

    /**
     * Set minimum of pdf view zooming scale value.
     *
     * @param zoomMin The minimum value.
     */
    public void setMinZoomLimit(float zoomMin) {
        mPageContainer.setMinZoomScale(zoomMin);
    }

    /**
     * Turn night mode on or off.
     *
     * @param value true represents turn night mode on, false represents turn night mode off.
     * @deprecated Use {@link #setColorMode(int)} instead.
     */
    @Deprecated
    public void setNightMode(boolean value) {
        // Night mode switches on through color mode 2 after resetting the mapping colors to the
        // default dark scheme.
        if (value) {
            setMappingModeBackgroundColor(PDFViewCtrl.BACK_COLOR_ARGB);
            setMappingModeForegroundColor(PDFViewCtrl.TEXT_COLOR_ARGB);

            setColorMode(2);
        } else {
            setColorMode(0);
        }
    }

    /**
     * Set the page binding.
     *
     * @param pageBinding page binding mode.
     */
    public void setPageBinding(@PageBinding int pageBinding) {
        if (pageBinding == mPageContainer.mStatus.mPageBinding)
            return;

        mPageContainer.setPageBinding(pageBinding);
    }

    /**
     * Set the page layout mode of one PDF document view, it can be:
     * <ul>
     * <li>{@link #PAGELAYOUTMODE_SINGLE}</li>
     * <li>{@link #PAGELAYOUTMODE_FACING}</li>
     * <li>{@link #PAGELAYOUTMODE_COVER}</li>
     * <ul/>
     *
     * @param pageLayoutMode the page layout mode to be set, it can be:
     *                       <ul>
     *                       <li>{@link #PAGELAYOUTMODE_SINGLE}</li>
     *                       <li>{@link #PAGELAYOUTMODE_FACING}</li>
     *                       <li>{@link #PAGELAYOUTMODE_COVER}</li>
     *                       <ul/>
     */
    public void setPageLayoutMode(@PageMode int pageLayoutMode) {
        if (pageLayoutMode == mPageContainer.mStatus.mPageLayoutMode)
            return;

        mPageContainer.setPageLayoutMode(pageLayoutMode);
    }

    /**
     * Set the space between the pages.
     *
     * @param pageSpacing space between two page.(units: point)
     */
    public void setPageSpacing(int pageSpacing) {
        mPageContainer.setPageSpace(pageSpacing);
    }

    /**
     * Set the PDF page spacing in horizontal direction and vertical direction.
     *
     * @param hSpace Indicate the horizontal space (units: dp);
     * @param vSpace Indicate the vertical space (units: dp).
     */
    public void setPageSpacing(int hSpace, int vSpace) {
        mPageContainer.setPageSpace(hSpace, vSpace);
    }

    /**
     * Set the background color of the reflowing page.
     *
     * @param backgroundColor the background color.
     */
    public void setReflowBackgroundColor(int backgroundColor) {
        mReflowBackgroundColor = backgroundColor;
    }

    /**
     * Set the value of whether the annotations to be display in reflow mode.
     *
     * @param reflowDisplayAnnots Indicate whether the annotations to be display in reflow mode.
     */
    public void setReflowDisplayAnnots(boolean reflowDisplayAnnots) {
        mPageContainer.mStatus.mReflowDisplayAnnots = reflowDisplayAnnots;
    }

    /**
     * Set the reflow mode.
     *
     * @param reflowMode It can be {@link Constants#e_ReflowWrapPage} or {@link Constants#e_ReflowWrapWord}.
     */
    public void setReflowMode(int reflowMode) {
        if (reflowMode == mPageContainer.mStatus.mReflowMode)
            return;

        mPageContainer.setReflowMode(reflowMode);
    }

    /**
     * Set the UIExtensionsManager for PDF page events listener.
     *
     * @param uiExtensionsManager UIExtensionsManager object.
     * @see UIExtensionsManager
     */
    public void setUIExtensionsManager(UIExtensionsManager uiExtensionsManager) {
        if (uiExtensionsManager == null) {
            throw new NullPointerException("UIExtensionsManager can not be null");
        }
        mUIExtensionsManager = uiExtensionsManager;
    }

    /**
     * Set the height of the vertical scroll bar's track.
     *
     * @param vScrollY Pass 0 to scroll to the top; pass a negative value to scroll to the bottom.
     */
    public void setVScrollPos(int vScrollY) {
        mPageContainer.setVScrollPos(vScrollY);
    }

    /**
     * Set the pdf view zooming scale value.
     *
     * @param zoom The zoom scale.
     */
    public void setZoom(float zoom) {
        // On the cover page in cover layout, zooming anchors at the page view's left edge instead
        // of the view origin.
        Point point = new Point(0, 0);
        if (getPageLayoutMode() == PDFViewCtrl.PAGELAYOUTMODE_COVER && getCurrentPage() == 0) {
            AbstractPageView pageView = mPageContainer.getPageViewFromPageIndex(0);
            if (pageView != null) {
                point.set(pageView.getLeft(), 0);
            }
        }
        setZoom(point, zoom);
    }

    /**
     * Set the pdf view zooming scale value.
     *
     * @param docViewerPt the point of the coordinate system according to the device.
     * @param zoom        The zoom scale.
     */
    public void setZoom(Point docViewerPt, float zoom) {
        if ((!isReflowLayout() && zoom == mPageContainer.mStatus.mScale) || (isReflowLayout() && zoom == mPageContainer.mStatus.mReflowScale))
            return;

        //To confirm zoom value in the limited range [minZoom, maxZoom].
        if (zoom < mPageContainer.getMinZoomScale()) {
            zoom = mPageContainer.getMinZoomScale();
        } else if (zoom > mPageContainer.getMaxZoomScale()) {
            zoom = mPageContainer.getMaxZoomScale();
        }

        mPageContainer.setZoom(docViewerPt, zoom);
    }

    /**
     * Set the page display zoom mode, it can be:
     * <ul>
     * <li>{@link #ZOOMMODE_CUSTOMIZE}</li>
     * <li>{@link #ZOOMMODE_FITPAGE}</li>
     * <li>{@link #ZOOMMODE_FITWIDTH}</li>
     * <li>{@link #ZOOMMODE_FITHEIGHT}</li>
     * <ul/>
     * The final page zoom ratio is decided by page size and {@link #ZOOMMODE_FITWIDTH} or {@link #ZOOMMODE_FITHEIGHT} or {@link #ZOOMMODE_FITPAGE}.
     *
     * @param zoomMode the page layout mode is to be set, it can be:
     *                 <ul>
     *                 <li>{@link #ZOOMMODE_CUSTOMIZE}</li>
     *                 <li>{@link #ZOOMMODE_FITPAGE}</li>
     *                 <li>{@link #ZOOMMODE_FITWIDTH}</li>
     *                 <li>{@link #ZOOMMODE_FITHEIGHT}</li>
     *                 <ul/>
     */
    public void setZoomMode(int zoomMode) {
        if (zoomMode == mPageContainer.mStatus.mZoomMode)
            return;

        // Only the four zoom modes, 0 to 3, are accepted. Other values are ignored without an
        // error.
        if (zoomMode < 0 || zoomMode > 3)
            return;

        mPageContainer.setZoomMode(zoomMode);
    }

    /**
     * Slide to the next screen.
     */
    public void slideToNextScreen() {
        mPageContainer.slideToNextScreen(true);
    }

    /**
     * Slide to the previous screen.
     */
    public void slideToPreviousScreen() {
        mPageContainer.slideToPreviousScreen(true);
    }

    /**
     * Unregister a IActivityResultListener callback.
     *
     * @param listener The callback (what was) that will run
     */
    public void unregisterActivityResultListener(IActivityResultListener listener) {
        mActResultList.remove(listener);
    }

    /**
     * Unregister the {@link IDocEventListener} object.
     *
     * @param listener The unregister listener object.
     */
    public void unregisterDocEventListener(IDocEventListener listener) {
        mDocumentEventListeners.remove(listener);
    }

    /**
     * Unregister the {@link IDoubleTapEventListener} object.
     *
     * @param listener The unregister listener object.
     */
    public void unregisterDoubleTapEventListener(IDoubleTapEventListener listener) {
        mDoubleTapEventListeners.remove(listener);
    }

    /**
     * Unregister the {@link IDrawEventListener} object.
     *
     * @param listener The unregister listener object.
     */
    public void unregisterDrawEventListener(IDrawEventListener listener) {
        mDrawEventListeners.remove(listener);
    }

    /**
     * Unregister a {@link IGestureEventListener} object.
     *
     * @param e The {@link IGestureEventListener} object.
     */
    public void unregisterGestureEventListener(IGestureEventListener e) {
        mGestureEventListeners.remove(e);
    }

    /**
     * Remove a previously registered listener.
     *
     * @param listener Listener to unregister
     * @see #registerLayoutEventListener(ILayoutEventListener)
     */
    public void unregisterLayoutEventListener(ILayoutEventListener listener) {
        mLayoutEventListeners.remove(listener);
    }

    /**
     * Unregister a listener callback to be invoked on pdf view automatic events happened.
     *
     * @param listener The callback that will be run.
     */
    public void unregisterPageAutoEventListener(IPageAutoEventListener listener) {
        mPageAutoEventListeners.remove(listener);
    }

    /**
     * Unregister the {@link IPageEventListener} object.
     *
     * @param listener The unregister listener object.
     */
    public void unregisterPageEventListener(IPageEventListener listener) {
        mPageEventListeners.remove(listener);
    }

    /**
     * Unregister a callback to be invoked when the app recovered after condition is triggered.
     *
     * @param listener The callback (what was) that will be run.
     * @see #registerRecoveryEventListener(IRecoveryEventListener)
     */
    public void unregisterRecoveryEventListener(IRecoveryEventListener listener) {
        if (mRecoveryListeners == null) {
            return;
        }
        if (mRecoveryListeners.contains(listener)) {
            mRecoveryListeners.remove(listener);
        }
    }

    /**
     * Unregister the {@link IReflowEventListener} object.
     *
     * @param listener The unregister listener object.
     * @see PDFViewCtrl#registerReflowEventListener(IReflowEventListener)
     */
    public void unregisterReflowEventListener(IReflowEventListener listener) {
        mReflowEventListeners.remove(listener);
    }

    /**
     * Unregister the {@link IRenderEventListener} object.
     *
     * @param listener a callback to be revoked.
     */
    public void unregisterRenderEventListener(IRenderEventListener listener) {
        mRenderEventListeners.remove(listener);
    }

    public void unregisterScaleGestureEventListener(IScaleGestureEventListener e) {
        mScaleGestureEventListeners.remove(e);
    }

    public void unregisterTouchEventListener(ITouchEventListener e) {
        mTouchEventListeners.remove(e);
    }

    /**
     * Used to update the layout of pages, the method can not be called frequently.
     */
    public void updatePagesLayout() {
        // Recounts the pages and rebuilds the layout after the document's page set changed.
        // Running tasks are cancelled first so that none render against stale page indexes.
        try {
            if (docManager.getCurrentTask() != null) {
                docManager.getCurrentTask().cancel();
            }

            docManager.cancelAllTask(true);
            if (docManager.isDynamicXFA()) {
                if (docManager.getXFADoc() == null || docManager.getXFADoc().isEmpty()) {
                    throw new NullPointerException("PDFViewer: XFA document is null while count pages");
                } else {
                    mRealPageCount = docManager.getXFADoc().getPageCount();
                }
            } else {
                mRealPageCount = mPdfDocument.getPageCount();
            }

            ViewStatus status = mPageContainer.mStatus;
            // The current page is clamped into range when pages were removed. For example, with 10
            // pages and the current page at index 9, removing 3 pages gives a count of 7, so the
            // current index becomes 6.
            if (mRealPageCount <= status.curPageIndex)
                status.curPageIndex = mRealPageCount - 1;

            // A change in page count invalidates the saved jump positions, because their page
            // indexes may now point at different pages.
            if (mRealPageCount != pageCount) {
                pageCount = mRealPageCount;
                clearJumpViewNodes();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        // With no crop mode, the cached sizes are cleared and recomputed, and the pages are laid
        // out again directly.
        if (docManager.getCropMode() == CROPMODE_NONE) {
            docManager.mPageSizes.clear();
            mPageContainer.removeAllPages();
            docManager.calculateMaxSizeTask();
            mPageContainer._layoutPages();
        } else {
            int cropMode = docManager.getCropMode();
            // Content-box and detect crop modes depend on cached per-page sizes. The mode is
            // dropped to none and then re-applied through setCropMode so that detection runs
            // again. Custom crop only needs the maximum size recalculated.
            if (cropMode == CROPMODE_CONTENTSBOX || cropMode == CROPMODE_DETECT) {
                docManager.mPageSizes.clear();
                docManager.setCropMode(CROPMODE_NONE);
            } else {
                docManager.reCalculateCropMaxSize();
            }

            mPageContainer.setCropMode(cropMode);
        }
    }

    /**
     * Make a PDF page rect fit the screen with providing fit mode and inside interval.
     *
     * @param docIndex The page index contain the rectangular.
     * @param pageRect The rectangle: coordinate system of page, left-bottom corner is original point.
     * @param fitMode  The fit mode, it can be:{@link PDFViewCtrl#ZOOM_FITRECT_WIDTH},
     *                 {@link PDFViewCtrl#ZOOM_FITRECT_HEIGHT}, {@link PDFViewCtrl#ZOOM_FITRECT_RECT}.
     */
    public void zoomToRect(int docIndex, RectF pageRect, int fitMode) {
        if (isReflowLayout())
            return;
        mPageContainer.zoomToRect(docIndex, pageRect, fitMode);
    }

    /**
     * The UI extensions interface, it receives gesture, scale, double tap and draw events.
     */
    public static interface UIExtensionsManager extends IGestureEventListener, IDoubleTapEventListener, IScaleGestureEventListener, IDrawEventListener {

        /**
         * Whether the view should draw the given annotation.
         *
         * @param annot the annotation.
         * @return <code>true</code> if executed, others <code>false</code>.
         */
        boolean shouldViewCtrlDraw(Annot annot);

        /**
         * The callback interface is called when the page area of the touch event.
         *
         * @param pageIndex    the index of the page to be touched.
         * @param motionEvent  the type of touch event.
         * @return <code>true</code> if execute successful, others <code>false</code>.
         */
        boolean onTouchEvent(int pageIndex, MotionEvent motionEvent);

        Annot getFocusAnnot();
    }

    /**
     * One entry of the jump history. The prev fields hold the position to return to with back. The
     * next fields are filled in by gotoPrevView and hold the position for forward. Positions are
     * in PDF coordinates, or in view coordinates when reflow conversion failed.
     */
    static class JumpViewNote {
        protected int mPrevIndex;
        protected float mPrevX;
        protected float mPrevY;
        protected int mNextIndex;
        protected float mNextX;
        protected float mNextY;

        protected JumpViewNote(int prevIndex, float prevX, float prevY) {
            mPrevIndex = prevIndex;
            mPrevX = prevX;
            mPrevY = prevY;
        }

        protected void setNextPosition(int nextIndex, float nextX, float nextY) {
            mNextIndex = nextIndex;
            mNextX = nextX;
            mNextY = nextY;
        }
    }
}
