/*
 * Holds a process's settings, read from a Java properties file and exposed through getters. A
 * subclass sets configFile and calls initfromFile, directly or through refresh. That call reloads
 * the properties, records the file's modification time and copies typed values into protected
 * fields. updated compares the recorded time with the file's current one, so a caller can decide
 * when to refresh. Some getters return the cached fields, while others parse prop on each call
 * with their own defaults; a key that is missing or unparseable leaves its field at the previous
 * load's value, or at its initializer before the first load.
 */
package com.briratra.dtv.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;

 /**
     * 配置文件读取类，所有的配置参数都在这里.
     */

public abstract class Config
{
	private static Logger logger = Logger.getLogger(Config.class.getName());

	public static final String Key_ModuleID = "ModuleID";
	public static final String Key_ServerPort = "ServerPort";
	public static final String Key_ServerHandlerNum = "ServerHandlerNum";
	
	public static final String Key_MaxServerNum = "MaxServerNum";
	public static final String Key_MaxSpareServerNum = "MaxSpareServerNum";
	
	
	public static final String Key_ServerSocketTimeout = "ServerSocketTimeout";
	public static final String Key_ServerSocketSendInterval = "ServerSocketSendInterval";

	public static final String Key_WrapperPort = "WrapperPort";
	public static final String Key_StartBundle = "StartBundle";
	public static final String Key_RecycleObject = "RecycleObject";

	public static final String Key_DBJDBCDriver = "DBJDBCDriver";
	public static final String Key_DBJDBCURL = "DBJDBCURL";
	public static final String Key_DBUserName = "DBUserName";
	public static final String Key_DBPassword = "DBPassword";
	public static final String Key_BackupDBJDBCURL = "BackupDBJDBCURL";
	
	public static final String Key_SMSDBJDBCDriver = "SMSDBJDBCDriver";
	public static final String Key_SMSDBJDBCURL = "SMSDBJDBCURL";
	public static final String Key_SMSDBUserName = "SMSDBUserName";
	public static final String Key_SMSDBPassword = "SMSDBPassword";
	
	public static final String Key_DBPoolInitSize = "DBPoolInitSize";
	
	public static final String Key_DBPoolMaxSize = "DBPoolMaxSize";
	
	public static final String Key_CacheFlag = "CacheData";
	public static final String Key_SaveInterval = "SaveInterval";
	
	public static final String Key_RemoveInterval="RemoveInterval";
	
	public static final String Key_WaitingVBSMessageLimit = "WaitingVBSMessageLimit";
	
	public static final String Key_AsynchronizeVBSSender = "AsynchronizeVBSSender";
	public static final String Key_AsynchronizeDBSSender = "AsynchronizeDBSSender";
	
	public static final String Key_LogTraceSendInterval = "LogTraceSendInterval";
	public static final String Key_LogTraceSendLevel = "LogTraceSendLevel";
	public static final String Key_LogTraceIDFilter = "LogTraceIDFilter";
	
	public static final String Key_OVTUpdateRecordTableSQL="OVTUpdateRecordTableSQL";
	
	public static final String Key_ReloadDBDataInterval="ReloadDBDataInterval";
	
	public static final String Key_StatisticInterval="StatisticInterval";
	
	
	public static final String Key_RoutingVBSMessage2VBC="RoutingVBSMessage2VBC";
	
	public static final String key_NotExistDataExpireTime="NotExistDataExpireTime";



	protected String Key_ConfFile = "system.conf";


	protected Properties prop = new Properties();
	protected String configFile = null;
	/**
	 * Modification time of the file at the last successful load. It stays 0 until then, which is
	 * also what File.lastModified reports for a missing file.
	 */
	protected long lastmodified = 0;

	protected String moduleID = null;

	protected int serverPort = 2500;
	
	protected int maxServerNum=5000;
	
	protected int maxSpareServerNum =50;
	
	
	protected int serverHandlerNum = 20;
	
	protected int serverSocketTimeout=60000;
	
	
	protected int serverSocketSendInterval=0;

	protected int removeInterval = 1800000;
	protected int saveInterval=5000;
	protected boolean isCacheOn = true;
	
	protected boolean asynchronizeVBSSender=true;
	protected boolean asynchronizeDBSSender=true;
	
	protected int waitingVBSMessageLimit = 0;
	
