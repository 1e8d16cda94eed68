/*
 * Lets the user adjust a four-corner crop outline over a bitmap. setBitmap must come first, since
 * it builds the helper that setPoints and every touch rely on. setPoints stores the corners in an
 * eight-entry array and hands it to the result view for drawing. Touches pick a point on down,
 * move it on each move event while a magnifier follows it, and release it on up; getCroppedPoints
 * maps the current array back through the helper.
 */
package com.ralderia.home.photo2pdf.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.home.photo2pdf.editimage.cropview.CropViewHelper;
import com.ralderia.home.photo2pdf.fragment.CropViewFragment;
import com.ralderia.home.photo2pdf.utils.PointUtil;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class CropView extends FrameLayout{
    private Activity activity;
    /**
     * Indexes 0 to 3 hold the corners in order and 4 to 7 the handles on the edges that follow
     * each corner. Handles start as (-1,-1), which the drawing view skips as hidden.
     */
    private PointF[] points;
    private CropableDetectionResultView cropableDetectionResultView;
    private MagnifierView loupe;
    private static float MIN_SQUARED_DISTANCE_DRAG_DETECT;
    private static float MIN_SQUARED_DISTANCE_TO_SHOW_HANDLE;
    private static int   MIN_SQUARED_DISTANCE_BETWEEN_HANDLES;

    public int bitmapWidth, bitmapHeight;
    private CropViewHelper helper;
    /**
     * -1 means no point is being dragged.
     */
    private int selectedPoint;

    public CropView(Context context) {
        super(context);
        initComponent(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initComponent(context);
    }


    private void initComponent(Context context) {
        // The view must be created with an Activity context, or this cast throws.
        activity = (Activity)getContext();
        Resources resources = getResources();

        // These limits come from integer resources and are compared against
        // PointUtil.squaredDistance results, so they are squared distances.
        MIN_SQUARED_DISTANCE_DRAG_DETECT   =        resources.getInteger(R.integer.editimage_cropview_min_squared_distance_drag_detect);
        MIN_SQUARED_DISTANCE_TO_SHOW_HANDLE =        resources.getInteger(R.integer.editimage_cropview_min_squared_distance_to_show_handle);
        MIN_SQUARED_DISTANCE_BETWEEN_HANDLES = resources.getInteger(R.integer.editimage_cropview_min_squared_distance_between_handles);

        View layout = LayoutInflater.from(context).inflate(R.layout._60000_photo2pdf_fragment_editimage_cropview, this, true);

        cropableDetectionResultView = (CropableDetectionResultView)layout.findViewById(R.id.cropableDetectionResultView);

        points = new PointF[0];

        loupe = (MagnifierView) layout.findViewById(R.id.loupe);
        loupe.setVisibility(INVISIBLE);
    }

    public void setBitmap(BitmapWithMetadata bitmap) {
        bitmapWidth  = bitmap.getBitmap().getWidth();
        bitmapHeight = bitmap.getBitmap().getHeight();

        cropableDetectionResultView.setDimensions(bitmapWidth, bitmapHeight);
        cropableDetectionResultView.setBitmap(bitmap);

        helper = new CropViewHelper(bitmapWidth, bitmapHeight);

        loupe.setBitmap(bitmap);

        // clear selected point.
        selectedPoint = -1;
    }
    /**
     * Any array without exactly four points is replaced by the four image corners, so a missing
     * detection still gives a full-image outline. The handles are then computed from the new
     * corners before drawing.
     */
    public void setPoints(PointF[] newPoints) {
        if (newPoints.length != 4) {
            newPoints = helper.createPointsAtImageCorners();
        }

        points = extendArrayForHandlePoints(helper.transformPointsToViewSpace(newPoints));
        updateHandlePoints();
        drawCornersAndHandles();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getCroppedPoints()!= CropViewFragment.croppedPoints )
        {
            CropViewFragment.full.setTextColor(Color.parseColor("#FF179CD8"));
        }else {
            CropViewFragment.full.setTextColor(Color.parseColor("#a7a7a7"));
        }

        // Only the masked action is used, so a second finger's own down or up reaches none of
        // these cases; dragStart also refuses to start with more than one pointer.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStart(event);
                break;
            case MotionEvent.ACTION_MOVE:
                dragMove(event);
                break;
            case MotionEvent.ACTION_UP:
                dragStop();
                break;
        }

        // Always consumes the event so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }
    private void dragStart(MotionEvent event) {
        if (loupe.getVisibility() == INVISIBLE && event.getPointerCount() == 1) {
            // Corners are checked before handles, so when both are within reach the corner is
            // picked.
            selectedPoint = indexOfPointAt(currentTouch(event));
            if (selectedPoint != -1) {
                showLoupeAtPoint(points[selectedPoint]);
            }
        }
    }

    private void dragMove(MotionEvent event) {
        movePoint(currentTouch(event));
    }

    private void dragStop() {
        loupe.setVisibility(INVISIBLE);
        selectedPoint = -1;
    }

    private PointF currentTouch(MotionEvent event) {
        return helper.viewCoordinateToImageCoordinate(cropableDetectionResultView.getDrawMatrix(), new PointF(event.getX(), event.getY()));
    }

    private void movePoint(PointF newPoint) {
        // Moves whose touch lies outside the bitmap bounds are dropped, and the selected point
        // stays where it was.
        if (isInsideView(newPoint) && selectedPoint != -1) {
            if (isCornerPointSelected()) {
                moveCornerPointTo(newPoint);
            } else if (isHandlePointSelected()) {
                moveHandlePointTo(newPoint);
            }

            // Handles are recomputed from the moved corners after every change, before the new
            // array is drawn.
            updateHandlePoints();
            drawCornersAndHandles();

            // update loupe
            showLoupeAtPoint(points[selectedPoint]);
        }
    }

    private boolean isCornerPointSelected() {
        return selectedPoint >= 0 && selectedPoint < 4;
    }

    private boolean isHandlePointSelected() {
        return selectedPoint >= 4 && selectedPoint < 8;
    }

    private void drawCornersAndHandles() {
        cropableDetectionResultView.setPoints(points);
    }

    private PointF[] extendArrayForHandlePoints(PointF[] src) {
        PointF[] dst = new PointF[8];
        // Only the first src.length entries are copied; setPoints always passes four, so the
        // handle slots are filled with placeholder points below.
        System.arraycopy(src, 0, dst, 0, src.length);

        for (int i = 0; i < 4; i++) {
            dst[i + 4] = new PointF(-1, -1);
        }

        return dst;
    }

    private void updateHandlePoints() {
        PointF[] handlePoints = helper.computeCenterPoints(activity, points, MIN_SQUARED_DISTANCE_TO_SHOW_HANDLE);

        for (int i=0; i<handlePoints.length; ++i) {
            points[i + 4] = handlePoints[i];
        }
    }

    public PointF[] getCroppedPoints(){
        return helper.transformPointsToImageSpace(points);
    }

    private PointF[] getCornerPoints() {
        return new PointF[]{points[0], points[1], points[2], points[3]};
    }

    private void moveCornerPointTo(PointF targetPoint) {
        // A corner move is applied only if the helper reports that the four corners stay convex
        // with the new position; otherwise the corner stays put while the finger moves on.
        boolean validMove = helper.rectConvexWhenReplacing(selectedPoint,
                targetPoint, getCornerPoints());

        if (validMove) {
            points[selectedPoint] = targetPoint;
        }
    }

    private void moveHandlePointTo(PointF targetPoint) {
        // points.selectedPoint will let us move the side of the cropped document
        // This works for handle 4, 5, 6, 7.
        // Handle 4 is the halfway point of the side between corner 0 and 1
        // Handle 5 is the halfway point of the side between corner 1 and 2
        // Handle 6 is the halfway point of the side between corner 2 and 3
        // Handle 7 is the halfway point of the side between corner 3 and 0
        int edge1_corner1 = selectedPoint - 4;
        // Worked example: handle 5 gives corners 1 and 2 for the moved edge, and (1+3)%4 = 0 and
        // (2+1)%4 = 3 for the neighbouring corners. Handle 7 gives corners 3 and (7-3)%4 = 0, with
        // neighbours 2 and 1.
        int edge1_corner2 = (selectedPoint - 3) % 4;

        int last_edge_corner1 = (edge1_corner1 + 3) % 4;
        int next_edge_corner2 = (edge1_corner2 + 1) % 4;

        PointF last_edge_corner1_point = points[last_edge_corner1];
        PointF corner1_point = points[edge1_corner1];
        PointF corner2_point = points[edge1_corner2];
        PointF next_edge_corner2_point = points[next_edge_corner2];

        PointF vectorEdge = PointUtil.deltaVector(corner1_point, corner2_point);
        PointF normal = PointUtil.computeNormal(vectorEdge);

        // Taking absolute components makes the scaling below independent of which way the normal
        // points.
        normal = PointUtil.absolute(normal);

        PointF handlePoint = points[selectedPoint];

        PointF deltaVector = PointUtil.deltaVector(handlePoint, targetPoint);

        // keep only the movement along the edge normal
        deltaVector.x *= normal.x;
        deltaVector.y *= normal.y;

        // With a normal of (0,1), a drag of (30,20) becomes (0,20), so the edge only shifts across
        // itself.
        PointF targetPoint1 = new PointF(handlePoint.x + deltaVector.x,
                handlePoint.y + deltaVector.y);

        // targetPoint1 and targetPoint2 span a line parallel to the old edge through the shifted
        // handle. The new corners are where this line crosses the lines of the two neighbouring
        // edges.
        PointF targetPoint2 = new PointF(targetPoint1.x + vectorEdge.x, targetPoint1.y + vectorEdge.y);

        corner1_point = helper.intersectionOfLineFrom(targetPoint1, targetPoint2,
                last_edge_corner1_point, corner1_point);
        corner2_point = helper.intersectionOfLineFrom(targetPoint1, targetPoint2,
                next_edge_corner2_point, corner2_point);

        // If either intersection is missing, the edge is not moved.
        if (corner1_point != null && corner2_point != null) {
            boolean insideView = (isInsideView(corner1_point)
                    && isInsideView(corner2_point));

            // Each new corner lies on the line of its neighbouring edge, so its direction to the
            // neighbour corner either matches the old one or is reversed. A reversal means the
            // edge was dragged past that neighbour.
            boolean normalsFlipped =
                    normalsFlipped(points[edge1_corner1], corner1_point, last_edge_corner1_point)
                            || normalsFlipped(points[edge1_corner2], corner2_point, next_edge_corner2_point);

            boolean enoughDistance = (PointUtil.squaredDistance(activity, corner1_point, last_edge_corner1_point) > MIN_SQUARED_DISTANCE_BETWEEN_HANDLES)
                    && (PointUtil.squaredDistance(activity, corner2_point, next_edge_corner2_point) > MIN_SQUARED_DISTANCE_BETWEEN_HANDLES);

            // All three checks must pass, and both corners are updated together so the edge moves
            // as one.
            if (enoughDistance && !normalsFlipped && insideView) {
                points[edge1_corner1] = corner1_point;
                points[edge1_corner2] = corner2_point;
            }
        }
    }

    private void showLoupeAtPoint(PointF pt2) {
        loupe.setVisibility(VISIBLE);
        loupe.setTouchPoint(pt2);
    }

    private boolean isInsideView(PointF point) {
        // The int casts truncate toward zero, so a coordinate such as -0.5 counts as 0 and is
        // accepted; the upper bound is the bitmap size itself.
        return ((int)point.x >= 0) && ((int)point.y >= 0)
                && ((int)point.x <= bitmapWidth + 0.001f) && ((int)point.y <= bitmapHeight + 0.001f);
    }

    // Returns -1 if no point is at (x,y)
    private int indexOfPointAt(PointF pointF) {
        // Returns the first point within the drag radius, not the closest one.
        for (int i = 0; i < points.length; i++) {
            PointF point = points[i];
            float squaredDistance = PointUtil.squaredDistance(activity, pointF, point);

            if (squaredDistance < MIN_SQUARED_DISTANCE_DRAG_DETECT) {
                return i;
            }
        }

        return -1;
    }

    private boolean normalsFlipped(PointF pt1, PointF pt2, PointF corner) {
        PointF vector1 = PointUtil.deltaVector(pt1, corner);
        PointF normale1 = PointUtil.normalize(vector1);

        PointF vector2 = PointUtil.deltaVector(pt2, corner);
        PointF normale2 = PointUtil.normalize(vector2);

        // The unit vectors are compared with a tolerance of 0.1 per component to absorb rounding.
        return (Math.abs(normale1.x - normale2.x) > 0.1f)
                || (Math.abs(normale1.y - normale2.y) > 0.1f);
    }
}
