package com.fx.security.rms.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;

import app.module.AppController;
import app.log.AppLog;
import app.pdf.AnnotPropertyReader;
import app.pdf.PdfDocumentUtil;
import app.watermark.WatermarkPageListener;
import app.watermark.Watermark;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;
import java.util.ArrayList;
import ui.DisplayUtil;

/**
 * Handles selection, dragging, corner resizing and the popup menu for one watermark on a page. The
 * watermark is drawn rotated by -getRotation() about its center, so touch points are mapped back
 * through the inverse of that rotation before they are tested against the unrotated bounds.
 */
public class WatermarkBoxHandler implements WatermarkPageListener {

    private Watermark watermarkItem;
    private RMS_WatermarkPageContainer pageContainer;

    private TextPaint textPaint;
    private Paint borderPaint;
    private Paint handlePaint;

    /**
     * These three are static, so every handler shares them. onWatermarkAdded sets handleRadius to
     * a dp-scaled value and onWatermarkSelected puts it back to 5 raw pixels, which changes the
     * value for every instance.
     */
    private static float strokeWidth = 2;
    private static float handleRadius = 5;
    private static float hitSlop = 20;
    /**
     * Set by hitTestHandle: 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left, -1 when no
     * handle is hit.
     */
    private int handleIndex = -1; 
    private Matrix rotateMatrix = new Matrix();
    private float[] touchPoint = new float[2];
    /**
     * Holds four corners as x/y pairs in the order top-left, top-right, bottom-right, bottom-left.
     * Index 0/1 is top-left, 2/3 top-right, 4/5 bottom-right and 6/7 bottom-left.
     */
    private float[] cornerPoints = new float[8];
    /**
     * Copy of the rotated corners. The move cases edit it in place and hand it to resizeByHandle
     * or moveCorners, so it has to stay separate from cornerPoints, which later rotation helpers
     * overwrite.
     */
    private float[] savedCorners = new float[8];
    /**
     * 1, 3, 5 and 7 resize from a corner, 9 moves the whole box, and -1 means no drag. The odd
     * numbers match the index of the corner's y value in savedCorners.
     */
    private int dragMode = -1;
    private boolean dragging = false;
    private PointF downPoint;
    private PointF lastPoint;
    private RectF boundsRect = new RectF(0, 0, 0, 0);
    private RectF menuAnchorRect = new RectF(0, 0, 0, 0);
    /**
     * Unrotated bounds being dragged. It is non-null only between ACTION_DOWN on a handle or the
     * body and ACTION_UP/CANCEL. drawWatermark uses it in place of the item's bounds while it is
     * set.
     */
    private RectF activeRect;
    private RectF rotatedRect;
    private RectF rotatedBoundsRect = new RectF(0, 0, 0, 0);
    private RectF itemBounds = new RectF(0, 0, 0, 0);
    private PointF adjustPoint = new PointF(0, 0);

    private AnnotMenu popupMenu;
    private ArrayList menuItems;
    private int toolbarHeight;
    /**
     * Last resized rectangle whose rotated bounds fit the page. resizeByHandle falls back to it
     * when a drag would push a corner off the page.
     */
    private RectF lastValidRect;

    /**
     * Called when the text dialog finishes. The item is removed and added again so it lands at the
     * end of the list after any macro text has been resolved and its rendering refreshed.
     */
    private TextMarkupCallback onChangeListener = new TextMarkupCallback() {
        @Override
        public void onTextMarkupCreated(Watermark result) {
            pageContainer.getTextMarkupList().remove(result);
            if (PageLayoutHelper.hasMacro(result.getContent())) {
                // Setting the content again expands its macros anew.
                result.setContent(result.getContent());
                pageContainer.getWatermarkInterface().getWatermarkManager().placeWatermark(result);
            }
            pageContainer.getTextMarkupList().add(result);
            pageContainer.invalidate();
        }
    };


    /**
     * Constructor.
     *
     * @param container the associated page container
     */
    public WatermarkBoxHandler(RMS_WatermarkPageContainer container) {
        // Paints and points are created before the menu. initMenu only reads resources and the
        // shared panel manager.
        initPaints();
        downPoint = new PointF();
        lastPoint = new PointF();
        pageContainer = container;
        initMenu();
    }


    /**
     * Fills the menu with its two items: 5 edits the watermark text, 2 removes the watermark.
     */
    private void buildMenu() {
        menuItems.clear();
        menuItems.add(5);
        menuItems.add(2);
    }