	protected int logtraceSendInterval=0;
	protected byte logtraceSendLevel=0;
	protected String logTraceIDFilter="";
	
	protected int reloadDBDataInterval = 5000;
	
	protected int statisticInterval=300000;
	
	
	protected boolean routingVBSMessage2VBC=false;
	protected int notExistDataExpireTime=600000;

	protected Config() 
	{
		
	}
	
	/**
	 * Any difference counts, including an older time. A file deleted after loading reports 0, so
	 * this returns true.
	 */
	public boolean updated()
	{
		if(lastmodified!=getConfFileLastModifiedTime())
		{
			return true;
		}
		return false;
	}
	
	protected long getConfFileLastModifiedTime()
	{
		File file=new File(configFile);
		return file.lastModified();
	}


	/**
	 * Every failure, such as a missing or unreadable file, is swallowed, so the fields keep their
	 * previous values.
	 */
	public void refresh()
	{
		if(logger.isInfoEnabled())
			logger.info("refresh conf: " + configFile);
		
		try
		{
			initfromFile();
		}
		catch (Exception e)
		{

		}
	}

	protected void initfromFile() throws IOException 
	{
		if(configFile==null)
			return;

		// The stream is opened before prop is cleared, so a file that cannot be opened leaves the
		// old properties in place.
		FileInputStream fin = new FileInputStream(configFile);

		prop.clear();

		try
		{
			prop.load(fin);
		}
		finally
		{
		try 
		{
			fin.close();
		} 
		catch (Exception e) 
		{

		}
		}

		// updated compares against this value, so it is set only after the load succeeded.
		lastmodified=getConfFileLastModifiedTime();

		
		// The local address is looked up on every load, even when ModuleID is set, and becomes the
		// ID only when that key is absent.
		moduleID=prop.getProperty(Key_ModuleID,getLocalIPAddress());

		try 
		{
			// Integer.parseInt(null) throws, so a missing key lands in the empty catch and the
			// field keeps its current value. The same holds for each parse below.
			serverPort = Integer.parseInt(prop.getProperty(Key_ServerPort));
		} 
		catch (Exception e) 
		{

		}

		try 
		{
			serverHandlerNum = Integer.parseInt(prop.getProperty(Key_ServerHandlerNum));
		} 
		catch (Exception e) 
		{

		}

		try
		{
			serverSocketTimeout=Integer.parseInt(prop.getProperty(Key_ServerSocketTimeout));
		}
		catch(Exception e)
		{

		}
		
		try
		{
			serverSocketSendInterval=Integer.parseInt(prop.getProperty(Key_ServerSocketSendInterval));
		}
		catch(Exception e)
		{

		}


		try 
		{
			saveInterval=Integer.parseInt(prop.getProperty(Key_SaveInterval));
		} 
		catch (Exception e) 
		{

		}

		try 
		{
			removeInterval=Integer.parseInt(prop.getProperty(Key_RemoveInterval));
		} 
		catch (Exception e) 
		{

		}

		// A missing key defaults to "true". "TRUE", "yes" and "Yes" also give true, and any other
		// text, such as "on" or "1", gives false.
		isCacheOn = "true".equalsIgnoreCase(prop.getProperty(Key_CacheFlag, "true")) || "yes".equalsIgnoreCase(prop.getProperty(Key_CacheFlag));
		

		try
		{
			waitingVBSMessageLimit = Integer.parseInt(prop.getProperty(Key_WaitingVBSMessageLimit));
		} 
		catch (Exception e)
		{

		}
		
		asynchronizeVBSSender = "true".equalsIgnoreCase(prop.getProperty(Key_AsynchronizeVBSSender, "true")) || "yes".equalsIgnoreCase(prop.getProperty(Key_AsynchronizeVBSSender));
		
		asynchronizeDBSSender = "true".equalsIgnoreCase(prop.getProperty(Key_AsynchronizeDBSSender, "true")) || "yes".equalsIgnoreCase(prop.getProperty(Key_AsynchronizeDBSSender));
		
		try 
		{
			logtraceSendInterval = Integer.parseInt(prop.getProperty(Key_LogTraceSendInterval));
		} 
		catch (Exception e) 
		{

		}
		
		try 
		{
			// Byte.parseByte rejects values outside -128 to 127, so for example 200 keeps the
			// previous level.
			logtraceSendLevel = Byte.parseByte(prop.getProperty(Key_LogTraceSendLevel));
		} 
		catch (Exception e) 
		{

		}
		
		// Unlike the numeric fields, this becomes null when the key is missing.
		logTraceIDFilter=prop.getProperty(Key_LogTraceIDFilter);
		
		try 
		{
			// The file gives seconds. A missing key reads as "6", giving 6000 ms, which replaces
			// the 5000 initializer on the first load; values above 2147483 overflow int when
			// multiplied by 1000.
			reloadDBDataInterval = Integer.parseInt(prop.getProperty(Key_ReloadDBDataInterval,"6"))*1000;
		} 
		catch (Exception e) 
		{

		}
		
		try
		{
			// Also in seconds: a missing key gives 1800 seconds, which is 1,800,000 ms and
			// replaces the 300000 initializer.
			statisticInterval=Integer.parseInt(prop.getProperty(Key_StatisticInterval,"1800"))*1000;
		} 
		catch (Exception e) 
		{
		}
		
	
		// There is no default string here, so a missing key gives false.
		routingVBSMessage2VBC = "true".equalsIgnoreCase(prop.getProperty(Key_RoutingVBSMessage2VBC)) || "yes".equalsIgnoreCase(prop.getProperty(Key_RoutingVBSMessage2VBC));
		
		
		try
		{
			// Also in seconds, but with no default string, so a missing key keeps the previous
			// value (600000 ms before the first load).
			notExistDataExpireTime=Integer.parseInt(prop.getProperty(key_NotExistDataExpireTime))*1000;
		}
		catch (Exception e) 
		{

		}
		
		
		try 
		{
			maxServerNum= Integer.parseInt(prop.getProperty(Key_MaxServerNum));
		} 
		catch (Exception e) 
		{

		}
		
		try 
		{
			maxSpareServerNum=Integer.parseInt(prop.getProperty(Key_MaxSpareServerNum));
		} 
		catch (Exception e) 
		{

		}
		
		
		
	}

