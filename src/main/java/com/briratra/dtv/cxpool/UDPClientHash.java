package com.briratra.dtv.cxpool;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * UDP连接池管理，适合于UDP连接池超过1个
 * 
 * 
 */
public class UDPClientHash
{
	private static Logger logger = Logger.getLogger(UDPClientHash.class
			.getName());

	/**
	 * 此Key用于所有其他未定义的服务
	 */
	public static final String DefaultKey = "*";

	/**
	 * 多个ServiceID共享一个连接池，例如：mdm, omc和ojm, ojm&mdm/mdm
	 */
	private ConcurrentHashMap keyPoolMap = new ConcurrentHashMap(); // UDPClientPool

	/**
	 * 各个连接对应的连接池
	 */
	private ConcurrentHashMap clientPoolMap = new ConcurrentHashMap(); // UDPClient: UDPClientPool

	/**
	 * 构造函数
	 */
	public UDPClientHash()
	{
	}

	/**
	 * 用于增加一个连接池，主要方便XMS, COMS等等，其仅连接一个服务
	 * 
	 * @param keys
	 *            String[] 服务ID数组
	 * @param IP
	 *            String
	 * @param Port
	 *            int
	 * @param backIP
	 *            String
	 * @param backPort
	 *            int
	 */
	public UDPClientHash(String[] keys, final String IP, int Port,
			final String backIP, int backPort)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(keys + "->" + IP + ":" + Port + "/"
					+ backIP + ":" + backPort);
		}

		UDPClientPool pool = new UDPClientPool(IP, Port, backIP, backPort);
		putPool(keys, pool);
	}

	/**
	 * 用于增加一个连接池
	 * 
	 * @param keys
	 *            String[] 服务ID数组
	 * @param IP
	 *            String
	 * @param Port
	 *            int
	 * @param backIP
	 *            String
	 * @param backPort
	 *            int
	 * @param poolsize
	 *            int
	 * @param activesize
	 *            int
	 */
	public UDPClientHash(String[] keys, final String IP, int Port,
			final String backIP, int backPort, int poolsize, int activesize)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(keys + "->" + IP + ":" + Port + "/"
					+ backIP + ":" + backPort);
		}

		UDPClientPool pool = new UDPClientPool(IP, Port, backIP, backPort,
				poolsize, activesize);
		putPool(keys, pool);
	}

	/**
	 * 增加一个连接池
	 * 
	 * @param keys
	 *            String[] 服务ID
	 * @param pool
	 *            UDPClientPool
	 */
	public void putPool(String[] keys, UDPClientPool pool)
	{
		if (pool == null)
		{
			return;
		}

		// Null or empty keys register the pool under DefaultKey only.
		if (keys == null || keys.length == 0)
		{
			keys = new String[]
					{DefaultKey};
		}

		synchronized (keyPoolMap)
		{
			// Every putPool replaces the default, so the most recently added pool serves unknown
			// keys. A null entry in keys also maps to the default.
			keyPoolMap.put(DefaultKey, pool); // 总是需要一个default服务

			for (int i = 0; i < keys.length; i++)
			{
				if (logger.isDebugEnabled())
				{
					logger.debug(keys[i] + "->" + pool);
				}

				if (keys[i] != null)
				{
					keyPoolMap.put(keys[i], pool);
				}
				else
				{
					keyPoolMap.put(DefaultKey, pool);
				}
			}
		}
	}

	/**
	 * 根据多个ServiceID查找UDP连接池，如果没有，就根据DefaultKey去查找一下
	 * 
	 * @param key
	 *            String
	 * @return UDPClient
	 */
	public UDPClient getConnection(String key)
	{
		if (key == null)
		{
			key = DefaultKey;
		}

		// Unknown keys fall back to the default pool. The result is null only when no pool was
		// ever added.
		UDPClientPool pool = (UDPClientPool) keyPoolMap.get(key);
		if (pool == null)
		{
			pool = (UDPClientPool) keyPoolMap.get(DefaultKey);
		}

		if (pool != null)
		{
			UDPClient temp = pool.getConnection();
			// Records which pool each client came from, so putConnection can return it to that
			// pool.
			if (temp != null && clientPoolMap.get(temp) == null)
			{
				synchronized (clientPoolMap)
				{
					clientPoolMap.put(temp, pool);
				}
			}
			return temp;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 根据IP,PORT动态分配连接池
	 * 
	 * @param ip
	 *            String
	 * @param port
	 *            int
	 * @return UDPClient
	 */
	public UDPClient getConnection(String ip, int port)
	{
		// The key is ip + ":" + port. A new pool gets pool size 2, active size 1 and no backup IP.
		// It is added under its key alone, so the default pool stays as configured.
		String key = ip + ":" + port;
		UDPClientPool pool;
		synchronized (keyPoolMap)
		{
		pool = (UDPClientPool) keyPoolMap.get(key);
		if (pool == null)
		{
			pool = new UDPClientPool(ip, port, null, port, 2, 1);
			keyPoolMap.put(key, pool);
		}
		}

		UDPClient temp = pool.getConnection();
		if (temp != null && clientPoolMap.get(temp) == null)
		{
			synchronized (clientPoolMap)
			{
				clientPoolMap.put(temp, pool);
			}
		}
		return temp;
	}

	/**
	 * 归还连接
	 * 
	 * @param conn
	 *            UDPClient
	 */
	public void putConnection(UDPClient conn)
	{
		if (conn == null)
		{
			return;
		}

		UDPClientPool pool = (UDPClientPool) clientPoolMap.get(conn);
		if (pool != null)
		{
			pool.putConnection(conn);
		}
		else
		{
			// A client not obtained through this hash is only marked available again.
			conn.release();
		}
	}

	/**
	 * 关闭连接池群
	 */
	public void close()
	{
		// A pool shared by several keys appears once per key, so close is called on it once per
		// key.
		Iterator it = keyPoolMap.values().iterator();
		UDPClientPool pool = null;
		while (it.hasNext())
		{
			pool = (UDPClientPool) it.next();
			pool.close();
		}
	}

	/**
	 * 动态调整最大连接个数
	 * 
	 * @param num
	 *            int
	 */
	public void setActiveConnections(int num)
	{
		// This applies to every pool, including the default. Shared pools receive the call once
		// per key.
		Iterator it = keyPoolMap.values().iterator();
		UDPClientPool pool = null;
		while (it.hasNext())
		{
			pool = (UDPClientPool) it.next();
			pool.setActiveConnections(num);
		}
	}

	/**
	 * 动态调整容器大小，建议与setActiveConnections相同
	 * 
	 * @param num
	 *            int
	 */
	public void setPoolSize(int num)
	{
		Iterator it = keyPoolMap.values().iterator();
		UDPClientPool pool = null;
		while (it.hasNext())
		{
			pool = (UDPClientPool) it.next();
			pool.setPoolSize(num);
		}
	}

	/**
	 * 动态调整等待连接的间隔时间
	 * 
	 * @param ms
	 *            int
	 */
	public void setWaitConnectionInterval(int ms)
	{
		Iterator it = keyPoolMap.values().iterator();
		UDPClientPool pool = null;
		while (it.hasNext())
		{
			pool = (UDPClientPool) it.next();
			pool.setWaitConnectionInterval(ms);
		}
	}

	/**
	 * 调整等待连接的超时时间
	 * 
	 * @param ms
	 *            int
	 */
	public void setWaitConnectionTimeout(int ms)
	{
		Iterator it = keyPoolMap.values().iterator();
		UDPClientPool pool = null;
		while (it.hasNext())
		{
			pool = (UDPClientPool) it.next();
			pool.setWaitConnectionTimeout(ms);
		}
	}

}
