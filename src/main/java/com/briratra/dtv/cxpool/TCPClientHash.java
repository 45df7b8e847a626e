/*
 * Routes requests for connections by key to pools of TCPClient objects and records which pool each
 * handed-out client came from, so it can be returned there. Several keys can share one pool, and
 * DefaultKey's pool serves null or unknown keys. Configuration setters pass the call to each pool
 * value in keyPoolMap.
 */
package com.briratra.dtv.cxpool;

import com.briratra.dtv.message.channel.ChannelClose;
import com.briratra.dtv.message.channel.ChannelSetup;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class TCPClientHash {

    private static Logger logger = Logger.getLogger(TCPClientHash.class.getName());

    public final static String DefaultKey = "*";

    /**
     * putPool always maps DefaultKey as well as the given keys.
     */
    private ConcurrentHashMap<String,TCPClientPool> keyPoolMap = new ConcurrentHashMap();
    /**
     * Filled as clients are handed out; putConnection uses it to find a client's owning pool.
     */
    private ConcurrentHashMap<TCPClient,TCPClientPool> clientPoolMap = new ConcurrentHashMap();
        
    public TCPClientHash() {
    }

    /**
     * Pools added later get this selector setting through putPool.
     */
    public TCPClientHash(boolean isSelector) {
        selectorsocket = isSelector;
    }
    
    /**
     * Builds one pool and maps each given key, plus DefaultKey, to it.
     */
    public TCPClientHash(String[] keys, String IP, int Port, String backIP, int backPort){
        if (logger.isDebugEnabled()){
            logger.debug(keys + "->" + IP + ":" + Port + "/" + backIP + ":" + backPort);            
        }
        
        TCPClientPool  pool = new TCPClientPool(IP, Port, backIP, backPort);
        putPool(keys, pool);        
    }
    
    public TCPClientHash(String[] keys, String IP, int Port, String backIP, int backPort, int poolsize, int activesize){
        if (logger.isDebugEnabled()){
            logger.debug(keys + "->" + IP + ":" + Port + "/" + backIP + ":" + backPort);            
        }
        
        TCPClientPool  pool = new TCPClientPool(IP, Port, backIP, backPort, poolsize, activesize);
        putPool(keys, pool);        
    }
    
    /**
     * Applies the current selector setting to the pool, then maps DefaultKey and each key to it,
     * so the last pool put becomes the fallback for unknown keys. A null or empty key array maps
     * only DefaultKey, and null entries map DefaultKey.
     */
    public void putPool(String[] keys, TCPClientPool pool){
        if(pool == null)
            return;
        
        pool.selectorSocket(selectorsocket);
        if(keys == null || keys.length == 0) keys = new String[]{DefaultKey};
        synchronized(keyPoolMap){
            keyPoolMap.put(DefaultKey, pool) ;
            for(int i = 0; i < keys.length; i++){
                if(logger.isDebugEnabled()){
                    logger.debug(keys[i] + "->" + pool);
                }
                if(keys[i] != null)
                    keyPoolMap.put(keys[i], pool) ;                
                else
                    keyPoolMap.put(DefaultKey, pool);
            }
        }
    }
    
    /**
     * Uses the key's pool, falling back to the DefaultKey pool, and records the owner of a client
     * the first time it is seen. Returns null when neither pool exists or the pool returns none.
     */
    public TCPClient getConnection(String key) {
        if(key == null)  key = DefaultKey;
        TCPClientPool pool = keyPoolMap.get(key);
        if(pool == null)
            pool = keyPoolMap.get(DefaultKey);
        
        if(pool != null){
            TCPClient temp = pool.getConnection();
            if(temp != null  && clientPoolMap.get(temp) == null){
                synchronized(clientPoolMap){
                    clientPoolMap.put(temp, pool);
                }
            }
            return temp;
        }
        
        return null;
    }
    
    /**
     * Same lookup and owner recording as getConnection, but takes the client through the pool's
     * pickConnection.
     */
    public TCPClient pickConnection(String key) {
        if(key == null)  key = DefaultKey;
        TCPClientPool pool = keyPoolMap.get(key);
        if(pool == null)
            pool = keyPoolMap.get(DefaultKey);
        if(pool != null){
            TCPClient temp =  pool.pickConnection();
            if(temp != null && clientPoolMap.get(temp) == null){
                synchronized(clientPoolMap){
                    clientPoolMap.put(temp, pool);
                }
            }
            return temp;
        }
        return null;
    }        
    
    /**
     * A client with no recorded owner is only released, which frees its socket if it is in
     * short-connection mode or has a deferred close.
     */
    public void putConnection(TCPClient conn) {
        if(conn == null) return;
        
        TCPClientPool pool = clientPoolMap.get(conn);
        if(pool != null)
            pool.putConnection(conn);
        else
            conn.release();
    }
    
    /**
     * When the key has no pool, creates one from the given client's primary and backup endpoints;
     * the client object is not stored in any map. An existing pool is left unchanged.
     */
    public void addConnection(String key, TCPClient connection) {
        if(connection == null) return;
        if(key == null) key = DefaultKey;
        TCPClientPool pool = keyPoolMap.get(key);
        if(pool == null){
            pool = new TCPClientPool(connection.getIP(), connection.getPort(), connection.getBackupIP(), connection.getBackupPort());
            putPool(new String[]{key}, pool);
        }
    }
    
    public void addConnection(String key, String ip, int port, int poolsize, int activesize) {
        if (logger.isDebugEnabled()){
              logger.debug("key=" + key + ", " + ip+ ":" + port);            
        }
        if(ip == null) return;
        
        if(key == null) key = DefaultKey;
        TCPClientPool pool = keyPoolMap.get(key);
        if(pool == null){
            // Creates a pool with no backup host, passing the same port as backup port, only when
            // the key has none.
            pool = new TCPClientPool(ip, port, null, port, poolsize, activesize);
            putPool(new String[]{key}, pool);
        }
    }
    
    public void close() {
        // A pool mapped under several keys, such as DefaultKey and its own key, appears once per
        // key among the values. This and the other broadcast methods therefore reach such a pool
        // more than once.
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.close();
        }
    }

    public void setActiveConnections(int num) {
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.setActiveConnections(num);
        }
    }

    public void setPoolSize(int num) {
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.setPoolSize(num);
        }
    }

    public void setWaitConnectionInterval(int ms) {
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.setWaitConnectionInterval(ms);
        }
    }

    public void setWaitConnectionTimeout(int ms) {
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.setWaitConnectionTimeout(ms);
        }
    }


    public void setSocketTimeOut(int ms) {
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.setSocketTimeOut(ms);
        }
    }

    public void registerChannel(ChannelSetup setup, ChannelClose close) {
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.registerChannel(setup, close);
        }
    }

    private boolean selectorsocket = false;
    /**
     * Stores the setting for future putPool calls and pushes it to the pools already mapped.
     */
    public void selectorSocket(boolean yes){
        this.selectorsocket = yes;
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.selectorSocket(this.selectorsocket);
        }
    }
    
    public void failover() {
        Iterator it = keyPoolMap.values().iterator();
        TCPClientPool pool = null;
        while (it.hasNext()) {
            pool = (TCPClientPool) it.next();
            pool.failover();
        }
    }

}