    /**
     * Clamps the given rectangle within the page bounds,
     * Calculates the required x and y adjustments to keep the rectangle inside the page bounds.
     *
     * @param rect the rectangle to be adjusted
     * @param padding the minimal distance to the page edges
     * @return the x and y adjustments
     */
    private PointF clampRect(RectF rect, float padding) {
        // rect is changed in place. Each side that crosses the page edge is snapped to padding,
        // and the returned point is the shift that was applied. Example: a page 600 wide, padding
        // 0 and right = 620 gives x = -20 and right = 600.
        AppLog.info("--WatermarkBox", "left:" + rect.left + "top:" + rect.top + "right:" + rect.right + "bottom:" + rect.bottom);
        float x = 0;
        float y = 0;

        // Check left boundary
        if ((int) rect.left < padding) {
            x = padding - rect.left;
            rect.left = padding;
        }
        // Check top boundary
        if ((int) rect.top < padding) {
            y = padding - rect.top;
            rect.top = padding;
        }
        // Check right boundary
        if ((int) rect.right > pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width() - padding) {
            x = pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width() - rect.right - padding;
            rect.right = pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width() - padding;
        }
        // Check bottom boundary
        if ((int) rect.bottom > pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height() - padding) {
            y = pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height() - rect.bottom - padding;
            rect.bottom = pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height() - padding;
        }

        //set adjust-x and adjust-y
        adjustPoint.set(x, y);
        AppLog.info("--WM-mAdjustPointF", "x:" + adjustPoint.x + "y:" + adjustPoint.y);

        // The same adjustPoint instance is returned every time, so the caller must read it before
        // the next call.
        return adjustPoint;
    }


    /**
     * Moves the given rotated corners by the given offset, maps them back through
     * the inverse of the watermark rotation and stores the result in the active rectangle.
     *
     * @param item the watermark item being moved
     * @param corners the rotated corners of the watermark item
     * @param x the x offset
     * @param y the y offset
     * @return the unrotated bounds of the moved watermark item
     */
    private RectF moveCorners(Watermark item, float[] corners, float x, float y) {
        // Even indices are x values and odd indices are y values. The offset is applied in
        // rotated, on-screen space.
        for (int i = 0; i < corners.length; i = i + 2) {
            corners[i] = corners[i] + x;
        }

        for (int i = 1; i < corners.length; i = i + 2) {
            corners[i] = corners[i] + y;
        }

        rotateMatrix.reset();
        // The rotation is inverted to go from screen space back to the item's unrotated frame.
        // getRotatedCorners uses the same matrix without the invert.
        rotateMatrix.setRotate((-watermarkItem.getRotation()), watermarkItem.getCenter().x, watermarkItem.getCenter().y);
        rotateMatrix.invert(rotateMatrix);
        rotateMatrix.mapPoints(corners);
        // Only top-left (0,1), the x of top-right (2) and the y of bottom-right (5) are used.
        // After the inverse rotation the corners form an axis-aligned rectangle again.
        activeRect.set(corners[0], corners[1], corners[2], corners[5]);
        return activeRect;
    }


    /**
     * Resizes the given watermark item based on the given drag mode.
     * If the drag mode is 1, the top left corner of the watermark is moved.
     * If the drag mode is 3, the top right corner of the watermark is moved.
     * If the drag mode is 5, the bottom right corner of the watermark is moved.
     * If the drag mode is 7, the bottom left corner of the watermark is moved.
     * At the end of the calculation, a check is made if the watermark item is within
     * the bounds of the page, and if not, the last valid position is used.
     *
     * @param item the watermark item to resize
     * @param corners the corners of the watermark item to be used for resizing
     * @param dragMode the drag mode to determine which corner to resize
     * @return the resized bounds of the watermark item
     */
    private RectF resizeByHandle(Watermark item, float[] corners, int dragMode) {
        rotateMatrix.reset();

        rotateMatrix.setRotate((-watermarkItem.getRotation()), watermarkItem.getCenter().x, watermarkItem.getCenter().y);
        rotateMatrix.invert(rotateMatrix);
        rotateMatrix.mapPoints(corners);

        // For each mode, the dragged corner's own x/y are combined with the fixed opposite sides.
        // For example, mode 3 takes its top from corners[3], the dragged top-right y.
        if (dragMode == 1) {
            rotatedRect.set(corners[0], corners[1], corners[2], corners[5]);
        } else if (dragMode == 3) {
            rotatedRect.set(corners[0], corners[3], corners[2], corners[5]);
        } else if (dragMode == 5) {
            rotatedRect.set(corners[0], corners[1], corners[4], corners[5]);
        } else if (dragMode == 7) {
            rotatedRect.set(corners[6], corners[1], corners[2], corners[7]);
        }

        // The containment test uses the on-screen, axis-aligned bounds of the rotated box, because
        // a rotated corner can leave the page even when the unrotated box does not.
        RectF rect = getRotatedRectBounds(rotatedRect);
        if (pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().contains((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom)) {
            activeRect.set(rotatedRect);
            lastValidRect.set(rotatedRect);
        } else {
            activeRect.set(lastValidRect);
        }
        return activeRect;
    }


    RectF inflatedRect = new RectF();

    /**
     * Calculates and returns the coordinates of the resize handles
     * for the corners of the given rectangle.
     *
     * @param rect the rectangle to calculate the handles for
     * @return an array of PointF representing the handle points
     */
    private PointF[] getHandlePoints(RectF rect) {
        // sort() changes the caller's rectangle, including the item's own bounds when those are
        // passed in.
        rect.sort();

        inflatedRect.set(rect);
        // The handle centers sit outside the box by their radius plus half the stroke, so the
        // circles do not cover the text. With radius 5 and stroke 2 the box grows 6 on each side.
        inflatedRect.inset(-handleRadius - strokeWidth/2, -handleRadius - strokeWidth/2);
        return new PointF[]{new PointF(inflatedRect.left, inflatedRect.top),
                new PointF(inflatedRect.right, inflatedRect.top),
                new PointF(inflatedRect.right, inflatedRect.bottom),
                new PointF(inflatedRect.left, inflatedRect.bottom)};
    }


    Path path = new Path();

    /**
     * Draws a bounding rectangle around the given rectangle.
     *
     * @param canvas the Canvas to draw the rectangle on
     * @param rect the Rectangle to draw the bounding rectangle around
     * @param color the color of the bounding rectangle
     * @param isRenderable true to leave gaps at the corners for the resize handles
     */
    private void drawBorder(Canvas canvas, RectF rect, int color, boolean isRenderable) {
        PointF[] pts = getHandlePoints(rect);

        borderPaint.setStrokeWidth(strokeWidth);

        // A white watermark would get a white border on a white page, so black is drawn instead.
        // drawHandles follows the same rule.
        if (color == Color.WHITE) {
            borderPaint.setColor(Color.BLACK);
        } else {
            borderPaint.setColor(color);
        }

        path.reset();
        // In the gapped style each edge is shortened by handleRadius at both ends, so the dashed
        // border stops at the edge of each handle circle.
        if (isRenderable) {
            addSegment(path, pts[0].x + handleRadius, pts[0].y, pts[1].x - handleRadius, pts[1].y);
            addSegment(path, pts[1].x, pts[1].y + handleRadius, pts[2].x, pts[2].y - handleRadius);
            addSegment(path, pts[2].x - handleRadius, pts[2].y, pts[3].x + handleRadius, pts[3].y);
            addSegment(path, pts[3].x, pts[3].y - handleRadius, pts[0].x, pts[0].y + handleRadius);
        } else {
            addSegment(path, pts[0].x, pts[0].y, pts[1].x, pts[1].y);
            addSegment(path, pts[1].x, pts[1].y, pts[2].x, pts[2].y);
            addSegment(path, pts[2].x, pts[2].y, pts[3].x, pts[3].y);
            addSegment(path, pts[3].x, pts[3].y, pts[0].x, pts[0].y);
        }

        canvas.drawPath(path, borderPaint);
    }


    /**
     * Draws the resize handles for the given rectangle.
     *
     * @param canvas the Canvas to draw the handles on
     * @param rect the Rectangle to draw the handles for
     * @param color the color of the handles
     */
    private void drawHandles(Canvas canvas, RectF rect, int color) {
        PointF[] pts = getHandlePoints(rect);

        handlePaint.setStrokeWidth(strokeWidth);
        // Each handle is a white filled disc under a stroked ring in the border color.
        for (PointF pt : pts) {
            handlePaint.setColor(Color.WHITE);
            handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(pt.x, pt.y, handleRadius, handlePaint);

            if (color == Color.WHITE) {
                handlePaint.setColor(Color.BLACK);
            } else {
                handlePaint.setColor(color);
            }
            handlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pt.x, pt.y, handleRadius, handlePaint);
        }
    }


