/*
 * Base for data-access classes that hands every pooling call to one DBPoolManager. setDBInfo must
 * be called first: it creates the pool, or updates its settings on later calls. Until then, every
 * method except cleanTimeoutConn and closeDBResource dereferences a null pool and throws
 * NullPointerException.
 */
package com.briratra.dtv.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

public abstract class DBAccessBase 
{
	private static Logger logger = Logger.getLogger(DBAccessBase.class.getName());
	
	/**
	 * Closes the result set before its statement and ignores errors, so the second close still
	 * runs.
	 */
	protected static void closeDBResource(ResultSet rs, Statement stmt)
	{
		try{ if (rs != null) rs.close(); }
		catch(Exception ex) { }

		try{ if (stmt != null) stmt.close(); }
		catch(Exception ex) { }
	}

	protected DBPoolManager dbpool = null;
	
	public void setDBInfo(String db_driver, String db_url, String db_user, String db_passwd, String backurl)
	{
		if( dbpool != null )
			dbpool.setDBInfo(db_driver, db_url, db_user, db_passwd, backurl);
		else
			dbpool = new DBPoolManager(db_driver, db_url, db_user, db_passwd, backurl);
	}
	
	public void connect()
	{
		dbpool.initPool();
	}
	
	public void close()
	{
		dbpool.freeConnection();
	}
	
	public boolean isDBDisconnected()
	{
		return dbpool.isDBDisconnected();
	}
	/**
	 * Only probes the database when the pool reports itself disconnected.
	 */
	public void testDBConnection()
	{
		if (dbpool.isDBDisconnected())
			dbpool.testDBConnection();
	}
	
	public Connection getConnection()
	{
		return dbpool.getConnection();
	}
	public void putConn(Connection conn)
	{
		dbpool.putConn(conn);
	}
	
	public boolean isOracle()
	{
		return dbpool.isOracle();
	}
	public boolean isMySQL()
	{
		return dbpool.isMySQL();
	}
	
	public String statistic()
	{
		return "DBPool Statistic: " + dbpool.statistic();
	}
	public int getPoolSize()
	{
		return dbpool.getPoolSize();
	}
	public int getCheckOutSize()
	{
		return dbpool.getCheckOutSize();
	}
	
	public void cleanTimeoutConn()
	{
		if(dbpool != null)
			dbpool.cleanTimeoutConn();
	}
}
