/*
 * Keeps a most-recent-first list of opened documents in memory and mirrors each entry as a row of
 * one database table, reached through AppController's document object, together with that
 * document's saved view settings. The constructor creates the table, loads the rows into the list
 * while dropping rows for local files found missing and repeated paths, and subscribes to panel
 * events. Those events purge, rename or refresh entries as files and folders change elsewhere.
 * Most mutators update the list and the table together and then call the single
 * DataChangeListener. push caps the list at 50 entries.
 */
package app.history;

import android.content.ContentValues;
import android.database.Cursor;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.file.UriHelper;
import app.files.FileRecord;
import app.log.AppLog;
import app.module.AppController;
import app.ui.support.CommonUtil;
import com.fx.app.event.PanelListener;
import com.fx.app.read.RenderSettings;
import com.fx.module.cloud.CloudModule;
import com.fx.module.tags.TagsModule;
import taskinfo.TaskData;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import db.ColumnDef;

public class HistoryManager {
    /**
     * Every query, insert, update and delete in this class names this table.
     */
    public static final String TABLE_NAME = tableName();
    /**
     * Raw list of HistoryItem with index 0 as the most recently opened entry, since load sorts
     * newest first and push adds at the front. Membership tests use HistoryItem.equals, which
     * ignores case, while lookups by path elsewhere compare exactly.
     */
    private final LinkedList items = new LinkedList();
    /**
     * Only one listener is held: setListener replaces it, and null means changes go unreported.
     */
    private DataChangeListener listener;
    /**
     * Registered with the event manager in the constructor, it keeps entries in step with file
     * events raised elsewhere: purging, tag refresh and path rewrites.
     */
    private PanelListener cloudListener = new PanelListener() {

        @Override
        public void onSelect(String path) {
            // Paths for which path + "/" begins with CloudModule.CLOUD_ROOT_PATH leave the list
            // alone. Any other path purges matching entries from both list and table, and the
            // listener is notified once per removed entry.
            if (!(path + "/").startsWith(CloudModule.CLOUD_ROOT_PATH)) {
                // Walks backwards so removing by index does not shift entries still to be visited.
                // It purges every entry whose path starts with the removed path.
                for (int size = HistoryManager.this.items.size() - 1; size >= 0; size--) {
                    HistoryItem historyItem = (HistoryItem) HistoryManager.this.items.get(size);
                    if (historyItem.getPath().startsWith(path)) {
                        HistoryManager.this.items.remove(size);
                        // The row is deleted by the entry's own stored path, which may be longer
                        // than path.
                        AppController.getInstance().getDocument().delete(HistoryManager.TABLE_NAME, "_path", new String[]{historyItem.getPath()});
                        if (HistoryManager.this.listener != null) {
                            HistoryManager.this.listener.onDataChanged();
                        }
                    }
                }
            }
        }

        @Override
        public void onRename(String path) {
        }

        @Override
        public void onOpen(String path) {
            // Refreshes the tag text cached in id for the first entry whose path matches exactly,
            // then notifies and stops. A path not in the list changes nothing and sends no
            // notification.
            Iterator it = HistoryManager.this.items.iterator();
            while (it.hasNext()) {
                HistoryItem historyItem = (HistoryItem) it.next();
                if (historyItem.path.equals(path)) {
                    TagsModule tagsModule = (TagsModule) AppController.getInstance().findModule("TagsModule");
                    if (tagsModule != null) {
                        historyItem.id = tagsModule.getFileTagsText(path);
                    }
                    if (HistoryManager.this.listener != null) {
                        HistoryManager.this.listener.onDataChanged();
                    }
                    return;
                }
            }
        }

        @Override
        public void onClose(String path) {
        }

        @Override
        public void onUpdate(boolean isFolder, String newPath, String oldPath, String newName) {
            // A folder change rewrites every row at or below the old folder path. A single file
            // updates only its own entry, and updateRecord sends the notification.
            if (isFolder) {
                HistoryManager.this.renamePrefix(newPath, oldPath, newName);
            } else {
                HistoryManager.this.updateRecord(newPath, oldPath, newName, true);
            }
        }

        @Override
        public void onSwitch(boolean isFolder, String newPath, String oldPath) {
            // Passing null for the name makes each moved entry take its name from the end of its
            // new path.
            if (isFolder) {
                HistoryManager.this.renamePrefix(newPath, oldPath, null);
            } else {
                HistoryManager.this.updateRecord(newPath, oldPath, null, true);
            }
        }

        @Override
        public void onReset() {
            // Sends a notification only; no list or table data changes here.
            if (HistoryManager.this.listener != null) {
                HistoryManager.this.listener.onDataChanged();
            }
        }
    };

