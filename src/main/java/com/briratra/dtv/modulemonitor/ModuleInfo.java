/*
 * Holds one monitored module's address and restart command, parsed from configuration strings, and
 * can probe the module with a TCP connect and relaunch it. isActive treats a module without a
 * usable address as alive, so restart is reached only for modules with a parsed ip and a positive
 * port. restart takes its working directory from the path of the command's first word.
 */
package com.briratra.dtv.modulemonitor;

import com.briratra.dtv.cxpool.TCPClient;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * 监控模块的模块信息
 *
 */
public class ModuleInfo
{
	private static Logger logger=Logger.getLogger(ModuleInfo.class.getName());

	/**
	 * 模块的IP地址
	 */
	private String ip=null;
	/**
	 * 模块的端口
	 */
	private int port=0;
	/**
	 * 模块的重启命令
	 */
	private String restartCommand=null;
	
	public boolean isInvalid()
	{
		if(ip!=null&&port>0)
		{
			return false;
		}
		return true;
	}
	
	public String toString()
	{
		StringBuilder buff=new StringBuilder();
		buff.append(ip).append(":").append(port).append(", ").append(restartCommand);
		return buff.toString();
	}
	/**设置模块的IP和端口
	 * 
	 * @param addr 格式为ip:port
	 */
	public void setAddress(String addr)
	{
		if(addr==null)
		{
			return;
		}
		int index=addr.indexOf(":");
		if(index==-1)
		{
			return;
		}
		ip=addr.substring(0,index).trim();
		try
		{
			port=Integer.parseInt(addr.substring(index+1).trim());
		}
		catch(Exception nex)
		{
		}
	}

	public void setRestartCommand(String command)
	{
		restartCommand=command;
	}

	public String getIP()
	{
		return ip;
	}

	public int getPort()
	{
		return port;
	}

	public String getRestartCommandPath()
	{
		return restartCommand;
	}

	/**获得重启命令行的运行路径
	 * 
	 * @return 返回null，表示没有重启命令。返回"./"，表示从当前目录运行
	 */
	public String getRestartDirectory()
	{
		if(restartCommand==null)
		{
			return null;
		}
		// The command /opt/app/run.sh -d gives /opt/app/, a quoted first word is taken up to its
		// closing quote, and run.sh start has no separator and gives ./.
		String cmd=restartCommand;
		int index=-1;
		//如果有双引号，取得双引号之间的命令路径
		if(cmd.startsWith("\""))
		{
			index=cmd.indexOf("\"",1);
			if(index!=-1)
			{
				cmd=cmd.substring(1,index);
			}
			else
			{
				cmd=cmd.substring(1);
			}
		}
		//如果没有双引号，取空格之前的部分
		else
		{
			index=cmd.indexOf(" ");
			if(index!=-1)
			{
				cmd=cmd.substring(0,index);
			}
		}
		//从后面找到分隔符的位置，以便提取路径
		index=cmd.lastIndexOf(System.getProperty("file.separator"));
		if(index==-1)
		{
			index=cmd.lastIndexOf("/");
		}
		if(index!=-1)
		{
			return cmd.substring(0,index+1);
		}
		else
		{
			return "./";
		}
	}
	
	/**
	 * 判断模块是否存活
	 * @return true--存活；false-不存活
	 */
	public boolean isActive(int waittimeout)
	{
		if(isInvalid())
		{
			return true;
		}
		
		// Any exception from connect counts as not alive. The connection is closed in finally on
		// both paths.
		TCPClient connection=new TCPClient(ip, port);
		connection.setSocketTimeout(waittimeout);
		try
		{
			connection.connect();
		}
		catch(Exception conex)
		{
			logger.warn("isModuleLive "+toString()+": "+conex.getMessage());
			return false;
		}
		finally
		{
			connection.close();
		}
		return true;
	}
	
	/**
	 * 重启模块
	 *
	 */
	public void restart()
	{
		// Without a command nothing is started. This check also keeps getRestartDirectory from
		// returning null into new File.
		if(restartCommand==null)
		{
			return;
		}
		if(logger.isInfoEnabled())
		{
			logger.info("Restart:"+toString());
		}
		try
		{
			//设置restartCommand对应的程序的工作路径，该路径为restartCommand所在的路径
			// The words are split as exec splits them. The child's output is discarded, so it never
			// blocks on a full pipe, and no pipe to it stays open here.
			Process process=new ProcessBuilder(restartCommand.trim().split("\\s+")).directory(new File(getRestartDirectory()))
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			// Closing the child's standard input gives it end of input at once.
			process.getOutputStream().close();
		}
		catch(Throwable mex)
		{
			logger.error("restart: "+toString(),mex);
		}
	}
}
