/*
 * Runs a document-scanning camera screen: it takes a DocumentSession and a target file name from
 * the host activity's intent, inflates a pad or phone layout, and registers itself with the camera
 * surface view's CaptureService for shutter, detection and image callbacks. Each captured image
 * becomes an ImageProcessor in a queue that is worked one entry at a time. Each finished result is
 * added to the session as a page, and then the next queued processor starts, or in single-snap
 * mode the session goes to the edit activity. The AUTO_DETECT and SINGLE_SNAP flags in the shared
 * preferences are read again on each callback, so toggling them takes effect at once. Album picks
 * are decoded into pages in onActivityResult, and closing with changed pages saves them before
 * finishing in onFinishedAction.
 */
package com.ralderia.home.photo2pdf.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.config.ToolAdapter;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.ScreenLockEventListener;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.home.photo2pdf.HM_Photo2PDFModule;
import com.ralderia.home.photo2pdf.HM_ScanerConstants;
import com.ralderia.home.photo2pdf.activity.EditPDFActivity;
import com.ralderia.home.photo2pdf.activity.FormatActivity;
import com.ralderia.home.photo2pdf.format.PageFormat;
import com.ralderia.home.photo2pdf.uil.UilLocalAlbum;
import com.ralderia.home.photo2pdf.uil.UilLocalImageHelper;
import com.ralderia.home.photo2pdf.uil.UilPhoto;
import com.ralderia.home.photo2pdf.utils.FileUtils;
import com.ralderia.home.photo2pdf.views.CameraSurfaceView;
import com.ralderia.home.photo2pdf.views.DetectionResultView;
import com.ralderia.home.photo2pdf.views.ProgressBarView;
import com.ralderia.home.photo2pdf.views.ResultMessageView;
import com.ralderia.home.photo2pdf.views.ScannerPreviewBarView;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.CaptureService;
import com.pellenia.android.appframework.CaptureServiceResultListener;
import com.pellenia.android.appframework.CaptureServiceShutterListener;
import com.pellenia.android.appframework.CaptureServiceUpdateListener;
import com.pellenia.android.appframework.CompressionParameter;
import com.pellenia.android.appframework.DetectionResult;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentSession;
import com.pellenia.android.appframework.DocumentSessionProgressListener;
import com.pellenia.android.appframework.ImageProcessor;
import com.pellenia.android.appframework.ImageProcessorListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One object gets the camera, image-processing and document-save callbacks, so all of them share
 * the session, the processor queue and the views below. Code here uses getMyActivity(), which
 * returns the activity stored in onAttach, instead of getActivity().
 */
