/*
 * Editable crop quadrilateral over an image, held as eight points in image pixels: four corners,
 * then four edge midpoints that the crop model recomputes from the corners. A touch down picks the
 * first point within the touch radius and shows the magnifier, moves drag that point, and lift
 * hides the magnifier. Each in-bounds drag recomputes the midpoints and sends all eight points to
 * the detection view for drawing. setImage must run before setCorners or any touch, since it
 * creates the crop model that maps between normalized and image coordinates.
 */
package com.ralderia.home.scan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralderia.home.scan.crop.model.CropModel;
import com.ralderia.home.scan.ui.ActionLabelHolder;
import com.ralderia.home.scan.util.PointMath;
import com.pellenia.android.appframework.BitmapWithMetadata;

/**
 * Lets the user adjust the detected corners. The detection result and
 * magnifying glass are drawn in the CropableDetectionResultView and
 * MagnifierView.
 */
public class CropView extends FrameLayout {

    public static PointF[] UNIT_CORNERS = {
            new PointF(0.0f, 0.0f),
            new PointF(1.0f, 0.0f),
            new PointF(1.0f, 1.0f),
            new PointF(0.0f, 1.0f)
    };

    /**
     * Reference for isAtDefaultCorners: the unit square's corners, then the midpoints of edges
     * 0-1, 1-2, 2-3 and 3-0, in the same order as the points array.
     */
    public static PointF[] UNIT_CORNERS_AND_MIDPOINTS = {
            new PointF(0.0f, 0.0f),
            new PointF(1.0f, 0.0f),
            new PointF(1.0f, 1.0f),
            new PointF(0.0f, 1.0f),
            new PointF(0.5f, 0.0f),
            new PointF(1.0f, 0.5f),
            new PointF(0.5f, 1.0f),
            new PointF(0.0f, 0.5f)
    };

    /**
     * Index into points of the point being dragged: 0 to 3 is a corner, 4 to 7 is a midpoint, -1
     * is none.
     */
    private int activeIndex;
    public int imageWidth;
    public int imageHeight;
    private PointF[] points;
    /**
     * Static, so all instances share the values read by the most recent construction.
     */
    private static float touchRadius;
    private static float snapRadius;
    private static int minSideLength;

    private CropableDetectionResultView detectionView;
    private MagnifierView magnifier;
    private Activity activity;
    private CropModel cropModel;