    /**
     * Called after the list or the table changes. One operation may trigger it several times, for
     * example onSelect once per removed entry, or push followed by each removal that trimToLimit
     * makes.
     */
    public interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * Source of TABLE_NAME, so a different value here points the whole class at another table.
     */
    private static final String tableName() {
        return "history_1_5";
    }

    public void setListener(DataChangeListener dataChangeListener) {
        this.listener = dataChangeListener;
    }

    public HistoryManager() {
        // Joins a transaction the caller already has open, or else brackets table creation in one
        // of its own. The table must exist before load queries it. The listener is added last, so
        // events arrive only after the list is filled.
        if (AppController.getInstance().getDocument().isInTransaction()) {
            createTable();
        } else {
            AppController.getInstance().getDocument().beginTransaction();
            createTable();
            AppController.getInstance().getDocument().endTransaction();
        }
        load();
        AppController.getInstance().getEventMgr().addAnalyticsListener(this.cloudListener);
    }

    private void createTable() {
        // Times, file size and the other text fields are stored as VARCHAR strings, and view
        // settings use INTEGER or FLOAT columns. load, insert and push all use these names, so a
        // column added here must be handled in all three.
        ArrayList columns = new ArrayList();
        columns.add(new ColumnDef("_path", "VARCHAR"));
        columns.add(new ColumnDef("_name", "VARCHAR"));
        columns.add(new ColumnDef("_create_time", "VARCHAR"));
        columns.add(new ColumnDef("_last_modify_time", "VARCHAR"));
        columns.add(new ColumnDef("_author", "VARCHAR"));
        columns.add(new ColumnDef("_subject", "VARCHAR"));
        columns.add(new ColumnDef("_last_open_time", "VARCHAR"));
        columns.add(new ColumnDef("_file_size", "VARCHAR"));
        columns.add(new ColumnDef("_page_index", "INTEGER"));
        columns.add(new ColumnDef("_page_start_x", "INTEGER"));
        columns.add(new ColumnDef("_page_start_y", "INTEGER"));
        columns.add(new ColumnDef("_layout", "INTEGER"));
        columns.add(new ColumnDef("_show_image", "INTEGER"));
        columns.add(new ColumnDef("_rotation", "INTEGER"));
        columns.add(new ColumnDef("_fit_mode", "INTEGER"));
        columns.add(new ColumnDef("_scale", "FLOAT"));
        columns.add(new ColumnDef("_reflow_scale", "FLOAT"));
        columns.add(new ColumnDef("_page_width", "INTEGER"));
        columns.add(new ColumnDef("_page_height", "INTEGER"));
        columns.add(new ColumnDef("_screen_orientation", "INTEGER"));
        columns.add(new ColumnDef("_crop_mode", "INTEGER"));
        columns.add(new ColumnDef("_crop_margin_left", "FLOAT"));
        columns.add(new ColumnDef("_crop_margin_top", "FLOAT"));
        columns.add(new ColumnDef("_crop_margin_right", "FLOAT"));
        columns.add(new ColumnDef("_crop_margin_bottom", "FLOAT"));
        AppController.getInstance().getDocument().createTable(TABLE_NAME, columns);
    }