    /**
     * Returns the RectF that defines the popup menu's position.
     * @param rect the bounds of the watermark
     * @return the bounds moved down by the toolbar height
     */
    private RectF getMenuRect(RectF rect) {
        menuAnchorRect.set(rect);
        // The anchor is moved down by the toolbar height, which puts the menu in the same
        // coordinates as the page view under the toolbar.
        menuAnchorRect.offset(0, toolbarHeight);
        return menuAnchorRect;
    }


    /**
     * Returns the bounds of a rectangle after applying the current rotation matrix.
     *
     * @param rect the rectangle to be transformed
     * @return the bounds of the transformed rectangle
     */
    private RectF getRotatedRectBounds(RectF rect) {
        rotateMatrix.reset();
        rotateMatrix.setRotate((-watermarkItem.getRotation()), watermarkItem.getCenter().x, watermarkItem.getCenter().y);
        cornerPoints[0] = rect.left;
        cornerPoints[1] = rect.top;
        cornerPoints[2] = rect.right;
        cornerPoints[3] = rect.top;
        cornerPoints[4] = rect.right;
        cornerPoints[5] = rect.bottom;
        cornerPoints[6] = rect.left;
        cornerPoints[7] = rect.bottom;

        rotateMatrix.mapPoints(cornerPoints);
        // These seed values are only starting points. The loops below take the real min and max
        // over all four corners.
        float left = cornerPoints[0], top = cornerPoints[1], right = cornerPoints[2], bottom = cornerPoints[5];

        for (int i = 0; i < cornerPoints.length; i = i + 2) {
            left = Math.min(left, cornerPoints[i]);
            right = Math.max(right, cornerPoints[i]);
        }
        for (int i = 1; i < cornerPoints.length; i = i + 2) {
            top = Math.min(top, cornerPoints[i]);
            bottom = Math.max(bottom, cornerPoints[i]);
        }
        rotatedBoundsRect.set(left, top, right, bottom);
        return rotatedBoundsRect;
    }


