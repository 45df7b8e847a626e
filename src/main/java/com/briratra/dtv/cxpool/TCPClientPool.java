package com.briratra.dtv.cxpool;

import com.briratra.dtv.message.channel.ChannelClose;
import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

/**
 * Pool of TCPClients connects to the same application server. 
 * 
 */
public class TCPClientPool {

    private static Logger logger = Logger.getLogger(TCPClientPool.class.getName());

    private int poolSize = 10;

    private int activeConnections = 3;

    private int waitConnectionInterval = 100;

    private int waitConnectionTimeout = 10000;

    private TCPClient[] pool = new TCPClient[0];

    private String ip, backip;

    private int port, backport;

    private ChannelSetup channelSetupmsg = null;

    private ChannelClose channelClosemsg = null;

    private boolean selectorsocket = false;

    /**
     * Constructor.
     */
    public TCPClientPool(String IP, int Port, String backIP, int backPort) {
        // Pool size is read first so that the cxpool.initsize check in setActiveConnections
        // compares against the configured size. A missing or unparsable property keeps the current
        // value.
        initPoolSize();
        String activesize = System.getProperty("cxpool.initsize");
        if (activesize != null) {
            try {
                setActiveConnections(Integer.parseInt(activesize));
            } catch (Exception e) {
            }
        }
        ip = IP;
        port = Port;
        backip = backIP;
        backport = backPort;
        initPool();
    }

    /**
     * A poolsize of zero or less keeps the default of 10. An activesize outside 1..poolSize keeps
     * the default of 3. cxpool.waitinterval is still read in initPool.
     */
    public TCPClientPool(String IP, int Port, String backIP, int backPort, int poolsize, int activesize) {
        if (poolsize > 0) {
            poolSize = poolsize;
        }
        setActiveConnections(activesize);
        ip = IP;
        port = Port;
        backip = backIP;
        backport = backPort;
        initPool();
    }

    private void initPoolSize() {
        String sizestr = System.getProperty("cxpool.size");
        if (sizestr != null) {
            try {
                int size = Integer.parseInt(sizestr);
                if (size > 0) {
                    poolSize = size;
                }
            } catch (Exception e) {
            }
        }
    }

