package com.briratra.dtv.config;

import com.briratra.dtv.cxpool.TCPClient;
import com.briratra.dtv.cxpool.TCPClientHash;
import com.briratra.dtv.cxpool.TCPClientPool;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelClose;
import com.briratra.dtv.message.channel.ChannelSetup;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * @description TCP Client pool for all CX
 * 
 */
public class CXPool {

	private static Logger logger = Logger.getLogger(CXPool.class.getName());
	/**
	 * singleton
	 */
	private static volatile CXPool instance = null;

	/**
	 * singleton
	 */
	public static CXPool getInstance() {
		if (instance == null) {
			// The lock is taken only on first use, when the instance is still null. Once it
			// exists, callers return it without locking. Building the instance reads every server
			// list from OVTDTVConfig, so that config must be loadable before the first call.
			synchronized (CXPool.class.getName()) {
				if (instance == null) {
					instance = new CXPool();
				}
			}
		}

		return instance;
	}

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash vbcPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash vdsPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash vbsPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash gwPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash vodcachePool = null;

	/**
	 * indicate if Multiple User State Servers are used
	 */
	private boolean multipleUserStateServers = false;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash admPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash epgPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash adbroadcastPool = null;

	/**
	 * LogTrace
	 */
	private TCPClientHash logtracePool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash socketPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash dbsPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash stockgwPool = null;

	/**
	 * key is the area id of QAM
	 */
	private TCPClientHash ressenderPool = null;

	/**
	 * key = ip:port/backip:backport
	 */
	private HashMap poolMap = null;

	/**
	 * constructor
	 */
	private CXPool() {

		vbcPool = new TCPClientHash();
		vdsPool = new TCPClientHash();
		vbsPool = new TCPClientHash();
		gwPool = new TCPClientHash();
		vodcachePool = new TCPClientHash();
		// This must be set before initVODCachePool runs, because that call may raise the flag to
		// true. Resetting it after the init calls would always leave it false.
		multipleUserStateServers = false;
		admPool = new TCPClientHash();
		epgPool = new TCPClientHash();
		adbroadcastPool = new TCPClientHash();
		logtracePool = new TCPClientHash();
		socketPool = new TCPClientHash();
		dbsPool = new TCPClientHash();
		stockgwPool = new TCPClientHash();
		ressenderPool = new TCPClientHash();

		// initPool looks up and stores into poolMap. It must exist before any init call below.
		poolMap = new HashMap();
		// The init order matters because poolMap is shared by every service. An address already
		// registered by an earlier pool is reused rather than counted as new. This lowers the
		// count that initVODCachePool compares against 1.
		initVBCPool();
		initVDSPool();
		initVBSPool();
		initGWPool();
		initVODCachePool();
		initADMPool();
		initEPGPool();
		initAdBroadcastPool();
		initLogTracePool();
		initSocketPool();
		initDBSPool();
		initStockGWPool();
		initResSenderPool();
	}

	/**
	 * destroy
	 */
	public void close() {

		// Every hash is closed, including those that refresh() skips. The instance is not cleared
		// here, so getInstance keeps returning this closed pool.
		admPool.close();
		vdsPool.close();
		vbcPool.close();

		gwPool.close();
		vbsPool.close();
		vodcachePool.close();
		epgPool.close();
		adbroadcastPool.close();
		logtracePool.close();
		socketPool.close();
		dbsPool.close();
		stockgwPool.close();
		ressenderPool.close();
	}

	/**
	 * refresh all
	 */
	public void refresh() {

		// This re-applies client settings only. Server lists are not re-read, so added or removed
		// servers take effect only when a new instance is built. ADM, LogTrace, Socket and StockGW
		// have no refresh and are skipped.
		refreshVBCPool();
		refreshVDSPool();
		refreshVBSPool();

		refreshGWPool();
		refreshVODCachePool();
		refreshEPGPool();
		refreshAdBroadcastPool();
		refreshDBSPool();
		refreshResSenderPool();
	}

