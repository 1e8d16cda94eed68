/*
 * Drives the sync-folder feature: it copies local files into the synced tree, duplicates and
 * exports synced items, renames and deletes them, and finds edits made to opened temporary copies
 * so they are queued for upload. New copies, renames and saved edits go the same way: the
 * CloudFile gets StandBy status and an action, is stored through SyncFolderManager, is enqueued on
 * SyncQueue, has its ancestors marked StandBy, and the queue is started if idle. Folder copies
 * walk the tree breadth-first through a shared queue (pendingPaths or pendingFolders) that a
 * caller loop drains one folder per call. Entry points are the toolbar More menu, the handlers
 * registered in loadModule, document open and close events, and a periodic auto-sync timer.
 */
package app.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.syncfolder.SyncFolderConstants;
import com.fx.util.res.FmResource;

import app.menu.MenuItem2;
import app.dispatch.ActionHandler;
import app.fileselect.SyncFolderSelectDialog;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.files.FileRecord;
import app.log.AppLog;
import app.module.AppController;
import app.module.AppModule;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;
import toast.ToastUtil;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import dialog.BaseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SyncFolderModule extends AppModule.ModuleBase {
    /**
     * Shared progress dialog, created and dismissed only inside runnables that showProgress and
     * dismissProgress post to the main thread.
     */
    ProgressDialog progressDialog;
    private BaseDialog copyDialog;
    private InputDialog confirmDialog;
    private InputDialog deleteDialog;
    View renameLayout;
    View copyLayout;
    View startLayout;
    View stopLayout;
    View deleteLayout;
    View autoLayout;
    Switch autoSwitch;
    /**
     * Path of the currently open document; reset to "" on close so the next open counts as a new
     * file and recomputes the hash.
     */
    private String openFilePath = "";
    /**
     * SHA-256 digest of an opened temporary synced copy, taken at open time and compared on close
     * to find edits.
     */
    private String currentFileHash;
    
    /**
     * Work queue of CloudFile folders for copyFolderTree and downloadFolder: a caller seeds it
     * with one folder, each call handles the head, appends subfolders and removes the head, and
     * the caller loops until it is empty.
     */
    List pendingFolders = new ArrayList();
    
    /**
     * Item the More menu acts on; set in the toolbar item's isEnabled check and read by
     * clickListener.
     */
    FileRecord selectedItem;
    
    /**
     * Tracks documents opened from the synced temp path and, on close, writes changed ones back
     * into the synced tree and the upload queue.
     */
    private DocEventListener2 docEventListener = new DocEventListener2.DocEventAdapter() {
    	@Override
    	public void onDocWillOpen() {
    	}

    	@Override
    	public void onDocOpened(PDFDoc document, int error_code) {
    		// A newly opened document closes any of this module's dialogs and the queue's dialog,
    		// whether or not the open succeeded.
    		if (confirmDialog != null && confirmDialog.isShowing()) {
    			confirmDialog.dismiss();
    		}
    		
    		if (deleteDialog != null && deleteDialog.isShowing()) {
    			deleteDialog.dismiss();
    		}

    		if (copyDialog != null && copyDialog.isShowing()) {
    			copyDialog.dismiss();
    		}

    		SyncQueue.getInstance().dismissDialog();
    		
    		// On any nonzero error_code no path or hash is recorded.
    		if (error_code != 0)
    		    return;
    		
    		// The hash is taken only when the reader switches to a different file, and only for
    		// files under the synced temp path; reopening the same path keeps the earlier digest.
    		if (!openFilePath.equals(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
        		openFilePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        		if (openFilePath.startsWith(StoragePaths.getSyncedTmpPath())) {
        			File file = new File(openFilePath);
        			currentFileHash = SyncFileUtils.computeDigest(file, "SHA-256");
        		}
    		}
    	}

    	@Override
    	public void onDocWillSave(PDFDoc document) {
    	}

    	@Override
    	public void onDocSaved(PDFDoc document, int error_code) {
    	}

    	@Override
    	public void onDocWillClose(PDFDoc document) {
    	}

    	@Override
    	public void onDocClosed(PDFDoc document, int error_code) {
    		// Only temporary copies of synced files are checked; a digest different from the one
    		// taken at open means the document changed while open.
    		if (openFilePath.startsWith(StoragePaths.getSyncedTmpPath())) {
    			File file = new File(openFilePath);
    			
    			if (!currentFileHash.equals(SyncFileUtils.computeDigest(file, "SHA-256"))) {
    				// Example: a temp file at <tmp>/r/a/b.pdf gives path r/a/b.pdf and grandpa
    				// r/a, so the temp file's directory path, after stripRootSegment, names the
    				// tree item it belongs to.
    				String path = openFilePath.replace(StoragePaths.getSyncedTmpPath() + File.separator, "");
        			String grandpa = path.substring(0, path.lastIndexOf("/"));
        			CloudFile item = SyncFolderManager.getInstance().getItemByPath(SyncFileUtils.stripRootSegment(grandpa));
        			if (item != null) {
        				// The item takes the edited file's time and size and is marked StandBy
        				// with an Upload action before being written back into the tree.
        				item.modifyTime = file.lastModified();
        				item.length = file.length();
        				item.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
        				item.action = SyncFolderConstants.SyncAction.Upload.ordinal();
        				SyncFolderManager.getInstance().populateItem(SyncFileUtils.stripRootSegment(item.path).split("/"), item);
        				
        				// The synced copy is replaced by the edited temp file, deleted first and
        				// then copied over, so the local synced file matches what is queued.
        				File originalFile = new File(StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item));
        				originalFile.delete();
        				FileUtils2.copyFile(file, originalFile);
        				
        				// Enqueue, mark the parent folders StandBy, then start the queue if idle:
        				// the same sequence used after copies and renames.
        				SyncQueue.getInstance().enqueue(item);
        				SyncFolderManager.getInstance().markAncestorsStandBy(SyncFileUtils.stripRootSegment(item.path.substring(0, item.path.lastIndexOf("/"))));
        				SyncQueue.getInstance().startIfIdle();
        			}
    			}
    		}
    		// Cleared even when nothing changed, so the next open always records a fresh path and
    		// digest.
    		openFilePath = "";
    	}
    	
    };
    
    /**
     * Writes the folder tree and the sync queue whenever the activity pauses or is destroyed; the
     * other lifecycle callbacks do nothing.
     */
    private ActivityLifecycleListener appEventListener = new ActivityLifecycleListener() {

		@Override
		public void onCreate(Activity activity, Bundle savedInstanceState) {
			
		}

		@Override
		public void onStart(Activity activity) {
			
		}

		@Override
		public void onResume(Activity activity) {
			
		}

		@Override
		public void onPause(Activity activity) {
			SyncFolderManager.getInstance().saveTree();
			SyncQueue.getInstance().saveQueue();
		}

		@Override
		public void onStop(Activity activity) {
			
		}

		@Override
		public void onDestroy(Activity activity) {
			SyncFolderManager.getInstance().saveTree();
			SyncQueue.getInstance().saveQueue();
		}
    }; 
    
	/**
	 * Copies local files into the synced tree: parameter 1 is a List of FileRecord, parameter 2
	 * the target folder path, and the boolean from pasteItems is passed to callback.onResult.
	 */
	ActionHandler localCopyHandler = new ActionHandler() {
		@Override
		public int handle(FmParams params, ResultCallback callback) {
			List list = (List)params.getValue(1);
			String targetPath = (String)params.getValue(2);
			callback.onResult(pasteItems(list, targetPath), null, null, null);
			return 0;
		}
	};

	/**
	 * Opens the copy-to folder picker for the FileRecord in parameter 1.
	 */
	ActionHandler copyHandler = new ActionHandler() {
		@Override
		public int handle(FmParams params, ResultCallback callback) {
			FileRecord record = (FileRecord) params.getValue(1);
			showCopyDialog(record);
			return 0;
		}
	};
	
	/**
	 * Marks the item named by record.label deleted without asking, unlike the menu path through
	 * showDeleteDialog; labels not found in the tree are ignored.
	 */
	ActionHandler deleteHandler = new ActionHandler() {
		@Override
		public int handle(FmParams params, ResultCallback callback) {
			FileRecord record = (FileRecord) params.getValue(1);
			
			String[] fn = SyncFileUtils.stripRootSegment(record.label).split("/");
			CloudFile item = SyncFolderManager.getInstance().getItemAt(fn);
			if (item != null) {
				markDeleted(item);
			}
			return 0;
		}
	};
	
	/**
	 * Opens the rename dialog for the FileRecord in parameter 1.
	 */
	ActionHandler renameHandler = new ActionHandler() {
		@Override
		public int handle(FmParams params, ResultCallback callback) {
			FileRecord record = (FileRecord) params.getValue(1);
			showRenameDialog(record);
			return 0;
		}
	};
	
	/**
	 * Syncs the folder named by the first segment of the path in parameter 1, with the progress
	 * dialog shown around the call.
	 */
	ActionHandler refreshHandler = new ActionHandler() {
		@Override
		public int handle(FmParams params, ResultCallback callback) {
			showProgress();
			String path = (String) params.getValue(1);
			// The first character is dropped and the rest cut at its next slash: "/abc/def"
			// becomes "abc" and "/abc" stays "abc"; for "//x" the slash is at index 0, so p > 0
			// fails and "/x" is kept. Null or empty paths reach syncFolders unchanged.
			if (!CommonUtil.isEmpty(path)) {
				String tmp = path.substring(1);
				
				int p = tmp.indexOf("/");
				if (p > 0) {
					tmp = tmp.substring(0, p);
					path = tmp;
				} else {
					path = tmp;
				}
			}
			SyncFolderManager.getInstance().syncFolders(path);
			dismissProgress();
			return 0;
		}
	};
	
	/**
	 * Handles the More menu rows for selectedItem; the auto-sync switch and a start with no
	 * network return early, and every other branch ends by hiding the home toolbar.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.sync_more_copy_ly) {
				showCopyDialog(selectedItem);
			} else if (id == R.id.sync_more_rename_ly) {
				showRenameDialog(selectedItem);
			} else if (id == R.id.sync_more_start_ly) {
				// Starting sync needs a network; without one only the queue's network message is
				// shown.
				if (!WebUtils.isNetworkAvailable()) {
					SyncQueue.getInstance().showNetworkDisabled();
					return;
				} else {
					showProgress();
					// Folder status is changed off the main thread; dismissing progress, starting
					// the queue and flushing analytics are then posted back to the main thread.
					AppController.getInstance().getToolbar().runInBackground(new Runnable() {
						@Override
						public void run() {
							SyncFolderManager.getInstance().updateFolderStatus(true, SyncFileUtils.stripRootSegment(selectedItem.label));
							AppController.getInstance().getToolbar().runOnMain(new Runnable() {
								@Override
								public void run() {
									dismissProgress();
									SyncQueue.getInstance().startIfIdle();
					    			AppController.getInstance().getEventMgr().flushAnalytics();
								}
							});
						}
					});
				}
			} else if (id == R.id.sync_more_stop_ly) {
				showProgress();
				AppController.getInstance().getToolbar().runInBackground(new Runnable() {
					@Override
					public void run() {
						SyncFolderManager.getInstance().updateFolderStatus(false, SyncFileUtils.stripRootSegment(selectedItem.label));
						// Stopping also cancels queue entries matching the folder's local path,
						// built from the item's provider and label.
						SyncQueue.getInstance().cancelExact(SyncFileUtils.buildLocalPath(selectedItem.provider, selectedItem.label));
						AppController.getInstance().getToolbar().runOnMain(new Runnable() {
							@Override
							public void run() {
								dismissProgress();
				    			AppController.getInstance().getEventMgr().flushAnalytics();
							}
						});
					}
				});
			} else if (id == R.id.sync_more_delete_ly) {
				showDeleteDialog(selectedItem);
			} else if (id == R.id.sync_auto_switch) {
				String path = SyncFileUtils.stripRootSegment(selectedItem.label);
				CloudFile item = SyncFolderManager.getInstance().getItemAt(path.split("/"));
				if (item != null) {
					item.autoSync = ((android.widget.Switch)view).isChecked();
					SyncFolderManager.getInstance().populateItem(path.split("/"), item);
				}
				return;
			}
			AppController.getInstance().getHomeView().setToolbarVisible(false);
		}
		
	};
	
    /**
     * Copies local FileRecords into the synced folder at targetPath and returns false only when
     * targetPath does not resolve to a tree item. Each record that passes canPaste gets a new
     * CloudFile with a random id as its storage name and a display name made unique among the
     * target's children; files go to <synced>/<target>/<id>, folders are rebuilt through
     * copyLocalFolderTree. Records refused by canPaste or whose file copy fails are skipped, and
     * the method still returns true.
     */
    private boolean pasteItems(List list, String targetPath) {
    	// Example: targetPath <synced>/r/a becomes segments [r, a] for the tree lookup.
    	String[] fn = targetPath.replace(StoragePaths.getSyncedFoldersPath() + File.separator, "").split("/");
    	CloudFile grandPa = SyncFolderManager.getInstance().getItemAt(fn);
    	if (grandPa == null) {
    		return false;
    	}
    	
    	String dst = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(grandPa);
    	for (Iterator i = list.iterator(); i.hasNext();) {
    		FileRecord item = (FileRecord) i.next();
			if (!canPaste(item, targetPath)) {
				continue;
			}
			
			CloudFile copy = new CloudFile();
			copy.id = SyncFileUtils.generateRandomName();
			copy.name = buildUniqueName(grandPa, item.name);
			copy.rootPath = grandPa.rootPath;
			copy.path = grandPa.path + File.separator + copy.id;
			copy.namePath = grandPa.namePath + File.separator + copy.name;
			// A record of type 3 is copied as a folder, any other type as a single file.
			copy.folder = item.type == 3;
			copy.modifyTime = copy.createTime = new Date().getTime();
			copy.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
			copy.action = SyncFolderConstants.SyncAction.Create.ordinal();
			if (copy.folder) {
				// pendingPaths is reset and seeded with the source folder; the loop below calls
				// copyLocalFolderTree until every nested folder has been handled.
				pendingPaths.clear();
				pendingPaths.add(item.path);
				SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(grandPa.path).split("/"), copy);
				SyncQueue.getInstance().enqueue(copy);
				SyncFolderManager.getInstance().markAncestorsStandBy(SyncFileUtils.stripRootSegment(copy.path.substring(0, copy.path.lastIndexOf("/"))));
				File path = new File(StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(copy));
				path.mkdirs();
				
				while (pendingPaths.size()> 0) {
					copyLocalFolderTree(copy.id, copy.name, item.path, grandPa);
				}
				
				SyncQueue.getInstance().startIfIdle();
			} else {
				File sourceFile = new File(item.path);
				File targetFile = new File(dst + File.separator + copy.id);
	    		// The tree item and queue entry are added only after a successful copy, so a
	    		// failed copy leaves no record.
	    		if (FileUtils2.copyFile(sourceFile, targetFile)) {
	    			copy.length = targetFile.length();
	    			SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(grandPa.path).split("/"), copy);
	    			SyncQueue.getInstance().enqueue(copy);
	    			SyncFolderManager.getInstance().markAncestorsStandBy(SyncFileUtils.stripRootSegment(copy.path.substring(0, copy.path.lastIndexOf("/"))));
	    			SyncQueue.getInstance().startIfIdle();
	    		}
			}
    	}
    	
		// Logged once with targetPath after all records, even if none were copied.
		AppController.getInstance().getEventMgr().logPageEvent(targetPath);
		return true;
	}

    /**
     * Queue of local directory paths for copyLocalFolderTree, drained breadth-first in the same
     * way as pendingFolders.
     */
    private List pendingPaths = new ArrayList();
    
	/**
	 * Handles the head of pendingPaths: each child becomes a CloudFile whose path is
	 * parent.path/<path>/<part below src> and whose namePath uses key in place of path, so the
	 * copied root is stored under its id but shown under its name. Example: src /sd/docs, child
	 * /sd/docs/a/x.pdf, path ID and key Docs give parent.path/ID/a/x.pdf and
	 * parent.namePath/Docs/a/x.pdf. Child folders are created on disk, queued and appended to
	 * pendingPaths; files are added only after a successful copy.
	 */
	private void copyLocalFolderTree(String path, String key, String src, CloudFile parent) {
		String folder = (String) pendingPaths.get(0);
		
		File f = new File(folder);
		if (!f.exists()) {
			// drop the missing folder so the caller's loop can finish
			pendingPaths.remove(0);
			return;
		}
		
		File[] files = f.listFiles();
		for (int i = 0; i < files.length; i++) {
			f = files[i];
			String filePath = path + f.getPath().replace(src, "");
			String fileName = key + f.getPath().replace(src, "");

			CloudFile item = new CloudFile();
			// Nested items keep their own file names as ids, so only the copied root gets a random
			// id.
			item.id = f.getName();
			item.name = f.getName();
			item.rootPath = parent.rootPath;
			item.path = parent.path + File.separator + filePath;
			item.namePath = parent.namePath + File.separator + fileName;
			item.folder = f.isDirectory();
			item.modifyTime = item.createTime = new Date().getTime();
			item.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
			item.action = SyncFolderConstants.SyncAction.Create.ordinal();
			
			// grandpa is the new item's parent path in the tree, used to file it under the right
			// folder.
			String path1 = parent.path + File.separator + filePath;
			String grandpa = path1.substring(0, path1.lastIndexOf("/"));
			
			if (item.folder) {
				SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(grandpa).split("/"), item);
				SyncQueue.getInstance().enqueue(item);
				
				File path2 = new File(StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item));
				path2.mkdirs();
				
				pendingPaths.add(f.getPath());
			} else {
				String dst = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item);
				File dstFile = new File(dst);
	    		if (FileUtils2.copyFile(f, dstFile )) {
	    			item.length = dstFile.length();
	    			SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(grandpa).split("/"), item);
	    			SyncQueue.getInstance().enqueue(item);
	    		}
			}
		}
		// Removing the head is what lets the caller's while loop end.
		pendingPaths.remove(0);
	}

	/**
	 * Handles the head of pendingFolders for duplicateItem: lists that tree folder's children and
	 * recreates each under the copy rooted at parent, keeping each child's id. src is the original
	 * root's path; removing it from a child's path leaves the part below the root, which is
	 * appended to parent.path to find the new parent (grandpa). Subfolders are appended to
	 * pendingFolders, and any exception still removes the head so the caller's loop ends.
	 */
	private void copyFolderTree(String src, CloudFile parent) {
		try {
			CloudFile folder = (CloudFile) pendingFolders.get(0);
			String path = SyncFileUtils.stripRootSegment(folder.path);
			
			List list = SyncFolderManager.getInstance().listItems(path.split("/"));
			String dst = SyncFileUtils.getRootedPath(parent);
			for (Iterator i = list.iterator(); i.hasNext();) {
	    		CloudFile item = (CloudFile) i.next();
	    		
	    		String oldPath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item);
				// newPath is a unique on-disk target under the copy root; newPath2 is a unique
				// path built from the item's display name and only supplies the copy's name.
				String newPath = FileUtils2.getUniquePath(StoragePaths.getSyncedFoldersPath() + File.separator + dst.substring(1) + File.separator + item.path.replace(src + File.separator, ""));
				String newPath2 = FileUtils2.getUniquePath(StoragePaths.getSyncedFoldersPath() + File.separator + FileUtils2.getParentPath(dst.substring(1) + File.separator + item.path.replace(src + File.separator, "")) + File.separator + item.name);
				String grandpa = parent.path + File.separator + item.path.replace(src + File.separator, "");
				grandpa = SyncFileUtils.stripRootSegment(grandpa.substring(0, grandpa.lastIndexOf("/")));
					
				AppLog.debug("synclog", String.format("copy : %s -> \n%s\n%s\n(%s)", oldPath, newPath, newPath2, grandpa));
				CloudFile grandParent = SyncFolderManager.getInstance().getItemAt(grandpa.split("/")); 
				// Children whose new parent is not in the tree are skipped.
				if (grandParent != null) {
					CloudFile copy = new CloudFile();
					copy.id = item.id;
					copy.name = FileUtils2.getFileName(newPath2);
					copy.rootPath = grandParent.rootPath;
					copy.path = grandParent.path + File.separator + copy.id;
					copy.namePath = grandParent.namePath + File.separator + copy.name;
					copy.modifyTime = copy.createTime = new Date().getTime();
					copy.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
					copy.action = SyncFolderConstants.SyncAction.Create.ordinal();
					
					// A folder is queued for its own pass and created on disk both at newPath and
					// at the copy's rooted storage path.
					if (item.folder) {
						pendingFolders.add(item);
						File path1 = new File(newPath);
						
						path1.mkdirs();
						
						copy.folder = true;
						SyncFolderManager.getInstance().addItem(grandpa.split("/"), copy);
						File path2 = new File(StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(copy));
						path2.mkdirs();
						
						SyncQueue.getInstance().enqueue(copy);
					} else {
						File ori = new File(oldPath);
						// File entries are added to the tree and queue only after the bytes are
						// copied.
						if (FileUtils2.copyFile(oldPath, newPath)) {
							copy.length = ori.length();
							SyncFolderManager.getInstance().addItem(grandpa.split("/"), copy);
							SyncQueue.getInstance().enqueue(copy);
						}
					}
				}
			}
			
			pendingFolders.remove(0);
		} catch (Exception e) {
			pendingFolders.remove(0);
			e.printStackTrace();
		}
	}

	/**
	 * Handles the head of pendingFolders for exportItem, writing a synced folder out to an
	 * ordinary directory. Targets use display names: each child's namePath with the root's
	 * namePath (src) removed is appended to dst, so tree ids never appear in exported paths.
	 * Subfolders are created and queued, files copied from their synced storage path, and an
	 * exception still drops the head.
	 */
	private void downloadFolder(String src, String dst) {
		try {
			CloudFile folder = (CloudFile) pendingFolders.get(0);
			String path = SyncFileUtils.stripRootSegment(folder.path);
			
			List list = SyncFolderManager.getInstance().listItems(path.split("/"));
			for (Iterator i = list.iterator(); i.hasNext();) {
	    		CloudFile item = (CloudFile) i.next();
	    		String relPath = SyncFileUtils.getRootedPath(item);
				String newPath = dst + File.separator + item.namePath.replace(src + File.separator, "");
				
				if (item.folder) {
					pendingFolders.add(item);
					File path1 = new File(newPath);
					path1.mkdirs();
				} else {
					String oldPath = StoragePaths.getSyncedFoldersPath() + relPath; 
					AppLog.debug("synclog", String.format("copy : %s -> %s", oldPath, newPath));
					FileUtils2.copyFile(oldPath, newPath);
				}
			}
			
			pendingFolders.remove(0);
		} catch (Exception e) {
			pendingFolders.remove(0);
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true if the target is allowed; otherwise it posts an error dialog to the main thread
	 * and returns false. Refused are an item of type 20 pasted into its own synced path or below
	 * it, the synced-folders root itself, and a synced target whose status is StandBy or Running.
	 * Targets outside the synced area and synced targets missing from the tree are allowed.
	 */
	final boolean canPaste(FileRecord item, final String targetPath) {
		String ret = "";
		String oldPath = StoragePaths.getSyncedFoldersPath() + File.separator + SyncFileUtils.stripRootSegment(item.label);
		if (item.type == 20 && targetPath.startsWith(oldPath)) {
			ret = String.format(FmResource.getString(R.string.sync_copy_self), item.name);
		} else if (StoragePaths.getSyncedFoldersPath().equals(targetPath)) {
			ret = FmResource.getString(R.string.sync_copy_unable);
		} else if (targetPath.startsWith(StoragePaths.getSyncedFoldersPath())) {
			// Example: <synced>/r/a is looked up as segments [r, a].
			String tp = targetPath.replace(StoragePaths.getSyncedFoldersPath() + File.separator, "");
			CloudFile targetItem = SyncFolderManager.getInstance().getItemAt(tp.split("/"));
			if (targetItem != null) {
				if (targetItem.status == SyncFolderConstants.SyncStatus.StandBy.ordinal()
						|| targetItem.status == SyncFolderConstants.SyncStatus.Running.ordinal()) {
					ret = FmResource.getString(R.string.sync_copy_unable);
				}
			}
		}
		
		if (!CommonUtil.isEmpty(ret)) {
			final String message = ret;
			AppController.getInstance().getToolbar().runOnMain(new Runnable() {
				@Override
				public void run() {
					// Kept in confirmDialog so onDocOpened can dismiss it; it shows only an OK
					// button, which closes it.
					confirmDialog = new InputDialog(AppController.getInstance().getActivity());
					confirmDialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_error);
					confirmDialog.getInputView().setVisibility(View.GONE);
					confirmDialog.getPromptView().setVisibility(View.VISIBLE);
					confirmDialog.getPromptView().setText(message);
					confirmDialog.getCancelButton().setVisibility(View.GONE);
					confirmDialog.getOkButton().setEnabled(true);
					confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							confirmDialog.dismiss();
						}
					});
					confirmDialog.show();
				}
			});
			
			return false;
		}
		
		return true;
	}

	/**
	 * Makes the given name (parameter path) unique among the display names of the folder's
	 * children via getUniqueNameInList; if the tree returns no list the name is used as is.
	 */
	private String buildUniqueName(CloudFile folder, String path) {
		List rnd = new ArrayList();
		List list = SyncFolderManager.getInstance().listItems(SyncFileUtils.stripRootSegment(folder.path).split("/"));
		if (list != null) {
			for (Object item : list) {
				CloudFile cf = (CloudFile) item;
				rnd.add(cf.name);
			}
			return FileUtils2.getUniqueNameInList(path, rnd);
		}
		return path;
	}

	/**
	 * Copies a synced item out to targetPath outside the synced area. A file goes from its rooted
	 * storage path to a unique path named by its display name; a folder gets a unique directory
	 * named by item.name, filled by draining pendingFolders with downloadFolder. Labels not found
	 * in the tree do nothing.
	 */
	final void exportItem(FileRecord item, String targetPath) {
		String path = SyncFileUtils.stripRootSegment(item.label);
		CloudFile ri = SyncFolderManager.getInstance().getItemAt(path.split("/"));
		if (ri != null) {
			if (!ri.folder) {
				String src = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(ri);
				String dst = FileUtils2.getUniquePath(targetPath + File.separator + ri.name);
				AppLog.debug("synclog", String.format("copy : %s -> %s", src, dst));
				FileUtils2.copyFile(src, dst);
			} else {
				pendingFolders.clear();
				pendingFolders.add(ri);
				String dst = FileUtils2.getUniquePath(targetPath + File.separator + item.name);
				File path1 = new File(dst);
				path1.mkdirs();
				
				while (pendingFolders.size() > 0) {
					downloadFolder(ri.namePath, dst);
				}
			}
		}
	}

	/**
	 * Copies a synced item into another synced folder. The copy's id and path use the source id
	 * plus a "-<random>" suffix, and its display name is made unique in the target. A folder is
	 * added, created and enqueued first, then its children are recreated by draining
	 * pendingFolders through copyFolderTree; a file is copied into the target's storage directory
	 * and registered only if the copy succeeds. Nothing happens unless both source and target
	 * resolve in the tree.
	 */
	final void duplicateItem(FileRecord item, String targetPath) {
		String path = SyncFileUtils.stripRootSegment(item.label);
		CloudFile ri = SyncFolderManager.getInstance().getItemAt(path.split("/"));
		String relPath = targetPath.replace(StoragePaths.getSyncedFoldersPath() + File.separator, "");
		CloudFile grandPa = SyncFolderManager.getInstance().getItemAt(relPath.split("/"));
		if (ri != null && grandPa != null) {
			String suffix = "-" + SyncFileUtils.generateRandomName();
			CloudFile copy = new CloudFile();
			// Example: source id abc with suffix -R gives id abc-R and path <target path>/abc-R.
			copy.id = ri.id + suffix;
			copy.name = buildUniqueName(grandPa, ri.name);
			copy.rootPath = grandPa.rootPath;
			copy.path = grandPa.path + File.separator + ri.id + suffix;
			copy.namePath = grandPa.namePath + File.separator + copy.name;
			copy.modifyTime = copy.createTime = new Date().getTime();
			copy.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
			copy.action = SyncFolderConstants.SyncAction.Create.ordinal();
			if (ri.folder) {
				pendingFolders.clear();
				pendingFolders.add(ri);
				copy.folder = true;
				SyncFolderManager.getInstance().addItem(SyncFileUtils.stripRootSegment(grandPa.path).split("/"), copy);
				File path1 = new File(StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(copy));
				path1.mkdirs();
				SyncQueue.getInstance().enqueue(copy);
				
				while (pendingFolders.size() > 0) {
					copyFolderTree(ri.path, copy);
				}
				SyncFolderManager.getInstance().markAncestorsStandBy(SyncFileUtils.stripRootSegment(copy.path.substring(0, copy.path.lastIndexOf("/"))));
				SyncQueue.getInstance().startIfIdle();
			} else {
				String oldPath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(ri);
				String newPath = FileUtils2.getUniquePath(StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(grandPa) + File.separator + ri.id + suffix);
				File ori = new File(oldPath);
				AppLog.debug("synclog", String.format("copy : %s -> \n%s", oldPath, newPath));
				if (FileUtils2.copyFile(oldPath, newPath)) {
					copy.length = ori.length();
					SyncFolderManager.getInstance().addItem(relPath.split("/"), copy);
					SyncQueue.getInstance().enqueue(copy);
					SyncFolderManager.getInstance().markAncestorsStandBy(SyncFileUtils.stripRootSegment(copy.path.substring(0, copy.path.lastIndexOf("/"))));
					SyncQueue.getInstance().startIfIdle();
				}
			}
			AppController.getInstance().getEventMgr().logPageEvent(targetPath);
		}
	}

	/**
	 * Flags the item deleted with a Delete action, writes it back and queues it, then removes the
	 * local synced copy; the tree entry is kept, flagged, not removed.
	 */
	private void markDeleted(final CloudFile item) {
		item.deleted = true;
		item.action = SyncFolderConstants.SyncAction.Delete.ordinal();
		SyncFolderManager.getInstance().populateItem(SyncFileUtils.stripRootSegment(item.path).split("/"), item);
		
		SyncQueue.getInstance().enqueue(item);
		SyncQueue.getInstance().startIfIdle();
		
		String localPath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item);
		FileUtils2.deleteFile(new File(localPath));
		AppController.getInstance().getEventMgr().logPageEvent(StoragePaths.getSyncedFoldersPath());
	}

	/**
	 * The picker's callback carries this module and the record; a folder choice is checked by
	 * canPaste and then handled by a PasteTask.
	 */
	private void showCopyDialog(final FileRecord record) {
		copyDialog = new SyncFolderSelectDialog(AppController.getInstance().getActivity(), FmResource.getString(R.string.hm_copy_to), true, false, new CopyTargetCallback(this, record));
		copyDialog.setFullScreenWithStatusBar();
		copyDialog.setCanceledOnTouchOutside(false);
		copyDialog.showDialog();
	}

	/**
	 * An item whose path splits on "/" into exactly three parts gets a warning whose OK deletes
	 * only the local copy and removes the entry through removeItem with record.preview, queuing
	 * nothing; other items get a confirmation that calls markDeleted. Labels not in the tree show
	 * nothing.
	 */
	private void showDeleteDialog(final FileRecord record) {
		CloudFile item = SyncFolderManager.getInstance().getItemAt(SyncFileUtils.stripRootSegment(record.label).split("/"));
		if (item == null)
			return;
			
		// Example: a path like /p/x splits into "", "p" and "x", three parts, and takes this
		// branch.
		if (item.path.split("/").length == 3) {
			deleteDialog = new InputDialog(AppController.getInstance().getActivity());
			deleteDialog.setTitle(FmResource.getString(R.string.nui_warning));
			deleteDialog.getInputView().setVisibility(View.GONE);
			deleteDialog.getPromptView().setVisibility(View.VISIBLE);
			deleteDialog.getPromptView().setText(FmResource.getString(R.string.sync_delete_local));
			deleteDialog.getOkButton().setEnabled(true);
			deleteDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				// Delete
				@Override
				public void onClick(View view) {
					deleteDialog.dismiss();

					String localPath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item);
				    FileUtils2.deleteFile(new File(localPath));
					SyncFolderManager.getInstance().removeItem(null, record.preview);
					AppController.getInstance().getEventMgr().logPageEvent(StoragePaths.getSyncedFoldersPath());
				}
			});
			deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					deleteDialog.dismiss();
				}
			});
			deleteDialog.show();
		} else {
			confirmDialog = new InputDialog(AppController.getInstance().getActivity());
			confirmDialog.setTitle(com.zaltero.uiextensions.R.string.menu_more_confirm);
			confirmDialog.setConfirmMode();
			confirmDialog.getInputView().setVisibility(View.GONE);
			confirmDialog.getPromptView().setVisibility(View.VISIBLE);
			confirmDialog.getPromptView().setText(FmResource.getString(R.string.cloud_delete_tips));
			confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				// Delete
				@Override
				public void onClick(View view) {
					markDeleted(item);
					confirmDialog.dismiss();
				}
			});
			confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();
		}
	}

	/**
	 * The field starts with the base name of record.path selected, and OK is enabled only once the
	 * cleaned text is non-blank and differs from that name. On OK an item of type 20 takes the
	 * title as its new name while other items keep their extension; a clash with a sibling's name
	 * shows a toast and keeps the dialog open. The tree item is then marked StandBy with a Rename
	 * action, its old name kept in oldName, renamed in the tree and queued.
	 */
	private void showRenameDialog(final FileRecord record) {
		confirmDialog = new InputDialog(AppController.getInstance().getActivity());
        confirmDialog.getPromptView().setVisibility(View.GONE);
        final EditText input = confirmDialog.getInputView();
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter hides the keyboard instead of inserting a newline.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    AppUtil.dismissInputSoft(view);
                    return true;
                }
                return false;
            }
        });
		
        final String originalTitle = FileUtils2.getBaseName(record.path);
        input.setText(originalTitle);
        input.setSelectAllOnFocus(true);
        confirmDialog.setTitle(com.zaltero.uiextensions.R.string.fx_string_rename);
        final View positive = confirmDialog.getOkButton();
		positive.setEnabled(false);
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
		
		// Strips / : * ? < > | " newline and tab as they are typed, so "a/b" becomes "ab"; setText
		// re-enters this watcher, but the cleaned text has nothing left to strip, so the second
		// pass only updates the OK button.
		input.addTextChangedListener(new TextWatcher() {
			private String removeIllegalChar(CharSequence s) {
				Pattern p = Pattern.compile("[/\\:*?<>|\"\n\t]");
				Matcher m = p.matcher(s);
				String after = m.replaceAll("");
				return after;
			}
			
		    @Override public void afterTextChanged(Editable arg0) {}
		    @Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		    @Override public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		    	String ori = input.getText().toString();
		        String newVal = removeIllegalChar(ori);
		        if (!ori.equals(newVal)) {
		        	input.setText(newVal);
		        	// The caret moves to the end after a character is removed.
		        	input.setSelection(newVal.length());
		        }

				if (newVal.trim().length() != 0 && !newVal.equals(originalTitle)) {
					positive.setEnabled(true);
				} else {
					positive.setEnabled(false);
				}
		    }
		});
		
		positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Rapid repeated taps are ignored.
			    if (CommonUtil.isFastDoubleClick())
			        return;

			    String title = input.getText().toString().trim();
			    String path = SyncFileUtils.stripRootSegment(record.label);
			    String grandpa = path.substring(0, path.lastIndexOf("/"));
			    
			    String fn;
			    if (record.type == 20) {
			    	fn = title;
			    	if (SyncFolderManager.getInstance().hasChildNamed(grandpa.split("/"), fn)) {
			    		AppController.getInstance().getResources();
		        		ToastUtil.show(FmResource.getString(R.string.fm_floder_exist));
			    		return;
			    	}
			    } else {
			    	// For files, the extension of record.path is joined to the user's title with a
			    	// dot, so the user edits only the base name.
			    	fn = title + "." + FileUtils2.getExtension(record.path);
			    	if (SyncFolderManager.getInstance().hasChildNamed(grandpa.split("/"), fn)) {
			    		AppController.getInstance().getResources();
		        		ToastUtil.show(FmResource.getString(R.string.fm_file_exist));
		        		return;
			    	}
			    }
			    
				CloudFile item = SyncFolderManager.getInstance().getItemAt(path.split("/"));
				if (item != null) {
				    String oldPath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item);
				    String currentPath = StoragePaths.getSyncedFoldersPath() + SyncFileUtils.getRootedPath(item);
				    
				    item.status = SyncFolderConstants.SyncStatus.StandBy.ordinal();
				    item.action = SyncFolderConstants.SyncAction.Rename.ordinal();
				    item.oldName = item.name;
				    item.name = fn;
				    
				    String[] fullLabel = record.label.split("/");
				    SyncFolderManager.getInstance().renameFolder(fullLabel[0], path.split("/"), fn);
					AppController.getInstance().getEventMgr().flushAnalytics();
					SyncQueue.getInstance().enqueue(item);
					SyncFolderManager.getInstance().markAncestorsStandBy(SyncFileUtils.stripRootSegment(item.path.substring(0, item.path.lastIndexOf("/"))));
					SyncQueue.getInstance().startIfIdle();
					AppController.getInstance().getEventMgr().logSubscriptionEvent(item.folder, currentPath, oldPath, fn);
				}
				// The dialog closes even when the item is not found in the tree.
				confirmDialog.dismiss();
			}
		});
            
        confirmDialog.show();
        // OK stays disabled after showing until the watcher sees an edit.
        confirmDialog.getOkButton().setEnabled(false);
        AppUtil.showSoftInput(input);
	}
	
	/**
	 * Creates the synced-folders directory if missing, deletes the whole synced temp directory on
	 * every load, and calls getInstance on both singletons so they exist before the handlers are
	 * registered.
	 */
	void prepareSyncFolder() {
    	File home = new File(StoragePaths.getSyncedFoldersPath());
    	if (!home.exists()) {
    		home.mkdirs();
    	}
    	
    	FileUtils2.deleteFileOrDir(new File(StoragePaths.getSyncedTmpPath()));
    	SyncFolderManager.getInstance();
    	SyncQueue.getInstance();
	}

	/**
	 * Builds the More menu view, routes every row and the auto-sync switch to clickListener, and
	 * adds it to the home view as toolbar tab 29.
	 */
	void initMoreMenu() {
		View more = View.inflate(AppController.getInstance().getContext(), R.layout.nui_sync_more, null);
		copyLayout = more.findViewById(R.id.sync_more_copy_ly);
		renameLayout = more.findViewById(R.id.sync_more_rename_ly);
		startLayout = more.findViewById(R.id.sync_more_start_ly);
		stopLayout = more.findViewById(R.id.sync_more_stop_ly);
		deleteLayout = more.findViewById(R.id.sync_more_delete_ly);
		
		autoLayout = more.findViewById(R.id.sync_more_auto_ly);
		autoSwitch = (Switch) more.findViewById(R.id.sync_auto_switch);
				
		copyLayout.setOnClickListener(clickListener);
		renameLayout .setOnClickListener(clickListener);
		startLayout.setOnClickListener(clickListener);
		stopLayout.setOnClickListener(clickListener);
		deleteLayout.setOnClickListener(clickListener);
		autoSwitch.setOnClickListener(clickListener);
		
		final MenuItem2 moreItem = new MenuItem2(29, more);
		final ToolbarItem.ToolbarItemBase toolbarItem = new ToolbarItem.ToolbarItemBase() {

			@Override
			public MenuItem2 getState() {
				return moreItem;
			}

			@Override
			public int getTag() {
				return 29;
			}

			@Override
			public int getIcon() {
				return 0;
			}

			@Override
			public String getText() {
				return null;
			}

			@Override
			public boolean isVisible(ToolbarItem.ToolbarItemState state) {
				return true;
			}

			@Override
			public boolean isEnabled(ToolbarItem.ToolbarItemState state) {
				// isEnabled also records the selected item and sets which rows are visible; only
				// types 19 and 20 enable the menu.
				selectedItem = state.data;
				
				if (selectedItem.type != 19 && selectedItem.type != 20) {
					return false;
				}
				
				// Labels with more than three "/" segments get copy, rename and delete. Others get
				// the auto-sync switch, loaded from isAutoSync(preview), and no rename; when
				// pageCount equals the StandBy or Running ordinal only Stop shows, otherwise Copy,
				// Start and Delete.
				if (selectedItem.label.split("/").length > 3) {
					copyLayout.setVisibility(View.VISIBLE);
					renameLayout.setVisibility(View.VISIBLE);
					deleteLayout.setVisibility(View.VISIBLE);
					autoLayout.setVisibility(View.GONE);
					startLayout.setVisibility(View.GONE);
					stopLayout.setVisibility(View.GONE);
				} else {
					renameLayout.setVisibility(View.GONE);
					autoLayout.setVisibility(View.VISIBLE);
					autoSwitch.setChecked(SyncFolderManager.getInstance().isAutoSync(state.data.preview));
					if (state.data.pageCount == SyncFolderConstants.SyncStatus.StandBy.ordinal() || state.data.pageCount == SyncFolderConstants.SyncStatus.Running.ordinal()) {
						copyLayout.setVisibility(View.GONE);
						startLayout.setVisibility(View.GONE);
						deleteLayout.setVisibility(View.GONE);
						stopLayout.setVisibility(View.VISIBLE);
					} else {
						copyLayout.setVisibility(View.VISIBLE);
						startLayout.setVisibility(View.VISIBLE);
						deleteLayout.setVisibility(View.VISIBLE);
						stopLayout.setVisibility(View.GONE);
					}
				}
				
				return true;
			}
		};
		
		AppController.getInstance().getHomeView().addTab(toolbarItem);
	}
	
	@Override
	public String getName() {
		return "SyncFolder";
	}
	
	/**
	 * Posted to the main thread; a dialog already showing is kept, so repeated calls leave only
	 * one open.
	 */
	void showProgress() {
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
    			if (progressDialog != null && progressDialog.isShowing()) {
    				return;
    			}
    			progressDialog = ProgressDialogs.create(AppController.getInstance().getActivity());
    			progressDialog.setCancelable(false);
    			progressDialog.setIndeterminate(false);
    			progressDialog.setMessage(AppController.getInstance().getContext().getString(R.string.fm_processing));
    			progressDialog.show();
			}
		});
	}

	void dismissProgress() {
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {
			@Override
			public void run() {
    			// Does nothing if no dialog was ever created.
    			if (progressDialog != null) {
    				progressDialog.dismiss();
    			}
			}
		});
	}

	/**
	 * Adds the lifecycle and document listeners, prepares the synced directories and singletons,
	 * builds the menu, registers the named handlers, and starts a Timer that calls
	 * scheduleAutoSyncFolders on its own thread every 240000 ms (four minutes), first after one
	 * interval.
	 */
	@Override
	public boolean loadModule() {
		AppController.getInstance().getEventMgr().addActivityLifecycleListener(appEventListener);
		AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);
		
		prepareSyncFolder();
		
		initMoreMenu();

		AppController.getInstance().getBookmarkMgr().register("localCopyToSyncFolder", localCopyHandler);
		AppController.getInstance().getBookmarkMgr().register("SyncFolderCopy", copyHandler);
		AppController.getInstance().getBookmarkMgr().register("SyncFolderRefresh", refreshHandler);
		AppController.getInstance().getBookmarkMgr().register("SyncFolderDelete", deleteHandler);
		AppController.getInstance().getBookmarkMgr().register("SyncFolderRename", renameHandler);

		new Timer().scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				SyncFolderManager.getInstance().scheduleAutoSyncFolders();
			}
		}, 240000, 240000);

		return true;
	}

	/**
	 * Removes the listeners and named handlers added in loadModule.
	 */
	@Override
	public boolean unloadModule() {
		AppController.getInstance().getEventMgr().removeActivityLifecycleListener(appEventListener);
		AppController.getInstance().getEventMgr().removeDocEventListener(docEventListener);
		
		AppController.getInstance().getBookmarkMgr().unregister("localCopyToSyncFolder");
		AppController.getInstance().getBookmarkMgr().unregister("SyncFolderCopy");
		AppController.getInstance().getBookmarkMgr().unregister("SyncFolderRefresh");
		AppController.getInstance().getBookmarkMgr().unregister("SyncFolderDelete");
		AppController.getInstance().getBookmarkMgr().unregister("SyncFolderRename");
		return true;
	}
}
