package com.zaltero.sdk;

import android.os.Process;

import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.sdk.rms.RMSManager;

import java.util.ArrayList;

/**
 * One unit of document work queued on the TaskServer and run by the TaskMachine. The status goes
 * from 1 (ready) to 2 (running) and ends at 3 (done) or -1 (failed), with the error code in mErr;
 * the callback given at construction gets the task back when it finishes, on the main thread.
 */
public abstract class Task {
	/**
	 * Result handler of a task; also the type of the callbacks attached with attachCallback.
	 */
	public interface CallBack {
		void result(Task task);
	}

	protected DocManager mDocManager;
	protected int mStatus;
	protected int mErr;
	protected int mExtErr;
	protected boolean mCanceled;
	/** Index of the TaskServer list the task waits in, 0..6; higher runs first. */
	protected int mPriority;
	protected ArrayList<CallBack> mAttachedCallbacks;

	private final CallBack mCallBack;
	private boolean mIsSync;
	private int mThreadPriority = Process.THREAD_PRIORITY_DEFAULT;

	protected Task(CallBack callBack) {
		mCallBack = callBack;
		mStatus = 1;
		mErr = 0;
		// Document-level work (open, save, close) comes before page drawing (3) unless set.
		mPriority = 5;
	}

	/** Runs on the machine's thread (or the caller's, for a sync task) while the status is 1. */
	protected abstract void execute();

	/** Called on the scheduling thread just before execute. */
	protected void prepare() {
	}

	/** Delivers the result; the TaskServer calls it on the main thread once the task has run. */
	protected void finish() {
		if (mCallBack != null) {
			mCallBack.result(this);
		}
	}

	protected boolean canCancel() {
		return true;
	}

	protected void cancel() {
		mCanceled = true;
	}

	protected boolean isCanceled() {
		return mCanceled;
	}

	protected int getStatus() {
		return mStatus;
	}

	protected boolean exeSuccess() {
		return mStatus == 3;
	}

	protected int errorCode() {
		return mErr;
	}

	protected int extErrorCode() {
		return mExtErr;
	}

	protected int getPriority() {
		return mPriority;
	}

	protected void setPriority(int priority) {
		mPriority = priority;
	}

	protected int getThreadPriority() {
		return mThreadPriority;
	}

	protected void setThreadPriority(int priority) {
		mThreadPriority = priority;
	}

	protected boolean isSync() {
		return mIsSync;
	}

	protected void setSync(boolean sync) {
		mIsSync = sync;
	}

	/** Whether the task changes the document; such a task keeps the queue until it finishes. */
	protected boolean isModify() {
		return false;
	}

	protected void attachCallback(CallBack callBack) {
		if (mAttachedCallbacks == null) {
			mAttachedCallbacks = new ArrayList<CallBack>();
		}
		mAttachedCallbacks.add(callBack);
	}

	/** Hands this task's attached callbacks over to the task that replaces it. */
	protected void deliverCallbacks(Task task) {
		if (mAttachedCallbacks == null) {
			return;
		}
		for (CallBack callBack : mAttachedCallbacks) {
			task.attachCallback(callBack);
		}
		mAttachedCallbacks.clear();
	}

	/**
	 * Loads and parses a page, pausing through the given callback; null when the page is missing,
	 * the parse does not finish, or the library refuses (the error code is then in mErr).
	 */
	protected PDFPage getPage(PDFDoc doc, int pageIndex, PauseCallback pause) {
		try {
			PDFPage page = doc.getPage(pageIndex);
			if (page == null || page.isEmpty()) {
				return null;
			}
			if (!page.isParsed()) {
				Progressive progressive = page.startParse(0, pause, false);
				int ret = Progressive.e_ToBeContinued;
				while (ret == Progressive.e_ToBeContinued && !mCanceled) {
					ret = progressive.resume();
				}
				if (ret != Progressive.e_Finished) {
					return null;
				}
			}
			return page;
		} catch (PDFException e) {
			mErr = e.getLastError();
			return null;
		}
	}

	/**
	 * Whether RMS-protected documents are handled; the app turns it off with the
	 * "rdk_private_flag_load_rms" setting before the view is created.
	 */
	protected boolean supportRms() {
		PDFViewCtrl view = mDocManager.getPDFView();
		return new SDKSharedPreferences(view.getContext()).getBoolean("Settings", "rdk_private_flag_load_rms", true);
	}

	/** The document manager's RMS manager, made on first use; null when RMS is not handled. */
	protected RMSManager getOrCreateRMSManager() {
		if (!supportRms()) {
			return null;
		}
		RMSManager rmsManager = mDocManager.getRMSManager();
		if (rmsManager == null) {
			rmsManager = new RMSManager(mDocManager.getPDFView());
			mDocManager.setRMSManager(rmsManager);
		}
		return rmsManager;
	}

	/** Whether the document is encrypted by the connected-PDF DRM (its encryption Filter). */
	protected boolean isCDRM(PDFDoc doc) {
		try {
			PDFDictionary encryptDict = doc.getEncryptDict();
			if (encryptDict == null) {
				return false;
			}
			PDFObject filter = encryptDict.getElement("Filter");
			return filter != null && Constants.WRAPPER_NAME_CTPDRM.equalsIgnoreCase(filter.getWideString());
		} catch (PDFException e) {
			return false;
		}
	}

	/**
	 * Pause check for the library's long operations run by a task. It asks to pause once the task
	 * is canceled, and cancels the task when the view's page layout or continuous mode no longer
	 * matches the one the task was made for. With canPause false it never pauses, so the operation
	 * runs to its end.
	 */
	protected class PauseCallbackImpl extends PauseCallback {
		private final Task mTask;
		private final int mPageLayout;
		private final boolean mIsContinuous;
		private final boolean mCanPause;

		protected PauseCallbackImpl(int pageLayout, boolean isContinuous, boolean canPause) {
			this(Task.this, pageLayout, isContinuous, canPause);
		}

		protected PauseCallbackImpl(Task task, int pageLayout, boolean isContinuous, boolean canPause) {
			mTask = task;
			mPageLayout = pageLayout;
			mIsContinuous = isContinuous;
			mCanPause = canPause;
		}

		@Override
		public boolean needToPauseNow() {
			if (!mCanPause) {
				return false;
			}
			if (mTask.isCanceled()) {
				return true;
			}
			PDFViewCtrl view = mTask.mDocManager == null ? null : mTask.mDocManager.getPDFView();
			if (view != null && (view.isContinuous() != mIsContinuous || view.getPageLayoutMode() != mPageLayout)) {
				mTask.cancel();
				return true;
			}
			return false;
		}
	}
}
