/*
 * Owns one listening port and spreads its connections over worker threads in one of two modes
 * chosen by startServers. In socket mode it opens a ServerSocket and starts dedicated TCPServer
 * threads that all accept on it; once their number reaches a trigger count, TCPServerBundle
 * threads join on the same socket, but accept only while isAllSocketBusy finds every dedicated
 * server holding a connection. In select mode most calls are passed to a TCPChannelAcceptor.
 * startServers must come before add or startBundle, and close must run before a second
 * startServers.
 */
package com.briratra.dtv.cxpool;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Dedicated Socket，各个TCPServer独立循环
 * 
 * 可以采用TCPChannelAcceptor，也可以采用TCPServerBundle
 * 
 * 
 */
public class TCPServerPool
{
	private static Logger logger = Logger.getLogger(TCPServerPool.class
			.getName());

	/**
	 * 服务端口
	 */
	private int serverport = 0;

	/**
	 * Socket超时时间，单位将为ms
	 */
	private int sockettimeout = TCPServer.getSocketTimeOut();

	/**
	 * 数据发送的间隔
	 */
	private int sendinterval = 0;

	/**
	 * 服务端socket连接
	 */
	private ServerSocket serverSocket = null;

	/**
	 * 管理所有的TCPServer
	 */
	private ArrayList servers = new ArrayList(); // TCPServer

	/**
	 * 最多Server数量
	 */
	private int maxServers = 5000;

	/**
	 * 构造函数
	 * 
	 * @param port
	 *            int
	 */
	public TCPServerPool(int port)
	{
		this.serverport = port;
	}

	/**
	 * 启动ServerSocket，非Select模式
	 * 
	 * @return boolean
	 */
	public boolean startServers(int num)
	{
		return startServers(num, false);
	}

	/**
	 * 是否启动Selector模式处理
	 * 
	 * @param selectedsocket
	 *            boolean
	 * @return boolean
	 */
	public boolean startServers(int num, boolean selectedsocket)
	{
		// A non-null serverSocket marks the pool as started in either mode; close resets it so the
		// pool can start again.
		if (serverSocket != null)
		{
			logger
					.error("Server already started, please close it first: "
							+ serverport);
			return false;
		}

		try
		{
			if (selectedsocket)
			{
				if (logger.isInfoEnabled())
				{
					logger.info("startServers in select mode");
				}
				// The acceptor opens the port itself; the socket it returns is kept so the started
				// checks in add and startBundle work the same way.
				acceptSelector = new TCPChannelAcceptor(serverport);
				serverSocket = acceptSelector.init();
				acceptSelector.start();
			}
			else
			{
				// Backlog of 10 pending connections.
				serverSocket = new ServerSocket(serverport, 10);
			}
		}
		catch (Exception e)
		{
			logger.error("StartServers: " + serverport, e);
			// Undoes whatever was set up before the failure, such as an acceptor already created.
			close();
			return false;
		}

		add(num); // 第一次增加服务端

		return true;
	}

	/**
	 * 设置Socket超时时间，主要用于多重TCPServer总体设置
	 * 
	 * @param timeout
	 *            int
	 */
	public void setSocketTimeout(int timeout)
	{
		// Negative values are ignored and an unchanged value skips the loop; servers created later
		// read the stored field.
		if (timeout < 0 || this.sockettimeout == timeout)
		{
			return;
		}

		this.sockettimeout = timeout;

		TCPServer srv = null;
		for (int i = 0; i < servers.size(); i++)
		{
			srv = (TCPServer) servers.get(i);
			srv.setSocketTimeout(this.sockettimeout);
		}

		if (acceptSelector != null)
		{
			acceptSelector.setSocketTimeout(this.sockettimeout);
		}
	}

	/**
	 * 设置消息发送的时间间隔，主要用于多重TCPServer总体设置
	 * 
	 * @param ms
	 *            int
	 */
	public void setSendInterval(int ms)
	{
		if (ms < 0 || this.sendinterval == ms)
		{
			return;
		}

		this.sendinterval = ms;

		TCPServer srv = null;
		for (int i = 0; i < servers.size(); i++)
		{
			srv = (TCPServer) servers.get(i);
			srv.setSendInterval(this.sendinterval);
		}

		if (acceptSelector != null)
		{
			acceptSelector.setSendInterval(this.sendinterval);
		}
	}

