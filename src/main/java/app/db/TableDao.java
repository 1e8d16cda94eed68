/*
 * Maps TableDescriptor subclasses to SQLite rows by reflection, so each column name must match a
 * field name on the record class. A subclass supplies matches, which DatabaseManager uses to pick
 * a handler, and newRecord, which gives both the table shape and empty records to fill. Creating a
 * DAO creates its table through the database held by AppController's doc manager, so that database
 * must be reachable before any DAO is built.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;

import app.module.AppController;
import db.ColumnDef;
import app.sqlite.SqlDatabase;
import app.util.ReflectUtil;

import java.util.ArrayList;

abstract public class TableDao {
    public TableDao() {
        ensureTable();
    }

    abstract public boolean matches(TableDescriptor table);

    abstract protected TableDescriptor newRecord();

    /**
     * The table name and columns of a fresh record define the table; the method returns true
     * without checking the result.
     */
    protected boolean ensureTable() {
        TableDescriptor descriptor = newRecord();
        SqlDatabase database = AppController.getInstance().getDocManager().getDatabase();
        database.createTable(descriptor.tableName, descriptor.columns);
        return true;
    }

    /**
     * Reads each column according to its declared type; a column of any other type, such as FLOAT,
     * gets null, and a field that cannot be set is printed and keeps its default.
     */
    TableDescriptor mapRow(TableDescriptor table, Cursor cursor) {
        TableDescriptor record = newRecord();

        for (int j = 0; j < table.columns.size(); j++) {
            ColumnDef column = (ColumnDef) table.columns.get(j);
            int columnIndex = cursor.getColumnIndex(column.getName());

            Object value = null;
            switch (column.type) {
            case "INTEGER":
                value = cursor.getInt(columnIndex);
                break;
            case "LONG":
                value = cursor.getLong(columnIndex);
                break;
            case "VARCHAR":
                value = cursor.getString(columnIndex);
                break;
            default:
                break;
            }
            try {
                ReflectUtil.setField(record, column.getName(), value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return record;
    }

    /** Reads each column's value from the field of the same name; null fields are left out. */
    ContentValues toValues(TableDescriptor record) {
        ContentValues values = new ContentValues();
        for (int j = 0; j < record.columns.size(); j++) {
            ColumnDef column = (ColumnDef) record.columns.get(j);
            Object value = null;
            try {
                value = ReflectUtil.getFieldValue(record, column.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (value != null) {
                // Every value is stored as a string, so an Integer 5 becomes "5".
                values.put(column.getName(), String.valueOf(value));
            }
        }
        return values;
    }

    public long insert(TableDescriptor record) {
        SqlDatabase database = AppController.getInstance().getDocManager().getDatabase();
        return database.insert(record.tableName, toValues(record));
    }

    /** Deletes the rows whose columns equal the record's non-null fields. */
    public int delete(TableDescriptor record) {
        ContentValues values = toValues(record);
        StringBuilder where = new StringBuilder();
        ArrayList args = new ArrayList();
        // Builds one equality test per non-null field; two set fields give "name = ? AND path = ?"
        // with their string values as arguments in the same order.
        for (String key : values.keySet()) {
            if (where.length() > 0) where.append(" AND ");
            where.append(key).append(" = ?");
            args.add(values.getAsString(key));
        }
        SqlDatabase database = AppController.getInstance().getDocManager().getDatabase();
        return database.delete(record.tableName, where.length() > 0 ? where.toString() : null,
                (String[]) args.toArray(new String[0]));
    }

    public ArrayList queryAll(TableDescriptor table) {
        ArrayList records = new ArrayList();
        SqlDatabase database = AppController.getInstance().getDocManager().getDatabase();
        // Reads every row of the table with no filter or ordering; a null cursor yields an empty
        // list, and the cursor is closed after the last row.
        Cursor cursor = database.query(table.tableName, null, null, null, null, null, null);
        if (cursor == null) {
            return records;
        }

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                records.add(mapRow(table, cursor));
            }
        }
        cursor.close();
        return records;
    }
}