	/**
	 * Tries eth0 first and returns its first address whose text contains a dot, an IPv4 address,
	 * since IPv6 text uses colons. Otherwise it scans the non-loopback, non-virtual interfaces in
	 * enumeration order for the same. It returns "" when none is found or when the lookup throws.
	 */
	public static String getLocalIPAddress() 
	 { try 
	  { 
		 NetworkInterface ni = NetworkInterface.getByName("eth0"); 
		 
		 Enumeration  en= ni==null ? null : ni.getInetAddresses(); 
		 
		 while(en!=null && en.hasMoreElements()) 
		 {
		 String ip=((InetAddress) en.nextElement()).getHostAddress(); 
		 if(ip.indexOf(".")!=-1) 
		 { 
			 return ip; 
		 }
		 } 
		 
		 Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
		 
		 while(interfaces.hasMoreElements())
		 { 
			ni = (NetworkInterface) interfaces.nextElement();
			if(!ni.isLoopback()&&!ni.isVirtual()) 
			{ 
				 en=ni.getInetAddresses(); 
				 while(en.hasMoreElements()) 
				 {
					String ip=((InetAddress) en.nextElement()).getHostAddress(); 
					if(ip.indexOf(".")!=-1) 
					{ 
						return ip; 
					}
				 } 
			 }
			} 
			return "";
		} 
	  catch (Exception e)
	  {
	   
		} 
	  return "";
	  }
	 

	/**
	 * 获取自定义参数
	 * @param Key
	 * @return
	 */
	public String getProperty(String Key) 
	{
		return prop.getProperty(Key);
	}


	public int getServerPort() 
	{
		return serverPort;
	}
	
	
	

	public int getServerHandlerNum() 
	{
		return serverHandlerNum;
	}

	/**
	 * 获得SOCKET的超时时间
	 * @return
	 */
	public int getServerSocketTimeout()
	{
		return serverSocketTimeout;
	}
	
	public int getServerSocketSendInterval()
	{
		return serverSocketSendInterval;
	}
	
	

	/**
	 * Read from prop on every call; a missing or non-numeric value gives 12345.
	 */
	public int getWrapperPort() 
	{
		int num = 12345;
		try 
		{
			num = Integer.parseInt(prop.getProperty(Key_WrapperPort));
		} 
		catch (Exception e) 
		{

		}
		return num;
	}

