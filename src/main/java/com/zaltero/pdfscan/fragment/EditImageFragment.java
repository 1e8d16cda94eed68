/*
 * Edits one page of a scanned document shown in a pager. It loads the page's image from a document
 * editing session into an ImageProcessor, and lets the user rotate, crop, retake or adjust
 * colorspace, brightness and contrast; each of these changes the processor and asks it for a new
 * preview. Processing callbacks are moved to the UI thread, where a shared counter drives the
 * progress bar and the isSaving and isSwitchConfirmed flags decide what happens to a result: it is
 * shown, written to the session before the activity finishes, or written before another page
 * loads. Two toolbars share the bottom area, and the cancel and save buttons act differently
 * depending on which one is visible. onCreateView must run before any click or processor callback,
 * because it sets up the session, the views and the first processor.
 */
package com.zaltero.pdfscan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltero.pdfscan.PDFScanManager;
import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.activity.CropActivity;
import com.zaltero.pdfscan.activity.EditImageActivity;
import com.zaltero.pdfscan.activity.ScannerCameraActivity;
import com.zaltero.pdfscan.dialog.SaveChangesDialogBuilder;
import com.zaltero.pdfscan.statecolor.ColorStateItem;
import com.zaltero.pdfscan.statecolor.StateColorAdapter;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.pdfscan.utils.E2EUtils;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.zaltero.pdfscan.viewpdf.DocumentViewerPagerAdapter;
import com.zaltero.pdfscan.views.ProgressBarView;
import com.zaltero.pdfscan.views.ToastSeekBar;
import com.zaltero.pdfscan.views.ZoomingAndPanningViewPager;
import com.zaltero.uiextensions.controls.toolbar.impl.AUILinearLayout;
import com.zaltero.uiextensions.controls.toolbar.impl.AUITextView;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.lorronor.mobile.scanning.DocumentEditingSession;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.DetectionResult;
import com.pellenia.android.appframework.ImageProcessor;
import com.pellenia.android.appframework.ImageProcessorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance takes the activity's back-press hook, the processor's progress callbacks, the
 * pager's page events and every click, so all of them read and write the same fields below.
 */
