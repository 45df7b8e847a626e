/*
 * Reads messages from serial ports, one thread per port, into a single FIFO queue that every
 * instance shares. Each thread opens its port with settings from SerialPortConfig, passes the
 * input stream to G8ARMSerialPortMessage.create in a loop, and appends each non-null result.
 * removeMessage lets a consumer take messages oldest first. A static flag, cleared by mystop, ends
 * all receivers together.
 */
package com.briratra.dtv.serialport;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.SerialPort;

import org.apache.log4j.Logger;

public class SerialPortReceiver extends Thread
{
	private static Logger logger = Logger.getLogger(SerialPortReceiver.class.getName());
	
	/**
	 * Static, so one mystop call stops every receiver; volatile, so the running threads see the
	 * change.
	 */
	private static volatile boolean isWorking = true;
	public static void mystop()
	{
		isWorking = false;
	}
	
	private static LinkedList messagelist = new LinkedList();
	private static void addMessage(G8ARMSerialPortMessage msg)
	{
		if(msg == null)	return;
		
		synchronized(messagelist)
		{
			messagelist.add(msg);
		}
	}
	/**
	 * Returns null when the queue is empty. The size is checked again under the lock because
	 * another consumer may have emptied the queue after the first check.
	 */
	public static G8ARMSerialPortMessage removeMessage()
	{
		if(messagelist.isEmpty()) return null;
		
		G8ARMSerialPortMessage msg = null;
		synchronized(messagelist)
		{
			if(messagelist.size() > 0)
				msg = (G8ARMSerialPortMessage)messagelist.removeFirst();
		}
		return msg;
	}
	
	
	private String portName = "COM1";
	private SerialPort serialPort = null;
	private OutputStream out = null;
	private InputStream in = null;
	
	public SerialPortReceiver(String portname)
	{
		this.portName = portname;
	}
	public String getPortName()
	{
		return portName;
	}
			
	/**
	 * The outer loop reconnects. A failed open waits 2 s and retries. Any Throwable while reading
	 * is logged, the port is closed, and it is reopened on the next pass. The stop flag is checked
	 * between reads.
	 */
	public void run()
	{	
		G8ARMSerialPortMessage msg = null;
		
		while(isWorking)
		{
			msg = null;
			try
			{
				if( !openPort() )
				{
					sleep(2000);
					if( logger.isDebugEnabled() && isWorking)
						logger.debug("Open " + portName + " failed: try again..." );
					continue;
				}
				
				while(isWorking)
				{
					msg = G8ARMSerialPortMessage.create(in, this.portName);
					if(msg == null) continue;
	
					if (logger.isDebugEnabled())
						logger.debug("Message Recieved: " + msg + "\r\n" + msg.pdu2String() );
					
					addMessage(msg);
				}
			}
			catch(Throwable t)
			{
				logger.error("run " + portName, t);
			}
			
			close();
		}
		
		close();
	}
	
	/**
	 * Closes any earlier port first, then opens with a 3000 ms timeout. Any failure is logged and
	 * returns false, so run waits and retries.
	 */
	private boolean openPort()
	{
		close();
		
		if (logger.isDebugEnabled())
			logger.debug("open " + portName);
		
		try 
		{
			CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
			serialPort = (SerialPort) portId.open("SerialPortReceiver " + portName, 3000);
			
			int bdrate = SerialPortConfig.getInstance().getBaudRate(portName);
			int databits = SerialPortConfig.getInstance().getDataBits(portName);
			int stopbits = SerialPortConfig.getInstance().getStopBits(portName);
			int parity = SerialPortConfig.getInstance().getParity(portName);
			if (logger.isDebugEnabled())
				logger.debug("setSerialPortParams: " + bdrate + ", " + databits + ", " + stopbits + ", " + parity);
			serialPort.setSerialPortParams(bdrate, databits, stopbits, parity);
			
			in = serialPort.getInputStream();
			return true;
		}
		catch(Throwable e) 
		{
			logger.error("openPort " + portName, e);
			
			// For a port that does not exist, it also logs OS-specific setup hints when info
			// logging is on.
			if( logger.isInfoEnabled() && e instanceof NoSuchPortException )
			{
				String os = System.getProperty("os.name").toLowerCase();
				if(os.indexOf("windows") != -1)
					logger.info("JAVA COMM API install menu:\r\n1. copy win32com.dll in <jdk>\\jre\\bin\r\n2. copy comm.jar in <jdk>\\jre\\lib\\ext\r\n3. copy javax.comm.properties in <jdk>\\jre\\lib");
				else if(os.indexOf("linux") != -1)
					logger.info("JAVA COMM API install menu:\r\n1. copy libLinuxSerialParallel.so in /usr/lib\u4e0b\r\n2. copy javax.comm.properties in <jdk>\\jre\\lib");
			}
		}
		
		return false;
	}
	/**
	 * Returns at once when no port is open. Each close sits in its own try, so one failure does
	 * not keep the later steps from running.
	 */
	private void close()
	{
		if( serialPort == null )
			return;
		
		if (logger.isDebugEnabled())
			logger.debug("close " + portName);
	
		try 
		{
			if(in != null) in.close();
		} 
		catch (Exception e) 
		{
		}

		try 
		{
			if(out != null) in.close();
		}
		catch (Exception e) 
		{
		}

		try 
		{
			if(serialPort != null) serialPort.close();
		}
		catch (Exception e) 
		{
		}
		
		serialPort = null;
	}
}