	/**
	 * 最多Server数量
	 * 
	 * @param max
	 *            int
	 */
	public void setMaxServers(int max)
	{
		// Stored without checks; addSocketServer reads it on its next call.
		this.maxServers = max;

		if (acceptSelector != null)
		{
			acceptSelector.setMaxServers(this.maxServers);
		}
	}

	// ////////////////////////////////////////////////
	// ////////////// Thread Bundle ///////////////////
	// ////////////////////////////////////////////////
	/**
	 * 触发启动Bundle的连接数
	 * 
	 * @return int
	 */
	private static int getConnectionNum2Bundle()
	{
		// Read from cx.server.bundle.triggernum on each call; a value that does not parse leaves
		// 2500.
		int count = 2500;
		String sizestr = System.getProperty("cx.server.bundle.triggernum");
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

	/** Thread Bundle总数 */
	private ArrayList bundlelist = new ArrayList(); // TCPServerBundle

	/** Select模式的连接接收器 */
	private TCPChannelAcceptor acceptSelector = null;

	/**
	 * 启动num个TCPServerBundle线程，共用ServerSocket接受连接
	 */
	public void startBundle(int num, boolean toAccept)
	{
		// Bundles accept on the plain ServerSocket, so nothing starts before startServers or in
		// select mode.
		if (serverSocket == null || acceptSelector != null)
		{
			return;
		}
		if (logger.isInfoEnabled())
		{
			logger.info("startBundle " + num);
		}

		TCPServerBundle bundle = null;
		for (int i = 0; i < num; i++)
		{
			try
			{
				bundle = new TCPServerBundle(serverSocket);
				// With false the bundle only polls; isAllSocketBusy may switch accepting on later.
				bundle.toAccept(toAccept);
				bundlelist.add(bundle);
				bundle.start();
			}
			catch (Throwable t)
			{
				logger.error("startBundle", t);
			}
		}
	}

	/**
	 * 在已有的Bundle中寻找可用的
	 * 
	 * @param toAccept
	 *            boolean
	 */
	public void startBundle(boolean toAccept)
	{
		if (serverSocket == null || acceptSelector != null)
		{
			return;
		}

		TCPServerBundle bundle = null;
		// Returns as soon as one bundle is below the per-bundle maximum, so a new bundle is added
		// only when all are full or there are none; with the default 50 and two bundles at 50, a
		// third is started.
		for (int i = 0; i < bundlelist.size(); i++)
		{
			bundle = (TCPServerBundle) bundlelist.get(i);

			if (bundle.getServerSize() < TCPServerBundle
					.getMaxConnectionPerBundle())
			{
				return;
			}
		}

		// 没有Bundle可用，生成新的
		try
		{
			bundle = new TCPServerBundle(serverSocket);
			bundle.toAccept(toAccept);
			bundlelist.add(bundle);
			bundle.start();
		}
		catch (Throwable t)
		{
			logger.error("startBundle", t);
		}
	}

	/**
	 * 增加TCPServer连接
	 * 
	 * @param num
	 *            int
	 */
	public void add(int num)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("add server number: " + num);
		}

		if (serverSocket == null)
		{
			logger.warn("please start Server first.");
			return;
		}