	/**
	 * failover the pool named by the command
	 */
	public void failover(String command) {

		if (command == null) {
			return;
		}

		if (logger.isDebugEnabled()) {
			logger.debug(command);
		}

		// Matching is case-insensitive and by prefix, and the first matching branch wins. Leading
		// spaces or unknown names make the call do nothing.
		command = command.toLowerCase();
		// "failover vbc" also matches longer commands that start with it, such as "failover vbcx".
		if (command.startsWith("failover vbc")) {
			vbcPool.failover();
		} else if (command.startsWith("failover vds")) {
			vdsPool.failover();
		} else if (command.startsWith("failover vbs")) {
			vbsPool.failover();
		} else if (command.startsWith("failover gw")) {
			gwPool.failover();
		} else if (command.startsWith("failover vodcache")) {
			vodcachePool.failover();
		} else if (command.startsWith("failover adm")) {
			admPool.failover();
		} else if (command.startsWith("failover epg")) {
			epgPool.failover();
		} else if (command.startsWith("failover adbroadcast")) {
			adbroadcastPool.failover();
		} else if (command.startsWith("failover logtrace")) {
			logtracePool.failover();
		} else if (command.startsWith("failover socket")) {
			socketPool.failover();
		} else if (command.startsWith("failover dbs")) {
			dbsPool.failover();
		} else if (command.startsWith("failover stockgw")) {
			stockgwPool.failover();
		} else if (command.startsWith("failover ressender")) {
			ressenderPool.failover();
		}

	}

	/**
	 * init pool
	 * 
	 * @param hashpool
	 *            hash pool
	 * @param list
	 *            information list
	 * @return number of newly created pools
	 */
	private int initPool(TCPClientHash hashpool, ArrayList list) {

		// A null or empty list leaves the hash untouched and reports 0 new pools.
		if (list == null || list.isEmpty()) {
			logger.debug("No Pool Information!");
			return 0;
		}

		// This counts only pools created in this call. Addresses already present in poolMap, from
		// this list or from an earlier service, add an active connection to the shared pool
		// instead.
		int count = 0;
		for (int i = 0; i < list.size(); i++) {
			String servers = (String) list.get(i);
			if (servers == null) {
				continue;
			}

			// servers separated by '#', each as [key1,key2,...]@ip:port/backip:backport
			String[] keys = null;
			// Spaces are stripped before splitting, so "[1, 2] @ h:1" parses the same as
			// "[1,2]@h:1".
			String[] url = servers.replaceAll(" ", "").split("#");
			for (int m = 0; m < url.length; m++) {

				if (logger.isDebugEnabled()) {
					logger.debug("Server: " + url[m]);
				}
				// Without both brackets, keys is null for this server. keys is reset on each
				// server, so a previous server's keys never carry over.
				int index1 = url[m].indexOf("[");
				int index2 = url[m].indexOf("]");
				if (index1 != -1 && index2 != -1) {
					keys = url[m].substring(index1 + 1, index2).split(",");
				} else {
					keys = null;
				}

				// With no '@', index1 is -1 and the address starts at position 0. With no '/', the
				// address runs to the end and there is no backup.
				index1 = url[m].indexOf("@");
				index2 = url[m].indexOf("/");

				if (index2 == -1) {
					index2 = url[m].length();
				}

				String ipport = url[m].substring(index1 + 1, index2);
				index1 = ipport.indexOf(":");
				if (index1 == -1) {
					index1 = ipport.length();
				}
				String ip = ipport.substring(0, index1);
				// The port is 2500 when no ':' is given or the text after it is not an integer. A
				// bad port is dropped silently.
				int port = 2500;
				if (index1 != ipport.length()) {
					try {
						port = Integer.parseInt(ipport.substring(index1 + 1));
					} catch (Exception ex) {
					}
				}

				String backip = null;
				// The backup port falls back to the primary port, whether it is omitted or
				// unparsable.
				int backport = port;
				if (index2 != url[m].length()) {
					ipport = url[m].substring(index2 + 1);
					index1 = ipport.indexOf(":");
					if (index1 == -1) {
						index1 = ipport.length();
					}
					backip = ipport.substring(0, index1);
					if (index1 != ipport.length()) {
						try {
							backport = Integer.parseInt(ipport.substring(index1 + 1));
						} catch (Exception ex) {
						}
					}
				}

				TCPClientPool pool = (TCPClientPool) poolMap.get(ip + ":" + port + "/" + backip + ":" + backport);
				if (pool == null) {
					pool = new TCPClientPool(ip, port, backip, backport);
					poolMap.put(ip + ":" + port + "/" + backip + ":" + backport, pool);
					count++;
				} else {
					pool.incActiveConnections(1);
				}

				// Every server entry is added to the hash, including ones that reuse an existing
				// pool.
				hashpool.putPool(keys, pool);

			}
		}

		return count;
	}

