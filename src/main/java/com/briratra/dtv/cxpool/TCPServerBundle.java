/*
 * Runs one thread that both accepts connections on a ServerSocket it shares with other threads and
 * polls every connection it holds, so idle connections need no thread each. Each pass may accept
 * one socket into a TCPServer, then walks the list: a positive available() leads to takeRequest, a
 * negative one closes and drops the connection. The pool switches accepting through toAccept, and
 * myStop ends the loop, after which each held connection is closed.
 */
package com.briratra.dtv.cxpool;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 由一个线程轮询处理多个TCP连接
 * 
 * 
 */
public class TCPServerBundle extends Thread
{
	private static Logger logger = Logger.getLogger(TCPServerBundle.class
			.getName());

	/**
	 * Changed only by addNewConnection and processConnections, both called from run on this
	 * thread; other threads only read its size and counters.
	 */
	private ArrayList tcpserverlist = new ArrayList(getMaxConnectionPerBundle()); // TCPServer

	private ServerSocket server = null;

	/**
	 * 循环控制标志
	 */
	private volatile boolean isWorking = true;

	/**
	 * 是否接受新连接
	 */
	private volatile boolean toaccept = true;

	/** 上次请求是否有数据 */
	private boolean noRequest = false;

	/**
	 * 构造函数
	 * 
	 * @param sock
	 *            ServerSocket
	 */
	public TCPServerBundle(ServerSocket sock)
	{
		this.server = sock;
	}

	/**
	 * 停止循环
	 */
	public void myStop()
	{
		isWorking = false;
	}

