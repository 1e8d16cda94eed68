/*
 * Detects when an opened PDF belongs to an email-based shared review, records each new review in
 * an XML sync file keyed by review ID, and carries annotations from a copy back into the recorded
 * master file. onDocumentOpened reads a register script from the document's name tree, or falls
 * back to the trailer ID, then records the review, warns, or offers a merge when that ID is
 * already recorded under a different path. A merge exports the current annotations to an FDF file
 * in a temp directory, sets the NeedImportFDF preference and opens the master; the next
 * onDocumentOpened sees that flag and imports the FDF. Background results reach syncHandler as
 * messages, and setCallback must be called before a review is detected, since handleEmailScript
 * and the merge dialog both invoke the callback.
 */
package app.dornenix;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.actions.Action;
import com.zaltero.sdk.pdf.actions.JavaScriptAction;
import com.zaltero.sdk.pdf.objects.PDFNameTree;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.util.res.FmResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import dialog.InputDialog;
import dialog.ProgressDialogs;
import app.fdf.FdfExporter;
import app.module.AppController;
import app.fileselect.UIFileSelectDialog2;
import app.files.FileRecord;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.pdf.PdfDocumentUtil;
import app.prefs.PreferenceStore;
import toast.ToastUtil;
import config.FeatureFlags;
import app.features.FileSupportChecker;
import com.fx.data.ResultHandlerBase;
import com.fx.module.sharedreview.CollabSyncManager;
import com.fx.module.sharedreview.ReviewerInfo;
import com.fx.module.sharedreview.ShareReviewDocInfoDialog;

public class DorneNixManager {
	/**
	 * Implemented by the caller; onCancel2 runs when a recorded review is opened from a different
	 * path or the merge dialog ends in merge or keep-both, and onProceed runs after a register
	 * script is accepted.
	 */
	interface ReviewCallback {
		void onCancel2();
		void onProceed();
	}

	private final String mergeDialogTag = "ER_MergeDLG";
	private final String warningDialogTag = "ER_WarningDLG";
	private final String identityDialogTag = "ER_IdentityDLG";
	private final String docInfoDialogTag = "dornenix_docinfo_dlg";
	/**
	 * Subdirectory name joined directly onto the sync base directory to form the temp paths for
	 * the FDF export and the emailed copy.
	 */
	public final String tempDirName = "ReviewTemp";
	/**
	 * Message.what codes for syncHandler; being constant expressions lets them serve as case
	 * labels.
	 */
	private final int exportDoneWhat = 1;
	private final int importDoneWhat = 2;
	private PreferenceStore prefs;
	private String reviewEmail;
	/**
	 * Filled from the register XML or the trailer ID when a document opens; cleared on every open
	 * and by reset.
	 */
	ReviewInfo reviewInfo;
	/**
	 * Document opened after a successful FDF export; set by importAnnotations when it is given a
	 * path, otherwise by checkMasterFile's lookup.
	 */
	private String masterFilePath;
	private boolean reviewActive;
	/**
	 * Mirrors the NeedImportFDF preference as of the last loadPrefs call.
	 */
	private boolean importPending;
	private ProgressDialog progressDialog;
	private String reviewerId;
	private ShareReviewIdentityDialog choiceDialog;
	private ReviewCallback callback;
	ShareReviewDocInfoDialog reviewerDialog;
	private CollabSyncManager syncStore;
	/**
	 * Fixed at construction to CollabSyncData.xml under the sync manager's base directory; every
	 * lookup, append and path update reads and rewrites this one file.
	 */
	private final String syncFilePath;
	private MergeDialog conflictDialog;
	/**
	 * Set true when a merge, copy or file-pick flow ends or is abandoned, and false when
	 * checkMasterFile or saveCopyToTemp starts; read through isCancelled.
	 */
	boolean cancelled;
	UIFileSelectDialog2 fileBrowser;
	private FdfExporter fdfExporter;
	public DorneNixManager() {
		prefs = AppController.getInstance().getPreferences();
		reviewInfo = new ReviewInfo();
		syncStore = new CollabSyncManager();
		String baseDir = syncStore.getBaseDir();
		syncFilePath = baseDir + "/CollabSyncData.xml";
		fdfExporter = new FdfExporter();
	}

