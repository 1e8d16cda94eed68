/*
 * Supplies the fixed name that the schema upgrade uses as a table name.
 */
package app.db;

public abstract class ModColumnNames {
    public static final String getModColumn() {
        return "_sg_mod";
    }
}
