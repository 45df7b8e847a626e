/*
 * Keeps a fixed array of UDPClient objects for one ip:port and hands them out one borrower at a
 * time. getConnection and pickConnection scan only the first activeConnections slots.
 * getConnection widens that range while callers wait, and setPoolSize can grow or shrink the
 * array. A borrower marks its slot with available(false) inside the pool lock and gives it back
 * through putConnection, whose notify wakes a waiting getConnection. The constructors take the
 * pool size and wait interval from the cxpool.size and cxpool.waitinterval system properties, and
 * the first constructor also reads cxpool.initsize.
 */
package com.briratra.dtv.cxpool;

import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class UDPClientPool {
    private static Logger logger=Logger.getLogger(UDPClientPool.class.getName());
    
    /**
     * Array length; every slot holds a UDPClient to ip:port, built in initPool or setPoolSize.
     */
    private int poolSize=10;
    /**
     * getConnection and pickConnection scan only slots 0 to activeConnections-1.
     */
    private int activeConnections=3;
    /**
     * Milliseconds getConnection waits before widening the active range; it is also the length of
     * each wait() between scans.
     */
    private int waitConnectionInterval=100;
    private int waitConnectionTimeout=10000;
    
    private UDPClient[] pool=new UDPClient[0];
    
    private String ip;
    private String backip;
    private int port;
    private int backport;
    
    public UDPClientPool (String IP, int Port,String backIP, int backPort)
    {
        // The pool size is read first because setActiveConnections rejects counts above poolSize.
        // With the default size of 10, cxpool.initsize=12 is ignored.
        initPoolSize();
        String activesize=System.getProperty("cxpool.initsize");
        if (activesize!=null)
        {
            // A non-numeric cxpool.initsize is swallowed and the default of 3 stays.
            try {
                setActiveConnections(Integer.parseInt(activesize));
            }catch (Exception t){
                
            }
        }
        ip=IP;
        port=Port;
        backip=backIP;
        backport=backPort;
        
        initPool();
    }
    
    public UDPClientPool (String IP, int Port,String backIP, int backPort, int poolsize, int activesize)
    {
        // A zero or negative poolsize keeps the default of 10.
        if (poolsize>0)
            poolSize=poolsize;
        // This runs after poolSize is set, so the bound check uses the requested size. A count
        // outside 1..poolSize leaves 3, which initPool may still clamp.
        setActiveConnections(activesize);
        ip=IP;
        port=Port;
        backip=backIP;
        backport=backPort;
        
        initPool();
    }

    /**
     * A missing, non-numeric or non-positive cxpool.size keeps the current size.
     */
    private void initPoolSize(){
        String sizestr=System.getProperty("cxpool.size");
        if (sizestr!=null) {
            try {
                int size=Integer.parseInt(sizestr);
                if (size>0)
                    poolSize=size;
            }catch (Exception t){
            }
        }
    }
    private void initWaitConnectionInterval(){
        String sizestr=System.getProperty("cxpool.waitinterval");
        if (sizestr!=null) {
            try {
                int size=Integer.parseInt(sizestr);
                if (size>0)
                    waitConnectionInterval=size;
            }catch (Exception t){
            }
        }
    }
    
    
    /**
     * Accepts only 1..poolSize. With poolSize 10, both 0 and 11 are ignored without any error.
     */
    public synchronized void setActiveConnections(int num)
    {
        if (activeConnections==num)
            return;
        
        if (num<=poolSize&&num>0)
            activeConnections=num;
    }
    
    /**
     * Goes through the same bound. From 3, +2 gives 5, but -5 gives -2 and is ignored.
     */
    public synchronized void incActiveConnections(int num)
    {
        setActiveConnections(activeConnections+num);
    }
    
    /**
     * No bounds check. A value of 0 makes each wait in getConnection block until notified, because
     * Object.wait(0) has no timeout.
     */
    public void setWaitConnectionInterval(int ms)
    {
        if (waitConnectionInterval!=ms)
            waitConnectionInterval=ms;
    }
    
    public void setWaitConnectionTimeout(int ms)
    {
        if (waitConnectionTimeout!=ms)
            waitConnectionTimeout=ms;
    }
    
    /**
     * Runs under the pool's lock, so no caller scans or waits on a half-swapped array.
     */
    public synchronized void setPoolSize(int size)
    {
        // Shrinking keeps the first size slots and closes the rest. An equal size changes nothing.
        if (size<pool.length)
        {
            UDPClient[] temp=new UDPClient[size];
            for (int i=0;i<poolSize;i++)
            {
                if (i<size)
                    temp[i]=pool[i];
                else
                    pool[i].close();
            }
            
            poolSize=size;
            pool=temp;
            // keep the active range inside the shrunken pool
            if (activeConnections>size)
                activeConnections=size;
        }
        else if (size>pool.length)
        {
            // Growing keeps the existing clients and fills the new slots with fresh clients.
            // activeConnections is unchanged, so the new slots are reached only through
            // getConnection widening or setActiveConnections.
            UDPClient[] temp=new UDPClient[size];
            for (int i=0;i<size;i++)
            {
                if (i<poolSize)
                    temp[i]=pool[i];
                else
                    temp[i]=new UDPClient(ip,port);
            }
            pool=temp;
            poolSize=size;
        }
    }
    
    private void initPool()
    {
        // The interval property is read once per pool, here.
        initWaitConnectionInterval();
        // a pool smaller than the default active count activates all of its slots
        if (activeConnections>poolSize)
            activeConnections=poolSize;
        
        // Every slot is filled up front, so the scans can call isAvailable on any index below
        // pool.length without a null check.
        pool=new UDPClient[poolSize];
        for (int i=0;i<poolSize;i++)
        {
            pool[i]=new UDPClient(ip,port);
        }
    }
    
    /**
     * Scans the active slots under the pool lock. After waitConnectionInterval ms with no free
     * slot, it opens the next slot. After waitConnectionTimeout ms, it returns a new UDPClient
     * that is not in the pool array. An interrupt ends the wait with null.
     */
    public UDPClient getConnection() 
    {
        UDPClient temp=null;
        long begin=System.currentTimeMillis();
        
        synchronized (this)
        {
            
            for(;;)
            {
                // The first free slot in index order wins, so lower slots are reused most.
                for (int i=0;i<activeConnections;i++)
                {
                    if (pool[i].isAvailable())
                    {
                        temp=pool[i];
                        temp.available(false);
                        break;
                    }
                }
                if (temp!=null)
                    break;
                
                // begin is fixed, so once the interval has passed, each pass that finds nothing
                // free opens one more slot until the range reaches pool.length.
                if (System.currentTimeMillis()-begin>waitConnectionInterval
                    &&activeConnections<pool.length)
                {
                    if (logger.isInfoEnabled())
                    {
                        logger.info("WaitConnectionTime "+ip+":"+port+": "
                                   +(System.currentTimeMillis()-begin)+", "
                                   +activeConnections);
                    }
                    // The widened range stays after the call returns; nothing here lowers it
                    // again.
                    activeConnections++;
                    temp=pool[activeConnections-1];
                    // a slot above a lowered active range may still be borrowed
                    if (!temp.isAvailable())
                    {
                        temp=null;
                        continue;
                    }
                    temp.available(false);
                    break;
                }
                if (System.currentTimeMillis()-begin>waitConnectionTimeout)
                {	
                	if (logger.isInfoEnabled())
                {
               	logger.info("WaitConnectionTimeOut, No Connection Available "+ip+":"+port+": "
                                   +(System.currentTimeMillis()-begin)+", "
                                   +activeConnections);
                }
                    // The pool does not track this client, so close() will not reach it.
                    temp=new UDPClient(ip,port);
                    break;
                }
                try {
                	// wait releases the lock so putConnection can run, and its notify can end the
                	// wait early.
                	wait(waitConnectionInterval);
                }catch (InterruptedException t)
                {
                    // Restores the interrupt flag so the caller can still see it.
                    Thread.currentThread().interrupt();
                    break;
                }catch (Exception t)
                {}
            }
        }
        
        LogUtil.printTaskTime(logger,"getConnection "+ip+"/"+port,begin);
        return temp;
    }

    /**
     * A non-blocking form of getConnection: one scan of the active range, no widening, and null
     * when nothing is free.
     */
    public UDPClient pickConnection() 
    {
        UDPClient temp=null;
        long begin=System.currentTimeMillis();

        synchronized (this) {
            for (int i = 0; i < activeConnections; i++) {
                if (pool[i].isAvailable()) {
                    temp = pool[i];
                    temp.available(false);
                    break;
                }
            }
            
        }
        LogUtil.printTaskTime(logger,"pickConnection "+ip+"/"+port,begin);
        return temp;
    }
    
    public void putConnection(UDPClient conn)
    {
        if (conn==null)
            return;
        
        // release runs outside the lock. The notify then wakes at most one thread waiting in
        // getConnection, which rescans.
        conn.release();
        synchronized (this)
         {
             notify();
         }
    }
    
    /**
     * Closes every slot but leaves the array and the counts as they are.
     */
    public void close()
    {
        if (logger.isDebugEnabled())
        logger.debug("closing...");
            
        for (int i=0;i<pool.length;i++)
        {
            if (pool[i]!=null)
                pool[i].close();
        }
    }
    
    public String toString()
    {
        // The format is primary ip:port, then backup ip:port, then the active count over the array
        // length, ending in something like |3/10.
        return ip+":"+port+"/"
               +backip+":"+backport
               +"|"+activeConnections+"/"+pool.length;
    }    
}
