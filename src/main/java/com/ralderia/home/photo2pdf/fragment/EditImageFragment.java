/*
 * Runs a single-page image editor. It loads a DocumentSession from the hosting activity's intent
 * and shows its pages in a pager that cannot be swiped. prepareNextPage then builds a new
 * ImageProcessor for the shown page. Toolbar clicks, seek bars and colorspace picks change the
 * processor's settings and request a preview. onDoneComputingImage gets each computed bitmap and
 * either draws it into the page view or, after Save, writes it back into the session. The flags
 * outgoingChange, isResult and isPageResult are cleared together for each page and decide which of
 * these paths a finished computation takes, while state records the kind of the last edit.
 */
package com.ralderia.home.photo2pdf.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.home.photo2pdf.HM_ScanerConstants;
import com.ralderia.home.photo2pdf.activity.CropActivity;
import com.ralderia.home.photo2pdf.activity.EditPDFActivity;
import com.ralderia.home.photo2pdf.activity.ScannerCameraActivity;
import com.ralderia.home.photo2pdf.dialog.SaveEditedImageDialog;
import com.ralderia.home.photo2pdf.editimage.ColorspaceItem;
import com.ralderia.home.photo2pdf.editimage.EditImageListener;
import com.ralderia.home.photo2pdf.format.PageFormat;
import com.ralderia.home.photo2pdf.viewpdf.DocumentViewerPagerAdapter;
import com.ralderia.home.photo2pdf.views.EditImageListView;
import com.ralderia.home.photo2pdf.views.ProgressBarView;
import com.ralderia.home.photo2pdf.views.ZoomingAndPanningViewPager;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.DetectionResult;
import com.pellenia.android.appframework.DocumentSession;
import com.pellenia.android.appframework.ImageProcessor;
import com.pellenia.android.appframework.ImageProcessorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment listens to the pager, the buttons, the edit list and the processor itself, so every
 * callback works on the same fields below.
 */
public class EditImageFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, EditImageListener, ImageProcessorListener {
    private static final String TAG = EditImageFragment.class.getSimpleName();
    /**
     * These labels are stored in state to record the kind of the most recent edit, and the Save
     * branch compares state against them.
     */
    private static String ROTATE = "rotate";
    private static String CORP = "corp";
    private static String BRIGHTNESS = "brightness";
    private static String CONTRAST = "contrast";
    private static String COLORSPACE = "colorspace";
    /**
     * This field is static, so it is shared by all instances and outlives this fragment. When it
     * equals "ScannerCameraActivity", Cancel reopens the camera and Save opens EditPDFActivity,
     * and both paths reset it to empty.
     */
    public static String fromWhere = "";
    /**
     * Holds the start page from the EXTRA_PAGE intent extra, or 0 if the extra is missing. The
     * rotate, crop and color clicks move the pager back to this page.
     */
    private int mPageIndex;

    public static final String EXTRA_PAGE = "page";
    private static final int REQ_DETECTION_RESULT = 1;

    private SharedPreferences mPreferences;

    private DocumentViewerPagerAdapter mImagePagerAdapter;
    private ZoomingAndPanningViewPager mImagePager;
    /**
     * Holds the page whose processor is live. Only prepareNextPage sets it, so it can differ from
     * the pager position while the save dialog is open.
     */
    private int currentPage;
    private ImageView mRotateButton;
    private ImageView mCropButton;
    private ImageView mColorButton;
    private TextView mCancelButton;
    private TextView mSaveButton;

