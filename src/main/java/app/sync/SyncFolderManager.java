/*
 * Keeps an in-memory JSON tree of sync folders, loads it from a JSON file the first time
 * getInstance runs, and writes it back only when saveTree is called. Each node is a JSONObject
 * with an "ID", "path", "namePath", "status", "delete" flag and, for folders, a "folder" array of
 * children. A path is an array of IDs, starting with a root ID. Public methods find a node with
 * findByPath and change it in place. They set status and action, add CloudFile work to SyncQueue,
 * compute progress, and pass statuses down to children or up to parents. A separate task list is
 * saved and loaded through saveItems and loadItems.
 */
package app.sync;

import com.fx.module.syncfolder.SyncFolderConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.file.StoragePaths;
import app.ui.support.CommonUtil;

public class SyncFolderManager {
	
	/**
	 * Shared by every caller through the static field. It stays null until a read succeeds, or
	 * until addItem creates an empty array. Status values stored in it are compared against
	 * SyncStatus ordinals.
	 */
	private static JSONArray folderTree = null;
	
	private static SyncFolderManager instance = null;
	
	/**
	 * The first call creates the instance and loads the tree once. Later calls return the same
	 * object without reading the file again.
	 */
	public static SyncFolderManager getInstance() {
		if (SyncFolderManager.instance == null) {
			SyncFolderManager.instance = new SyncFolderManager();
			SyncFolderManager.instance.load();
		}
		return SyncFolderManager.instance;
	}
	
