/*
 * Lets the user adjust a four-corner crop region over a bitmap by dragging. Eight points are kept
 * in image coordinates: indices 0–3 are corners, and 4–7 are edge handles, with handle k+4 on the
 * edge from corner k to corner k+1. Each touch is mapped back through the result view's draw
 * matrix. A press picks a point and shows the magnifier. Each move reshapes the region through
 * moveCorner or moveEdge, recomputes the handles and pushes all eight points to the
 * CropableDetectionResultView for drawing. setBitmap must run before setPoints, because it creates
 * the CropGeometry that every later step uses.
 */
package com.zaltero.pdfscan.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.editimage.cropview.CropGeometry;
import com.zaltero.pdfscan.utils.PointUtils;
import com.pellenia.android.appframework.BitmapWithMetadata;

public class CropView extends FrameLayout {
    /**
     * Unit-square corners in the same order as points 0–3: top-left, top-right, bottom-right,
     * bottom-left, with y growing downward.
     */
    public static PointF[] unitCorners = new PointF[]{
        new PointF(0.0f, 0.0f),
        new PointF(1.0f, 0.0f),
        new PointF(1.0f, 1.0f),
        new PointF(0.0f, 1.0f)};

    /**
     * Squared distance within which a press grabs a point, loaded from resources in init. The
     * field is static, so all instances share the value loaded last.
     */
    private static float dragDetectSquaredDistance;
    /**
     * Passed to geometry.filterCorners whenever the handle positions are recomputed.
     */
    private static float showHandleSquaredDistance;


    /**
     * Minimum squared distance that moveEdge requires between each moved corner and the far corner
     * of its adjacent edge.
     */
    private static int handleSpacingSquaredDistance;

    /**
     * Unit positions of all eight points: the four corners, then the midpoints of the top, right,
     * bottom and left edges, matching the order of handles 4–7.
     */
    public static PointF[] unitHandlePoints = new PointF[]{
        new PointF(0.0f, 0.0f),
        new PointF(1.0f, 0.0f),
        new PointF(1.0f, 1.0f),
        new PointF(0.0f, 1.0f),
        new PointF(0.5f, 0.0f),
        new PointF(1.0f, 0.5f),
        new PointF(0.5f, 1.0f),
        new PointF(0.0f, 0.5f)};

    /* Index of the selected point, -1 if none */
    private int activeIndex;
    /**
     * Cast from the context in init, so this view must be created with an Activity context. It is
     * passed to every PointUtils.squaredDistance call.
     */
    private Activity activity;
    private MagnifierView magnifier;
    /**
     * Created in setBitmap for the current image size; it is null until then.
     */
    private CropGeometry geometry;

    /**
     * Bounds checked by isInsideImage, taken from the bitmap in setBitmap.
     */
    public int imageWidth;
    public int imageHeight;

    private CropableDetectionResultView resultView;
    /**
     * Holds eight image-space points once setPoints has run. It is empty before that, so
     * findNearestHandle matches nothing.
     */
    private PointF[] points;