public class EditImageFragment extends Fragment implements EditImageActivity.BackPressListener, ImageProcessorListener, ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * Tags stored in currentMode to record the last kind of edit; hasActiveAdjustment compares
     * them with equals, so only their being distinct matters.
     */
    private static String rotateMode = "rotate";
    private static String cropMode = "corp";
    private static String brightnessMode = "brightness";
    private static String contrastMode = "contrast";
    private static String colorspaceMode = "colorspace";
    private static String cameraMode = "camera";

    private AUILinearLayout remakeLayout;
    private ImageView colorImageView,brightnessImageView,contrastImageView;
    private TextView brightnessImageText,contrastImageText,colorImageText;
    /**
     * Starts at -1 so it matches no real night-mode value until onCreate stores the current bits;
     * onConfigurationChanged compares against it to re-tint only when those bits change.
     */
    private int uiModeNight = -1;
    private View rotateButton;
    private View remakeButton;
    private View cropButton;
    private View colorButton;
    private AUILinearLayout rotateLayout;
    private AUILinearLayout cropLayout;
    private AUILinearLayout colorLayout;
    /**
     * Set when the user chooses save in the page-switch dialog; the next computed result is then
     * written to the old page before the newly selected page is loaded.
     */
    private boolean isSwitchConfirmed;
    /**
     * Starts empty, so the processor gets a detection result with no corners until a crop returns
     * some; the crop button clamps these same objects before passing them on.
     */
    private PointF[] detectedPoints = new PointF[0];
    private int currentPageIndex;
    /**
     * Set by the save button outside adjust mode; the next computed result is written to the
     * session and the activity finishes.
     */
    private boolean isSaving;
    private DocumentEditingSession session;
    /**
     * Set by each edit and cleared by loadPage; onPageSelected uses it to choose between asking
     * the user and loading the new page at once.
     */
    private boolean hasUnsavedChanges;
    private DocumentViewerPagerAdapter pagerAdapter;
    private ZoomingAndPanningViewPager pager;
    /**
     * Page index read from the launching intent; the edit tools move the pager back to it before
     * they act.
     */
    private int initialPage;
    /**
     * The page image as first loaded; cancel writes it back into the session so that edits made
     * through the session are undone.
     */
    private BitmapWithMetadata initialImage;
    private ImageProcessor imageProcessor;
    private AUITextView cancelButton;
    private AUITextView saveButton;
    private PDFScanManager scanManager;
    /**
     * Number of processing runs started but not yet finished. It is changed only inside UI-thread
     * runnables, so increments and decrements do not race.
     */
    protected int processingCount;
    public static String defaultText = "";
    private View rootView;
    private AUILinearLayout colorImageLayout;
    private AUILinearLayout brightnessImageLayout;
    private AUILinearLayout contrastImageLayout;
    private LinearLayout oneToolbar;
    private RelativeLayout twoToolbar;
    private RecyclerView colorStateRecycler;
    private Context context;
    private LinearLayout colorStateBg;
    /**
     * Empty until the first edit, which keeps hasActiveAdjustment false and the save button
     * disabled.
     */
    private String currentMode = "";
    /**
     * Holds ColorStateItem objects in display order; index 0 is the entry that resetAdjustments
     * selects together with the UNDEFINED colorspace.
     */
    private List colorStateItems = new ArrayList();

    private StateColorAdapter colorAdapter = null;
    private ToastSeekBar brightnessSeekBar;
    private ToastSeekBar contrastSeekBar;
    /**
     * Seek bar positions confirmed with Done; resetAdjustments returns both the processor and the
     * bars to these values when adjust mode is left without confirming.
     */
    private int brightnessProgress = 0;
    private int contrastProgress = 0;
    private ProgressBarView progressBar;

    /**
     * Adds four items in a fixed order and binds them to a horizontal list. The adapter reports
     * the clicked item's colorspace, which goes straight to the processor. colorStateRecycler must
     * already be found, and a second call would append four more items.
     */
    private void initColorStateList() {
        colorStateItems.add(new ColorStateItem(R.drawable.fx_photo2pdf_edit_image_color_none));
        colorStateItems.add(new ColorStateItem(R.drawable.fx_photo2pdf_edit_image_color_ful));
        colorStateItems.add(new ColorStateItem(R.drawable.fx_photo2pdf_edit_image_color_black_and_white));
        colorStateItems.add(new ColorStateItem(R.drawable.fx_photo2pdf_edit_image_color_gray));
        colorStateRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorAdapter = new StateColorAdapter(getActivity(), colorStateItems);
        colorStateRecycler.setHasFixedSize(true);
        colorStateRecycler.setAdapter(colorAdapter);
        colorAdapter.setOnColorClickListener(new StateColorAdapter.OnColorClickListener() {
            @Override
            public void onItemClick(View v, int position, ImageProcessor.Colorspace value, RecyclerView.ViewHolder holder) {
                applyColorspace(value);
            }
        });
    }

    /**
     * Closes the previous processor so only one is live; callbacks compare the sender with this
     * field, so results from a closed processor are ignored. The new processor gets the low-res
     * preview flag, the page image, the current corners and an undefined colorspace.
     */
    private void setupImageProcessor(BitmapWithMetadata inputImage) {
        if (imageProcessor != null) {
            imageProcessor.close();
        }

        imageProcessor = new ImageProcessor();
        imageProcessor.setComputeLowResPreview(true);
        imageProcessor.setInputImage(inputImage);

        // Built the same way as after a crop, so both paths hand the processor the current corner
        // list.
        DetectionResult detectionResult = new DetectionResult(1, 1);
        detectionResult.setPoints(detectedPoints);
        imageProcessor.setDetectionResult(detectionResult);

        imageProcessor.setImageProcessorListener(this);
        // Matches the first color item, which resetAdjustments also pairs with UNDEFINED.
        imageProcessor.setColorspace(ImageProcessor.Colorspace.UNDEFINED);
    }

    /**
     * Undoes adjustments that were not confirmed: it selects the first color item, applies
     * UNDEFINED, and reapplies the stored contrast and then brightness progress, each of which
     * triggers a new preview. Each apply call also sets hasUnsavedChanges and currentMode, so
     * afterwards currentMode is the brightness tag.
     */
    private void resetAdjustments() {
        for (int i = 0; i < colorStateItems.size(); i++) {
            if (i == 0) {
                ((ColorStateItem) colorStateItems.get(i)).setSelected(true);
                applyColorspace(ImageProcessor.Colorspace.UNDEFINED);
            } else {
                ((ColorStateItem) colorStateItems.get(i)).setSelected(false);
            }
        }
        colorAdapter.notifyUpdateData();


        applyAdjustment(contrastSeekBar,contrastProgress,"contrast");
        contrastSeekBar.setProgress(contrastProgress);

        applyAdjustment(brightnessSeekBar,brightnessProgress,"brightness");
        brightnessSeekBar.setProgress(brightnessProgress);

    }

    /**
     * Takes the smaller of the two axis ratios so the whole bitmap fits the screen. For example, a
     * 1080x1920 screen and a 2160x2880 bitmap give 0.5 and about 0.667, so the scale is 0.5.
     */
    private float getFitScale(Bitmap bitmap) {
        int screenWidth = DisplayUtils.getInstance(getContext()).getScreenWidth();
        int screenHeight = DisplayUtils.getInstance(getContext()).getScreenHeight();
        return (float) Math.min(screenWidth / (float) bitmap.getWidth(), screenHeight / (float) bitmap.getHeight());

    }

    /**
     * Records the colorspace edit and asks for a preview; the new image arrives later in
     * onDoneComputingImage.
     */
    private void applyColorspace(ImageProcessor.Colorspace value) {
        currentMode = colorspaceMode;
        imageProcessor.setColorspace(value);
        imageProcessor.computePreview();
        hasUnsavedChanges = true;
    }

    /**
     * Makes index the page being edited. It clears the per-page flags before building a new
     * processor, so the next result is handled as a plain preview and not as a save or a switch.
     * The returned image is what onCreateView keeps as initialImage.
     */
    private BitmapWithMetadata loadPage(int index) {
        updatePageTitle(index);

        currentPageIndex = index;
        hasUnsavedChanges = false;
        isSwitchConfirmed = false;
        isSaving = false;

        BitmapWithMetadata bitmap = session.getImageForPage(index);
        setupImageProcessor(bitmap);

        return bitmap;
    }

    /**
     * Posts the scroll so it runs after the list, which was just made visible, has been laid out;
     * it does nothing without a list, an adapter or items.
     */
    private void selectFirstColorItem() {
        if (colorStateRecycler != null && colorAdapter != null && colorAdapter.getItemCount()>0) {
            colorStateRecycler.post(new Runnable() {
                @Override
                public void run() {
                    colorAdapter.scrollAndFocus(0);
                }
            });

        }
    }

    /**
     * Returns true when the adjustment toolbar was open and has now been closed, putting back the
     * main toolbar and the save label and discarding unconfirmed adjustments. Back and cancel call
     * this first, so they leave adjust mode before they leave the screen.
     */
    private boolean exitAdjustMode() {
        if (twoToolbar.getVisibility() == View.VISIBLE) {
            twoToolbar.setVisibility(View.GONE);
            oneToolbar.setVisibility(View.VISIBLE);
            colorStateRecycler.setVisibility(View.GONE);
            colorStateBg.setVisibility(View.GONE);
            brightnessSeekBar.setVisibility(View.GONE);
            contrastSeekBar.setVisibility(View.GONE);
            saveButton.setText(R.string.scan_string_save);
            updateBottomButtons();
            resetAdjustments();
            return true;
        }

        return false;
    }

    /**
     * Maps the bar position onto a whole level by truncation: brightness goes from 0 to 8 and
     * contrast from 0 to 5. For example, with a max of 100 and progress 60, brightness is 60/100*8
     * = 4.8, which becomes 4, and contrast is 60/100*5 = 3. The level is scaled by the max of the
     * bar that is passed in.
     */
    private void applyAdjustment(ToastSeekBar seekBar, int progress, String type) {
        if (type.equals("brightness")) {
            int value = (int) (((float) progress / (float) seekBar.getMax()) * 8);
            currentMode= brightnessMode;
            imageProcessor.setBrightnessLevel(value);
        } else if (type.equals("contrast")) {
            int value = (int) ((float) progress / (float) seekBar.getMax() * 5);
            currentMode= contrastMode;
            imageProcessor.setContrastLevel(value);
        }
        imageProcessor.computePreview();
        hasUnsavedChanges = true;
    }

    private void updatePageTitle(int pageIndex) {
        getActivity().setTitle("1");
    }

    /**
     * While the main toolbar shows, save is enabled and opaque only once some edit is recorded in
     * currentMode, and is otherwise disabled at half alpha. In adjust mode only the cancel label
     * is set, because the color button already enabled save.
     */
    private void updateBottomButtons() {
        if (twoToolbar.getVisibility() == View.GONE) {
            if (hasActiveAdjustment()) {
                cancelButton.setText(R.string.scan_string_cancel);
                saveButton.setEnabled(true);
                saveButton.setAlpha(1f);
            } else {
                cancelButton.setText(R.string.scan_string_cancel);
                saveButton.setEnabled(false);
                saveButton.setAlpha(0.5f);
            }
        } else {
            cancelButton.setText(R.string.scan_string_cancel);
        }
    }

    /**
     * Finds the displayed page by a view tag equal to position; findViewWithTag returns null when
     * no view carries that tag. The image view gets a bitmap made from the computed one.
     */
    private void showPageBitmap(BitmapWithMetadata bitmapWithMetadata, int position) {
        // Processor callbacks can arrive after the fragment has left its activity; in that case
        // there is nothing to draw on.
        if (getActivity() == null) {
            return;
        }

        View view = pager.findViewWithTag(position);
        ImageView imageView = (ImageView) view.findViewById(R.id.PDFPage);
        Bitmap bitmap = bitmapWithMetadata.getBitmap();
        float scale = getFitScale(bitmap);

        imageView.setImageBitmap(Bitmap.createBitmap(bitmap));
    }

    /**
     * True once any edit tag is stored; the initial empty string matches none of them.
     */
    private boolean hasActiveAdjustment() {
        return (
                currentMode.equals(cropMode) || currentMode.equals(rotateMode) || currentMode.equals(brightnessMode) || currentMode.equals(contrastMode) || currentMode.equals(colorspaceMode) || currentMode.equals(cameraMode)
        );

    }

    /**
     * When detached it only closes the processor. Otherwise it first leaves adjust mode if that is
     * open. If not, it finishes the activity without writing initialImage back, which is where it
     * differs from the cancel button.
     */
    @Override
    public void onBackPressed2() {
        if (getActivity() == null) {
            if (imageProcessor != null) {
                imageProcessor.close();
            }
            return;
        }

        if (exitAdjustMode()) {
            return;
        }

        getActivity().finish();
        if (imageProcessor != null) {
            imageProcessor.close();
        }
    }

    /**
     * Request 104 is the crop screen and 107 is the camera retake; other request codes and any
     * result other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {
                currentMode= cropMode;
                // Only the first four corners are used; subList throws IndexOutOfBoundsException
                // if the returned list holds fewer than four.
                List corners = data.getExtras().getParcelableArrayList("RESULT_DETECTION");
                corners = corners.subList(0, 4);
                // Stored so that a later crop and any rebuilt processor start from these corners.
                detectedPoints = (PointF[]) corners.toArray(new PointF[corners.size()]);

                DetectionResult detectionResult = new DetectionResult(1, 1);
                detectionResult.setPoints(detectedPoints);
                imageProcessor.setDetectionResult(detectionResult);
                imageProcessor.computePreview();
                updateBottomButtons();
            } else if (requestCode == 107) {
                // The tag is set before loadPage, which does not clear it, so save stays enabled
                // even though hasUnsavedChanges is reset.
                currentMode= cameraMode;

                // Reloads the page, which the camera screen received through the session id and
                // remake index. initialImage is not reassigned, so cancel still restores the image
                // loaded in onCreateView.
                BitmapWithMetadata currentImage = loadPage(initialPage);
                showPageBitmap(currentImage, initialPage);
                updateBottomButtons();
            }
        }

    }


    /**
     * Routes clicks by view id; each tool's icon and its surrounding layout share one branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // When detached only the processor is closed. In adjust mode cancel acts as Back;
        // otherwise the page gets its first image back and the screen closes.
        if (id == R.id.scanner_edit_image_cancel_button) {
            if (getActivity() == null) {
                if (imageProcessor != null) {
                    imageProcessor.close();
                }
                return;
            }

            if (exitAdjustMode()) {
                return;
            }

            // Undoes edits written through the session, such as a retake, before finishing.
            session.replacePage(currentPageIndex, initialImage);
            getActivity().finish();
            if (imageProcessor != null) {
                imageProcessor.close();
            }
            return;
        }

        if (id == R.id.scanner_edit_image_save_button) {
            // in adjust mode this confirms the adjustments, otherwise it saves the page
            int visibility = twoToolbar.getVisibility();
            // In adjust mode this is the Done button: it closes the adjustment toolbar and keeps
            // the processor's current settings.
            if (visibility == View.VISIBLE) {
                twoToolbar.setVisibility(View.GONE);
                oneToolbar.setVisibility(View.VISIBLE);
                colorStateRecycler.setVisibility(View.GONE);
                colorStateBg.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                contrastSeekBar.setVisibility(View.GONE);
                // These become the new baseline, so a later resetAdjustments returns to them and
                // not to the earlier values.
                contrastProgress = contrastSeekBar.getProgress();
                brightnessProgress = brightnessSeekBar.getProgress();

                saveButton.setText(R.string.scan_string_save);
                updateBottomButtons();
            } else {
                // Set before computeResult so the callback already sees it and treats the result
                // as the final image.
                isSaving = true;
                imageProcessor.computeResult();
            }

            return;
        }

        // Opens the camera for this page with the session id; the new capture is handled under
        // request code 107.
        if (id == R.id.scanner_edit_image_remake_button || id == R.id.scanner_edit_image_remake_lv) {
            Intent intent = new Intent(getActivity(), ScannerCameraActivity.class);
            SessionIntentUtils.saveSessionId(intent, session);
            intent.putExtra("EXTRA_REMAKE_INDEX", initialPage);
            startActivityForResult(intent, 107);
            return;
        }

        // Each tap adds one counter-clockwise rotation to the processor and recomputes the
        // preview. The pager is moved back to the initial page first.
        if (id == R.id.scanner_edit_image_rotate_button || id == R.id.scanner_edit_image_rotate_lv) {
            pager.addOnPageChangeListener(this);
            pager.setCurrentItem(initialPage);
            imageProcessor.rotate(ImageProcessor.RotationDirection.CCW);
            imageProcessor.computePreview();
            hasUnsavedChanges = true;
            currentMode= rotateMode;
            updateBottomButtons();
            return;
        }

        // Opens the crop screen with the page index, the pager's size and the current corners; the
        // result comes back under request code 104.
        if (id == R.id.scanner_edit_image_crop_button || id == R.id.scanner_edit_image_crop_lv) {
            Intent intent = new Intent(getActivity(), CropActivity.class);
            SessionIntentUtils.saveSessionId(intent, session);
            intent.putExtra("page", currentPageIndex);
            intent.putExtra("width", pager.getWidth());
            intent.putExtra("height", pager.getHeight());

            ArrayList corners = new ArrayList();
            for (int i = 0; i < detectedPoints.length; ++i) {
                PointF corner = detectedPoints[i];
                // Clamps in place, which also changes the objects in detectedPoints; for example
                // (1.2, -0.1) becomes (1, 0).
                corner.x = Math.min(1, Math.max(0, corner.x));
                corner.y = Math.min(1, Math.max(0, corner.y));
                corners.add(corner);
            }
            intent.putExtra("RESULT_DETECTION", corners);
            pager.addOnPageChangeListener(this);
            pager.setCurrentItem(initialPage);
            startActivityForResult(intent, 104);
            return;
        }

        // color layout icon
        if (id == R.id.scanner_edit_image_color_button || id == R.id.scanner_edit_image_color_lv) {
            pager.addOnPageChangeListener(this);
            pager.setCurrentItem(initialPage);
            oneToolbar.setVisibility(View.GONE);
            saveButton.setText(R.string.scan_string_done);
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
            cancelButton.setText(R.string.scan_string_back);
            twoToolbar.setVisibility(View.VISIBLE);
            colorImageView.setSelected(false);
            brightnessImageView.setSelected(false);
            contrastImageView.setSelected(false);
            colorImageText.setSelected(false);
            brightnessImageText.setSelected(false);
            contrastImageText.setSelected(false);
            return;
        }

        // Shows the color list and hides both seek bars, then scrolls the list to its first entry.
        if (id == R.id.scanner_edit_image_color_image_view || id == R.id.scanner_edit_image_color_image_lv) {
            colorImageView.setSelected(true);
            brightnessImageView.setSelected(false);
            contrastImageView.setSelected(false);
            colorImageText.setSelected(true);
            brightnessImageText.setSelected(false);
            contrastImageText.setSelected(false);

            colorStateRecycler.setVisibility(View.VISIBLE);
            colorStateBg.setVisibility(View.VISIBLE);
            brightnessSeekBar.setVisibility(View.GONE);
            contrastSeekBar.setVisibility(View.GONE);
            selectFirstColorItem();
            return;
        }

        // Shows only the brightness bar and gives it focus so key navigation lands on it.
        if (id == R.id.scanner_edit_image_brightness_image_view || id == R.id.scanner_edit_image_brightness_image_lv) {
            colorImageView.setSelected(false);
            brightnessImageView.setSelected(true);
            contrastImageView.setSelected(false);
            colorImageText.setSelected(false);
            brightnessImageText.setSelected(true);
            contrastImageText.setSelected(false);
            colorStateRecycler.setVisibility(View.GONE);
            colorStateBg.setVisibility(View.GONE);
            brightnessSeekBar.setVisibility(View.VISIBLE);
            brightnessSeekBar.requestFocus();
            contrastSeekBar.setVisibility(View.GONE);
            return;
        }


        // Shows only the contrast bar and gives it focus, hiding the color list and the brightness
        // bar.
        if (id == R.id.scanner_edit_image_contrast_image_view || id == R.id.scanner_edit_image_contrast_image_lv) {
            colorImageView.setSelected(false);
            brightnessImageView.setSelected(false);
            contrastImageView.setSelected(true);
            colorImageText.setSelected(false);
            brightnessImageText.setSelected(false);
            contrastImageText.setSelected(true);
            colorStateRecycler.setVisibility(View.GONE);
            colorStateBg.setVisibility(View.GONE);

            brightnessSeekBar.setVisibility(View.GONE);
            contrastSeekBar.setVisibility(View.VISIBLE);
            contrastSeekBar.requestFocus();
        }
    }

    /**
     * Re-applies the icon tints and seek bar colors only when the night-mode bits differ from the
     * stored ones. The stored bits are updated first, so repeated calls with the same mode do
     * nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((uiModeNight != (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK))) {
            uiModeNight = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            ThemeUtil.setTintList(colorImageView, ThemeUtil.getSelectedIconColor(getContext()));
            ThemeUtil.setTintList(brightnessImageView, ThemeUtil.getSelectedIconColor(getContext()));
            ThemeUtil.setTintList(contrastImageView, ThemeUtil.getSelectedIconColor(getContext()));
            ThemeUtil.setTintList(colorImageText, ThemeUtil.getSelectedIconColor(getContext()));
            ThemeUtil.setTintList(contrastImageText, ThemeUtil.getSelectedIconColor(getContext()));
            ThemeUtil.setTintList(brightnessImageText, ThemeUtil.getSelectedIconColor(getContext()));

            brightnessSeekBar.setProgressColor(ThemeConfig.getInstance().getPrimaryColor());
            contrastSeekBar.setProgressColor(ThemeConfig.getInstance().getPrimaryColor());
        }
    }

    /**
     * Keeps the scan manager and records the starting night-mode bits that onConfigurationChanged
     * compares against.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        scanManager = PDFScanManager.instance();
        uiModeNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * Gets the session, builds the pager and loads the starting page into a new processor before
     * finding the tool views and attaching listeners. initColorStateList runs only after the list
     * view is found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = ThemeConfig.getContext();
        Intent intent = getActivity().getIntent();
        try {
            // If reading the session from the intent throws for any reason, editing continues on a
            // newly created session.
            session = (DocumentEditingSession) SessionIntentUtils.getSession(intent);
        } catch (Exception e) {
            session = DocumentSessionManagerFactory.getInstance().createSession();
            e.printStackTrace();
        }

        // Defaults to the first page when the intent has no page extra.
        initialPage = intent.getIntExtra("page", 0);

        rootView = inflater.inflate(R.layout.fx_photo2pdf_fragment_editimage, container, false);
        E2EUtils.apply(rootView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rootView.setForceDarkAllowed(false);
        }
        rootView.setBackgroundColor(AppResource.getColor(context, R.color.scan_color_2E2E2E));

        pager = (ZoomingAndPanningViewPager) rootView.findViewById(R.id.scanner_edit_image_pager);
        pager.setFocusable(false);
        pager.setFocusableInTouchMode(false);
        // Keeps focus away from the page views so focus stays on the toolbars.
        pager.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        pagerAdapter = new DocumentViewerPagerAdapter(session, getFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(initialPage);
        // With swiping off, the page changes only through setCurrentItem.
        pager.setSwipeEnabled(false);

        // The image returned here becomes initialImage, which cancel restores.
        initialImage = loadPage(initialPage);

        rotateButton = rootView.findViewById(R.id.scanner_edit_image_rotate_button);
        remakeButton = rootView.findViewById(R.id.scanner_edit_image_remake_button);
        cropButton = rootView.findViewById(R.id.scanner_edit_image_crop_button);
        colorButton = rootView.findViewById(R.id.scanner_edit_image_color_button);


        rotateLayout= (AUILinearLayout) rootView.findViewById(R.id.scanner_edit_image_rotate_lv);
        rotateLayout.setOnClickListener(this);
        remakeLayout = (AUILinearLayout) rootView.findViewById(R.id.scanner_edit_image_remake_lv);
        remakeLayout.setOnClickListener(this);
        cropLayout= (AUILinearLayout) rootView.findViewById(R.id.scanner_edit_image_crop_lv);
        cropLayout.setOnClickListener(this);
        colorLayout= (AUILinearLayout) rootView.findViewById(R.id.scanner_edit_image_color_lv);
        colorLayout.setOnClickListener(this);

        remakeLayout.useWhiteStroke();
        rotateLayout.useWhiteStroke();
        cropLayout.useWhiteStroke();
        colorLayout.useWhiteStroke();


        DisplayUtils.getInstance(context).isPad();

        cancelButton = (AUITextView) rootView.findViewById(R.id.scanner_edit_image_cancel_button);
        cancelButton.setOnClickListener(this);
        saveButton = (AUITextView) rootView.findViewById(R.id.scanner_edit_image_save_button);
        saveButton.setOnClickListener(this);
        cancelButton.enableWhiteStroke();
        saveButton.enableWhiteStroke();


        progressBar = (ProgressBarView) rootView.findViewById(R.id.scanner_edit_image_progress_bar);

        oneToolbar = rootView.findViewById(R.id.scanner_edit_image_one_toolbar);
        oneToolbar.setBackgroundColor(AppResource.getColor(context, com.zaltero.uiextensions.R.color.ux_color_black));
        twoToolbar = rootView.findViewById(R.id.scanner_edit_image_two_toolbar);
        twoToolbar.setBackgroundColor(AppResource.getColor(context, com.zaltero.uiextensions.R.color.ux_color_black));

        colorStateBg = rootView.findViewById(R.id.scanner_ll_color_state_bg);
        colorStateRecycler = (RecyclerView) rootView.findViewById(R.id.scanner_edit_image_recycler_view_color_state);
        colorStateRecycler.setFocusable(false);
        colorStateRecycler.setFocusableInTouchMode(false);
        colorStateRecycler.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        // Drawable alpha runs from 0 to 255, so 102 gives a background that is about 40 percent
        // opaque.
        colorStateBg.getBackground().setAlpha(102);


        initColorStateList();

        colorImageLayout = (AUILinearLayout) rootView.findViewById(R.id.scanner_edit_image_color_image_lv);
        colorImageView = (ImageView) rootView.findViewById(R.id.scanner_edit_image_color_image_view);
        colorImageText = (TextView) rootView.findViewById(R.id.scanner_edit_image_color_image_tv);
        brightnessImageLayout = (AUILinearLayout) rootView.findViewById(R.id.scanner_edit_image_brightness_image_lv);
        brightnessImageView = (ImageView) rootView.findViewById(R.id.scanner_edit_image_brightness_image_view);
        brightnessImageText = (TextView) rootView.findViewById(R.id.scanner_edit_image_brightness_image_tv);
        contrastImageLayout = (AUILinearLayout) rootView.findViewById(R.id.scanner_edit_image_contrast_image_lv);
        contrastImageView = (ImageView) rootView.findViewById(R.id.scanner_edit_image_contrast_image_view);
        contrastImageText = (TextView) rootView.findViewById(R.id.scanner_edit_image_contrast_image_tv);

        colorImageLayout.useWhiteStroke();
        brightnessImageLayout.useWhiteStroke();
        contrastImageLayout.useWhiteStroke();

        colorImageLayout.setOnClickListener(this);
        brightnessImageLayout.setOnClickListener(this);
        contrastImageLayout.setOnClickListener(this);

        ThemeUtil.setTintList(colorImageView, ThemeUtil.getSelectedIconColor(getContext()));
        ThemeUtil.setTintList(brightnessImageView, ThemeUtil.getSelectedIconColor(getContext()));
        ThemeUtil.setTintList(contrastImageView, ThemeUtil.getSelectedIconColor(getContext()));
        ThemeUtil.setTintList(colorImageText, ThemeUtil.getSelectedIconColor(getContext()));
        ThemeUtil.setTintList(brightnessImageText, ThemeUtil.getSelectedIconColor(getContext()));
        ThemeUtil.setTintList(contrastImageText, ThemeUtil.getSelectedIconColor(getContext()));

        // The color sub-tool starts highlighted before any adjustment panel is opened.
        colorImageView.setSelected(true);
        colorImageText.setSelected(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            rotateButton.setForceDarkAllowed(false);
            remakeButton.setForceDarkAllowed(false);
            cropButton.setForceDarkAllowed(false);
            colorButton.setForceDarkAllowed(false);
            colorImageView.setForceDarkAllowed(false);
            brightnessImageView.setForceDarkAllowed(false);

            contrastImageView.setForceDarkAllowed(false);
            colorImageText.setForceDarkAllowed(false);
            brightnessImageText.setForceDarkAllowed(false);
            contrastImageText.setForceDarkAllowed(false);
        }

        brightnessSeekBar = (ToastSeekBar) rootView.findViewById(R.id.scanner_edit_image_brightness_seek_bar);
        brightnessSeekBar.setProgressColor(ThemeConfig.getInstance().getPrimaryColor());
        contrastSeekBar = (ToastSeekBar) rootView.findViewById(R.id.scanner_edit_image_contrast_seek_bar);
        contrastSeekBar.setProgressColor(ThemeConfig.getInstance().getPrimaryColor());

        brightnessSeekBar.setWhiteFocusStroke();
        contrastSeekBar.setWhiteFocusStroke();

        final LayoutInflater layoutInflater= LayoutInflater.from(getContext());
        // A single toast view is shared by both seek bars.
        View toastView =  layoutInflater.inflate( R.layout.fx_photo2pdf_fragment_editimage_seek_bar_toast, null);
        brightnessSeekBar.setToastView(toastView);
        brightnessSeekBar.setBrightLevel(true);
        // Every progress change is applied at once and asks for a new preview.
        brightnessSeekBar.setOnProgressChangedListener(new ToastSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                applyAdjustment(brightnessSeekBar, progress, "brightness");
            }
        });
        contrastSeekBar.setToastView(toastView);
        contrastSeekBar.setBrightLevel(false);
        contrastSeekBar.setOnProgressChangedListener(new ToastSeekBar.ProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                applyAdjustment(brightnessSeekBar, progress, "contrast");
            }
        });

        ((EditImageActivity) getActivity()).setBackPressListener(this);

        // currentMode is still empty here, so the save button starts disabled.
        updateBottomButtons();

        // Runs once after the first layout pass. If the remake item sits at the left edge of its
        // parent, the main tool labels are hidden, and the same check on the color item hides the
        // adjustment labels. The adjustment toolbar is hidden only after those positions have been
        // read.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(remakeLayout!=null) {
                    if (remakeLayout.getLeft() <= 0) {
                        rootView.findViewById(R.id.scanner_edit_image_rotate_tv).setVisibility(View.GONE);
                        rootView.findViewById(R.id.scanner_edit_image_remake_tv).setVisibility(View.GONE);
                        rootView.findViewById(R.id.scanner_edit_image_crop_tv).setVisibility(View.GONE);
                        rootView.findViewById(R.id.scanner_edit_image_color_tv).setVisibility(View.GONE);
                    }

                    if (colorImageLayout.getLeft() <= 0) {
                        colorImageText.setVisibility(View.GONE);
                        contrastImageText.setVisibility(View.GONE);
                        brightnessImageText.setVisibility(View.GONE);

                    }

                    twoToolbar.setVisibility(View.GONE);

                    // Removing itself stops these checks from running on later layouts.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Results from a processor that has since been replaced are dropped. On the UI thread the
     * result is used in one of three ways: it is written to the old page when a switch was
     * confirmed, written and returned to the caller with result code 1010 when saving, or
     * otherwise only displayed as a preview.
     */
    @Override
    public void onDoneComputingImage(ImageProcessor imageProcessor, final BitmapWithMetadata bitmap) {
        if (imageProcessor == this.imageProcessor) {
            AppThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Post-decrement: with one run pending, 1 equals 1, the count drops to 0 and
                    // the progress bar is dismissed.
                    if (processingCount-- == 1) {
                        progressBar.dismissDialogs();
                    }
                    if (isSwitchConfirmed) {
                        int pageIndex = pager.getCurrentItem();
                        // Written before loadPage, because loadPage replaces currentPageIndex with
                        // the new page.
                        session.replacePage(currentPageIndex, bitmap);
                        loadPage(pageIndex);
                    } else if (isSaving) {
                        int pageIndex = pager.getCurrentItem();
                        session.replacePage(pageIndex, bitmap);
                        if (getActivity() != null) {
                            Intent intent = getActivity().getIntent();
                            intent.putExtra("isUpdate", true);
                            intent.putExtra("page", currentPageIndex);
                            getActivity().setResult(1010, intent);
                            getActivity().finish();
                        }
                        // Closes the processor that produced the result, which is this fragment's
                        // current one.
                        imageProcessor.close();
                    } else {
                        showPageBitmap(bitmap, pager.getCurrentItem());
                    }
                }
            });
        }
    }

    /**
     * Shows the progress bar only when the first concurrent run starts. For example, two
     * overlapping previews count 0 to 1 (shown) and 1 to 2; finishing goes 2 to 1 and then 1 to 0
     * (dismissed).
     */
    @Override
    public void onStartedProcessingImage(ImageProcessor imageProcessor) {
        if (imageProcessor == this.imageProcessor) {
            AppThreadManager.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (processingCount++ == 0) {
                        progressBar.show(getActivity(), false);
                    }
                }
            });
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Without unsaved edits the selected page loads at once. With edits, a move to another page
     * asks the user. Discard moves the pager back to currentPageIndex, and that page event
     * matches, so no second dialog appears. Save computes the result, and onDoneComputingImage
     * completes the switch.
     */
    @Override
    public void onPageSelected(int position) {
        if (hasUnsavedChanges) {
            if (currentPageIndex != position) {
                SaveChangesDialogBuilder dialogBuilder = new SaveChangesDialogBuilder(getActivity()) {
                    @Override
                    protected void onDiscard() {
                        pager.setCurrentItem(currentPageIndex);
                    }

                    @Override
                    protected void onSave() {
                        isSwitchConfirmed = true;
                        imageProcessor.computeResult();
                    }
                };
                dialogBuilder.show();
            }
        } else {
            loadPage(position);
        }
    }
}