    /**
     * Returns the x/y coordinates of the four corners of the watermark's
     * bounding rectangle after it has been rotated according to the watermark's rotation.
     *
     * @return An array of eight floats holding the rotated corners as x/y pairs.
     */
    private float[] getRotatedCorners() {
        rotateMatrix.reset();
        rotateMatrix.setRotate((-watermarkItem.getRotation()), watermarkItem.getCenter().x, watermarkItem.getCenter().y);
        cornerPoints[0] = watermarkItem.getBounds().left;
        cornerPoints[1] = watermarkItem.getBounds().top;
        cornerPoints[2] = watermarkItem.getBounds().right;
        cornerPoints[3] = watermarkItem.getBounds().top;
        cornerPoints[4] = watermarkItem.getBounds().right;
        cornerPoints[5] = watermarkItem.getBounds().bottom;
        cornerPoints[6] = watermarkItem.getBounds().left;
        cornerPoints[7] = watermarkItem.getBounds().bottom;

        rotateMatrix.mapPoints(cornerPoints);
        // The result is copied out because cornerPoints is reused by every rotation helper, and a
        // later call would overwrite it.
        for (int i = 0; i < cornerPoints.length; i++) {
            savedCorners[i] = cornerPoints[i];
        }
        return savedCorners;
    }


    /**
     * Returns the bounds of a watermark item after applying the current rotation matrix.
     *
     * @return the bounds of the transformed watermark item
     */
    private RectF getRotatedItemBounds() {

        rotateMatrix.reset();
        rotateMatrix.setRotate((-watermarkItem.getRotation()), watermarkItem.getCenter().x, watermarkItem.getCenter().y);
        cornerPoints[0] = watermarkItem.getBounds().left;
        cornerPoints[1] = watermarkItem.getBounds().top;
        cornerPoints[2] = watermarkItem.getBounds().right;
        cornerPoints[3] = watermarkItem.getBounds().top;
        cornerPoints[4] = watermarkItem.getBounds().right;
        cornerPoints[5] = watermarkItem.getBounds().bottom;
        cornerPoints[6] = watermarkItem.getBounds().left;
        cornerPoints[7] = watermarkItem.getBounds().bottom;

        rotateMatrix.mapPoints(cornerPoints);
        float left = cornerPoints[0], top = cornerPoints[1], right = cornerPoints[2], bottom = cornerPoints[5];

        for (int i = 0; i < cornerPoints.length; i = i + 2) {
            left = Math.min(left, cornerPoints[i]);
            right = Math.max(right, cornerPoints[i]);
        }
        for (int i = 1; i < cornerPoints.length; i = i + 2) {
            top = Math.min(top, cornerPoints[i]);
            bottom = Math.max(bottom, cornerPoints[i]);
        }
        rotatedBoundsRect.set(left, top, right, bottom);
        return rotatedBoundsRect;
    }


