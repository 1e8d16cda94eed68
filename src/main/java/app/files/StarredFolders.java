/*
 * Loads the starred folder paths from a one-column database table into an in-memory list, and
 * removes folders from both the list and the table. The constructor opens the document database if
 * needed, registers a panel listener, creates the table and then reads every row. So the list is
 * filled by the time the constructor returns. While reading, rows whose path repeats one already
 * listed are deleted, ignoring case. tagOf is separate from this state and only asks the
 * TagsModule for a path's tag text.
 */
package app.files;

import android.database.Cursor;

import db.ColumnDef;
import app.module.AppController;
import com.fx.app.event.PanelListener;
import com.fx.module.tags.TagsModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Keeps the list of starred folder paths, backed by the zaltero_file_pdf_dir table with its single
 * folderpath column.
 */
public class StarredFolders {
    private static final String TABLE_NAME = tableName();
    /**
     * Holds each folder path once, compared ignoring case, in the order its first row was read. It
     * is a Vector, so single calls on it are synchronized.
     */
    private final List folderPaths;
    private PanelListener listener;

    public StarredFolders() {
        // The table calls below need an open document database, so it is opened here first.
        if (!AppController.getInstance().getDocument().isOpen()) {
            AppController.getInstance().getDocument().open();
        }
        PanelListener panelListener = new PanelListener() {
            @Override // com.fx.app.event.PanelListener
            public void onClose(String path) {
            }

            @Override // com.fx.app.event.PanelListener
            public void onOpen(String path) {
            }

            @Override // com.fx.app.event.PanelListener
            public void onRename(String path) {
            }

            @Override // com.fx.app.event.PanelListener
            public void onReset() {
            }

            @Override // com.fx.app.event.PanelListener
            public void onSelect(String path) {
            }

            @Override // com.fx.app.event.PanelListener
            public void onSwitch(boolean flag, String first, String second) {
            }

            @Override // com.fx.app.event.PanelListener
            public void onUpdate(boolean flag, String first, String second, String third) {
            }
        };
        this.listener = panelListener;
        this.folderPaths = new Vector();
        AppController.getInstance().getEventMgr().addAnalyticsListener(panelListener);
        // The table must exist before loadFolders queries it, which is why these two calls come
        // last and in this order.
        createTable();
        loadFolders();
    }

    private void createTable() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ColumnDef("folderpath", "VARCHAR"));
        AppController.getInstance().getDocument().createTable("zaltero_file_pdf_dir", arrayList);
    }

    public static String tagOf(String path) {
        TagsModule tagsModule = (TagsModule) AppController.getInstance().findModule("TagsModule");
        // Gives an empty string rather than null when no TagsModule is found, so callers can use
        // the result directly.
        return tagsModule != null ? tagsModule.getFileTagsText(path) : "";
    }

    private static String tableName() {
        return "StarredTable";
    }

    private void loadFolders() {
        // The null arguments select every row and every column, including _id, which the duplicate
        // delete below needs.
        Cursor query = AppController.getInstance().getDocument().query("zaltero_file_pdf_dir", null, null, null, null, null, null);
        if (query != null) {
            try {
                if (query.getCount() > 0) {
                    while (query.moveToNext()) {
                        String folderPath = query.getString(query.getColumnIndexOrThrow("folderpath"));
                        boolean found = false;
                        // Scans the already loaded paths from the end, ignoring case. For example,
                        // rows "/Docs" then "/docs" keep "/Docs" in the list and delete the second
                        // row.
                        int size = this.folderPaths.size() - 1;
                        while (true) {
                            if (size < 0) {
                                break;
                            } else if (((String) this.folderPaths.get(size)).equalsIgnoreCase(folderPath)) {
                                found = true;
                                break;
                            } else {
                                size--;
                            }
                        }
                        // Only the duplicate row itself is deleted, by its id; the folder stays listed.
                        if (found) {
                            AppController.getInstance().getDocument().delete("zaltero_file_pdf_dir", "_id", new String[]{query.getString(query.getColumnIndexOrThrow("_id"))});
                        } else {
                            this.folderPaths.add(folderPath);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure here stops loading part way, and the paths read so far stay in the
                // list.
                e.printStackTrace();
            } finally {
                // The cursor is closed in every case, including after an exception.
                query.close();
            }
        }
    }

    /**
     * Matches ignoring case. On a match it deletes the table rows whose folderpath equals the
     * given string, and it returns the list's own remove result. It returns false when no listed
     * path matches.
     */
    public boolean removeFolder(String path) {
        for (String existing : (List<String>) this.folderPaths) {
            if (existing.equalsIgnoreCase(path)) {
                AppController.getInstance().getDocument().delete("zaltero_file_pdf_dir", "folderpath", new String[]{path});
                return this.folderPaths.remove(path);
            }
        }
        return false;
    }
}
