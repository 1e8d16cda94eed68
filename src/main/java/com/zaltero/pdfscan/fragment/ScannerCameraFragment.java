package com.zaltero.pdfscan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorronor.mobile.scanning.DocumentEditingSession;
import com.lorronor.mobile.scanning.DocumentSessionManagerFactory;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.CaptureService;
import com.pellenia.android.appframework.CaptureServiceResultListener;
import com.pellenia.android.appframework.CaptureServiceShutterListener;
import com.pellenia.android.appframework.CaptureServiceUpdateListener;
import com.pellenia.android.appframework.DetectionResult;
import com.pellenia.android.appframework.ImageProcessor;
import com.pellenia.android.appframework.ImageProcessorListener;
import com.zaltero.pdfscan.PDFScanManager;
import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.SessionCleaner;
import com.zaltero.pdfscan.activity.EditPDFActivity;
import com.zaltero.pdfscan.activity.FormatActivity;
import com.zaltero.pdfscan.dialog.SaveChangesDialogBuilder;
import com.zaltero.pdfscan.format.PageFormat;
import com.zaltero.pdfscan.takephotolist.TakePhotoItem;
import com.zaltero.pdfscan.takephotolist.TakePhotoListAdapter;
import com.zaltero.pdfscan.takephotolist.TakePhotoTouchHelper;
import com.zaltero.pdfscan.utils.SessionIntentUtils;
import com.zaltero.pdfscan.views.CameraSurfaceView;
import com.zaltero.pdfscan.views.DetectionResultView;
import com.zaltero.pdfscan.views.ProgressBarView;
import com.zaltero.pdfscan.views.ResultMessageView;
import com.zaltero.pdfscan.views.util.AlbumImage;
import com.zaltero.pdfscan.views.util.LocalPhotoManager;
import com.zaltero.pdfscan.views.util.UilLocalAlbum;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scanner's camera screen. Each picture is cropped to the detected page and added to the
 * editing session passed in the activity's intent; pictures from the gallery are added as they
 * are. The taken pages show in a strip, where they can be reordered or dragged out to delete
 * them. Done opens the edit screen. With "EXTRA_REMAKE_INDEX" the one picture taken replaces that
 * page and the screen returns.
 */
