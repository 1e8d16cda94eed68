/*
 * Shows one scanned page, scaled to fit a given area, and lets the user adjust up to four corner
 * points over it before returning those points to the calling activity. onCreateView reads the
 * session, page index, target size and detected points from the host activity's intent. It builds
 * a scaled copy of the page bitmap and hands that copy and the points to a CropView. The save
 * button and the apply menu item read the points back, clamp each coordinate into 0..1 and set
 * them as RESULT_DETECTION with RESULT_OK. Cancel finishes the activity without setting a result
 * here, and reset puts back the bitmap with CropView.unitCorners.
 */
package com.zaltero.pdfscan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.pdfscan.utils.E2EUtils;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.zaltero.pdfscan.views.CropView;
import com.zaltero.uiextensions.utils.AppResource;
import com.lorronor.mobile.scanning.DocumentSession;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;
import com.pellenia.android.appframework.BitmapWithMetadata;

import java.util.ArrayList;
import java.util.List;

public class CropViewFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; it holds the points last loaded from the intent
     * or read back from the CropView on save.
     */
    public static PointF[] croppedPoints = new PointF[0];

    private CropView cropView;

    private TextView saveButton, cancelButton;
    public TextView resetButton;
    private BitmapWithMetadata pageBitmap;
    private DocumentSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the apply menu item.
        setHasOptionsMenu(true);
    }

    boolean dragged;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fx_photo2pdf_fragment_cropview, container, false);
        cropView = (CropView) view.findViewById(R.id.cropView);
        view.setBackgroundColor(AppResource.getColor(getContext(), R.color.scan_color_2E2E2E));
        view.findViewById(R.id.photo2pdf_cropview_bottom_bar)
                .setBackgroundColor(AppResource.getColor(getContext(), R.color.scan_color_black));
        E2EUtils.apply(view);

        // All inputs come from the hosting activity's intent, so this fragment relies on being
        // hosted by an activity started with these extras.
        Intent intent = getActivity().getIntent();
        // If the session cannot be read from the intent, a new session is created in its place, so
        // the rest of the method still has one to use.
        try {
            session = SessionIntentUtils.getSession(intent);
        } catch (Exception e) {
            session = DocumentSessionManagerFactory.getInstance().createSession();
            e.printStackTrace();
        }

        // Missing extras default to page 0 and a width and height of 0.
        int page = intent.getIntExtra("page", 0);
        int screenWidth = intent.getIntExtra("width", 0);
        int screenHeight = intent.getIntExtra("height", 0);

        List<PointF> edges = intent.getExtras().getParcelableArrayList("RESULT_DETECTION");
        // Keeps at most the first four points: 6 detected points become 4, while 3 stay 3.
        edges = edges.subList(0, Math.min(edges.size(), 4));
        croppedPoints = edges.toArray(new PointF[edges.size()]);

        final BitmapWithMetadata bm = session.getImageForPage(page);
        Bitmap bitmap = bm.getBitmap();
        Matrix matrix = new Matrix();
        int bw = bm.getWidth(), bh = bm.getHeight();
        float padding = DisplayUtils.getInstance(getActivity().getApplicationContext()).dp2px(16);
        float scaleX = (screenWidth - padding) / (float) bm.getWidth();
        float scaleY = (screenHeight - padding) / (float) bm.getHeight();
        // The smaller scale makes the whole page fit inside the area less padding; with 1000 px of
        // usable width over a 2000 px wide page (0.5) and 1500 px of usable height over a 1000 px
        // tall page (1.5), 0.5 is used and width is the limit.
        float scale = (scaleX < scaleY) ? scaleX : scaleY;
        matrix.postScale(scale, scale);
        // The matrix makes createBitmap produce a scaled copy, and the last argument turns on
        // filtering while scaling.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        pageBitmap = new BitmapWithMetadata();
        pageBitmap.setBitmap(bitmap);
        cropView.setBitmap(pageBitmap);
        cropView.setPoints(croppedPoints);

        cropView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                dragged = true;
                return true;
            }
        });
        saveButton = (TextView) view.findViewById(R.id.photo2pdf_fragment_editimage_corp_save);
        saveButton.setOnClickListener(this);

        cancelButton = (TextView) view.findViewById(R.id.photo2pdf_fragment_editimage_corp_cancel);
        cancelButton.setOnClickListener(this);


        resetButton = (TextView) view.findViewById(R.id.photo2pdf_cropview_reset);
        resetButton.setOnClickListener(this);

        initViews();
        return view;
    }

    private void initViews() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.photo2pdf_fragment_editimage_corp_save) {
            finishWithResult();
            return;
        }
        if (id == R.id.photo2pdf_fragment_editimage_corp_cancel) {
            getActivity().finish();
            return;
        }
        if (id == R.id.photo2pdf_cropview_reset) {
            // Reset passes the same scaled bitmap back in with CropView.unitCorners as the points,
            // replacing the points currently shown in the view.
            resetButton.setTextColor(getContext().getResources().getColor(R.color.scan_color_white));
            cropView.setBitmap(pageBitmap);
            cropView.setPoints(CropView.unitCorners);
            return;
        }
    }

    private void finishWithResult() {
        // Take resulting crop points, clamp them to the unit square, and return them.
        final Intent result = new Intent();
        croppedPoints = cropView.getCroppedPoints();
        final ArrayList<PointF> resultPoints = new ArrayList<PointF>();
        for (int i = 0; i < croppedPoints.length; i++) {
            final PointF pt = croppedPoints[i];
            // Clamping writes into the PointF objects themselves, so croppedPoints also ends up
            // holding the clamped values; for example (1.2, -0.1) becomes (1, 0).
            pt.x = Math.min(1, Math.max(0, pt.x));
            pt.y = Math.min(1, Math.max(0, pt.y));
            resultPoints.add(pt);
        }
        result.putExtra("RESULT_DETECTION", resultPoints);
        // The result is set before finish so that the caller receives it.
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The apply menu item follows the same path as the save button.
        if (itemId == R.id.menuitem_apply) {
            finishWithResult();
            return true;
        }
        // Any other item returns false, leaving it for other handlers.
        return false;
    }
}
