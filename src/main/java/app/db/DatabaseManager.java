/*
 * Opens the application's SQLite database when constructed and routes insert, delete and query
 * calls to the first registered TableDao whose matches method accepts the descriptor.
 */
package app.db;

import java.util.ArrayList;

import app.dao.DefaultTableDao;
import app.sqlite.SqlDatabase;

public class DatabaseManager {

	ArrayList handlers = new ArrayList();
	SqlDatabase database;
	
	public DatabaseManager()
	{
		database = new SqlDatabase("Zaltero_Reader.db");
		database.setUpgradeListener(new DatabaseUpgrade());
		database.open();
	}
	
	public boolean isAllowed(TableDescriptor table)
	{
		return false;
	}
	
	/**
	 * Handlers are tried in registration order, so a later handler for the same table is never
	 * reached.
	 */
	TableDao findHandler(TableDescriptor table)
	{
		for (int i=0;i< handlers.size();i++){
			TableDao dao = (TableDao) handlers.get(i);
			if(dao.matches(table))
			{
				return dao;
			}			
		}
		return null;
	}
	
	public SqlDatabase getDatabase()
	{
		return database;
	}
	
	/**
	 * Each TableDao creates its table when constructed.
	 */
	public void registerHandlers()
	{
		addHandler(new DefaultTableDao());
	}
	
	public boolean canInsert(TableDescriptor table)
	{
		return false;
	}

	public boolean addHandler(TableDao dao)
	{
		handlers.add(dao);
		return false;
	}
	
	/**
	 * Without a matching handler, insert returns -1, delete returns 0 and query returns null.
	 */
	public long insert(TableDescriptor record)
	{
		TableDao dao = findHandler(record);
		return dao != null ? dao.insert(record) : -1;
	}

	public int delete(TableDescriptor record)
	{
		TableDao dao = findHandler(record);
		return dao != null ? dao.delete(record) : 0;
	}

	public ArrayList query(TableDescriptor table)
	{
		TableDao dao = findHandler(table);
		if(dao != null)
			return dao.queryAll(table);
		else 
			return null;		
	}
	
}
