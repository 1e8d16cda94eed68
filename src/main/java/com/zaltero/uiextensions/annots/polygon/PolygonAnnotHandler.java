package com.zaltero.uiextensions.annots.polygon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.PointFArray;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.BorderInfo;
import com.zaltero.sdk.pdf.annots.Polygon;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.annots.common.AnnotFlattener;
import com.zaltero.uiextensions.annots.common.AnnotOperationTask;
import com.zaltero.uiextensions.annots.common.UIAnnotReply;
import com.zaltero.uiextensions.annots.multiselect.MultiSelectManager;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AnnotPermissionUtil;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;

import java.util.ArrayList;

/**
 * Polygon annotation handler (concrete implementation).
 * <p>
 * Handles creation, selection, drawing, modification and deletion of
 * polygon annotations. This handler performs geometric hit-tests in
 * page coordinate space and manages interactive vertex/move operations
 * as well as undo/redo operations.
 * </p>
 */
public class PolygonAnnotHandler implements AnnotHandler {

    private Context context;
    private PDFViewCtrl pdfViewCtrl;
    private Paint borderPaint;
    private Paint fillPaint;
    private Paint bboxPaint;
    private AnnotMenu propertyBar;
    private PropertyBar propertyBarPanel;
    private Paint handlePaint;

    /**
     * The polygon annotation currently selected for drawing.
     *
     * <p>
     * Drawing code uses this reference to determine whether the
     * annotation should be rendered as selected.
     * </p>
     */
    private Annot pendingAnnot;

    /**
     * Integer ids of the quick-bar entries, rebuilt by updateMenuItems on every selection.
     */
    private ArrayList menuItems;

    private int dragMode = -1; // -1 none, 1 move, 2 vertex drag

    /**
     * Index of the vertex that was hit during a hit-test.
     *
     * <p>
     * Hit-testing computes which vertex (if any) is under a given
     * page view point. This index represents that hit vertex and is
     * used to continue vertex-specific drag operations.
     * </p>
     */
    private int hitVertexIndex = -1;
    /**
     * Annotation bounding box in page view coordinates.
     *
     * <p>
     * This RectF holds the page view rectangle of the current annotation.
     * </p>
     */
    private RectF annotPageRect = new RectF(0, 0, 0, 0); // annot in page view

    /**
     * Stroke width used for the vertex handles, the bounding box and
     * cloudy borders.
     */
    private float defaultStrokeWidth = 2;

    /**
     * Radius in pixels used to draw vertex handles.
     *
     * <p>
     * Visual radius for vertex handles drawn when the annotation is
     * selected. Converted from dp when the annotation is selected.
     * </p>
     */
    private float vertexHandleRadius = 5.0f;

    /**
     * Hit tolerance area around each vertex in pixels.
     *
     * <p>
     * When hit-testing for vertex drags, this value expands the detection
     * area around each vertex center to make selection more forgiving.
     * </p>
     */
    private float hitTolerance = 20.0f;

    /**
     * Padding added around bounding box when invalidating/refreshing.
     *
     * <p>
     * Extra margin applied when computing the refresh/invalidate rectangle
     * to ensure handles and stroke extremes are fully redrawn.
     * </p>
     */
    private float boundsPadding = 20.0f;

    /**
     * True while a drag gesture (move or vertex drag) is in progress.
     *
     * <p>
     * Set when the user starts a drag on the annotation and cleared when the
     * gesture completes.
     * </p>
     */
    private boolean dragging = false;

    /**
     * Page view point the vertexes were last offset to during a move; each step offsets them by
     * the difference from this point.
     */
    private PointF lastTouchPoint = new PointF();

    /**
     * Bounding rectangle in page view coordinates that encloses all vertex handles.
     * <p>
     * This rect is computed in onDraw and drawn as the selection box.
     * </p>
     */
    private RectF vertexBounds = new RectF();

    /**
     * Applied in onDraw so the selection overlay is drawn with anti-aliasing and bitmap filtering.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Display view rect of the selected annotation, kept up to date by refreshPropertyBar.
     */
    private RectF propertyBarAnchor = new RectF(0, 0, 0, 0);

    /**
     * Reused by buildPath on every draw instead of allocating a new Path.
     */
    Path annotPath = new Path();

    RectF pathBounds = new RectF();

    /**
     * (0,0) when idle. The touch handler restores this value after every gesture, and onDraw
     * relies on it for a zero offset.
     */
    private PointF dragStartPoint, dragCurrentPoint;

    /**
     * Temporary PDF-space rectangle used for coordinate conversion.
     *
     * <p>
     * This RectF is reused to store PDF coordinates when converting
     * between PDF space and page view space.
     * </p>
     */
    private RectF tempPdfRect = new RectF();

    /**
     * Backup of the original annotation bounding box (PDF coordinates).
     *
     * <p>
     * Stored before an edit so the original geometry can be restored for
     * undo operations or when an edit is cancelled.
     * </p>
     */
    private RectF originalBBox = new RectF();

    /**
     * Last touch point received in display view coordinates.
     */
    private PointF lastDisplayPoint = new PointF(0, 0);

    /**
     * New rectangle of the dragged geometry, in page view and then display view coordinates.
     */
    private RectF oldRect = new RectF(0, 0, 0, 0);

    /**
     * Rectangle that is invalidated while dragging.
     *
     * <p>
     * Holds the previous geometry united with the new one, inflated by padding.
     * </p>
     */
    private RectF updateRect = new RectF(0, 0, 0, 0);

    /**
     * Current border width in screen pixels, used during drawing and hit testing.
     * Updated when the annotation is measured/selected.
     */
    private float currentBorderWidth = 0;

    /**
     * Final page view rect of the dragged geometry, computed on ACTION_UP.
     */
    private RectF dragRect = new RectF();

    // Cached initial values taken from the annotation when selection occurs.
    /**
     * Original fill color value captured at selection time.
     */
    private int originalFillColor;
    /**
     * Original border (stroke) color captured at selection time.
     */
    private int originalBorderColor;
    /**
     * Original opacity captured at selection time, on a 0..255 scale.
     */
    private int originalOpacity;
    /**
     * Original border width captured at selection time.
     */
    private float originalBorderWidth;
    /**
     * Original line (border) style captured at selection time.
     */
    private int originalLineStyle;
    /**
     * Snapshot of original vertexes captured at selection time (PDF coordinates).
     * <p>
     * Used to restore the annotation and for undo/redo operations.
     * </p>
     */
    private PointFArray originalVertexes;

    // Internal flags and helper fields used while editing.
    /** True when the property panel is currently shown. */
    private boolean panelShowing;
    /** Listener invoked when properties are changed via the property panel. */
    private PropertyBar.PropertyChangeListener panelListener;

    /**
     * Vertex points of the selected annotation in page view coordinates.
     */
    private PointF[] vertexPoints;

    /** True once changes have been applied to the selected annotation. */
    private boolean annotModified;

    /**
     * Creates a new PolygonAnnotHandler.
     *
     * @param context   application context
     * @param pdfViewCtrl PDFViewCtrl instance used for view operations
     */
    public PolygonAnnotHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
        // Drag points start at (0,0), the same idle value the touch handler restores.
        dragStartPoint = new PointF();
        dragCurrentPoint = new PointF();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        // SRC makes the stroke overwrite the fill pixels under it instead of compositing over
        // them. onDraw uses this paint only inside a saveLayer, so the overwrite never reaches the
        // page content below the layer.
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        PathEffect bboxPathEffect = AppAnnotUtil.getAnnotBBoxPathEffect();
        bboxPaint = new Paint();
        bboxPaint.setPathEffect(bboxPathEffect);
        bboxPaint.setStyle(Paint.Style.STROKE);
        bboxPaint.setAntiAlias(true);
        handlePaint = new Paint();