    private void initWaitConnectionInterval() {
        String sizestr = System.getProperty("cxpool.waitinterval");
        if (sizestr != null) {
            try {
                int size = Integer.parseInt(sizestr);
                if (size > 0) {
                    waitConnectionInterval = size;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set active connections in pool.
     * 
     * @param num
     *            connection number in pool.
     */
    public synchronized void setActiveConnections(int num) {
        // Values outside 1..poolSize are ignored silently, not clamped, so the active count stays
        // within the filled slots of pool.
        if (activeConnections == num)
            return;
        if (num > poolSize || num < 1)
            return;
        activeConnections = num;
    }

    /**
     * Increase active connections in pool.
     * 
     * @param num
     *            number of connections to add.
     */
    public synchronized void incActiveConnections(int num) {
        // The sum is not clamped. With 8 active, a pool of 10 and num 3, the result 11 is rejected
        // and the count stays 8.
        setActiveConnections(activeConnections + num);
    }

    /**
     * Set interval time in millisecond to wait for another connection available
     * before open a new connection when connection reaches the active size.
     * 
     * @param ms
     *            interval ms in millisecond
     */
    public void setWaitConnectionInterval(int ms) {
        // No range check, unlike cxpool.waitinterval. This value is also the timeout passed to
        // pool.wait in getConnection, where 0 means wait until notified.
        if (waitConnectionInterval == ms) {
            return;
        }
        waitConnectionInterval = ms;
    }

    /**
     * Set timeout value in millisecond to wait for another connection available
     * before open a new connection when connection reaches the active size.
     * 
     * @param ms
     *            interval ms in millisecond
     */
    public void setWaitConnectionTimeout(int ms) {
        if (waitConnectionTimeout == ms) {
            return;
        }
        waitConnectionTimeout = ms;
    }

    /**
     * Change pool size.
     * 
     * @param size
     */
    public synchronized void setPoolSize(int size) {
        // Runs under the pool's lock. Equal sizes fall through both branches unchanged. When
        // shrinking, clients beyond the new size are closed before the array is replaced.
        if (size < pool.length) {
            TCPClient[] temp = new TCPClient[size];
            for (int i = 0; i < poolSize; i++) {
                if (i < size) {
                    temp[i] = pool[i];
                } else {
                    pool[i].close();
                }
            }
            poolSize = size;
            pool = temp;
            // keep the active range inside the shrunken pool
            if (activeConnections > size)
                activeConnections = size;
            return;
        }

        if (size > pool.length) {
            TCPClient[] temp = new TCPClient[size];
            for (int i = 0; i < size; i++) {
                if (i < poolSize) {
                    temp[i] = pool[i];
                } else {
                    // New clients get the currently registered channel messages and selector flag,
                    // so they match the existing ones.
                    temp[i] = new TCPClient(ip, port, backip, backport);
                    temp[i].registerChannel(channelSetupmsg, channelClosemsg);
                    temp[i].selectorSocket(selectorsocket);
                }
            }
            pool = temp;
            poolSize = size;
        }
    }

    /**
     * Initialize pool.
     */
    private void initPool() {
        // Every slot is filled here, so pool entries are non-null after construction. Clients get
        // null channel messages until registerChannel is called.
        initWaitConnectionInterval();
        // a pool smaller than the default active count activates all of its slots
        if (activeConnections > poolSize)
            activeConnections = poolSize;
        pool = new TCPClient[poolSize];
        for (int i = 0; i < poolSize; i++) {
            pool[i] = new TCPClient(ip, port, backip, backport);
            pool[i].registerChannel(channelSetupmsg, channelClosemsg);
            pool[i].selectorSocket(selectorsocket);
        }
    }

    /**
     * Get a connection from pool.
     * 
     * @return available connection. The connection is no longer available after
     *         return to user.
     */
    public TCPClient getConnection() {
        TCPClient temp = null;
        long begin = System.currentTimeMillis();
        // The pool itself is the monitor shared with pickConnection, putConnection and
        // setPoolSize. Only the first activeConnections slots are handed out.
        synchronized (this) {
            while (true) {
                for (int i = 0; i < activeConnections; i++) {
                    if (pool[i].isAvailable()) {
                        temp = pool[i];
                        temp.available(false);
                        break;
                    }
                } // end for connections

                if (temp != null) {
                    // found available connection
                    break;
                }

                // With the defaults, the pool waits about 100 ms for a free client before
                // activating one more slot. After that it can activate one slot per call until all
                // 10 are active.
                if (System.currentTimeMillis() - begin > waitConnectionInterval && activeConnections < pool.length) {
                    if (logger.isInfoEnabled()) {
                        logger.info("WaitConnectionTime " + ip + ":" + port + ": " + (System.currentTimeMillis() - begin)
                                + ", " + activeConnections);
                    }
                    // wait for connection available, after the wait interval,
                    // allocate new connection
                    activeConnections++;
                    // The slot just activated. It is marked unavailable before the lock is
                    // released so no other caller takes it; a slot above a lowered active range
                    // may still be borrowed, and then the scan goes on.
                    temp = pool[activeConnections - 1];
                    if (!temp.isAvailable()) {
                        temp = null;
                        continue;
                    }
                    temp.available(false);
                    break;
                }

                // After the timeout, the pool tries to replace a lost client. If none is lost,
                // this may return null.
                if (System.currentTimeMillis() - begin > waitConnectionTimeout) {
                    if (logger.isInfoEnabled()) {
                        logger.info("WaitConnectionTimeOut, No Connection Available " + ip + ":" + port + ": "
                                + (System.currentTimeMillis() - begin) + ", " + activeConnections + ", " + poolSize);
                    }
                    // repair a lost connection
                    for (int i = 0; i < activeConnections; i++) {
                        if (pool[i].isLost()) {
                            temp = new TCPClient(ip, port, backip, backport);
                            // Marked unavailable before it enters pool, so a concurrent scan
                            // cannot hand it out twice.
                            temp.available(false);
                            temp.registerChannel(channelSetupmsg, channelClosemsg);
                            temp.selectorSocket(selectorsocket);
                            pool[i].close();
                            pool[i] = temp;
                            break;
                        }
                    }

                    if (temp == null) {
                        // waiting connection available
                        if (poolSize != 1 && poolSize > pool.length) {
                            // temp connection
                            temp = new TCPClient(ip, port, backip, backport);
                            // This client is not stored in pool.
                            temp.setShortConnection(true);
                            temp.registerChannel(channelSetupmsg, channelClosemsg);
                            temp.selectorSocket(selectorsocket);
                        }
                    }
                    break;
                }

                try {
                    // Waiting releases the monitor so putConnection can notify. The timeout bounds
                    // each pass, so the interval and timeout checks above are re-evaluated.
                    wait(waitConnectionInterval);
                } catch (InterruptedException e) {
                    // an interrupt ends the wait with null, the interrupt status kept
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception e) {
                }
            } // end while
        } // end synchronized

        LogUtil.printTaskTime(logger, "getConnection " + ip + "/" + port, begin);

        return temp;
    } // end getConnection

    /**
     * Get a connection from pool. Get null if no connection available.
     * 
     * @return available connection. The connection is no longer available after
     *         return to user.
     */
    public TCPClient pickConnection() {
        TCPClient temp = null;
        long begin = System.currentTimeMillis();
        synchronized (this) {
            // Never waits and never activates more slots. It returns null when all active clients
            // are busy.
            for (int i = 0; i < activeConnections; i++) {
                if (pool[i].isAvailable()) {
                    temp = pool[i];
                    temp.available(false);
                    break;
                }
            }
        } // end synchronized

        LogUtil.printTaskTime(logger, "pickConnection " + ip + "/" + port, begin);

        return temp;
    } // end pickConnection

    /**
     * Release connection.
     * 
     * @param conn
     *            connection to release.
     */
    public void putConnection(TCPClient conn) {
        if (conn == null) {
            return;
        }
        // Released outside the lock. notify wakes one waiter in getConnection, which rescans the
        // active slots.
        conn.release();
        synchronized (this) {
            notify();
        }
    } // end putConnection

    /**
     * Set so timeout for all TCPClients in pool.
     * 
     * @param ms
     *            in millisecond.
     */
    public void setSocketTimeOut(int ms) {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i] != null) {
                pool[i].setSocketTimeout(ms);
            }
        }
    }

    /**
     * Register ChannelSetup msg when attempt to reconnect when failover.
     * 
     * @param setup
     * @param close
     */
    public void registerChannel(ChannelSetup setup, ChannelClose close) {
        // Stored so that clients created later by setPoolSize or by lost-connection repair get the
        // same messages.
        channelSetupmsg = setup;
        channelClosemsg = close;
        for (int i = 0; i < pool.length; i++) {
            if (pool[i] != null) {
                pool[i].registerChannel(setup, close);
            }
        }
    }

    /**
     * Set SocketChannel.
     * 
     * @param yes true if use SocketChannel, false otherwise.
     */
    public void selectorSocket(boolean yes) {
        selectorsocket = yes;
        for (int i = 0; i < pool.length; i++) {
            if (pool[i] != null) {
                pool[i].selectorSocket(selectorsocket);
            }
        }
    }

    /**
     * Close pool.
     */
    public void close() {

        if (logger.isDebugEnabled()) {
            logger.debug("closing...");
        }

        for (int i = 0; i < pool.length; i++) {
            if (pool[i] != null) {
                pool[i].close();
            }
        }
    }

    /**
     * Failover for all connections in pool.
     */
    public void failover() {
        for (int i = 0; i < pool.length; i++) {
            if (pool[i] != null) {
                pool[i].failover();
            }
        }
    }

    public String toString() {
        // Format is ip:port/backip:backport|active/length.
        return ip + ":" + port + "/" + backip + ":" + backport + "|" + activeConnections + "/" + pool.length;
    }

}