	/**
	 * Unlike the cached flags, only "true" in any case counts; "yes" gives false.
	 */
	public boolean toStartBundle() 
	{

		return "true".equalsIgnoreCase(prop.getProperty(Key_StartBundle));
	}

	public boolean toRecycleObject() 
	{
		return "true".equalsIgnoreCase(prop.getProperty(Key_RecycleObject));
	}

	public String getDBJDBCDriver()
	{
		return prop.getProperty(Key_DBJDBCDriver);
	}

	public String getDBJDBCURL() 
	{
		return prop.getProperty(Key_DBJDBCURL);
	}
	
	public String getBackupDBJDBCURL()
	{
		return prop.getProperty(Key_BackupDBJDBCURL);
	}

	public String getDBUserName() 
	{
		return prop.getProperty(Key_DBUserName);
	}

	public String getDBPassword()
	{
		return prop.getProperty(Key_DBPassword);
	}

	public String getSMSDBJDBCDriver()
	{
		return prop.getProperty(Key_SMSDBJDBCDriver);
	}

	public String getSMSDBJDBCURL() 
	{
		return prop.getProperty(Key_SMSDBJDBCURL);
	}

	public String getSMSDBUserName() 
	{
		return prop.getProperty(Key_SMSDBUserName);
	}

	public String getSMSDBPassword()
	{
		return prop.getProperty(Key_SMSDBPassword);
	}

	/**
	 * Parsed on each call; a missing or invalid value gives 3.
	 */
	public int getDBPoolInitSize() 
	{
		int num = 3;
		try 
		{
			num = Integer.parseInt(prop.getProperty(Key_DBPoolInitSize));
		} 
		catch (Exception e) 
		{

		}
		return num;
	}
	/**
	 * Parsed on each call; a missing or invalid value gives 10.
	 */
	public int getDBPoolMaxSize() 
	{
		int num = 10;
		try 
		{
			num = Integer.parseInt(prop.getProperty(Key_DBPoolMaxSize));
		} 
		catch (Exception e) 
		{

		}
		return num;
	}
	
	
	public boolean isCacheData()
	{
		return isCacheOn;
	}
	
	public int getSaveInterval()
	{
		return saveInterval;
	}
	
	public int getRemoveInterval()
	{
		return removeInterval;
	}
	
	public boolean toAsynchronizeVBSSender()
	{
		return asynchronizeVBSSender;
	}
	
	public boolean toAsynchronizeDBSSender()
	{
		return asynchronizeDBSSender;
	}
	
	public int getWaitingVBSMessageLimit()
	{
		return waitingVBSMessageLimit;
	}
	
	public int getLogTraceSendInterval()
	{
		return logtraceSendInterval;
	}
	
	public byte getLogTraceSendLevel()
	{
		return logtraceSendLevel;
	}
	
	public String getLogTraceIDFilter()
	{
		return logTraceIDFilter;
	}
	
	public String getModuleID()
	{
		return moduleID;
	}
	
	public int getMaxServerNum()
	{
		return maxServerNum;
	}
	
	public int getMaxSpareServerNum()
	{
		return maxSpareServerNum;
	}
	
	/**
	 * 获取配置文件编码方式
	 * @return 编码方式 如 GBK等
	 */
	public String getConfigureFileCharset()
	{
		// Returned as plain text, not checked against the available charsets; GBK when the key is
		// absent.
		return prop.getProperty("ConfigureFileCharset","GBK");
	}
	
	
	public String getOVTUpdateRecordTableSQL()
	{
		String tablesql=prop.getProperty(Key_OVTUpdateRecordTableSQL);
		if(tablesql==null)
		{
			// Default column list and table options, returned when the key is absent.
			return " (id int identity(1,1) not null primary key,tablename varchar (50) NOT NULL,idfieldname varchar (100) NOT NULL,idvalue varchar (500) NOT NULL,operation  varchar (10),updatetime datetime DEFAULT (getdate())) ON [PRIMARY]";
		}
		else
		{
			return tablesql;
		}
	}
	
	
	public int getReloadDBDataInterval()
	{
		return reloadDBDataInterval;
	}
	
	public int getStatisticInterval()
	{
		return statisticInterval;
	}
	
	public boolean toRoutingVBSMessage2VBC()
	{
		return routingVBSMessage2VBC;
	}
	
	public int getNotExistDataExpireTime()
	{
		return notExistDataExpireTime;
	}
}