    private void load() {
        // Rows come newest _id first, so the first row met for a path is the one added to the
        // list. The list is re-sorted by last-open time afterwards anyway.
        Cursor cursor = AppController.getInstance().getDocument().query(TABLE_NAME, null, null, null, null, null, "_id desc");
        if (cursor != null) {
            // Looked up once for the whole load. When the module is absent, entries keep their
            // default tag text.
            TagsModule tagsModule = (TagsModule) AppController.getInstance().findModule("TagsModule");
            ArrayList rowsToDelete = null;
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_path"));
                    HistoryItem historyItem = new HistoryItem();
                    if (CloudModule.isCloudFile(path)) {
                        historyItem.setCloud(true);
                    } else {
                        historyItem.setCloud(false);
                        // A local row is dropped only when external storage is mounted, the file
                        // is missing and the path is not a content URI. With storage unmounted,
                        // every row is kept. A dropped row is queued for deletion and skipped, and
                        // the deletion waits until the cursor is closed.
                        if (StoragePaths.isExternalStorageMounted() && !new File(path).exists() && !UriHelper.isContentUri(path)) {
                            if (rowsToDelete == null) {
                                rowsToDelete = new ArrayList();
                            }
                            rowsToDelete.add(new ColumnDef("_path", path));
                            continue;
                        }
                    }
                    // Cloud entries get type 6 and others get 1, overwriting the 12 set by the
                    // no-argument constructor.
                    historyItem.type = CloudModule.isCloudFile(path) ? 6 : 1;
                    historyItem.setPath(path);
                    historyItem.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow("_author")));
                    historyItem.setCreateTime(cursor.getString(cursor.getColumnIndexOrThrow("_create_time")));
                    historyItem.setLastModifyTime(cursor.getString(cursor.getColumnIndexOrThrow("_last_modify_time")));
                    historyItem.setFileSize(cursor.getString(cursor.getColumnIndexOrThrow("_file_size")));
                    historyItem.setName(cursor.getString(cursor.getColumnIndexOrThrow("_name")));
                    historyItem.setLastOpenTime(cursor.getString(cursor.getColumnIndexOrThrow("_last_open_time")));
                    historyItem.setSubject(cursor.getString(cursor.getColumnIndexOrThrow("_subject")));
                    RenderSettings renderSettings = new RenderSettings();
                    // Column names do not match the RenderSettings fields they fill (_layout feeds
                    // readingDirection, _page_index feeds colorMode, and so on). insert and push
                    // write the same pairs, so each value survives a round trip. Any change must
                    // be made in all three places.
                    renderSettings.readingDirection = cursor.getInt(cursor.getColumnIndexOrThrow("_layout"));
                    // Stored as 1 or 0, and any value other than 1 reads back as false.
                    renderSettings.smoothScroll = cursor.getInt(cursor.getColumnIndexOrThrow("_show_image")) == 1;
                    renderSettings.pageMode = cursor.getInt(cursor.getColumnIndexOrThrow("_rotation"));
                    renderSettings.pageSpacing = cursor.getInt(cursor.getColumnIndexOrThrow("_fit_mode"));
                    renderSettings.zoomLevel = cursor.getFloat(cursor.getColumnIndexOrThrow("_scale"));
                    renderSettings.minZoom = cursor.getFloat(cursor.getColumnIndexOrThrow("_reflow_scale"));
                    renderSettings.maxZoom = cursor.getInt(cursor.getColumnIndexOrThrow("_page_width"));
                    renderSettings.firstVisiblePage = cursor.getInt(cursor.getColumnIndexOrThrow("_page_height"));
                    renderSettings.colorMode = cursor.getInt(cursor.getColumnIndexOrThrow("_page_index"));
                    renderSettings.rotation = cursor.getInt(cursor.getColumnIndexOrThrow("_page_start_x"));
                    renderSettings.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow("_page_start_y"));
                    renderSettings.highlightColor = cursor.getInt(cursor.getColumnIndexOrThrow("_screen_orientation"));
                    renderSettings.selectedAnnot = cursor.getInt(cursor.getColumnIndexOrThrow("_crop_mode"));
                    renderSettings.viewBounds.left = cursor.getFloat(cursor.getColumnIndexOrThrow("_crop_margin_left"));
                    renderSettings.viewBounds.top = cursor.getFloat(cursor.getColumnIndexOrThrow("_crop_margin_top"));
                    renderSettings.viewBounds.right = cursor.getFloat(cursor.getColumnIndexOrThrow("_crop_margin_right"));
                    renderSettings.viewBounds.bottom = cursor.getFloat(cursor.getColumnIndexOrThrow("_crop_margin_bottom"));
                    historyItem.setPageState(renderSettings);
                    // contains uses HistoryItem.equals, so two rows that differ only in letter
                    // case count as one path. The later row is queued for deletion by its exact
                    // path.
                    if (!this.items.contains(historyItem)) {
                        this.items.add(historyItem);
                    } else {
                        if (rowsToDelete == null) {
                            rowsToDelete = new ArrayList();
                        }
                        rowsToDelete.add(new ColumnDef("_path", path));
                    }
                    if (tagsModule != null) {
                        historyItem.id = tagsModule.getFileTagsText(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.close();
            // compareTo orders entries by parsed last-open time, newest first.
            Collections.sort(this.items);
            // Deletions run after the cursor is closed. removeRecords also drops matching list
            // entries and notifies once.
            if (rowsToDelete != null) {
                removeRecords(rowsToDelete);
            }
        }
    }

    // Keeps at most 50 entries, dropping the oldest ones.
    private void trimToLimit() {
        // Reads through getItems rather than the field, so an empty list is first reloaded from
        // the table. Entries are collected before any removal because removal shifts indices.
        // Example: with 53 entries, indices 52, 51 and 50 are collected. Each is then removed by
        // path, which deletes its row and notifies the listener each time.
        List items = getItems();
        if (items.size() > 50) {
            ArrayList excess = new ArrayList();
            for (int index = items.size() - 1; index >= 50; index--) {
                excess.add((HistoryItem) items.get(index));
            }
            for (int i = 0; i < excess.size(); i++) {
                remove(((HistoryItem) excess.get(i)).path2);
            }
        }
    }

    /**
     * Each ColumnDef pairs a column name with a value to match. For each pair, the last list entry
     * whose path equals the value exactly is removed. A table delete on that column and value is
     * issued whether or not an entry matched. The listener is notified once at the end.
     */
    private void removeRecords(ArrayList records) {
        Iterator it = records.iterator();
        while (it.hasNext()) {
            ColumnDef columnDef = (ColumnDef) it.next();
            int size = this.items.size();
            for (int i = size - 1; i >= 0; i--) {
                HistoryItem historyItem = (HistoryItem) this.items.get(i);
                if (historyItem.getPath().equals(columnDef.getValue())) {
                    this.items.remove(historyItem);
                    break;
                }
            }
            AppController.getInstance().getDocument().delete(TABLE_NAME, columnDef.getName(), new String[]{columnDef.getValue()});
        }
        DataChangeListener dataChangeListener = this.listener;
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    /**
     * Returns false and changes nothing when no list entry has exactly oldPath, so a row without a
     * list entry keeps its old path. Otherwise the table row's path and name are rewritten first,
     * then the in-memory entry. The notify flag lets renamePrefix batch many updates into one
     * notification.
     */
    private boolean updateRecord(String newPath, String oldPath, String newName, boolean notify) {
        Iterator it = this.items.iterator();
        boolean found = false;
        HistoryItem historyItem = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            HistoryItem candidate = (HistoryItem) it.next();
            if (candidate.getPath().equals(oldPath)) {
                found = true;
                historyItem = candidate;
                break;
            }
        }
        if (!found) {
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_path", newPath);
        // When CommonUtil.isEmpty(newName) holds, the name is derived from newPath through
        // CommonUtil.getSuffixAfter with "/".
        if (CommonUtil.isEmpty(newName)) {
            newName = CommonUtil.getSuffixAfter(newPath, "/");
        }
        contentValues.put("_name", newName);
        AppController.getInstance().getDocument().update(TABLE_NAME, contentValues, "_path", new String[]{oldPath});
        historyItem.setPath(newPath);
        historyItem.setName(newName);
        DataChangeListener dataChangeListener = this.listener;
        if (dataChangeListener != null && notify) {
            dataChangeListener.onDataChanged();
        }
        return true;
    }

    /**
     * Reads paths from the table, not the list, and passes each row at or below oldPrefix to
     * updateRecord with notifications suppressed. It sends one notification at the end when any
     * row matched. Returns false if the query gives no cursor or reading throws, and true
     * otherwise, even when nothing matched.
     */
    private boolean renamePrefix(String newPrefix, String oldPrefix, String newName) {
        Cursor cursor = AppController.getInstance().getDocument().query(TABLE_NAME, null, null, null, null, null, "_id desc");
        if (cursor == null) {
            return false;
        }
        boolean changed = false;
        try {
            while (cursor.moveToNext()) {
                String oldPath = cursor.getString(cursor.getColumnIndexOrThrow("_path"));
                // A match needs either the exact path or a path continuing with "/", so
                // "/sdcard/doc" matches "/sdcard/doc/a.pdf" but not "/sdcard/docs/a.pdf". Example:
                // with oldPrefix "/sdcard/old" and newPrefix "/sdcard/new", the row
                // "/sdcard/old/x.pdf" becomes "/sdcard/new/x.pdf".
                if (oldPath.equals(oldPrefix) || oldPath.startsWith(oldPrefix.endsWith("/") ? oldPrefix : oldPrefix + "/")) {
                    AppLog.debug("AppHistory", "oldFilePath:" + oldPath);
                    String newPath = newPrefix + oldPath.substring(oldPrefix.length());
                    AppLog.debug("AppHistory", "newFilePath:" + newPath);
                    // Only a row for the folder itself receives newName. Rows below it pass null
                    // so each takes the last segment of its own new path.
                    updateRecord(newPath, oldPath, oldPath.equals(oldPrefix) ? newName : null, false);
                    changed = true;
                }
            }
            cursor.close();
            if (changed) {
                DataChangeListener dataChangeListener = this.listener;
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An entry already present, compared by path ignoring case, is removed first. The index is
     * then lowered by one when the removed slot lay before it.
     */
    public void insert(int index, HistoryItem historyItem) {
        // Unlike push, insert does not trim the list. Example: with [A, B, C], inserting B at 2
        // finds B at index 1, so index drops to 1. Removing B gives [A, C], and adding it back
        // gives [A, B, C].
        String path = historyItem.getPath();
        if (this.items.contains(historyItem)) {
            if (this.items.indexOf(historyItem) < index) {
                index--;
            }
            this.items.remove(historyItem);
            AppController.getInstance().getDocument().delete(TABLE_NAME, "_path", new String[]{path});
        }
        // The range check runs after any existing entry was removed. An out-of-range index
        // therefore leaves that entry gone from list and table, with no insert and no
        // notification. An index equal to the size appends.
        if (index < 0 || index > this.items.size()) {
            return;
        }
        this.items.add(index, historyItem);
        // Row values use the same column-to-field pairs that load reads back.
        ContentValues contentValues = new ContentValues();
        contentValues.put("_path", path);
        contentValues.put("_name", historyItem.getName());
        contentValues.put("_create_time", historyItem.getCreateTime());
        contentValues.put("_last_modify_time", historyItem.getLastModifyTime());
        contentValues.put("_author", historyItem.getAuthor());
        contentValues.put("_subject", historyItem.getSubject());
        contentValues.put("_last_open_time", historyItem.getLastOpenTime());
        contentValues.put("_file_size", historyItem.getFileSize());
        contentValues.put("_layout", Integer.valueOf(historyItem.getPageState().readingDirection));
        contentValues.put("_show_image", Integer.valueOf(historyItem.getPageState().smoothScroll ? 1 : 0));
        contentValues.put("_rotation", Integer.valueOf(historyItem.getPageState().pageMode));
        contentValues.put("_fit_mode", Integer.valueOf(historyItem.getPageState().pageSpacing));
        contentValues.put("_scale", Float.valueOf(historyItem.getPageState().zoomLevel));
        contentValues.put("_reflow_scale", Float.valueOf(historyItem.getPageState().minZoom));
        contentValues.put("_page_width", Integer.valueOf(historyItem.getPageState().maxZoom));
        contentValues.put("_page_height", Integer.valueOf(historyItem.getPageState().firstVisiblePage));
        contentValues.put("_page_index", Integer.valueOf(historyItem.getPageState().colorMode));
        contentValues.put("_page_start_x", Integer.valueOf(historyItem.getPageState().rotation));
        contentValues.put("_page_start_y", Integer.valueOf(historyItem.getPageState().pageIndex));
        contentValues.put("_screen_orientation", Integer.valueOf(historyItem.getPageState().highlightColor));
        contentValues.put("_crop_mode", Integer.valueOf(historyItem.getPageState().selectedAnnot));
        contentValues.put("_crop_margin_left", Float.valueOf(historyItem.getPageState().viewBounds.left));
        contentValues.put("_crop_margin_top", Float.valueOf(historyItem.getPageState().viewBounds.top));
        contentValues.put("_crop_margin_right", Float.valueOf(historyItem.getPageState().viewBounds.right));
        contentValues.put("_crop_margin_bottom", Float.valueOf(historyItem.getPageState().viewBounds.bottom));
        AppController.getInstance().getDocument().insert(TABLE_NAME, contentValues);
        DataChangeListener dataChangeListener = this.listener;
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    public HistoryItem find(String path) {
        // Returns null for a null path, a path with no file on disk, or unmounted storage, before
        // searching. The search is an exact, case-sensitive match, unlike HistoryItem.equals.
        if (path == null || !new File(path).exists() || !StoragePaths.isExternalStorageMounted()) {
            return null;
        }
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            HistoryItem historyItem = (HistoryItem) it.next();
            if (historyItem.getPath().equals(path)) {
                return historyItem;
            }
        }
        return null;
    }

    public void remove(String path) {
        // Walks from the end and removes only the first match found there. The table delete and
        // the notification happen even when no entry matched.
        for (int size = this.items.size() - 1; size >= 0; size--) {
            HistoryItem historyItem = (HistoryItem) this.items.get(size);
            if (historyItem.getPath().equals(path)) {
                this.items.remove(historyItem);
                // Reports the removed path to the event manager.
                AppController.getInstance().getEventMgr().logErrorEvent(path);
                break;
            }
        }
        AppController.getInstance().getDocument().delete(TABLE_NAME, "_path", new String[]{path});
        DataChangeListener dataChangeListener = this.listener;
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    /**
     * Expects FileRecord elements and matches each by its exact path. At most one entry is removed
     * per record, and its row is deleted only when an entry matched. The listener is notified
     * once, even for an empty list.
     */
    public void removeAll(List list) {
        this.items.size();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            FileRecord fileRecord = (FileRecord) it.next();
            Iterator itemIterator = this.items.iterator();
            while (itemIterator.hasNext()) {
                HistoryItem historyItem = (HistoryItem) itemIterator.next();
                if (historyItem.getPath().equals(fileRecord.path)) {
                    // Removing through the list while itemIterator is live works only because the
                    // loop breaks at once; another call to next() would throw
                    // ConcurrentModificationException.
                    this.items.remove(historyItem);
                    AppController.getInstance().getDocument().delete(TABLE_NAME, "_path", new String[]{fileRecord.path});
                    AppController.getInstance().getEventMgr().logErrorEvent(fileRecord.path);
                    break;
                }
            }
        }
        DataChangeListener dataChangeListener = this.listener;
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
    }

    /**
     * An entry with the same path, ignoring case, is replaced, so reopening a file moves it to the
     * front with its new data. The old row is deleted and a fresh one is inserted. Trimming runs
     * after the notification, so beyond 50 entries the listener also hears about each dropped
     * entry.
     */
    public void push(HistoryItem historyItem) {
        String path = historyItem.getPath();
        if (this.items.contains(historyItem)) {
            this.items.remove(historyItem);
            AppController.getInstance().getDocument().delete(TABLE_NAME, "_path", new String[]{path});
        }
        this.items.addFirst(historyItem);
        ContentValues contentValues = new ContentValues();
        contentValues.put("_path", path);
        contentValues.put("_name", historyItem.getName());
        contentValues.put("_create_time", historyItem.getCreateTime());
        contentValues.put("_last_modify_time", historyItem.getLastModifyTime());
        contentValues.put("_author", historyItem.getAuthor());
        contentValues.put("_subject", historyItem.getSubject());
        contentValues.put("_last_open_time", historyItem.getLastOpenTime());
        contentValues.put("_file_size", historyItem.getFileSize());
        contentValues.put("_layout", Integer.valueOf(historyItem.getPageState().readingDirection));
        contentValues.put("_show_image", Integer.valueOf(historyItem.getPageState().smoothScroll ? 1 : 0));
        contentValues.put("_rotation", Integer.valueOf(historyItem.getPageState().pageMode));
        contentValues.put("_fit_mode", Integer.valueOf(historyItem.getPageState().pageSpacing));
        contentValues.put("_scale", Float.valueOf(historyItem.getPageState().zoomLevel));
        contentValues.put("_reflow_scale", Float.valueOf(historyItem.getPageState().minZoom));
        contentValues.put("_page_width", Integer.valueOf(historyItem.getPageState().maxZoom));
        contentValues.put("_page_height", Integer.valueOf(historyItem.getPageState().firstVisiblePage));
        contentValues.put("_page_index", Integer.valueOf(historyItem.getPageState().colorMode));
        contentValues.put("_page_start_x", Integer.valueOf(historyItem.getPageState().rotation));
        contentValues.put("_page_start_y", Integer.valueOf(historyItem.getPageState().pageIndex));
        contentValues.put("_screen_orientation", Integer.valueOf(historyItem.getPageState().highlightColor));
        contentValues.put("_crop_mode", Integer.valueOf(historyItem.getPageState().selectedAnnot));
        contentValues.put("_crop_margin_left", Float.valueOf(historyItem.getPageState().viewBounds.left));
        contentValues.put("_crop_margin_top", Float.valueOf(historyItem.getPageState().viewBounds.top));
        contentValues.put("_crop_margin_right", Float.valueOf(historyItem.getPageState().viewBounds.right));
        contentValues.put("_crop_margin_bottom", Float.valueOf(historyItem.getPageState().viewBounds.bottom));
        AppController.getInstance().getDocument().insert(TABLE_NAME, contentValues);
        DataChangeListener dataChangeListener = this.listener;
        if (dataChangeListener != null) {
            dataChangeListener.onDataChanged();
        }
        trimToLimit();
    }

    /** Puts a file the app has just made (created, converted) at the front of the recent list. */
    public void addPath(String path) {
        // File.lastModified gives 0 for a missing file, and that 0 is what gets formatted. Author,
        // subject and create time are empty, and view settings start as a fresh RenderSettings.
        String lastModified = CommonUtil.formatTimestamp(new File(path).lastModified());
        push(new HistoryItem(path, "", "", "", lastModified, new RenderSettings()));
    }

    /**
     * An empty list triggers load on every call, so when the table is also empty each call queries
     * it again. The live list itself is returned, and changes made to it by callers bypass the
     * table.
     */
    public List getItems() {
        if (this.items.isEmpty()) {
            load();
        }
        return this.items;
    }

    /**
     * A FileRecord that also carries history metadata and saved view settings. Several setters
     * write both a private field and an inherited FileRecord field, so code reading either one
     * sees the same value. Equality is by path ignoring case, and ordering is by last-open time,
     * newest first.
     */
    public static final class HistoryItem extends FileRecord implements Comparable {
        public String createTimeText;
        public String sizeText;
        private TaskData annotations;
        private String name2 = "";
        private String lastOpenTime = "";
        private String createTime = "";
        private String lastModifyTime = "";
        private String fileSize = "";
        private String path2 = "";
        /**
         * Entries built with the no-argument constructor keep "UnKnown" as author and subject
         * until load sets them from the row.
         */
        private String author2 = "UnKnown";
        private String subject = "UnKnown";
        private boolean isCloud = false;
        private String tagCache = "";
        private RenderSettings pageState;

        @Override
        public int compareTo(Object obj) {
            return compareByTime((HistoryItem) obj);
        }

        public String getAuthor() {
            return this.author2;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getLastModifyTime() {
            return this.lastModifyTime;
        }

        public String getName() {
            return this.name2;
        }

        public String getPath() {
            return this.path2;
        }

        public String getFileSize() {
            return this.fileSize;
        }

        public String getLastOpenTime() {
            return this.lastOpenTime;
        }

        public RenderSettings getPageState() {
            return this.pageState;
        }

        public String getSubject() {
            return this.subject;
        }

        public void setAnnotations(TaskData taskData) {
            this.annotations = taskData;
        }

        public void setAuthor(String author) {
            this.author2 = author;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLastModifyTime(String lastModifyTime) {
            this.lastModifyTime = lastModifyTime;
        }

        public void setName(String name) {
            this.folder = name;
            this.name2 = name;
        }

        /**
         * path2 backs getPath and equals, while the inherited path field serves FileRecord users.
         * Setting both keeps them equal.
         */
        public void setPath(String path) {
            this.path = path;
            this.path2 = path;
        }

        public void setFileSize(String fileSize) {
            this.sizeText = fileSize;
            this.fileSize = fileSize;
        }

        public void setCloud(boolean cloud) {
            this.isCloud = cloud;
        }

        public void setLastOpenTime(String lastOpenTime) {
            this.createTimeText = lastOpenTime;
            this.lastOpenTime = lastOpenTime;
        }

        public void setPageState(RenderSettings renderSettings) {
            this.pageState = renderSettings;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Type 12 holds until load overwrites it with 6 or 1. Items from addPath keep 12.
         */
        public HistoryItem() {
            this.type = 12;
        }

        /**
         * modifiedTime and the last-open time are set to now, so a new item sorts first.
         */
        public HistoryItem(String path, String author, String subject, String createTime, String lastModifyTime, RenderSettings renderSettings) {
            this();
            setAuthor(author);
            setSubject(subject);
            setCreateTime(createTime);
            setLastModifyTime(lastModifyTime);
            long currentTimeMillis = System.currentTimeMillis();
            this.modifiedTime = currentTimeMillis;
            setLastOpenTime(CommonUtil.formatTimestamp(currentTimeMillis));
            setName(FileUtils2.getFileName(path));
            this.createTime = createTime;
            this.pageState = renderSettings;
            // A file under the cache path is mapped to the folder of the same relative path under
            // the external root. Example: cache "/c" and path "/c/docs/a.pdf" give relative
            // "docs/a.pdf", parent "docs", and a file at the external root plus "/docs". If that
            // file exists, path and size come from it. Either way the constructor returns here and
            // skips the tag lookup, and a missing target leaves the path empty.
            if (path.startsWith(StoragePaths.getCachePath())) {
                String relativePath = path.replace(StoragePaths.getCachePath() + File.separator, "");
                String parentDir = relativePath.substring(0, relativePath.lastIndexOf("/"));
                File file = new File(StoragePaths.getExternalRootPath() + File.separator + parentDir);
                if (file.exists()) {
                    setPath(file.getPath());
                    setFileSize(FileUtils2.formatFileSize(file.length()));
                    return;
                }
                return;
            }
            // Local files use the canonical path, so two spellings of one file share an entry, and
            // the raw path is kept if that lookup throws. Cloud files keep their path unchanged.
            File file = new File(path);
            if (file.exists()) {
                if (!CloudModule.isCloudFile(path)) {
                    try {
                        setPath(file.getCanonicalPath());
                    } catch (Exception e) {
                        setPath(path);
                        e.printStackTrace();
                    }
                } else {
                    setPath(path);
                }
                setFileSize(FileUtils2.formatFileSize(file.length()));
                this.isCloud = CloudModule.isCloudFile(path);
            } else if (UriHelper.isContentUri(path)) {
                setPath(path);
                setName(UriHelper.getDisplayName(path));
            }
            TagsModule tagsModule = (TagsModule) AppController.getInstance().findModule("TagsModule");
            if (tagsModule != null) {
                this.id = tagsModule.getFileTagsText(this.path2);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof HistoryItem)) {
                return false;
            }
            // Letter case is ignored, so "/A.pdf" and "/a.pdf" are one entry for contains, remove
            // and indexOf in the manager.
            return this.path2.equalsIgnoreCase(((HistoryItem) obj).path2);
        }

        /**
         * Parses both last-open times with CommonUtil's date-time format and compares the other
         * item's date to this one's, reversing the natural order so newer times sort first. A
         * parse failure counts as equal, and Collections.sort, being stable, leaves such items in
         * their prior order.
         */
        public int compareByTime(HistoryItem historyItem) {
            try {
                Date date = CommonUtil.getDateTimeFormat().parse(this.lastOpenTime);
                return CommonUtil.getDateTimeFormat().parse(historyItem.lastOpenTime).compareTo(date);
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
