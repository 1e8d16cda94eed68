/*
 * Receives the folder chosen in the copy-to picker and, when the path is non-empty and the
 * module's canPaste check passes, shows progress and runs a PasteTask in the background for the
 * stored record.
 */
package app.sync;

import app.fileselect.SyncFolderSelectDialog;
import app.module.AppController;
import app.ui.support.CommonUtil;

class CopyTargetCallback implements SyncFolderSelectDialog.FolderSelectCallback {
	final app.sync.SyncFolderModule module;
	final app.files.FileRecord record;

	CopyTargetCallback(app.sync.SyncFolderModule module, app.files.FileRecord record) {
		this.module = module;
		this.record = record;
	}

	@Override
	public void onFolderSelected(String path, String name) {
		if (!CommonUtil.isEmpty(path)) {
			if (module.canPaste(record, path)) {
				module.showProgress();
				AppController.getInstance().getToolbar().runInBackground(new app.sync.PasteTask(this, path));
			}
		}
	}

}
