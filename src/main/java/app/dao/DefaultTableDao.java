package app.dao;

import app.db.TableDao;
import app.db.TableDescriptor;
import history.RecentFolder;

/**
 * The table handler DatabaseManager registers by default: the recent folders table.
 */
public class DefaultTableDao extends TableDao {

    @Override
    public boolean matches(TableDescriptor table) {
        return table instanceof RecentFolder;
    }

    @Override
    protected TableDescriptor newRecord() {
        return new RecentFolder();
    }
}