		if (acceptSelector == null)
		{
			addSocketServer(num);
		}
		else
		{
			acceptSelector.add(num);
		}
	}

	/**
	 * 增加可以接受TCPClient连接
	 * 
	 * @param num
	 *            int
	 */
	private void addSocketServer(int num)
	{
		try
		{
			// Only warns; for any non-negative num the clamp below then makes num zero or less, so
			// no server is created.
			if (servers.size() >= maxServers)
			{
				logger
						.warn("Too Many Server running, not create dedicated Server: "
								+ servers.size());
			}

			// Example: maxServers 5000, 4990 servers and num 20 gives num 10, reaching exactly the
			// limit.
			if (num + servers.size() >= maxServers)
			{
				num = maxServers - servers.size();
			}

			TCPServer r = null;
			Thread t = null;
			for (int i = 0; i < num; i++)
			{
				// Each dedicated server gets the shared ServerSocket and its own thread, with the
				// pool's current timeout and interval.
				r = new TCPServer(serverSocket);
				r.setSocketTimeout(sockettimeout);
				r.setSendInterval(sendinterval);
				servers.add(r);

				t = new Thread(r);
				t.start();
			}

			// bundle处理
			if (servers.size() >= getConnectionNum2Bundle())
			{
				startBundle(true);
			}

			if (logger.isInfoEnabled())
			{
				logger.info("add server number=" + num + ", serversize="
						+ servers.size() + ", bundlesize="
						+ bundlelist.size());
			}

		}
		catch (Throwable t)
		{
			logger.warn("add: " + servers.size() + ", " + num,
					t);
		}
	}

	/**
	 * 停顿的可用TCPServer过多，就把多余的停掉
	 * 
	 * @param maxspare
	 *            int 可用的TCPServer上限
	 */
	public void stopSpareTCPServer(int maxspare)
	{
		if (acceptSelector == null)
		{
			stopSpareSocket(maxspare);
		}
		else
		{
			acceptSelector.stopSpareSelector(maxspare);
		}
	}

	/**
	 * 停顿的可用TCPServer过多，就把多余的停掉
	 * 
	 * @param maxspare
	 *            int 可用的TCPServer上限
	 */
	private void stopSpareSocket(int maxspare)
	{
		if (servers.size() <= maxspare)
		{
			return;
		}

		int num = 0;
		TCPServer srv = null;
		// Goes backwards so remove(i) does not skip entries. A server is a candidate only if it
		// holds no accepted connection and has read nothing for more than 7200000 ms; the first
		// maxspare candidates found from the end are kept, the rest stopped and removed. Example:
		// maxspare 3 with five candidates stops two.
		for (int i = servers.size() - 1; i > -1; i--)
		{
			srv = (TCPServer) servers.get(i);
			if (srv.isAccepted()
					|| System.currentTimeMillis()
							- srv.getLastReadTime() <= 7200000)
			{
				continue;
			}

			if (maxspare > 0) // 最低保留maxspare个连接
			{
				maxspare--;
				continue;
			}

			srv.myStop();
			servers.remove(i);

			num++;
		}

		if (num > 0 && logger.isInfoEnabled())
		{
			logger.info("stopSpareTCPServer: Stopped=" + num + ", Serversize="
					+ servers.size() + ", Accepted=" + getAcceptedSize()
					+ ", MaxAccepted=" + maxAccepted);
		}
	}

	/**
	 * TCPServer总数
	 * 
	 * @return int
	 */
	public int getServerSize()
	{
		// Logging the bundle count and peak is a side effect of every call while bundles exist.
		if (acceptSelector == null)
		{
			if (bundlelist.size() > 0 && logger.isInfoEnabled())
			{
				logger.info("Bundle=" + bundlelist.size()
						+ ", MaxAccepted=" + maxAccepted);
			}
			return servers.size();
		}
		else
		{
			return acceptSelector.getSelectorSize();
		}
	}

	/**
	 * 正在接受连接的数量
	 * 
	 * @return int
	 */
	public int getAcceptedSize()
	{
		if (acceptSelector == null)
		{
			// Counts only dedicated servers; isAllSocketBusy adds the bundles' connections
			// separately.
			int m = 0;
			TCPServer srv = null;
			for (int i = 0; i < servers.size(); i++)
			{
				srv = (TCPServer) servers.get(i);
				m += srv.getAcceptedSize();
			}
			return m;
		}
		else
		{
			return acceptSelector.getAcceptedSize();
		}
	}

	/** 统计最大同时接受连接数 */
	private int maxAccepted = 0;

	/** 已经接受连接数 */
	private int accepted = 0;

	/** bundle接受连接数 */
	private int bundlesize = 0;

	/**
	 * TCP通道被占用完
	 * @return boolean
	 */
	public boolean isAllServerBusy()
	{
		return acceptSelector == null ? isAllSocketBusy() : acceptSelector
				.isAllSelectorBusy();
	}

	/**
	 * Recomputes the accepted and bundle counts into fields, raises maxAccepted when their sum is
	 * a new peak, and reports busy only when there is at least one dedicated server and every one
	 * holds a connection. The result is also sent to each bundle through toAccept, so bundles take
	 * new connections only while the dedicated servers are all occupied; e.g. 3000 servers with
	 * 3000 accepted gives true, with 2999 false.
	 */
	private boolean isAllSocketBusy()
	{
		accepted = getAcceptedSize();

		bundlesize = 0;
		TCPServerBundle bundle = null;
		for (int i = 0; i < bundlelist.size(); i++)
		{
			bundle = (TCPServerBundle) bundlelist.get(i);
			bundlesize += bundle.getServerSize();
		}

		if (accepted + bundlesize > maxAccepted)
		{
			maxAccepted = accepted + bundlesize;
			if (logger.isInfoEnabled())
			{
				logger.info("MaxAccepted=" + maxAccepted + ", " + new Date());
			}
		}

		// Logs once at least half the dedicated servers are accepted, e.g. 1500 of 3000.
		if (accepted * 2 >= servers.size() && logger.isInfoEnabled())
		{
			logger.info("ServerNumber=" + servers.size()
					+ ", AcceptedServer=" + accepted
					+ ", BundleServer=" + bundlesize + ", Bundle="
					+ bundlelist.size() + ", MaxAccepted="
					+ maxAccepted);
		}

		boolean busy = servers.size() > 0 && servers.size() == accepted;

		for (int i = 0; i < bundlelist.size(); i++)
		{
			bundle = (TCPServerBundle) bundlelist.get(i);
			bundle.toAccept(busy);
		}

		return busy;
	}

	/**
	 * 关闭连接
	 */
	public void close()
	{
		// bundle
		TCPServerBundle bundle = null;
		// myStop only sets a flag; each bundle closes its own connections when its loop ends.
		for (int i = 0; i < bundlelist.size(); i++)
		{
			bundle = (TCPServerBundle) bundlelist.get(i);
			bundle.myStop();
		}
		bundlelist.clear();

		// server, selector
		TCPServer srv = null;
		for (int i = 0; i < servers.size(); i++)
		{
			srv = (TCPServer) servers.get(i);
			srv.myStop();
		}
		// Clearing the acceptor returns every mode check to socket mode for a later start.
		if (acceptSelector != null)
		{
			acceptSelector.myStop();
			acceptSelector = null;
		}

		// serversocket
		if (serverSocket != null)
		{
			try
			{
				// Closing the listening socket makes a blocked accept fail, which lets bundle
				// threads waiting there reach their stop check.
				serverSocket.close();
			}
			catch (Exception e)
			{
			}
			serverSocket = null;
		}

		servers.clear();
	}

	/**
	 * Server接收消息数量
	 * 
	 * @return long
	 */
	public long getRecvCount()
	{
		// Adds the dedicated servers' counts to each bundle's total, which covers only connections
		// the bundles still hold.
		long m = 0;
		TCPServer srv = null;
		for (int i = 0; i < servers.size(); i++)
		{
			srv = (TCPServer) servers.get(i);
			m = m + srv.getRecvCount();
		}

		// bundle
		TCPServerBundle bundle = null;
		for (int i = 0; i < bundlelist.size(); i++)
		{
			bundle = (TCPServerBundle) bundlelist.get(i);
			m = m + bundle.getRecvCount();
		}

		return m;
	}

	/**
	 * 发送消息个数
	 * 
	 * @return long
	 */
	public long getSendCount()
	{
		long m = 0;
		TCPServer srv = null;
		for (int i = 0; i < servers.size(); i++)
		{
			srv = (TCPServer) servers.get(i);
			m = m + srv.getSendCount();
		}

		// bundle
		TCPServerBundle bundle = null;
		for (int i = 0; i < bundlelist.size(); i++)
		{
			bundle = (TCPServerBundle) bundlelist.get(i);
			m = m + bundle.getSendCount();
		}

		return m;
	}

}
