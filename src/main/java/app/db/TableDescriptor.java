/*
 * Base record type: a table name and column definitions that TableDao uses to create the table and
 * map fields.
 */
package app.db;

import java.util.ArrayList;

public abstract class TableDescriptor {

	public String tableName;
	public ArrayList columns;
	
}