	/**
	 * init vodcache pool
	 */
	private void initVODCachePool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getVODCacheServer(list);

		// The flag is set only here, during construction. Because of the shared poolMap, vodcache
		// servers whose address matches a pool from VBC, VDS, VBS or GW are not counted.
		if (initPool(vodcachePool, list) > 1) {
			multipleUserStateServers = true;
		}

		refreshVODCachePool();
		// The list is only a carrier for the config values. Clearing it does not affect pools
		// already created from it.
		list.clear();
	}

	/**
	 * if Multiple User State Servers are used
	 */
	public boolean hasMultipleUserStateServers() {
		return multipleUserStateServers;
	}

	/**
	 * refresh vodcache pool
	 */
	private void refreshVODCachePool() {
		// Each setting is applied only when the configured value is positive. Zero or a negative
		// value keeps the hash's current setting.
		if (OVTDTVConfig.getInstance().getVODCacheClientPoolSize() > 0) {
			vodcachePool.setPoolSize(OVTDTVConfig.getInstance().getVODCacheClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getVODCacheClientActiveConnectionNumber() > 0) {
			vodcachePool.setActiveConnections(OVTDTVConfig.getInstance().getVODCacheClientActiveConnectionNumber());
		}

		if (OVTDTVConfig.getInstance().getVODCacheClientSocketTimeout() > 0) {
			vodcachePool.setSocketTimeOut(OVTDTVConfig.getInstance().getVODCacheClientSocketTimeout());
		}

		if (OVTDTVConfig.getInstance().getVODCacheClientWaitConnectionInterval() > 0) {
			vodcachePool.setWaitConnectionInterval(OVTDTVConfig.getInstance().getVODCacheClientWaitConnectionInterval());
		}

		if (OVTDTVConfig.getInstance().getVODCacheClientWaitConnectionTimeout() > 0) {
			vodcachePool.setWaitConnectionTimeout(OVTDTVConfig.getInstance().getVODCacheClientWaitConnectionTimeout());
		}

	}

	/**
	 * get vodcache connection
	 * 
	 * @return connection
	 */
	public TCPClient getVODCacheClient(String key) {
		return vodcachePool.getConnection(key);
	}

	/**
	 * get vodcache connection
	 * 
	 * @return connection
	 */
	private TCPClient getVODCacheClient(OVTTLVMessage msg) {

		if (msg != null) {
			// The QAM area id, as a string, is the key for selecting the pool. A null message
			// passes a null key to the hash.
			return vodcachePool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return vodcachePool.getConnection(null);
		}
	}

	/**
	 * put back vodcache connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putVODCacheConnection(TCPClient conn) {
		// Connections from getVODCacheClient are handed back here so the vodcache hash can reuse
		// them.
		vodcachePool.putConnection(conn);
	}

	/**
	 * init vbs pool
	 */
	private void initVBSPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getVBSServer(list);

		initPool(vbsPool, list);

		refreshVBSPool();
		list.clear();
	}

	/**
	 * refresh vbs pool
	 */
	public void refreshVBSPool() {
		if (OVTDTVConfig.getInstance().getVBSClientPoolSize() > 0) {
			vbsPool.setPoolSize(OVTDTVConfig.getInstance().getVBSClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getVBSClientActiveConnectionNumber() > 0) {
			vbsPool.setActiveConnections(OVTDTVConfig.getInstance().getVBSClientActiveConnectionNumber());
		}

		if (OVTDTVConfig.getInstance().getVBSClientSocketTimeout() > 0) {
			vbsPool.setSocketTimeOut(OVTDTVConfig.getInstance().getVBSClientSocketTimeout());
		}

		if (OVTDTVConfig.getInstance().getVBSClientWaitConnectionInterval() > 0) {
			vbsPool.setWaitConnectionInterval(OVTDTVConfig.getInstance().getVBSClientWaitConnectionInterval());
		}

		if (OVTDTVConfig.getInstance().getVBSClientWaitConnectionTimeout() > 0) {
			vbsPool.setWaitConnectionTimeout(OVTDTVConfig.getInstance().getVBSClientWaitConnectionTimeout());
		}
	}

	/**
	 * register channel
	 */
	public void registerVBSChannel(ChannelSetup setup, ChannelClose close) {
		// The setup and close handlers are given to the VBS hash as a pair.
		vbsPool.registerChannel(setup, close);
	}

	/**
	 * get vbs connection
	 * 
	 * @return connection
	 */
	public TCPClient getVBSClient(String key) {
		return vbsPool.getConnection(key);
	}

	/**
	 * pick a vbs connection
	 * 
	 * @return connection
	 */
	public TCPClient pickVBSClient(String key) {
		return vbsPool.pickConnection(key);
	}

	/**
	 * get vbs connection
	 * 
	 * @return connection
	 */
	private TCPClient getVBSClient(OVTTLVMessage msg) {

		if (msg != null) {
			return vbsPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return vbsPool.getConnection(null);
		}
	}

	/**
	 * pick a vbs connection
	 * 
	 * @return connection
	 */
	private TCPClient pickVBSClient(OVTTLVMessage msg) {

		if (msg != null) {
			return vbsPool.pickConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return vbsPool.pickConnection(null);
		}
	}

	/**
	 * put back vbs connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putVBSConnection(TCPClient conn) {
		// Connections from getVBSClient are handed back here so the VBS hash can reuse them.
		vbsPool.putConnection(conn);
	}

	/**
	 * init dbs pool
	 */
	private void initDBSPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getDBSServer(list);

		initPool(dbsPool, list);

		refreshDBSPool();
		list.clear();
	}

	/**
	 * refresh dbs pool
	 */
	public void refreshDBSPool() {
		// Only active connections and pool size are configurable for DBS. Timeouts and wait
		// settings keep the hash defaults.
		if (OVTDTVConfig.getInstance().getDBSClientPoolSize() > 0) {
			dbsPool.setPoolSize(OVTDTVConfig.getInstance().getDBSClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getDBSClientActiveConnectionNumber() > 0) {
			dbsPool.setActiveConnections(OVTDTVConfig.getInstance().getDBSClientActiveConnectionNumber());
		}

	}

	/**
	 * register channel
	 */
	public void registerDBSChannel(ChannelSetup setup, ChannelClose close) {
		dbsPool.registerChannel(setup, close);
	}

	/**
	 * get dbs connection
	 * 
	 * @return connection
	 */
	public TCPClient getDBSClient(String key) {
		return dbsPool.getConnection(key);
	}

	/**
	 * pick a dbs connection
	 * 
	 * @return connection
	 */
	public TCPClient pickDBSClient(String key) {
		return dbsPool.pickConnection(key);
	}

	/**
	 * get dbs connection
	 * 
	 * @return connection
	 */
	private TCPClient getDBSClient(OVTTLVMessage msg) {

		if (msg != null) {
			return dbsPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return dbsPool.getConnection(null);
		}
	}

	/**
	 * pick a dbs connection
	 * 
	 * @return connection
	 */
	private TCPClient pickDBSClient(OVTTLVMessage msg) {

		if (msg != null) {
			return dbsPool.pickConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return dbsPool.pickConnection(null);
		}
	}

	/**
	 * put back dbs connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putDBSConnection(TCPClient conn) {
		dbsPool.putConnection(conn);
	}

	/**
	 * add connections
	 */
	public void addDBSConnection(String key, String ip, int port, int poolsize, int activesize) {
		// This bypasses poolMap, so connections added here are not shared with other services.
		// They also do not affect any count from initPool.
		dbsPool.addConnection(key, ip, port, poolsize, activesize);
	}

	/**
	 * init vbc pool
	 */
	private void initVBCPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getVBCServer(list);

		initPool(vbcPool, list);

		refreshVBCPool();
		list.clear();
	}

	/**
	 * refresh vbc pool
	 */
	public void refreshVBCPool() {
		if (OVTDTVConfig.getInstance().getVBCClientPoolSize() > 0) {
			vbcPool.setPoolSize(OVTDTVConfig.getInstance().getVBCClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getVBCClientActiveConnectionNumber() > 0) {
			vbcPool.setActiveConnections(OVTDTVConfig.getInstance().getVBCClientActiveConnectionNumber());
		}

		if (OVTDTVConfig.getInstance().getVBCClientSocketTimeout() > 0) {
			vbcPool.setSocketTimeOut(OVTDTVConfig.getInstance().getVBCClientSocketTimeout());
		}

		if (OVTDTVConfig.getInstance().getVBCClientWaitConnectionInterval() > 0) {
			vbcPool.setWaitConnectionInterval(OVTDTVConfig.getInstance().getVBCClientWaitConnectionInterval());
		}

		if (OVTDTVConfig.getInstance().getVBCClientWaitConnectionTimeout() > 0) {
			vbcPool.setWaitConnectionTimeout(OVTDTVConfig.getInstance().getVBCClientWaitConnectionTimeout());
		}
	}

	/**
	 * get vbc connection
	 * 
	 * @return connection
	 */
	public TCPClient getVBCClient(String key) {
		return vbcPool.getConnection(key);
	}

	/**
	 * get vbc connection
	 * 
	 * @return connection
	 */
	private TCPClient getVBCClient(OVTTLVMessage msg) {

		if (msg != null) {
			return vbcPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return vbcPool.getConnection(null);
		}
	}

	/**
	 * put back vbc connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putVBCConnection(TCPClient conn) {
		vbcPool.putConnection(conn);
	}

	/**
	 * init vds pool
	 */
	private void initVDSPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getVDSServer(list);

		initPool(vdsPool, list);

		refreshVDSPool();
		list.clear();
	}

	/**
	 * refresh vds pool
	 */
	public void refreshVDSPool() {
		if (OVTDTVConfig.getInstance().getVDSClientPoolSize() > 0) {
			vdsPool.setPoolSize(OVTDTVConfig.getInstance().getVDSClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getVDSClientActiveConnectionNumber() > 0) {
			vdsPool.setActiveConnections(OVTDTVConfig.getInstance().getVDSClientActiveConnectionNumber());
		}

		if (OVTDTVConfig.getInstance().getVDSClientSocketTimeout() > 0) {
			vdsPool.setSocketTimeOut(OVTDTVConfig.getInstance().getVDSClientSocketTimeout());
		}

		if (OVTDTVConfig.getInstance().getVDSClientWaitConnectionInterval() > 0) {
			vdsPool.setWaitConnectionInterval(OVTDTVConfig.getInstance().getVDSClientWaitConnectionInterval());
		}

		if (OVTDTVConfig.getInstance().getVDSClientWaitConnectionTimeout() > 0) {
			vdsPool.setWaitConnectionTimeout(OVTDTVConfig.getInstance().getVDSClientWaitConnectionTimeout());
		}
	}

	/**
	 * get vds connection
	 * 
	 * @return connection
	 */
	public TCPClient getVDSClient(String key) {
		return vdsPool.getConnection(key);
	}

	/**
	 * get vds connection
	 * 
	 * @return connection
	 */
	private TCPClient getVDSClient(OVTTLVMessage msg) {

		if (msg != null) {
			return vdsPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return vdsPool.getConnection(null);
		}
	}

	/**
	 * put back vds connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putVDSConnection(TCPClient conn) {
		vdsPool.putConnection(conn);
	}

	/**
	 * init gw pool
	 */
	private void initGWPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getGWServer(list);

		initPool(gwPool, list);

		refreshGWPool();
		list.clear();
	}

	/**
	 * refresh gw pool
	 */
	public void refreshGWPool() {
		if (OVTDTVConfig.getInstance().getGWClientPoolSize() > 0) {
			gwPool.setPoolSize(OVTDTVConfig.getInstance().getGWClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getGWClientActiveConnectionNumber() > 0) {
			gwPool.setActiveConnections(OVTDTVConfig.getInstance().getGWClientActiveConnectionNumber());
		}

		if (OVTDTVConfig.getInstance().getGWClientSocketTimeout() > 0) {
			gwPool.setSocketTimeOut(OVTDTVConfig.getInstance().getGWClientSocketTimeout());
		}

		if (OVTDTVConfig.getInstance().getGWClientWaitConnectionInterval() > 0) {
			gwPool.setWaitConnectionInterval(OVTDTVConfig.getInstance().getGWClientWaitConnectionInterval());
		}

		if (OVTDTVConfig.getInstance().getGWClientWaitConnectionTimeout() > 0) {
			gwPool.setWaitConnectionTimeout(OVTDTVConfig.getInstance().getGWClientWaitConnectionTimeout());
		}
	}

	/**
	 * get gw connection
	 * 
	 * @return connection
	 */
	public TCPClient getGWClient(String key) {
		return gwPool.getConnection(key);
	}

	/**
	 * get gw connection
	 * 
	 * @return connection
	 */
	private TCPClient getGWClient(OVTTLVMessage msg) {

		if (msg != null) {
			return gwPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return gwPool.getConnection(null);
		}
	}

	/**
	 * put back gw connection
	 * 
	 * @param conn
	 *            gw connection
	 */
	public void putGWConnection(TCPClient conn) {
		gwPool.putConnection(conn);
	}

	/**
	 * init adm pool
	 */
	private void initADMPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getADMServer(list);

		// ADM has no refresh step, so its hash keeps default client settings. refresh() never
		// changes it.
		initPool(admPool, list);

		list.clear();
	}

	/**
	 * get adm connection
	 * 
	 * @return connection
	 */
	public TCPClient getADMClient(String key) {
		return admPool.getConnection(key);
	}

	/**
	 * get adm connection
	 * 
	 * @return connection
	 */
	private TCPClient getADMClient(OVTTLVMessage msg) {

		if (msg != null) {
			return admPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return admPool.getConnection(null);
		}
	}

	/**
	 * put back adm connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putADMConnection(TCPClient conn) {
		admPool.putConnection(conn);
	}

	/**
	 * init epg pool
	 */
	private void initEPGPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getEPGServer(list);

		initPool(epgPool, list);

		refreshEPGPool();
		list.clear();
	}

	/**
	 * refresh epg pool
	 */
	public void refreshEPGPool() {
		// Only active connections and pool size are configurable for EPG.
		if (OVTDTVConfig.getInstance().getEPGClientPoolSize() > 0) {
			epgPool.setPoolSize(OVTDTVConfig.getInstance().getEPGClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getEPGClientActiveConnectionNumber() > 0) {
			epgPool.setActiveConnections(OVTDTVConfig.getInstance().getEPGClientActiveConnectionNumber());
		}

	}

	/**
	 * register channel
	 */
	public void registerEPGChannel(ChannelSetup setup, ChannelClose close) {
		epgPool.registerChannel(setup, close);
	}

	/**
	 * get epg connection
	 * 
	 * @return connection
	 */
	public TCPClient getEPGClient(String key) {
		return epgPool.getConnection(key);
	}

	/**
	 * pick a epg connection
	 * 
	 * @return connection
	 */
	public TCPClient pickEPGClient(String key) {
		return epgPool.pickConnection(key);
	}

	/**
	 * get epg connection
	 * 
	 * @return connection
	 */
	private TCPClient getEPGClient(OVTTLVMessage msg) {

		if (msg != null) {
			return epgPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return epgPool.getConnection(null);
		}
	}

	/**
	 * pick a epg connection
	 * 
	 * @return connection
	 */
	private TCPClient pickEPGClient(OVTTLVMessage msg) {

		if (msg != null) {
			return epgPool.pickConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return epgPool.pickConnection(null);
		}
	}

	/**
	 * put back epg connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putEPGConnection(TCPClient conn) {
		epgPool.putConnection(conn);
	}

	/**
	 * init adbroadcast pool
	 */
	private void initAdBroadcastPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getAdBroadcastServer(list);

		initPool(adbroadcastPool, list);

		refreshAdBroadcastPool();
		list.clear();
	}

	/**
	 * refresh adbroadcast pool
	 */
	public void refreshAdBroadcastPool() {
		// Only active connections and pool size are configurable for AdBroadcast.
		if (OVTDTVConfig.getInstance().getAdBroadcastClientPoolSize() > 0) {
			adbroadcastPool.setPoolSize(OVTDTVConfig.getInstance().getAdBroadcastClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getAdBroadcastClientActiveConnectionNumber() > 0) {
			adbroadcastPool.setActiveConnections(OVTDTVConfig.getInstance()
					.getAdBroadcastClientActiveConnectionNumber());
		}

	}

	/**
	 * register channel
	 */
	public void registerAdBroadcastChannel(ChannelSetup setup, ChannelClose close) {
		adbroadcastPool.registerChannel(setup, close);
	}

	/**
	 * get adbroadcast connection
	 * 
	 * @return connection
	 */
	public TCPClient getAdBroadcastClient(String key) {
		return adbroadcastPool.getConnection(key);
	}

	/**
	 * pick a adbroadcast connection
	 * 
	 * @return connection
	 */
	public TCPClient pickAdBroadcastClient(String key) {
		return adbroadcastPool.pickConnection(key);
	}

	/**
	 * get adbroadcast connection
	 * 
	 * @return connection
	 */
	private TCPClient getAdBroadcastClient(OVTTLVMessage msg) {

		if (msg != null) {
			return adbroadcastPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return adbroadcastPool.getConnection(null);
		}
	}

	/**
	 * pick a adbroadcast connection
	 * 
	 * @return connection
	 */
	private TCPClient pickAdBroadcastClient(OVTTLVMessage msg) {

		if (msg != null) {
			return adbroadcastPool.pickConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return adbroadcastPool.pickConnection(null);
		}
	}

	/**
	 * put back adbroadcast connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putAdBroadcastConnection(TCPClient conn) {
		adbroadcastPool.putConnection(conn);
	}

	/**
	 * init logtrace pool
	 */
	private void initLogTracePool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getLogTraceServer(list);

		// LogTrace has no refresh step and keeps default client settings.
		initPool(logtracePool, list);

		list.clear();
	}

	/**
	 * get logtrace connection
	 * 
	 * @return connection
	 */
	public TCPClient getLogTraceClient(String key) {
		return logtracePool.getConnection(key);
	}

	/**
	 * get logtrace connection
	 * 
	 * @return connection
	 */
	private TCPClient getLogTraceClient(OVTTLVMessage msg) {

		if (msg != null) {
			return logtracePool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return logtracePool.getConnection(null);
		}
	}

	/**
	 * put back logtrace connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putLogTraceConnection(TCPClient conn) {
		logtracePool.putConnection(conn);
	}

	/**
	 * init Socket pool
	 */
	private void initSocketPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getSocketServer(list);

		// Socket has no refresh step and keeps default client settings.
		initPool(socketPool, list);

		list.clear();
	}

	/**
	 * get socket connection
	 * 
	 * @return connection
	 */
	public TCPClient getSocketClient(String key) {
		return socketPool.getConnection(key);
	}

	/**
	 * get socket connection
	 * 
	 * @return connection
	 */
	private TCPClient getSocketClient(OVTTLVMessage msg) {

		if (msg != null) {
			return socketPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return socketPool.getConnection(null);
		}
	}

	/**
	 * put back socket connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putSocketConnection(TCPClient conn) {
		socketPool.putConnection(conn);
	}

	/**
	 * init StockGW pool
	 */
	private void initStockGWPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getStockGW(list);

		// StockGW has no refresh step and keeps default client settings. It also has no
		// failover-independent refresh in refresh().
		initPool(stockgwPool, list);

		list.clear();
	}

	/**
	 * get stockgw connection
	 * 
	 * @return connection
	 */
	public TCPClient getStockGWClient(String key) {
		return stockgwPool.getConnection(key);
	}

	/**
	 * put back stockgw connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putStockGWConnection(TCPClient conn) {
		stockgwPool.putConnection(conn);
	}

	/**
	 * init resource sender pool
	 */
	private void initResSenderPool() {

		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getResSender(list);

		initPool(ressenderPool, list);

		refreshResSenderPool();
		list.clear();
	}

	/**
	 * refresh resource sender pool, using the VBS client settings
	 */
	public void refreshResSenderPool() {
		// The resource sender reads the VBS client settings, so changing VBS settings also changes
		// this pool on the next refresh.
		if (OVTDTVConfig.getInstance().getVBSClientPoolSize() > 0) {
			ressenderPool.setPoolSize(OVTDTVConfig.getInstance().getVBSClientPoolSize());
		}

		if (OVTDTVConfig.getInstance().getVBSClientActiveConnectionNumber() > 0) {
			ressenderPool.setActiveConnections(OVTDTVConfig.getInstance().getVBSClientActiveConnectionNumber());
		}

		if (OVTDTVConfig.getInstance().getVBSClientSocketTimeout() > 0) {
			ressenderPool.setSocketTimeOut(OVTDTVConfig.getInstance().getVBSClientSocketTimeout());
		}

		if (OVTDTVConfig.getInstance().getVBSClientWaitConnectionInterval() > 0) {
			ressenderPool.setWaitConnectionInterval(OVTDTVConfig.getInstance()
					.getVBSClientWaitConnectionInterval());
		}

		if (OVTDTVConfig.getInstance().getVBSClientWaitConnectionTimeout() > 0) {
			ressenderPool.setWaitConnectionTimeout(OVTDTVConfig.getInstance()
					.getVBSClientWaitConnectionTimeout());
		}
	}

	/**
	 * register channel
	 */
	public void registerResSenderChannel(ChannelSetup setup, ChannelClose close) {
		ressenderPool.registerChannel(setup, close);
	}

	/**
	 * get ressender connection
	 * 
	 * @return connection
	 */
	public TCPClient getResSenderClient(String key) {
		return ressenderPool.getConnection(key);
	}

	/**
	 * pick a ressender connection
	 * 
	 * @return connection
	 */
	public TCPClient pickResSenderClient(String key) {
		return ressenderPool.pickConnection(key);
	}

	/**
	 * get ressender connection
	 * 
	 * @return connection
	 */
	private TCPClient getResSenderClient(OVTTLVMessage msg) {

		if (msg != null) {
			return ressenderPool.getConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return ressenderPool.getConnection(null);
		}
	}

	/**
	 * pick a ressender connection
	 * 
	 * @return connection
	 */
	private TCPClient pickResSenderClient(OVTTLVMessage msg) {

		if (msg != null) {
			return ressenderPool.pickConnection(String.valueOf(msg.get_QAM_Area_ID()));
		} else {
			return ressenderPool.pickConnection(null);
		}
	}

	/**
	 * put back ressender connection
	 * 
	 * @param conn
	 *            connection
	 */
	public void putResSenderConnection(TCPClient conn) {
		ressenderPool.putConnection(conn);
	}

}
