/*
 * Background job that copies the record into the chosen folder: a target inside the synced-folders
 * area is duplicated in the tree and the tree saved, any other target gets an export, then
 * progress is dismissed.
 */
package app.sync;

import app.file.StoragePaths;

class PasteTask implements Runnable {
	final CopyTargetCallback callback;
	final String path;

	PasteTask(CopyTargetCallback callback, String path) {
		this.callback = callback;
		this.path = path;
	}

	@Override
	public void run() {
		if (path.startsWith(StoragePaths.getSyncedFoldersPath())) {
			callback.module.duplicateItem(callback.record, path);
			SyncFolderManager.getInstance().saveTree();
		} else {
			callback.module.exportItem(callback.record, path);
		}
		callback.module.dismissProgress();
	}
}
