package com.zaltero.uiextensions.modules.signature;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keeps the handwritten signatures (the drawn canvas as PNG, its drawn rect, the pen's color and
 * diameter, the certificate path and the picture flags, with the appearance they were applied
 * with) and the appearance styles of digital signatures (by title, with their display flags), in
 * the app's "signature" database. The title of the style used last is kept too.
 */
public abstract class SignatureStorage {
    private static final String DB_NAME = "signature.db";
    private static final String COL_ID = SignatureKeys.getRecKey() + "_id";
    private static final String COL_BITMAP = SignatureKeys.getRecKey() + "_bitmap";
    private static final String COL_RECT = SignatureKeys.getRecKey() + "_rect";
    private static final String COL_COLOR = SignatureKeys.getRecKey() + "_color";
    private static final String COL_DIAMETER = SignatureKeys.getRecKey() + "_diameter";
    private static final String COL_CERT = SignatureKeys.getRecKey() + "_cert";
    private static final String COL_REMOVE_WHITE_BG = SignatureKeys.getRecKey() + "_remove_white_bg";
    private static final String COL_PICKED_IMAGE = SignatureKeys.getRecKey() + "_picked_image";
    private static final String COL_MODIFIED = SignatureKeys.getModKey();
    private static final String COL_REC_TITLE = SignatureKeys.getRecTitleKey();

    private static final String COL_TITLE = "_sg__title_name";
    private static final String COL_NAME = "_sg__title_signer";
    private static final String COL_DN = "_sg__title_dn";
    private static final String COL_VERSION = "_sg__title_version";
    private static final String COL_DATE = "_sg__title_date";
    private static final String COL_REASON = "_sg__title_reason";
    private static final String COL_LOCATION = "_sg__title_location";
    private static final String COL_EXTRA = "_sg__title_extra";
    private static final String COL_FLAGS = "_sg__title_flags";

    private static final String PREF_LAST_TITLE = "last_used_title";

    private static SQLiteDatabase sDb;

    private static synchronized SQLiteDatabase getDb(Context context) {
        if (sDb == null || !sDb.isOpen()) {
            sDb = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            String appearanceColumns = COL_TITLE + " TEXT, " + COL_NAME + " TEXT, " + COL_DN + " TEXT, "
                    + COL_VERSION + " TEXT, " + COL_DATE + " TEXT, " + COL_REASON + " INTEGER, "
                    + COL_LOCATION + " TEXT, " + COL_EXTRA + " TEXT, " + COL_FLAGS + " INTEGER";
            sDb.execSQL("CREATE TABLE IF NOT EXISTS " + SignatureKeys.getRecKey() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_ID + " TEXT, " + COL_BITMAP + " BLOB, " + COL_RECT + " TEXT, " + COL_COLOR + " INTEGER, "
                    + COL_DIAMETER + " REAL, " + COL_CERT + " TEXT, " + COL_REMOVE_WHITE_BG + " INTEGER, "
                    + COL_PICKED_IMAGE + " INTEGER, " + COL_MODIFIED + " INTEGER, " + COL_REC_TITLE + " TEXT, "
                    + appearanceColumns + ")");
            sDb.execSQL("CREATE TABLE IF NOT EXISTS " + SignatureKeys.getTitleKey() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + appearanceColumns + ")");
        }
        return sDb;
    }

    // ---- signatures ----

    /** Adds a drawn signature; returns its id. */
    public static String addSignature(Context context, Bitmap bitmap, Rect rect, int color, float diameter,
                                      String certPath, boolean removeWhiteBg, boolean pickedImage) {
        String id = UUID.randomUUID().toString();
        ContentValues values = signatureValues(bitmap, rect, color, diameter, certPath, removeWhiteBg, pickedImage);
        values.put(COL_ID, id);
        getDb(context).insert(SignatureKeys.getRecKey(), null, values);
        return id;
    }

    public static void updateSignature(Context context, String id, Bitmap bitmap, Rect rect, int color, float diameter,
                                       String certPath, boolean removeWhiteBg, boolean pickedImage) {
        ContentValues values = signatureValues(bitmap, rect, color, diameter, certPath, removeWhiteBg, pickedImage);
        getDb(context).update(SignatureKeys.getRecKey(), values, COL_ID + "=?", new String[]{id});
    }

    /** Adds a signature with the appearance it is applied with; the data gets its new id. */
    public static void addSignatureData(Context context, SignatureData data) {
        data.signer = UUID.randomUUID().toString();
        ContentValues values = signatureValues(data);
        values.put(COL_ID, data.signer);
        getDb(context).insert(SignatureKeys.getRecKey(), null, values);
        setLastUsedTitle(context, data.getTitle());
    }

    public static void updateSignatureData(Context context, SignatureData data) {
        if (data.signer == null) {
            addSignatureData(context, data);
            return;
        }
        getDb(context).update(SignatureKeys.getRecKey(), signatureValues(data), COL_ID + "=?", new String[]{data.signer});
        setLastUsedTitle(context, data.getTitle());
    }

    private static ContentValues signatureValues(SignatureData data) {
        ContentValues values = signatureValues(data.bitmap, data.bounds, data.pageIndex, data.scale, data.path,
                data.removeWhiteBg, data.pickedImage);
        values.put(COL_REC_TITLE, data.getTitle());
        putAppearance(values, data);
        return values;
    }

