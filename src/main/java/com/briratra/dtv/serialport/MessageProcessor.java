/*
 * Consumer thread that drains messages queued by SerialPortReceiver and logs each with its port
 * name, receive time and decoded contents. It loops without pausing while messages are waiting and
 * sleeps 100 ms when the queue is empty. The stop flag is static, so one mystop call ends every
 * running instance.
 */
package com.briratra.dtv.serialport;

import com.briratra.dtv.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 取出串口收到的消息，并记录到日志<BR>
 */
public class MessageProcessor extends Thread
{
	/**
	 * 日志记录器
	 */
	private static Logger logger=Logger.getLogger(MessageProcessor.class.getName());
	/**
	 * 时间戳的格式yyyyMMddHHmmss.SSS
	 */
	public final static SimpleDateFormat yyyymmddhhmmssus =new SimpleDateFormat("yyyyMMddHHmmss.SSS");
	/**
	 * 程序是否继续工作
	 */
	private static volatile boolean isWorking = true;
	/**
	 * 停止
	 */
	public static void mystop()
	{
		isWorking = false;
	}

	/**
	 * 消息接收对象
	 */
	private SerialPortReceiver receiver=null;
	/**
	 * 构造方法
	 * @param rd 消息接收对象
	 */
	public MessageProcessor(SerialPortReceiver rd)
	{
		receiver=rd;
	}

	/**
	 * 循环取出收到的消息并处理
	 */
	public void run()
	{
		G8ARMSerialPortMessage msg = null;
		while (isWorking)
		{
			msg = null;
	        try
			{
	        	//取出收到的消息
				msg = SerialPortReceiver.removeMessage();
				if (msg != null)
				{
					process(msg);
					continue;
				}
				sleep(100);
			}
			catch (Throwable wex)
			{
				// Errors are logged and the loop continues, so one failing message does not stop
				// the thread.
				logger.error("run ",wex);
			}
		}
	}
	
	/**
	 * 处理消息
	 * @param msg
	 */
	public static void process(G8ARMSerialPortMessage msg)
	{
		if(msg==null)
		{
			return;
		}
		
		// The time shown is when the frame's header byte was read, not when the message is logged.
		logger.warn(LogUtil.newline+"serialport "+msg.getPortName()+":"+yyyymmddhhmmssus.format(new Date(msg.getCreatedTime()))+","+msg.pdu2String());
	}
}
