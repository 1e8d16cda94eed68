/*
 * Lets the user adjust up to four crop corners on one page image before it is cropped. When the
 * view is created it reads the session, page index, available width and height and the detected
 * points from the hosting activity's intent, scales the page bitmap to fit with a margin, and
 * hands the bitmap and corners to CropView. Saving, through the button or the apply menu item,
 * reads the corners back, clamps each coordinate to 0..1 and returns them to the activity's caller
 * with RESULT_OK; cancel just finishes. The corner array and the "full" label are static fields
 * shared with other code.
 */
package com.ralderia.home.photo2pdf.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.home.photo2pdf.views.CropView;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.DocumentSession;

import java.util.ArrayList;
import java.util.List;

public class CropViewFragment extends Fragment implements View.OnClickListener
{
    private CropView cropView;

    private BitmapWithMetadata newBitmap;

    public final static String RESULT_DETECTION = "RESULT_DETECTION";

    /**
     * Static and shared: filled from the intent in onCreateView and replaced on save, so it also
     * holds the last saved corners.
     */
    public static PointF[] croppedPoints = new PointF[0];

    private ImageView ok, cancel;

    private Activity mActivity;

    /**
     * Static, so the label can be reached from outside this fragment.
     */
    public static TextView full;

    /**
     * The page bitmap and its scaled copy; both are recycled in onDestroy.
     */
    Bitmap orlBitmap, resizeBmp;