    private static ContentValues signatureValues(Bitmap bitmap, Rect rect, int color, float diameter, String certPath,
                                                 boolean removeWhiteBg, boolean pickedImage) {
        ContentValues values = new ContentValues();
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put(COL_BITMAP, out.toByteArray());
        }
        values.put(COL_RECT, rect == null ? null : rect.flattenToString());
        values.put(COL_COLOR, color);
        values.put(COL_DIAMETER, diameter);
        values.put(COL_CERT, certPath);
        values.put(COL_REMOVE_WHITE_BG, removeWhiteBg ? 1 : 0);
        values.put(COL_PICKED_IMAGE, pickedImage ? 1 : 0);
        values.put(COL_MODIFIED, System.currentTimeMillis());
        return values;
    }

    // ---- appearances ----

    /** Whether any appearance style is stored in the given table. */
    public static boolean hasStoredAppearances(Context context, String table) {
        Cursor cursor = getDb(context).query(table, new String[]{"_id"}, null, null, null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Whether the table holds a row whose column has the value. */
    public static boolean isTitleExists(Context context, String table, String column, String value) {
        Cursor cursor = getDb(context).query(table, new String[]{"_id"}, column + "=?", new String[]{value}, null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** The titles of the stored styles, in the order they were stored. */
    public static List<String> getAppearanceTitles(Context context, String table) {
        List<String> titles = new ArrayList<>();
        Cursor cursor = getDb(context).query(table, new String[]{COL_TITLE}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                String title = cursor.getString(0);
                if (title != null && !titles.contains(title)) {
                    titles.add(title);
                }
            }
        } finally {
            cursor.close();
        }
        return titles;
    }

    /** Stores the style under its title, replacing a style of the same title. */
    public static void saveAppearance(Context context, SignatureData data) {
        ContentValues values = new ContentValues();
        putAppearance(values, data);
        SQLiteDatabase db = getDb(context);
        if (db.update(SignatureKeys.getTitleKey(), values, COL_TITLE + "=?", new String[]{String.valueOf(data.getTitle())}) == 0) {
            db.insert(SignatureKeys.getTitleKey(), null, values);
        }
    }

    /** The style stored under the title; an empty one (with that title) when there is none. */
    public static SignatureData loadAppearance(Context context, String title) {
        SignatureData data = new SignatureData();
        data.setTitle(title);
        if (title == null) {
            return data;
        }
        Cursor cursor = getDb(context).query(SignatureKeys.getTitleKey(), null, COL_TITLE + "=?", new String[]{title}, null, null, null, "1");
        try {
            if (cursor.moveToFirst()) {
                readAppearance(cursor, data);
            }
        } finally {
            cursor.close();
        }
        return data;
    }

    public static String getLastUsedTitle(Context context) {
        return context.getSharedPreferences(SignatureKeys.getTitleKey(), Context.MODE_PRIVATE).getString(PREF_LAST_TITLE, null);
    }

    private static void setLastUsedTitle(Context context, String title) {
        if (title != null) {
            context.getSharedPreferences(SignatureKeys.getTitleKey(), Context.MODE_PRIVATE).edit().putString(PREF_LAST_TITLE, title).apply();
        }
    }

    // The display flags, one bit each: name, location, date, version, reason, logo, labels, DN, extra info.
    private static void putAppearance(ContentValues values, SignatureData data) {
        values.put(COL_TITLE, data.getTitle());
        values.put(COL_NAME, data.name);
        values.put(COL_DN, data.note);
        values.put(COL_VERSION, data.description);
        values.put(COL_DATE, data.date);
        values.put(COL_REASON, data.rotation);
        values.put(COL_LOCATION, data.author);
        values.put(COL_EXTRA, data.extraInfo);
        int flags = (data.signed ? 1 : 0) | (data.hidden ? 2 : 0) | (data.expired ? 4 : 0) | (data.modified ? 8 : 0)
                | (data.locked ? 16 : 0) | (data.enabled ? 32 : 0) | (data.readOnly ? 64 : 0) | (data.valid ? 128 : 0)
                | (data.extraInfoEnabled ? 256 : 0);
        values.put(COL_FLAGS, flags);
    }

    private static void readAppearance(Cursor cursor, SignatureData data) {
        data.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
        data.name = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME));
        data.note = cursor.getString(cursor.getColumnIndexOrThrow(COL_DN));
        data.description = cursor.getString(cursor.getColumnIndexOrThrow(COL_VERSION));
        data.date = cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE));
        data.rotation = cursor.getInt(cursor.getColumnIndexOrThrow(COL_REASON));
        data.author = cursor.getString(cursor.getColumnIndexOrThrow(COL_LOCATION));
        data.extraInfo = cursor.getString(cursor.getColumnIndexOrThrow(COL_EXTRA));
        int flags = cursor.getInt(cursor.getColumnIndexOrThrow(COL_FLAGS));
        data.signed = (flags & 1) != 0;
        data.hidden = (flags & 2) != 0;
        data.expired = (flags & 4) != 0;
        data.modified = (flags & 8) != 0;
        data.locked = (flags & 16) != 0;
        data.enabled = (flags & 32) != 0;
        data.readOnly = (flags & 64) != 0;
        data.valid = (flags & 128) != 0;
        data.extraInfoEnabled = (flags & 256) != 0;
    }
}
