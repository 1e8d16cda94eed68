/*
 * Upgrades the schema by adding columns that older databases lack, across the cloud server, cloud
 * task, history, HTTP request and mod tables. Each column is added only when its table exists and
 * the column is missing. The step therefore ignores the old and new version numbers, and a
 * repeated run adds nothing. All changes run inside one transaction.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import app.history.HistoryManager;
import app.sqlite.SqlDatabase;
import com.fx.module.cpdf.CpdfHttpConfig;

public class DatabaseUpgrade implements SqlDatabase.UpgradeListener {

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Grouping the ALTER statements in one transaction makes them take effect together when it
        // ends.
        db.beginTransaction();

        // Missing tables are skipped rather than created.
        if (SqlDatabase.tableExists(db, "cloudserver")) {
            if (!SqlDatabase.columnExists(db, "cloudserver", "refreshtoken")) {
                // SQLite's ADD COLUMN with no default leaves the new column NULL in existing rows.
                db.execSQL("ALTER TABLE cloudserver ADD COLUMN refreshtoken TEXT");
            }

            if (!SqlDatabase.columnExists(db, "cloudserver", "unique_id")) {
                db.execSQL("ALTER TABLE cloudserver ADD COLUMN unique_id TEXT");
            }
        }

        if (SqlDatabase.tableExists(db, "cloudtask")) {
            if (!SqlDatabase.columnExists(db, "cloudtask", "refreshtoken")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN refreshtoken TEXT");
            }

            if (!SqlDatabase.columnExists(db, "cloudtask", "unique_id")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN unique_id TEXT");
            }

            if (!SqlDatabase.columnExists(db, "cloudtask", "eTag")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN eTag TEXT");
            }

            if (!SqlDatabase.columnExists(db, "cloudtask", "isFinish")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN isFinish INTEGER");
            }
        }

        if (SqlDatabase.tableExists(db, HistoryManager.TABLE_NAME)) {
            if (!SqlDatabase.columnExists(db, HistoryManager.TABLE_NAME, "_screen_orientation")) {
                db.execSQL("ALTER TABLE " + HistoryManager.TABLE_NAME + " ADD COLUMN _screen_orientation INTEGER");
            }
        }
        if(SqlDatabase.tableExists(db,CpdfHttpConfig.httpRequestTable)){
            if(!SqlDatabase.columnExists(db,CpdfHttpConfig.httpRequestTable,CpdfHttpConfig.everyTimeColumnName)){
                db.execSQL("ALTER TABLE " + CpdfHttpConfig.httpRequestTable + " ADD COLUMN " + CpdfHttpConfig.everyTimeColumnName + " INTEGER");
            }
        }
        // The table name comes from ModColumnNames.
        if (SqlDatabase.tableExists(db, ModColumnNames.getModColumn())) {
            if (!SqlDatabase.columnExists(db, ModColumnNames.getModColumn(), "_sg_dsgPath")) {
                db.execSQL("ALTER TABLE " + ModColumnNames.getModColumn() + " ADD COLUMN _sg_dsgPath VARCHAR");
            }
        }

		// The history table is checked again for the crop columns; each one is checked on its own,
		// so a database that has some of them gets only the rest.
		if (SqlDatabase.tableExists(db, HistoryManager.TABLE_NAME)) {
			if (!SqlDatabase.columnExists(db, HistoryManager.TABLE_NAME, "_crop_mode")) {
				db.execSQL("ALTER TABLE " + HistoryManager.TABLE_NAME + " ADD COLUMN _crop_mode INTEGER");
			}

			if (!SqlDatabase.columnExists(db, HistoryManager.TABLE_NAME, "_crop_margin_left")) {
				db.execSQL("ALTER TABLE " + HistoryManager.TABLE_NAME + " ADD COLUMN _crop_margin_left FLOAT");
			}

			if (!SqlDatabase.columnExists(db, HistoryManager.TABLE_NAME, "_crop_margin_top")) {
				db.execSQL("ALTER TABLE " + HistoryManager.TABLE_NAME + " ADD COLUMN _crop_margin_top FLOAT");
			}

			if (!SqlDatabase.columnExists(db, HistoryManager.TABLE_NAME, "_crop_margin_right")) {
				db.execSQL("ALTER TABLE " + HistoryManager.TABLE_NAME + " ADD COLUMN _crop_margin_right FLOAT");
			}

			if (!SqlDatabase.columnExists(db, HistoryManager.TABLE_NAME, "_crop_margin_bottom")) {
				db.execSQL("ALTER TABLE " + HistoryManager.TABLE_NAME + " ADD COLUMN _crop_margin_bottom FLOAT");
			}
		}

		// Marking success before endTransaction is what commits the changes; without it,
		// endTransaction rolls them back.
		db.setTransactionSuccessful();
		db.endTransaction();
    }

}