        menuItems = new ArrayList();
    }

    /**
     * Updates the context menu items shown for an annotation depending on
     * the user's permissions and modification state.
     *
     * @param annot the selected annotation
     */
    private void updateMenuItems(Annot annot) {
        menuItems.clear();
        DocumentManager documentManager = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager();
        // Editing entries require both permission to add annotations and modification being
        // enabled. Otherwise only the comment entry is offered.
        boolean canModify = documentManager.canAddAnnot() && ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).isEnableModification();
        if (canModify) {
            menuItems.add(6); // style
            menuItems.add(3); // comment
            if (AnnotPermissionUtil.canReplyAnnot(documentManager, annot)) {
                menuItems.add(4); // reply
            }
            if (AnnotPermissionUtil.canFlattenAnnot(documentManager, annot)) {
                menuItems.add(18); // flatten
            }
            // Delete is offered only when the annotation is neither locked nor read-only and
            // delete permission is granted.
            if (!AppAnnotUtil.isLocked(annot) && !AppAnnotUtil.isReadOnly(annot) && AnnotPermissionUtil.canDeleteAnnot(documentManager, annot)) {
                menuItems.add(2); // delete
            }
        } else {
            menuItems.add(3); // comment
        }
    }

    /**
     * Converts a width in PDF units to page view pixels.
     *
     * @param pageIndex   page index in view
     * @param borderWidth width in PDF units
     * @return width in page view pixels
     */
    private float convertBorderWidth(int pageIndex, float borderWidth) {
        // A square of side borderWidth is converted so the current zoom is applied. For example,
        // width 1 at scale 2 gives 2 px. abs() keeps the result positive if the converted rect
        // comes back with swapped edges.
        tempPdfRect.set(0, 0, borderWidth, borderWidth);
        pdfViewCtrl.convertPdfRectToPageViewRect(tempPdfRect, tempPdfRect, pageIndex);
        return Math.abs(tempPdfRect.width());
    }

    /** Temporary PointF reused by clampRectToPage to avoid per-call allocation. */
    private PointF offsetResult = new PointF(0, 0);

    /**
     * Clamp a rectangle (in page-view coordinates) so it remains inside the
     * page bounds by at least {@code padding} pixels.
     *
     * <p>
     * Unless the annotation is being moved, the incoming {@code rect} is first
     * outset by half the current border width. Any edge outside the page
     * (accounting for {@code padding}) is moved back onto the limit, and the
     * shift needed to bring the rect inside is returned.
     * </p>
     *
     * @param pageIndex page index in view
     * @param rect      rectangle in page-view coordinates to clamp and mutate
     * @param padding   minimum pixels from page edge
     * @return PointF containing the shift for the clamped edges
     */
    private PointF clampRectToPage(int pageIndex, RectF rect, float padding) {
        // In move mode the rect comes from the annotation rect. For vertex drags it comes from
        // vertex centres, so half the stroke is added to clamp the painted edge rather than the
        // centre line.
        if (dragMode != 1) // outset by half the border width unless moving
            rect.inset(-currentBorderWidth / 2, -currentBorderWidth / 2);
        float offsetX = 0;
        float offsetY = 0;
        // The (int) cast truncates toward zero. With padding 20, a left edge of 19.7 compares as
        // 19 and is clamped, while 20.9 passes. Example: left = 12 and padding = 24 give offsetX =
        // 12 and left = 24.
        if ((int) rect.left < padding) {
            offsetX = -rect.left + padding;
            rect.left = padding;
        }
        if ((int) rect.top < padding) {
            offsetY = -rect.top + padding;
            rect.top = padding;
        }
        // If the rect is wider than the page minus both paddings, both branches run and the
        // right-edge shift overwrites the left-edge one. The same applies to top and bottom.
        if ((int) rect.right > pdfViewCtrl.getPageViewWidth(pageIndex) - padding) {
            offsetX = pdfViewCtrl.getPageViewWidth(pageIndex) - rect.right - padding;
            rect.right = pdfViewCtrl.getPageViewWidth(pageIndex) - padding;
        }
        if ((int) rect.bottom > pdfViewCtrl.getPageViewHeight(pageIndex) - padding) {
            offsetY = pdfViewCtrl.getPageViewHeight(pageIndex) - rect.bottom - padding;
            rect.bottom = pdfViewCtrl.getPageViewHeight(pageIndex) - padding;
        }
        // The returned PointF is a shared field that the next call overwrites, so callers must
        // read it before clamping again.
        offsetResult.set(offsetX, offsetY);
        return offsetResult;
    }

    /**
     * Convert a polygon's vertexes into an array of page-view coordinate points.
     *
     * <p>
     * Retrieves the annotation's vertexes (PDF coordinates) and converts them to
     * page view coordinates using {@code pdfViewCtrl.convertPdfPtToPageViewPt}.
     * The returned array is newly allocated; callers may reuse the array or
     * modify returned PointF instances.
     * </p>
     *
     * @param annot polygon annotation
     * @return array of PointF containing page-view coordinates, or {@code null} on error
     */
    private PointF[] getVertexPoints(Annot annot) {
        // Returns null if reading the vertexes throws. hitTestVertex treats null as no hit.
        PointF[] retVal;
        try {
            int pageIndex = annot.getPage().getIndex();
            PointFArray pfa = ((Polygon) annot).getVertexes();
            int myLength = pfa.getSize();
            retVal = new PointF[myLength];
            for (int i = 0; i < myLength; i++) {
                retVal[i] = AppUtil.toPointF(pfa.getAt(i));
                pdfViewCtrl.convertPdfPtToPageViewPt(retVal[i], retVal[i], pageIndex);
            }
        } catch (PDFException e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

    /**
     * Reuses annotPath, so every call returns the same Path object and overwrites the previous
     * result. The last vertex is joined back to the first explicitly and then closed. With a
     * single vertex only a moveTo is recorded, so nothing is stroked.
     */
    private Path buildPath(PointF[] pts) {
        // Closed path through all vertexes
        annotPath.reset();
        for (int i = 0; i < pts.length; i++) {
            if (i == 0) {
                annotPath.moveTo(pts[0].x, pts[0].y);
            } else if (i == pts.length - 1) {
                annotPath.lineTo(pts[i].x, pts[i].y);
                annotPath.lineTo(pts[0].x, pts[0].y);
            } else {
                annotPath.lineTo(pts[i].x, pts[i].y);
            }
        }
        annotPath.close();
        return annotPath;
    }

    /**
     * Delete the specified annotation from its page and optionally add an undo entry.
     *
     * <p>
     * Unless several annotations are selected, this method performs the deletion
     * asynchronously using an {@code AnnotOperationTask}.
     * On successful deletion it updates multi-select state (if applicable), notifies
     * document listeners, optionally records the undo item and refreshes the view region
     * previously occupied by the annotation.
     * </p>
     *
     * @param annot     the annotation to delete
     * @param addUndo   whether to add an undo item for this deletion
     * @param callback  optional callback invoked when the operation completes
     */
    private void deleteAnnot(final Annot annot, final boolean addUndo, Event.Callback callback) {
        try {
            final RectF rect = AppUtil.toRectF(annot.getRect());
            final DocumentManager documentManager = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager();
            // Clears the selection first, so no selection state refers to the annotation being
            // deleted.
            if (documentManager.getCurrentAnnot() != null && AppAnnotUtil.isSameAnnot(annot, documentManager.getCurrentAnnot()))
                documentManager.setCurrentAnnot(null, false);
            final PDFPage page = annot.getPage();
            final int pageIndex = page.getIndex();
            // The undo item holds what is needed to recreate the polygon: vertexes, fill colour,
            // intent and, for cloud borders, the intensity.
            final PolygonDeleteUndoItem undoItem = new PolygonDeleteUndoItem(pdfViewCtrl);
            undoItem.setCurrentValue(annot);
            undoItem.mPageIndex = pageIndex;
            undoItem.mVertexes = ((Polygon) annot).getVertexes(); // Current vertex data
            undoItem.mFillColor = AppAnnotUtil.getFillColor(annot);
            BorderInfo bi = annot.getBorderInfo();
            // The intent string follows the border style: cloudy gives PolygonCloud, every other
            // style gives PolygonDimension.
            if (bi.getStyle() == BorderInfo.e_Cloudy) {
                undoItem.mIntent = "PolygonCloud";
                undoItem.mCloudIntensity = bi.getCloud_intensity(); // Current cloud intensity
            } else {
                undoItem.mIntent = "PolygonDimension";
            }
            // Group IDs are captured before deletion so the remaining members can be regrouped
            // afterwards.
            if (AppAnnotUtil.isGrouped(annot)) {
                undoItem.mGroupNMList = MultiSelectManager.getInstance().getGroupUniqueIDs(pdfViewCtrl, annot);
            }

            documentManager.onAnnotWillDelete(page, annot);
            PolygonOperationEvent event = new PolygonOperationEvent(3, undoItem, (Polygon) annot, pdfViewCtrl);

            // With several annotations selected, no task runs here. The event is handed to the
            // callback with success = true so the caller can process it with the others.
            if (!documentManager.isMultipleSelectAnnots()) {
                AnnotOperationTask task = new AnnotOperationTask(event, new Event.Callback() {
                    @Override
                    public void result(Event event, boolean success) {
                        if (success) {
                            // Regroups the survivors. A group of 3 leaves 2, which are grouped
                            // again. A group of 2 leaves 1, which is ungrouped, because a group
                            // needs at least two members.
                            if (undoItem.mGroupNMList.size() >= 2) {
                                ArrayList<String> list = new ArrayList<String>(undoItem.mGroupNMList);
                                list.remove(undoItem.mNM);
                                if (list.size() >= 2) {
                                    MultiSelectManager.getInstance().groupAnnots(pdfViewCtrl, page, list);
                                } else {
                                    MultiSelectManager.getInstance().ungroupAnnot(page, list.get(0));
                                }
                            }
                            documentManager.onAnnotDeleted(page, annot);

                            if (addUndo) {
                                documentManager.addUndoItem(undoItem);
                            }
                            // rect was read in PDF space before the task was queued. It is
                            // converted and refreshed only when the page is on screen.
                            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                                pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                                pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(rect));
                            }

                        }
                        if (callback != null) {
                            callback.result(null, success);
                        }
                    }
                });
                pdfViewCtrl.addTask(task);
            } else if (callback != null) {
                callback.result(event, true);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws small handle circles at each provided vertex position so the user can
     * grab/drag individual polygon vertexes.
     *
     * @param canvas the canvas to draw on (page view coordinates)
     * @param pts array of vertex points in page view coordinates
     */
    private void drawVertexHandles(Canvas canvas, PointF[] pts) {
        handlePaint.setStrokeWidth(defaultStrokeWidth);
        for (PointF pt : pts) {
            // white fill
            handlePaint.setColor(Color.WHITE);
            handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pt.x, pt.y, vertexHandleRadius, handlePaint);
            // blue stroke
            handlePaint.setColor(Color.BLUE);
            handlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pt.x, pt.y, vertexHandleRadius, handlePaint);
        }
    }

    /**
     * Properties shown in the property panel: fill color, border color,
     * border width, opacity and line style.
     */
    private long getPropertyMask() {
        // These are the same single-bit flags that setupPropertyBar passes to setProperty; their
        // OR is 524327.
        return 524288L | 1L | 4L | 2L | 32L;
    }

    /**
     * Returns the ToolHandler associated with the annotation's tool name.
     *
     * @param annot the annotation for which the tool handler is requested
     * @return the ToolHandler instance or {@code null} if none found
     */
    private ToolHandler getToolHandler(Annot annot) {
        // When no tool handler is registered for this type, the touch callbacks return false
        // without selecting anything.
        ToolHandler toolHandler = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager())
                .getToolHandlerByType(AppAnnotUtil.getTypeToolName(annot));
        return toolHandler;
    }

    /**
     *
     * Hit test against the annotation's vertexes.
     *
     * <p>
     * Builds small rects around each vertex (inflated by hitTolerance) and tests
     * whether the provided page coordinate (x,y) lies inside any vertex rect.
     * The method returns the index of the last hit vertex or -1 when no vertex is hit.
     * </p>
     *
     * @param pts polygon vertexes in page view coordinates
     * @param x   touch x in page view coordinates
     * @param y   touch y in page view coordinates
     * @return index of the vertex that was hit, or -1 if none
     */
    private int hitTestVertex(PointF[] pts, float x, float y) {
        if (pts == null)
            return -1;
        int retVal = -1;
        RectF tmp = new RectF();
        // Each vertex gets a square of side 2 * hitTolerance centred on it, 40 px with the default
        // of 20. The loop does not stop at the first hit, so where squares overlap the highest
        // index wins.
        for (int i = 0; i < pts.length; i++) {
            tmp.set(pts[i].x, pts[i].y, pts[i].x, pts[i].y);
            tmp.inset(-hitTolerance, -hitTolerance);
            if (tmp.contains(x, y)) {
                retVal = i;
            }
        }
        return retVal;
    }

    /**
     * Apply a set of annotation transformations in a consistent way for this polygon handler.
     *
     * <p>
     * This method applies a full set of annotation properties (fill color, border color,
     * opacity, border width, line style, vertices, and contents) to the given {@code annot}.
     * It can either perform the change asynchronously through an {@code AnnotOperationTask}
     * (and therefore create undo/redo entries and notify the view when complete) or
     * apply the changes synchronously to the annotation object (for quick previews or
     * cancelable interactive edits).
     * </p>
     *
     * @param pageIndex   the page index of the annotation
     * @param annot       the polygon annotation to modify
     * @param rect        bounding box in PDF coordinates, used when {@code vertexes} is {@code null}
     * @param fillColor   new fill color
     * @param borderColor new border color
     * @param opacity     new opacity (0..255)
     * @param borderWidth new border width (PDF points)
     * @param lineStyle   line style encoded as int (use {@link AppAnnotUtil} helpers)
     * @param vertexes    replacement vertex list in PDF coordinates (or {@code null})
     * @param contents    replacement annotation contents (or {@code null})
     * @param updateView  {@code true} to run a modify task, {@code false} to apply the changes directly
     * @param needUndo    whether to add an undo item
     * @param callback    optional callback invoked when operation completes
     */
    private void applyAnnotChanges(final int pageIndex, final Annot annot, final RectF rect, final int fillColor, int borderColor, int opacity, float borderWidth, int lineStyle, PointFArray vertexes, final String contents, boolean updateView, final boolean needUndo, Event.Callback callback) {
        // The new values go into the undo item as both current and redo values. The originalXxx
        // fields become the undo values, so they must be set before this call, either in
        // onAnnotSelected or in modifyAnnot.
        final PolygonModifyUndoItem undoItem = new PolygonModifyUndoItem(pdfViewCtrl);
        undoItem.setCurrentValue(annot);
        undoItem.mPageIndex = pageIndex;

        undoItem.mBBox = new RectF(rect);
        undoItem.mModifiedDate = AppDmUtil.currentDateToDocumentDate();
        undoItem.mColor = borderColor;
        undoItem.mFillColor = fillColor;
        // Undo items keep opacity on a 0..1 scale. For example, 128 becomes 128 / 255 ≈ 0.502.
        undoItem.mOpacity = opacity / 255f;
        undoItem.mLineWidth = borderWidth;
        try {
            AppAnnotUtil.setBorderStyleInfoToUndoItem(undoItem, lineStyle);
            undoItem.mCloudIntensity = AppAnnotUtil.getCloudIntensityFromLineStyle(lineStyle);
            undoItem.mIntent = ((Polygon) annot).getIntent();
        } catch (PDFException e) {
            e.printStackTrace();
        }
        undoItem.mContents = contents;
        // Store vertexes for undo / operation event
        undoItem.mVertexes = new PointFArray(vertexes);

        undoItem.mRedoColor = borderColor;
        undoItem.mRedoFillColor = fillColor;
        undoItem.mRedoOpacity = undoItem.mOpacity; // opacity 0..1
        undoItem.mRedoBbox = new RectF(rect);
        undoItem.mRedoLineWidth = borderWidth;
        undoItem.mRedoContents = contents;
        undoItem.mRedoVertexes = new PointFArray(vertexes);
        undoItem.mRedoBorderStyle = undoItem.mBorderStyle;
        undoItem.mRedoDashes = undoItem.mDashes;
        undoItem.mRedoCloudIntensity = undoItem.mCloudIntensity;

        undoItem.mUndoColor = originalBorderColor;
        undoItem.mUndoFillColor = originalFillColor;
        undoItem.mUndoOpacity = originalOpacity / 255f; // original opacity (0..1)
        // Save original bbox and original vertexes for undo restore
        undoItem.mUndoBbox = new RectF(originalBBox);
        undoItem.mUndoLineWidth = originalBorderWidth;
        undoItem.mUndoVertexes = new PointFArray(originalVertexes);

        undoItem.mUndoBorderStyle = AppAnnotUtil.getBorderStyleFromLineStyle(originalLineStyle);
        undoItem.mUndoDashes = AppAnnotUtil.getDashesFromLineStyle(originalLineStyle);
        undoItem.mUndoCloudIntensity = AppAnnotUtil.getCloudIntensityFromLineStyle(originalLineStyle);
        try {
            undoItem.mUndoContents = annot.getContent();
        } catch (PDFException e) {
            e.printStackTrace();
        }

        // updateView = true queues a modify task that can add undo. updateView = false writes the
        // properties straight to the annotation for a live preview, with no task and no undo.
        if (updateView) {
            ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setHasModifyTask(needUndo);
            PolygonOperationEvent modifyEvent = new PolygonOperationEvent(2, undoItem, (Polygon) annot, pdfViewCtrl);
            AnnotOperationTask task = new AnnotOperationTask(modifyEvent, new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        if (needUndo) {
                            ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().addUndoItem(undoItem);
                            ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setHasModifyTask(false);
                        }

                        // Refresh the view for the annotation's original and new bbox
                        if (originalBBox != null && pdfViewCtrl.isPageVisible(pageIndex)) {
                            RectF oldRectPage = originalBBox;
                            try {
                                RectF newRectPage = AppUtil.toRectF(annot.getRect());
                                pdfViewCtrl.convertPdfRectToPageViewRect(newRectPage, newRectPage, pageIndex);
                                pdfViewCtrl.convertPdfRectToPageViewRect(oldRectPage, oldRectPage, pageIndex);
                                RectF viewRect = newRectPage;
                                viewRect.union(oldRectPage);
                                viewRect.inset(-AppAnnotUtil.getAnnotBBoxSpace() - 10, -AppAnnotUtil.getAnnotBBoxSpace() - 10);
                                pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(viewRect));
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (callback != null) {
                        callback.result(null, success);
                    }
                }
            });
            pdfViewCtrl.addTask(task);
        }
        try {
            if (updateView) {
                ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().onAnnotModified(annot.getPage(), annot);
            }
            // Set in both modes so onAnnotDeselected knows it must either commit or roll back.
            annotModified = true;
            if (!updateView) {
                // The old rect and border style are read before any setter runs, because both are
                // needed to size the repaint.
                RectF oldRect = AppUtil.toRectF(annot.getRect());
                int oldBorderStyle = annot.getBorderInfo().getStyle();
                annot.setBorderColor(borderColor);
                AppAnnotUtil.setFillColor(annot, fillColor);
                ((Polygon) annot).setOpacity(opacity / 255f);
                BorderInfo bi = annot.getBorderInfo();
                AppAnnotUtil.setBorderStyleInfoToBorderInfo(bi, lineStyle);
                AppAnnotUtil.setBorderWidthAffectStyle(bi, borderWidth);
                annot.setBorderInfo(bi);
                if (contents != null) {
                    annot.setContent(contents);
                }
                annot.setFlags(annot.getFlags());
                // A vertex list takes precedence. The rect is used to move the annotation only
                // when no vertexes are given.
                if (vertexes != null) {
                    ((Polygon) annot).setVertexes(vertexes);
                } else {
                    annot.move(AppUtil.toFxRectF(rect));
                }
                annot.setModifiedDateTime(AppDmUtil.currentDateToDocumentDate());
                // Rebuilds the appearance so the rendered page matches the new properties.
                annot.resetAppearanceStream();
                RectF newRect = AppUtil.toRectF(annot.getRect());
                if (pdfViewCtrl.isPageVisible(pageIndex)) {
                    float strokeWidth = convertBorderWidth(pageIndex, annot.getBorderInfo().getWidth());
                    pdfViewCtrl.convertPdfRectToPageViewRect(newRect, newRect, pageIndex);
                    pdfViewCtrl.convertPdfRectToPageViewRect(oldRect, oldRect, pageIndex);
                    // Clouds are drawn by the view, so their area needs a page re-render through
                    // refresh. Other polygons are drawn by onDraw, so invalidating the overlay in
                    // display coordinates is enough.
                    if (oldBorderStyle == BorderInfo.e_Cloudy || bi.getStyle() == BorderInfo.e_Cloudy) {
                        newRect.union(oldRect);
                        // Grown by stroke width, handle radius and padding so handles and stroke
                        // edges at the old position are repainted as well.
                        newRect.inset(-strokeWidth - vertexHandleRadius - boundsPadding, -strokeWidth - vertexHandleRadius - boundsPadding);
                        pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(newRect));
                    } else {
                        pdfViewCtrl.convertPageViewRectToDisplayViewRect(newRect, newRect, pageIndex);
                        pdfViewCtrl.convertPageViewRectToDisplayViewRect(oldRect, oldRect, pageIndex);
                        newRect.union(oldRect);
                        newRect.inset(-strokeWidth - vertexHandleRadius - boundsPadding, -strokeWidth - vertexHandleRadius - boundsPadding);
                        pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(newRect));
                    }
                }
            }
        } catch (PDFException e) {
            // Only the out-of-memory code triggers recovery. Any other PDF error is dropped here
            // without logging.
            if (e.getLastError() == 10) // out of memory
                pdfViewCtrl.recoverForOOM();
        }
    }

    /**
     * Select or deselect the polygon annotation under the given touch point and
     * update the cached annotation rect in page view coordinates.
     *
     * @param pageIndex page index in view
     * @param motionEvent touch event in view coordinates
     * @param annot polygon annotation being selected
     * @return true when the event was handled
     */
    private boolean selectAnnotAt(int pageIndex, MotionEvent motionEvent, Annot annot) {
        try {
            lastDisplayPoint.set(motionEvent.getX(), motionEvent.getY());
            PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
            pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
            currentBorderWidth = convertBorderWidth(pageIndex, annot.getBorderInfo().getWidth());
            RectF textTmp2 = AppUtil.toRectF(annot.getRect());
            annotPageRect.set(textTmp2.left, textTmp2.top, textTmp2.right, textTmp2.bottom);
            pdfViewCtrl.convertPdfRectToPageViewRect(annotPageRect, annotPageRect, pageIndex);
            // Shrinks the cached rect by half the stroke so it follows the stroke's centre line.
            annotPageRect.inset(currentBorderWidth / 2, currentBorderWidth / 2);
            // A tap on the already selected annotation keeps it selected when it lands inside the
            // rect on the annotation's page. A tap anywhere else deselects it. Both cases consume
            // the event.
            if (annot == ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot()) {
                if (pageIndex == annot.getPage().getIndex() && isHitAnnot(annot, point)) {
                    return true;
                } else {
                    ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setCurrentAnnot(null);
                    return true;
                }
            }
            ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setCurrentAnnot(annot);
            return true;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Show the inline {@link AnnotMenu} (quick actions) for the given annotation.
     * The method also wires a {@link AnnotMenu.ClickListener} to handle actions such as
     * delete, comment, reply, style and flatten.
     *
     * @param annot the annotation to display the property bar for
     */
    private void showPropertyBar(Annot annot) {
        updateMenuItems(annot);
        propertyBar.setMenuItems(menuItems);
        propertyBar.setListener(new AnnotMenu.ClickListener() {
            @Override
            public void onClick(int property) {
                // Delete acts only if this annotation is still the current one when the bar is
                // tapped.
                if (property == 2 && annot == ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot()) {
                    deleteAnnot(annot, true, null);
                } else if (property == 3) {
                    ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setCurrentAnnot(null);
                    // Comment, reply and flatten all clear the selection before opening their UI.
                    UIAnnotReply.showComments(pdfViewCtrl, ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getRootView(), annot);
                } else if (property == 4) {
                    ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setCurrentAnnot(null);
                    UIAnnotReply.replyToAnnot(pdfViewCtrl, ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getRootView(), annot, false, new UIAnnotReply.ReplyDialogCallback() {
                        @Override
                        public void onReply(Dialog replyDialog) {
                            UIAnnotReply.addReply(pdfViewCtrl, ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getRootView(), annot, replyDialog);
                        }
                    });
                } else if (property == 6) {
                    // The style panel is anchored on propertyBarAnchor, which refreshPropertyBar
                    // keeps in display coordinates. The quick bar is dismissed so only one bar is
                    // visible.
                    RectF rectF = new RectF(propertyBarAnchor);
                    propertyBarPanel.show(rectF, false);
                    propertyBar.dismiss();
                } else if (property == 18) {
                    ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().setCurrentAnnot(null);
                    AnnotFlattener.flattenAnnot(pdfViewCtrl, annot);
                }
            }
        });
    }

    /**
     * Initialize the {@link PropertyBar} panel (editor for fill color, border color, opacity,
     * border width, and line style) and populate it with annotation-specific values.
     *
     * @param canModify whether the current user can modify the annotation. When {@code false},
     *                  editing controls will be configured in read-only mode.
     */
    private void setupPropertyBar(boolean canModify) {
        propertyBarPanel.setEditable(canModify);

        // 1. init values
        int[] colorValues = new int[PropertyBar.COLORS.length];
        System.arraycopy(PropertyBar.COLORS, 0, colorValues, 0, colorValues.length);
        propertyBarPanel.setColors(colorValues);
        int[] fillColorValues = new int[PropertyBar.FILL_COLORS.length];
        System.arraycopy(PropertyBar.FILL_COLORS, 0, fillColorValues, 0, fillColorValues.length);
        fillColorValues[0] = PropertyBar.FILL_COLORS[0];
        propertyBarPanel.setFillColors(fillColorValues);

        try {
            Polygon annot = (Polygon) ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
            // 2. init state
            propertyBarPanel.setProperty(1L, annot.getBorderColor());
            propertyBarPanel.setProperty(524288L, AppAnnotUtil.getFillColor(annot));
            // Converts the stored 0..1 opacity to the panel's 0..100 scale via 0..255, rounding to
            // nearest. For example, 0.5 becomes 128 before the 0..100 conversion.
            int opacity = AppDmUtil.opacity255To100((int) (annot.getOpacity() * 255 + 0.5));
            propertyBarPanel.setProperty(2L, opacity);
            propertyBarPanel.setProperty(4L, annot.getBorderInfo().getWidth());
            int lineStyle = AppAnnotUtil.getLineStyleFromBorderInfo(annot.getBorderInfo());
            propertyBarPanel.setProperty(32L, lineStyle);
            propertyBarPanel.setFillColorEnabled(true);
            propertyBarPanel.setPropertyTitle(524288L, AppResource.getString(context, R.string.pb_fill_color));
            propertyBarPanel.setPropertyTitle(1L, AppResource.getString(context, R.string.pb_border_color));
            propertyBarPanel.setPropertyTitle(4L, AppResource.getString(context, R.string.pb_border_thickness));
            propertyBarPanel.setPropertyTitle(32L, AppResource.getString(context, R.string.fx_string_border_style));
        } catch (PDFException e) {
            e.printStackTrace();
        }
        propertyBarPanel.setArrowVisible(false);
        // Resetting with the mask limits the panel to the five properties set above.
        propertyBarPanel.reset(getPropertyMask());
        // The listener may be null after clearPanelListener has been called.
        propertyBarPanel.setPropertyChangeListener(panelListener);
    }

    /**
     * After this call, setupPropertyBar installs a null change listener.
     */
    protected void clearPanelListener() {
        panelListener = null;
    }

    public void setPropertyBar(AnnotMenu propertyBar) {
        this.propertyBar = propertyBar;
    }

    public void setPropertyBarPanel(PropertyBar propertyBar) {
        this.propertyBarPanel = propertyBar;
    }

    void setPanelListener(PropertyBar.PropertyChangeListener listener) {
        this.panelListener = listener;
    }

    /**
     * Called when the theme has been changed.
     */
    void refreshTheme() {
        // use the current theme context for the property panel
        context = ThemeConfig.getContext();
        // The panel may not have been set yet when the theme changes.
        if (propertyBarPanel != null) {
            propertyBarPanel.updateTheme();
        }
    }

    /**
     * Create and add a new polygon annotation to the document.
     *
     * <p>
     * This method creates a PDF polygon annotation (or polygon cloud annotation
     * when the provided {@link PolygonAnnotContent} requests cloud style),
     * runs an {@link AnnotOperationTask} to perform the add operation, and on
     * success records appropriate undo metadata and refreshes the page view.
     * Callbacks supplied by the caller are invoked once the operation finishes.
     * </p>
     *
     * @param pageIndex page index to add the annotation to
     * @param content annotation content (must be a {@link PolygonAnnotContent} for polygon)
     * @param addUndo whether to push an undo item for this add operation
     * @param callback optional callback invoked when the add task completes
     */
    @Override
    public void addAnnot(int pageIndex, AnnotContent content, boolean addUndo, Event.Callback callback) {
        try {
            final PDFPage page = pdfViewCtrl.getDoc().getPage(pageIndex);
            // The new annotation takes its rect from content's bbox. The vertexes reach it through
            // the undo item carried by the operation event.
            final Annot annot = AppAnnotUtil.createAnnot(page.addAnnot(Annot.e_Polygon, AppUtil.toFxRectF(content.getBBox())), Annot.e_Polygon);

            final PolygonAddUndoItem undoItem = new PolygonAddUndoItem(pdfViewCtrl);
            undoItem.mPageIndex = pageIndex;
            undoItem.mColor = content.getColor();
            undoItem.mFillColor = content.getFillColor();
            undoItem.mNM = content.getNM();
            undoItem.mOpacity = content.getOpacity() / 255f;
            // Falls back to the manager's author when content gives none.
            undoItem.mAuthor = content.getAuthor() != null ? content.getAuthor() : ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getAnnotAuthor();
            undoItem.mLineWidth = content.getLineWidth();
            undoItem.mFlags = Annot.e_FlagPrint;
            undoItem.mContents = content.getContents();
            // The cloud style applies only to PolygonAnnotContent flagged as cloud. It gets a
            // cloudy border with intensity 2 and the PolygonCloud intent.
            if (content instanceof PolygonAnnotContent && ((PolygonAnnotContent) content).isPolygonCloud()) {
                undoItem.mBorderStyle = BorderInfo.e_Cloudy;
                undoItem.mCloudIntensity = 2.0f;
                undoItem.mSubject = "Polygon Cloud";
                undoItem.mIntent = "PolygonCloud";
            } else {
                undoItem.mBorderStyle = BorderInfo.e_Solid;
                undoItem.mSubject = "Polygon Dimension";
                undoItem.mIntent = "PolygonDimension";
            }
            undoItem.mCreationDate = AppDmUtil.currentDateToDocumentDate();
            undoItem.mModifiedDate = AppDmUtil.currentDateToDocumentDate();
            // Save vertexes for undo.
            undoItem.mVertexes = new PointFArray(((PolygonAnnotContent) content).getVertexes());

            PolygonOperationEvent event = new PolygonOperationEvent(1, undoItem, (Polygon) annot, pdfViewCtrl);
            AnnotOperationTask task = new AnnotOperationTask(event, new Event.Callback() {
                @Override
                public void result(Event event, boolean success) {
                    if (success) {
                        ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().onAnnotAdded(page, annot);

                        if (addUndo) {
                            ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().addUndoItem(undoItem);
                        }
                        if (pdfViewCtrl.isPageVisible(pageIndex)) {
                            try {
                                RectF rect = AppUtil.toRectF(annot.getRect());
                                pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, pageIndex);
                                Rect refreshRect = new Rect();
                                rect.roundOut(refreshRect);
                                // roundOut covers partial pixels, and the extra 10 px on each side
                                // covers anti-aliased edges.
                                refreshRect.inset(-10, -10);
                                pdfViewCtrl.refresh(pageIndex, refreshRect);
                            } catch (PDFException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (callback != null) {
                        callback.result(null, true);
                    }
                }
            });
            pdfViewCtrl.addTask(task);
        } catch (PDFException e1) {
            e1.printStackTrace();
            if (callback != null) {
                callback.result(null, false);
            }
        }
    }

    /**
     * Determine whether the given annotation supports replies/comments.
     *
     * <p>
     * Polygon annotations are considered to support replies, so this method
     * returns {@code true}.
     * </p>
     *
     * @param annot annotation instance to check
     * @return {@code true} when the annotation supports replies
     */
    @Override
    public boolean annotCanAnswer(Annot annot) {
        return true;
    }

    /**
     * Get the annotation bounding box in PDF coordinates.
     *
     * @param annot annotation to query
     * @return a {@link RectF} with PDF coordinates or {@code null} on error
     */
    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            return AppUtil.toRectF(annot.getRect());
        } catch (PDFException e) {
            return null;
        }
    }

    /**
     * Return the annotation type handled by this handler.
     *
     * @return {@link Annot#e_Polygon} constant for polygon annotations
     */
    @Override
    public int getType() {
        return Annot.e_Polygon;
    }

    /**
     * Check whether a point is inside the annotation's bounding box.
     *
     * <p>
     * Converts the annotation's PDF rectangle into page-view coordinates
     * and tests whether the supplied page-view point falls within that
     * rectangle. This is a simple geometric hit test on the annotation
     * bounding box (not shape-accurate for complex polygons).
     * </p>
     *
     * @param annot polygon annotation
     * @param point point in page view coordinates
     * @return true when the point is inside the annotation's bounding rectangle
     */
    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        RectF annotRectF;
        try {
            RectF rectF = AppUtil.toRectF(annot.getRect());
            annotRectF = rectF;
            pdfViewCtrl.convertPdfRectToPageViewRect(annotRectF, annotRectF, annot.getPage().getIndex());
        } catch (PDFException e) {
            return false;
        }
        // Tests the bounding rect, not the polygon outline. A point inside a concave notch of the
        // shape still counts as a hit.
        return annotRectF.contains(point.x, point.y);
    }

    public AnnotMenu getPropertyBar() {
        return this.propertyBar;
    }

    public PropertyBar getPropertyBarPanel() {
        return this.propertyBarPanel;
    }

    /**
     * Modify a polygon annotation based on the provided {@link AnnotContent}.
     *
     * <p>
     * Extracts modified properties from {@code content} (bbox, border color, opacity,
     * line width, contents and vertexes), records the original values for
     * undo, and delegates to {@code applyAnnotChanges} to perform the
     * change asynchronously.
     * </p>
     *
     * @param annot polygon annotation to modify
     * @param content annotation content that contains changed properties
     * @param addUndo whether to add an undo item for the modification
     * @param callback optional callback invoked when the modification completes
     */
    @Override
    public void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback callback) {
        try {
            int pageIndex = annot.getPage().getIndex();
            RectF rect = AppUtil.toRectF(annot.getRect());

            int borderColor = annot.getBorderColor();
            int fillColor = AppAnnotUtil.getFillColor(annot);
            float lineWidth = annot.getBorderInfo().getWidth();
            int opacity = (int) (((Polygon) annot).getOpacity() * 255 + 0.5);
            String contents = annot.getContent();

            // Cache original values for undo.
            originalBorderColor = annot.getBorderColor();
            // The snapshot is retaken here because applyAnnotChanges builds its undo values from
            // these fields. Without it, the undo values would come from the last selection.
            originalFillColor = AppAnnotUtil.getFillColor(annot);
            originalOpacity = (int) (((Polygon) annot).getOpacity() * 255 + 0.5);
            originalBorderWidth = annot.getBorderInfo().getWidth();
            originalLineStyle = AppAnnotUtil.getLineStyleFromBorderInfo(annot.getBorderInfo());
            originalBBox = AppUtil.toRectF(annot.getRect());
            originalVertexes = ((Polygon) annot).getVertexes();
            // create a copy to use below
            PointFArray baseVertexes = new PointFArray(originalVertexes);

            // Determine new values. content may contain partial updates.
            RectF newRect = content.getBBox() != null ? content.getBBox() : rect;
            // A zero or null field in content means keep the current value. As a result, a colour
            // of 0 or an opacity of 0 cannot be set through this method. For example, content
            // opacity 0 keeps an existing 128.
            int newBorderColor = content.getColor() != 0 ? content.getColor() : borderColor;
            float newLineWidth = content.getLineWidth() != 0 ? content.getLineWidth() : lineWidth;
            int newOpacity = content.getOpacity() != 0 ? content.getOpacity() : opacity;
            String newContents = content.getContents() != null ? content.getContents() : contents;
            PointFArray newVertexes = baseVertexes;
            if (content instanceof PolygonAnnotContent) {
                newVertexes = ((PolygonAnnotContent) content).getVertexes() != null ? ((PolygonAnnotContent) content).getVertexes() : baseVertexes;
            }

            // Fill colour and line style are always kept as they are; content cannot change them
            // through this path.
            applyAnnotChanges(pageIndex, annot, newRect, fillColor, newBorderColor, newOpacity, newLineWidth, originalLineStyle, newVertexes, newContents, true, addUndo, callback);
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the annotation is deselected from the view.
     *
     * <p>
     * Finalizes any pending modifications, updates the view and property-bar
     * state, and creates undo/modify operations when changes were applied.
     * This method is the counterpart to {@link #onAnnotSelected(Annot, boolean)}
     * and is invoked to perform deselection UI cleanup.
     * </p>
     *
     * @param annot the annotation that was deselected
     * @param annotModified {@code true} to commit the applied changes, {@code false} to revert them
     */
    @Override
    public void onAnnotDeselected(Annot annot, boolean annotModified) {
        // Restores the dp values so that the dp2px conversion in onAnnotSelected starts again from
        // dp. Without this reset, every new selection would scale the radius and padding once
        // more. For example, at density 2 the radius would go 5 -> 10 -> 20 px over two
        // selections.
        vertexHandleRadius = 5.0f;
        boundsPadding = 20.0f;
        propertyBar.setListener(null);
        propertyBar.dismiss();
        if (panelShowing) {
            panelShowing = false;
            propertyBarPanel.dismiss();
        }
        if (propertyBarPanel.isShowing()) {
            propertyBarPanel.dismiss();
        }
        try {
            PDFPage page = annot.getPage();
            // The field records that properties were written to the annotation during this
            // selection. The annotModified parameter decides what happens to them: true commits
            // them, false rolls them back to the snapshot taken in onAnnotSelected.
            if (this.annotModified) {
                if (annotModified) {
                    // Check whether the vertexes changed
                    PointFArray beforeV = ((Polygon) annot).getVertexes();
                    boolean verticesChanged = false;
                    for (int i = 0; i < beforeV.getSize(); i++) {
                        if (originalVertexes.getAt(i) != beforeV.getAt(i))
                            verticesChanged = true;
                    }
                    // An undoable modify task is queued only when some property differs from the
                    // selection snapshot. When nothing differs, the same values are applied
                    // directly, with no task and no undo entry.
                    if (originalFillColor != AppAnnotUtil.getFillColor(annot) || originalBorderColor != annot.getBorderColor() || originalBorderWidth != annot.getBorderInfo().getWidth() || originalLineStyle != AppAnnotUtil.getLineStyleFromBorderInfo(annot.getBorderInfo()) || !originalBBox.equals(AppUtil.toRectF(annot.getRect())) || originalOpacity != (int) (((Polygon) annot).getOpacity() * 255) || verticesChanged) {
                        applyAnnotChanges(page.getIndex(), annot, AppUtil.toRectF(annot.getRect()), AppAnnotUtil.getFillColor(annot), annot.getBorderColor(), (int) (((Polygon) annot).getOpacity() * 255 + 0.5), annot.getBorderInfo().getWidth(), AppAnnotUtil.getLineStyleFromBorderInfo(annot.getBorderInfo()), beforeV, annot.getContent(), true, true, null);
                    } else {
                        applyAnnotChanges(page.getIndex(), annot, AppUtil.toRectF(annot.getRect()), AppAnnotUtil.getFillColor(annot), annot.getBorderColor(), (int) (((Polygon) annot).getOpacity() * 255 + 0.5), annot.getBorderInfo().getWidth(), AppAnnotUtil.getLineStyleFromBorderInfo(annot.getBorderInfo()), beforeV, annot.getContent(), false, false, null);
                    }
                } else {
                    // Rollback path. Every property captured in onAnnotSelected is written back,
                    // and then the appearance stream is rebuilt so the page shows the old look
                    // again.
                    annot.setBorderColor(originalBorderColor);
                    AppAnnotUtil.setFillColor(annot, originalFillColor);
                    BorderInfo borderInfo = annot.getBorderInfo();
                    AppAnnotUtil.setBorderStyleInfoToBorderInfo(borderInfo, originalLineStyle);
                    AppAnnotUtil.setBorderWidthAffectStyle(borderInfo, originalBorderWidth);
                    annot.setBorderInfo(borderInfo);
                    ((Polygon) annot).setOpacity(originalOpacity / 255f);
                    // restore vertexes if original vertexes saved
                    if (originalVertexes.getSize() > 0)
                        ((Polygon) annot).setVertexes(originalVertexes);
                    else
                        annot.move(AppUtil.toFxRectF(originalBBox));
                    annot.resetAppearanceStream();
                }
            }
            // The page area is refreshed only when the caller asked to keep the changes.
            if (pdfViewCtrl.isPageVisible(page.getIndex()) && annotModified) {
                RectF annotRect = AppUtil.toRectF(annot.getRect());
                RectF rectF = new RectF(annotRect.left, annotRect.top, annotRect.right, annotRect.bottom);
                pdfViewCtrl.convertPdfRectToPageViewRect(rectF, rectF, page.getIndex());
                pdfViewCtrl.refresh(page.getIndex(), AppDmUtil.rectFToRect(rectF));
            }
            // Clearing pendingAnnot stops onDraw from drawing the selection outline and handles.
            // Clearing the field makes the next selection start as unmodified.
            pendingAnnot = null;
            this.annotModified = false;
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the annotation is selected in the view.
     *
     * <p>
     * Records original annotation properties, converts geometry to view
     * coordinates, shows the property bar and initializes UI state required
     * for interactive editing.
     * </p>
     *
     * @param annot the annotation that was selected
     * @param annotModified not used
     */
    @Override
    public void onAnnotSelected(Annot annot, boolean annotModified) {
        // Converts the fields in place from dp to pixels. This relies on onAnnotDeselected
        // resetting them to 5 and 20 first. A second call without a deselection in between would
        // apply the density factor twice.
        vertexHandleRadius = AppDisplay.dp2px(vertexHandleRadius);
        boundsPadding = AppDisplay.dp2px(boundsPadding);
        try {
            // Record original annotation state so we can detect modifications
            originalBorderColor = annot.getBorderColor();
            originalFillColor = AppAnnotUtil.getFillColor(annot);
            originalOpacity = (int) (((Polygon) annot).getOpacity() * 255 + 0.5);
            originalBBox = AppUtil.toRectF(annot.getRect());
            BorderInfo borderInfo = annot.getBorderInfo();
            originalBorderWidth = borderInfo.getWidth();
            originalLineStyle = AppAnnotUtil.getLineStyleFromBorderInfo(borderInfo);
            // Store vertex data for undo.
            originalVertexes = ((Polygon) annot).getVertexes();

            // Cached in page view coordinates and rebuilt on every ACTION_DOWN.
            vertexPoints = getVertexPoints(annot);
            RectF rectF2 = AppUtil.toRectF(annot.getRect());
            annotPageRect.set(rectF2.left, rectF2.top, rectF2.right, rectF2.bottom);

            int pageIndex = annot.getPage().getIndex();
            pdfViewCtrl.convertPdfRectToPageViewRect(annotPageRect, annotPageRect, pageIndex);
            showPropertyBar(annot);
            RectF rectF = new RectF(annotPageRect);
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(rectF, rectF, pageIndex);
            propertyBar.show(rectF);
            UIExtensionsManager extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
            setupPropertyBar(AnnotPermissionUtil.canEditabled(extensionsManager.getDocumentManager(), annot));
            // When the page is off screen, the annotation is marked pending without a refresh, so
            // onDraw draws it once the page is drawn.
            if (!pdfViewCtrl.isPageVisible(pageIndex)) {
                pendingAnnot = annot;
                return;
            }
            RectF viewRect = annotPageRect;
            pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(viewRect));
            // pendingAnnot is set only if the annotation is still the current selection after the
            // bars were set up.
            if (annot == extensionsManager.getDocumentManager().getCurrentAnnot()) {
                pendingAnnot = annot;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the framework to draw the annotation when it's selected or needs
     * custom rendering.
     *
     * <p>
     * Renders the polygon outline, optional fill for the currently-selected
     * annotation, the bounding box and vertex handles when appropriate. This
     * method guards on the pending annotation and page to avoid drawing
     * when the view is not ready.
     * </p>
     *
     * @param pageIndex page index being drawn
     * @param canvas canvas to draw into (page view coordinates)
     */
    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
        Annot annot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        if (!(annot instanceof Polygon)) {
            return;
        }

        try {
            int currentPage = annot.getPage().getIndex();
            // Draws only after onAnnotSelected has marked this annotation as pending, and only on
            // the annotation's own page. Calls for every other page return here.
            if (!AppAnnotUtil.equals(pendingAnnot, annot) || currentPage != pageIndex) {
                return;
            }
            canvas.save();
            canvas.setDrawFilter(drawFilter);
            float borderWidth = convertBorderWidth(pageIndex, annot.getBorderInfo().getWidth());
            borderPaint.setColor(annot.getBorderColor());
            borderPaint.setAlpha((int) (((Polygon) annot).getOpacity() * 255));
            borderPaint.setPathEffect(null);
            boolean cloudyBorder = AppAnnotUtil.isCloudBorder(annot);
            // Cloud borders are drawn by the view, since shouldViewCtrlDraw returns true for them.
            // Here only a thin outline of the vertex path is drawn, with no dash pattern and,
            // below, no fill.
            if (cloudyBorder) {
                borderPaint.setStrokeWidth(defaultStrokeWidth);
            } else {
                borderPaint.setStrokeWidth(borderWidth);
                // Dash lengths are scaled by the page-view size of one PDF unit, so a dash pattern
                // keeps its proportions at every zoom level.
                DashPathEffect dashPathEffect = AppAnnotUtil.getDashPathEffectFromLineStyle(AppAnnotUtil.getLineStyleFromBorderInfo(annot.getBorderInfo()), convertBorderWidth(pageIndex, 1));
                borderPaint.setPathEffect(dashPathEffect);
            }
            // ORing in 0xff000000 sets the alpha byte to 255, so the selection box stays fully
            // opaque even when the border colour is translucent.
            bboxPaint.setColor(annot.getBorderColor() | 0xff000000);

            // Convert the vertexes to page view coordinates and compute their bounds.
            PointFArray pa = ((Polygon) annot).getVertexes();
            int n = pa.getSize();
            PointF[] pts = new PointF[n];
            for (int i = 0; i < n; i++) {
                pts[i] = AppUtil.toPointF(pa.getAt(i));
                pdfViewCtrl.convertPdfPtToPageViewPt(pts[i], pts[i], pageIndex);
                if (i == 0)
                    vertexBounds.set(pts[i].x, pts[i].y, pts[i].x, pts[i].y);
                else
                    vertexBounds.union(pts[i].x, pts[i].y);
            }
            DocumentManager documentManager = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager();
            if (annot == documentManager.getCurrentAnnot()) {
                // Build polygon path and compute its on-view bounds for the layer
                annotPath = buildPath(pts);
                pathBounds.setEmpty();
                annotPath.computeBounds(pathBounds, true);
                pathBounds.inset(-borderWidth, -borderWidth);
                // The layer bounds are the path bounds grown by the full border width, so the part
                // of the stroke lying outside the path is not clipped. The layer also confines the
                // SRC transfer mode of borderPaint: a translucent border replaces the fill under
                // it rather than blending twice, and the page beneath is not erased.
                int saveCount = canvas.saveLayer(pathBounds, null, Canvas.ALL_SAVE_FLAG);
                // A fill colour of 0 is treated as no fill. Cloud polygons are never filled here.
                if (!cloudyBorder && AppAnnotUtil.getFillColor(annot) != 0) {
                    fillPaint.setColor(AppAnnotUtil.getFillColor(annot));
                    fillPaint.setAlpha((int) (((Polygon) annot).getOpacity() * 255));
                    canvas.drawPath(annotPath, fillPaint);
                }
                canvas.drawPath(annotPath, borderPaint);
                canvas.restoreToCount(saveCount);
                // Vertex handles appear only when the user may modify the annotation. This matches
                // the canModifyAnnot check that gates ACTION_MOVE.
                if (AnnotPermissionUtil.canModifyAnnot(documentManager, annot)) {
                    // Draw circular vertex handles
                    drawVertexHandles(canvas, pts);
                }
            }
            // For cloud borders the box follows the annotation rect rather than the vertexes,
            // because the scallops reach beyond them. dragStartPoint and dragCurrentPoint are
            // reset to (0,0) at the end of each gesture. So the offset is zero when idle and
            // equals the move so far while moving.
            if (cloudyBorder && (dragMode == 1 || dragMode == -1)) {
                // For cloudy borders use the annot rect, offset by the current move
                vertexBounds = AppUtil.toRectF(annot.getRect());
                pdfViewCtrl.convertPdfRectToPageViewRect(vertexBounds, vertexBounds, pageIndex);
                float dx = dragCurrentPoint.x - dragStartPoint.x;
                float dy = dragCurrentPoint.y - dragStartPoint.y;
                vertexBounds.offset(dx, dy);
            }
            // Grows the box by the handle radius so handles on its edge are not cut by the box
            // line. For example, with radius 10 px a box from 100 to 200 becomes 90 to 210.
            vertexBounds.inset(-vertexHandleRadius, -vertexHandleRadius); // Leave space for handle drawing
            // Only the cloud box is clamped to the page, since the annotation rect it comes from
            // can extend past the page edges.
            if (cloudyBorder) {
                // Keep rect inside page
                if (vertexBounds.left < 0) {
                    vertexBounds.left = 0;
                }
                if (vertexBounds.right > pdfViewCtrl.getPageViewWidth(pageIndex)) {
                    vertexBounds.right = pdfViewCtrl.getPageViewWidth(pageIndex);
                }
                if (vertexBounds.top < 0) {
                    vertexBounds.top = 0;
                }
                if (vertexBounds.bottom > pdfViewCtrl.getPageViewHeight(pageIndex)) {
                    vertexBounds.bottom = pdfViewCtrl.getPageViewHeight(pageIndex);
                }
            }

            // Draw the dashed bounding box
            bboxPaint.setStrokeWidth(defaultStrokeWidth);
            canvas.drawRect(vertexBounds, bboxPaint);

            canvas.restore();
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot) {
        // Without a tool handler for this type, the long press is not consumed.
        ToolHandler toolHandler = getToolHandler(annot);
        if (toolHandler == null) {
            return false;
        }
        return selectAnnotAt(pageIndex, motionEvent, annot);
    }

    /**
     * Handle a single confirmed tap: select the annotation under the tap.
     *
     * <p>
     * Delegates to {@link #selectAnnotAt(int, MotionEvent, Annot)} and returns
     * whether the event was consumed.
     * </p>
     *
     * @param pageIndex page index
     * @param motionEvent touch event in view coordinates
     * @param annot polygon annotation
     * @return true when the tap selected or otherwise consumed the event
     */
    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
        ToolHandler toolHandler = getToolHandler(annot);
        if (toolHandler == null) {
            return false;
        }
        return selectAnnotAt(pageIndex, motionEvent, annot);
    }

    /**
     * Handle touch events for dragging vertexes or moving the annotation.
     *
     * <p>
     * On ACTION_DOWN a hit on a vertex starts a vertex drag (dragMode 2) and a hit
     * on the annotation rect starts a move (dragMode 1). ACTION_MOVE updates the
     * vertexes in page view coordinates, keeps the geometry inside the page,
     * invalidates the affected area and writes the vertexes back to the annotation.
     * ACTION_UP / ACTION_CANCEL apply the final changes and reposition the property bar.
     * </p>
     *
     * @param pageIndex   page index in view
     * @param motionEvent the motion event
     * @param annot       the polygon annotation
     * @return true when the event was consumed
     */
    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot) {
        ToolHandler toolHandler = getToolHandler(annot);
        if (toolHandler == null) {
            return false;
        }
        // Convert touch point to page view coordinates for all hit tests and geometry operations
        PointF viewPt = new PointF(motionEvent.getX(), motionEvent.getY());
        // All hit tests and geometry below work in page view coordinates. Only the property bar
        // anchors are converted to display coordinates.
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(viewPt, viewPt, pageIndex);
        float xPage = viewPt.x;
        float yPage = viewPt.y;

        DocumentManager docMgr = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager();
        try {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag can start only on the selected annotation and only on its own page.
                    if (annot == docMgr.getCurrentAnnot() && pageIndex == annot.getPage().getIndex()) {
                        currentBorderWidth = convertBorderWidth(pageIndex, annot.getBorderInfo().getWidth());
                        RectF rectF2 = AppUtil.toRectF(annot.getRect());

                        pdfViewCtrl.convertPdfRectToPageViewRect(rectF2, rectF2, pageIndex);
                        RectF textTmp2 = AppUtil.toRectF(annot.getRect());
                        annotPageRect.set(textTmp2.left, textTmp2.top, textTmp2.right, textTmp2.bottom);
                        pdfViewCtrl.convertPdfRectToPageViewRect(annotPageRect, annotPageRect, pageIndex);
                        // Shrinks the cached rect by half the stroke so it follows the stroke's
                        // centre line.
                        annotPageRect.inset(currentBorderWidth / 2, currentBorderWidth / 2);

                        dragStartPoint.set(xPage, yPage);
                        dragCurrentPoint.set(xPage, yPage);
                        lastDisplayPoint.set(motionEvent.getX(), motionEvent.getY());
                        lastTouchPoint.set(xPage, yPage);
                        // Re-read on every down, so a drag always starts from the vertexes stored
                        // in the annotation.
                        vertexPoints = getVertexPoints(annot);
                        // Hit test vertexes
                        if ((hitVertexIndex = hitTestVertex(vertexPoints, xPage, yPage)) != -1) {
                            // The vertex test runs before the body test. A touch on a vertex
                            // inside the rect therefore drags that vertex instead of moving the
                            // whole shape.
                            dragging = true;
                            dragMode = 2; // vertex drag
                            return true;
                        }
                        // Hit test annotation body
                        if (isHitAnnot(annot, viewPt)) {
                            dragging = true;
                            dragMode = 1; // move
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Without modify permission, moves are not consumed, even though the down
                    // event was.
                    if (pageIndex == annot.getPage().getIndex() && dragging && annot == docMgr.getCurrentAnnot() && AnnotPermissionUtil.canModifyAnnot(docMgr, annot)) {
                        // Both coordinates must differ from the last point for the step to be
                        // processed; a step along only one axis is skipped.
                        if (xPage != dragCurrentPoint.x && yPage != dragCurrentPoint.y) {
                            // Convert current annot outline to page view coords for invalidation/bounds maths
                            RectF annotView = AppUtil.toRectF(annot.getRect());
                            pdfViewCtrl.convertPdfRectToPageViewRect(annotView, annotView, pageIndex);
                            // Padding for handles and borders, also kept from the page edges
                            float padding = defaultStrokeWidth + vertexHandleRadius * 2 + 2;
                            if (dragMode == 1) { // MOVE
                                // Union of the previous geometry (updateRect) and the new geometry (oldRect)
                                updateRect.set(annotView);
                                // updateRect holds the rect at the last drawn position (start plus
                                // the previous delta), and oldRect holds the rect at the new touch
                                // point. Their union is invalidated so the previous frame is
                                // erased. Example: rect left 100, start x 50, previous x 60, now x
                                // 70 gives updateRect left 110 and oldRect left 120.
                                oldRect.set(annotView);
                                float orthoMoveDx = dragCurrentPoint.x - dragStartPoint.x;
                                float orthoMoveDy = dragCurrentPoint.y - dragStartPoint.y;
                                updateRect.offset(orthoMoveDx, orthoMoveDy);
                                float moveDx = xPage - dragStartPoint.x;
                                float moveDy = yPage - dragStartPoint.y;
                                oldRect.offset(moveDx, moveDy);
                                // Clamp to page bounds so move-drag new geometry cannot exceed
                                PointF shift = clampRectToPage(pageIndex, oldRect, padding);
                                updateRect.union(oldRect);
                                // Inflate for stroke width + handles so invalidation covers full paint area
                                updateRect.inset(-padding - boundsPadding, -padding - boundsPadding);
                                // Invalidate the expanded UNION area in display space (avoids residual handle / stroke pixels)
                                pdfViewCtrl.convertPageViewRectToDisplayViewRect(updateRect, updateRect, pageIndex);
                                pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(updateRect));
                                pdfViewCtrl.convertPageViewRectToDisplayViewRect(oldRect, oldRect, pageIndex);
                                // The quick bar stays hidden during the drag, but its anchor
                                // follows the dragged rect in display coordinates.
                                if (propertyBar.isShowing()) {
                                    propertyBar.dismiss();
                                    propertyBar.update(oldRect); // Bar follows the dragged rect
                                }
                                if (panelShowing) {
                                    propertyBarPanel.dismiss();
                                }

                                // Move the vertex points by the clamped delta
                                dragCurrentPoint.set(xPage, yPage);
                                // The clamp shift pulls the effective touch point back, so the
                                // shape stops at the page margin instead of following the finger
                                // off the page.
                                dragCurrentPoint.offset(shift.x, shift.y);
                                for (int i = 0; i < vertexPoints.length; i++) {
                                    // Vertexes move by the step since the last event, not by the
                                    // total since the start. Example: last (110,100), now
                                    // (115,103) shifts every vertex by (5,3).
                                    vertexPoints[i].offset(dragCurrentPoint.x - lastTouchPoint.x, dragCurrentPoint.y - lastTouchPoint.y);
                                }
                                lastTouchPoint.set(dragCurrentPoint);
                            } else if (dragMode == 2) { // VERTEX DRAG
                                // Vertex drag path: update only the hit vertex; recompute combined dirty rect before/after
                                if (xPage != dragCurrentPoint.x && yPage != dragCurrentPoint.y) {
                                    // If the finger is outside the annotation rect, the current
                                    // rect is the base. Otherwise the base is the bounds of all
                                    // other vertexes, so the box can shrink when the dragged
                                    // vertex moves inward.
                                    if (!annotView.contains(xPage, yPage)) {
                                        updateRect.set(annotView);
                                        oldRect.set(annotView);
                                    } else {
                                        RectF rect = new RectF();
                                        for (int i = 0; i < vertexPoints.length; i++) {
                                            if (i != hitVertexIndex) {
                                                // An all-zero rect marks that no vertex has been
                                                // added yet. The first vertex seeds the rect and
                                                // later ones extend it.
                                                if (rect.equals(new RectF(0, 0, 0, 0))) {
                                                    rect.set(vertexPoints[i].x, vertexPoints[i].y, vertexPoints[i].x, vertexPoints[i].y);
                                                } else {
                                                    rect.union(vertexPoints[i].x, vertexPoints[i].y);
                                                }
                                            }
                                        }
                                        // Bounds of the vertexes other than the dragged one
                                        updateRect.set(rect);
                                        oldRect.set(rect);
                                    }
                                    // updateRect gets the previous vertex position and oldRect the
                                    // new one. sort() fixes any inverted edges before the union is
                                    // taken.
                                    updateRect.union(dragCurrentPoint.x, dragCurrentPoint.y);
                                    oldRect.union(xPage, yPage);
                                    updateRect.sort();
                                    oldRect.sort();
                                    updateRect.union(oldRect);
                                    // Inflate by border width and padding for invalidation
                                    updateRect.inset(-currentBorderWidth - boundsPadding, -currentBorderWidth - boundsPadding);
                                    pdfViewCtrl.convertPageViewRectToDisplayViewRect(updateRect, updateRect, pageIndex);
                                    pdfViewCtrl.invalidate(AppDmUtil.rectFToRect(updateRect));
                                    PointF shift = clampRectToPage(pageIndex, oldRect, padding);
                                    pdfViewCtrl.convertPageViewRectToDisplayViewRect(oldRect, oldRect, pageIndex);
                                    if (propertyBar.isShowing()) {
                                        propertyBar.dismiss();
                                        propertyBar.update(oldRect);
                                    }
                                    if (panelShowing) {
                                        propertyBarPanel.dismiss();
                                    }

                                    // Update hit vertex to follow pointer after clamp adjustments
                                    dragCurrentPoint.set(xPage, yPage);
                                    dragCurrentPoint.offset(shift.x, shift.y);
                                    // Only the hit vertex changes. All other vertexes keep their
                                    // page view positions.
                                    vertexPoints[hitVertexIndex].set(dragCurrentPoint);
                                }
                            }
                            // Commit modified vertexes back to the annotation
                            PointFArray newVertexes = new PointFArray();
                            // Vertexes are written back on every move, because onDraw reads them
                            // from the annotation to draw the live shape. No undo item is made
                            // here.
                            for (int i = 0; i < vertexPoints.length; i++) {
                                PointF newV = new PointF();
                                pdfViewCtrl.convertPageViewPtToPdfPt(vertexPoints[i], newV, pageIndex);
                                newVertexes.add(AppUtil.toFxPointF(newV));
                            }
                            ((Polygon) annot).setVertexes(newVertexes);
                        }
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && annot == ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot() && pageIndex == annot.getPage().getIndex()) {
                        RectF annotView = AppUtil.toRectF(annot.getRect());
                        pdfViewCtrl.convertPdfRectToPageViewRect(annotView, annotView, pageIndex);
                        // Shrinks the rect to the stroke's centre line, the same as on
                        // ACTION_DOWN.
                        annotView.inset(currentBorderWidth / 2, currentBorderWidth / 2);
                        if (dragMode == 1) {
                            // For a move, the final rect is the annotation rect offset by the
                            // total drag delta.
                            dragRect.set(annotView);
                            dragRect.offset(dragCurrentPoint.x - dragStartPoint.x, dragCurrentPoint.y - dragStartPoint.y);
                        } else if (dragMode == 2 && !dragStartPoint.equals(dragCurrentPoint.x, dragCurrentPoint.y)) {
                            if (annotView.contains(dragCurrentPoint.x, dragCurrentPoint.y)) {
                                RectF rect = new RectF();
                                for (int i = 0; i < vertexPoints.length; i++) {
                                    if (i == 0)
                                        rect.set(vertexPoints[i].x, vertexPoints[i].y, vertexPoints[i].x, vertexPoints[i].y);
                                    else
                                        rect.union(vertexPoints[i].x, vertexPoints[i].y);
                                }
                                dragRect.set(rect);
                            } else {
                                dragRect.set(annotView);
                                dragRect.union(dragCurrentPoint.x, dragCurrentPoint.y);
                            }
                        }
                        // Commits only if the finger actually moved. The properties are written
                        // directly with updateView=false; the undoable task is created when the
                        // annotation is deselected.
                        if (dragMode != -1 && !dragStartPoint.equals(dragCurrentPoint.x, dragCurrentPoint.y)) {
                            RectF adjRect = new RectF(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
                            float lineWidth = annot.getBorderInfo().getWidth();
                            // Grows back by half the stroke so the rect covers the painted border
                            // edge.
                            adjRect.inset(-convertBorderWidth(pageIndex, lineWidth) / 2, -convertBorderWidth(pageIndex, lineWidth) / 2);
                            RectF pdfRect = new RectF(adjRect);
                            pdfViewCtrl.convertPageViewRectToPdfRect(pdfRect, pdfRect, pageIndex);
                            PointFArray newVertexes = new PointFArray();
                            for (int i = 0; i < vertexPoints.length; i++) {
                                PointF newV = new PointF();
                                pdfViewCtrl.convertPageViewPtToPdfPt(vertexPoints[i], newV, pageIndex);
                                newVertexes.add(AppUtil.toFxPointF(newV));
                            }
                            applyAnnotChanges(pageIndex, annot, pdfRect, AppAnnotUtil.getFillColor(annot), annot.getBorderColor(), (int) (((Polygon) annot).getOpacity() * 255 + 0.5), lineWidth, AppAnnotUtil.getLineStyleFromBorderInfo(annot.getBorderInfo()), newVertexes, annot.getContent(), false, false, null);
                            pdfViewCtrl.convertPageViewRectToDisplayViewRect(adjRect, adjRect, pageIndex);
                            // The quick bar is not shown again while the style panel is open.
                            if (!panelShowing) {
                                if (propertyBar.isShowing()) {
                                    propertyBar.update(adjRect);
                                } else {
                                    propertyBar.show(adjRect);

                                }
                            }
                        } else {
                            // No movement: the bar is shown again at dragRect and the annotation
                            // is left unchanged.
                            RectF adjRect = new RectF(dragRect.left, dragRect.top, dragRect.right, dragRect.bottom);
                            float lineWidth = annot.getBorderInfo().getWidth();
                            adjRect.inset(-convertBorderWidth(pageIndex, lineWidth) / 2, -convertBorderWidth(pageIndex, lineWidth) / 2);

                            pdfViewCtrl.convertPageViewRectToDisplayViewRect(adjRect, adjRect, pageIndex);
                            if (propertyBar.isShowing()) {
                                propertyBar.update(adjRect);
                            } else {
                                propertyBar.show(adjRect);
                            }
                        }
                        // Resetting the drag points to (0,0) makes onDraw's cloud offset zero
                        // until the next drag starts.
                        dragging = false;
                        dragStartPoint.set(0, 0);
                        dragCurrentPoint.set(0, 0);
                        dragMode = -1;
                        hitVertexIndex = -1;
                        return true;
                    }
                    // An up or cancel that does not end a drag on this annotation still clears all
                    // drag state.
                    dragging = false;
                    dragStartPoint.set(0, 0);
                    dragCurrentPoint.set(0, 0);
                    dragMode = -1;
                    hitVertexIndex = -1;
                    dragging = false;
                    break;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Change the border color of the currently selected polygon annotation.
     *
     * <p>
     * This method only operates when the currently selected handler is this
     * instance. It applies the change directly via {@code applyAnnotChanges}
     * with {@code updateView=false}.
     * </p>
     *
     * @param color New border color as ARGB int.
     */
    public void changeBorderColor(int color) {
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        UIExtensionsManager extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (currentAnnot == null) {
            return;
        }
        try {
            // Acts only when this handler owns the selection and the colour actually differs. The
            // change is written directly without undo; undo is recorded on deselection.
            if (extensionsManager.getCurrentAnnotHandler() == this && color != currentAnnot.getBorderColor()) {
                applyAnnotChanges(currentAnnot.getPage().getIndex(), currentAnnot, AppUtil.toRectF(currentAnnot.getRect()), AppAnnotUtil.getFillColor(currentAnnot), color, (int) (((Polygon) currentAnnot).getOpacity() * 255 + 0.5), currentAnnot.getBorderInfo().getWidth(), AppAnnotUtil.getLineStyleFromBorderInfo(currentAnnot.getBorderInfo()), ((Polygon) currentAnnot).getVertexes(), currentAnnot.getContent(), false, false, null);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Remove an annotation using the same deletion path as {@link #deleteAnnot(Annot, boolean, Event.Callback)}.
     *
     * @param annot     the annotation to remove
     * @param addUndo   whether to record an undo entry for this removal
     * @param callback  optional callback invoked when the operation completes
     */
    @Override
    public void removeAnnot(Annot annot, boolean addUndo, Event.Callback callback) {
        deleteAnnot(annot, addUndo, callback);
    }

    /**
     * Refresh the on-screen position of the property bars so they anchor correctly
     * relative to the selected polygon annotation after view changes (scroll, zoom, rotation).
     *
     * <p>
     * The method converts the annotation rect from PDF space to display view, updates
     * {@code propertyBarAnchor}, and if the editing panel ({@link PropertyBar}) is showing
     * updates its anchor as well.
     * </p>
     *
     * @param canvas not used
     */
    public void refreshPropertyBar(Canvas canvas) {
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        if (!(currentAnnot instanceof Polygon)) {
            return;
        }
        if (((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getCurrentAnnotHandler() != this) {
            return;
        }
        try {
            int pageIndex = currentAnnot.getPage().getIndex();
            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                RectF annotRect = AppUtil.toRectF(currentAnnot.getRect());
                pdfViewCtrl.convertPdfRectToPageViewRect(annotRect, annotRect, pageIndex);
                // propertyBarAnchor is reused for the style panel in showPropertyBar, so it must
                // be kept in display coordinates.
                pdfViewCtrl.convertPageViewRectToDisplayViewRect(annotRect, propertyBarAnchor, pageIndex);
                propertyBar.update(propertyBarAnchor);
                if (propertyBarPanel.isShowing()) {
                    // The panel gets its own copy, so it never holds the propertyBarAnchor field
                    // itself.
                    RectF anchor = new RectF(propertyBarAnchor);
                    propertyBarPanel.update(anchor, 0);
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Indicate whether the view should draw this annotation itself.
     *
     * <p>
     * For polygon cloud (border style == e_Cloudy) returns {@code true}. Otherwise, when
     * the supplied annot is not the currently selected annot the view should draw it.
     * </p>
     *
     * @param annot polygon annotation to test
     * @return {@code true} to let the view draw it, {@code false} when handler draws it itself
     */
    @Override
    public boolean shouldViewCtrlDraw(Annot annot) {
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        try {
            BorderInfo bd = annot.getBorderInfo();
            // Cloud polygons are always drawn by the view
            if (bd != null && bd.getStyle() == BorderInfo.e_Cloudy)
                return true;
        } catch (PDFException e) {
            e.printStackTrace();
        }
        // A selected non-cloud polygon is drawn only by onDraw. Returning true for it as well
        // would draw it twice.
        return !AppAnnotUtil.isSameAnnot(currentAnnot, annot);
    }

    /**
     * Change the fill color of the currently selected polygon annotation.
     *
     * <p>
     * The method applies the change directly via {@code applyAnnotChanges}
     * with {@code updateView=false}.
     * </p>
     *
     * @param color New fill color as ARGB int.
     */
    public void changeFillColor(int color) {
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        UIExtensionsManager extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (currentAnnot == null) {
            return;
        }
        try {
            if (extensionsManager.getCurrentAnnotHandler() == this && color != AppAnnotUtil.getFillColor(currentAnnot)) {
                applyAnnotChanges(currentAnnot.getPage().getIndex(), currentAnnot, AppUtil.toRectF(currentAnnot.getRect()), color, ((Polygon) currentAnnot).getBorderColor(), (int) (((Polygon) currentAnnot).getOpacity() * 255 + 0.5), currentAnnot.getBorderInfo().getWidth(), AppAnnotUtil.getLineStyleFromBorderInfo(currentAnnot.getBorderInfo()), ((Polygon) currentAnnot).getVertexes(), currentAnnot.getContent(), false, false, null);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Change the annotation's line style (dash/solid/cloud) and apply it via {@code applyAnnotChanges}.
     *
     * <p>
     * The method also updates the property bar's displayed rect if it is visible.
     * </p>
     *
     * @param lineStyle encoded line style int.
     */
    public void changeLineStyle(int lineStyle) {
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        UIExtensionsManager extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (currentAnnot == null || extensionsManager.getCurrentAnnotHandler() != this) {
            return;
        }
        try {
            RectF parentRect = AppUtil.toRectF(currentAnnot.getRect());
            float oldWidth = currentAnnot.getBorderInfo().getWidth() - currentBorderWidth; // Differential width
            // Only the line style changes. Every other property is passed through with its current
            // value.
            applyAnnotChanges(currentAnnot.getPage().getIndex(), currentAnnot, parentRect, AppAnnotUtil.getFillColor(currentAnnot), currentAnnot.getBorderColor(), (int) (((Polygon) currentAnnot).getOpacity() * 255 + 0.5), currentAnnot.getBorderInfo().getWidth(), lineStyle, ((Polygon) currentAnnot).getVertexes(), currentAnnot.getContent(), false, false, null);
            if (propertyBar.isShowing()) {
                parentRect = AppUtil.toRectF(currentAnnot.getRect());
                parentRect.inset(0.5f * oldWidth, 0.5f * oldWidth);
                pdfViewCtrl.convertPdfRectToPageViewRect(parentRect, parentRect, currentAnnot.getPage().getIndex());
                propertyBar.update(parentRect);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Change the border width (stroke thickness) for the selected polygon annotation.
     *
     * <p>
     * Applies the change via {@code applyAnnotChanges} and updates the property
     * bar's rect if it is visible.
     * </p>
     *
     * @param lineWidth new stroke width in annotation units (PDF points)
     */
    public void changeBorderWidth(float lineWidth) {
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        UIExtensionsManager extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (currentAnnot == null) {
            return;
        }
        try {
            if (extensionsManager.getCurrentAnnotHandler() != this || lineWidth == currentAnnot.getBorderInfo().getWidth()) {
                return;
            }
            RectF parentRect = AppUtil.toRectF(currentAnnot.getRect());
            float lastWidth = currentAnnot.getBorderInfo().getWidth();
            int lineStyle = AppAnnotUtil.getLineStyleFromBorderInfo(currentAnnot.getBorderInfo());
            // When the current width is 0, the style read from the border info is replaced by the
            // style selected in the panel.
            if (lastWidth == 0) {
                lineStyle = propertyBarPanel.getProperty(32L);
            }
            // Difference between the old and new width. For example, 2 -> 4 gives -2, so the inset
            // of 0.5 * -2 grows the rect by 1 on each side.
            float oldWidth = lastWidth - lineWidth; // Differential width
            applyAnnotChanges(currentAnnot.getPage().getIndex(), currentAnnot, parentRect, AppAnnotUtil.getFillColor(currentAnnot), currentAnnot.getBorderColor(), (int) (((Polygon) currentAnnot).getOpacity() * 255 + 0.5), lineWidth, lineStyle, ((Polygon) currentAnnot).getVertexes(), currentAnnot.getContent(), false, false, null);
            if (propertyBar.isShowing()) {
                parentRect = AppUtil.toRectF(currentAnnot.getRect());
                parentRect.inset(0.5f * oldWidth, 0.5f * oldWidth);
                pdfViewCtrl.convertPdfRectToPageViewRect(parentRect, parentRect, currentAnnot.getPage().getIndex());
                propertyBar.update(parentRect);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    /**
     * Change the opacity of the selected polygon annotation.
     *
     * @param opacity opacity value in [0..100] range (UI uses 0..100). The method converts
     *                to the annotation's 0..255 representation internally where required.
     */
    public void changeOpacity(int opacity) {
        Annot currentAnnot = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager().getCurrentAnnot();
        UIExtensionsManager extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (currentAnnot == null) {
            return;
        }
        try {
            if (extensionsManager.getCurrentAnnotHandler() == this && opacity != (int) (((Polygon) currentAnnot).getOpacity() * 255)) {
                // Converts the panel's 0..100 opacity to the 0..255 scale that applyAnnotChanges
                // expects.
                applyAnnotChanges(currentAnnot.getPage().getIndex(), currentAnnot, AppUtil.toRectF(currentAnnot.getRect()), AppAnnotUtil.getFillColor(currentAnnot), currentAnnot.getBorderColor(), AppDmUtil.opacity100To255(opacity), currentAnnot.getBorderInfo().getWidth(), AppAnnotUtil.getLineStyleFromBorderInfo(currentAnnot.getBorderInfo()), ((Polygon) currentAnnot).getVertexes(), currentAnnot.getContent(), false, false, null);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }
}
