/*
 * Imports a file into, or exports to a file from, the open document. Each path first clears the
 * active tool handler and selected annotation, then shows a non-cancelable spinner. It then hands
 * a document-modifying event, carrying the file path under key 1, to the "IOPortTool" handler
 * through the document manager. The completion callback dismisses the spinner, sends file-manager
 * notices and reports to the caller. Both flows share one progress-dialog field: it is created
 * lazily, reused while it exists and cleared in every completion callback.
 */
package com.ralderia.module.ioport;

import android.app.ProgressDialog;
import android.content.Context;

import com.ralderia.app.AppContext;
import com.ralderia.app.AppModule;
import com.ralderia.app.common.ResultCallback;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.read.ReadManager;

public class IOP_Module implements AppModule {

	/**
	 * Stored in the event's mType so the handler can tell an import from an export.
	 */
	public static int TYPE_IMPORT = 1;
	public static int TYPE_EXPORT = 2;

	protected AppContext			mApp;
	protected ReadManager			mReadManager;
	protected Context				mContext;
	/**
	 * Shared by import and export; null between runs, since each completion callback sets it back
	 * to null.
	 */
	private ProgressDialog			mProgressDialog;

	/**
	 * Collaborators are read from the AppContext singleton once, here, and kept for the module's
	 * lifetime.
	 */
	public IOP_Module() {
		mApp = AppContext.getInstance();
		mReadManager = mApp.getReadManager();
		mContext = mApp.getContext();
	}

	@Override
	public String getName() {
		return "IOPortModule";
	}

	/**
	 * Loading and unloading do no work and always report success.
	 */
	@Override
	public boolean loadModule() {
		return true;
	}

	@Override
	public boolean unloadModule() {
		return true;
	}

	public void importDocument(final String filePath, final ResultCallback<Void, Void, Void> callback) {
		// With no open document the caller gets false at once and no dialog is shown.
		if (mReadManager.getDocViewer().getDocument() == null) {
			if (callback != null)
				callback.onResult(false, null, null, null);
			return;
		}

		// The active tool and the selected annotation are dropped before the event runs.
		if (mReadManager.getDocumentManager().getCurrentToolHandler() != null) {
			mReadManager.getDocumentManager().setCurrentToolHandler((ToolHandler) null);
		}

		if (mReadManager.getDocViewer().getDocument().getCurrentAnnot() != null) {
			mReadManager.getDocViewer().getDocument().setCurrentAnnot(null, false);
		}

		// The spinner is built on the main frame's attached activity and cannot be cancelled by
		// the user, so it stays until the callback dismisses it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mReadManager.getMainFrame().getAttachedActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(false);
		}
		// Shown through the dialog manager only when not already visible, so a dialog left from an
		// earlier call is not shown twice.
		if (!mProgressDialog.isShowing()) {
			mApp.getDialogManager().showDialog(mProgressDialog, null);
		}

		DM_Event event = new IOPortEvent();
		event.mType = TYPE_IMPORT;
		// A page index of -1 ties the event to no single page.
		event.mPageIndex = -1;
		// key 1: path of the file to import
		event.mDatas.setValue(1, filePath);

		mReadManager.getDocumentManager().handleEvent(1, "IOPortTool", event, mReadManager.getDocViewer().getDocument(),
				new DM_Event.EventCallback() {

					@Override
					public void onEvent(DM_Event event, boolean result, int errCode, DM_Page page) {
						// The field is cleared even when the dialog was dismissed elsewhere, so
						// the next call builds a new one.
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
						// The file manager hears of the import only on success, but the caller's
						// callback runs either way.
						if (result) {
							AppContext.getInstance().getFileManager().notifyImportFinished(mReadManager.getDocViewer().getDocument());
						}
						if (callback != null) {
							callback.onResult(result, null, null, null);
						}
					}
				});

	}

	/**
	 * Same preconditions and dialog handling as importDocument; the callback's Integer is the
	 * value the handler left under key 101.
	 */
	public void exportDocument(final String filePath, final ResultCallback<Integer, Void, Void> callback) {

		if (mReadManager.getDocViewer().getDocument() == null) {
			if (callback != null)
				callback.onResult(false, null, null, null);
			return;
		}

		if (mReadManager.getDocumentManager().getCurrentToolHandler() != null) {
			mReadManager.getDocumentManager().setCurrentToolHandler((ToolHandler) null);
		}

		if (mReadManager.getDocViewer().getDocument().getCurrentAnnot() != null) {
			mReadManager.getDocViewer().getDocument().setCurrentAnnot(null, false);
		}

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mReadManager.getMainFrame().getAttachedActivity());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setIndeterminate(false);
		}
		if (!mProgressDialog.isShowing()) {
			mApp.getDialogManager().showDialog(mProgressDialog, null);
		}

		DM_Event event = new IOPortEvent();
		event.mType = TYPE_EXPORT;
		event.mPageIndex = -1;
		// key 1: path of the target file
		event.mDatas.setValue(1, filePath);

		// The start notice is sent before the event is handed off, so it is sent even when the
		// export later fails.
		AppContext.getInstance().getFileManager().notifyExportStarted(mReadManager.getDocViewer().getDocument());

		mReadManager.getDocumentManager().handleEvent(1, "IOPortTool", event, mReadManager.getDocViewer().getDocument(),
				new DM_Event.EventCallback() {

					@Override
					public void onEvent(DM_Event event, boolean result, int errCode, DM_Page page) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						mProgressDialog = null;
						// If the value under key 101 is null or not positive, the modified flag is
						// left alone. For example, 3 sets it to true and also reaches the callback
						// as 3.
						Integer ret = (Integer) event.mDatas.getValue(101);
						if (ret != null && ret > 0) {
							mReadManager.getDocViewer().getDocument().setModified(true);
						}
						// The save notice with argument 0 is sent whatever the result.
						AppContext.getInstance().getFileManager().notifySaveAction(mReadManager.getDocViewer().getDocument(), 0);

						if (result) {
							AppContext.getInstance().getFileManager().notifyExportFinished(mReadManager.getDocViewer().getDocument());
						}
						if (callback != null) {
							callback.onResult(result, ret, null, null);
						}
					}
				});
	}

	/**
	 * An inner event type whose only change is to report that it modifies the document, for both
	 * import and export.
	 */
	class IOPortEvent extends DM_Event {
		@Override
		public boolean isModifyDocument() {
			return true;
		}
	}
}
