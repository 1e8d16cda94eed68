package app.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import app.module.AppController;
import db.ColumnDef;

/**
 * The app's SQLite database file (tables created on demand by the modules that use them). A where
 * clause without a '?' is taken as a single column name matched against the first argument.
 */
public class SqlDatabase {
    private static final int VERSION = 1;

    /** Brings an existing database file up to the current schema. */
    public interface UpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final String name;
    private UpgradeListener upgradeListener;
    private SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public SqlDatabase(String name) {
        this.name = name;
    }

    public void setUpgradeListener(UpgradeListener listener) {
        this.upgradeListener = listener;
    }

    public synchronized boolean open() {
        if (db != null && db.isOpen()) return true;
        Context context = AppController.getInstance().getContext();
        if (context == null) return false;
        helper = new SQLiteOpenHelper(context, name, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                if (upgradeListener != null) upgradeListener.onUpgrade(database, oldVersion, newVersion);
            }
        };
        db = helper.getWritableDatabase();
        return db != null;
    }

    public synchronized void close() {
        if (helper != null) helper.close();
        db = null;
        helper = null;
    }

    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    private SQLiteDatabase db() {
        if (!isOpen()) open();
        return db;
    }

    public static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public static boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }

    public boolean tableExists(String table) {
        return tableExists(db(), table);
    }

    public boolean columnExists(String table, String column) {
        return columnExists(db(), table, column);
    }

    /** Creates the table with an "_id" key and the given columns, unless it exists. */
    public boolean createTable(String table, List<ColumnDef> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnDef column : columns) {
            if ("_id".equals(column.name)) continue;
            sql.append(", ").append(column.name).append(' ').append(column.type);
        }
        sql.append(')');
        db().execSQL(sql.toString());
        return true;
    }

    public void addColumn(String table, String column, String type) {
        if (!columnExists(table, column)) {
            db().execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
        }
    }

    public void execSQL(String sql) {
        db().execSQL(sql);
    }

    public long insert(String table, ContentValues values) {
        return db().insert(table, null, values);
    }

    public int update(String table, ContentValues values) {
        return db().update(table, values, null, null);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return db().update(table, values, where(where), args);
    }

    public int delete(String table, String where, String[] args) {
        return db().delete(table, where(where), args);
    }

    public int deleteAll(String table) {
        return db().delete(table, null, null);
    }

    public Cursor query(String table, String[] columns, String selection, String[] args, String groupBy, String having, String orderBy) {
        return db().query(table, columns, where(selection), args, groupBy, having, orderBy);
    }

    /** True when a row has the value args[0] in the column. */
    public boolean exists(String table, String column, String[] args) {
        Cursor cursor = db().query(table, null, where(column), args, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    /** Ends the transaction begun by beginTransaction, keeping its changes. */
    public void endTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public boolean isInTransaction() {
        return isOpen() && db.inTransaction();
    }

    private static String where(String where) {
        if (where == null || where.indexOf('?') >= 0 || where.trim().length() == 0) return where;
        return where + " = ?";
    }
}