public class ScannerCameraFragment extends Fragment implements
		View.OnClickListener, CaptureServiceResultListener,
		CaptureServiceShutterListener, CaptureServiceUpdateListener,
		DocumentSessionProgressListener, ImageProcessorListener {
	/**
	 * Request codes for startActivityForResult. The album picker uses REQ_PHOTO_LIBRARY, while the
	 * page format picker is started with the literal 3, which onActivityResult checks.
	 */
	private static final int REQ_SCANNER_CAMERA = 0;
	private static final int REQ_PHOTO_LIBRARY = 1;
	private static final int REQ_DOCUMENT_LIST = 2;
	// UI
	private ToolAdapter mSp = AppContext.getInstance().getPreferences();
	private Context mContext;
	private Activity mActivity;
	private FrameLayout mCameraSurfaceFrame;
	private CameraSurfaceView mCameraSurfaceView;
	private DetectionResultView mDetectionResultView;
	private ResultMessageView mHintMessageView;
	private ImageView mCloseActBtn;
	private ProgressBarView mProgressView;
	private ScannerPreviewBarView mPreviewBottomBar;
	private ImageView mTakePictureBtn;
	private ImageView mChoosePhotoBtn;
	private TextView mPhotoCountTextView;
	private ImageView mPhotoCountImageView;
	private TextView mTorchLightBtn;
	private TextView mSignalShotBtn;
	private TextView mAutoDetectBtn;
	private TextView mPageSizeBtn;

	/**
	 * Taken from the surface view in onCreateView, so it stays null until a view has been created.
	 */
	private CaptureService mCaptureService;
	/**
	 * Deserialized from the host intent in onCreate and added to for each captured or picked page.
	 * It is passed on whole to EditPDFActivity, and onCreateView reads its page count without a
	 * null check.
	 */
	private DocumentSession mDocumentSession;
	/**
	 * Not used for capture itself; it is only forwarded to EditPDFActivity under the extra
	 * "mFileNameForEditPhoto".
	 */
	private String mFileNameForAddPage;
	/**
	 * Mirrors the torch state last sent to the capture service. It is reset to false when the
	 * screen turns off.
	 */
	private boolean mIsFlashOpen = false;

	/**
	 * FIFO queue of pending processors. Only the head is ever computing, and an entry leaves the
	 * queue once its result has been added as a page.
	 */
	private ArrayList<ImageProcessor> mImageProcessors = new ArrayList<ImageProcessor>();
	private static final String TAG = ScannerCameraFragment.class
			.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance, with its queue and session, across configuration changes.
		setRetainInstance(true);
		setHasOptionsMenu(false);
		mContext = AppContext.getInstance().getApplicationContext();
		// onAttach runs before onCreate, so mActivity is already set here when the fragment was
		// attached normally.
		if (getMyActivity() != null) {
			Intent intent = getMyActivity().getIntent();
			mDocumentSession = (DocumentSession) intent
					.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
			mFileNameForAddPage = intent.getStringExtra("fileNameForAddPage");

			// Registered once per onCreate and removed in onDestroyView.
			AppContext.getInstance().getScreenLockManager().addListener(mPTP_ScreenLockEventListener);
		}
	}

	// ===================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stays null, so no view is shown, when the fragment is not added to an activity.
		View root = null;
		if (isAdded()) {
			
			if (getMyActivity() != null) {
				getMyActivity().setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			// Pads and phones get different layouts, but both must contain every view id looked up
			// below.
			if (AppContext.getInstance().getDeviceInfo().isPad()) {
				// pad
				root = inflater.inflate(R.layout._60000_photo2pdf_camearing_pad, container, false);
			}else {
				// phone
				root = inflater.inflate(R.layout._60000_photo2pdf_camearing, container,
						false);
			}
			// UI
			mCameraSurfaceFrame = (FrameLayout) root
					.findViewById(R.id.scan_camera_surface_frame);
			mCameraSurfaceView = (CameraSurfaceView) root
					.findViewById(R.id.scan_camera_surface_view);
			// The listeners are set before the service is fetched, so results from the service
			// reach this fragment from the start.
			mCameraSurfaceView.setShutterCallback(this);
			mCameraSurfaceView.setCaptureServiceResultListener(this);
			mCameraSurfaceView.setCaptureServiceUpdateListener(this);
			mCaptureService = mCameraSurfaceView.getCaptureService();

			mDetectionResultView = (DetectionResultView) root
					.findViewById(R.id.scan_auto_detection_result_view);

			mHintMessageView = (ResultMessageView) root
					.findViewById(R.id.scan_hint_message_view);
			// in case of last set is auto detect, it need to show again.
			if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", false) == true) {
				mHintMessageView.setVisibility(View.VISIBLE);
			} else {
				mHintMessageView.setVisibility(View.INVISIBLE);
			}

			mCloseActBtn = (ImageView) root
					.findViewById(R.id.scan_close_activity_button);
			if (AppContext.getInstance().getDeviceInfo().isPad()) {
				mCloseActBtn
						.setImageResource(AppResource
								.getResourceId(AppResource.R2.drawable,
										"_future_hm_zaltero_photo2pdf_cameraing_close_pad_selector",
										R.drawable._60000_photo2pdf_cameraing_close_pad_selector));
			} else {
				mCloseActBtn
						.setImageResource(AppResource
								.getResourceId(AppResource.R2.drawable,
										"_future_hm_zaltero_photo2pdf_cameraing_close_selector",
										R.drawable._60000_photo2pdf_cameraing_close_selector));
			}
			mCloseActBtn.setOnClickListener(this);

			mProgressView = (ProgressBarView) root
					.findViewById(R.id.scan_progress_bar_view);

			mPreviewBottomBar = (ScannerPreviewBarView) root
					.findViewById(R.id.scan_preview_bottom_bar);

			mTakePictureBtn = (ImageView) root
					.findViewById(R.id.scan_take_picture_button);
			mTakePictureBtn.setOnClickListener(this);

			mChoosePhotoBtn = (ImageView) root
					.findViewById(R.id.scan_choose_image_button);
			if (AppContext.getInstance().getDeviceInfo().isPad()) {
				mChoosePhotoBtn
						.setImageResource(AppResource
								.getResourceId(AppResource.R2.drawable,
										"_future_hm_zaltero_photo2pdf_cameraing_choosepic_pad_selector",
										R.drawable._60000_photo2pdf_cameraing_choosepic_pad_selector));
			} else {
				mChoosePhotoBtn
						.setImageResource(AppResource
								.getResourceId(AppResource.R2.drawable,
										"_future_hm_zaltero_photo2pdf_cameraing_choosepic_selector",
										R.drawable._60000_photo2pdf_cameraing_choosepic_selector));
			}
			mChoosePhotoBtn.setOnClickListener(this);

			mPhotoCountTextView = (TextView) root
					.findViewById(R.id.scan_doc_preview_button);
			// The initial count comes from the session passed in, which can already hold pages
			// when adding to an existing document.
			mPhotoCountTextView
					.setText(mDocumentSession.getPageCount() + "");
			mPhotoCountTextView.setOnClickListener(this);

			mPhotoCountImageView = (ImageView) root
					.findViewById(R.id.scan_photo_count_imageview);
			if (AppContext.getInstance().getDeviceInfo().isPad()) {
				mPhotoCountImageView
						.setImageResource(AppResource
								.getResourceId(AppResource.R2.drawable,
										"_future_hm_zaltero_photo2pdf_cameraing_photocount_pad_selector",
										R.drawable._60000_photo2pdf_cameraing_photocount_pad_selector));
			} else {
				mPhotoCountImageView
						.setImageResource(AppResource
								.getResourceId(AppResource.R2.drawable,
										"_future_hm_zaltero_photo2pdf_cameraing_photocount_selector",
										R.drawable._60000_photo2pdf_cameraing_photocount_selector));
			}

			mTorchLightBtn = (TextView) root
					.findViewById(R.id.scan_torchLight_button);

			if (AppContext.getInstance().getDeviceInfo().isPad()) {

			} else {

			}
			// The torch always starts shown as off (light gray) on view creation, matching
			// mIsFlashOpen's default.
			if (getMyActivity() != null) {
				mTorchLightBtn.setTextColor(getMyActivity().getResources()
						.getColor(R.color.light_gray));
			}

			mTorchLightBtn.setOnClickListener(this);

			mSignalShotBtn = (TextView) root
					.findViewById(R.id.scan_signal_snap_button);
			// Both branches use the same colors: light gray when single snap is on and white when
			// it is off. This matches the toggle in onClick.
			if (AppContext.getInstance().getDeviceInfo().isPad()) {
				if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", false) == true) {
					if (getMyActivity() != null) {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.light_gray));
					}
				} else {
					if (getMyActivity() != null) {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.white));
					}
				}
			} else {
				if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", false) == true) {
					if (getMyActivity() != null) {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.light_gray));
					}
				} else {
					if (getMyActivity() != null) {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.white));
					}
				}
			}

			mSignalShotBtn.setOnClickListener(this);

			mAutoDetectBtn = (TextView) root
					.findViewById(R.id.scan_auto_detect_button);
			// The auto-detect button is white when the feature is on, and the capture service's
			// auto trigger is set to match the stored flag.
			if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", false) == true) {
				if (getMyActivity() != null) {
					mAutoDetectBtn.setTextColor(getMyActivity()
							.getResources().getColor(R.color.white));
				}
				if (AppContext.getInstance().getDeviceInfo().isPad()) {

				} else {

				}

				mCaptureService.enableAutoTrigger(true);
			} else {
				if (getMyActivity() != null) {
					mAutoDetectBtn.setTextColor(getMyActivity()
							.getResources().getColor(R.color.light_gray));
				}
				if (AppContext.getInstance().getDeviceInfo().isPad()) {

				} else {
				}

				mCaptureService.enableAutoTrigger(false);
			}

			mAutoDetectBtn.setOnClickListener(this);

			mPageSizeBtn = (TextView) root
					.findViewById(R.id.scan_page_size_button);

			if (AppContext.getInstance().getDeviceInfo().isPad()) {

			} else {

			}
			mPageSizeBtn.setOnClickListener(this);
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The orientation is locked to portrait again on resume, in case the activity came back in
		// another orientation.
		if (getMyActivity() != null) {
			getMyActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreate, so screen-off events stop reaching a fragment
		// that has no views.
		AppContext.getInstance().getScreenLockManager().removeListener(mPTP_ScreenLockEventListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// ===================================================================================
	void resetTakingPicture() {
		// Re-enables the shutter button that the manual take disabled, and clears the service's
		// taking state. Both onImageTaken and onTakePictureCancelled call this so that another
		// shot can be taken.
		mTakePictureBtn.setEnabled(true);
		if (mCaptureService != null) {
			mCaptureService.resetTakingPicture();
		}
	}

	@Override
	public void onResultAvailable(CaptureService service,
			DetectionResult result) {
		// Live outlines are drawn only in auto-detect mode, and in manual mode every detection
		// update is ignored.
		if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", false)) {
			AppLogger.debug("photo2pdf",
					"--- 777 888 999 --- onResultAvailable ---");
			if (getMyActivity() != null) {
				PointF[] mirrored;
				mHintMessageView.setDetectionResult(result);
				if (result.isValid()) {
					// The points are requested in a space sized frame height by frame width, that
					// is with the axes swapped, and mirrorAxis then turns them into frame space.
					// For a 1080x1920 frame, x runs over 0..1920 and y over 0..1080 before the
					// mapping, and the other way round after it.
					mDetectionResultView.setDimensions(
							mCameraSurfaceFrame.getWidth(),
							mCameraSurfaceFrame.getHeight());
					mirrored = mirrorAxis(result.getPoints(
							mCameraSurfaceFrame.getHeight(),
							mCameraSurfaceFrame.getWidth()));
				} else {
					// A null point array clears the outline overlay when the detection is not
					// valid.
					mirrored = null;
				}
				mDetectionResultView.setPoints(mirrored);
			}
		}
	}

	/**
	 * Rotates each point 90 degrees into view space in place, with (x, y) becoming (frameWidth - y, x).
	 * With a frame width of 1080, (100, 200) becomes (880, 100). The array passed in is
	 * overwritten and returned.
	 */
	private PointF[] mirrorAxis(PointF[] points) {
		int frameWidth = mCameraSurfaceFrame.getWidth();
		for (int i = 0; i < points.length; i++) {
			points[i] = new PointF(frameWidth - points[i].y, points[i].x);
		}
		return points;
	}

	/**
	 * The auto-trigger countdown is not shown anywhere.
	 */
	@Override
	public void onAutoTriggerProgressUpdate(int max, int counter) {
	}

	@Override
	public void onShutter() {
		AppLogger.debug("photo2pdf",
				"--- 777 888 999 --- onShutter ---");
		// The progress view is started through the UI thread runner because this callback touches
		// views.
		AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (getMyActivity() != null) {
					mProgressView.start(getMyActivity(), false);
				}
			}
		});

	}

	@Override
	public void onImageTaken(final BitmapWithMetadata bitmap,
			final DetectionResult result) {
		AppLogger.debug("photo2pdf",
				"--- 777 888 999 --- onImageTaken ---");
		// The button is reset before processing starts, so the user can shoot again while earlier
		// images are still being processed.
		resetTakingPicture();
		if (getMyActivity() != null) {
			// A null result queues nothing, so no page is added for that capture.
			if (result != null) {
				AppLogger.debug("photo2pdf",
						"--- 777 888 999 --- onImageTaken valid --- "
								+ result.isValid());
				ImageProcessor processor = new ImageProcessor();
				// Corner points are handed to the processor only in auto-detect mode.
				if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", false)) {
					processor.setDetectionResult(result);
				}
				// A capture rotation of 90 turns the image clockwise and 270 turns it
				// counter-clockwise. Rotations of 0 and 180 leave it as it is.
				switch (bitmap.getRotation()) {
				case 90:
					processor.rotate(ImageProcessor.RotationDirection.CW);
					break;
				case 270:
					processor.rotate(ImageProcessor.RotationDirection.CCW);
					break;
				default:
					break;
				}
				// ImageProcessor use a callback listener to tell you when it is
				// finished with the image processing.
				processor.setImageProcessorListener(this);
				processor.setInputImage(bitmap);
				// set format for output
				setPageFormat(processor);
				// A processor starts at once only when it is alone in the queue; otherwise
				// onDoneComputingImage starts it later. With three quick shots, the first computes
				// while the second and third wait in order.
				mImageProcessors.add(processor);
				if (mImageProcessors.size() == 1) {
					mImageProcessors.get(0).computeResult();
				}
			}
		}
	}

	@Override
	public void onTakePictureCancelled() {
		AppLogger.debug("photo2pdf",
				"--- 777 888 999 --- onTakePictureCancelled ---");
		resetTakingPicture();
	}

	/**
	 * Public and static, so the matching threshold for every processor created after a change
	 * comes from this one shared value.
	 */
	public static float THRESHOLD = 20f;

	/**
	 * Reads the format saved by onActivityResult. Width and height default to 0 when no format has
	 * been chosen, and the name is only logged: a width of 5 logs as "005" because of %03d.
	 */
	private void setPageFormat(ImageProcessor processor) {
		String formatName = mSp.getString(HM_ScanerConstants.PREFS_NAME,
				"page_format", getResources().getString(R.string.format_original));
		int mmWidth = mSp.getInt(HM_ScanerConstants.PREFS_NAME, "page_format_width", 0);
		int mmHeight = mSp.getInt(HM_ScanerConstants.PREFS_NAME, "page_format_height", 0);
		AppLogger.info(
				TAG,
				String.format("format: %s (%03d,%03d)", formatName, mmWidth,
						mmHeight));
		processor.setPageFormat(mmWidth, mmHeight);
		processor.setPageFormatMachtingThreshold(THRESHOLD);
	}

	@Override
	public void onStartedProcessingImage(final ImageProcessor processor) {
		AppLogger.debug("photo2pdf",
				"--- 777 888 999 --- onStartedProcessingImage ---");
		// The hint is shown again according to the flag, and the old outline is cleared so it is
		// not drawn over the new capture.
		if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", false)) {
			mHintMessageView.setVisibility(View.VISIBLE);
		} else {
			mHintMessageView.setVisibility(View.INVISIBLE);
		}
		mDetectionResultView.setPoints(null);
	}

	@Override
	public void onDoneComputingImage(final ImageProcessor processor,
			final BitmapWithMetadata bitmap) {
		AppLogger.debug("photo2pdf",
				"--- 777 888 999 --- onDoneComputingImage ---");
		// The result is handled on the UI thread, since it updates views and the queue shared with
		// onImageTaken.
		AppContext.getInstance().getThreadManager().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					// Only a processor still in the queue adds a page, so each processor
					// contributes at most one page.
					if (mImageProcessors.contains(processor)) {
						CompressionParameter compParam = new CompressionParameter();
						mDocumentSession.addPage(bitmap);
						mPhotoCountTextView.setText(mDocumentSession
								.getPageCount() + "");
						if (bitmap != null) {
						}
						mImageProcessors.remove(processor);
						// In multi-shot mode the next queued processor is started. In single-snap
						// mode the shutter is disabled, the session goes to the editor and this
						// activity finishes, and any other queued processors are not started.
						if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", false) == false) {
							if (mImageProcessors.size() > 0) {
								// Since the ImageProcessor objects take care of
								// processing one after the other,
								// if there is another object waiting for its
								// turn, we start it too.
								mImageProcessors.get(0).computeResult();
							}
						} else {
							mTakePictureBtn.setEnabled(false);
							if (getMyActivity() != null) {
								// This static marker tells EditPDFFragment which screen opened it.
								EditPDFFragment.fromWhere = "ScannerCameraFragment";
								Intent intent = new Intent(getMyActivity(),
										EditPDFActivity.class);
								intent.putExtra("com.pellenia.android.appframework.DocumentSession",
										mDocumentSession);
								intent.putExtra("mFileNameForEditPhoto",
										mFileNameForAddPage);
								getMyActivity().setResult(Activity.RESULT_OK,
										intent);
								startActivity(intent);
								getMyActivity().finish();
							}
						}
					}
					// The progress view started in onShutter is ended on both the normal path and
					// the exception path.
					mProgressView.end();
				} catch (Exception e) {
					mProgressView.end();
					AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
				}
			}
		});

	}

	// =======================================================================
	private String mimetypeToFileExt(String mimeType) {
		// Keeps the text after the last slash with a leading dot, so "image/jpeg" becomes ".jpeg".
		// Input without a slash is returned unchanged and without a dot.
		int slashIndex = mimeType.lastIndexOf("/");
		if (slashIndex != -1) {
			mimeType = mimeType.substring(slashIndex + 1);
			mimeType = "." + mimeType;
		}
		return mimeType;
	}

	private int getCameraPhotoOrientation(ContentResolver contentResolver,
			Uri imageUri, String imagePath) {
		// Returns 0 when the file cannot be read or has no usable tag, because every exception is
		// caught and logged.
		int rotate = 0;
		try {
			contentResolver.notifyChange(imageUri, null);
			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			// A missing tag reads as ORIENTATION_NORMAL. Flip and transpose values also fall to
			// the default case and give 0.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			default:
				rotate = 0;
				break;
			}
			Log.v(TAG, "Exif orientation: " + orientation);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
		}
		return rotate;
	}

	private int getCameraPhotoOrientationUsingTempFile(Uri selectedImage,
			ContentResolver contentResolver, String ext) throws IOException {
		// ExifInterface is built from a file path here, so the content behind the URI is first
		// copied into internal storage under the name "tempfile." plus ext.
		InputStream imageStream = contentResolver.openInputStream(selectedImage);
		File tempFile = FileUtils.storeFileToInternalStorage(getMyActivity(),
				imageStream, "tempfile." + ext);
		String filePath = tempFile.getAbsolutePath();
		int rotation = getCameraPhotoOrientation(contentResolver, selectedImage,
				filePath);
		Log.d(TAG, "rotation=" + rotation);
		return rotation;
	}

	private Bitmap rotateBitmap(Uri selectedImage,
			ContentResolver contentResolver, int rotation) throws IOException {
		Matrix matrix = new Matrix();
		if (rotation != 0f) {
			matrix.preRotate(rotation);
		}
		InputStream imageStream = contentResolver.openInputStream(selectedImage);
		Bitmap bitmapToReturn = BitmapFactory.decodeStream(imageStream);
		imageStream.close();
		return bitmapToReturn;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 3: page format chosen in FormatActivity
		if (resultCode == Activity.RESULT_OK && requestCode == 3) {

			// The chosen format is stored under the three keys that setPageFormat reads for the
			// next capture.
			Bundle bundle = data.getExtras();
			PageFormat pageFormat = (PageFormat) bundle
					.getSerializable("RESULT_FORMAT");
			int mmWidth = pageFormat.getWidth();
			int mmHeight = pageFormat.getHeight();
			AppLogger.info(
					TAG,
					String.format("format: %s (%03d,%03d)",
							pageFormat.getName(), mmWidth, mmHeight));
			mSp.putString(HM_ScanerConstants.PREFS_NAME, "page_format", pageFormat.getName());
			mSp.putInt(HM_ScanerConstants.PREFS_NAME, "page_format_width", mmWidth);
			mSp.putInt(HM_ScanerConstants.PREFS_NAME, "page_format_height", mmHeight);
		}
		// This runs for every request code. The album branch runs only when the helper reports a
		// confirmed pick, and its flag is cleared first so the same pick is not added again.
		try {
			if (requestCode == REQ_PHOTO_LIBRARY
					&& UilLocalImageHelper.getmInstance().isResultOk()) {
				UilLocalImageHelper.getmInstance().setResultOk(false);
				List<UilPhoto> photos = UilLocalImageHelper.getmInstance()
						.getCheckedItems();
				BitmapWithMetadata page;
				// Each checked photo is decoded at full size from its original path.
				// BitmapFactory.decodeFile returns null for a file it cannot decode, and that
				// result is still wrapped and added as a page.
				for (int i = 0; i < photos.size(); i++) {
					Bitmap bitmap = BitmapFactory.decodeFile(photos.get(i)
							.getOriginalPath());
					page = new BitmapWithMetadata();
					page.setBitmap(bitmap);
					mDocumentSession.addPage(page);
				}
				photos.clear();
				// Resets the shared helper's selection state so that the next album visit starts
				// empty.
				UilLocalImageHelper.getmInstance().setCurrentSize(5);
				UilLocalImageHelper.getmInstance().getCheckedItems().clear();
			}
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
		}
		// The page count is refreshed after every result, including a cancelled one or a page
		// format choice.
		mPhotoCountTextView.setText(mDocumentSession.getPageCount() + "");
	}

	/**
	 * Static, so the image loader is configured once per process even when new fragment instances
	 * are created.
	 */
	static boolean mUilInited = false;

	private void initUilLibrary(Context context) {
		// Five loader threads and a memory cache of a quarter of the heap limit (a 256 MB limit
		// gives 64 MB). The disk cache is 100 * 1024 * 1024 = 104857600 bytes, with MD5-named
		// files. LIFO order loads the most recently requested images first, and downloads use 5000
		// ms connect and read timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPoolSize(5)
				.denyCacheImageMultipleSizesInMemory().memoryCacheSize((int) Runtime.getRuntime()
						.maxMemory() / 4)
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(
						context, 5000, 5000))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Only screen-off is handled. The torch is forced off and the button grayed, since turning the
	 * screen off otherwise leaves the torch state out of step.
	 */
	private ScreenLockEventListener mPTP_ScreenLockEventListener = new ScreenLockEventListener() {

		@Override
		public void onScreenOn() {

		}

		@Override
		public void onScreenOff() {
			if (AppContext.getInstance().getDeviceInfo().isPad()) {
				if (getMyActivity() != null) {
					mTorchLightBtn.setTextColor(getMyActivity().getResources()
							.getColor(R.color.light_gray));
				}
				mIsFlashOpen = false;
			} else {
				if (getMyActivity() != null) {
					mTorchLightBtn.setTextColor(getMyActivity().getResources()
							.getColor(R.color.light_gray));
				}
				mIsFlashOpen = false;
			}

			// The reset flag is sent to the hardware so that the UI and the torch agree.
			mCaptureService.setTorchLight(mIsFlashOpen);
		}

		@Override
		public void onUserPresent() {

		}

	};

	// ===================================================================================

	@Override
	public void onClick(View v) {
		// Taps that ClickUtil reports as too fast are dropped, so one tap cannot trigger a button
		// twice.
		if (ClickUtil.isFastClick())
			return;
		switch (v.getId()) {
		case R.id.scan_close_activity_button: {
			// Saving happens only when the session has pages and unsaved changes. The name is
			// "Scan " followed by a yyyy_MM_dd HH_mm_ss timestamp, and mDocName keeps it.
			if (mDocumentSession.getPageCount() != 0
					&& mDocumentSession.hasChanges()) {
				String name = "Scan "
						+ new SimpleDateFormat("yyyy_MM_dd HH_mm_ss")
								.format(new Date(System.currentTimeMillis()));
				mDocName = name;
				// A save starts only when no document has that name. Finishing then happens in
				// onFinishedAction, which checks mBackButtonClicked.
				if (DocumentManager.get().findDocument(name) == null) {
					mDocumentSession.setProgressListener(this);
					mDocumentSession.saveAsImages(name);
				}
				mBackButtonClicked = true;
				if (getMyActivity() != null) {
					mProgressView.start(getMyActivity(), false);
				}
			} else {
				// With nothing to save, the activity finishes at once.
				if (getMyActivity() != null) {
					recycleProcessor();
					getMyActivity().finish();
				}
			}
			break;
		}
		case R.id.scan_torchLight_button: {
			if (getMyActivity() != null) {
				// The torch is toggled only when the device reports a camera flash and Build.MODEL
				// is not the one excluded model. Otherwise the button is disabled for good.
				if (getMyActivity().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH)
						&& !Build.MODEL.equals("Nexus 7")) {
					if (AppContext.getInstance().getDeviceInfo().isPad()) {
						if (mIsFlashOpen == true) {
							mTorchLightBtn.setTextColor(getMyActivity()
									.getResources().getColor(R.color.light_gray));
							mIsFlashOpen = false;
						} else {
							mTorchLightBtn.setTextColor(getMyActivity()
									.getResources().getColor(R.color.white));
							mIsFlashOpen = true;
						}
					} else {
						if (mIsFlashOpen == true) {
							mTorchLightBtn.setTextColor(getMyActivity()
									.getResources().getColor(R.color.light_gray));
							mIsFlashOpen = false;
						} else {
							mTorchLightBtn.setTextColor(getMyActivity()
									.getResources().getColor(R.color.white));
							mIsFlashOpen = true;
						}
					}

					// The new state is applied after the color change, so the UI and the hardware
					// change together.
					mCaptureService.setTorchLight(mIsFlashOpen);
				} else {
					mTorchLightBtn.setEnabled(false);
				}
			}
			break;
		}
		case R.id.scan_signal_snap_button: {
			if (getMyActivity() != null) {
				if (AppContext.getInstance().getDeviceInfo().isPad()) {
					// Flips SINGLE_SNAP, which is white when turned off and gray when turned on,
					// as in onCreateView. The new mode applies the next time onDoneComputingImage
					// runs.
					if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", false) == true) {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.white));
						mSp.putBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", false);
					} else {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.light_gray));
						mSp.putBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", true);
					}
				} else {
					if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", false) == true) {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.white));
						mSp.putBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", false);
					} else {
						mSignalShotBtn.setTextColor(getMyActivity()
								.getResources().getColor(R.color.light_gray));
						mSp.putBoolean(HM_ScanerConstants.PREFS_NAME, "SINGLE_SNAP", true);
					}
				}
			}
			break;
		}
		case R.id.scan_auto_detect_button: {
			if (getMyActivity() != null) {
				// Flips AUTO_DETECT and keeps the auto trigger, the hint and the outline overlay
				// in step with it.
				if (mSp.getBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", false)) {
					mAutoDetectBtn
							.setTextColor(getMyActivity().getResources()
									.getColor(R.color.light_gray));
					if (AppContext.getInstance().getDeviceInfo().isPad()) {

					} else {

					}

					mSp.putBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", false);

					mHintMessageView.setVisibility(View.INVISIBLE);
					mDetectionResultView.setVisibility(View.INVISIBLE);
					mCaptureService.enableAutoTrigger(false);
				} else {
					mAutoDetectBtn.setTextColor(getMyActivity()
							.getResources().getColor(R.color.white));
					if (AppContext.getInstance().getDeviceInfo().isPad()) {
					} else {
					}
					mSp.putBoolean(HM_ScanerConstants.PREFS_NAME, "AUTO_DETECT", true);
					mCaptureService.enableAutoTrigger(true);

					mHintMessageView.setVisibility(View.VISIBLE);
					mDetectionResultView.setVisibility(View.VISIBLE);

				}
			}
			break;
		}
			
			
		case R.id.scan_page_size_button: {
			if (getMyActivity() != null) {
				// Request code 3 is the value onActivityResult checks for a page format result.
				startActivityForResult(new Intent(getMyActivity(),
						FormatActivity.class), 3);
			}
			break;
		}
		case R.id.scan_choose_image_button: {
			// The image loader must be set up before the album screen opens.
			if (!mUilInited) {
				initUilLibrary(mContext);
				mUilInited = true;
			}
			if (getMyActivity() != null) {
				startActivityForResult(new Intent(getMyActivity(),
						UilLocalAlbum.class), REQ_PHOTO_LIBRARY);
			}
			break;
		}
		case R.id.scan_take_picture_button: {
			// The shutter stays disabled until onImageTaken or onTakePictureCancelled calls
			// resetTakingPicture.
			mTakePictureBtn.setEnabled(false);
			mCaptureService.manuallyTakePicture();
			break;
		}
		case R.id.scan_doc_preview_button: {
			if (getMyActivity() != null) {
				// Hands over the same way as the single-snap path: the session and file name go to
				// the editor, which is also set as this activity's result, and this activity
				// finishes.
				EditPDFFragment.fromWhere = "ScannerCameraFragment";
				Intent intent = new Intent(getMyActivity(), EditPDFActivity.class);
				intent.putExtra("com.pellenia.android.appframework.DocumentSession", mDocumentSession);
				intent.putExtra("mFileNameForEditPhoto", mFileNameForAddPage);
				getMyActivity().setResult(Activity.RESULT_OK, intent);
				startActivity(intent);
				getMyActivity().finish();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Save start is not shown; the progress view was already started by the close button.
	 */
	@Override
	public void onStartedAction(DocumentSession session, String action) {

	}

	/**
	 * Save progress values are not shown.
	 */
	@Override
	public void onUpdateProgress(DocumentSession session, final int value,
			int max) {

	}
	
	@Override
	public void onFinishedAction(final DocumentSession session, Document doc) {
		if (getMyActivity() != null) {
			mProgressView.end();
			if (mBackButtonClicked && session.hasChanges()) {
				DocumentManager.get().addDocument(doc);
				final Intent broadcastIntent = new Intent("photo2pdf");
				// After 300 ms on the main handler, the "photo2pdf" broadcast is sent, the
				// activity finishes and the photo2pdf module refreshes its document list.
				AppContext.getInstance().getThreadManager().getMainHandler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getMyActivity().sendBroadcast(broadcastIntent);
						recycleProcessor();
						getMyActivity().finish();
						((HM_Photo2PDFModule)AppContext.getInstance().getModule("photo2pdf")).updateDocumentLst();
					}
				}, 300);
				
			}
		}
	}

	@Override
	public void onCanceledAction(DocumentSession session) {

	}
       /**
        * Set only by the close button and read by onFinishedAction to decide whether a finished
        * save should close the screen. mDocName keeps the last generated save name.
        */
       boolean mBackButtonClicked = false;
       String mDocName = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here so getMyActivity can return it.
		mActivity = activity;
	}

	public Activity getMyActivity() {
		return mActivity;
	}

	/**
	 * Has an empty body. It is called just before the activity finishes on the close and save
	 * paths.
	 */
	public void recycleProcessor() {
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

}
