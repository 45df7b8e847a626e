/*
 * Runs a background thread that waits two minutes, then ticks about once a second and on each tick
 * calls four periodic tasks in order: module monitoring, configuration refresh, a free-memory log
 * and a garbage collection. Each task keeps its own last-run timestamp and returns at once until
 * its interval has passed, so the tick only sets how often the intervals are checked. The hourfmt
 * object is both the hour formatter and the lock that mystop notifies to wake the loop early.
 */
package com.briratra.dtv.modulemonitor;

import com.briratra.dtv.util.LogUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class HouseKeeper extends Thread
{
	private static Logger logger=Logger.getLogger(HouseKeeper.class.getName());
	
	private static final SimpleDateFormat hourfmt=new SimpleDateFormat("HH");
	/**
	 * 是否继续工作
	 */
	private boolean isWorking=true;
	
	public void run()
	{	
		//启动后先等待两分钟
		try
		{
			sleep(120000);
		}
		catch(Exception newex)
		{
		}
		
	    while(isWorking)
	    {
	    	try
			{
				synchronized(hourfmt)
				{
					// Waiting on hourfmt instead of sleeping lets mystop cut the one-second pause
					// short with notify. A Throwable from any task is logged and the loop goes on.
					hourfmt.wait(1000);
				}
				monitorModule();
				refreshConf((byte)0);
				statistics((byte)0);
				gc();
			}
	        catch(Throwable wex)
	        {
	        	logger.error("run", wex);
	        }			    		
	    }
	}

	private long lastgc=System.currentTimeMillis();
	/**
	 * 垃圾处理，每小时检查一次，在5点触发
	 *
	 */
	private void gc()
	{
		// lastgc is reset after every check, whether or not the hour matched, so the hour is
		// tested once per hour. Collection runs only when that check falls within hour 05.
		if(System.currentTimeMillis()-lastgc<3600000)
		{
			return;
		}
		String hour=hourfmt.format(new Date());
		
		if("05".equals(hour))
		{
			lastgc=System.currentTimeMillis();
			System.gc();
			LogUtil.printTaskTime(logger, "GC", lastgc);
		}
		lastgc=System.currentTimeMillis();
	}	
		
	
	private long lastStatistics=System.currentTimeMillis();
	/**
	 * 统计运行状态，半小时一次
	 * @param nosense
	 */
	private void statistics(byte nosense)
	{
		if(System.currentTimeMillis()-lastStatistics<1800000)
		{
			return;
		}
		logger.warn("JVM free memory: "+Runtime.getRuntime().freeMemory()/1024/1024+"MB"); 
		lastStatistics=System.currentTimeMillis();
	}
	
	private long lastrefresh=System.currentTimeMillis();
	/**
	 * 刷新配置文件，每10秒一次
	 * @param nosense
	 */
	private void refreshConf(byte nosense)
	{
		if(System.currentTimeMillis()-lastrefresh<10000)
		{
			return;
		}
		refreshConf();
		lastrefresh=System.currentTimeMillis();
	}
	
	/**
	 * 日志文件修改时间
	 */
	private long log4jConftime=getLog4jConfTime();
	/**
	 * 刷新配置文件
	 */
	public void refreshConf()
	{
		// This is called every 10 seconds from run and again at the start of each monitorModule
		// pass. log4j is reconfigured only when the file's modification time differs from the
		// stored one. A missing file reads as 0 from lastModified.
		if (MonitorConfig.getInstance().updated())
		{
			MonitorConfig.getInstance().refresh();
		}
		//如果日志配置文件发生变化，重新刷入配置
		if(log4jConftime!=getLog4jConfTime())
		{
			PropertyConfigurator.configure("log4j.properties");
			log4jConftime=getLog4jConfTime();
		}
		lastrefresh=System.currentTimeMillis();
	}
	/**
	 * 获得日志文件修改时间
	 * @return
	 */
	private long getLog4jConfTime()
	{
		long t=0;
		try
		{
			File f=new File("log4j.properties");
			t=f.lastModified();
    	}
    	catch(Exception nex)
    	{
    	}
		return t;
	}
	public void mystop()
	{
		isWorking=false;
		synchronized (hourfmt)
		{
			hourfmt.notify();
		}
	}
	
	private long lastmonitor=System.currentTimeMillis();
	/**
	 * 监控模块运行状态，如果服务器宕机，进行重启
	 */
	public void monitorModule()
	{
		// The interval is read from MonitorConfig on each pass, so a changed MonitorInterval takes
		// effect after a refresh. A value of 0 makes the check run on every one-second tick.
		if(System.currentTimeMillis()-lastmonitor<MonitorConfig.getInstance().getMonitorInterval())
		{
			return;
		}
		lastmonitor=System.currentTimeMillis();
		//读取配置
		refreshConf();
		
		ArrayList list=MonitorConfig.getInstance().loadModules();
		if(list==null||list.isEmpty())
		{
			return;
		}
		ModuleInfo module=null;
		for(int i=0;i<list.size();i++)
		{
			module=(ModuleInfo)list.get(i);
			if(logger.isDebugEnabled())
			{
				logger.debug("monitorModule: "+module);
			}
			// Each module is probed with a TCP connect that uses WaitResponseTimeout as the socket
			// timeout. Only modules that fail the probe are restarted, one after another, on this
			// thread.
			if(module.isActive(MonitorConfig.getInstance().getWaitResponseTimeout()))
			{
				continue;
			}
			
			if(logger.isInfoEnabled())
			{
				logger.info("Module inactive: "+module);
			}			
			//进行重启
			module.restart();
		}
	}
}
