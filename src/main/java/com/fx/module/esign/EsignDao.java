/*
 * Stores SignatureBean records as rows of one table in the database returned by AppController's
 * document, through static methods only. Each row has shared columns plus two parallel groups: the
 * fullname group for bean.primary and the initials group for bean.secondary. Which columns of a
 * group are written and read depends on bean.order (0: text and text style, 1: draw rect,
 * DRAW_COLOR and DRAW_DIAMTER, other: path), and saveSignature and parseCursor follow the same
 * mapping. The creation time, stored as a decimal string, is the key used to delete, load, find
 * and update. createTable has to run before the other calls.
 */
package com.fx.module.esign;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWindow;
import android.graphics.Bitmap;

import app.module.AppController;
import com.zaltero.uiextensions.utils.AppUtil;
import db.ColumnDef;
import app.model.SignatureBean;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class EsignDao {

    private static final String TABLE_NAME_ESIGN_LIST = "esign_list_table";
    private static final String TABLE_ESING_ID = "_id";
    private static final String TABLE_ESING_CLOUD = "esign_field_cloud";
    private static final String TABLE_ESING_CREATE_TYPE = "esign_field_create_type";
    private static final String TABLE_ESING_CREATE_TIME = "esign_field_create_time";
    private static final String TABLE_ESING_MODIFY_TIME = "esign_field_modify_time";
    private static final String TABLE_ESING_REMOVE_WHITEBG = "esign_field_remove_whitebg";

    private static final String TABLE_ESING_FULLNAME_BLOB = "esign_field_fullname_blob";
    private static final String TABLE_ESING_FULLNAME_BASE64_THUMBNAIL = "esign_field_fullname_base64";
    private static final String TABLE_ESING_FULLNAME_TEXT = "esign_field_fullname_text";
    private static final String TABLE_ESING_FULLNAME_TEXT_STYLE = "esign_field_fullname_text_style";
    private static final String TABLE_ESING_FULLNAME_PATH = "esign_field_fullname_path";
    private static final String TABLE_ESING_FULLNAME_DRAW_RECT = "esign_field_draw_fullname_rect";
    private static final String TABLE_ESING_FULLNAME_DRAW_COLOR = "esign_field_draw_fullname_color";
    private static final String TABLE_ESING_FULLNAME_DRAW_DIAMTER = "esign_field_draw_fullname_diamter";

    private static final String TABLE_ESING_INITIALS_BLOB = "esign_field_initials_blob";
    private static final String TABLE_ESING_INITIALS_BASE64_THUMBNAIL = "esign_field_initials_base64";
    private static final String TABLE_ESING_INITIALS_TEXT = "esign_field_initials_text";
    private static final String TABLE_ESING_INITIALS_TEXT_STYLE = "esign_field_initials_text_style";
    private static final String TABLE_ESING_INITIALS_PATH = "esign_field_initials_path";
    private static final String TABLE_ESING_INITIALS_DRAW_RECT = "esign_field_draw_initials_rect";
    private static final String TABLE_ESING_INITIALS_DRAW_COLOR = "esign_field_draw_color";
    private static final String TABLE_ESING_INITIALS_DRAW_DIAMTER = "esign_field_draw_diamter";

    /**
     * Builds a bean from the cursor's current row. Column names do not follow bean fields:
     * TABLE_ESING_CLOUD fills pageIndex, TABLE_ESING_REMOVE_WHITEBG fills kind, and the text and
     * text-style columns fill sourcePath and pageNumber. The DRAW_COLOR and DRAW_DIAMTER columns
     * fill rotation and scale. Any exception, such as a null time string failing Long.parseLong,
     * is printed, and the partly filled bean is still returned.
     */
    private static SignatureBean parseCursor(Cursor cursor) {
        SignatureBean b = new SignatureBean();
        try {
            b.order = cursor.getInt(cursor.getColumnIndexOrThrow(TABLE_ESING_CREATE_TYPE));
            b.timestamp = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_CREATE_TIME)));
            b.lastModified = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_MODIFY_TIME)));
            b.pageIndex = cursor.getInt(cursor.getColumnIndexOrThrow(TABLE_ESING_CLOUD));
            b.kind = cursor.getInt(cursor.getColumnIndexOrThrow(TABLE_ESING_REMOVE_WHITEBG));
            SignatureBean.Thumbnail u = null;
            // For orders 0 and 1 a thumbnail exists only when its base64 column is non-empty; the
            // base64 text goes into name.
            if (b.order == 0) {
                String base64 = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_BASE64_THUMBNAIL));
                if (!AppUtil.isEmpty(base64)) {
                    u = new SignatureBean.Thumbnail();
                    u.name = base64;
                    u.sourcePath = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_TEXT));
                    u.pageNumber = cursor.getInt(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_TEXT_STYLE));
                }
            } else if (b.order == 1) {
                String base64 = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_BASE64_THUMBNAIL));
                if (!AppUtil.isEmpty(base64)) {
                    u = new SignatureBean.Thumbnail();
                    u.name = base64;
                    // The rect text is parsed by EsignBitmapUtil.parseRect, the counterpart of
                    // rectToString in saveSignature.
                    u.bounds = EsignBitmapUtil.parseRect(cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_DRAW_RECT)));
                    u.rotation = cursor.getInt(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_DRAW_COLOR));
                    u.scale = cursor.getFloat(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_DRAW_DIAMTER));
                }
            } else {
                String base64 = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_BASE64_THUMBNAIL));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_FULLNAME_PATH));
                // For any other order a thumbnail also exists without base64 when its path names
                // an existing file. A deleted file together with empty base64 leaves primary null.
                if (!AppUtil.isEmpty(base64) || (!AppUtil.isEmpty(path) && new File(path).exists())) {
                    u = new SignatureBean.Thumbnail();
                    u.name = base64;
                    u.filePath = path;
                }
            }
            b.primary = u;

            // Reset so that an absent initials group yields a null secondary rather than the
            // primary thumbnail.
            u = null;
            if (b.order == 0) {
                String base64 = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_BASE64_THUMBNAIL));
                if (!AppUtil.isEmpty(base64)) {
                    u = new SignatureBean.Thumbnail();
                    u.name = base64;
                    u.sourcePath = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_TEXT));
                    u.pageNumber = cursor.getInt(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_TEXT_STYLE));
                }

            } else if (b.order == 1) {
                String base64 = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_BASE64_THUMBNAIL));
                if (!AppUtil.isEmpty(base64)) {
                    u = new SignatureBean.Thumbnail();
                    u.name = base64;
                    u.bounds = EsignBitmapUtil.parseRect(cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_DRAW_RECT)));
                    u.rotation = cursor.getInt(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_DRAW_COLOR));
                    u.scale = cursor.getFloat(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_DRAW_DIAMTER));
                }

            } else {
                String base64 = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_BASE64_THUMBNAIL));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(TABLE_ESING_INITIALS_PATH));
                if (!AppUtil.isEmpty(base64) || (!AppUtil.isEmpty(path) && new File(path).exists())) {
                    u = new SignatureBean.Thumbnail();
                    u.name = base64;
                    u.filePath = path;
                }
            }
            b.secondary = u;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns at once if the table exists, so columns added to this list reach only newly created
     * tables. Times are VARCHAR, which is why they are written with String.valueOf and read back
     * with Long.parseLong.
     */
    static void createTable() {
        if (AppController.getInstance().getDocument().tableExists(TABLE_NAME_ESIGN_LIST)) return;

        ArrayList<ColumnDef> columnDefs = new ArrayList<>();
        columnDefs.add(new ColumnDef(TABLE_ESING_CLOUD, "INTEGER"));
        columnDefs.add(new ColumnDef(TABLE_ESING_CREATE_TYPE, "INTEGER"));
        columnDefs.add(new ColumnDef(TABLE_ESING_CREATE_TIME, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_MODIFY_TIME, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_REMOVE_WHITEBG, "BLOB"));

        // Full name
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_BLOB, "BLOB"));
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_BASE64_THUMBNAIL, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_TEXT, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_TEXT_STYLE, "INTEGER"));
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_PATH, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_DRAW_RECT, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_DRAW_COLOR, "INTEGER"));
        columnDefs.add(new ColumnDef(TABLE_ESING_FULLNAME_DRAW_DIAMTER, "FLOAT"));

        // Initials
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_BLOB, "BLOB"));
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_BASE64_THUMBNAIL, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_TEXT, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_TEXT_STYLE, "INTEGER"));
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_PATH, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_DRAW_RECT, "VARCHAR"));
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_DRAW_COLOR, "INTEGER"));
        columnDefs.add(new ColumnDef(TABLE_ESING_INITIALS_DRAW_DIAMTER, "FLOAT"));

        AppController.getInstance().getDocument().createTable(TABLE_NAME_ESIGN_LIST, columnDefs);
    }

    /**
     * Removes the record keyed by b.timestamp, passing the creation-time column and the timestamp
     * as its argument to the document's delete.
     */
    public static void deleteSignature(SignatureBean b) {
        final String selection = TABLE_ESING_CREATE_TIME;
        final String[] whereArgs = new String[]{String.valueOf(b.timestamp)};
        AppController.getInstance().getDocument().delete(TABLE_NAME_ESIGN_LIST, selection, whereArgs);
    }

    /**
     * Decodes the base64 thumbnail of the first row whose creation time equals timestamp, from the
     * fullname column when fullname is true and the initials column otherwise. Returns null for a
     * null cursor or when no row matches; the cursor is closed on each return path.
     */
    public static Bitmap loadBitmap(long timestamp, boolean fullname) {
        final String selection = TABLE_ESING_CREATE_TIME;
        final String where = selection + "=?";
        final String[] whereArgs = new String[]{String.valueOf(timestamp)};
        Cursor cursor = AppController.getInstance().getDocument().query(TABLE_NAME_ESIGN_LIST,
                null, where, whereArgs, null, null, null);
        if (null == cursor) return null;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            String column = fullname ? TABLE_ESING_FULLNAME_BASE64_THUMBNAIL : TABLE_ESING_INITIALS_BASE64_THUMBNAIL;
            int index = cursor.getColumnIndexOrThrow(column);
            if (index > -1) {
                String base64 = cursor.getString(index);
                cursor.close();
                return EsignBitmapUtil.decodeBase64Bitmap(base64);
            }
        }
        cursor.close();
        return null;
    }

    /**
     * Always inserts a new row without looking for one with the same timestamp. Saving the same
     * bean twice gives two rows, and the single-row lookups then read only the first. Only the
     * columns of each group that match b.order are put, and a null thumbnail leaves its whole
     * group out.
     */
    public static void saveSignature(SignatureBean b) {
        ContentValues values = new ContentValues();
        values.put(TABLE_ESING_CLOUD, b.pageIndex);
        values.put(TABLE_ESING_CREATE_TYPE, b.order);
        values.put(TABLE_ESING_CREATE_TIME, String.valueOf(b.timestamp));
        values.put(TABLE_ESING_MODIFY_TIME, String.valueOf(b.lastModified));
        values.put(TABLE_ESING_REMOVE_WHITEBG, b.kind);
        SignatureBean.Thumbnail thumbnail = b.primary;
        if (thumbnail != null) {
            values.put(TABLE_ESING_FULLNAME_BASE64_THUMBNAIL, thumbnail.name);
            if (b.order == 0) {
                values.put(TABLE_ESING_FULLNAME_TEXT, thumbnail.sourcePath);
                values.put(TABLE_ESING_FULLNAME_TEXT_STYLE, thumbnail.pageNumber);
            } else if (b.order == 1) {
                // The rect is stored as text by EsignBitmapUtil.rectToString and read back by
                // parseRect.
                values.put(TABLE_ESING_FULLNAME_DRAW_RECT, EsignBitmapUtil.rectToString(thumbnail.bounds));
                values.put(TABLE_ESING_FULLNAME_DRAW_COLOR, thumbnail.rotation);
                values.put(TABLE_ESING_FULLNAME_DRAW_DIAMTER, thumbnail.scale);
            } else {
                values.put(TABLE_ESING_FULLNAME_PATH, thumbnail.filePath);
            }
        }
        thumbnail = b.secondary;
        if (thumbnail != null) {
            values.put(TABLE_ESING_INITIALS_BASE64_THUMBNAIL, thumbnail.name);
            if (b.order == 0) {
                values.put(TABLE_ESING_INITIALS_TEXT, thumbnail.sourcePath);
                values.put(TABLE_ESING_INITIALS_TEXT_STYLE, thumbnail.pageNumber);
            } else if (b.order == 1) {
                values.put(TABLE_ESING_INITIALS_DRAW_RECT, EsignBitmapUtil.rectToString(thumbnail.bounds));
                values.put(TABLE_ESING_INITIALS_DRAW_COLOR, thumbnail.rotation);
                values.put(TABLE_ESING_INITIALS_DRAW_DIAMTER, thumbnail.scale);
            } else {
                values.put(TABLE_ESING_INITIALS_PATH, thumbnail.filePath);
            }
        }
        AppController.getInstance().getDocument().insert(TABLE_NAME_ESIGN_LIST, values);
    }

    /**
     * Returns every row as a bean, highest _id first, or null when the query gives no cursor; an
     * empty table gives an empty list.
     */
    public static List loadAll() {
        List temps = null;
        Cursor cursor = AppController.getInstance().getDocument().query(TABLE_NAME_ESIGN_LIST, null, null, null, null, null, TABLE_ESING_ID+" desc");
        if (null == cursor) return null;
        try {
            // Sets CursorWindow's non-public static window size to 50 MB by reflection, so rows
            // with large base64 thumbnails fit in one window. Because the field is static, the
            // size holds for every window created later in the process. A failure is only printed.
            Field f = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            f.setAccessible(true);
            f.set(null, 50 * 1024 * 1024); //the 50MB is the new size
        } catch (Exception e) {
            e.printStackTrace();
        }
        temps = new ArrayList();
        // Each row goes through parseCursor, so a row that throws comes back as a partly filled
        // bean rather than being skipped.
        while (cursor.moveToNext()) {
            temps.add(parseCursor(cursor));
        }
        cursor.close();
        return temps;
    }

    /**
     * Returns the bean for the first row with this creation time, or null when none matches,
     * enlarging the cursor window the same way as loadAll.
     */
    public static SignatureBean findByCreateTime(long createTime) {
        SignatureBean signature = null;
        final String selection = TABLE_ESING_CREATE_TIME;
        final String where = selection + "=?";
        final String[] whereArgs = new String[]{String.valueOf(createTime)};
        Cursor cursor = AppController.getInstance().getDocument().query(TABLE_NAME_ESIGN_LIST,
                null, where, whereArgs, null, null, null);
        if (null == cursor) return null;
        try {
            Field f = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            f.setAccessible(true);
            f.set(null, 50 * 1024 * 1024); //the 50MB is the new size
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            signature = parseCursor(cursor);
        }
        cursor.close();
        return signature;
    }

    /**
     * Acts only when a row with b.timestamp exists, then deletes it and re-inserts it from b. The
     * whole row is rewritten, so columns that saveSignature does not put for the current order are
     * not carried over.
     */
    public static void updateSignature(SignatureBean b) {
        final String selection = TABLE_ESING_CREATE_TIME;
        final String where = selection + "=?";
        final String[] whereArgs = new String[]{String.valueOf(b.timestamp)};
        Cursor cursor = AppController.getInstance().getDocument().query(TABLE_NAME_ESIGN_LIST,
                null, where, whereArgs, null, null, null);
        if (null == cursor) return;

        if (cursor.getCount() > 0) {
            // The cursor only checks existence here; it stays open across the delete and save and
            // is closed afterwards.
            deleteSignature(b);
            saveSignature(b);
        }
        cursor.close();
    }

    /**
     * Sets TABLE_ESING_CLOUD, which parseCursor reads as pageIndex, for the first row with this
     * creation time, addressing that row by its _id. Nothing happens when no row matches.
     */
    public static void updateCloudFlag(long timestamp, int flag) {
        final String selection = TABLE_ESING_CREATE_TIME;
        final String where = selection + "=?";
        final String[] whereArgs = new String[]{String.valueOf(timestamp)};
        Cursor cursor = AppController.getInstance().getDocument().query(TABLE_NAME_ESIGN_LIST, null, where, whereArgs, null, null, null);
        if (null == cursor) return;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            final String idCol = TABLE_ESING_ID;
            // The _id is read as an int and passed as a string argument. Only the cloud column is
            // in values, so the row's other columns keep their contents.
            String id = String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(idCol)));
            ContentValues values = new ContentValues();
            values.put(TABLE_ESING_CLOUD, flag);
            AppController.getInstance().getDocument().update(TABLE_NAME_ESIGN_LIST, values, idCol, new String[]{id});
        }
        cursor.close();
    }
}