    private ImageProcessor mImageProcessor;
    private BitmapWithMetadata imageForPage;
    private BitmapWithMetadata mBitmap;
    private DocumentSession mDocSession;
    /**
     * Holds crop corners as fractions of the image (0..1). It starts empty and receives the first
     * four points returned by CropActivity.
     */
    private PointF[] croppedPoints = new PointF[0];
    private EditImageListView mEditImageListView;
    private ProgressBarView mProgressBarView;
    /**
     * Counts computations that have started but not finished, and the progress bar shows while it
     * is above zero. It is changed only inside runnables posted to the UI thread.
     */
    protected int inProgressCounter;
    /**
     * Becomes true once the current page has edits that are not saved. While it is true,
     * onPageSelected asks before leaving the page instead of loading the next one.
     */
    private boolean outgoingChange;
    /**
     * Set when the save dialog is confirmed, so that the next finished computation replaces the
     * old page and then loads the newly selected one.
     */
    private boolean isPageResult;
    /**
     * Set by Save, so that the next finished computation is written into the session and the
     * activity finishes.
     */
    private boolean isResult;
    private Activity mActivity;
    /**
     * Tracks whether the color button has opened the edit list. Only the color button toggles it.
     */
    private boolean colorList = false;
    private String state = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        // The preferences are read later by setPageFormat. If no activity is attached at this
        // point, mPreferences stays null.
        if (getMyActivity()!=null) {
            mPreferences = getMyActivity().getSharedPreferences(HM_ScanerConstants.PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns no view while the fragment is detached, because everything below needs the
        // activity's intent.
        if (!isAdded() || getMyActivity()==null) {
            return null;
        }
        // Destroys any session left from an earlier view creation before the intent's session
        // replaces it.
        if (mDocSession!=null){
            mDocSession.destroy();
            mDocSession =null;
        }
        Intent intent = getMyActivity().getIntent();
        // The pager adapter, every processor and every save work on this one deserialized session
        // instance.
        mDocSession  = (DocumentSession) intent.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
        mPageIndex = intent.getIntExtra(EXTRA_PAGE, 0);
        View rootView = inflater.inflate(R.layout._60000_photo2pdf_fragment_editimage, container, false);
        // Initialize components:
        // Image pager with adapter:
        mImagePager = (ZoomingAndPanningViewPager) rootView.findViewById(R.id.scanner_edit_image_pager);
        mImagePagerAdapter = new DocumentViewerPagerAdapter(mDocSession, getFragmentManager());
        mImagePager.setAdapter(mImagePagerAdapter);
        mImagePager.setOnPageChangeListener(this);
        mImagePager.setCurrentItem(mPageIndex);
        // Swiping is off, so page changes happen only through setCurrentItem calls.
        mImagePager.setSwipeEnabled(false);
        // Builds the processor for the start page. From here on, every click and edit handler uses
        // mImageProcessor without checking it.
        prepareNextPage(mPageIndex);
        // Rotate button:
        mRotateButton = (ImageView) rootView.findViewById(R.id.scanner_edit_image_rotate_button);
        // Icons are chosen through AppResource.getResourceId from a name and a default R.drawable
        // id. onClick uses the same lookups to reset the icons.
        mRotateButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rotate",R.drawable.rotate));
        mRotateButton.setOnClickListener(this);
        // Crop button:
        mCropButton = (ImageView) rootView.findViewById(R.id.scanner_edit_image_crop_button);
        mCropButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"crop",R.drawable.crop));
        mCropButton.setOnClickListener(this);
        // Color button:
        mColorButton = (ImageView) rootView.findViewById(R.id.scanner_edit_image_color_button);
        mColorButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"_future_hm_zaltero_photo2pdf_editimage_brightness",R.drawable._future_hm_zaltero_photo2pdf_editimage_brightness));
        mColorButton.setOnClickListener(this);
        // Cancel button:
        mCancelButton = (TextView) rootView.findViewById(R.id.scanner_edit_image_cancel_button);
        mCancelButton.setOnClickListener(this);
        // Save button:
        mSaveButton = (TextView) rootView.findViewById(R.id.scanner_edit_image_save_button);
        mSaveButton.setOnClickListener(this);
        // Edit image list:
        mEditImageListView = (EditImageListView) rootView.findViewById(R.id.scanner_edit_image_list_view);
        mEditImageListView.setEditImageListener(this);
        mEditImageListView.setVisibility(View.INVISIBLE);
        // Progress bar
        mProgressBarView = (ProgressBarView) rootView.findViewById(R.id.scanner_edit_image_progress_bar);
        // mProgressBarView is started and ended by the processor callbacks through
        // inProgressCounter.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that ClickUtil reports as too fast, so rapid taps do not start duplicate
        // work.
        if (ClickUtil.isFastClick()){
            return;
        }
        switch (v.getId()){
            case R.id.scanner_edit_image_cancel_button:
                // Cancel:
                if (getMyActivity()!=null){
                    // When the editor was opened from the camera, Cancel starts
                    // ScannerCameraActivity with a new empty document. computeResult is never
                    // called on this path, so the session keeps its unedited page.
                    if (!fromWhere.equals("") && fromWhere.equals("ScannerCameraActivity")) {
                        DocumentSession documentSession = DocumentSession.createNewDocument();
                        Intent intent = new Intent(getMyActivity(), ScannerCameraActivity.class);
                        intent.putExtra("com.pellenia.android.appframework.DocumentSession",documentSession);
                        startActivity(intent);
                        fromWhere = "";
                    }
                    getMyActivity().finish();
                    recycleProcessor();
                }
                break;
            case R.id.scanner_edit_image_rotate_button:
                // Rotate 90 degrees counter-clock-wise:
                if (mEditImageListView.getVisibility()==View.VISIBLE){
                    mEditImageListView.setVisibility(View.INVISIBLE);
                }
                mCropButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"crop",R.drawable.crop));
                mColorButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"_future_hm_zaltero_photo2pdf_editimage_brightness",R.drawable._future_hm_zaltero_photo2pdf_editimage_brightness));
                mImagePager.setOnPageChangeListener(this);
                mImagePager.setCurrentItem(mPageIndex);
                // Each rotation adds to the processor's state. The preview arrives in
                // onDoneComputingImage, which only draws it because neither result flag is set.
                mImageProcessor.rotate(ImageProcessor.RotationDirection.CCW);
                mImageProcessor.computePreview();
                outgoingChange = true;
                state = ROTATE;
                break;
            case R.id.scanner_edit_image_crop_button:
               // Crop:
                 if (getMyActivity()!=null) {
                     if (mEditImageListView.getVisibility()==View.VISIBLE){
                         mEditImageListView.setVisibility(View.INVISIBLE);
                     }
                     mRotateButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rotate",R.drawable.rotate));
                     mColorButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"_future_hm_zaltero_photo2pdf_editimage_brightness",R.drawable._future_hm_zaltero_photo2pdf_editimage_brightness));
                     Intent intent = new Intent(getMyActivity(), CropActivity.class);
                     intent.putExtra("com.pellenia.android.appframework.DocumentSession",mDocSession);
                     // CropActivity receives the session, the current page index and the pager's
                     // size in pixels.
                     intent.putExtra(EXTRA_PAGE, currentPage);
                     intent.putExtra("width", mImagePager.getWidth());
                     intent.putExtra("height", mImagePager.getHeight());
                     // Prevent the detection result to come from a result outside of the bitmap:
                     ArrayList<PointF> fixedPoints = new ArrayList<>();
                     for (int i = 0; i < croppedPoints.length; i++) {
                         PointF p = croppedPoints[i];
                         p.x = Math.min(1.0f, Math.max(0.0f, p.x));
                         p.y = Math.min(1.0f, Math.max(0.0f, p.y));
                         fixedPoints.add(p);
                     }
                     intent.putExtra("RESULT_DETECTION", fixedPoints);
                     mImagePager.setOnPageChangeListener(this);
                     mImagePager.setCurrentItem(mPageIndex);
                     // The edited corners come back in onActivityResult under
                     // REQ_DETECTION_RESULT.
                     startActivityForResult(intent, REQ_DETECTION_RESULT);
                     // state is set before the result arrives, so a later Save applies
                     // croppedPoints again.
                     state = CORP;
                }
                break;
            case R.id.scanner_edit_image_color_button:
                mCropButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"crop",R.drawable.crop));
                mRotateButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"rotate",R.drawable.rotate));
                mImagePager.setOnPageChangeListener(this);
                mImagePager.setCurrentItem(mPageIndex);
                if (!colorList){
                    mEditImageListView.setVisibility(View.VISIBLE);
                    mColorButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"_future_photo2pdf_in_color",R.drawable._future_photo2pdf_in_color));
                    colorList = true;
                }else {
                    mEditImageListView.setVisibility(View.INVISIBLE);
                    mColorButton.setImageResource(AppResource.getResourceId(AppResource.R2.drawable,"_future_hm_zaltero_photo2pdf_editimage_brightness",R.drawable._future_hm_zaltero_photo2pdf_editimage_brightness));
                    colorList = false;
                }
                break;
            case R.id.scanner_edit_image_save_button:
                try {
                    // Save:
                    if (state.equals(CORP)) {
                        // Prevent the detection result to come from a result outside of the bitmap:
                        List<PointF> fixedPoints = new ArrayList<>();
                        for (int i = 0; i < croppedPoints.length; i++) {
                            PointF p = croppedPoints[i];
                            p.x = Math.min(1.0f, Math.max(0.0f, p.x));
                            p.y = Math.min(1.0f, Math.max(0.0f, p.y));
                            fixedPoints.add(p);
                        }
                        // Keeps the first four points. If there are fewer than four, subList
                        // throws, and the catch below still computes the result from the
                        // processor's current settings.
                        fixedPoints = fixedPoints.subList(0, 4);
                        croppedPoints = fixedPoints.toArray(new PointF[fixedPoints.size()]);
                        DetectionResult detectionResult = new DetectionResult(1, 1);
                        detectionResult.setPoints(croppedPoints);
                        mImageProcessor.setDetectionResult(detectionResult);
                        mImageProcessor.computePreview();
                        // isResult must be set before computeResult, so that onDoneComputingImage
                        // saves and finishes instead of only drawing.
                        isResult = true;
                        mImageProcessor.computeResult();
                    }else if(state.equals(ROTATE)){
                        isResult = true;
                        mImageProcessor.computeResult();
                    }else if(state.equals(BRIGHTNESS)){
                        isResult = true;
                        mImageProcessor.computeResult();
                    }else if(state.equals(CONTRAST)){
                        isResult = true;
                        mImageProcessor.computeResult();
                    }else if(state.equals(COLORSPACE)){
                        isResult = true;
                        mImageProcessor.computeResult();
                    }else if(state.equals("")) {
                        isResult = true;
                        mImageProcessor.computeResult();
                    }
                } catch (Exception e) {
                    AppLogger.log("Exception","报错啦1！！！"+String.valueOf(getClass())+e.getMessage());
                    isResult = true;
                    mImageProcessor.computeResult();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With unsaved edits, leaving the page opens a dialog. Confirming computes the result for
        // the old page, and declining moves the pager back. Without edits, the selected page gets
        // a new processor.
        if (outgoingChange) {
            if (currentPage != position && getMyActivity()!=null) {
                new SaveEditedImageDialog(getMyActivity()) {
                    @Override
                    protected void positive() {
                        isPageResult = true;
                        mImageProcessor.computeResult();
                    }

                    @Override
                    protected void negative() {
                        // Moving back fires onPageSelected with a position equal to currentPage,
                        // which changes nothing while outgoingChange is true.
                        mImagePager.setCurrentItem(currentPage);
                    }
                }.show();
            }
        } else {
            prepareNextPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {

    }

    @Override
    public void onStartedProcessingImage(ImageProcessor processor) {
        if (processor == mImageProcessor) {
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The post-increment starts the bar only when the count goes from 0 to 1, so
                    // overlapping computations share one bar.
                    if (inProgressCounter++ == 0 && getMyActivity() != null) {
                        mProgressBarView.start(getMyActivity(), false);
                    }
                }
            });
        }
    }

    @Override
    public void onDoneComputingImage(ImageProcessor processor, final BitmapWithMetadata bitmap) {
        // Callbacks from a processor that prepareNextPage has already replaced are ignored.
        if (processor == mImageProcessor) {
            mBitmap = bitmap;
            new Thread() {
                @Override
                public void run() {
                }
            }.start();
            AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {
                synchronized public void run() {
                    // The pre-decrement ends the bar only when the last running computation
                    // finishes.
                    if (--inProgressCounter == 0) {
                        mProgressBarView.end();
                    }
                    // After a confirmed page switch, the old page (currentPage) receives the
                    // result, and then the page the pager now shows is loaded.
                    if (isPageResult) {
                        int index = mImagePager.getCurrentItem();
                        mDocSession.replacePage(currentPage, bitmap);
                        prepareNextPage(index);
                    } else if(isResult) {
                        int index = mImagePager.getCurrentItem();
                        // After Save, the result replaces the page the pager shows. Swiping is
                        // off, so this is the page being edited.
                        mDocSession.replacePage(index, bitmap);
                        if (!fromWhere.equals("") && fromWhere.equals("ScannerCameraActivity") && getMyActivity()!=null) {
                            Intent intent = new Intent(getMyActivity(), EditPDFActivity.class);
                            intent.putExtra("com.pellenia.android.appframework.DocumentSession", mDocSession);
                            getMyActivity().startActivity(intent);
                            fromWhere = "";
                        }
                        if(getMyActivity()!=null){
                            getMyActivity().finish();
                            recycleProcessor();
                        }
                    } else {
                        // A plain preview is drawn into the visible page view and nothing is
                        // saved.
                        updateView(bitmap, mImagePager.getCurrentItem());
                    }

                }
            });
        }

    }

    @Override
    public void editingModeChanged(boolean newEditingMode) {

    }

    @Override
    public void seekBarChanged(SeekBar seekBar, int progress, boolean fromUser, String seekBarName) {
        // Only user drags change the processor; changes to progress made in code are ignored.
        if (fromUser) {
            View v = (View) seekBar.getTag();
            if (seekBarName.equals("brightness")) {
                // Maps progress 0..max onto -8..8, rounded. With max 100 and progress 50:
                // 0.5*16+0.5 = 8.5, truncated to 8, minus 8 gives 0. Progress 0 gives -8 and
                // progress 100 gives 8.
                int brightness = (int) ((float) progress / (float) seekBar.getMax() * (8 + 8) + 0.5f) - 8;
                state = BRIGHTNESS;
                mImageProcessor.setBrightnessLevel(brightness);// brightness: -8..8 (0 = default)
            } else if (seekBarName.equals("contrast")) {
                // Uses the same mapping onto -5..5. With max 100 and progress 75: 7.5+0.5 = 8,
                // minus 5 gives 3.
                int contrast = (int) ((float) progress / (float) seekBar.getMax() * (5 + 5) + 0.5f) - 5;
                state = CONTRAST;
                mImageProcessor.setContrastLevel(contrast);// contrast: -5..5 (0 = default)
            }
            mImageProcessor.computePreview();
            outgoingChange = true;
        }
    }

    @Override
    public void onItemSelected(Spinner spinnerView, Object item) {
        // This Spinner variant leaves state unchanged, unlike the String variant below, which
        // records COLORSPACE.
        ColorspaceItem content = (ColorspaceItem) item;
        mImageProcessor.setColorspace(content.getColorspace());
        mImageProcessor.computePreview();
        outgoingChange = true;
    }

    @Override
    public void onItemSelected(String spinnerView, ColorspaceItem item) {
        state = COLORSPACE;
        mImageProcessor.setColorspace(item.getColorspace());
        mImageProcessor.computePreview();
        outgoingChange = true;
    }

    @Override
    public void onButtonClicked(View view) {

         // This rotation is clockwise, the opposite of the toolbar's rotate button.
         if (view.getId()==R.id.rotateButton) {
            Log.d(TAG, "rotation clock-wise!");
            mImageProcessor.rotate(ImageProcessor.RotationDirection.CW);// CW: 90° clock-wise
            mImageProcessor.computePreview();
            outgoingChange = true;
        } else if (view.getId() == R.id.cropButton) {
            ArrayList<PointF> fixedPoints = new ArrayList<>();
            // Clamps each stored crop corner into 0..1 in place.
            for (int i = 0; i < croppedPoints.length; i++) {
                PointF p = croppedPoints[i];
                p.x = Math.min(1.0f, Math.max(0.0f, p.x));
                p.y = Math.min(1.0f, Math.max(0.0f, p.y));
                fixedPoints.add(p);
            }
            mDocSession.getImageForPage(currentPage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are handled, so a cancelled crop keeps croppedPoints and the
        // preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                // With no corners yet, the four corners of the whole image, clockwise from the top
                // left, become the detection area before the page format is applied.
                if (croppedPoints.length == 0) {
                    croppedPoints = new PointF[]{new PointF(0, 0), new PointF(1, 0), new PointF(1, 1), new PointF(0, 1)};
                    DetectionResult detectionResult = new DetectionResult(1, 1);
                    detectionResult.setPoints(croppedPoints);
                    mImageProcessor.setDetectionResult(detectionResult);
                }
                Bundle extras = intent.getExtras();
                // The returned format is only logged; setPageFormat reads the format from the
                // preferences instead.
                PageFormat format = (PageFormat) extras.getSerializable("RESULT_FORMAT");
                Log.d(TAG, format.getName());
                setPageFormat();

            } else if (requestCode == REQ_DETECTION_RESULT) {
                Bundle extras = intent.getExtras();
                List<PointF> points = extras.getParcelableArrayList("RESULT_DETECTION");
                // Prevent too many points:
                points = points.subList(0, 4);
                croppedPoints = points.toArray(new PointF[points.size()]);
                DetectionResult detectionResult = new DetectionResult(1, 1);
                detectionResult.setPoints(croppedPoints);
                mImageProcessor.setDetectionResult(detectionResult);
                mImageProcessor.computePreview();
            }
        }
    }

    private void setPageFormat() {
        // Needs mPreferences, which onCreate sets when an activity is attached. A missing width or
        // height reads as 0.
        String pageFormat = mPreferences.getString("page_format", getResources().getString(R.string.format_original));
        int width = mPreferences.getInt("page_format_width", 0);
        int height = mPreferences.getInt("page_format_height", 0);

        Log.d(TAG, String.format("format: %s (%03d,%03d)", pageFormat, width, height));
        PageFormat format = new PageFormat(pageFormat, width, height);

        mImageProcessor.setPageFormat(format.getWidth(), format.getHeight());
        // Uses the matching threshold defined by ScannerCameraFragment.
        mImageProcessor.setPageFormatMachtingThreshold(ScannerCameraFragment.THRESHOLD);
        mImageProcessor.computePreview();

    }

    /**
     * Switches editing to a page by clearing every per-page flag and building a new processor from
     * the session's image. Edits not yet computed as a result are dropped. croppedPoints is not
     * cleared, so its current corners become the new processor's detection result.
     */
    private BitmapWithMetadata prepareNextPage(int page) {
        setTitle(page);
        currentPage = page;
        outgoingChange = false;
        isPageResult = false;
        isResult = false;
        BitmapWithMetadata bitmap = mDocSession.getImageForPage(currentPage);
        createImageProcessor(bitmap);
        return bitmap;
    }

    private void setTitle(int pageNumber) {
        if(getMyActivity()!=null){
            getMyActivity().getResources();
            getMyActivity().setTitle("1");
        }
    }

    private void createImageProcessor(BitmapWithMetadata bitmap) {

      // The 1x1 detection result means croppedPoints are read as fractions of the image. The
      // processor reports to this fragment, whose callbacks check the processor by identity.
      imageForPage = bitmap;
      mImageProcessor = new ImageProcessor();
      mImageProcessor.setComputeLowResPreview(true);
      mImageProcessor.setInputImage(imageForPage);
      DetectionResult detectionResult = new DetectionResult(1, 1);
      detectionResult.setPoints(croppedPoints);
      mImageProcessor.setDetectionResult(detectionResult);
      mImageProcessor.setImageProcessorListener(this);
      mImageProcessor.setColorspace(ImageProcessor.Colorspace.UNDEFINED);
    }

    private void updateView(BitmapWithMetadata bitmap, int index) {
        try {
            // Get the view for resulting bitmap:
            if (getMyActivity()!=null){
                // Looks up the page view whose tag equals the index. Any failure, such as no view
                // carrying that tag, is logged and the shown image stays as it was.
                View pageView = mImagePager.findViewWithTag(index);
                ImageView imageView = (ImageView) pageView.findViewById(R.id.PDFPage);
                imageView.setImageBitmap(bitmap.getBitmap());
            }
        } catch (Exception e) {
            AppLogger.log("Exception","报错啦1！！！"+String.valueOf(getClass())+e.getMessage());
        }
    }

    /**
     * Scales to exactly the target size and stretches the image if the aspect ratios differ. For
     * example, a 200x100 bitmap scaled to 100x100 uses scales of 0.5 and 1.0, with filtering on.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) targetWidth / width);
        float scaleHeight = ((float) targetHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getMyActivity returns this reference, which is non-null only between onAttach and
        // onDetach. This is why the callbacks check it before using the activity.
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    public void recycleProcessor(){
    }
}