    /* Construction */
    public CropView(Context context) {
        super(context);
        init(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Passes the raw view coordinates and the result view's draw matrix to
     * geometry.invertMapPoint, so the touch can be compared directly with the image-space points.
     */
    private PointF toImagePoint(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        Matrix matrix = resultView.getDrawMatrix();
        return geometry.invertMapPoint(matrix, point);
    }

    private void onMove(MotionEvent event) {
        PointF imagePoint = toImagePoint(event);
        moveSelectedPoint(imagePoint);
    }

    private void onPress(MotionEvent event) {
        // A press is ignored while the magnifier is still visible, that is, while the previous
        // selection has not been released.
        if (magnifier.getVisibility() != View.INVISIBLE) {
            return;
        }

        // Only single-finger presses select a point.
        if (event.getPointerCount() != 1) {
            return;
        }

        PointF imagePoint = toImagePoint(event);
        // Returns -1 when no point is within reach, which leaves nothing selected and the
        // magnifier hidden.
        activeIndex = findNearestHandle(imagePoint);

        if (activeIndex == -1) {
            return;
        }
        showMagnifier(points[activeIndex]);
    }

    //关闭放大镜
    private void onRelease() {
        // Clearing the selection makes later move events do nothing until the next press selects a
        // point.
        magnifier.setVisibility(View.INVISIBLE);
        activeIndex = -1;
    }

    private void applyPointsToView() {
        resultView.setPoints(points);
    }

    /**
     * Pads the four corners out to the eight-slot layout. Slots 4–7 get (-1, -1), a negative
     * placeholder that CropableDetectionResultView skips when drawing, until updateHandles
     * replaces them.
     */
    private PointF[] extendToEightPoints(PointF[] fourPoints) {
        PointF[] eightPoints = new PointF[8];
        System.arraycopy(fourPoints, 0, eightPoints, 0, fourPoints.length);
        int insertedPointCount = 4;
        for (int extendedIdx = 0; extendedIdx < insertedPointCount; ++extendedIdx) {
            eightPoints[extendedIdx + 4] = new PointF(-1.0f, -1.0f);
        }

        return eightPoints;
    }

    /** 查找触摸点范围内的第一个控制点 */
    private int findNearestHandle(PointF touchPoint) {
        // Scans corners before handles and returns the first point under the threshold, not the
        // closest one. Where a corner and a handle overlap, the corner therefore wins.
        for (int idx = 0; idx < points.length; ++idx) {
            PointF point = points[idx];
            float squaredDistance = PointUtils.squaredDistance(activity, touchPoint, point);
            if (squaredDistance < dragDetectSquaredDistance) {   //触摸点在控制点范围内
                return idx;
            }
        }
        return -1;
    }

    /**
     * Builds a new four-slot array that holds the same PointF objects as points 0–3, not copies of
     * them.
     */
    private PointF[] getCornerPoints() {
        PointF[] corners = new PointF[4];
        corners[0] = points[0];
        corners[1] = points[1];
        corners[2] = points[2];
        corners[3] = points[3];
        return corners;
    }

    private void init(Context context) {
        activity = (Activity) getContext();
        Resources resources = getResources();
        dragDetectSquaredDistance = resources.getInteger(R.integer.editimage_cropview_min_squared_distance_drag_detect);
        dragDetectSquaredDistance = resources.getInteger(R.integer.editimage_cropview_min_squared_distance_drag_detect);

        showHandleSquaredDistance = resources.getInteger(R.integer.editimage_cropview_min_squared_distance_to_show_handle);
        handleSpacingSquaredDistance = resources.getInteger(R.integer.editimage_cropview_min_squared_distance_between_handles);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing attachToRoot true inflates the layout into this FrameLayout, so the findViewById
        // lookups below search its children.
        View view = inflater.inflate(R.layout.fx_photo2pdf_fragment_editimage_cropview, this, true);
        resultView = view.findViewById(R.id.cropableDetectionResultView);
        resultView.setLineColor(resources.getColor(com.zaltero.uiextensions.R.color.ux_color_comparison_filename));
        // Starts empty so that touches arriving before setPoints select nothing.
        points = new PointF[]{};

        // Disable automatic dark-mode color inversion on Android Q and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }

        magnifier = view.findViewById(R.id.loupe);
        // Starting invisible lets the first onPress pass its visibility check.
        magnifier.setVisibility(View.INVISIBLE);
    }

    private boolean isCornerSelected() {
        return activeIndex >= 0 && activeIndex < 4;
    }

    private boolean isHandleSelected() {
        return activeIndex >= 4 && activeIndex < 8;
    }

    /**
     * The int casts truncate toward zero. An x of -0.5 becomes 0 and is accepted, and an x of
     * imageWidth + 0.9 becomes imageWidth and passes the upper bound. The accepted range is
     * therefore -1 < x < imageWidth + 1, exclusive at both ends, and likewise for y.
     */
    private boolean isInsideImage(PointF point) {
        final float inclusiveBorderCount = 0.001f;
        return ((int) point.x) >= 0
                && ((int) point.y) >= 0
                && ((int) point.x) <= (imageWidth + inclusiveBorderCount)
                && ((int) point.y) <= (imageHeight + inclusiveBorderCount);
    }

    /**
     * The corner moves only when geometry.isConvexWith accepts the candidate against the current
     * corners. Otherwise this drag step is dropped and the corner stays where it was.
     */
    private void moveCorner(PointF candidate) {
        if (!geometry.isConvexWith(activeIndex, candidate, getCornerPoints())) {
            return;
        }
        points[activeIndex] = candidate;
    }

    private void moveEdge(PointF candidate) {
        int ownIndex = activeIndex;
        int otherIndex = activeIndex - 4;                  // one of 0..3 corners
        int nextToOther = ((activeIndex - 3) % 4);         // one of 0..3 corners
        int prevOfOwn = (activeIndex - 1) % 4;          // one of 0..3 corners
        int nextToNext = (nextToOther + 1) % 4;         // one of 0..3 corners

        PointF prevOfOwnP = points[prevOfOwn];
        PointF otherP = points[otherIndex];
        PointF nextToOtherP = points[nextToOther];
        PointF nextToNextP = points[nextToNext];

        // The drag offset is weighted per axis by the absolute value of the edge normal from
        // PointUtils.computeNormal, before being added to the current handle position.
        PointF oldHandleToOther = PointUtils.deltaVector(otherP, nextToOtherP);
        PointF direction = PointUtils.computeNormal(oldHandleToOther);
        direction = PointUtils.absolute(direction);
        PointF ownP = points[ownIndex];
        PointF oldPointToCandidate = PointUtils.deltaVector(ownP, candidate);
        PointF movement = new PointF(
                oldPointToCandidate.x * direction.x,
                oldPointToCandidate.y * direction.y);
        PointF newHandle = new PointF(
                ownP.x + movement.x,
                ownP.y + movement.y);
        // newHandle and farHandle define a line through the moved handle, parallel to the old
        // edge. Intersecting that line with the two adjacent edge lines gives the proposed new
        // corners.
        PointF farHandle = new PointF(
                newHandle.x + oldHandleToOther.x,
                newHandle.y + oldHandleToOther.y);
        PointF proposedOther = geometry.lineIntersection(newHandle, farHandle, prevOfOwnP, otherP);
        PointF proposedNextToOther = geometry.lineIntersection(newHandle, farHandle, nextToNextP, nextToOtherP);
        // A null from either intersection abandons this step and leaves all points unchanged.
        if (proposedOther == null || proposedNextToOther == null) {
            return;
        }
        // Both corners move only if all four conditions hold. Both proposals must lie inside the
        // image, neither adjacent edge may be reversed or bent past the angle tolerance, and each
        // proposal must stay farther than handleSpacingSquaredDistance from the far corner of its
        // adjacent edge.
        boolean otherFitsInImage = isInsideImage(proposedOther) && isInsideImage(proposedNextToOther);
        boolean skewed = isAngleSkewed(otherP, proposedOther, prevOfOwnP)
                || isAngleSkewed(nextToOtherP, proposedNextToOther, nextToNextP);
        float otherDist = PointUtils.squaredDistance(activity, proposedOther, prevOfOwnP);
        float nextDist = PointUtils.squaredDistance(activity, proposedNextToOther, nextToNextP);

        boolean otherIsFarEnough = otherDist > handleSpacingSquaredDistance;
        boolean nextIsFarEnough = nextDist > handleSpacingSquaredDistance;
        if (otherIsFarEnough && nextIsFarEnough && !skewed && otherFitsInImage) {
            // The handle slot itself is not written here; updateHandles recomputes it from the new
            // corners afterward.
            points[otherIndex] = proposedOther;
            points[nextToOther] = proposedNextToOther;
        }
    }

    private void moveSelectedPoint(PointF candidate) {
        // Candidates outside the image, or moves with no selection, are dropped before dispatch. A
        // corner drag therefore only ever stores an in-image point.
        if (!isInsideImage(candidate) || activeIndex == -1) {
            return;
        }
        if (isCornerSelected()) {
            moveCorner(candidate);
        } else if (isHandleSelected()) {
            moveEdge(candidate);
        }
        // Handles are recomputed after every step. The magnifier then follows the stored selected
        // point, which during an edge drag is the recomputed handle, not the raw touch.
        updateHandles();
        applyPointsToView();
        showMagnifier(points[activeIndex]);
    }

    /**
     * Compares the unit directions from the vertex to the old and new corners; any component
     * differing by more than 0.1 counts as skewed. If the new corner ends up on the far side of
     * the vertex, the direction reverses. One component then differs by at least about 1.41, so
     * the move is always rejected.
     */
    private boolean isAngleSkewed(PointF pre, PointF post, PointF vertex) {
        pre = PointUtils.normalize(PointUtils.deltaVector(pre, vertex));
        post = PointUtils.normalize(PointUtils.deltaVector(post, vertex));
        float angleEpsilon = 0.1f;
        return Math.abs(pre.x - post.x) > angleEpsilon
                || Math.abs(pre.y - post.y) > angleEpsilon;
    }

    private void showMagnifier(PointF selection) {
        magnifier.setVisibility(View.VISIBLE);
        magnifier.setTouchPoint(selection);
    }

    //更新边中点位置
    private void updateHandles() {
        // geometry.filterCorners derives the handle positions from the points and
        // showHandleSquaredDistance. Slots beyond the returned array's length keep their previous
        // values, such as the (-1, -1) placeholders.
        PointF[] handles = geometry.filterCorners(activity, points, showHandleSquaredDistance);
        for (int idx = 0; idx < handles.length; ++idx) {
            points[idx + 4] = handles[idx]; //四个角点索引为 0-3，四个边中点索引为4-7
        }
    }

    public PointF[] getCroppedPoints() {
        // Runs geometry.normalize over all eight points, handles included. It needs setBitmap to
        // have created geometry first.
        return geometry.normalize(points);
    }

    /**
     * Always returns true, so this view keeps receiving MOVE and UP events for a gesture whose
     * DOWN it accepted. Any other action is consumed without effect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                onMove(event);//移动选中的点，放大镜跟随
                break;
            case MotionEvent.ACTION_UP:
                onRelease();//放大镜消失
                break;
            case MotionEvent.ACTION_DOWN:
                onPress(event);//放大镜显示
                break;
        }
        return true;
    }

    //设置原图图片
    public void setBitmap(BitmapWithMetadata bitmap) {
        // Must run before setPoints. It sizes the result view, which also resets that view's
        // full-image corners, creates the CropGeometry for this size, hands the image to the
        // magnifier and clears any selection.
        imageWidth = bitmap.getBitmap().getWidth();
        imageHeight = bitmap.getBitmap().getHeight();
        resultView.setImageSize(imageWidth, imageHeight);
        resultView.setBitmap(bitmap);
        geometry = new CropGeometry(imageWidth, imageHeight);
        magnifier.setBitmap(bitmap);
        activeIndex = -1;
    }

    /**
     *设置角点位置
     * @param previousPoints
     */
    public void setPoints(PointF[] previousPoints) {
        // Any array that does not hold exactly four points, including an empty one, falls back to
        // geometry.defaultCorners().
        if (previousPoints.length != 4) {
            previousPoints = geometry.defaultCorners();
        }
        // Converted with geometry.denormalize, the counterpart of the normalize used in
        // getCroppedPoints. The result is then padded to eight slots and given real handle
        // positions before drawing.
        PointF[] restoredPoints = geometry.denormalize(previousPoints);
        points = extendToEightPoints(restoredPoints);
        updateHandles();
        applyPointsToView();
    }

}
