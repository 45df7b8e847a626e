package com.briratra.dtv.cxpool;

import com.briratra.dtv.util.LogUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

public class UDPClient
{
	private static Logger logger = Logger.getLogger(UDPClient.class
			.getName());

	private String ip = "127.0.0.1";

	private int port = 0;

	private DatagramSocket socket = null;

	/**
	 * 数据包
	 */
	private DatagramPacket packet = new DatagramPacket(new byte[1], 1);

	/**
	 * 构造函数
	 */
	public UDPClient(String IP, int Port)
	{
		ip = IP;
		port = Port;
	}

	/**
	 * 设置发送IP地址
	 * 
	 * @param IP
	 *            String
	 */
	public void setIP(String IP)
	{
		if (IP != null)
		{
			IP = IP.trim();
			if (!IP.equalsIgnoreCase(ip))
			{
				ip = IP;
				// Address changes drop the packet and the socket, so the next send reconnects to
				// the new target.
				packet = new DatagramPacket(new byte[1], 1); // 重设地址
				close(); // 重连
			}
		}
	}

	/**
	 * 设置UDP端口
	 * 
	 * @param Port
	 *            int
	 */
	public void setPort(int Port)
	{
		if (this.port != Port)
		{
			this.port = Port;
			packet = new DatagramPacket(new byte[1], 1); // 重设端口
			close(); // 重连
		}
	}

	/**
	 * 关闭Socket
	 */
	public void close()
	{
		if (socket == null)
		{
			return;
		}
		try
		{
			socket.close();
		}
		catch (Exception e)
		{
		}
		socket = null;
	}

	/**
	 * 连接
	 * 
	 * @throws Exception
	 */
	public void connect() throws Exception
	{
		if (socket != null)
		{
			close();
		}
		socket = new DatagramSocket();
		socket.connect(InetAddress.getByName(ip), port);
	}

	/**
	 * 发送数据
	 * 
	 * @param array
	 *            byte[] 数据
	 * @param len
	 *            int 长度
	 * @throws Exception
	 */
	public void send(byte[] array, int len) throws Exception
	{
		send(array, 0, len);
	}

	/**
	 * Start time of the last send, used only for the timing log.
	 */
	private long begin = 0;

	/**
	 * 发送数据
	 * 
	 * @param array
	 *            byte[] 数据
	 * @param index
	 *            int 起始位置
	 * @param len
	 *            int 长度
	 * @throws Exception
	 */
	public void send(byte[] array, int index, int len) throws Exception
	{
		if (array == null)
		{
			return;
		}
		// A negative index becomes 0, an index past the end sends nothing, and len is trimmed to
		// fit. With 10 bytes, index 8 and len 5, 2 bytes are sent.
		if (index < 0)
		{
			index = 0;
		}
		if (index >= array.length)
		{
			return;
		}
		if (index + len > array.length)
		{
			len = array.length - index;
		}
		begin = System.currentTimeMillis();
		try
		{
			// The socket is opened lazily on first send or after a close.
			if (socket == null)
			{
				connect();
			}
			packet.setData(array, index, len); // 重设发送内容
			socket.send(packet);
		}
		catch (Exception e)
		{
			close();
			connect();
			packet.setData(array, index, len); // 重设发送内容
			socket.send(packet);
		}

		LogUtil.printTaskTime(logger, "send", begin);
	}

	public String toString()
	{
		return ip + ":" + port;
	}

	/**
	 * 是否可用
	 */
	private boolean available = true;

	/**
	 * 是否可用
	 * 
	 * @return boolean
	 */
	public boolean isAvailable()
	{
		return available;
	}

	/**
	 * 释放
	 */
	public void release()
	{
		available(true);
	}

	/**
	 * 仅在UDP池中可以使用
	 * 
	 * @param yes
	 *            boolean
	 */
	void available(boolean yes)
	{
		// Package-private so only pool code flips the flag. release() always sets it back to true.
		this.available = yes;
	}

}