	/**
	 * Reads the whole file one char at a time and parses its top-level value as a JSONArray. A
	 * missing file is created empty, but an empty file does not parse, so this returns null. Any
	 * parse error, or a top-level value that is not an array, is also printed and returns null.
	 */
	private JSONArray readJsonFile(String file) {
		JSONArray result = null;
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			File f = new File(file);
			if (!f.exists()) {
				f.createNewFile();
			}
			FileReader fReader = new FileReader(f);
			reader = new BufferedReader(fReader);
			int c;
			while ((c = reader.read()) != -1) {
				sb.append((char) c);
			}
			result = (JSONArray) new JSONTokener(sb.toString()).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Replaces the shared tree with whatever readJsonFile returns, including null.
	 */
	private void load() {
		SyncFolderManager.folderTree = this.readJsonFile(StoragePaths.getSyncFoldersJsonPath());
	}
	
	/**
	 * Writes the JSON text to "<filePath>_tmp" and then renames it over the target, so the target
	 * is only replaced once the text is fully written. If the first rename fails, the target is
	 * deleted and the rename is tried again. A second failure raises an IOException, which is
	 * caught and printed. A null array writes nothing.
	 */
	private synchronized void writeJsonFile(JSONArray items, String filePath) {
		if (items == null)
			return;
		File file = null;
		File tmpFile = new File(filePath + "_tmp");
		PrintStream ps = null;
		try {
			file = new File(filePath);
			tmpFile.createNewFile();
			ps = new PrintStream(new FileOutputStream(tmpFile));
			ps.print(items.toString());
			// The stream must be closed before the rename so the data is flushed. Setting it to
			// null stops the finally block from closing it a second time.
			ps.close();
			ps = null;
			if (!tmpFile.renameTo(file)) {
				file.delete();
				if (!tmpFile.renameTo(file)) {
					throw new IOException("Could not replace " + filePath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ps != null)
				ps.close();
			// The temp file still exists here only if the rename did not happen, so it is removed.
			if (tmpFile.exists())
				tmpFile.delete();
		}
	}
	
	/**
	 * If the tree is null, writeJsonFile returns early, so the existing file on disk is left
	 * unchanged.
	 */
	public void saveTree() {
		this.writeJsonFile(SyncFolderManager.folderTree, StoragePaths.getSyncFoldersJsonPath());
	}
	
	/**
	 * Serializes the task list, in list order, to its own file, separate from the folder tree.
	 */
	public synchronized void saveItems(List<CloudFile> files) {
		JSONArray array = new JSONArray();
		for (CloudFile file: files) {
			array.put(file.toJson());
		}
		this.writeJsonFile(array, StoragePaths.getSyncTaskJsonPath());
	}
	
	/**
	 * Appends to the caller's list rather than replacing it. An entry that CloudFile.fromJson
	 * rejects is printed and skipped, and the other entries are still read.
	 */
	public void loadItems(List<CloudFile> files) {
		JSONArray array = this.readJsonFile(StoragePaths.getSyncTaskJsonPath());
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					files.add(CloudFile.fromJson(array.getJSONObject(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A null path adds a root, unless a root with the same ID already exists. Any other path
	 * appends to that node's "folder" array without a duplicate check. An unknown parent is
	 * ignored, and a parent without "folder" throws, which is caught and printed.
	 */
	public synchronized void addItem(String[] path, CloudFile cloudFile) {
		
		if (SyncFolderManager.folderTree == null) {
			SyncFolderManager.folderTree = new JSONArray();
		}
		
		//syncfolder
		if (path == null) {
			if (SyncFolderManager.this.containsRootId(cloudFile.id)) {
				return;
			}
			this.folderTree.put(cloudFile.toJson());
		//sub folder
		} else {
			JSONObject parent = this.findByPath(path);
			if (parent != null) {
				try {
					JSONArray arrayFolder = parent.getJSONArray("folder");
					arrayFolder.put(cloudFile.toJson());		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Copies the CloudFile's fields into the existing node at the path, in place.
	 */
	public synchronized void populateItem(String[] path, CloudFile cloudFile) {
		JSONObject parent = this.findByPath(path);
		cloudFile.writeTo(parent);
	}
	
	/**
	 * Works breadth-first through the descendant arrays and counts each child, and counts Done or
	 * Failed children as finished. Only children that are not finished have their own "folder"
	 * queued, so the contents of finished subfolders are never counted. As soon as one array is
	 * fully finished, the result is returned from the counts so far. The result is also stored as
	 * "pace" on the node.
	 */
	public int getProgress(String[] path) {
		if (SyncFolderManager.folderTree == null)
			return 0;
		List<JSONArray> subListFolder = new ArrayList<JSONArray>();
		List<JSONObject> processList = new ArrayList<JSONObject>();
		JSONObject parent = this.findByPath(path);
		if (parent == null)
			return 0;
		try {
			JSONArray arrayFolder = parent.getJSONArray("folder");
			if (arrayFolder == null) {
				return 0;
			}
			subListFolder.add(arrayFolder);
			boolean isDone = false;
			int doneSize = 0;
			int totalSize = 0;
			do {
				// Example: 4 children, of which 2 are Done, 1 file is Running and 1 StandBy folder
				// holds 2 Done files. The first array gives 2 of 4 and queues the subfolder. The
				// second array gives 4 of 6, is fully finished, and returns (int)(66.6) = 66.
				JSONArray currentFolder = subListFolder.get(0);
				isDone = true;
				for (int i = 0; i < currentFolder.length(); ++i) {
					JSONObject subItem = (JSONObject)currentFolder.get(i);
					int status = subItem.getInt("status");
					++totalSize;
					if (status == SyncFolderConstants.SyncStatus.Done.ordinal() ||
							status == SyncFolderConstants.SyncStatus.Failed.ordinal()) {
						//done/failed
						++doneSize;
					} else {
						isDone = false;
						if (subItem.has("folder")) {
							JSONArray subFolders = subItem.getJSONArray("folder");
							//for, not process this time
							subListFolder.add(subFolders);
						}
					}
				}
				
				if (isDone) {
					//all
					int pace = (int)((float)doneSize / totalSize * 100);
					parent.put("pace", pace);
					return pace;
				}
				subListFolder.remove(0);
			} while (subListFolder.size() > 0);
			// Reached when the last queued array still had unfinished items. The cumulative counts
			// give the result.
			int pace = (int)((float)doneSize / totalSize * 100);
			parent.put("pace", pace);
			return pace;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Only roots that are not deleted are checked. A root is queued only if autoSync is on,
	 * auto-sync is allowed, a cloud item exists for its path, and it is not already StandBy or
	 * Running. Because && short-circuits, the SyncFileUtils checks run only for roots with
	 * autoSync on.
	 */
	public void scheduleAutoSyncFolders() {
		if (SyncFolderManager.folderTree == null) {
			return;
		}
		try {
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				JSONObject item = SyncFolderManager.folderTree.getJSONObject(i);
				//check delete
				if (item.getBoolean("delete")) {
					continue;
				}
				//RUNNING?
				int status = item.getInt("status");
				if (item.getBoolean("autoSync") &&
						SyncFileUtils.isAutoSyncAllowed() &&
						SyncFileUtils.hasCloudItem(item.getString("path")) &&
						status != SyncFolderConstants.SyncStatus.StandBy.ordinal() &&
						status != SyncFolderConstants.SyncStatus.Running.ordinal()) {
					this.updateFolderStatus(
							true,
							SyncFileUtils.stripRootSegment(item.getString("path")));
					SyncQueue.getInstance().startIfIdle();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A null or empty folderId starts every eligible root. Otherwise only the root whose ID
	 * matches is started. Deleted roots and roots that are already StandBy or Running are always
	 * skipped.
	 */
	public void syncFolders(String folderId) {
		if (SyncFolderManager.folderTree == null) {
			return;
		}
		try {
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				JSONObject item = SyncFolderManager.folderTree.getJSONObject(i);
				int status = item.getInt("status");
				//check delete
				if (item.getBoolean("delete")) {
					continue;
				}
				//RUNNING?
				if (status == SyncFolderConstants.SyncStatus.StandBy.ordinal() ||
						status == SyncFolderConstants.SyncStatus.Running.ordinal()) {
					continue;
				}
				
				if (CommonUtil.isEmpty(folderId) || folderId.equals(item.getString("ID"))) {
					//start sync
					this.updateFolderStatus(
							true,
							SyncFileUtils.stripRootSegment(item.getString("path")));
					SyncQueue.getInstance().startIfIdle();
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With isPending true, the node becomes StandBy and is queued as an Update, unless it is
	 * already StandBy or Running. With isPending false, it becomes Failed and nothing is queued.
	 * The status then spreads breadth-first to every child. The path is a "/"-joined ID path, for
	 * example "r/a" resolves to root "r" and then its child "a".
	 */
	public synchronized void updateFolderStatus(boolean isPending, String path) {
		if (SyncFolderManager.folderTree == null) {
			return;
		}
		try {
			JSONObject folder = this.findByPath(path.split("/"));
			if (folder == null) {
				return;
			}
			
			if ((folder.getInt("status") == SyncFolderConstants.SyncStatus.StandBy.ordinal() || 
					folder.getInt("status") == SyncFolderConstants.SyncStatus.Running.ordinal()) && isPending) {
				return;
			}
			
			int status = isPending ? SyncFolderConstants.SyncStatus.StandBy.ordinal() : SyncFolderConstants.SyncStatus.Failed.ordinal();
			//update self
			folder.put("status", status);
			
			if (isPending) {
				//put to queue
				CloudFile cFolder = CloudFile.fromJson(folder);
				cFolder.action = SyncFolderConstants.SyncAction.Update.ordinal();
				SyncQueue.getInstance().enqueue(cFolder);
			}
			
			List<String> queue = new ArrayList<String>();
			queue.add(path);
			
			while (queue.size() > 0) {
				// If a queued path no longer resolves, the whole method returns and any remaining
				// queued folders are left unchanged.
				JSONObject parent = this.findByPath(queue.get(0).split("/"));
				if (parent == null) {
					return;
				}
				JSONArray children = parent.getJSONArray("folder");
				for (int i = 0; i < children.length(); i++) {
					JSONObject child = children.getJSONObject(i);
					// Only subfolders that are not deleted are visited further. A deleted
					// subfolder still has its own status updated below, but its contents are not.
					if (child.has("folder") && !child.getBoolean("delete")) {
						queue.add(SyncFileUtils.stripRootSegment(child.getString("path")));
					}
					
					//if status is StandBy, not change
					if (isPending && child.getInt("status") == SyncFolderConstants.SyncStatus.StandBy.ordinal()) {
						continue;
					} else if (!isPending && child.getInt("status") == SyncFolderConstants.SyncStatus.Done.ordinal()) {
						continue;
					} else {
						child.put("status", status);
					}
					
					if (isPending) {
						//put to queue
						CloudFile cFile = CloudFile.fromJson(child);
						if (cFile.deleted) {
							cFile.action = SyncFolderConstants.SyncAction.Delete.ordinal();
						} else {
							if (child.has("action") && child.getInt("action") != -1) {
								cFile.action = child.getInt("action");
							} else {
								cFile.action = SyncFolderConstants.SyncAction.Update.ordinal();
							}
						}
						SyncQueue.getInstance().enqueue(cFile);
					}
				}				
				queue.remove(0);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks breadth-first from the root and stops after the level in which the target node is
	 * seen. Along the way, subfolders that are empty or deleted are forced to Done. Every
	 * subfolder that is not Done is inserted at the front of hierarchy. A folder is always found
	 * after its parent, so each folder ends up before its ancestors. The second loop can then use
	 * a subfolder's newly set status when it counts that subfolder's parent.
	 */
	public void updateParentStatuses(String[] path) {
		if (SyncFolderManager.folderTree == null) {
			return;
		}
		
		List<JSONObject> queue = new ArrayList<JSONObject>();
		List<JSONObject> hierarchy = new ArrayList<JSONObject>();
		boolean isFound = false;
		JSONObject parent = this.findRootById(path[0]);
		JSONObject child = this.findByPath(path);
		
		if (parent == null || child == null) {
			return;
		}
		
		try {
			hierarchy.add(parent);
			// When the path names the root itself, only the root is recomputed.
			if (parent != child) {
				queue.add(parent);
				
				do {
					if (queue.size() <= 0) {
						break;
					}
					
					JSONArray children = queue.get(0).getJSONArray("folder");
					for (int i = 0; i < children.length(); i++) {
						JSONObject item = (JSONObject)children.get(i);
						if (item.has("folder")) {
							if (item.getJSONArray("folder").length() == 0 || item.getBoolean("delete")) {
								item.put("status", SyncFolderConstants.SyncStatus.Done.ordinal());
							}
							if (item.getInt("status") != SyncFolderConstants.SyncStatus.Done.ordinal()) {							
								queue.add(item);
								hierarchy.add(0, item);
							}
							if (item == child) {
								isFound = true;
							}
						}
					}
					queue.remove(0);
					
				} while (!isFound);
			}
			
			// A folder changes status only when every child is Done, deleted or Failed. Any Failed
			// child makes it Failed, otherwise it becomes Done. Example: children [Done, Failed]
			// become Failed, [Done, deleted Running] become Done, and [Done, Running] leave the
			// folder unchanged.
			for (int i = 0; i < hierarchy.size(); i++) {
				JSONArray children = hierarchy.get(i).getJSONArray("folder");
				int doneSize = 0;
				int failedSize = 0;
				for (int j = 0; j < children.length(); j++) {
					JSONObject item = (JSONObject)children.get(j);
					int status = item.getInt("status");
					if (status == SyncFolderConstants.SyncStatus.Done.ordinal() || item.getBoolean("delete")) {
						//done/deleted
						++doneSize;
					} else if (status == SyncFolderConstants.SyncStatus.Failed.ordinal()) {
						++failedSize;
					}
				}
				
				//set status
				if ((doneSize+failedSize) == children.length()) {
					if (failedSize > 0) {
						//failed
						hierarchy.get(i).put("status", SyncFolderConstants.SyncStatus.Failed.ordinal());
					} else {
						//done
						hierarchy.get(i).put("status", SyncFolderConstants.SyncStatus.Done.ordinal());
					}
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Marks the node and then each shorter prefix as StandBy, unless it is already StandBy or
	 * Running. For example "r/a/b" handles r/a/b, then r/a, then r. The walk stops after the root,
	 * when no "/" is left, or at the first prefix that does not resolve.
	 */
	public void markAncestorsStandBy(String path) {
		if (SyncFolderManager.folderTree == null) {
			return;
		}
		try {
			JSONObject item = this.findByPath(path.split("/"));
			while (item != null) {
				if (item.getInt("status") != SyncFolderConstants.SyncStatus.StandBy.ordinal() &&
						item.getInt("status") != SyncFolderConstants.SyncStatus.Running.ordinal()) {
					item.put("status", SyncFolderConstants.SyncStatus.StandBy.ordinal());
				}
				//continue
				int index = path.lastIndexOf("/");
				if (index < 0) {
					break;
				}
				path = path.substring(0, path.lastIndexOf("/"));
				item = this.findByPath(path.split("/"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts entries that are not deleted, among the roots for a null path or in the node's
	 * "folder" array otherwise. An unknown path fails on the null parent, the exception is caught,
	 * and this returns 0.
	 */
	public synchronized int countActiveFiles(String[] path) {
		if (SyncFolderManager.folderTree == null) {
			return 0;
		}
		JSONArray children = SyncFolderManager.folderTree;
		
		try {
			if (path != null) {
				//child
				JSONObject parent = this.findByPath(path);
				children = parent.getJSONArray("folder");
			}
			
			int count = 0;
			for (int i = 0; i < children.length(); i++) {
				JSONObject child = children.getJSONObject(i);
				if (!child.getBoolean("delete")) {
					++count;
				}
			}
			
			return count;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	/**
	 * Roots with an empty rootPath are tried in order as "ID" joined with localPath, and the first
	 * node found is returned. For a shared root, the prefix is rootPath plus ID with its first "/"
	 * dropped. When localPath starts with that prefix, the rest of the path is walked by ID under
	 * that root.
	 */
	public CloudFile getItemByPath(String localPath) {
		
		if (SyncFolderManager.folderTree == null) {
			return null;
		}
		
		try {
			JSONObject item = null;
			String path = null;
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				item = (JSONObject) SyncFolderManager.folderTree.get(i);				
				if (CommonUtil.isEmpty(item.getString("rootPath"))) {
					//not share folder					
					path = item.getString("ID") + File.separator + localPath;
					CloudFile child = this.getItemAt(path.split("/"));
					if (child != null)
						return child;
				} else {					
					path = (item.getString("rootPath") + item.getString("ID")).replaceFirst("/", "");
					if (localPath.startsWith(path)) {
						//path relative to the shared root
						path = localPath.replace(path + File.separator, "");
						break;
					}
				}
				// Cleared so that, when no root matches, the check after the loop sees null. The
				// break above skips this line, so the matched root survives.
				item = null;
			}

			if (item == null || CommonUtil.isEmpty(path)) {
				return null;
			} 
			
			String[] pathItems = path.split("/");
			for (int i = 0; i < pathItems.length; i++) {
				//get "Folder"
				item = findById(item.getJSONArray("folder"), pathItems[i]);
				if (item == null) {
					break; 
				}
			}
			
			if (item != null) {
				return CloudFile.fromJson(item);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	/**
	 * Only roots whose "path" starts with pathWithoutName are considered, and a non-shared root
	 * accepts at once. For a shared root, the local path is built from rootPath plus namePath for
	 * Dropbox, or plus path otherwise. Its leading char is dropped and it must be a prefix of
	 * pathWithoutName + name. A pathWithoutName without "/" makes substring throw, and the result
	 * is false.
	 */
	public boolean isWithinSyncRoot(String pathWithoutName, String name) {
		if (SyncFolderManager.folderTree == null) {
			return false;
		}
		
		try {
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				JSONObject item = (JSONObject)SyncFolderManager.folderTree.get(i);
				//check dropbox or account
				if (item.getString("path").startsWith(pathWithoutName)) {
					if (CommonUtil.isEmpty(item.getString("rootPath"))) {
						return true;
					} else {
						boolean isDropbox = pathWithoutName.substring(0, pathWithoutName.indexOf("/")).equals("Dropbox");
						//for dropbox
						String cloudLocalPath = isDropbox ? 
								SyncFileUtils.buildLocalPath(item.getString("rootPath"), item.getString("namePath")).substring(1) : 
									SyncFileUtils.buildLocalPath(item.getString("rootPath"), item.getString("path")).substring(1);
						//str can be Sub path item
						if ((pathWithoutName + name).startsWith(cloudLocalPath)) {
							return true;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Only roots are searched. If the tree is null, the exception is caught and this returns
	 * false, as it does for an unknown ID.
	 */
	public boolean isAutoSync(String folderID) {
		try {
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				JSONObject item = (JSONObject)SyncFolderManager.folderTree.get(i);
				if (item.getString("ID").equals(folderID)) {
					return item.getBoolean("autoSync");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * For each root that is not deleted, its own path comes first, followed by the paths of its
	 * subfolders that are not deleted, level by level. Files, meaning entries without "folder",
	 * are not listed, and deleted subfolders hide their whole subtree.
	 */
	public List<String> getAllPaths() {
		List<String> paths = new ArrayList<String>();
		if (SyncFolderManager.folderTree == null) {
			return paths;
		}
		try {			
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				JSONObject item = SyncFolderManager.folderTree.getJSONObject(i);
				if (item.getBoolean("delete")) {
					continue;
				}
				paths.add(item.getString("path"));
				List<JSONObject> folders = new ArrayList<JSONObject>();
				folders.add(item);
				while (folders.size() > 0) {
					JSONObject parent = folders.get(0);
					JSONArray children = parent.getJSONArray("folder");
					for (int j = 0; j < children.length(); j++) {
						JSONObject child = children.getJSONObject(j);
						if (child.has("folder") && !child.getBoolean("delete")) {
							folders.add(child);
							paths.add(child.getString("path"));
						}
					}
					folders.remove(0);
				}				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return paths;
	}
	
	/**
	 * Matches the exact name among all direct children, including deleted ones and files. An
	 * unknown path leads to an exception, and the result is false.
	 */
	public synchronized boolean hasChildNamed(String[] path, String name) {
		try {
			JSONObject parent = this.findByPath(path);
			JSONArray children = parent.getJSONArray("folder");
			for (int i = 0; i < children.length(); i++) {
				JSONObject item = children.getJSONObject(i);
				if (item.getString("name").equals(name)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Returns true when there are no children that are not deleted. A null tree, an unknown path,
	 * a node without "folder" and any caught exception also give true.
	 */
	public boolean isFolderEmpty(String[] path) {
		JSONArray items = SyncFolderManager.folderTree;
		if (items == null) {
			return true;
		}
		try {
			//child
			if (path != null) {
				JSONObject parent = this.findByPath(path);
				if (parent == null || !parent.has("folder")) {
					return true;
				}
				items = parent.getJSONArray("folder");
			}

			for (int i = 0; i < items.length(); ++i) {
				JSONObject item = items.getJSONObject(i);
				//check delete
				if (item.getBoolean("delete")) {
					continue;
				}
				return false;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Lists the children that are not deleted as CloudFile objects, or the roots when the path is
	 * null. An unknown path throws on the null parent and returns the empty list.
	 */
	public List<CloudFile> listItems(String[] path) {
		List<CloudFile> result = new ArrayList<CloudFile>();
		JSONArray items = SyncFolderManager.folderTree;
		if (items == null) {
			return result;
		}
		try {
			//child
			if (path != null) {
				JSONObject parent = this.findByPath(path);
				items = parent.getJSONArray("folder");
			}
			if (items != null) {
				for (int i = 0; i < items.length(); ++i) {
					JSONObject item = (JSONObject)items.get(i);
					//check delete
					if (item.getBoolean("delete")) {
						continue;
					}
					result.add(CloudFile.fromJson(item));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Removes only the first entry with a matching ID, either among the roots or in the given
	 * node's children. Nothing is written to disk here.
	 */
	public synchronized void removeItem(String[] path, String id) {
		try {
			if (path == null) {
				for (int i = 0; i < SyncFolderManager.folderTree.length(); ++i) {
					if (((JSONObject)SyncFolderManager.folderTree.get(i)).getString("ID").equals(id)) {
						SyncFolderManager.folderTree.remove(i);
						break;
					}
				}
			} else {
				JSONObject parent = this.findByPath(path);
				if (parent == null) {
					return;
				}
				JSONArray arrayFolder = parent.getJSONArray("folder");
				for (int i = 0; i < arrayFolder.length(); ++i) {
					if (((JSONObject)arrayFolder.get(i)).getString("ID").equals(id)) {
						arrayFolder.remove(i);
						break;
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Replaces the last segment of namePath with the new name, and for Dropbox the last segment of
	 * path as well. Only the renamed folder is given the Rename action. Descendants are rewritten
	 * by replacing the old prefix string. Example: "D/docs/old" renamed to "new" turns a child
	 * "D/docs/old/x.txt" into "D/docs/new/x.txt", where the joins use File.separator.
	 */
	public synchronized void renameFolder(String driveAlias, String[] path, String name) {
		if (SyncFolderManager.folderTree == null) {
			return;
		}
		
		JSONObject folder = this.findByPath(path);
		if (folder == null) {
			return;
		}
		
		boolean isDropbox = driveAlias.equals("Dropbox");
		
		try {
			String oldNP = folder.getString("namePath");
			// A namePath without "/" makes substring(0, -1) throw. The exception is caught after
			// nothing has been changed.
			String parentNP = oldNP.substring(0, oldNP.lastIndexOf("/"));
			String newNP = parentNP + File.separator + name;
			
			String oldP = folder.getString("path");
			String parentP = oldP.substring(0, oldP.lastIndexOf("/"));
			String newP = parentP + File.separator + name;
			
			folder.put("name", name);
			folder.put("namePath", newNP);
			//only dropbox moidfy id
			if (isDropbox) {
				folder.put("path", newP);
			}
			
			folder.put("action", SyncFolderConstants.SyncAction.Rename.ordinal());
			
			//set children
			if (!folder.has("folder")) {
				return;
			}
			List<JSONObject> folders = new ArrayList<JSONObject>();
			folders.add(folder);
			while (folders.size() > 0) {
				JSONObject parent = folders.get(0);
				JSONArray children = parent.getJSONArray("folder");
				for (int j = 0; j < children.length(); j++) {
					JSONObject child = children.getJSONObject(j);
					if (child.has("folder")) {
						folders.add(child);
					}
					String newStr = child.getString("namePath").replace(oldNP, newNP);
					child.put("namePath", newStr);
					//only dropbox moidfy id for children
					if (isDropbox) {
						String newPStr = child.getString("path").replace(oldP, newP);
						child.put("path", newPStr);
					}
				}
				folders.remove(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Gives the node a new last ID segment and name, marks it Done with action -1, renames its
	 * local directory, and rewrites the path and namePath of every descendant by string
	 * replacement. The returned CloudFile is built before the descendants change. The result is
	 * null when the node is missing or a step throws before it is built.
	 */
	public synchronized CloudFile updateItemIdentity(String[] path, String newIdSegment, String name, long modTime) {
		if (SyncFolderManager.folderTree == null) {
			return null;
		}
		CloudFile result = null;
		JSONObject item = this.findByPath(path);
		if (item == null) {
			return null;
		}
		try {
			// Built from the old path before the node changes, because the rename below needs both
			// the old and the new location.
			File localFile = new File(StoragePaths.getSyncedFoldersPath() +
					SyncFileUtils.buildLocalPath(item.getString("rootPath"), item.getString("path")));
			String oldPath = item.getString("path");
			String parentPath = oldPath.substring(0, oldPath.lastIndexOf("/"));
			String newPath = parentPath + File.separator + newIdSegment;
			String oldNamePath = item.getString("namePath");
			String parentNamePath = oldNamePath.substring(0, oldNamePath.lastIndexOf("/"));
			String newNamePath = parentNamePath + File.separator + name; 
			
			item.put("ID", newIdSegment);
			item.put("path", newPath);
			item.put("namePath", newNamePath);
			item.put("name", name);
			item.put("createTime", modTime);
			item.put("modifyTime", modTime);
			item.put("status", SyncFolderConstants.SyncStatus.Done.ordinal());
			item.put("action", -1);
			
			//modify folder name
			localFile.renameTo(new File(StoragePaths.getSyncedFoldersPath() +
					SyncFileUtils.buildLocalPath(item.getString("rootPath"), item.getString("path"))));

			result = CloudFile.fromJson(item);
			
			//set children
			if (!item.has("folder")) {
				return result;
			}
			List<JSONObject> folders = new ArrayList<JSONObject>();
			folders.add(item);
			while (folders.size() > 0) {
				JSONObject parent = folders.get(0);
				JSONArray children = parent.getJSONArray("folder");
				for (int j = 0; j < children.length(); j++) {
					JSONObject child = children.getJSONObject(j);
					if (child.has("folder")) {
						folders.add(child);
					}
					String newPathStr = child.getString("path").replace(oldPath, newPath);
					child.put("path", newPathStr);
					String newNamePathStr = child.getString("namePath").replace(oldNamePath, newNamePath);
					child.put("namePath", newNamePathStr);
				}
				folders.remove(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Looks only at the direct children of the node found from driveAlias. It collects files that
	 * are not deleted and whose name contains key, case-sensitively. It returns the local
	 * directory path, or "" when driveAlias does not resolve.
	 */
	public String searchFolderFiles(String key, String driveAlias, List<CloudFile> fileList) {
		
		JSONObject driveObj = this.findByPath(driveAlias.split("/"));
		String localPath = "";

		if (driveObj != null) {
			try {				
				JSONArray children = driveObj.getJSONArray("folder");
				localPath = StoragePaths.getSyncedFoldersPath() + File.separator + SyncFileUtils.stripRootSegment(driveObj.getString("namePath"));
				
				for (int j = 0; j < children.length(); j++) {
					JSONObject child = children.getJSONObject(j);
					if (!child.getBoolean("delete") && !child.has("folder") && 
							child.getString("name").contains(key)) {
						//file
						fileList.add(CloudFile.fromJson(child));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return localPath;
	}
	
	/**
	 * Linear scan that returns the first entry with the given ID. Errors are caught and give null.
	 */
	private JSONObject findById(JSONArray array, String id) {
		
		try	{
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = (JSONObject) array.get(i);
				if (item.getString("ID").equals(id)) {
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private JSONObject findRootById(String id) {
		if (SyncFolderManager.folderTree == null) {
			return null;
		}

		try	{
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				JSONObject item = (JSONObject) SyncFolderManager.folderTree.get(i);
				if (item.getString("ID").equals(id)) {
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * path[0] must match a root ID, and each later element must match an ID in the previous node's
	 * "folder" array. The result is null if any step is missing. A node without "folder" throws,
	 * and an empty or null path fails when read if there are roots. Both cases are caught and give
	 * null.
	 */
	private JSONObject findByPath(String[] path) {
		if (SyncFolderManager.folderTree == null) {
			return null;
		}
		
		try {
			JSONObject item = null;
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				item = (JSONObject) SyncFolderManager.folderTree.get(i);
				if (item.getString("ID").equals(path[0])) {
					break;
				}
				item = null;
			}
			
			if (item != null) {
				for (int i = 1; i < path.length; i++) {
					item = findById(item.getJSONArray("folder"), path[i]);
					if (item == null) {
						return item;
					}
				}
				return item;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Called by addItem only after it has made sure the tree is not null.
	 */
	private boolean containsRootId(String id) {
		try {
			for (int i = 0; i < SyncFolderManager.folderTree.length(); i++) {
				if (((JSONObject)SyncFolderManager.folderTree.get(i)).getString("ID").equals(id)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns a CloudFile built from the node at the path, or null when the path does not resolve.
	 */
	public CloudFile getItemAt(String[] path) {
		try {
			JSONObject item = this.findByPath(path);
			if (item != null) {
				return CloudFile.fromJson(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
}
