package filelist;

import android.view.View;

import java.util.List;

import app.files.FileRecord;

/**
 * The owner of a file list (the home pages, search, tags, the file browser) as seen by the list and
 * grid adapters: it gives the rows and decides what clicks and checks do.
 */
public interface FileListCallback {
    /** The live list of rows (FileRecord). */
    List getDataSource();

    /** A row was clicked outside selection: open it. */
    default boolean onItemClick(int position) {
        return false;
    }

    /** A row's check box changed; false refuses the selection. */
    default boolean onItemChecked(boolean checked, int position, FileRecord item) {
        return true;
    }

    /** Check boxes are shown. */
    default boolean isEditMode() {
        return false;
    }

    /** Only one row may be checked at a time. */
    default boolean isMultiSelect() {
        return false;
    }

    /** A row that brings its own view (headers, "more" rows), or null. */
    default View getItemView(int position) {
        return null;
    }

    /** An extra badge icon for the file, 0 for none. */
    default int getIconRes(String path) {
        return 0;
    }

    /** How a row's info line is laid out. */
    default int getSortMode() {
        return 0;
    }

    default int getColumnCount() {
        return 1;
    }

    default int getSelectedCount() {
        return 0;
    }

    default void onPathChanged(String path) {
    }

    /** The file changed on disk (a sync finished): redraw its row. */
    default void refreshItem(String path) {
    }
}