    private DocumentSession session;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = null;
        // When not added, no view is built and null is returned.
        if (isAdded())
        {
            view = inflater.inflate(
                    R.layout._60000_photo2pdf_fragment_cropview, container,
                    false);
            cropView = (CropView) view.findViewById(R.id.cropView);

            if (getMyActivity() != null)
            {
                Intent intent = getMyActivity().getIntent();
                session = (DocumentSession) intent
                        .getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
                // Missing extras default to 0, so the first page and a zero target size are used.
                int currentPage = intent.getIntExtra("page", 0);
                int width = intent.getIntExtra("width", 0);
                int height = intent.getIntExtra("height", 0);

                List<PointF> detectedPoints = intent.getExtras()
                        .getParcelableArrayList(RESULT_DETECTION);
                // Keeps at most the first four detected points: six points give four corners,
                // while two points stay two.
                List<PointF> corners = detectedPoints.subList(0,
                        Math.min(detectedPoints.size(), 4));
                croppedPoints = corners.toArray(new PointF[corners.size()]);

                // The original page bitmap is kept so it can be recycled along with the scaled
                // copy.
                BitmapWithMetadata pageImage = session
                        .getImageForPage(currentPage);
                orlBitmap = pageImage.getBitmap();

                Matrix matrix = new Matrix();
                int bmpWidth = pageImage.getWidth();
                int bmpHeight = pageImage.getHeight();
                // A 50 dp margin is taken off both available dimensions before fitting.
                float space = AppContext.getInstance().getScreen()
                        .dpToPx(50);
                // With space a float, these are float divisions; for example width 1080, space 150
                // and a 2000-pixel-wide image give (1080-150)/2000 = 0.465.
                float scaleW = (width - space) / pageImage.getWidth();
                float scaleH = (height - space) / pageImage.getHeight();
                float scale = 0;
                // The smaller factor wins so the whole image fits both ways: with scaleW 0.465 and
                // scaleH 0.59, 0.465 is used for both axes, which keeps the aspect ratio.
                if (scaleW < scaleH)
                {
                    scale = scaleW;
                }
                else
                {
                    scale = scaleH;
                }
                int scaledWidth = (int) (bmpWidth * scale);
                matrix.postScale(scale, scale);
                // Uses the same scale on both axes with filtering on, giving a new bitmap;
                // orlBitmap is kept as well.
                resizeBmp = Bitmap.createBitmap(orlBitmap, 0, 0,
                        orlBitmap.getWidth(), orlBitmap.getHeight(), matrix,
                        true);
                // Only the bitmap is set on the wrapper; no other metadata is copied from the page
                // image.
                newBitmap = new BitmapWithMetadata();
                newBitmap.setBitmap(resizeBmp);

                cropView.setBitmap(newBitmap);
                // The same corner array object is passed to CropView as is kept in the static
                // field.
                cropView.setPoints(croppedPoints);

                ok = (ImageView) view
                        .findViewById(R.id.photo2pdf_fragment_editimage_corp_save);
                ok.setOnClickListener(this);
                cancel = (ImageView) view
                        .findViewById(R.id.photo2pdf_fragment_editimage_corp_cancel);
                cancel.setOnClickListener(this);
                full = (TextView) view
                        .findViewById(R.id.photo2pdf_cropview_full);
                // The label starts grey; it is set to the same grey again whenever it is tapped.
                full.setTextColor(Color.parseColor("#a7a7a7"));
                full.setOnClickListener(this);
            }
        }
        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both bitmaps are recycled after super.onDestroy and the fields are cleared so their
        // pixel memory is let go.
        orlBitmap.recycle();
        resizeBmp.recycle();
        orlBitmap = null;
        resizeBmp = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the apply item.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The apply item runs the same save steps as the save button in onClick.
            case R.id.menuitem_apply:
                if (getMyActivity() != null)
                {
                    Intent intent = new Intent();
                    croppedPoints = cropView.getCroppedPoints();
                    ArrayList<PointF> clampedPoints = new ArrayList<PointF>();
                    for (int i = 0; i < croppedPoints.length; i++)
                    {
                        PointF point = croppedPoints[i];
                        // Each coordinate is clamped to 0..1, so (1.2, -0.1) becomes (1, 0);
                        // points are changed in place, so croppedPoints holds the clamped values
                        // too.
                        point.set(Math.min(1, Math.max(0, point.x)),
                                Math.min(1, Math.max(0, point.y)));
                        clampedPoints.add(point);
                    }

                    intent.putExtra(RESULT_DETECTION, clampedPoints);
                    getMyActivity().setResult(Activity.RESULT_OK, intent);
                    // Finishing right after setResult hands the corners back to whoever started
                    // this activity for a result.
                    getMyActivity().finish();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View v)
    {
        // The click is skipped entirely when ClickUtil.isFastClick returns true.
        if(!ClickUtil.isFastClick())
        {
            switch (v.getId())
            {
                case R.id.photo2pdf_fragment_editimage_corp_save:
    
                    if (getMyActivity() != null)
                    {
                        Intent intent = new Intent();
                        croppedPoints = cropView.getCroppedPoints();
    
                        ArrayList<PointF> clampedPoints = new ArrayList<PointF>();
                        for (int i = 0; i < croppedPoints.length; i++)
                        {
                            PointF point = croppedPoints[i];
                            // Same clamping as the apply menu item, for example (-0.3, 0.5)
                            // becomes (0, 0.5).
                            point.set(Math.min(1, Math.max(0, point.x)),
                                    Math.min(1, Math.max(0, point.y)));
                            clampedPoints.add(point);
                        }
    
                        intent.putExtra(RESULT_DETECTION, clampedPoints);
                        getMyActivity().setResult(Activity.RESULT_OK, intent);
                        getMyActivity().finish();
                    }
                    break;
                case R.id.photo2pdf_fragment_editimage_corp_cancel:
                    if (getMyActivity() != null)
                    {
                        // Finishes without setResult, so the caller gets no corners back.
                        getMyActivity().finish();
                    }
                    break;
                // restore the full image and the detected points
                case R.id.photo2pdf_cropview_full:
                    // Puts the scaled bitmap and the current croppedPoints back into CropView;
                    // those are the intent's corners or the last saved ones.
                    full.setTextColor(Color.parseColor("#a7a7a7"));
                    cropView.setBitmap(newBitmap);
                    cropView.setPoints(croppedPoints);
                    break;
            }
        }

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The activity is kept from onAttach; getMyActivity returns it, and the null checks above
        // depend on it having been set.
        this.mActivity = activity;
    }

    public Activity getMyActivity()
    {
        return mActivity;
    }

}