public class ScannerCameraFragment extends Fragment implements View.OnClickListener,
        CaptureServiceResultListener, CaptureServiceShutterListener, CaptureServiceUpdateListener,
        ImageProcessorListener {
    private static final int REQUEST_ALBUM = 101;
    private static final int REQUEST_FORMAT = 102;
    private static final int REQUEST_EDIT = 103;

    /** Tolerance for matching the page against the chosen format. */
    private static final float FORMAT_MATCHING_THRESHOLD = 20f;

    public CameraSurfaceView cameraView;
    private View rootView;
    private DetectionResultView detectionResultView;
    private ResultMessageView hintMessageView;
    private ProgressBarView progressView;
    private View takePictureButton;
    private View chooseImageButton;
    private View torchButton;
    private View singleShotButton;
    private View autoDetectButton;
    private TextView pageSizeButton;
    private View doneButton;
    private View deleteView;
    private TakePhotoListAdapter photoAdapter;
    private final ArrayList<TakePhotoItem> photos = new ArrayList<TakePhotoItem>();

    private DocumentEditingSession session;
    private final List<ImageProcessor> processors = new ArrayList<ImageProcessor>();
    private int remakeIndex = -1;
    private String fileName;
    private boolean torchOn;
    private boolean singleShot;
    private boolean borderDetect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        session = (DocumentEditingSession) SessionIntentUtils.tryGetSession(intent);
        if (session == null) {
            // started without a session: the pages go into a new one
            session = DocumentSessionManagerFactory.getInstance().createSession();
        }
        remakeIndex = intent.getIntExtra("EXTRA_REMAKE_INDEX", -1);
        fileName = documentName(intent.getStringExtra("EXTRA_FILE_PATH"));
        initImageLoader(getActivity().getApplicationContext());
    }

    /** The gallery screens load their pictures with the image loader, which is set up once. */
    private static void initImageLoader(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new BaseImageDownloader(context, 5000, 5000))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The name of the given file without folder and extension; null when none, and the edit
     * screen names the document.
     */
    private static String documentName(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fx_photo2pdf_camearing, container, false);

        ViewGroup surfaceFrame = rootView.findViewById(R.id.scan_camera_surface_frame);
        cameraView = new CameraSurfaceView(getActivity());
        surfaceFrame.addView(cameraView, 0);
        cameraView.setCaptureServiceResultListener(this);
        cameraView.setCaptureServiceUpdateListener(this);
        cameraView.setShutterCallback(this);

        detectionResultView = rootView.findViewById(R.id.scan_auto_detection_result_view);
        hintMessageView = rootView.findViewById(R.id.scan_hint_message_view);
        progressView = rootView.findViewById(R.id.scan_progress_bar_view);
        takePictureButton = bind(R.id.scan_take_picture_button);
        chooseImageButton = bind(R.id.scan_choose_image_button);
        torchButton = bind(R.id.scan_torchLight_button);
        singleShotButton = bind(R.id.scan_signal_snap_button);
        autoDetectButton = bind(R.id.scan_auto_detect_button);
        pageSizeButton = (TextView) bind(R.id.scan_page_size_button);
        doneButton = bind(R.id.scan_done_btn);
        bind(R.id.scan_cancel_btn);
        deleteView = rootView.findViewById(R.id.scan_delete_img);

        RecyclerView photosView = rootView.findViewById(R.id.scan_photos_recycler_view);
        photoAdapter = new TakePhotoListAdapter(getActivity(), photos);
        photosView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        photosView.setAdapter(photoAdapter);
        new ItemTouchHelper(new TakePhotoTouchHelper(new TakePhotoTouchHelper.OnItemMoveListener() {
            @Override
            public void onMove(int fromPosition, int toPosition) {
                // the strip shows the last pages of the session
                int offset = session.getPageCount() - photos.size();
                photoAdapter.onMove(fromPosition, toPosition);
                session.movePage(offset + fromPosition, offset + toPosition);
            }
        }).setDragListener(new TakePhotoTouchHelper.OnDragListener() {
            @Override
            public void onDragUpdate(boolean isOverBlankView, int x) {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setSelected(isOverBlankView);
            }

            @Override
            public void onDragEnd(int position, boolean isOverBlankView) {
                deleteView.setVisibility(View.GONE);
                if (isOverBlankView && position >= 0) {
                    removePhoto(position);
                }
            }
        })).attachToRecyclerView(photosView);

        applyHiddenItems();
        updateButtons();
        PDFScanManager.instance().onCameraFragmentShowed(this, rootView);
        return rootView;
    }

    private View bind(int id) {
        View view = rootView.findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    /** Hides the controls the app turned off with {@link PDFScanManager#setItemHiddenWithType}. */
    private void applyHiddenItems() {
        Map<Integer, Boolean> hidden = PDFScanManager.instance().getItemHiddenWithType();
        hide(torchButton, hidden.get(PDFScanManager.FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_FLASH_LIGHT));
        hide(singleShotButton, hidden.get(PDFScanManager.FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_SINGLE_SHOOTING));
        hide(chooseImageButton, hidden.get(PDFScanManager.FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_PHOTOS));
        hide(autoDetectButton, hidden.get(PDFScanManager.FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_AUTO_DECTION));
        hide(pageSizeButton, hidden.get(PDFScanManager.FS_SCAN_CAMERA_CONTROLLER_ITEM_TYPE_FORMAT_PAGESIZE));
    }

    private static void hide(View view, Boolean hidden) {
        if (hidden != null && hidden) {
            view.setVisibility(View.GONE);
        }
    }

    private void updateButtons() {
        torchButton.setSelected(torchOn);
        torchButton.setContentDescription(getString(torchOn ? R.string.atb_scan_close_flash : R.string.atb_scan_open_flash));
        singleShotButton.setSelected(singleShot);
        singleShotButton.setContentDescription(getString(singleShot ? R.string.atb_scan_single_shooting : R.string.atb_scan_continuous_shooting));
        autoDetectButton.setSelected(borderDetect);
        autoDetectButton.setContentDescription(getString(borderDetect ? R.string.atb_scan_close_auto_detection : R.string.atb_scan_open_auto_detection));
        PageFormat format = SessionCleaner.getPageFormat();
        pageSizeButton.setText(format != null ? format.getName() : getString(R.string.scan_string_original));
        doneButton.setEnabled(session.getPageCount() > 0);
    }

    public boolean isBorderDetectEnabled() {
        return borderDetect;
    }

    @Override
    public void onDestroyView() {
        PDFScanManager.instance().onCameraFragmentHide(this, rootView);
        progressView.dismissDialogs();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scan_take_picture_button) {
            takePictureButton.setEnabled(false);
            cameraView.getCaptureService().manuallyTakePicture();
        } else if (id == R.id.scan_choose_image_button) {
            Intent intent = new Intent(getActivity(), UilLocalAlbum.class);
            intent.putExtra("EXTRA_SINGLE_CHOOSE", remakeIndex >= 0);
            startActivityForResult(intent, REQUEST_ALBUM);
        } else if (id == R.id.scan_torchLight_button) {
            torchOn = !torchOn;
            cameraView.getCaptureService().setTorchLight(torchOn);
            updateButtons();
        } else if (id == R.id.scan_signal_snap_button) {
            singleShot = !singleShot;
            updateButtons();
        } else if (id == R.id.scan_auto_detect_button) {
            borderDetect = !borderDetect;
            if (!borderDetect) {
                detectionResultView.setPoints(null);
            }
            PDFScanManager.instance().onBoderDetectEnabled(borderDetect);
            updateButtons();
        } else if (id == R.id.scan_page_size_button) {
            Intent intent = new Intent(getActivity(), FormatActivity.class);
            intent.putExtra("EXTRA_FORMAT", SessionCleaner.getPageFormat());
            startActivityForResult(intent, REQUEST_FORMAT);
        } else if (id == R.id.scan_done_btn) {
            openEditor();
        } else if (id == R.id.scan_cancel_btn) {
            cancel();
        }
    }

    /** Taken pages are kept only when the user asks to; otherwise they leave the session. */
    private void cancel() {
        if (photos.isEmpty()) {
            getActivity().finish();
            return;
        }
        new SaveChangesDialogBuilder(getActivity()) {
            @Override
            protected void onDiscard() {
                while (!photos.isEmpty()) {
                    removePhoto(photos.size() - 1);
                }
                getActivity().finish();
            }

            @Override
            protected void onSave() {
                openEditor();
            }
        }.setMessage(R.string.exit_scan_prompt).show();
    }

    private void openEditor() {
        if (session.getPageCount() == 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), EditPDFActivity.class);
        SessionIntentUtils.saveSessionId(intent, session);
        intent.putExtra("FILENAME", fileName);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    private void removePhoto(int position) {
        int sessionIndex = session.getPageCount() - photos.size() + position;
        photos.remove(position);
        session.removePage(sessionIndex);
        photoAdapter.notifyUpdateData();
        updateButtons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == 1001) {
                // the document was saved and the edit screen closed
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                // back from editing: the pages may have changed, so the strip starts over
                photos.clear();
                photoAdapter.notifyUpdateData();
                updateButtons();
            }
        } else if (requestCode == REQUEST_FORMAT && resultCode == Activity.RESULT_OK && data != null) {
            SessionCleaner.setPageFormat((PageFormat) data.getSerializableExtra("EXTRA_FORMAT"));
            updateButtons();
        } else if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {
            addAlbumPhotos();
        }
    }

    /** Adds the photos chosen in the gallery, turned upright, as pages. */
    private void addAlbumPhotos() {
        LocalPhotoManager photoManager = LocalPhotoManager.getInstance(getActivity());
        boolean openEditorAfter = singleShot;
        boolean added = false;
        singleShot = false;
        for (Object selected : photoManager.getSelected()) {
            AlbumImage image = (AlbumImage) selected;
            Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
            if (bitmap == null) {
                continue;
            }
            BitmapWithMetadata page = new BitmapWithMetadata();
            page.setBitmap(photoAdapter.rotateBitmap(bitmap, image.getOrientation()));
            addPage(page);
            added = true;
        }
        photoManager.clearSelection();
        singleShot = openEditorAfter;
        updateButtons();
        if (openEditorAfter && added && remakeIndex < 0) {
            openEditor();
        }
    }

    private void addPage(BitmapWithMetadata page) {
        if (remakeIndex >= 0) {
            session.replacePage(remakeIndex, page);
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
            return;
        }
        session.addPage(page);
        photos.add(new TakePhotoItem(photoAdapter.scaleBitmap(page.getBitmap())));
        photoAdapter.notifyUpdateData();
        updateButtons();
        if (singleShot) {
            openEditor();
        }
    }

    // CaptureServiceUpdateListener

    @Override
    public void onAutoTriggerProgressUpdate(int currentProgress, int goal) {
    }

    @Override
    public void onResultAvailable(CaptureService captureService, DetectionResult result) {
        if (!borderDetect || getActivity() == null) {
            return;
        }
        hintMessageView.setDetectionResult(result);
        if (result.isValid()) {
            detectionResultView.setImageSize(result.getImageWidth(), result.getImageHeight());
            detectionResultView.setPoints(result.getPoints());
        } else {
            detectionResultView.setPoints(null);
        }
    }

    // CaptureServiceShutterListener

    @Override
    public void onShutter() {
        AppThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    progressView.show(getActivity(), false);
                }
            }
        });
    }

    @Override
    public void onTakePictureCancelled() {
        takePictureButton.setEnabled(true);
    }

    // CaptureServiceResultListener

    /**
     * The picture is processed in turn: only the first processor of the queue computes, and the
     * next starts when it is done.
     */
    @Override
    public void onImageTaken(BitmapWithMetadata bitmap, DetectionResult result) {
        takePictureButton.setEnabled(true);
        if (getActivity() == null) {
            return;
        }
        ImageProcessor processor = new ImageProcessor();
        if (borderDetect && result != null) {
            processor.setDetectionResult(result);
        }
        if (bitmap.getRotation() == 90) {
            processor.rotate(ImageProcessor.RotationDirection.CW);
        } else if (bitmap.getRotation() == 270) {
            processor.rotate(ImageProcessor.RotationDirection.CCW);
        }
        processor.setImageProcessorListener(this);
        processor.setInputImage(bitmap);
        PageFormat format = SessionCleaner.getPageFormat();
        if (format != null) {
            processor.setPageFormat(format.getWidth(), format.getHeight());
            processor.setPageFormatMachtingThreshold(FORMAT_MATCHING_THRESHOLD);
        }
        processors.add(processor);
        if (processors.size() == 1) {
            processor.computeResult();
        }
    }

    // ImageProcessorListener

    @Override
    public void onStartedProcessingImage(ImageProcessor imageProcessor) {
        detectionResultView.setPoints(null);
    }

    @Override
    public void onDoneComputingImage(final ImageProcessor imageProcessor, final BitmapWithMetadata image) {
        AppThreadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.dismissDialogs();
                if (!processors.remove(imageProcessor) || getActivity() == null) {
                    return;
                }
                imageProcessor.close();
                if (!processors.isEmpty()) {
                    processors.get(0).computeResult();
                }
                addPage(image);
            }
        });
    }
}