    /**
     * Initializes the menu for the watermark handler.
     * <p>
     * On a pad the toolbar height is read from the ux_toolbar_height_pad dimension,
     * otherwise from the ux_toolbar_height_phone dimension.
     */
    private void initMenu() {
        menuItems = new ArrayList();
        // The panel manager is shared through the app controller, so this handler must replace its
        // items and listener each time it shows the menu.
        popupMenu = AppController.getInstance().getFontCache().getToolbarModel();
        if (DisplayUtil.isPad()) {
            toolbarHeight = (int) FmResource.getDimension("ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad);
        } else {
            toolbarHeight = (int) FmResource.getDimension("ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone);
        }
    }


    /**
     * Initializes the Paint objects required by this class.
     *
     * This method is called once, when the object is constructed.
     */
    private void initPaints() {

        textPaint = new TextPaint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(Color.BLACK);

        final PathEffect borderDashPathEffect = AnnotPropertyReader.getAnnotBBoxPathEffect();
        borderPaint = new Paint();
        borderPaint.setPathEffect(borderDashPathEffect);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
    }


    /**
     * Hit-test for resize handles.
     * @param item the watermark item
     * @param x the x-coordinate of the touch point
     * @param y the y-coordinate of the touch point
     * @return the index of the resize handle that was touched, or -1 if no handle was touched
     */
    private int hitTestHandle(Watermark item, float x, float y) {
        AppLog.info("ctrl", "x :" + x + "  y :" + y);
        // Rotations that are a multiple of 360 skip the mapping. The remainder can be negative,
        // but any nonzero remainder still counts as rotated.
        if (item.getRotation() % 360 != 0) {
            rotateMatrix.reset();
            rotateMatrix.setRotate((-item.getRotation()), item.getCenter().x, item.getCenter().y);
            touchPoint[0] = x;
            touchPoint[1] = y;
            rotateMatrix.invert(rotateMatrix);
            rotateMatrix.mapPoints(touchPoint);
            x = touchPoint[0];
            y = touchPoint[1];

            AppLog.info("R_EH_RotatePoint", "X=" + x + " , Y=" + y);

        }
        // The handle positions come from the unrotated bounds, so the touch point was mapped into
        // that same frame above.
        final PointF[] pts = getHandlePoints(item.getBounds());
        int curClt = -1;
        RectF r = new RectF();

        // If two hit zones overlap, as on a very small box, the later handle wins. Each zone is a
        // square of 2 * hitSlop around the handle center.
        for (int i = 0; i < pts.length; i++) {
            PointF pt = pts[i];
            r.set(pt.x, pt.y, pt.x, pt.y);
            r.inset(-hitSlop, -hitSlop);
            if (r.contains(x, y)) {
                curClt = i + 1;
            }
        }
        AppLog.info("rms_w_curClt:", " " + curClt);
        return curClt;
    }


    /**
     * Each segment starts a new subpath, so the dash pattern starts again on every edge.
     */
    private void addSegment(Path path, float x1, float y1, float x2, float y2) {
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
    }


    /**
     * Sets up the popup menu items and its selection listener.
     * Item 5 opens a dialog to edit the watermark text,
     * item 2 removes the watermark from the page.
     */
    private void showMenu() {
        buildMenu();
        popupMenu.setMenuItems(menuItems);
        popupMenu.setListener(new AnnotMenu.ClickListener() {
            @Override
            public void onClick(int viewId) {
                // Item ids here must match those added in buildMenu.
                if (viewId == 5) {
                    WatermarkTextDialog dlg = new WatermarkTextDialog(AppController.getInstance().getActivity(), null, watermarkItem, pageContainer.getWatermarkInterface().getWatermarkManager(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), onChangeListener);
                    dlg.show();
                } else if (viewId == 2) {
                    // Removing the item and clearing the current watermark ends the selection. No
                    // further redraw is requested here.
                    pageContainer.getTextMarkupList().remove(watermarkItem);
                    pageContainer.getWatermarkInterface().setSelectedWatermark(null);
                }
            }
        });
    }


    /**
     * Starts handling the given watermark item.
     * Sets the watermark item to the given item and shows the popup menu.
     * The watermark's bounds are also calculated.
     *
     * @param item the watermark item to handle.
     */
    @Override
    public void onWatermarkAdded(Watermark item) {
        // The working buffers and rotatedRect are recreated for each new selection, so values from
        // an earlier item do not carry over.
        touchPoint = new float[2];
        cornerPoints = new float[8];
        savedCorners = new float[8];
        rotatedRect = new RectF();
        watermarkItem = item;
        handleIndex = -1;
        dragMode = -1;
        handleRadius = 5;
        // The first assignment is overwritten right away. The handle radius ends up in pixels for
        // this display.
        handleRadius = DisplayUtil.dp2px(5f);
        pageContainer.invalidate();

        // State 3 is set here and state 0 in onWatermarkSelected. Their meaning is defined by the
        // watermark interface.
        pageContainer.getWatermarkInterface().setCreationMode(3);

        // Calculate the rotated bounds of the watermark if it is rotated
        if (watermarkItem.getRotation() % 360 != 0) {
            itemBounds.set(getRotatedItemBounds());
        } else {
            itemBounds.set(watermarkItem.getBounds());
        }

        showMenu();

        // The menu is anchored to what is seen on screen: the rotated bounding box when the item
        // is rotated.
        boundsRect.set(itemBounds);
        popupMenu.show(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
    }


    /**
     * Resets all the state variables of the class to their default values,
     * removes the popup menu listener and dismisses the popup menu.
     */
    @Override
    public void onWatermarkSelected(Watermark item) {
        watermarkItem = null;
        handleIndex = -1;
        dragMode = -1;
        // Both static values are reset, which affects every handler.
        strokeWidth = 2;
        handleRadius = 5;
        // The listener is removed before dismissing, so a pending selection cannot act on the item
        // that was just cleared.
        popupMenu.setListener(null);
        popupMenu.dismiss();
        pageContainer.getWatermarkInterface().setCreationMode(0);
        downPoint.set(0, 0);
        lastPoint.set(0, 0);
        boundsRect.set(0, 0, 0, 0);
        rotatedBoundsRect.set(0, 0, 0, 0);
        itemBounds.set(0, 0, 0, 0);
        adjustPoint.set(0, 0);
        rotateMatrix.reset();
        activeRect = null;
        rotatedRect = null;
        lastValidRect = null;
        pageContainer.invalidate();
    }


    /**
     * Draws the watermark to the provided Canvas. The method draws the watermark
     * with the specified properties and the resize handles, as well as the
     * watermark text itself.
     *
     * @param canvas  The Canvas on which the watermark should be drawn.
     * @param watermarkProperties  The watermark properties to be applied when drawing the watermark.
     */
    @Override
    public void drawWatermark(Canvas canvas, Watermark watermarkProperties) {

        canvas.save();
        // During a drag the live activeRect is drawn, otherwise the item's stored bounds. The
        // rotation pivot here is watermarkItem's center, not watermarkProperties' center.
        if (activeRect != null) {
            if (watermarkProperties.getRotation() % 360 != 0) {
                canvas.rotate((-watermarkProperties.getRotation()), watermarkItem.getCenter().x, watermarkItem.getCenter().y);
            }

            // Handles are drawn only for items the renderer can render, and hitTestHandle applies
            // the same check. Other items get a continuous border without handles.
            if (pageContainer.getWatermarkInterface().getWatermarkManager().canRender(watermarkProperties)) {
                drawHandles(canvas, activeRect, watermarkProperties.getColor());
                drawBorder(canvas, activeRect, watermarkProperties.getColor(), true);
            } else {
                drawBorder(canvas, activeRect, watermarkProperties.getColor(), false);
            }
        } else {

            if (watermarkProperties.getRotation() % 360 != 0) {
                canvas.rotate((-watermarkProperties.getRotation()), watermarkProperties.getCenter().x, watermarkProperties.getCenter().y);
            }

            if (pageContainer.getWatermarkInterface().getWatermarkManager().canRender(watermarkItem)) {
                drawHandles(canvas, watermarkProperties.getBounds(), watermarkProperties.getColor());
                drawBorder(canvas, watermarkProperties.getBounds(), watermarkProperties.getColor(), true);
            } else {
                drawBorder(canvas, watermarkProperties.getBounds(), watermarkProperties.getColor(), false);
            }
        }
        // The item's padding value is used as the text size.
        textPaint.setTextSize(watermarkProperties.getPadding());
        pageContainer.getWatermarkInterface().getWatermarkManager().applyTypeface(textPaint, watermarkProperties.getFontName());
        textPaint.setColor(watermarkProperties.getColor());
        textPaint.setAlpha(PdfDocumentUtil.opacity100To255(watermarkProperties.getOpacity()));

        if (activeRect != null) {
            // The layout is wrapped to the box width, rounded up so a fractional width does not
            // break the last word onto a new line. The canvas is translated because a layout draws
            // from the origin, and restore() undoes both the translation and the rotation.
            DynamicLayout watermarkLayout = new DynamicLayout(watermarkProperties.getEncodedContent(), textPaint, (int) Math.ceil(activeRect.width()), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            canvas.translate(activeRect.left, activeRect.top);
            watermarkLayout.draw(canvas);
        } else {
            DynamicLayout watermarkLayout = new DynamicLayout(watermarkProperties.getEncodedContent(), textPaint, (int) Math.ceil(watermarkProperties.getBounds().width()), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            canvas.translate(watermarkProperties.getBounds().left, watermarkProperties.getBounds().top);
            watermarkLayout.draw(canvas);
        }
        canvas.restore();
    }


    /**
     * Moves the popup menu to the current bounds of the watermark.
     */
    @Override
    public void onDismiss() {
        // This assumes an item is still selected. watermarkItem is null after onWatermarkSelected.
        if (watermarkItem.getRotation() % 360 != 0) {
            itemBounds.set(getRotatedItemBounds());
        } else {
            itemBounds.set(watermarkItem.getBounds());
        }

        boundsRect.set(itemBounds);
        popupMenu.update(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);

    }


    /**
     * Called when a touch event is received for the WatermarkPageContainer.
     *
     * @param parent The WatermarkPageContainer that received the touch event.
     * @param e The MotionEvent object that represents the event.
     * @param action The touch action: 0 down, 1 up, 2 move, 3 cancel, 100 and 101 for further touches.
     * @param x The x-coordinate of the touch event.
     * @param y The y-coordinate of the touch event.
     * @return true if the event should be consumed by this method, false if it should be passed on.
     */
    @Override
    public boolean onTouchEvent(RMS_WatermarkPageContainer parent, MotionEvent e, int action, float x, float y) {

        // The handler follows whichever container sends events, so later calls reach that page's
        // renderer and list.
        if (pageContainer != parent) {
            pageContainer = parent;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Touches go to the handler only for the item it currently holds. A down outside
                // the item and outside its handles clears the current selection and is not
                // consumed.
                if (watermarkItem == parent.getWatermarkInterface().getSelectedWatermark()) {
                    downPoint.set(x, y);
                    lastPoint.set(x, y);

                    handleIndex = -1;

                    if (pageContainer.getWatermarkInterface().getWatermarkManager().canRender(watermarkItem)) {
                        handleIndex = hitTestHandle(watermarkItem, x, y);
                    }

                    if (handleIndex == 1) { //top-left
                        dragging = true;
                        dragMode = 1;
                        // Every drag starts from fresh copies of the stored bounds, so the item's
                        // own RectF is not changed until ACTION_UP.
                        activeRect = new RectF();
                        activeRect.set(watermarkItem.getBounds());
                        lastValidRect = new RectF();
                        lastValidRect.set(watermarkItem.getBounds());
                        return true;
                    } else if (handleIndex == 2) {//top-right
                        dragging = true;
                        dragMode = 3;
                        activeRect = new RectF();
                        activeRect.set(watermarkItem.getBounds());
                        lastValidRect = new RectF();
                        lastValidRect.set(watermarkItem.getBounds());
                        return true;
                    } else if (handleIndex == 3) {//bottom-right
                        dragging = true;
                        dragMode = 5;
                        activeRect = new RectF();
                        activeRect.set(watermarkItem.getBounds());
                        lastValidRect = new RectF();
                        lastValidRect.set(watermarkItem.getBounds());
                        return true;
                    } else if (handleIndex == 4) {//bottom-left
                        dragging = true;
                        dragMode = 7;
                        activeRect = new RectF();
                        activeRect.set(watermarkItem.getBounds());
                        lastValidRect = new RectF();
                        lastValidRect.set(watermarkItem.getBounds());
                        return true;
                    } else if (containsPoint(watermarkItem, x, y)) {//inside-watermark
                        dragging = true;
                        dragMode = 9;
                        activeRect = new RectF();
                        activeRect.set(watermarkItem.getBounds());
                        lastValidRect = new RectF();
                        lastValidRect.set(watermarkItem.getBounds());
                        return true;
                    }
                    parent.getWatermarkInterface().setSelectedWatermark(null);
                    return false;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging && watermarkItem == parent.getWatermarkInterface().getSelectedWatermark()) {
                    // Both coordinates must change. A purely horizontal or purely vertical move is
                    // ignored but still consumed.
                    if (x != lastPoint.x && y != lastPoint.y) {
                        if (watermarkItem.getRotation() % 360 != 0) {
                            itemBounds.set(getRotatedItemBounds());
                            // The corners are read again from the stored bounds on every move, so
                            // each resize works from the original box plus the current finger
                            // position, not by adding up steps.
                            savedCorners = getRotatedCorners();
                        } else {
                            itemBounds.set(watermarkItem.getBounds());
                        }
                        boundsRect.set(itemBounds);

                        PointF adjustPoint;
                        switch (dragMode) {
                            case 1: {
                                //top-left
                                boundsRect.left = x;
                                boundsRect.top = y;
                                boundsRect.sort();
                                // Only the axis-aligned case is kept inside the page this way. The
                                // shift clampRect applies is added to the finger point, so the
                                // dragged corner stops at the edge.
                                adjustPoint = clampRect(boundsRect, 0);

                                AppLog.info("watermark_menu", "move : " + boundsRect.left + " " + boundsRect.top + " " + boundsRect.right + " " + boundsRect.bottom);

                                if (popupMenu.isShowing()) {
                                    // The menu is hidden while dragging. update() only repositions
                                    // it, and it is shown again on ACTION_UP.
                                    popupMenu.dismiss();
                                    popupMenu.update(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
                                }

                                lastPoint.set(x, y);
                                lastPoint.offset(adjustPoint.x, adjustPoint.y);

                                activeRect.set(watermarkItem.getBounds());
                                if (watermarkItem.getRotation() % 360 != 0) {
                                    // The dragged corner is replaced in rotated space before
                                    // resizeByHandle rotates it back.
                                    savedCorners[0] = lastPoint.x;
                                    savedCorners[1] = lastPoint.y;
                                    activeRect = resizeByHandle(watermarkItem, savedCorners, dragMode);
                                } else {
                                    activeRect.left = lastPoint.x;
                                    activeRect.top = lastPoint.y;
                                }
                                activeRect.sort();
                                pageContainer.invalidate();
                            }
                            break;
                            case 3: {
                                //top-right   
                                boundsRect.right = x;
                                boundsRect.top = y;
                                boundsRect.sort();
                                adjustPoint = clampRect(boundsRect, 0);

                                AppLog.info("watermark_menu", "move : " + boundsRect.left + " " + boundsRect.top + " " + boundsRect.right + " " + boundsRect.bottom);
                                if (popupMenu.isShowing()) {
                                    popupMenu.dismiss();
                                    popupMenu.update(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
                                }


                                lastPoint.set(x, y);
                                lastPoint.offset(adjustPoint.x, adjustPoint.y);
                                activeRect.set(watermarkItem.getBounds());
                                if (watermarkItem.getRotation() % 360 != 0) {
                                    savedCorners[2] = lastPoint.x;
                                    savedCorners[3] = lastPoint.y;
                                    activeRect = resizeByHandle(watermarkItem, savedCorners, dragMode);
                                } else {
                                    activeRect.right = lastPoint.x;
                                    activeRect.top = lastPoint.y;
                                }

                                activeRect.sort();
                                pageContainer.invalidate();
                            }
                            break;
                            case 5: {
                                //bottom-right
                                boundsRect.right = x;
                                boundsRect.bottom = y;
                                boundsRect.sort();
                                adjustPoint = clampRect(boundsRect, 0);

                                AppLog.info("watermark_menu", "move : " + boundsRect.left + " " + boundsRect.top + " " + boundsRect.right + " " + boundsRect.bottom);
                                if (popupMenu.isShowing()) {
                                    popupMenu.dismiss();
                                    popupMenu.update(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
                                }

                                lastPoint.set(x, y);
                                lastPoint.offset(adjustPoint.x, adjustPoint.y);
                                activeRect.set(watermarkItem.getBounds());
                                if (watermarkItem.getRotation() % 360 != 0) {
                                    savedCorners[4] = lastPoint.x;
                                    savedCorners[5] = lastPoint.y;
                                    activeRect = resizeByHandle(watermarkItem, savedCorners, dragMode);
                                } else {
                                    activeRect.right = lastPoint.x;
                                    activeRect.bottom = lastPoint.y;
                                }

                                activeRect.sort();
                                pageContainer.invalidate();
                            }
                            break;
                            case 7: {
                                //bottom-left
                                boundsRect.left = x;
                                boundsRect.bottom = y;
                                boundsRect.sort();
                                adjustPoint = clampRect(boundsRect, 0);

                                AppLog.info("watermark_menu", "move : " + boundsRect.left + " " + boundsRect.top + " " + boundsRect.right + " " + boundsRect.bottom);
                                if (popupMenu.isShowing()) {
                                    popupMenu.dismiss();
                                    popupMenu.update(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
                                }

                                lastPoint.set(x, y);
                                lastPoint.offset(adjustPoint.x, adjustPoint.y);
                                activeRect.set(watermarkItem.getBounds());
                                if (watermarkItem.getRotation() % 360 != 0) {
                                    savedCorners[6] = lastPoint.x;
                                    savedCorners[7] = lastPoint.y;
                                    activeRect = resizeByHandle(watermarkItem, savedCorners, dragMode);
                                } else {
                                    activeRect.left = lastPoint.x;
                                    activeRect.bottom = lastPoint.y;
                                }

                                activeRect.sort();
                                pageContainer.invalidate();
                            }
                            break;

                            case 9: {
                                //Inside-watermark
                                boundsRect.offset(x - downPoint.x, y - downPoint.y);
                                adjustPoint = clampRect(boundsRect, 0);

                                AppLog.info("watermark_menu", "move : " + boundsRect.left + " " + boundsRect.top + " " + boundsRect.right + " " + boundsRect.bottom);

                                if (popupMenu.isShowing()) {
                                    popupMenu.dismiss();
                                    popupMenu.update(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
                                }
                                lastPoint.set(x, y);
                                lastPoint.offset(adjustPoint.x, adjustPoint.y);
                                activeRect.set(watermarkItem.getBounds());

                                if (watermarkItem.getRotation() % 360 != 0) {
                                    // The shift is applied in screen space to the rotated corners,
                                    // then mapped back into the item's frame.
                                    activeRect = moveCorners(watermarkItem, savedCorners, lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                                } else {
                                    activeRect.offset(lastPoint.x - downPoint.x, lastPoint.y - downPoint.y);
                                }

                                pageContainer.invalidate();
                            }
                            break;
                        }
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel are handled only when a drag was started on a held item. If
                // ACTION_DOWN did not begin a drag, activeRect is null and the event is passed on.
                // The renderer may adjust the box to fit the text before it is stored.
                if (activeRect == null || watermarkItem == null) {
                    return false;
                }
                activeRect = pageContainer.getWatermarkInterface().getWatermarkManager().measureText(watermarkItem, activeRect);
                watermarkItem.setBounds(activeRect);

                if (watermarkItem.getRotation() % 360 != 0) {
                    itemBounds.set(getRotatedItemBounds());
                } else {
                    itemBounds.set(watermarkItem.getBounds());
                }

                boundsRect.set(itemBounds);
                // menuAnchorRect now points at the object getMenuRect returns, which is the same
                // field, so nothing new is allocated.
                menuAnchorRect = getMenuRect(boundsRect);
                if (popupMenu.isShowing()) {
                    popupMenu.update(menuAnchorRect, pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
                } else {
                    popupMenu.show(menuAnchorRect, pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
                }

                dragging = false;
                downPoint.set(0, 0);
                lastPoint.set(0, 0);
                dragMode = -1;
                activeRect = null;
                lastValidRect = null;
                pageContainer.invalidate();
                return true;

            // Secondary touch actions, per the javadoc. A touch outside the selected item clears
            // the selection. For any other item, the current watermark is set to itself, which
            // leaves the selection unchanged.
            case 100:
            case 101:
                if (watermarkItem == parent.getWatermarkInterface().getSelectedWatermark()) {
                    if (!containsPoint(watermarkItem, x, y)) {
                        parent.getWatermarkInterface().setSelectedWatermark(null);
                    }
                    return true;
                } else {
                    parent.getWatermarkInterface().setSelectedWatermark(parent.getWatermarkInterface().getSelectedWatermark());
                    return true;
                }
        }
        return false;
    }


    /**
     * Shows the popup menu at the current bounds of the watermark.
     */
    @Override
    public void onPageStart() {
        // The menu is placed the same way as in onWatermarkAdded. This assumes an item is
        // selected.
        if (watermarkItem.getRotation() % 360 != 0) {
            itemBounds.set(getRotatedItemBounds());
        } else {
            itemBounds.set(watermarkItem.getBounds());
        }

        boundsRect.set(itemBounds);
        popupMenu.show(getMenuRect(boundsRect), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().width(), pageContainer.getWatermarkInterface().getWatermarkManager().getBounds().height(), false);
    }


    /**
     * Dismisses the popup menu.
     */
    @Override
    public void onPageEnd() {
        popupMenu.dismiss();

    }


    /**
     * Returns true if the point (x, y) is inside the watermark.
     * This method takes rotation into account.
     *
     * @param item Watermark object representing the watermark.
     * @param x X coordinate of the point.
     * @param y Y coordinate of the point.
     * @return true if the point is inside the watermark, false otherwise.
     */
    public boolean containsPoint(Watermark item, float x, float y) {
        // Touches are mapped into the item's unrotated frame, the same way hitTestHandle does,
        // before testing against the stored bounds.
        if (item.getRotation() % 360 != 0) {
            rotateMatrix.reset();
            rotateMatrix.setRotate((-item.getRotation()), item.getCenter().x, item.getCenter().y);
            touchPoint[0] = x;
            touchPoint[1] = y;
            rotateMatrix.invert(rotateMatrix);
            rotateMatrix.mapPoints(touchPoint);
            x = touchPoint[0];
            y = touchPoint[1];

            AppLog.info("R_EH_RotatePoint", "X=" + x + " , Y=" + y);

        }
        if (item.getBounds().contains(x, y)) {
            return true;
        }

        return false;
    }

}