	/**
	 * 关闭连接
	 */
	private void close()
	{
		TCPServer srv = null;
		for (int i = 0; i < tcpserverlist.size(); i++)
		{
			try
			{
				srv = (TCPServer) tcpserverlist.get(i);
				srv.close();
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * 设置是否接受新连接
	 * 
	 * @param yes
	 *            boolean
	 */
	public void toAccept(boolean yes)
	{
		this.toaccept = yes;
	}

	/**
	 * 处理主循环
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		if (server == null)
		{
			logger.warn("serverSocket is null!");
			return;
		}
		logger.info("running...");

		int socktimeout = 0;

		Socket accept = null;
		while (isWorking)
		{
			accept = null;
			// Recomputed every pass: with no connections accept may block, otherwise it waits only
			// briefly so polling keeps going.
			socktimeout = getAcceptTimeOut();
			try
			{
				do
				{
					try
					{
						// A bundle holds at most the maximum (50 by default), the same limit
						// the pool's fullness check uses.
						if (toaccept
								&& tcpserverlist.size() < getMaxConnectionPerBundle())
						{
							// The timeout is a property of the ServerSocket, which other threads
							// may also accept on, so it is set only when it differs.
							if (socktimeout != server.getSoTimeout())
							{
								server.setSoTimeout(socktimeout);
							}
							// A SocketTimeoutException here is swallowed below, and the pass still
							// reaches processConnections.
							accept = server.accept();
							addNewConnection(accept);
						}
						else
						{
							// Not accepting: with nothing to poll the thread blocks-free sleeps 1
							// s, and after a pass in which no connection had data it sleeps 100
							// ms, so it does not spin.
							if (tcpserverlist.isEmpty())
							{
								if (server.getSoTimeout() != 0)
								{
									server.setSoTimeout(0);
								}
								sleep(1000);
							}
							else if (noRequest) // 没有消息的连接
							{
								sleep(100);
							}
						}
					}
					catch (Exception e)
					{
					}
					// The break makes the do/while run exactly once; processConnections runs
					// whether accept succeeded, timed out or failed.
					processConnections();
					break;
				}
				while (true);
			}
			catch (Throwable e)
			{
				// Errors after myStop are not logged, so shutdown stays quiet.
				if (isWorking)
				{
					logger.error("run", e);
				}
			}
		}
		close();

		if (logger.isDebugEnabled())
		{
			logger.debug("stopped.");
		}
	}

	/**
	 * 没有连接时不设超时，否则使用配置的accept超时值（默认20ms）
	 * 
	 * @return int
	 */
	private int getAcceptTimeOut()
	{
		// Example: with one connection and no cx.server.bundle.accepttimeout property the result
		// is 20 ms; a value that does not parse also gives 20.
		if (tcpserverlist.isEmpty())
		{
			return 0;
		}
		else
		{
			int timeout = 20;
			String sizestr = System
					.getProperty("cx.server.bundle.accepttimeout");
			if (sizestr != null)
			{
				try
				{
					timeout = Integer.parseInt(sizestr);
				}
				catch (Exception e)
				{
				}
			}
			return timeout;
		}
	}

	/**
	 * 最大连接数
	 * 
	 * @return int
	 */
	public static int getMaxConnectionPerBundle()
	{
		// Read on every call; a property of 80 gives 80, one that does not parse gives 50.
		int count = 50;
		String sizestr = System
				.getProperty("cx.server.bundle.maxconnection");
		if (sizestr != null)
		{
			try
			{
				count = Integer.parseInt(sizestr);
			}
			catch (Exception e)
			{
			}
		}
		return count;
	}

	/** 当前处理的连接 */
	private TCPServer connection = null;

	/**
	 * 增加新连接
	 * 
	 * @param sock
	 *            Socket
	 */
	private void addNewConnection(Socket sock)
	{
		if (sock == null)
		{
			return;
		}
		try
		{
			connection = new TCPServer(sock);
			tcpserverlist.add(connection);
		}
		catch (Exception e)
		{
			// If the TCPServer constructor throws, the socket is closed below so it is not left
			// open with no owner.
			logger.warn("addNewConnection: " + e.getMessage());

			try
			{
				sock.close();
			}
			catch (Exception e1)
			{
			}
		}
	}

	/**
	 * 处理请求
	 */
	private void processConnections()
	{
		// Stays true only if no connection in this pass had data; run uses it to pick the 100 ms
		// sleep.
		noRequest = true;

		if (tcpserverlist.isEmpty())
		{
			return;
		}

		// Walks from the end so remove(i) does not shift connections not yet visited.
		for (int i = tcpserverlist.size() - 1; i > -1; i--)
		{
			try
			{
				connection = (TCPServer) tcpserverlist.get(i);
				int len = connection.available();
				if (len > 0) // 有消息未接收
				{
					connection.takeRequest(); // 消息处理
					noRequest = false;
				}
				else if (len < 0) // ERROR
				{
					// A negative count marks a failed connection; dropping it frees room below the
					// per-bundle maximum.
					connection.close();
					tcpserverlist.remove(i);

					if (logger.isDebugEnabled())
					{
						logger.debug("Connection Num: "
								+ tcpserverlist.size());
					}
				}
			}
			catch (Exception e)
			{
				logger.error("processConnections: ", e);
			}
		}
	}

	/**
	 * 连接数
	 * 
	 * @return int
	 */
	public int getServerSize()
	{
		return tcpserverlist.size();
	}

	/**
	 * 接收消息数
	 * 
	 * @return long
	 */
	public long getRecvCount()
	{
		// Only connections still in the list are counted, so a removed connection's messages drop
		// out of the total.
		long m = 0;
		for (int i = 0; i < tcpserverlist.size(); i++)
		{
			TCPServer srv = (TCPServer) tcpserverlist.get(i);
			m = m + srv.getRecvCount();
		}
		return m;
	}

	/**
	 * 发送消息数
	 * 
	 * @return long
	 */
	public long getSendCount()
	{
		long m = 0;
		for (int i = 0; i < tcpserverlist.size(); i++)
		{
			TCPServer srv = (TCPServer) tcpserverlist.get(i);
			m = m + srv.getSendCount();
		}
		return m;
	}

}
