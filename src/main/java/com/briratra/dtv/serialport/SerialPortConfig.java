/*
 * Singleton configuration for serial ports, read from a properties file through Config. Keys
 * starting with serialport. hold port names as their values, and the text after the prefix is that
 * port's id. The port's settings live under id.baudrate, id.databits, id.stopbits and id.parity.
 * Each getter first maps the port name back to its id with getPortID, then parses the setting,
 * falling back to a default when the value is missing or not an integer.
 */
package com.briratra.dtv.serialport;

import com.briratra.dtv.config.Config;
import com.briratra.dtv.config.OVTDTVConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class SerialPortConfig extends Config
{
	private static Logger logger=Logger.getLogger(SerialPortConfig.class.getName());

	private static SerialPortConfig instance=null;
	
    /**
     * 1.如果已经生成出对象，则返回该对象。<p>
     * 
     * 2.如果没有生成出对象，则生成新对象
     * 
     * @return
     */
    public static SerialPortConfig getInstance()
    {
        if (instance == null)
        {
        	synchronized (OVTDTVConfig.class.getName())
        	{
        		if (instance == null)
        	    {
        			instance =new SerialPortConfig();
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
	private SerialPortConfig()
	{
		Key_ConfFile = "ovt.dtv.serialport.conf";
		// The system property names the file; without it the plain name serialport.conf is used.
		configFile = System.getProperty(Key_ConfFile, "serialport.conf");
		if (configFile == null)
		{
			configFile = OVTDTVConfig.getInstance().getConfDirectory()
					+ "serialport.conf";
		}

		try
		{
			initfromFile();
		}
		catch (Exception err)
		{
			logger.error("read serialport conf file failed: " + configFile,
					err);
		}

	}
	@Override
	protected void initfromFile() throws IOException
	{
		super.initfromFile();
	}
	
	/**
	 * With serialport.com1=COM1 and com1.baudrate=9600, getBaudRate("com1") finds the entry by its
	 * value, ignoring case, and returns 9600. An unknown port or a missing setting gives 38400.
	 */
	public int getBaudRate(String portName)
	{
		String id=getPortID(portName);
		int num=38400;
		try
		{
			num=Integer.parseInt(prop.getProperty(id+".baudrate"));
		}
		catch(Exception nex)
		{
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("getBaudRate "+portName+":"+num);
		}
		return num;
	}

	/**
	 * The defaults are 8 data bits here, and 1 stop bit and parity 0 in the getters below. Each
	 * default is used when the value is absent or not an integer.
	 */
	public int getDataBits(String portName)
	{
		String id=getPortID(portName);
		int num=8;
		try
		{
			num=Integer.parseInt(prop.getProperty(id+".databits"));
		}
		catch(Exception nex)
		{
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("getDataBits "+portName+":"+num);
		}
		return num;
	}

	public int getStopBits(String portName)
	{
		String id=getPortID(portName);
		int num=1;
		try
		{
			num=Integer.parseInt(prop.getProperty(id+".stopbits"));
		}
		catch(Exception nex)
		{
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("getStopBits "+portName+":"+num);
		}
		return num;
	}

	public int getParity(String portName)
	{
		String id=getPortID(portName);
		int num=0;
		try
		{
			num=Integer.parseInt(prop.getProperty(id+".parity"));
		}
		catch(Throwable nex)
		{
		}
		if(logger.isDebugEnabled())
		{
			logger.debug("getParity "+portName+":"+num);
		}
		return num;
	}

	
	/**
	 * Returns the trimmed text after the serialport. prefix of the first key, in the properties'
	 * iteration order, whose value equals the port name ignoring case. Returns null when no key
	 * matches or the name is null.
	 */
	private String getPortID(String portName)
	{
		if(portName==null)
		{
			return null;
		}
		Iterator it=prop.keySet().iterator();
		String name=null;
		while(it.hasNext())
		{
			name=(String)it.next();
			try
			{
				if(name.toLowerCase().startsWith("serialport."))
				{
					if(portName.equalsIgnoreCase(prop.getProperty(name)))
					{
						return name.substring("serialport.".length()).trim();
					}
				}
			}
			catch(Exception bex)
			{
				logger.warn("getPortList: "+name,bex);
			}
		}
		return null;
	}
		
	/**加载串口名称列表
	 * 
	 * @return
	 */
	public ArrayList getPortList()
	{
		// Returns null, not an empty list, when no serialport. key exists. Names come in the
		// properties' iteration order, not in file order.
		ArrayList list=null;
		Iterator it=prop.keySet().iterator();
		String name=null;
		while(it.hasNext())
		{
			name=(String)it.next();
			try
			{
				if(name.toLowerCase().startsWith("serialport."))
				{
					if(list==null)
					{
						list=new ArrayList();
					}
					list.add(prop.getProperty(name));
				}
			}
			catch(Exception bex)
			{
				logger.warn("getPortList: "+name,bex);
			}
		}
		return list;
	}	
}
