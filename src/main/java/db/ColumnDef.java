package db;

/**
 * One column of a table: its name and SQL type (INTEGER, VARCHAR, FLOAT, BLOB...), as passed to
 * SqlDatabase.createTable. Also used as a (column name, value) pair, the value in the type's place.
 */
public class ColumnDef {
    public String name;
    public String type;

    public ColumnDef(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return type;
    }
}
