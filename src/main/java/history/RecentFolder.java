package history;

import java.util.ArrayList;

import app.db.TableDescriptor;
import db.ColumnDef;

/**
 * A row of the recent folders table (the search panel's recent list): one path.
 * The field is named as its column, so TableDao fills it from a cursor row.
 */
public class RecentFolder extends TableDescriptor {
    public String path;

    public RecentFolder() {
        tableName = "recent_folder";
        columns = new ArrayList();
        columns.add(new ColumnDef("path", "VARCHAR"));
    }
}
