/*
 * Pools JDBC connections for one database, with an optional backup URL. Idle connections sit in
 * dbConnPool; checked-out ones sit in checkOutTable with their checkout time. getConnection moves
 * a connection from idle to checked out, creating one when needed, and putConn moves it back. A
 * failed connect sets a disconnected flag that blocks new connections for 60 s unless
 * testDBConnection succeeds first. cleanTimeoutConn closes connections that have been held too
 * long.
 */
package com.briratra.dtv.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class DBPoolManager 
{
	private static Logger logger = Logger.getLogger(DBPoolManager.class.getName());

	public DBPoolManager(String db_driver, String db_url, String db_user, String db_passwd)
	{
		this.setDBInfo(db_driver, db_url, db_user, db_passwd, null);
	}
	public DBPoolManager(String db_driver, String db_url, String db_user, String db_passwd, String backupurl)
	{
		this.setDBInfo(db_driver, db_url, db_user, db_passwd, backupurl);
	}
	
	private String driver = null;
	private String url = null;
	private String user = null;
	private String passwd = null;
	private String backupurl = null;
	
	public boolean isOracle()
	{
		return "oracle.jdbc.driver.OracleDriver".equals(driver);
		
	}
	public boolean isMySQL()
	{
		return "com.mysql.jdbc.Driver".equals(driver);
	}
	
	/**
	 * Chooses which URL tryConnectDB tries first. Each failover flips it, so later connections
	 * start from the URL that last worked.
	 */
	private boolean isprimaryurl = true;
	
	/**
	 * initSize is how many connections initPool opens, and how many may be checked out before
	 * getConn_inner waits instead of opening another. maxSize caps idle plus checked-out
	 * connections.
	 */
	private int initSize = 3;
	private int incrementSize = 2;
	private int maxSize = 10;
	
	/**
	 * Clamps to the current maxSize: with maxSize 10, a start of 15 becomes 10.
	 */
	public void setPoolInitSize(int start)
	{
		if( start <= maxSize )
			this.initSize = start;
		else
			this.initSize = maxSize;
	}
	public void setPoolMaxSize(int size)
	{
		this.maxSize = size;
	}
	/**
	 * maxSize is set before setPoolInitSize so that the clamp uses the new limit.
	 */
	public void setPoolSize(int start, int inc, int max)
	{
		this.incrementSize = inc;
		this.maxSize = max;
		setPoolInitSize(start);
	}
	public String statistic()
	{
		return "poolsize=" + dbConnPool.size() + ", using size=" + checkOutTable.size();
	}
	public int getPoolSize()
	{
		return dbConnPool.size();
	}
	public int getCheckOutSize()
	{
		return checkOutTable.size();
	}
	
	private LinkedList dbConnPool = new LinkedList();
	private HashMap checkOutTable = new HashMap();
	
	/**
	 * Holds connections dropped by callBackConnection. They are closed again, and the list
	 * cleared, once testDBConnection reaches the database.
	 */
	private ArrayList zombileConnections = new ArrayList();
	
	
	/**
	 * The driver class is loaded only on the first call or when the driver name changes. A null
	 * driver keeps the previous one, and a load failure is only logged. URLs and credentials are
	 * always replaced, nulls included.
	 */
	public void setDBInfo(String db_driver, String db_url, String db_user, String db_passwd, String backurl)
	{
		if( db_driver != null )
		{
			try
			{
				if( !db_driver.equals(driver) || user == null ) 
					Class.forName(db_driver);
			}
			catch( Throwable t )
			{
				logger.error("load driver: " + db_driver, t);
			}
			
			driver = db_driver;
		}
		
		this.url = db_url;
		this.user = db_user;
		this.passwd = db_passwd;
		this.backupurl = backurl;
	}
	
	/**
	 * With no URL at all it just marks the pool disconnected. Only an empty pool is filled, and
	 * emptiness is checked again under the lock so two callers do not both fill it. Failed creates
	 * are skipped, so fewer than initSize connections may be added.
	 */
	public void initPool()
	{
		if( this.url == null && this.backupurl == null)
		{
			this.disconnected = true;
			return;
		}
		
		if( dbConnPool.isEmpty() )
		{
			synchronized(dbConnPool)
			{
				if( !dbConnPool.isEmpty() )
					return;
				
				Connection conn;
				for (int i = 0; i < initSize; i++) 
				{
					conn = createConn();
					if( conn != null )
						dbConnPool.add(conn);
				}
			}
		}	
	}
	
	private boolean disconnected = false;
	public boolean isDBDisconnected()
	{
		if( !this.disconnected && (this.url != null || this.backupurl != null) )
			return false;
		
		return true;
	}
	
	private Connection tryConnectDB() throws Exception
	{
		if(this.url == null && this.backupurl == null)
			return null;
		
		Connection conn = null;
		
		try 
		{
			// The login timeout is in seconds: an m_TimeOut of 3000 gives 3, and anything from
			// 5000 up, such as the default 10000, gives 5.
			if(m_TimeOut < 5000)
				DriverManager.setLoginTimeout(m_TimeOut/1000);
			else
				DriverManager.setLoginTimeout(5);
			
			// If the backup URL is current but has since been set to null, no connect is attempted
			// and null is returned.
			if(isprimaryurl)
				conn = DriverManager.getConnection(url, user, passwd);
			else if(this.backupurl != null)
				conn = DriverManager.getConnection(backupurl, user, passwd);
		}
		catch(Exception e)
		{
			// On failure, tries the other URL once and records it in isprimaryurl so later
			// connections start there. If that attempt also throws, the exception propagates.
			// Without a backup URL, the first exception propagates.
			if(this.backupurl != null)
			{
				if(isprimaryurl)
				{
					logger.warn("connect " + url + " failed, try " + backupurl);
					conn = DriverManager.getConnection(backupurl, user, passwd);
					isprimaryurl = false;
				}
				else
				{
					logger.warn("connect " + backupurl + " failed, try " + url);
					conn = DriverManager.getConnection(url, user, passwd);
					isprimaryurl = true;
				}
			}
			else
			{
				isprimaryurl = true;
				throw e;
			}
		}
		
		if(conn != null && logger.isInfoEnabled())
			logger.info("new dbconnection: " + conn);
		
		return conn;
	}
	
	private long lastTestDBConnection = 0;
	/**
	 * The probe connection is closed at once. On success, the zombie connections are closed and
	 * the disconnected flag is cleared; a failure is swallowed and leaves the flag as it was. The
	 * timestamp also restarts createConn's 60 s back-off.
	 */
	public void testDBConnection()
	{
		if( this.url == null && this.backupurl == null)
			return;
		
		lastTestDBConnection = System.currentTimeMillis();
		
		Connection conn = null;
		try 
		{
			conn = tryConnectDB();
		}
		catch(Throwable e) {}
		
		if(conn != null )
		{
			closeConnection(conn);
			
			if(zombileConnections.size() > 0)
			{
				if(logger.isInfoEnabled())
					logger.info("close zombile connection: " + zombileConnections.size());
				
				for(int i = 0;i < zombileConnections.size(); i++)
				{
					closeConnection((Connection)zombileConnections.get(i));
				}
				
				synchronized(zombileConnections)
				{
					zombileConnections.clear();
				}
			}
			
			this.disconnected = false;
			if(logger.isInfoEnabled())
				logger.info("testDBConnection ok: " + ((!isprimaryurl && this.backupurl != null)?backupurl:url));
		}
	}
	
	/**
	 * While disconnected, returns null until 60 s have passed since the last test or failure. A
	 * failure at time t makes a call at t+30 s return null, while a call at t+61 s tries again. A
	 * connect exception sets the flag and the timestamp again; a null result is only logged.
	 */
	private Connection createConn()
	{
		if( this.disconnected )
		{
			if( logger.isDebugEnabled() )
				logger.debug("initConn: disconnected");
			
			// 1min
			if( System.currentTimeMillis() - lastTestDBConnection < 60000 )
				return null;
				
			this.disconnected = false;
		}
		
		Connection conn = null;
        try 
        {	
        	conn = tryConnectDB();
        	if(conn != null)
        	{
        		if(this.disconnected)
        			this.disconnected = false;
        	}
        	else
        	{
        		logger.warn("DriverManager get null: " + dbConnPool.size());
        	}
        	
        } 
        catch (Exception e) 
        {
        	this.disconnected = true;
        	lastTestDBConnection = System.currentTimeMillis();
        	
        	if(logger.isInfoEnabled())
        		logger.info("DBDisConnected: " + ((!isprimaryurl && this.backupurl != null)?backupurl:url));
        	
        	if( conn != null )
        	{
        		try{conn.close();}catch(Exception ee){}
        	}
        	logger.error("createConn " + ((!isprimaryurl && this.backupurl != null)?backupurl:url), e);
        } 
        
        return conn;
	}
	
	/**
	 * Rolls back before closing so that uncommitted work is discarded. Errors from either step are
	 * ignored.
	 */
	public static void closeConnection(Connection conn)	
	{
		if(conn == null) return;
	
		try 
		{
			conn.rollback();
		}
		catch(Exception e){}
		
		try
		{
			conn.close();
		}
		catch(Exception e){}
		
		conn = null;
	}
	
	/**
	 * Replaces a bad checked-out connection. The bad one leaves the checkout table, is closed and
	 * is kept among the zombies. A newly created connection, which may be null, is registered as
	 * checked out in its place.
	 */
	public Connection callBackConnection(Connection bad)
	{
		if(bad != null)
		{
			synchronized(checkOutTable)
			{
				checkOutTable.remove(bad);
			}
	
			closeConnection(bad);
			
			synchronized(zombileConnections)
			{
				zombileConnections.add(bad);
			}
		}
		
		Connection conn = createConn();
        if(conn != null)
		{
			synchronized(checkOutTable)
			{
				checkOutTable.put(conn, new Long(System.currentTimeMillis()));
			}
		}
        
        return conn;
	}
	
	/**
	 * Fills the pool on first use, when nothing is idle or checked out, and returns null while
	 * disconnected. A null result also triggers a timeout sweep.
	 */
	public Connection getConnection()
	{
		if( dbConnPool.isEmpty() && checkOutTable.isEmpty())
			initPool();
		
		if( this.disconnected )
			return null;
		
		long t1 = System.currentTimeMillis();
		
		Connection conn = getConn_inner();
		
		if( conn != null )
		{
			synchronized(checkOutTable)
			{
				checkOutTable.put(conn, new Long(System.currentTimeMillis()));
			}
		}
		else
		{
			logger.warn("get NULL DBConnection: " + dbConnPool.size());
			
			cleanTimeoutConn();
		}
		LogUtil.printTaskTime(logger, "getConn", t1);
		
		return conn;
	}
	/**
	 * Takes the most recently returned idle connection. Connections that are closed, or whose
	 * check throws, are discarded.
	 */
	private Connection getConn_inner()
	{
		if(dbConnPool.isEmpty())
			logger.debug("connections in dbConnPool: 0");
		
		Connection conn = null;
		long begin = System.currentTimeMillis();
		
		synchronized(dbConnPool)
		{
			while(true)
			{
				if (dbConnPool.size() > 0) 
				{
					conn = (Connection) dbConnPool.removeLast();				
					
					try 
					{
						if (conn == null || conn.isClosed())
						{
							try
							{
								if(conn != null) conn.close();
							}
							catch(Exception ee){}
							conn = null;
							continue;
						}
					}
					catch (Exception e) 
					{
						logger.error("test connection error", e);
						
						try
						{
							if(conn != null) conn.close();
						}
						catch(Exception ee){}
						
						conn = null;
						continue;
					}
				}
				else
				{
					// With nothing idle, a new connection is created at once while fewer than
					// initSize are checked out. Otherwise it polls every 100 ms for up to 1.5 s,
					// then creates one. The wait frees the lock, so putConn can return one meanwhile.
					if(checkOutTable.size() < initSize)
					{	// break to create a new connection
						break;
					}
					else if(System.currentTimeMillis() - begin > 1500)
					{	// 1.5s to use a new connection
						break;
					}
					else
					{
						try { dbConnPool.wait(100); } catch(Exception e){}
						continue;
					}
				}
				
				break;
			}
		}
		
		// A new connection is made only while idle plus checked-out connections stay below
		// maxSize. With maxSize 10 and all 10 checked out, the caller waits 1.5 s and then gets
		// null, unless one is returned in the meantime.
		if (conn == null) 
		{
			if (checkOutTable.size() + dbConnPool.size() >= maxSize)
			{
				logger.warn("DBConnection Over Limit, No DBConnection.");
				
				cleanTimeoutConn();
				
				return null;
			}
			
			if (logger.isDebugEnabled())
				logger.debug("using_count=" + checkOutTable.size() + ", maxPoolSize=" + this.maxSize);
			
			conn = createConn();
		}
		
		// Commits any pending transaction and restores auto-commit so the caller starts clean. If
		// that fails, the connection is closed and null is returned.
		try 
		{
			if(conn != null && !conn.getAutoCommit()) 
			{
				conn.commit();
				conn.setAutoCommit(true);
			}
		}
		catch (Exception e) 
		{
			logger.error("commit", e);
			
			try
			{
				if(conn != null) conn.close();
			}
			catch(Exception ee){}
			conn = null;
		}
		return conn;
	}
	/**
	 * Commits pending work and returns the connection to the idle list. A connection missing from
	 * the checkout table, for example one already swept by cleanTimeoutConn or replaced by
	 * callBackConnection, is closed instead. So is one that is already closed, including after a
	 * failed commit, and one that would push the pool past maxSize.
	 */
	public void putConn(Connection dbConn)
	{
		if(dbConn == null)
			return;
		
		try 
		{
			if( !dbConn.getAutoCommit() ) 
			{
				dbConn.commit();
				dbConn.setAutoCommit(true);
			}
		}
		catch (Exception e) 
		{
			logger.error("commit", e);
			
			try
			{
				if(dbConn != null) dbConn.close();
			}
			catch(Exception ee){}
		}
		
		synchronized(checkOutTable)
		{
			if( checkOutTable.remove(dbConn)==null )
			{
				// 已经移除
				try { dbConn.close(); } catch(Exception ignore){}
				return;
			}
			// add to dbConnPool
		}
		
		try
		{
			// check if closed
			if( dbConn.isClosed() || checkOutTable.size() + dbConnPool.size() >= maxSize )
			{
				try{ dbConn.close(); } catch(Exception ignore){}
				dbConn = null;
				return;
			}
			
			synchronized(dbConnPool)
			{				
				dbConnPool.add(dbConn);
			}
		}
		catch(Exception e)
		{
			logger.error("putConn error", e);
			try{ dbConn.close(); } catch(Exception ignore){}
			dbConn = null;
		}
	}
	
	/**
	 * Closes only idle connections; checked-out ones are left alone.
	 */
	public void freeConnection() 
	{
		synchronized(dbConnPool)
		{
			for (int i = 0; i < dbConnPool.size(); i++) 
			{
				Connection conn = (Connection) dbConnPool.get(i);
	
				closeConnection(conn);
			}

			dbConnPool.clear();
		}
	}
	
	private int m_TimeOut		= 10000;
	private long lastclean		= System.currentTimeMillis();
	public void set_DBConnectionTimeout(int ms)
	{
		if( m_TimeOut != ms && ms>=1000 )
			m_TimeOut = ms;
	}
	/**
	 * Runs at most once every 5 s, starting 5 s after construction, and only when something is
	 * checked out. A connection held for at least m_TimeOut ms is closed and dropped: with the
	 * default 10000, one taken at t is removed by any sweep at t+10 s or later.
	 */
	public void cleanTimeoutConn()
	{
		if (checkOutTable.isEmpty()) return;
		
		// 5s
		if( System.currentTimeMillis()-lastclean < 5000 )
			return;

		if (logger.isDebugEnabled())
			logger.debug("check out number =" + checkOutTable.size());

		Connection con = null;
		Long checkoutTime = null;
		Iterator itor = null;
		
		synchronized (checkOutTable) 
		{
			lastclean = System.currentTimeMillis();
			try 
			{
				itor = checkOutTable.keySet().iterator();
				while(itor.hasNext()) 
				{
					con = (Connection) itor.next();
					if (con == null)
						continue;
	
					checkoutTime = (Long)checkOutTable.get(con);

					if( checkoutTime == null )
						continue;
					
					if( checkoutTime+m_TimeOut <= lastclean )
					{
						// timeout
						if (logger.isInfoEnabled())
							logger.info("clean timeout connection, con=" + con);
							
						try 
						{
							con.close(); 
						} 
						catch (Exception ee) {}

						checkOutTable.remove(con);
						// Removing through the map invalidates the iterator, so iteration starts
						// over after each removal.
						itor = checkOutTable.keySet().iterator();
					}
				}
			} 
			catch (Exception ex) 
			{
				logger.error("cleanTimeoutConn", ex);
			}
		}
		
		LogUtil.printTaskTime(logger, "cleanTimeoutConn", lastclean);
	}
}