    /**
     * The no-argument Handler binds to the constructing thread's looper, so export and import
     * results posted from worker callbacks are handled on that thread.
     */
    Handler syncHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case exportDoneWhat:
                    // arg1 0 means the export succeeded. Setting NeedImportFDF before opening the
                    // master makes the following onDocumentOpened import the exported FDF into it;
                    // the progress dialog stays up and is hidden by the import case.
                    if (msg.arg1 == 0) {
                        prefs.putBoolean2("DorneNix", "NeedImportFDF", true);
                        cancelled = true;
                        AppController.getInstance().getReader().openDocument(masterFilePath, null);
                    } else {
                        cancelled = true;
                        AppController.getInstance().onTaskFinished();
                        ToastUtil.show(FmResource.getResId(FmResource.R2.string, "rv_dornenix_export_faild", R.string.rv_dornenix_export_faild));
                        hideProgress();
                    }
                    break;
                // Hides progress either way; on success the document is marked modified so the
                // imported annotations count as an unsaved change.
                case importDoneWhat:
                    hideProgress();
                    if (msg.arg1 == 0) {
                        AppController.getInstance().onTaskFinished();
                        ToastUtil.show(FmResource.getString(AppController.getInstance().getContext(), "rv_dornenix_import_successfully", R.string.rv_dornenix_import_successfully));
                        AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(true);
                    } else {
                        AppController.getInstance().onTaskFinished();
                        ToastUtil.show(FmResource.getString(AppController.getInstance().getContext(), "rv_dornenix_import_failed", R.string.rv_dornenix_import_failed));
                    }
                    break;

            }
        }
    };

	public boolean isReviewActive() {
		return reviewActive;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Does nothing unless a review was detected; otherwise drops the cached email and review
	 * fields and clears the title that was set from reviewerId.
	 */
	public void reset() {
		if (!reviewActive)
			return;
		reviewActive = false;
		reviewEmail = null;
		reviewInfo.clear();
		AppController.getInstance().getSettings().setDorneNixTitle("");
	}

	/**
	 * These are the fields parsed from the register XML and written out as one SyncData record.
	 * clear() resets type to "DorneNix" rather than null.
	 */
	class ReviewInfo {
		public String type = "DorneNix";

		public String fromAddress;
		public String pathName;
		public String reviewId;
		public String toAddresses;
		public String ccAddresses;
		public String sentDate;
		public String reviewerCount;
		public String initiatorFlag;//"TRUE" or "FALSE"
		public String workState;

		public void clear() {
			type = "DorneNix";
			fromAddress = null;
			pathName = null;
			reviewId = null;
			toAddresses = null;
			ccAddresses = null;
			sentDate = null;
			reviewerCount=null;
			initiatorFlag = null;
			workState = null;
		}
	}

	/**
	 * Fills rUsers with the initiator as publisher followed by one entry per ';'-separated
	 * invitee, and rInfos with five entries: title, full path, sent date, an empty slot and work
	 * state. With rDetail null the values come from reviewInfo, otherwise from the sync record's
	 * child elements.
	 */
	private void fillReviewLists(ArrayList rUsers, ArrayList rInfos, Element rDetail) {
		if (rDetail == null) {
			ReviewerInfo up = new ReviewerInfo();
			up.email = reviewInfo.fromAddress;
			up.publisher = true;
			rUsers.add(up);
			String reviewers = reviewInfo.toAddresses;
			if (reviewers != null && reviewers.length() > 0) {
				int start = 0;
				int separator = reviewers.indexOf(';', start);
				// Trace for "a;b": separator is 1, "a" is added, start becomes 2, the next indexOf
				// gives -1 so the loop ends and the tail adds "b". A leading ';' makes indexOf
				// return 0, skipping the loop so the whole string is one entry; a trailing ';'
				// leaves an empty tail entry.
				while (separator > 0) {
					String email = reviewers.substring(start, separator);
					ReviewerInfo inf = new ReviewerInfo();
					inf.publisher = false;
					inf.email = email;
					rUsers.add(inf);
					if (separator < reviewers.length()) {
						start = separator + 1;
						separator = reviewers.indexOf(';', start);
					} else
						separator = 0;
				}
				String email = reviewers.substring(start, reviewers.length());
				ReviewerInfo inf = new ReviewerInfo();
				inf.publisher = false;
				inf.email = email;
				rUsers.add(inf);
			}

			String pathName = reviewInfo.pathName;
			// Title is the file name without its extension, e.g. "/docs/plan.pdf" gives "plan";
			// pathName must be non-null and contain a '.' after its last '/' or substring throws.
			rInfos.add(pathName.substring(pathName.lastIndexOf('/') + 1, reviewInfo.pathName.lastIndexOf('.')));
			rInfos.add(reviewInfo.pathName);
			rInfos.add(reviewInfo.sentDate);
			rInfos.add("");
			rInfos.add(reviewInfo.workState);
		} else {
			ReviewerInfo up = new ReviewerInfo();
			up.email = rDetail.elementText("from");
			up.publisher = true;
			rUsers.add(up);

			String reviewers = rDetail.elementText("to");
			if (reviewers != null && reviewers.length() > 0) {
				int start = 0;
				int separator = reviewers.indexOf(';', start);
				while (separator > 0) {
					String email = reviewers.substring(start, separator);
					ReviewerInfo inf = new ReviewerInfo();
					inf.publisher = false;
					inf.email = email;
					rUsers.add(inf);
					if (separator < reviewers.length()) {
						start = separator + 1;
						separator = reviewers.indexOf(';', start);
					} else
						separator = 0;
				}
				// Here the tail substring takes the rest of the string, as the branch above does.
				String email = reviewers.substring(start, reviewers.length());
				ReviewerInfo inf = new ReviewerInfo();
				inf.publisher = false;
				inf.email = email;
				rUsers.add(inf);
			}

			String pathName = rDetail.elementText("pathName");
			// Same title rule as above, applied to the record's pathName element.
			rInfos.add(pathName.substring(pathName.lastIndexOf('/') + 1, pathName.lastIndexOf('.')));
			rInfos.add(pathName);
			rInfos.add(rDetail.elementText("sentDate"));
			rInfos.add("");
			rInfos.add(rDetail.elementText("workstate"));
		}
	}

	/**
	 * Re-reads identity and the pending-import flag; reviewerId is built as "ID(email)", becoming
	 * "()" when both are unset, while reviewEmail stays null when no email was saved.
	 */
	private void loadPrefs() {
		reviewEmail = prefs.getString2("ShareReviewModule", "ReviewEmail", null);
		importPending = prefs.getBoolean2("DorneNix", "NeedImportFDF", false);
		reviewerId = prefs.getString2("ShareReviewModule", "ReviewerID", "") + "(" + prefs.getString2("ShareReviewModule", "ReviewEmail", "") + ")";
	}

	/**
	 * Creates the sync file, with its parent directories and an empty CollabSyncData root, only
	 * when missing, so later reads and appends find a document to work on.
	 */
	private void ensureSyncFile() {
		File file = new File(syncFilePath);

		if (!file.exists()) {
			File folder = file.getParentFile();
			if (!folder.exists()) {
				folder.mkdirs();
			}
			Document doc = DocumentHelper.createDocument();
			doc.addElement("CollabSyncData");
			syncStore.writeDocument(file, doc);
		}
	}

	/**
	 * Returns the pathName of the first SyncData record whose reviewID matches, or null when none
	 * does; reviewId must be non-null.
	 */
	private String findPathByReviewId(String reviewId) {
		File file = new File(syncFilePath);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc = syncStore.readDocument(in);
		if (doc != null) {
			List list = doc.selectNodes("/CollabSyncData/SyncData");
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Element detail = (Element) it.next();
				if (reviewId.equals(detail.elementText("reviewID"))) {
					return detail.elementText("pathName");
				}
			}
		}
		return null;
	}

	/**
	 * Empties the directory part of mPath, everything before its last '/', creating it first if
	 * absent; the trailing file name itself is not used. For base + "ReviewTemp/annotFPF" the
	 * whole ReviewTemp directory is emptied.
	 */
	private void clearDirectory(String mPath) {
		File tempFile = new File(mPath.substring(0, mPath.lastIndexOf('/')));
		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}

		// listFiles returns null when the path is not a readable directory, hence the check.
		File[] files = tempFile.listFiles();
		if (files != null && files.length > 0) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Rewrites pathName on the first record with a matching reviewID and saves the file only when
	 * the path actually changes.
	 */
	private void updatePathName(String tPath, String reviewID) {
		File file = new File(syncFilePath);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc = syncStore.readDocument(in);
		if (doc != null) {
			List list = doc.selectNodes("/CollabSyncData/SyncData");
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Element detail = (Element) it.next();
				if (reviewID.equals(detail.elementText("reviewID"))) {
					if (!tPath.equals(detail.elementText("pathName"))) {
						detail.element("pathName").setText(tPath);
						syncStore.writeDocument(file, doc);
					}

					break;
				}
			}
		}
	}

	/**
	 * Creates the spinner dialog lazily on the main thread and reuses it; the isShowing check
	 * keeps repeated calls, such as export followed by import, from showing it twice.
	 */
	private void showProgress() {
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (progressDialog == null) {
					progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(false);
				}

				if (progressDialog.isShowing()) return;
				else progressDialog.show();
			}
		});
	}

	/**
	 * Turns each byte into two uppercase hex digits. The masks cancel sign extension: byte 0xB3
	 * arrives as -77, (-77 & 0xf0) >>> 4 is 11 and -77 & 0x0f is 3, giving "B3".
	 */
	private String toHexString(byte[] byteBuffer) {
		char[] chs = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
		int length = byteBuffer.length;
		char[] chars = new char[length << 1];
		int charIndex = 0;
		for (int b = 0; b < length; b++) {
			int byteValue = byteBuffer[b];
			chars[charIndex++] = chs[(byteValue & 0xf0) >>> 4];
			chars[charIndex++] = chs[byteValue & 0x0f];
		}
		return new String(chars);
	}

	/**
	 * Starts the merge by exporting the open document's annotations to annotFPF in the emptied
	 * temp directory and posting exportDoneWhat, with arg1 0 on success and 1 on failure. A null
	 * path keeps the masterFilePath already set by checkMasterFile.
	 */
	private void importAnnotations(final String path) {
		showProgress();
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (path != null)
					masterFilePath = path;
				final String mPath = syncStore.getBaseDir() + tempDirName + "/annotFPF";
				clearDirectory(mPath);
				fdfExporter.exportFdf(mPath, new ResultHandlerBase<Void, Void, Void>() {
					@Override
					public void onResult(boolean isSuccess, Void t2, Void t3, Void t4) {
						Message msg = new Message();
						msg.what = exportDoneWhat;
						msg.arg1 = isSuccess ? 0 : 1;
						syncHandler.sendMessage(msg);
					}
				});

			}
		});
	}

	/**
	 * Appends a SyncData record for info; index is the count of records already present, so with
	 * two existing records the new one gets "2". commentServer, commentSource and deadDate are
	 * written empty, and null from, to or cc fields leave empty elements.
	 */
	private void appendSyncRecord(ReviewInfo info) {
		File file = new File(syncFilePath);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Document doc = syncStore.readDocument(in);
		if (doc != null) {
			List list = doc.selectNodes("/CollabSyncData/SyncData");
			int size = list == null ? 0 : list.size();
			Element dataR = doc.getRootElement();
			Element detail = dataR.addElement("SyncData");

			detail.addElement("index").setText(String.valueOf(size));
			detail.addElement("commentServer");
			detail.addElement("type").setText(info.type);

			detail.addElement("commentSource");
			detail.addElement("reviewID").setText(info.reviewId);

			detail.addElement("pathName").setText(info.pathName);
			detail.addElement("sentDate").setText(info.sentDate);
			detail.addElement("deadDate");
			Element fromE = detail.addElement("from");
			if (info.fromAddress != null) {
				fromE.setText(info.fromAddress);
			}
			Element toE = detail.addElement("to");
			if (info.toAddresses != null) {
				toE.setText(info.toAddresses);
			}
			Element ccE = detail.addElement("cc");
			if (info.ccAddresses != null) {
				ccE.setText(info.ccAddresses);
			}
			// String.valueOf writes "null" for unset values; readRegister sets these to "0" and
			// "1".
			detail.addElement("numReviewers").setText(String.valueOf(info.reviewerCount));
			detail.addElement("workstate").setText(String.valueOf(info.workState));
			detail.addElement("isInitiator").setText(info.initiatorFlag);
			syncStore.writeDocument(file, doc);
		}
	}

	private void hideProgress() {
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Parses the register XML into reviewInfo and checks its reviewID against the sync file. A
	 * review recorded under a different path cancels through the callback and shows a notice; an
	 * unrecorded review is appended; in every case but the first, onProceed follows. A
	 * DocumentException is only logged, so neither callback method runs.
	 */
	private void handleEmailScript(String emailsScript) {
		loadPrefs();
		AppController.getInstance().getSettings().setDorneNixTitle(reviewerId);

		String rData = AppController.getInstance().getReader().getViewCtrl().getFilePath();

		try {
			// the register XML comes from the document; external entities are never resolved
			SAXReader reader = new SAXReader();
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			org.dom4j.Document doc = reader.read(new StringReader(emailsScript));
			readRegister(doc, reviewInfo);
			String tPath = findPathByReviewId(reviewInfo.reviewId);
			// The lookup above has already run, so tPath holds the previously recorded path while
			// pathName becomes the open file's path for any record appended below.
			reviewInfo.pathName = rData;
			// reviewEmail comes from loadPrefs above; the user counts as initiator when it equals
			// the register's initiator address.
			if (reviewEmail.equals(reviewInfo.fromAddress))
				reviewInfo.initiatorFlag = "TRUE";
			else
				reviewInfo.initiatorFlag = "FALSE";

			if (tPath != null) {
				if (!tPath.equals(rData)) {
					callback.onCancel2();
					final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
					dialog.getInputView().setVisibility(View.GONE);
					TextView msgView = dialog.getPromptView();
					msgView.setText(FmResource.getString(AppController.getInstance().getContext(), "rv_dornenix_mastorfile_recorded", R.string.rv_dornenix_mastorfile_recorded));
					msgView.setVisibility(View.VISIBLE);
					dialog.setTitle(FmResource.getString(AppController.getInstance().getContext(), "rv_dornenix_warningdlg_title", R.string.rv_dornenix_warningdlg_title));
					dialog.getCancelButton().setVisibility(View.GONE);
					dialog.getOkButton().setEnabled(true);
					dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					return;
				}
			} else {
				appendSyncRecord(reviewInfo);
			}

			callback.onProceed();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reloads identity, then offers merge, discard or keep-both for a review whose recorded master
	 * differs from the open file. Merge runs checkMasterFile(true), discard closes the open
	 * document, and keep-both only cancels through the callback.
	 */
	private void showConflictDialog(String lastPath) {
		loadPrefs();
		AppController.getInstance().getSettings().setDorneNixTitle(reviewerId);

		conflictDialog = new MergeDialog(AppController.getInstance().getActivity(), 0);
		conflictDialog.setMergeListener(new MergeDialog.MergeListener() {
			@Override
			public void onMerge() {
				callback.onCancel2();
				checkMasterFile(true);
			}

			@Override
			public void onDiscard() {
				AppController.getInstance().getReader().closeDoc();
			}

			@Override
			public void onKeepBoth() {
				callback.onCancel2();
			}
		});
		conflictDialog.showDialog();
	}

	/**
	 * With no docPath and no reviewId it returns an empty list and leaves rInfos untouched; with
	 * no docPath but a pathName it builds from reviewInfo; otherwise it searches the sync file,
	 * matching docPath against pathName or, when docPath is null, reviewId against reviewID,
	 * stopping at the first match.
	 */
	private ArrayList buildReviewLists(final String docPath, final ArrayList rInfos) {
		ArrayList rUsers = new ArrayList();
		if (docPath == null && reviewInfo.reviewId == null) {
			//not a shared review
		} else {
			Element rDetail=null;
			if (docPath == null && reviewInfo.pathName != null) {//from a document
				fillReviewLists(rUsers, rInfos, rDetail);
			} else {
				File file = new File(syncFilePath);
				FileInputStream in = null;
				try {
					in = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				Document doc = syncStore.readDocument(in);

				if (doc != null) {
					List list = doc.selectNodes("/CollabSyncData/SyncData");
					Iterator it = list.iterator();
					while (it.hasNext()) {
						rDetail = (Element) it.next();
						if (docPath != null ? docPath.equals(rDetail.elementText("pathName")) : reviewInfo.reviewId.equals(rDetail.elementText("reviewID"))) {
							fillReviewLists(rUsers, rInfos, rDetail);
							break;
						}
					}
				}
			}
		}

		return rUsers;
	}

	/**
	 * Copies the register fields into info; type, workState "1" and reviewerCount "0" are fixed
	 * here rather than read from the XML.
	 */
	private void readRegister(Document doc, ReviewInfo info) {
		info.reviewId = syncStore.selectText(doc, "/regeister/reviewID");
		info.type = "DorneNix";
		info.sentDate = syncStore.selectText(doc, "/regeister/sentDate");
		info.fromAddress = syncStore.selectText(doc, "/regeister/initiator");
		info.toAddresses = syncStore.selectText(doc, "/regeister/invitees");
		info.ccAddresses = syncStore.selectText(doc, "/regeister/cc");
		info.workState = "1";
		info.reviewerCount = "0";
	}

	/**
	 * Same search as findPathByReviewId, but an unmatched ID yields an empty path, which
	 * checkMasterFile's exists() check then treats as a missing master.
	 */
	private String lookupPath(String reviewId) {
		File file = new File(syncFilePath);
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		Document doc = syncStore.readDocument(in);
		if (doc != null) {
			List list = doc.selectNodes("/CollabSyncData/SyncData");
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Element detail = (Element) it.next();
				if (reviewId.equals(detail.elementText("reviewID"))) {
					return detail.elementText("pathName");
				}
			}
		}

		return "";
	}

	/**
	 * Called for each opened document: closes any open file browser, resets review state and
	 * reloads preferences. All further work is skipped when FeatureFlags.isEnabled() returns true.
	 */
	public void onDocumentOpened(PDFDoc doc) {
		if (fileBrowser!=null && fileBrowser.isShowing()){
			fileBrowser.dismiss();
		}
		cancelled = true;
		reviewActive = false;
		reviewInfo.clear();

		loadPrefs();
		if (!FeatureFlags.isEnabled()) {
			// Set by a successful export in syncHandler; the flag is cleared before importing so a
			// later open does not import the same FDF again.
			if (importPending) {
				showProgress();
				AppController.getInstance().getToolbar().runInBackground(new Runnable() {
					@Override
					public void run() {
						prefs.putBoolean2("DorneNix", "NeedImportFDF", false);
						String fPath = syncStore.getBaseDir() + tempDirName + "/annotFPF";
						fdfExporter.importFdf(fPath, new ResultHandlerBase<Integer, Void, Void>() {
							@Override
							public void onResult(boolean isSuccess, Integer t2, Void t3, Void t4) {
								Message msg = new Message();
								msg.what = importDoneWhat;
								msg.arg1 = isSuccess ? 0 : 1;
								syncHandler.sendMessage(msg);
							}
						});
					}
				});
			}

			// Review detection is skipped for documents already in a shared review.
			if (!AppController.getInstance().getReader().isSharedCooperation(doc)) {
				try {
					// A document without a name tree returns here, before the trailer-ID fallback
					// as well.
					if (!PdfDocumentUtil.hasNameTree(doc))
						return;

					int treeType = 2;
					PDFNameTree tree = new PDFNameTree(doc, treeType);
					PDFObject emailsEntry = tree.getObj("___RDPHEMAILS___");
					if (emailsEntry != null) {
						Action action = new Action(doc, emailsEntry.getDict());
						String script = new JavaScriptAction(action).getScript();
						if (!AppUtil.isEmpty(script)) {
							ensureSyncFile();

							reviewActive = true;
							// the register XML is the quoted text inside the script
							final String emailArg = script.substring(script.indexOf('"') + 1, script.lastIndexOf('"'));

							// Without a saved email the identity dialog comes first; confirming
							// continues with the register, cancelling closes the document.
							if (reviewEmail == null) {
								choiceDialog = new ShareReviewIdentityDialog(AppController.getInstance().getActivity(), 0);
								choiceDialog.setActionListener(new ShareReviewIdentityDialog.ActionListener() {
									@Override
									public void onConfirm() {
										handleEmailScript(emailArg);
									}

									@Override
									public void onCancel() {
										AppController.getInstance().getReader().closeDoc();
									}
								});
								choiceDialog.showDialog();
							} else {
								handleEmailScript(emailArg);
							}
						} else {
							// Without a register script the hex trailer ID serves as the review
							// ID; a conflict dialog is offered only when that ID is recorded under
							// a path other than the open file, and an unrecorded ID is not
							// appended here.
							byte[] bs = PdfDocumentUtil.getTrailerId(doc);
							if (bs != null) {
								reviewInfo.reviewId = toHexString(bs);
								reviewActive = true;
								final String tPath = findPathByReviewId(reviewInfo.reviewId);
								if (tPath != null) {
									if (!tPath.equals(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
										if (reviewEmail == null) {
											choiceDialog = new ShareReviewIdentityDialog(AppController.getInstance().getActivity(), 0);
											choiceDialog.setActionListener(new ShareReviewIdentityDialog.ActionListener() {
												@Override
												public void onConfirm() {
													showConflictDialog(tPath);
												}

												@Override
												public void onCancel() {
													AppController.getInstance().getReader().closeDoc();
												}
											});
											choiceDialog.showDialog();
										} else {
											showConflictDialog(tPath);
										}
									}
								}
							}

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * With a review active and no import pending, empties the temp directory; for "/sdcard/a.pdf"
	 * fileName is "/a.pdf" with its slash, so clearDirectory empties the directory holding base +
	 * "ReviewTemp/a.pdf". Paths without '/' are skipped.
	 */
	public void syncTempFile() {
		if (reviewActive) {
			loadPrefs();
			String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
			if (filePath.contains("/")) {
				if (!importPending) {
					String fileName = filePath.substring(filePath.lastIndexOf('/'), filePath.length());
					String tPath = syncStore.getBaseDir() + tempDirName + fileName;
					clearDirectory(tPath);
				}
			}
		}
	}

	public void setCallback(ReviewCallback callback) {
		this.callback = callback;
	}

	/**
	 * Builds the lists through buildReviewLists, hands them to CollabSyncManager.cacheResults and
	 * shows them; the status flag is (1, true) whether or not docPath is given.
	 */
	public void showReviewers(String docPath) {
		ArrayList rInfos = new ArrayList();
		ArrayList rUsers = buildReviewLists(docPath, rInfos);
		CollabSyncManager.cacheResults(rInfos, rUsers);
		reviewerDialog = new ShareReviewDocInfoDialog(AppController.getInstance().getActivity());
		reviewerDialog.setReviewers(rUsers);
		reviewerDialog.setDocInfo(rInfos);

		if (docPath != null) {
			reviewerDialog.setStatusAndDeadlineFlag(1, true);
		} else {
			reviewerDialog.setStatusAndDeadlineFlag(1, true);
		}

		reviewerDialog.showDialog();
	}

	/**
	 * Points the current review's record at mPath; reviewInfo.reviewId must be set, since
	 * updatePathName compares against it.
	 */
	public void updatePathForReview(String mPath) {
		String reviewId = reviewInfo.reviewId;
		updatePathName(mPath, reviewId);
	}

	public void onThemeChanged() {
		if (fileBrowser != null)
			fileBrowser.updateTheme();
	}

	/**
	 * Looks up the master path for the current reviewID; if that file exists the merge starts at
	 * once via importAnnotations(null), otherwise a warning lets the user pick the master in a
	 * file browser or give up. Giving up, by cancel button or dialog cancel, marks cancelled and
	 * closes the document when closeDoc is true.
	 */
	public void checkMasterFile(final boolean closeDoc) {
		cancelled = false;
		masterFilePath = null;
		AppController.getInstance().getActivity().getSupportFragmentManager();
		masterFilePath = lookupPath(reviewInfo.reviewId);
		if (!new File(masterFilePath).exists()) {
			final WarningDialog dialog = new WarningDialog(AppController.getInstance().getActivity(),
					FmResource.getString(AppController.getInstance().getActivity(), "rv_dornenix_mastorfile_notfound", R.string.rv_dornenix_mastorfile_notfound));
			dialog.show();
			dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					fileBrowser = new UIFileSelectDialog2(AppController.getInstance().getActivity(), 1, false, false, new UIFileSelectDialog2.FileSelectCallback() {
						@Override
						public boolean acceptEntry(FileRecord record) {
							return true;
						}

						@Override
						public void onSelected(List paths) {
							if (paths != null) {
								String tPath = ((FileRecord) paths.get(0)).path;
								updatePathForReview(tPath);
								importAnnotations(tPath);
							} else
								cancelled = true;
						}

						@Override
						public boolean acceptPath(String path) {
							return FileSupportChecker.isSupported(path);
						}
					});
					fileBrowser.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent evt) {
							// Back dismisses the browser and ends the flow; returning true
							// consumes every key, not only back.
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								fileBrowser.dismiss();
								cancelled = true;
							}
							return true;
						}
					});
					fileBrowser.showDialog();
				}
			});
			dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelled = true;
					dialog.dismiss();
					if (closeDoc)
						AppController.getInstance().getReader().closeDoc();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog2) {
					cancelled = true;
					dialog.dismiss();
					if (closeDoc)
						AppController.getInstance().getReader().closeDoc();
				}
			});
		} else
			importAnnotations(null);
	}

	/**
	 * Empties the temp directory, then saves a copy named like the open file into it on a
	 * background thread through SaveCopyTask, which goes on to mail it.
	 */
	public void saveCopyToTemp() {
		cancelled = false;
		String fileName = FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
		String tPath = syncStore.getBaseDir() + tempDirName + "/" + fileName;
		clearDirectory(tPath);
		AppController.getInstance().getToolbar().runInBackground(new SaveCopyTask(this, tPath));
	}
}
