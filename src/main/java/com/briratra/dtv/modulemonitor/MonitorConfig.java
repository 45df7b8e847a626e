/*
 * Singleton configuration for the module monitor, built on Config. The constructor takes the file
 * from a system property or from the shared conf directory and loads it. initfromFile turns
 * MonitorInterval and WaitResponseTimeout from seconds into milliseconds. loadModules scans the
 * loaded properties for module address and restart keys and rebuilds the list of ModuleInfo
 * objects that HouseKeeper probes.
 */
package com.briratra.dtv.modulemonitor;

import com.briratra.dtv.config.Config;
import com.briratra.dtv.config.OVTDTVConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class MonitorConfig extends Config
{
	private static Logger logger=Logger.getLogger(MonitorConfig.class.getName());

	public final static String Key_MonitorInterval="MonitorInterval";
	public final static String Key_WaitResponseTimeout="WaitResponseTimeout";
	private static volatile MonitorConfig instance=null;
	
    /**
     * 1.如果已经生成出对象，则返回该对象。<p>
     * 
     * 2.如果没有生成出对象，则生成新对象
     * 
     * @return
     */
    public static MonitorConfig getInstance()
    {
        if (instance == null)
        {
        	synchronized (MonitorConfig.class.getName())
        	{
        		if (instance == null)
        	    {
        			instance =new MonitorConfig();
        		}
        	}
        }
        return instance;
    }
	/**
	 * 私有构造方法<p>
	 * 生成出对象
	 * 读入配置文件
	 */
	private MonitorConfig()
	{
		Key_ConfFile="ovt.dtv.monitor.conf";
		configFile=System.getProperty(Key_ConfFile);
		if(configFile==null)
		{
			configFile=OVTDTVConfig.getInstance().getConfDirectory()+"monitor.conf";
		}

		try
		{
			initfromFile();
		}
		catch(Exception err)
		{
			logger.error("read Config file failed: "+configFile,err);
		}
	}
	
	/**
	 * 从配置文件读取数据<p>
	 */
	protected void initfromFile() throws IOException
	{
		super.initfromFile();
		
		try
		{
			// MonitorInterval=30 gives 30000 ms. A missing or non-numeric value leaves the field's
			// current value, and only a negative result is replaced by the default.
			monitorInterval=Integer.parseInt(prop.getProperty(Key_MonitorInterval))*1000;
		}
		catch(Exception nex)
		{
		}
		if(monitorInterval<0)
		{
			monitorInterval=10000;//10秒钟
		}
		try
		{
			waitResponseTimeout=Integer.parseInt(prop.getProperty(Key_WaitResponseTimeout))*1000;
		}
		catch(Exception nex)
		{
		}
		if(waitResponseTimeout<0)
		{
			waitResponseTimeout=20000;//20秒钟
		}
	}
			
	private int monitorInterval=10000;
	
	public int getMonitorInterval()
	{
		return monitorInterval;
	}
	
	private int waitResponseTimeout=20000;
	
	public int getWaitResponseTimeout()
	{
		return waitResponseTimeout;
	}
	
	
	private ArrayList modulelist=new ArrayList();
	
	/**
	 * 加载模块参数
	 * Module.Address.Mobile=ip:port
	 * Module.Restart.Mobile=重启命令
	 * @return
	 */
	public ArrayList loadModules()
	{
		ModuleInfo module=null;
		Iterator it=prop.keySet().iterator();
		String name=null;
		String id=null;
		// The same list object is cleared and refilled on every call, so a reference a caller kept
		// from an earlier call changes with it.
		modulelist.clear();
		while(it.hasNext())
		{
			name=(String)it.next();
			try
			{
				if(name.toLowerCase().startsWith("module.address."))
				{
					module=new ModuleInfo();
					module.setAddress(prop.getProperty(name));
					//提取模块的标识
					id=name.substring("module.address.".length());
					//取得模块的重启命令, 键名不区分大小写
					Iterator keys=prop.keySet().iterator();
					while(keys.hasNext())
					{
						String key=(String)keys.next();
						if(key.equalsIgnoreCase("module.restart."+id))
						{
							module.setRestartCommand(prop.getProperty(key));
						}
					}
					if(logger.isDebugEnabled())
					{
						logger.debug("Module "+id+": "+module);
					}
					modulelist.add(module);
				}
			}
			catch(Exception bex)
			{
				logger.warn("loadModules: "+name,bex);
			}
		}
		return modulelist;
	}
}