    public CropView(Context context) {
        super(context);
        initViews(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        activity = (Activity) getContext();
        Resources resources = getResources();
        touchRadius = resources.getInteger(2131623946);
        snapRadius = resources.getInteger(2131623947);
        minSideLength = resources.getInteger(2131623945);
        LayoutInflater.from(context).inflate(2130968767, this, true);
        detectionView = (CropableDetectionResultView) findViewById(2131559549);
        points = new PointF[0];
        magnifier = (MagnifierView) findViewById(2131559550);
        magnifier.setVisibility(INVISIBLE);
    }

    public void setImage(BitmapWithMetadata bitmapWithMetadata) {
        imageWidth = bitmapWithMetadata.getBitmap().getWidth();
        imageHeight = bitmapWithMetadata.getBitmap().getHeight();
        detectionView.setSize(imageWidth, imageHeight);
        detectionView.setBitmap(bitmapWithMetadata);
        cropModel = new CropModel(imageWidth, imageHeight);
        magnifier.setBitmap(bitmapWithMetadata);
        activeIndex = -1;
    }

    public void setCorners(PointF[] newPoints) {
        // Any array that is not exactly four points is replaced by the model's default corners,
        // which then go through the same denormalize step.
        if (newPoints.length != 4) {
            newPoints = cropModel.defaultCorners();
        }

        newPoints = cropModel.denormalize(newPoints);
        // withMidpoints puts (-1,-1) placeholders at indexes 4 to 7, and computeMidpoints replaces
        // them right after.
        points = withMidpoints(newPoints);
        computeMidpoints();
        refreshDetection();
    }

    /**
     * Compares the normalized eight points to the unit pattern by exact equality; an array of any
     * other length counts as default.
     */
    public boolean isAtDefaultCorners() {

        PointF[] points = getCorners();
        if (points == null || points.length != UNIT_CORNERS_AND_MIDPOINTS.length) {
            return true;
        }

        for (int i = 0; i < UNIT_CORNERS_AND_MIDPOINTS.length; i++) {
            if (!points[i].equals(UNIT_CORNERS_AND_MIDPOINTS[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The label color is set from the state before this event is handled, so it reflects the
        // points as they were before the current drag step.
        if (!isAtDefaultCorners()) {
            ActionLabelHolder.actionLabel.setTextColor(Color.parseColor("#FF179CD8"));
        } else {
            ActionLabelHolder.actionLabel.setTextColor(Color.parseColor("#a7a7a7"));
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onDragMove(event);
                break;

            case MotionEvent.ACTION_UP:
                onUp();
                break;
        }

        return true;
    }

    private void onDown(MotionEvent event) {

        boolean magnifierInvisible = magnifier.getVisibility() == View.INVISIBLE;
        boolean singleFingerPressed = event.getPointerCount() == 1;
        // 显示放大镜
        if (magnifierInvisible && singleFingerPressed) {
            // Only a single-finger press selects, and only while the magnifier is hidden; a press
            // far from every point leaves activeIndex at -1, so later moves do nothing.
            activeIndex = findNearestPoint(toImagePoint(event));
            if (activeIndex != -1) {
                showMagnifier(points[activeIndex]);
            }
        }
    }

    private void onDragMove(MotionEvent event) {
        moveSelected(toImagePoint(event));
    }

    private void onUp() {
        // 关闭放大镜
        magnifier.setVisibility(INVISIBLE);
        activeIndex = -1;
    }

    /**
     * 将原来显示框上的坐标映射到图片上。
     */
    private PointF toImagePoint(MotionEvent event) {

        Matrix imageMatrix = detectionView.getImageMatrix();
        PointF touchPoint = new PointF(event.getX(), event.getY());
        // Maps view coordinates into image pixels with the detection view's matrix, which that
        // view sets only in surfaceCreated.
        PointF imagePoint = cropModel.mapToImage(imageMatrix, touchPoint);
        return imagePoint;
    }

    private void moveSelected(PointF touchPoint) {
        // Drags that map outside the image, or that happen with nothing selected, are ignored.
        if (!isInBounds(touchPoint) || activeIndex == -1) {
            return;
        }

        if (isCornerSelected()) {
            moveCorner(touchPoint);
        } else if (isMidpointSelected()) {
            moveMidpoint(touchPoint);
        }

        // Runs after every in-bounds drag, even when the corner or midpoint move was refused.
        computeMidpoints();
        refreshDetection();
        showMagnifier(points[activeIndex]);
    }

    private boolean isCornerSelected() {
        return activeIndex >= 0 && activeIndex < 4;
    }

    private boolean isMidpointSelected() {
        return activeIndex >= 4 && activeIndex < 8;
    }

    private void refreshDetection() {
        detectionView.setDetectedCorners(points);
    }

    /**
     * 前四个点为四角，后四个点为四边中点。
     */
    private PointF[] withMidpoints(PointF[] corners) {
        final int size = 8;
        PointF[] newPoints = new PointF[size];
        System.arraycopy(corners, 0, newPoints, 0, corners.length);
        for (int i = 0; i < size / 2; i++) {
            newPoints[i + 4] = new PointF(-1, -1);
        }
        return newPoints;
    }

    private void computeMidpoints() {

        PointF[] midpoints = cropModel.computeMidpoints(activity, points, snapRadius);
        for (int i = 0; i < midpoints.length; i++) {
            int index = i + 4;
            points[index] = midpoints[i];
        }
    }

    public PointF[] getCorners() {
        return cropModel.normalize(points);
    }

    /**
     * 获取4个角
     */
    private PointF[] getCornerPoints() {
        return new PointF[] {
                points[0], points[1], points[2], points[3]
        };
    }

    private void moveCorner(PointF touchPoint) {

        // The model decides whether the corner may go to the touch point; if the move is refused,
        // the corner stays where it was.
        if (cropModel.canMoveCorner(activeIndex, touchPoint, getCornerPoints())) {
            points[activeIndex] = touchPoint;
        }
    }

    private void moveMidpoint(PointF touchPoint) {

        PointF midpoint = touchPoint;
        int i, j, ip, jn;
        // i and j are the corners at the ends of the dragged midpoint's edge, ip is the corner
        // before i and jn the corner after j. For activeIndex 4: i=0, j=1, ip=3, jn=2; for
        // activeIndex 7: i=3, j=4%4=0, ip=2, jn=1.
        i = activeIndex - 4;
        j = (activeIndex - 3) % 4;
        ip = (i + 3) % 4;
        jn = (j + 1) % 4;

        PointF in = points[ip]; // first point not being moved
        PointF i0 = points[i];
        PointF j0 = points[j];
        PointF jn_ = points[jn]; // last point not being moved

        // direction of the edge that holds the selected midpoint
        PointF newEdge = PointMath.vectorBetween(i0, j0);
        // the unit vector perpendicular to this edge
        PointF normal = PointMath.unitVector(PointMath.perpendicular(newEdge));
        PointF sv = PointMath.vectorBetween(points[activeIndex], midpoint);
        // The drag is projected onto the normal, so the edge shifts by the drag's component
        // along the normal.
        float dot = normal.x * sv.x + normal.y * sv.y;
        normal.x *= dot;
        normal.y *= dot;

        // create the old edge but in the new position
        PointF i1 = new PointF(points[activeIndex].x + normal.x, points[activeIndex].y + normal.y);
        // i1 to j1 is the edge shifted parallel to itself by the perpendicular part of the drag; a
        // drag along the edge gives a dot product of zero and no shift.
        PointF j1 = new PointF(i1.x + newEdge.x, i1.y + newEdge.y);

        // Calculate the crossings of the edges on the sides of this one. If their
        // crossings are outside of the image, or if the angle on the corner
        // has changed too much, do not move to this position of the midpoint
        PointF crossing1 = cropModel.intersection(i1, j1, in, i0);
        PointF crossing2 = cropModel.intersection(i1, j1, jn_, j0);
        if (crossing1 != null && crossing2 != null) {
            boolean crossingsInBounds = isInBounds(crossing1) && isInBounds(crossing2);
            boolean anglesChanged = hasAngleChange(i0, crossing1, in) || hasAngleChange(j0, crossing2, jn_);

            // The two new corners are kept only if every check passes; otherwise the edge and both
            // corners stay put.
            if (PointMath.distance(activity, crossing1, in) > minSideLength &&
                    PointMath.distance(activity, crossing2, jn_) > minSideLength &&
                    !anglesChanged && crossingsInBounds) {
                points[i] = crossing1;
                points[j] = crossing2;
            }
        }
    }

    private void showMagnifier(PointF point) {
        magnifier.setVisibility(VISIBLE);
        magnifier.updatePosition(point);
    }

    private boolean isInBounds(PointF point) {

        // 超出范围
        if ((int) point.x < 0 || (int) point.y < 0) {
            return false;
        }

        // A point whose truncated coordinates equal the image width or height still counts as
        // inside.
        if ((int) point.x > imageWidth + 0.001f || (int) point.y > imageHeight + 0.001f) {
            return false;
        }

        return true;
    }

    /**
     * Returns the index of the first point within the touch radius, or -1.
     */
    private int findNearestPoint(PointF touchPoint) {

        // Corners are checked before midpoints, so a corner wins when a corner and a midpoint both
        // lie within the radius.
        for (int i = 0; i < points.length; i++) {
            PointF point = points[i];
            float distance = PointMath.distance(activity, touchPoint, point);
            if (distance < touchRadius) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares unit directions from the origin point to the old and the new corner, allowing each
     * component to differ by at most 0.1. For example, old (1, 0) and new (0.99, 0.14) differ by
     * 0.14 in y, so this returns true and the move is refused.
     */
    private boolean hasAngleChange(PointF cornerPoint, PointF newCornerPoint, PointF originPoint) {
        PointF v1 = PointMath.normalize(PointMath.vectorBetween(cornerPoint, originPoint));
        PointF v2 = PointMath.normalize(PointMath.vectorBetween(newCornerPoint, originPoint));

        final float angleThreshold = 0.1f;
        return Math.abs(v1.x - v2.x) > angleThreshold || Math.abs(v1.y - v2.y) > angleThreshold;
    }

}
