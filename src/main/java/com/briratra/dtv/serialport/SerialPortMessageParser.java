/*
 * Runs the serial-port reader as a standalone program. init starts one SerialPortReceiver thread
 * for each configured port and one MessageProcessor thread. main then blocks, reading console
 * commands from a CommandWrapper until "exit" or "quit" arrives. Shutdown goes through stop, which
 * halts the receivers before the processor.
 */
package com.briratra.dtv.serialport;

import com.briratra.dtv.config.CommandWrapper;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SerialPortMessageParser 
{
	private static Logger logger = Logger.getLogger(SerialPortMessageParser.class.getName());
	
	private static SerialPortMessageParser instance = new SerialPortMessageParser();
	public static SerialPortMessageParser getInstance()
	{
		return instance;
	}
	
	/**
	 * With no ports configured it only logs a warning and starts no threads, not even the
	 * processor.
	 */
	public void init()
	{
		ArrayList list = SerialPortConfig.getInstance().getPortList();
		if (list == null || list.isEmpty())
		{
			logger.warn("No SerialPort configured, Please configure SerialPort.");
			return;
		}
		
		SerialPortReceiver recver;
		for (int i = 0; i < list.size(); i++)
		{
			recver = new SerialPortReceiver((String)list.get(i));
			recver.start();
		}
		
		MessageProcessor processor = new MessageProcessor(null);
		processor.start();
	}
	/**
	 * The 2-second pause gives the receivers time to see their cleared flag and leave their loops
	 * before the processor is stopped.
	 */
	public void stop()
	{
		SerialPortReceiver.mystop();
		try
		{
			Thread.sleep(2000);
		}
		catch (Exception e){}
		
		MessageProcessor.mystop();
	}
	
	public static void main(String[] args) 
	{
		logger.info("SerialPortMessageParser starting...");
		
		SerialPortMessageParser parser = SerialPortMessageParser.getInstance();
		parser.init();
				
		try
		{
			Thread.sleep(1000);
		}
		catch (Exception e){}
		
		logger.fatal("SerialPortMessageParser started!");
		
		String command = null;
		CommandWrapper wrapper = new CommandWrapper(SerialPortConfig.getInstance().getWrapperPort());

		// A null command keeps the loop going; "exit" and "quit" match without regard to case.
		do
		{
			command = wrapper.getCommand();
			if (logger.isInfoEnabled())
				logger.info("Command: " + command);

		} while (command==null || (!"exit".equalsIgnoreCase(command) && !"quit".equalsIgnoreCase(command)));
		
		logger.info("SerialPortMessageParser stopping...");
		
		try
		{
			parser.stop();
			
			try
			{
				Thread.sleep(1000);
			}
			catch (Exception e){}
		}
		catch (Throwable e)
		{
			logger.error("stopping...", e);
		}
		
		logger.fatal("SerialPortMessageParser exit!");
		
		System.exit(0);
	}
}
