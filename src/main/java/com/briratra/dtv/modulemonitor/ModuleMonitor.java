/*
 * Entry point of the module monitor. With a -v argument, main prints the version and exits.
 * Otherwise it starts the HouseKeeper thread through the singleton and then blocks, reading
 * commands from a CommandWrapper on the configured wrapper port. An exit or quit command, in any
 * letter case, ends the loop, after which stop signals the housekeeper and the process exits.
 */
package com.briratra.dtv.modulemonitor;

import com.briratra.dtv.config.CommandWrapper;

import org.apache.log4j.Logger;

public class ModuleMonitor
{

	/**
	 * Server的版本号和更新时间
	 */
	public final static String Version="ModuleMonitor V1.0 20080527";
	
	private static Logger logger=Logger.getLogger(ModuleMonitor.class.getName());
	
	/**
	 * ModuleMonitor Instance
	 */
	private static ModuleMonitor instance = new ModuleMonitor();
	/**
	 * 返回唯一的ModuleMonitor对象
	 * 
	 * @return
	 */
    public static ModuleMonitor getInstance()
    {
        return instance;
    }
    
    private HouseKeeper house=new HouseKeeper();
    
    private ModuleMonitor()
	{
	}
    
    
	public void init() 
	{
		// Creating the MonitorConfig singleton here reads its file before the housekeeper thread
		// starts using it.
		MonitorConfig.getInstance();
		
		//启动用日程管理程序
		house.start();
			
		//主动做一次垃圾处理
		System.gc();
	}
	
	public void stop()
	{
		// mystop only clears the flag and wakes the wait. The one-second sleep gives the current
		// tick time to finish but does not join the thread.
		house.mystop();
		try
		{
			Thread.sleep(1000);
		}
		catch(Exception nex)
		{
		}
	}
	
	
	public static void main(String [] args)
	{
		// 如果启动的时候带有-v参数，则显示程序信息
    	if(args!=null&&args.length>0&&args[0].startsWith("-v"))
    	{
    		System.out.println(Version);
    		System.exit(0);
    		return;
    	}
		logger.info("ModuleMonitor starting...");
		ModuleMonitor monitor=ModuleMonitor.getInstance();
		monitor.init();
		
		//统计未使用内存
		long freeMemoryMb=Runtime.getRuntime().freeMemory()/1024/1024;
		logger.warn("JVM free memory: "+freeMemoryMb+"MB");
		
		
		
		try
		{
			Thread.sleep(1000);
		}
		catch(Exception nex)
		{
		}
		logger.fatal("ModuleMonitor started! "+Version);

		//读取用户命令，控制程序的工作
		CommandWrapper wrapper=new CommandWrapper(MonitorConfig.getInstance().getWrapperPort());
		
		String command=null;
		while(true)
		{
			command=wrapper.getCommand();
			if(logger.isInfoEnabled())
			{
				logger.info("Command: "+command);
			}
			// A null command is skipped and the loop asks again.
			if(command==null)
			{
				continue;
			}
			if("exit".equalsIgnoreCase(command)||"quit".equalsIgnoreCase(command))
			{
				break;
			}
			if(command.toLowerCase().startsWith("-v"))
			{
				logger.info(ModuleMonitor.Version);
				System.out.println(ModuleMonitor.Version);
			}
		}

		logger.info("ModuleMonitor stopping...");
    	try
    	{
    		monitor.stop();
	    	try
	    	{
	    		Thread.sleep(2000);
	    	}
	    	catch(Exception newex)
	    	{
	    	}    	
		}
		catch(Throwable ste)
		{
			logger.error("stopping...",ste);
		}    	
		logger.fatal("ModuleMonitor exit!");
    	System.exit(0);
	}
	
}
