package app.files;

import android.content.ContentValues;

import db.ColumnDef;
import app.module.AppController;

import java.util.ArrayList;

public abstract class OpenedFilesDb {
    public static void ensureTable() {
        if (!AppController.getInstance().getDocument().tableExists("Table_opend_files_path")) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new ColumnDef("field_opend_files_path", "VARCHAR"));
            AppController.getInstance().getDocument().createTable("Table_opend_files_path", arrayList);
        }
    }

    /**
     * Acts only when oldPath is already stored. It then inserts oldPath again and updates the rows
     * holding oldPath to the new path; other stored paths are left as they are.
     */
    public static void replaceOpenedPath(String path, String oldPath) {
        ensureTable();
        if (AppController.getInstance().getDocument().exists("Table_opend_files_path", "field_opend_files_path", new String[]{oldPath})) {
            ContentValues oldPathValues = new ContentValues();
            oldPathValues.put("field_opend_files_path", oldPath);
            AppController.getInstance().getDocument().insert("Table_opend_files_path", oldPathValues);
            ContentValues newPathValues = new ContentValues();
            newPathValues.put("field_opend_files_path", path);
            AppController.getInstance().getDocument().update("Table_opend_files_path", newPathValues, "field_opend_files_path = ?", new String[]{oldPath});
        }
    }
}
