/*
 * Shows the pages of the DocumentSession passed in the host activity's intent as a thumbnail grid,
 * and lets the user rename, add, select and delete pages, then save, export or share the result.
 * Saving runs as a step machine kept in mCurOpStep. Each step sets the next label before starting
 * an asynchronous DocumentSession or DocumentManager call, and the completion callback
 * (onFinishedAction, or the DocumentManager listener methods via onDocumentMgrEvent) calls
 * saveToImagesFlow or saveToPdfFlow again to run that label. mBackButtonClicked picks the
 * image-series flow. Otherwise mCurOperation picks the PDF flow and its final target: a local
 * copy, a cloud upload or a share.
 */
package com.ralderia.home.photo2pdf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.app.util.AppFileUtil;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ShareHelper;
import com.ralderia.home.cloud.CloudService;
import com.ralderia.home.photo2pdf.HM_Photo2PDFModule;
import com.ralderia.home.photo2pdf.activity.EditPDFActivity;
import com.ralderia.home.photo2pdf.activity.ScannerCameraActivity;
import com.ralderia.home.photo2pdf.editpdf.BaseDynamicGridAdapterForCount;
import com.ralderia.home.photo2pdf.editpdf.ChooseGridView;
import com.ralderia.home.photo2pdf.editpdf.DynamicGridView;
import com.ralderia.home.photo2pdf.editpdf.EditGridThumbAdapter;
import com.ralderia.home.photo2pdf.editpdf.NormalThumbGridAdapter;
import com.ralderia.home.photo2pdf.editpdf.PDFPage;
import com.ralderia.home.photo2pdf.utils.FileUtils;
import com.ralderia.home.photo2pdf.views.ProgressBarView;
import com.ralderia.read.imp.RD_ReadActivity;
import com.ralderia.view.dialog.CommonDialog;
import com.ralderia.view.dialog.DocSaveDialog;
import com.ralderia.view.dialog.saveas.SaveAsDialog;
import com.ralderia.view.dialog.callback.DialogCallbacks;
import com.ralderia.view.filebrowser.model.FileItem;
import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.Document;
import com.pellenia.android.appframework.DocumentManager;
import com.pellenia.android.appframework.DocumentManagerListener;
import com.pellenia.android.appframework.DocumentSession;
import com.pellenia.android.appframework.DocumentSessionEditListener;
import com.pellenia.android.appframework.DocumentSessionProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditPDFFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, DocumentManagerListener, DocumentSessionEditListener, DocumentSessionProgressListener
{
	private final static String TAG = EditPDFFragment.class.getSimpleName();
	/* 0 means pdf, 1 means photo series. */
	protected final static int DOCTYPE_PDF = 0;
	protected final static int DOCTYPE_IMAGE_SERIES = 1;
	/**
	 * Request codes for startActivityForResult. onActivityResult returns before its switch for
	 * request code 0, so a REQ_SCANNER_CAMERA result takes no action there.
	 */
	private final static int REQ_PHOTO_LIBRARY = 1;
	private final static int REQ_DOCUMENT_LIST = 2;
	private final static int REQ_SCANNER_CAMERA = 0;
	private final static int REQ_SAVE_DOCUMENT = 3;
	/**
	 * Thumbnail cell size in dp. onCreateView converts the width with toPx and divides the display
	 * width by it to get the column count.
	 */
	static final int GRID_THUMB_WIDTH = 100; // dp
	static final int GRID_THUMB_HEIGHT = 145; // dp

	private Activity mActivity;

	/**
	 * Zero-based indices of the pages selected in edit mode. It is static, so it outlives this
	 * fragment instance. Done, delete and select-all each clear or rebuild it.
	 */
	public static ArrayList<Integer> mSelectedPageList = new ArrayList<Integer>();
	public static TextView mSelectCountTextView = null;
	/**
	 * The session being edited, taken from the intent in onCreateView. saveToPdfFlow replaces it
	 * with a fresh editing session over the saved document before exporting.
	 */
	public static DocumentSession mDocSession;
	/**
	 * mDocName is the name the next save will use. mOrigDocName is the name the document was
	 * opened with; after saving under a new name, the flows delete or rename the document stored
	 * under it. Clearing mOrigDocName to "" keeps the old document.
	 */
	public String mDocName;
	public String mOrigDocName;

	private ImageView mBackButton;
	private TextView mNormalTopBarTitleView;
	private ImageView mNormalEditButton;
	private ImageView mAddPageButton;
	private TextView mAddPageTextView;
	private ImageView mShareButton;
	private TextView mShareTextView;
	private ImageView mSaveButton;
	private TextView mSaveTextView;
	/**
	 * Title used when no document name was passed in. It is read from the intent and set to
	 * mDocName before the camera activity is launched to add pages.
	 */
	private String mFileNameOnlyForAddPage;

	private ImageView mDeleteButton;

	private TextView mDeleteTextView;
	public static String fromWhere;

	private RelativeLayout mNormalContentView;
	private RelativeLayout mEditContentView;
	private DynamicGridView mNormalGridView;
	private NormalThumbGridAdapter mNormalGridViewAdapter;
	private ChooseGridView mEditGridView;
	private TextView mEditDoneButton;
	private ImageView mSelectAllButton;
	private EditGridThumbAdapter mEditGridViewAdapter;
	
	private ProgressBarView mProgressView;
	private RelativeLayout mProgressBackground;
	
	/**
	 * Destination of a PDF export: the file path chosen in SaveAsDialog for a local save, or the
	 * folder returned by the cloud upload chooser for a cloud save.
	 */
	private String mSaveAsPath;
	/**
	 * Selects what step "a.1" of saveToPdfFlow does with the exported PDF.
	 */
	enum DOC_OPERATION
	{
		NONE,
		SAVE_TO_LOCAL,
		SAVE_TO_CLOUD,
		SHARE_DOCUMENT
	}
	/**
	 * Set only by saveToImages. While true, every session and DocumentManager callback is routed
	 * to saveToImagesFlow instead of saveToPdfFlow.
	 */
	private boolean mBackButtonClicked = false;
	private DOC_OPERATION mCurOperation = DOC_OPERATION.NONE;
	/**
	 * Step label of the save state machine. The "1.x" steps save under mDocName and then delete
	 * mOrigDocName. The "2.x" steps save under a fixed temporary name, delete the original and
	 * rename the result to it. The "3.x" steps only rename. The "a.x" steps export a PDF.
	 */
	private String mCurOpStep = "0";
	/**
	 * Path list and completion runnable supplied by ShareHelper in getFilePaths. Step "a.1"
	 * appends the shared file and runs the runnable; result() clears both.
	 */
	private List<String> mShareFileList;
	private Runnable mShareRunnable;

	public static DocumentSession mSaveAsDocSession;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Kept so later callbacks can reach the host. Callbacks below return early while this is
		// still null.
		this.mActivity = activity;
	}

	public Activity getMyActivity()
	{
		return mActivity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Builds the UI from the intent extras and registers this fragment as the session's edit and
	 * progress listener and as the DocumentManager listener, so that save steps are driven back
	 * into this class.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (!isAdded())
			return null;
		// Example: a 1080 px wide display with 100 dp = 300 px gives 1080 / 300 = 3 columns;
		// integer division drops the remaining 180 px.
		final int columns = AppContext.getInstance().getDisplay().getWidth() / AppContext.getInstance().getDisplay().toPx(GRID_THUMB_WIDTH); // 计算能放下的列个数
		if(getMyActivity() == null)
			return null;
		// 取得上个页面传入的DocSession
		Intent activity_intent = getMyActivity().getIntent();
		// Precondition: the launching intent must carry the session under this key; a missing
		// extra makes the next line throw.
		mDocSession = (DocumentSession) activity_intent.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
		mDocSession.setEditListener(this);
		mDocSession.setProgressListener(this);
		DocumentManager.get().setDocumentManagerListener(this);
		mDocName = mOrigDocName = activity_intent.getStringExtra("FILENAME");
		mFileNameOnlyForAddPage = activity_intent.getStringExtra("mFileNameForEditPhoto");
		// When no FILENAME extra was given, falls back to the name of the document the session is
		// editing.
		if(ClickUtil.isEmpty(mDocName) && mDocSession.getEditedDocument() != null)
		{
			mDocName = mOrigDocName = mDocSession.getEditedDocument().getDocumentName();
		}
		((EditPDFActivity) getMyActivity()).setFragment(this);
		View view = inflater.inflate(R.layout._60000_photo2pdf_fragment_editpdf, container, false);
		mNormalContentView = (RelativeLayout) view.findViewById(R.id.scanner_edit_content_normal);
		mNormalContentView.setVisibility(View.VISIBLE);
		mBackButton = (ImageView) view.findViewById(R.id.scan_edit_back_button_normal);
		mBackButton.setOnClickListener(this);
		mNormalTopBarTitleView = (TextView) view.findViewById(R.id.scanner_edit_top_bar_title_normal);
		mNormalTopBarTitleView.setOnClickListener(this);
		// Title priority: the passed-in name, then the add-page name, then "Scan " plus a
		// timestamp in the yyyy_MM_dd HH_mm_ss pattern. An empty session leaves both the title and
		// mDocName blank.
		if (mDocName != null && !mDocName.equals(""))
		{
			mNormalTopBarTitleView.setText(mDocName);
		}
		else
		{
			if (mDocSession.getPageCount() != 0)
			{
				if(mFileNameOnlyForAddPage!= null && !mFileNameOnlyForAddPage.equals(""))
				{
					mNormalTopBarTitleView.setText(mFileNameOnlyForAddPage);
					mDocName = mFileNameOnlyForAddPage;
				}else
				{ // 新scan doc的情况
					String date = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss").format(new Date(System.currentTimeMillis()));
					String titleString = "Scan " + date;
					mNormalTopBarTitleView.setText(titleString);
					mDocName = titleString;
				}
			}
		}
		mNormalEditButton = (ImageView) view.findViewById(R.id.scanner_edit_edit_button_normal);
		mNormalEditButton.setOnClickListener(this);
		mNormalGridView = (DynamicGridView) view.findViewById(R.id.scanner_edit_normal_grid_view);
		mNormalGridView.setTrashBin((ImageView) view.findViewById(R.id.trashCan), (ImageView) view.findViewById(R.id.circleTrash));
		// Both adapters start empty; onResume fills the normal grid through
		// CreateThumbnailsOperation, and the edit button copies its items into the edit grid.
		mNormalGridViewAdapter = new NormalThumbGridAdapter(getMyActivity(), new ArrayList<>(), columns);
		mNormalGridView.setAdapter(mNormalGridViewAdapter);
		mNormalGridView.setOnItemClickListener(this);
		mNormalGridView.setNumColumns(columns);

		mAddPageButton = (ImageView) view.findViewById(R.id.scan_edit_add_page_button);
		mAddPageButton.setOnClickListener(this);
		mAddPageTextView = (TextView) view.findViewById(R.id.scanner_edit_add_page_text_view);
		mAddPageTextView.setOnClickListener(this);
		mShareButton = (ImageView) view.findViewById(R.id.scanner_edit_share_button);
		mShareButton.setOnClickListener(this);
		mShareTextView = (TextView) view.findViewById(R.id.scanner_edit_share_text_view);
		mShareTextView.setOnClickListener(this);
		mSaveButton = (ImageView) view.findViewById(R.id.scanner_edit_save_button);
		mSaveButton.setOnClickListener(this);
		mSaveTextView = (TextView) view.findViewById(R.id.scanner_edit_save_text_view);
		mSaveTextView.setOnClickListener(this);
		// With no pages there is nothing to rename, edit, share or save, so those controls are
		// disabled and their labels grayed.
		if(mDocSession.getPageCount() == 0)
		{
			mNormalTopBarTitleView.setEnabled(false);
			mNormalEditButton.setEnabled(false);
			mShareButton.setEnabled(false);
			mShareTextView.setEnabled(false);
			mShareTextView.setTextColor(Color.parseColor("#a7a7a7"));
			mSaveButton.setEnabled(false);
			mSaveTextView.setEnabled(false);
			mSaveTextView.setTextColor(Color.parseColor("#a7a7a7"));
		}
		
		// The page-selection panel stays hidden until the edit button is pressed; stopEditMode and
		// the done button hide it again.
		mEditContentView = (RelativeLayout) view.findViewById(R.id.scanner_edit_content_edit);
		mEditContentView.setVisibility(View.INVISIBLE);
		mSelectCountTextView = (TextView) view.findViewById(R.id.scanner_edit_select_photo_count);
		mSelectCountTextView.setText("0");
		mEditDoneButton = (TextView) view.findViewById(R.id.scanner_edit_edit_done_button);
		mEditDoneButton.setOnClickListener(this);
		mSelectAllButton = (ImageView) view.findViewById(R.id.scanner_edit_select_all_button);
		mSelectAllButton.setImageResource(R.drawable._future_photo2pdf_editcount_selectall);
		mSelectAllButton.setOnClickListener(this);
		mEditGridView = (ChooseGridView) view.findViewById(R.id.scanner_edit_edit_grid_view);
		mEditGridViewAdapter = new EditGridThumbAdapter(getMyActivity(), new ArrayList<>(), columns);
		mEditGridView.setAdapter(mEditGridViewAdapter);
		mEditGridView.setNumColumns(columns);
		mDeleteButton = (ImageView) view.findViewById(R.id.scanner_edit_delete_button);
		mDeleteButton.setOnClickListener(this);
		mDeleteTextView = (TextView) view.findViewById(R.id.scanner_edit_delete_button_text_view);
		mDeleteTextView.setOnClickListener(this);
		mProgressView = (ProgressBarView) view.findViewById(R.id.scanner_edit_progress_bar_view);
		mProgressBackground = (RelativeLayout) view.findViewById(R.id.photo2pdf_edit_progress_background);
		mProgressBackground.setVisibility(View.INVISIBLE);
		// Runs after each click in the edit grid and reads mSelectedPageList to sync the counter
		// and the select-all state.
		mEditGridViewAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
			{
				mSelectCountTextView.setText("" + mSelectedPageList.size());
				// When every page is selected, the list is rebuilt as 0..n-1 so it stays ordered
				// and free of duplicates. Example: with 3 pages selected as [2,0,1], it becomes
				// [0,1,2] and select-all is set.
				if (mSelectedPageList.size() == mDocSession.getPageCount()){
					mSelectAllButton.setImageResource(R.drawable._future_photo2pdf_editcount_selectall_pressed);
					EditGridThumbAdapter.selectAll = true;
					mSelectCountTextView.setText("" + mDocSession.getPageCount());
					mSelectedPageList.clear();
					for (int i = 0; i < mDocSession.getPageCount(); i++)
					{
						mSelectedPageList.add(i);
					}
					mEditGridViewAdapter.notifyDataSetChanged();
				}else if(mSelectedPageList.size() == 0)
				{
					mSelectAllButton.setImageResource(R.drawable._future_photo2pdf_editcount_selectall);
					EditGridThumbAdapter.selectAll = false;
					mSelectCountTextView.setText("0");
					mSelectedPageList.clear();
					mEditGridViewAdapter.notifyDataSetChanged();
				}
				else{
					mSelectAllButton.setImageResource(R.drawable._future_photo2pdf_editcount_selectall);
					EditGridThumbAdapter.selectAll = false;
				}
			}
	
		});
		return view;
	}

	/**
	 * Re-applies the empty-document lock and reloads the thumbnails each time the fragment
	 * resumes.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if(mDocSession.getPageCount() == 0)
		{
			mNormalEditButton.setEnabled(false);
			mShareButton.setEnabled(false);
			mShareTextView.setEnabled(false);
			mShareTextView.setTextColor(Color.parseColor("#a7a7a7"));
			mSaveButton.setEnabled(false);
			mSaveTextView.setEnabled(false);
			mSaveTextView.setTextColor(Color.parseColor("#a7a7a7"));
			mNormalTopBarTitleView.setEnabled(false);
		}
				
		// Both lists are cleared before the task restarts, so the thumbnails are not appended
		// twice after each resume.
		mNormalGridViewAdapter.clear();
		BaseDynamicGridAdapterForCount.mGetItems.clear();
		new CreateThumbnailsOperation().execute();
		if (mDocName != null && !mDocName.equals(""))
		{
			mNormalTopBarTitleView.setText(mDocName);
		}
		else
		{
			if (mDocSession.getPageCount() != 0)
			{
				if(mFileNameOnlyForAddPage!= null && !mFileNameOnlyForAddPage.equals(""))
				{
					mNormalTopBarTitleView.setText(mFileNameOnlyForAddPage);
					mDocName = mFileNameOnlyForAddPage;
				}else
				{ // 新scan doc的情况
					String date = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss").format(new Date(System.currentTimeMillis()));
					String titleString = "Scan " + date;
					mNormalTopBarTitleView.setText(titleString);
					mDocName = titleString;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
	{
		// Only the fast-click guard runs; tapping a thumbnail in the normal grid takes no other
		// action.
		if(ClickUtil.isFastClick())
		{
			return;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Cancelled results and request code 0 are ignored.
		if ((resultCode != Activity.RESULT_OK) || (requestCode == 0))
		{
			return;
		}
		switch (requestCode)
		{
			case REQ_PHOTO_LIBRARY:
			{
				// Copies the picked image into a temporary file to read its EXIF orientation, then
				// decodes and rotates the image and appends it as a new page. Any failure is
				// logged and no page is added.
				try
				{
					if(getMyActivity() == null)
						return;
					Uri selectedImage = intent.getData();
					ContentResolver cr = getMyActivity().getContentResolver();
					String type = cr.getType(selectedImage);
					Log.d(TAG, "type=" + type);
					int rotation = getCameraPhotoOrientationUsingTempFile(selectedImage, cr, mimetypeToFileExt(type));
					Bitmap bitmap = rotateBitmap(selectedImage, cr, rotation);
					BitmapWithMetadata bm = new BitmapWithMetadata();
					bm.setBitmap(bitmap);
					mDocSession.addPage(bm);
				}
				catch (Exception e)
				{
					AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
					Log.d(TAG, e.getMessage());
				}
				break;
			}
			case REQ_DOCUMENT_LIST:
			{
				// Appends every page of the returned session, in order, to the end of the current
				// one.
				DocumentSession session = (DocumentSession) intent.getSerializableExtra("com.pellenia.android.appframework.DocumentSession");
				for (int i = 0; i < session.getPageCount(); i++)
				{
					mDocSession.addPage(session.getImageForPage(i));
				}
				mNormalGridViewAdapter.notifyDataSetChanged();
				break;
			}
			case REQ_SCANNER_CAMERA:
			{
				break;
			}
			default:
			{
				break;
			}
		}
	}

	/**
	 * Leaves without asking only when nothing changed, an existing document is being edited and
	 * its name still equals mDocName. Otherwise it asks to discard, and confirming finishes
	 * without saving.
	 */
	void backToDocList()
	{
		if(!mDocSession.hasChanges() && mDocSession.getEditedDocument()!=null && ClickUtil.isEqual(mDocSession.getEditedDocument().getDocumentName(), mDocName))
		{
			if(getMyActivity() != null)
			{
				recycleProcessor();
				getMyActivity().finish();
			}
		}else
		{
			if(getMyActivity() != null)
			{
				final CommonDialog rmDialog = new CommonDialog(getMyActivity());
				rmDialog.setTitle(R.string.scaner_discard_save_promp_title);
				rmDialog.getMessageView().setText(R.string.scaner_discard_save_promp_promp);
				rmDialog.getInputView().setVisibility(View.GONE);
				rmDialog.show();
				rmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rmDialog.dismiss();
						recycleProcessor();
						getMyActivity().finish();
					}
				});
				
				rmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						rmDialog.dismiss();
					}
				});
				
				
			}
		}
		
	}

	/**
	 * The item order in the array must match the switch: index 0 exports and saves a PDF, index 1
	 * shares one.
	 */
	void onExportButtonClicked()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getMyActivity());
		builder.setItems(new String[] { AppResource.getString("scanner_export_save_pdf", R.string.scaner_export_save_pdf),
				AppResource.getString("scanner_export_share_pdf", R.string.scaner_export_share_pdf),
		}, new android.content.DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					case 0:
					{
						exportToPdfDoc();
						break;
					}
					case 1:
					{
						sharePdfDoc();
						break;
					}
					default:
					{
						break;
					}
				}
				dialog.dismiss();
			}
		});
		AlertDialog ad = builder.create();
		ad.setCanceledOnTouchOutside(true);
		ad.show();
	}

	/**
	 * Starts the image-series save. Example: editing "Scan" with changes while "Scan" exists and
	 * mOrigDocName is "Scan": mOrigDocName is cleared, mDocName becomes "Scan(1)", and the old
	 * document is kept. If only the name changed, step "3.0" renames. With no changes and the same
	 * name, it just finishes.
	 */
	void saveToImages() // need to go back
	{
		if(mDocSession.getPageCount() != 0 && mDocSession.hasChanges())
		{
			mBackButtonClicked = true;
			Document tempDoc = DocumentManager.get().findDocument(mDocName);
			if(tempDoc == null)	// not exist
			{
				mCurOpStep = "1.0";
				saveToImagesFlow(null, null);
			}else
			{
				if(ClickUtil.isEqual(mDocName, mOrigDocName))
					mOrigDocName = "";
				mDocName = getSaveDocName(mDocName);
				mCurOpStep = "1.0";	
				saveToImagesFlow(null, null);
			}
		}else
		{
			if (mDocSession.getEditedDocument()!=null && !ClickUtil.isEqual(mDocSession.getEditedDocument().getDocumentName(), mDocName))
			{
				mBackButtonClicked = true;
				mCurOpStep = "3.0";
				saveToImagesFlow(null, null);
			}else
			{
				if(getMyActivity() == null)
					return;
				recycleProcessor();
				getMyActivity().finish();
			}
		}
	}

	/**
	 * Runs the step named by mCurOpStep. Each branch sets the next label before its asynchronous
	 * call, so the callback that follows lands on the right case. The progress view is closed
	 * first on every callback.
	 */
	void saveToImagesFlow(DocumentSession session, Document document)
	{
		mProgressView.end();
		switch (mCurOpStep)
		{
			case "1.0":
			{
				mCurOpStep = "1.1";
				// Saving completes through onFinishedAction, which passes the saved document to
				// step "1.1" to register it.
				mDocSession.saveAsImages(mDocName);
				break;
			}
			case "1.1":
			{
				mCurOpStep = "1.2";
				DocumentManager.get().addDocument(document);
				break;
			}
			// With no original name to drop, or no document stored under it, control falls through
			// to "1.3" and closes.
			case "1.2":
			{
				if(!ClickUtil.isEmpty(mOrigDocName) && !ClickUtil.isEqual(mOrigDocName, mDocName))
				{
					Document tempDoc = DocumentManager.get().findDocument(mOrigDocName);
					if(tempDoc != null)
					{
						mCurOpStep = "1.3";
						DocumentManager.get().deleteDocument(tempDoc);
						break;
					}				
				}
			}
			case "1.3":
			{
				closeActAndRefleshDocList();
				break;
			}
			case "2.0":
			{
				mCurOpStep = "2.1";
				// Saves under a fixed placeholder name, so the original can be deleted before the
				// result takes over the original's name in step "2.3".
				mDocSession.saveAsImages("21A58E89_B44D_4A94_5441_B3E1269A5021");
				break;
			}
			case "2.1":
			{
				mCurOpStep = "2.2";
				DocumentManager.get().addDocument(document);
				break;
			}
			// Each case falls through to the next when its document is not found, so a missing
			// original or placeholder skips straight ahead to closing.
			case "2.2":
			{
				Document tempDoc = DocumentManager.get().findDocument(mOrigDocName);
				if(tempDoc!=null)
				{
					mCurOpStep = "2.3";
					DocumentManager.get().deleteDocument(tempDoc);
					break;
				}
			}
			case "2.3":
			{
				Document tempDoc = DocumentManager.get().findDocument("21A58E89_B44D_4A94_5441_B3E1269A5021");
				if(tempDoc != null)
				{
					mCurOpStep = "2.4";
					DocumentManager.get().renameDocument(tempDoc, mOrigDocName);
					break;
				}
			}
			case "2.4":
			{
				closeActAndRefleshDocList();
				break;
			}			
			// A rename with no page changes; the DocumentManager update callback then reaches
			// "3.1".
			case "3.0":
			{
				mCurOpStep = "3.1";
				DocumentManager.get().renameDocument(mDocSession.getEditedDocument(), mDocName);
				break;
			}
			case "3.1":
			{
				closeActAndRefleshDocList();
				break;
			}
		}
	}
	
	/**
	 * Reuses the image-save steps, but where saveToImagesFlow would close ("1.3", "2.4", "3.1") it
	 * continues with the "a" steps, which export the saved document as a PDF and deliver it
	 * according to mCurOperation.
	 */
	void saveToPdfFlow(DocumentSession session, Document document)
	{
		switch (mCurOpStep)
		{
			case "1.0":
			case "1.1":
			case "2.0":
			case "2.1":
			case "2.2":
			case "2.3":
			case "3.0":
			{
				saveToImagesFlow(session, document);
				break;
			}
			// Duplicates step "1.2" of saveToImagesFlow so that, when nothing needs deleting,
			// control falls into the PDF steps instead of closing.
			case "1.2":
			{
				if(!ClickUtil.isEmpty(mOrigDocName) && !ClickUtil.isEqual(mOrigDocName, mDocName))
				{
					Document tempDoc = DocumentManager.get().findDocument(mOrigDocName);
					if(tempDoc != null)
					{
						mCurOpStep = "1.3";
						DocumentManager.get().deleteDocument(tempDoc);
						break;
					}				
				}
			}			
			case "1.3":
			case "2.4":
			case "3.1":
			{
				// Opens a fresh editing session over the document just saved under mDocName. The
				// loadDocument completion then arrives at "a.0".
				mCurOpStep = "a.0";
				Document newDoc = DocumentManager.get().findDocument(mDocName);
				mDocSession = DocumentSession.createEditingSession();
				mDocSession.setProgressListener(this);
				mDocSession.loadDocument(newDoc);
				break;
			}
			// saveDocRun also enters here directly when nothing changed, exporting the current
			// session without saving images first.
			case "a.0":
			{
				mCurOpStep = "a.1";
				// The PDF is written under a fixed temporary name. Its file is moved or copied in
				// "a.1" and then deleted.
				mDocSession.saveAsPdf("C8E9AF0A_2056_0076_3F2A_E54D05334DAC");
				break;
			}
			case "a.1":
			{
				mProgressView.end();
				if(mCurOperation == DOC_OPERATION.SAVE_TO_LOCAL)
				{
					mCurOpStep = "a.2";
					// After the copy to the chosen path, the temporary PDF is deleted and
					// onDocumentMgrEvent is called directly to run "a.4".
					FileUtils.copyFile(document.getFilename(), mSaveAsPath, true, new ResultCallback<Object, Void, Void>() {						
						@Override
						public void onResult(boolean success, Object obj, Void arg2, Void arg3) {
							mCurOpStep = "a.4";
							AppFileUtil.deleteFile(document.getFilename());
							onDocumentMgrEvent(document);
						}
					});
				}else if(mCurOperation == DOC_OPERATION.SAVE_TO_CLOUD)
				{
					mCurOpStep = "a.2";
					String filename = document.getFilename();
					// Renames the temporary PDF to "<same folder>/<mDocName>.pdf" so the uploaded
					// file carries the document's name. Cloud config stays disabled until the
					// upload callback re-enables it.
					final String fnewpath = AppFileUtil.getFileFolder(filename) + "/" + mDocName + ".pdf";
					AppFileUtil.renameFile(filename, fnewpath);
					List<FileItem> fileItems = new ArrayList<>();
					FileItem fileItem = new FileItem();
					fileItem.path = fnewpath;
					fileItems.add(fileItem);
					if(getMyActivity() != null)
					{
						AppContext.getInstance().getCloudConfig().setEnabled(false);
						( (CloudService)AppContext.getInstance().getService("cloud")).upload(getMyActivity(), mSaveAsPath, fileItems, new CloudService.CloudUploadCallback()
						{
							@Override
							public void onResult(boolean success, int index, String folder)
							{
								
								AppContext.getInstance().getCloudConfig().setEnabled(true);
								mCurOpStep = "a.4";
								AppFileUtil.deleteFile(fnewpath);
								onDocumentMgrEvent(document);
							}
						});
					}
				}else if(mCurOperation == DOC_OPERATION.SHARE_DOCUMENT)
				{
					if(mShareFileList != null && mShareRunnable != null)
					{
						mCurOpStep = "a.2";
						String newFolder = AppFileUtil.getZalteroFolderPath() + "/temp";
						File file = new File(newFolder);
						if(!file.exists())
						{
							file.mkdirs();
						}
						// The share copy goes to a temp subfolder of the app folder, named after
						// the document.
						final String shareTmpFile = newFolder + "/" + mDocName + ".pdf";
						FileUtils.copyFile(document.getFilename(), shareTmpFile, new ResultCallback<Object, Void, Void>() {						
							@Override
							public void onResult(boolean success, Object obj, Void arg2, Void arg3) {
								mShareFileList.add(shareTmpFile);
								mShareRunnable.run();
							}
						});
						// copyFile runs synchronously, so the state moves to "a.4" and the activity
						// finishes once the copy has returned, whether or not it succeeded.
						mCurOpStep = "a.4";
						AppFileUtil.deleteFile(document.getFilename());
						onDocumentMgrEvent(document);
					}
				}
				break;
			}
			// Deletes the given document through DocumentManager, whose removal callback then
			// leads to "a.4".
			case "a.3":
			{
				mCurOpStep = "a.4";
				DocumentManager.get().deleteDocument(document);
				break;
			}
			// Final step: it refreshes the document list, reports RESULT_OK and finishes. After a
			// local save it also opens the saved file in RD_ReadActivity through the "filePath"
			// extra.
			case "a.4":
			{
				if(getMyActivity() == null)
					return;
				((HM_Photo2PDFModule) AppContext.getInstance().getService("photo2pdf")).updateDocumentLst();
				getMyActivity().setResult(Activity.RESULT_OK);
				recycleProcessor();
				getMyActivity().finish();
				
				if(mCurOperation == DOC_OPERATION.SAVE_TO_LOCAL)
				{
					Intent toDoc= new Intent();
					toDoc.putExtra("filePath", mSaveAsPath);
					toDoc.setClass(AppContext.getInstance().getActivityStack().getTop(), RD_ReadActivity.class);
					getMyActivity().startActivity(toDoc);
				}				
			}
		}
	}
	
	/**
	 * Shows the save dialog preset to mDocName. Result id 4 takes the entered name and the chosen
	 * type, and result id 1 dismisses. Type 1 picks a local path, defaulting to "<storage
	 * folder>/<name>.pdf"; type 2 picks a cloud folder. Both set mCurOperation and mSaveAsPath
	 * before running saveDocRun.
	 */
	private void exportToPdfDoc()
	{
		List<FileItem> fileItems = new ArrayList<>();
		FileItem fileItem = new FileItem();
		fileItems.add(fileItem);
		if(getMyActivity() != null)
		{
			final DocSaveDialog dialog = new DocSaveDialog(getMyActivity(), 2);
			dialog.setName(mDocName);
			dialog.setType(1);
			dialog.show();
			dialog.setResultListener(new DialogCallbacks.DialogResultListener()
			{
				@Override
				public void onResult(long resultId)
				{
					dialog.hide();
					if (resultId == 4L)
					{
						mDocName = dialog.getName();
						final String newPath = AppContext.getInstance().getStorage().getFolderPath() + "/" + mDocName + "." + "pdf";
						dialog.confirm();
						switch(dialog.getType())
						{
							case 1:
								new SaveAsDialog(getMyActivity(), newPath, "pdf", new SaveAsDialog.SaveAsListener()
								{
	
									@Override
									public void onOkClick(String filePath)
									{
										mCurOperation = DOC_OPERATION.SAVE_TO_LOCAL;
										mSaveAsPath = filePath;
										saveDocRun.run();
									}
	
									@Override
									public void onCancelClick()
									{
	
									}
									
								}).show(true, mDocName);
								break;
							case 2:
								((CloudService)AppContext.getInstance().getService("cloud")).upload(getMyActivity(), new CloudService.CloudUploadCallback()
								{
									@Override
									public void onResult(boolean success, int index, String folder)
									{
										// A failed or cancelled folder choice leaves mCurOperation
										// unchanged, so no save starts.
										if(success)
										{
											mCurOperation = DOC_OPERATION.SAVE_TO_CLOUD;
											mSaveAsPath = folder;
											saveDocRun.run();
										}
									}
								});
								break;			
						}
					}else if(resultId == 1L)
					{
						dialog.dismiss();
					}
				}

				@Override
				public void onBackClick() {
					
				}
				
			});
		}
	}
	
	/**
	 * ShareHelper calls back with a list to fill and a runnable to resume sharing. They are
	 * stored, and saveDocRun starts the PDF flow; step "a.1" then fills the list and runs the
	 * runnable.
	 */
	void sharePdfDoc()
	{
		if(getMyActivity() != null)
		{
			AppContext.getInstance().getShareHelper().share((Context)getMyActivity(), (List<String>)null, (ShareHelper.ShareListener)new ShareHelper.ShareListenerImpl() 
			{		
				@Override
				public void getFilePaths(List<String> filePaths, Runnable runnable)
				{	
					mShareFileList = filePaths;
					mShareRunnable = runnable;
					mCurOperation = DOC_OPERATION.SHARE_DOCUMENT;
					saveDocRun.run();
				}

				@Override
				public void result(boolean share) {
					if (mShareFileList!=null && mShareFileList.size()>0)
					{
						String filePath = mShareFileList.get(0);
					}
					mShareFileList = null;
					mShareRunnable = null;

				}
			});
		}
	}
	
	/**
	 * Entry point of the PDF flow. It branches like saveToImages but does not set
	 * mBackButtonClicked, so callbacks are routed by mCurOperation. mCurOperation and mSaveAsPath
	 * must be set before run() is called.
	 */
	Runnable saveDocRun = new Runnable()
	{
		@Override
		public void run()
		{
			if(mDocSession.getPageCount() != 0 && mDocSession.hasChanges())
			{
				Document tempDoc = DocumentManager.get().findDocument(mDocName);
				if(tempDoc == null)	// not exist
				{
					mCurOpStep = "1.0";
					saveToPdfFlow(null, null);
				}else
				{
					if(ClickUtil.isEqual(mDocName, mOrigDocName))
						mOrigDocName = "";
					mDocName = getSaveDocName(mDocName);
					mCurOpStep = "1.0";	
					saveToPdfFlow(null, null);
				}
			}else
			{
				if (mDocSession.getEditedDocument()!=null && !ClickUtil.isEqual(mDocSession.getEditedDocument().getDocumentName(), mDocName))
				{
					Document saveDoc = mDocSession.getEditedDocument();
					String saveDocName = saveDoc. getDocumentName();
					mCurOpStep = "3.0";
					saveToPdfFlow(null, null);
				}else
				{
					mCurOpStep = "a.0";
					saveToPdfFlow(null, null);
				}
			}
		}
	};

	/**
	 * Completion callback for session actions (saving images, loading, saving as PDF). It is
	 * ignored when neither the back flag nor an export operation is set.
	 */
	@Override
	public void onFinishedAction(final DocumentSession documentSession, final Document document)
	{
		if(getMyActivity() == null)
			return;
		if(mBackButtonClicked)
		{
			saveToImagesFlow(documentSession, document);
		}else
		{
			if(mCurOperation == DOC_OPERATION.SAVE_TO_LOCAL || mCurOperation == DOC_OPERATION.SAVE_TO_CLOUD 
					|| mCurOperation == DOC_OPERATION.SHARE_DOCUMENT)
			{
				saveToPdfFlow(documentSession, document);
			}
		}		
		return;
	}
	
	
	/**
	 * Same routing for DocumentManager events. The "a.1" copy and upload callbacks also call it
	 * directly to reach "a.4".
	 */
	void onDocumentMgrEvent(Document document)
	{
		if(mBackButtonClicked)
		{
			saveToImagesFlow(null, document);
		}else
		{
			if(mCurOperation == DOC_OPERATION.SAVE_TO_LOCAL || mCurOperation == DOC_OPERATION.SAVE_TO_CLOUD 
					|| mCurOperation == DOC_OPERATION.SHARE_DOCUMENT)
			{
				saveToPdfFlow(null, document);
			}
		}		
		return;
	}

	/**
	 * Add, remove and update events all go through the same routing; the current step label, not
	 * the kind of event, decides what runs next.
	 */
	@Override
	public void onDocumentAdded(Document document)
	{
		onDocumentMgrEvent(document);
	}

	@Override
	public void onDocumentRemoved(Document document)
	{
		onDocumentMgrEvent(document);
	}

	@Override
	public void onDocumentUpdated(Document document)
	{
		onDocumentMgrEvent(document);
	}
	
	/**
	 * Refreshes the photo2pdf document list and finishes the activity one second after being
	 * posted on the UI handler.
	 */
	void closeActAndRefleshDocList()
	{
		AppContext.getInstance().getUi().getHandler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(getMyActivity() == null)
					return;
				((HM_Photo2PDFModule) AppContext.getInstance().getService("photo2pdf")).updateDocumentLst();
				recycleProcessor();
				getMyActivity().finish();
			}
		}, 1000);
	}

	/**
	 * Public entry point for the host. When the selection panel is hidden, it ends any drag edit
	 * in the normal grid and then goes through the back-to-list check. Otherwise it only returns
	 * from selection to the normal grid.
	 */
	public void stopEditMode()
	{
		if (mEditContentView.getVisibility() == View.INVISIBLE)
		{
			if (mNormalGridView.isEditMode())
			{
				mNormalGridView.stopEditMode();
			}
			mNormalGridViewAdapter.notifyDataSetChanged();
			backToDocList();

		}
		else
		{
			mEditContentView.setVisibility(View.INVISIBLE);
			mNormalContentView.setVisibility(View.VISIBLE);
			mNormalGridViewAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// Rapid repeated taps are dropped before any branch runs.
		if(ClickUtil.isFastClick())
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.scan_edit_back_button_normal:
			{
				backToDocList();
				break;
			}
			case R.id.scanner_edit_top_bar_title_normal:
			{
				renameDocument();
				break;
			}
			case R.id.scanner_edit_edit_button_normal:
			{
				if(getMyActivity() == null)
					return;
				// Entering selection mode copies the current thumbnails into the edit adapter and
				// into BaseDynamicGridAdapterForCount.mGetItems, which onResume clears.
				mEditGridViewAdapter.clear();
				mSelectAllButton.setImageDrawable(getMyActivity().getResources().getDrawable(R.drawable._future_photo2pdf_editcount_selectall));
				for (int i = 0; i < mNormalGridViewAdapter.getCount(); i++)
				{
					mEditGridViewAdapter.add(mNormalGridViewAdapter.getItem(i));
					BaseDynamicGridAdapterForCount.mGetItems.add(mNormalGridViewAdapter.getItem(i));
				}
				mEditGridViewAdapter.notifyDataSetChanged();
				mNormalContentView.setVisibility(View.INVISIBLE);
				EditGridThumbAdapter.selectAll = false;
				mEditContentView.setVisibility(View.VISIBLE);
				break;
			}
			case R.id.scan_edit_add_page_button:
			case R.id.scanner_edit_add_page_text_view:
			{
				if(getMyActivity() == null)
					return;
				// The session is handed to the camera activity, and this activity finishes right
				// after launching it, so adding pages continues there.
				mFileNameOnlyForAddPage = mDocName;
				Intent intent = new Intent(getMyActivity(), ScannerCameraActivity.class);
				intent.putExtra("com.pellenia.android.appframework.DocumentSession", mDocSession);
				intent.putExtra("fileNameForAddPage", mDocName);
				startActivityForResult(intent, REQ_SCANNER_CAMERA);
				
				recycleProcessor();
				getMyActivity().finish();
				break;
			}
			case R.id.scanner_edit_share_button:
			case R.id.scanner_edit_share_text_view:
			{
				onExportButtonClicked();
				break;
			}
			case R.id.scanner_edit_save_button:
			case R.id.scanner_edit_save_text_view:
			{
				// Save is disabled at once, so a second tap cannot start another save flow while
				// one is running.
				mSaveButton.setEnabled(false);
				mSaveTextView.setEnabled(false);
				saveToImages();
				break;
			}
			case R.id.scanner_edit_select_all_button:
			{
				// Toggles between no pages and all pages. Selecting all fills the list with 0..n-1
				// so that delete removes every page.
				if (EditGridThumbAdapter.selectAll)
				{
					mSelectAllButton.setImageResource(R.drawable._future_photo2pdf_editcount_selectall);
					EditGridThumbAdapter.selectAll = false;
					mSelectCountTextView.setText("0");
					mSelectedPageList.clear();
				}
				else
				{
					mSelectAllButton.setImageResource(R.drawable._future_photo2pdf_editcount_selectall_pressed);
					EditGridThumbAdapter.selectAll = true;
					mSelectCountTextView.setText("" + mDocSession.getPageCount());
					mSelectedPageList.clear();
					for (int i = 0; i < mDocSession.getPageCount(); i++)
					{
						mSelectedPageList.add(i);
					}
				}
				mEditGridViewAdapter.notifyDataSetChanged();
				break;
			}
			case R.id.scanner_edit_edit_done_button:
			{
				mEditContentView.setVisibility(View.INVISIBLE);
				mNormalContentView.setVisibility(View.VISIBLE);
				// Deleting pages in selection mode may have emptied the document, so the
				// empty-document lock is applied again on return.
				if(mDocSession.getPageCount() == 0)
				{
					mNormalEditButton.setEnabled(false);
					mShareButton.setEnabled(false);
					mShareTextView.setEnabled(false);
					mShareTextView.setTextColor(Color.parseColor("#a7a7a7"));
					mSaveButton.setEnabled(false);
					mSaveTextView.setEnabled(false);
					mSaveTextView.setTextColor(Color.parseColor("#a7a7a7"));
					mNormalTopBarTitleView.setEnabled(false);
				}
				mSelectedPageList.clear();
				mSelectCountTextView.setText("0");
				break;
			}
			case R.id.scanner_edit_delete_button:
			case R.id.scanner_edit_delete_button_text_view:
			{
				Comparator comparator = new Comparator()
				{
					@Override
					public int compare(Object objcet_1, Object objcet_2)
					{
						Integer a = (Integer) objcet_1;
						Integer b = (Integer) objcet_2;
						if (a.intValue() > b.intValue())
						{
							return 1;
						}
						else
						{
							return -1;
						}
					}
				};
				// Indices are sorted ascending and then removed from the highest down, so earlier
				// removals don't shift the pages still to be removed. Example: selected [1,4,2]
				// sorts to [1,2,4], and pages 4, 2 and 1 are removed in that order.
				Collections.sort(mSelectedPageList, comparator);
				for (int i = mSelectedPageList.size() - 1; i >= 0; i--)
				{
					mDocSession.removePage(mSelectedPageList.get(i).intValue());
				}
				// Both grids are rebuilt from fresh session thumbnails so they match the new page
				// indices.
				mEditGridViewAdapter.clear();
				if(getMyActivity() != null)
				{
					for (int i = 0; i < mDocSession.getPageCount(); i++)
					{
						Bitmap bmp = mDocSession.getThumbnailForPage(i);
						PDFPage pdfPage = new PDFPage();
						pdfPage.setSession(mDocSession);
						pdfPage.setBitmap(bmp);
						mEditGridViewAdapter.add(i, pdfPage);
					}
					mSelectCountTextView.setText("0");
					mSelectAllButton.setImageDrawable(getMyActivity().getResources().getDrawable(R.drawable._future_photo2pdf_editcount_selectall));
					EditGridThumbAdapter.selectAll = false;
					mEditGridViewAdapter.notifyDataSetChanged();
				}
				mNormalGridViewAdapter.clear();
				for (int i = 0; i < mEditGridViewAdapter.getCount(); i++)
				{
					mNormalGridViewAdapter.add(mEditGridViewAdapter.getItem(i));
				}
				mNormalGridViewAdapter.notifyDataSetChanged();
				mSelectedPageList.clear();
				break;
			}
		}
	}

	/**
	 * Turns a MIME type into an extension: "image/png" gives ".png". A type without "/" is
	 * returned unchanged.
	 */
	private String mimetypeToFileExt(String type)
	{
		int pos = type.lastIndexOf("/");
		if (pos != -1)
		{
			type = "." + type.substring(pos + 1);
		}
		return type;
	}

	/**
	 * Copies the content into an internal-storage file named "tempfile" plus the extension, so
	 * ExifInterface can read it by path. Returns 0 when no activity is attached.
	 */
	private int getCameraPhotoOrientationUsingTempFile(Uri imagePath, ContentResolver cr, String ext) throws IOException
	{
		if(getMyActivity() == null)
			return 0;
		InputStream is = cr.openInputStream(imagePath);
		File tempFile = FileUtils.storeFileToInternalStorage(getMyActivity(), is, "tempfile" + "." + ext);
		int rotation = getCameraPhotoOrientation(cr, imagePath, tempFile.getAbsolutePath());
		Log.d(TAG, "rotation=" + rotation);
		return rotation;
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees. Any other value, including a missing tag
	 * or a read error, gives 0.
	 */
	private int getCameraPhotoOrientation(ContentResolver cr, Uri imageUri, String imagePath)
	{
		int rotate = 0;
		try
		{
			cr.notifyChange(imageUri, null);
			File imageFile = new File(imagePath);

			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

			switch (orientation)
			{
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
		}
		catch (Exception e)
		{
			AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Decodes the full image from the URI, then draws it through the matrix with filtering. With
	 * rotation 0 the identity matrix yields an unrotated copy of the same size.
	 */
	private Bitmap rotateBitmap(Uri path, ContentResolver cr, int bitmapRotation) throws IOException
	{
		Matrix matrix = new Matrix();
		if (bitmapRotation != 0f)
		{
			matrix.preRotate(bitmapRotation);
		}
		InputStream is = cr.openInputStream(path);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}
	
	/**
	 * Only updates the title and mDocName. The stored document is renamed or re-saved later by the
	 * save flows (step "3.0" or the "1.x" steps). Input is capped at 40 characters.
	 */
	private void renameDocument()
	{
		if(getMyActivity() == null)
			return;
		final CommonDialog dialog = new CommonDialog(getMyActivity());
		dialog.setTitle(AppResource.getString(AppResource.R2.string, "fm_anntlist_author", R.string.hm_photo2pdf_rename));
		final EditText editText = dialog.getInputView();
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40), new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				// drops emoji lead surrogates, a few symbol characters and characters not allowed in a document name
				char[] chars = source.toString().toCharArray();
				String filtered = "";
				for (int i = 0; i < chars.length; i++) {
					char ch = chars[i];
					if (ch != 55356 && ch != 55357 && ch != 9875 && ch != 9996
							&& ch != 9786 && !"、|：“‘；，。《》？/\\[]".contains("" + ch)) {
						filtered += ch;
					}
				}
				return filtered;
			}
		}});
		editText.setText(mDocName);
		dialog.getPositiveButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String newDocName = editText.getText().toString().trim();
				// An empty name changes nothing; the dialog still closes below.
				if ((newDocName == null) || newDocName.equals(""))
				{

				}
				else
				{
					if(!ClickUtil.isEqual(newDocName, mDocName))
					{
						Document document = DocumentManager.get().findDocument(newDocName);
						// A name already used by another document shows a warning and returns,
						// leaving the rename dialog open.
						if (document != null)
						{
							final CommonDialog rmDialog = new CommonDialog(getMyActivity());
							rmDialog.setTitle(R.string.fx_string_warnning);
							rmDialog.getMessageView().setText(R.string.scaner_prompt_file_exist);
							rmDialog.getInputView().setVisibility(View.GONE);
							rmDialog.getNegativeButton().setVisibility(View.GONE);
							rmDialog.show();
							rmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									rmDialog.dismiss();
								}
							});
														
							return;
						}
						mNormalTopBarTitleView.setText(newDocName);
						mDocName = newDocName;
					}else if(ClickUtil.isEqual(newDocName, mDocName))
					{
						final CommonDialog rmDialog = new CommonDialog(getMyActivity());
						rmDialog.setTitle(R.string.fx_string_warnning);
						rmDialog.getMessageView().setText(R.string.scaner_prompt_file_exist);
						rmDialog.getInputView().setVisibility(View.GONE);
						rmDialog.getNegativeButton().setVisibility(View.GONE);
						rmDialog.show();
						rmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								rmDialog.dismiss();
							}
						});
						
						return;
					}
				}
				ClickUtil.hideSoftInput(editText);
				dialog.dismiss();
			}
		});
		dialog.getNegativeButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClickUtil.hideSoftInput(editText);
				dialog.dismiss();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				ClickUtil.hideSoftInput(editText);
				dialog.dismiss();
			}
		});
		dialog.show();
		ClickUtil.showSoftInput(editText);
	}

	
	/**
	 * Loads the thumbnails off the UI thread and publishes one page at a time. The grid therefore
	 * fills incrementally in page order, with titles numbered from 1.
	 */
	private class CreateThumbnailsOperation extends AsyncTask<Document, PDFPage, String>
	{
		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected String doInBackground(Document... params)
		{
			AppLogger.log("photo2pdf---", "jinlai"+mDocSession.getPageCount());
			try
			{
				for (int i = 0; i < mDocSession.getPageCount(); i++)
				{
					Bitmap bitmap = mDocSession.getThumbnailForPage(i);
					if(i == mDocSession.getPageCount()-1)
					{
						
					}
					PDFPage page = new PDFPage();
					page.setSession(mDocSession);
					page.setBitmap(bitmap);
					page.setTitle(getString(R.string.editpdf_onclick_text, i+1));
					publishProgress(page);
				}
			}
			catch (Exception e)
			{
				AppLogger.log("Exception", "报错啦1！！！" + getClass() + e.getMessage());
				Log.d(TAG, e.getMessage());
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(PDFPage... params)
		{
			// Runs on the UI thread, so adding to the adapter here is allowed.
			mNormalGridViewAdapter.add(params[0]);
		}

		@Override
		protected void onPostExecute(String result)
		{
		}
	}

	@Override
	public void onStartedAction(DocumentSession documentSession, String string)
	{
		if(getMyActivity() == null)
			return;
		mProgressView.start(getMyActivity(), true);
	}

	@Override
	public void onUpdateProgress(DocumentSession documentSession, int page, int pagesCount)
	{
		if(getMyActivity() == null)
			return;
		// Progress text built from the editpdf_saving resource with the current page and the page
		// count.
		mProgressView.progress(getResources().getString(R.string.editpdf_saving, page, pagesCount)); 
	}

	@Override
	public void onCanceledAction(DocumentSession documentSession)
	{
		if(getMyActivity() == null)
			return;
		// A cancelled session action finishes the activity without saving.
		mProgressView.end();
		recycleProcessor();
		getMyActivity().finish();
	}

	@Override
	public void onPageAdded(DocumentSession documentSession, int i)
	{
		mNormalGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDidRemovePage(DocumentSession documentSession, int i)
	{
		mNormalGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDidReplacePage(DocumentSession documentSession, int i)
	{

	}

	@Override
	public void onDidMovePage(DocumentSession documentSession, int i, int j)
	{
		mNormalGridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * A new document gets a name from the current time, formatted with the pattern in the
	 * editpdf_filename resource; an existing one keeps its stored name.
	 */
	private String getSessionDocumentName()
	{
		String documentName;
		if (mDocSession.isNewDocument())
		{
			Calendar currentCal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat(getString(R.string.editpdf_filename), Locale.getDefault());
			documentName = df.format(currentCal.getTime());
		}
		else
		{
			documentName = mDocSession.getEditedDocument().getDocumentName();
		}
		return documentName;
	}

	@Override
	public void onThumbnailGenerated(Document arg0)
	{
		((HM_Photo2PDFModule) AppContext.getInstance().getService("photo2pdf")).updateDocumentLst();
	}
	
	/**
	 * Returns the fixed base name if free, otherwise the base followed by 1, 2 and so on, the
	 * first that DocumentManager does not find.
	 */
	String getTempRenameName()
	{
		String tempName = "D8E9AF0A_2056_0076_3F2A_E54D05334DAd";
		int postfix = 0;
		Document tempDoc = DocumentManager.get().findDocument(tempName);
		while(tempDoc != null)
		{
			postfix ++;
			tempName = "D8E9AF0A_2056_0076_3F2A_E54D05334DAd" + postfix;
			tempDoc = DocumentManager.get().findDocument(tempName);
		}
		return tempName;
	}

	/**
	 * Returns a name not yet used by DocumentManager by adding or incrementing a "(n)" suffix. For
	 * example, "Scan" becomes "Scan(1)", and if "Scan(2)" is taken, "Scan(3)" is tried next. A
	 * name is treated as having no suffix, and gets "(1)" appended, if the parentheses are empty or
	 * hold a non-digit, if the "(" is at index 0, or if the suffix is 32 or more characters long. The
	 * loop runs until DocumentManager reports no match.
	 */
	String getSaveDocName(String docName)
	{
		Document doc = DocumentManager.get().findDocument(docName);
		while(doc != null)
		{
			int postFixIndex = 0;
			{
				int length = docName.length();
				char lastChar = docName.charAt(length - 1);
				if (lastChar == ')')
				{
					// Scans back over digits until it finds "(". Any non-digit first leaves
					// postFixIndex at 0, which counts as having no suffix. Example: "Scan(9)"
					// gives postFixIndex 4.
					for (int i = length - 2; i >= 0; i--)
					{
						char ch = docName.charAt(i);
						if (ch == '(')
						{
							postFixIndex = i;
							break;
						}
						if (ch < '0' || ch > '9')
						{
							break;
						}
					}
				}
			}
			if (postFixIndex <= 0 || postFixIndex == docName.length() - 2 || docName.length() - 1 - postFixIndex >= 32)
			{
				docName += "(1)";
			}
			else
			{
				// BigInteger keeps long digit runs from overflowing. Example: "Scan(9)" becomes
				// "Scan" plus "(10)".
				BigInteger postFixNumber = new BigInteger(docName.substring(postFixIndex + 1, docName.length() - 1), 10);
				docName = docName.substring(0, postFixIndex);
				docName += "(" + postFixNumber.add(BigInteger.ONE) + ")";
			}
			doc = DocumentManager.get().findDocument(docName);
		}
		return docName;
	}
	
	/**
	 * Called before each finish() in this class.
	 */
	public void recycleProcessor() {

	}
}
