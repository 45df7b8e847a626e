/*
 * Keeps one blocking TCP connection to a primary endpoint, with an optional backup, and exchanges
 * TLV messages or raw bytes over it. Connecting goes through connect and probe, which can send a
 * registered channel-setup message and require a channel-status reply. free sends the registered
 * channel-close message before tearing the socket down. Each send path reconnects lazily when no
 * socket exists or the link has been idle longer than freeTimeout, and retries after failures.
 * Callers mark the client checked out and returned through available, and while it is checked out
 * close only defers the teardown. The fields socket, sin and sout are shared by every path, and
 * only the buffer-draining read locks on sin.
 */
package com.briratra.dtv.cxpool;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelClose;
import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.channel.ChannelStatus;
import com.briratra.dtv.util.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

public class TCPClient {
    private static Logger       logger                    = Logger.getLogger(TCPClient.class.getName());
    private static final boolean tosynchronizesocketout  = false;
    /**
     * Failover state: Primary and Backup name the endpoint connect tries first. The two transition
     * values are set by failover and become Backup or Primary at the next connect.
     */
    private static final byte    FailOverMode_Primary      = 0;
    private static final byte    FailOverMode_Backup       = 1;
    private static final byte    FailOverMode_Primary2Backup       = 2;
    private static final byte    FailOverMode_Backup2Primary       = 3;
    
    /**
     * Read timeout in milliseconds, taken from the cx.client.sockettimeout system property. It
     * falls back to 10000 when the property is unset or not an integer.
     */
    private static int getSocketTimeOut() {
        int timeout = 10000;
        String sizestr = System.getProperty("cx.client.sockettimeout");
        if (sizestr != null) {
            try {
                timeout = Integer.parseInt(sizestr);
            } catch (Exception e) {}
        }

        return timeout;
    }

    private String              ip                        = "127.0.0.1";
    private int                 port                      = 1115;
    private String              backupip                  = null;
    private int                 backupport                = 0;
    private OutputStream        sout                      = null;
    private InputStream         sin                       = null;
    private Socket              socket                    = null;
    private int                 readTimeout               = getSocketTimeOut();
    /**
     * Idle limit checked before a send. With the default 10000 ms timeout, a link unused for more
     * than 30000 ms is reconnected first.
     */
    private int                 freeTimeout               = readTimeout * 3;
    /**
     * Pause in milliseconds before the third and last attempt in write.
     */
    private int                 sleepInterval             =  5000;
    /**
     * Time of the last send, handshake or connect attempt; free resets it to 0.
     */
    private long                lastsend                  = 0;
    /**
     * Set when the client is checked out; isLost measures against it.
     */
    private long                checkouttime              = 0;
    private boolean             available                 = true;
    /**
     * Set by close while the client is checked out, so the socket is freed on return or after the
     * next send rather than at once.
     */
    private boolean             freeit                    = false;
    /**
     * When true, the socket is freed after every TLV send and whenever the client is returned.
     */
    private boolean shortConnection    =false;
    private String localip = null;
    private ChannelSetup                channelsetup              = null;
    private ChannelClose                channelclose              = null;
    private byte failovermode = FailOverMode_Primary;

    public TCPClient(String IP, int Port) {
        ip = IP;
        port = Port;
    }

    public TCPClient(String IP, int Port, String backupIP, int backupPort) {
        setIP(IP);
        this.port = Port;
        setBackupIP(backupIP);
        this.backupport = backupPort;
    }

    /**
     * Parses primary[:port] optionally followed by a comma or semicolon and backup[:port]; a comma
     * is looked for first. For example "hostA:2000;hostB:2001" gives primary hostA on port 2000
     * and backup hostB on port 2001. Without a colon the primary keeps the default port 1115 and
     * the backup port stays 0, which failover treats as having no backup. A port that is not
     * numeric throws NumberFormatException.
     */
    public TCPClient(String url) {
        int index = url.indexOf(",");
        if(index == -1)
            index = url.indexOf(";");
        String primary = url.trim();
        String backup = null;
        if(index != -1) {
            primary = url.substring(0,index).trim();
            backup = url.substring(index+1).trim();
        }
        
        index = primary.indexOf(":");
        String primaryip = primary;
        if(index != -1) {
            primaryip = primary.substring(0,index).trim();
            this.port = Integer.parseInt(primary.substring(index+1).trim());
        }
        setIP(primaryip);
        
        String backupIP = null;
        
        if(backup != null) {        
            index = backup.indexOf(":");
            backupIP = backup;
            if(index != -1) {
                backupIP = backup.substring(0,index).trim();
                this.backupport = Integer.parseInt(backup.substring(index+1).trim());
            }
            setBackupIP(backupIP);
        }
    }

    private boolean socketselector = false;
    
    /**
     * Chooses whether probe creates a plain Socket or one backed by a SocketChannel. The choice
     * takes effect at the next connect.
     */
    public void selectorSocket(boolean yes){
        socketselector = yes;
    }
    
    /**
     * @return the shortConnection
     */
    public boolean isShortConnection() {
        return shortConnection;
    }

    /**
     * @param yes the shortConnection to set
     */
    public void setShortConnection(boolean yes) {
        this.shortConnection = yes;
    }

    /**
     * A different host, after trimming and compared ignoring case, closes the current socket so
     * the next use connects to the new host. A null host is ignored.
     */
    public void setIP(String IP) {
        if (IP != null) {
            IP = IP.trim();
            if (!IP.equalsIgnoreCase(ip)) {
                ip = IP;
                close();
            }
        }
    }

    /**
     * Changing the port closes the current socket, as a host change does.
     */
    public void setPort(int Port) {
        if (port != Port) {
            port = Port;
            close();
        }
    }
    
    /**
     * Unlike setIP, changing the backup host does not close the live socket.
     */
    public void setBackupIP(String IP) {
        if (IP != null) {
            this.backupip = IP.trim();
        } else {
            this.backupip = null;
        }
    }

    public void setBackupPort(int Port) {
        this.backupport = Port;
    }
    
    public String getIP() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getBackupIP() {
        return backupip;
    }

    public int getBackupPort() {
        return backupport;
    }
    
    /**
     * A blank or null value clears the local bind address, so probe lets the system choose the
     * local interface.
     */
    public void setLocalIP(String ip){
        if(ip == null || ip.trim().isEmpty()){
            localip = null;
            return;
        }
        localip  = ip;
    }
    
    /**
     * Reports the bound local address of a live socket. It falls back to the configured localip
     * when there is no socket or the lookup fails.
     */
    public String getLocalIP(){
        try{
            if (socket != null)
                return socket.getLocalAddress().getHostAddress();
        }catch(Exception e){
            
        }
        return localip;
    }
    public long getLastSendTime() {
        return lastsend;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Also sets freeTimeout to three times the new value and applies the read timeout to a live
     * socket. The connect timeout changes only at the next probe.
     */
    public void setSocketTimeout(int ms) {
        if(readTimeout == ms)
            return;
        
        readTimeout = ms;
        freeTimeout = readTimeout * 3;
        if (socket != null) {
            try {
                socket.setSoTimeout(readTimeout);
            } catch (Exception e) {

            }
        }
    }

    /**
     * The setup message is packed once here, so every probe can write its bytes directly.
     */
    public void registerChannel(ChannelSetup setup, ChannelClose close) {
        if (setup != null) {
            setup.pack();
        }
        channelsetup = setup;
        channelclose = close;
    }

    public boolean isAvailable() {
        return available;
    }

    public void release(){
        available(true);
    }
    
    /**
     * Checking out records the time that isLost() measures. Returning the client in
     * short-connection mode, or with a deferred close pending, drops the socket.
     */
    void available(boolean yes) {
        this.available = yes;
        if (!this.available) {
            this.checkouttime = System.currentTimeMillis();
        }else{
           if(this.shortConnection || this.freeit)
               free();
        }

    }

    /**
     * A checked-out client counts as lost once it has been out for more than 30000 ms. Each check
     * logs how long it has been held.
     */
    boolean isLost() {
        if (available) {
            return false;
        }

        LogUtil.printTaskTime(logger, "Occupy " + ip + "/" + port, this.checkouttime);
        if (System.currentTimeMillis() - this.checkouttime > 30000) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when bytes are already buffered, so it never blocks; any stream error counts as no
     * message.
     */
    public boolean hasMessage() {
        if (sin == null)
            return false;
        try {
            if (sin.available() > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A pending deferred close already counts as closed, even though the socket is still open.
     */
    public boolean isClosed() {
        if (socket == null || this.freeit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A stream that throws from available counts as an error; with no stream there is no error.
     */
    public boolean isError() {
        if (sin == null) {
            return false;
        }

        try {
            if (sin.available() < 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }


    }

    /**
     * While the client is checked out, this only flags a deferred close so the holder's exchange
     * is not cut off; otherwise it frees at once.
     */
    public void close() {
        if (socket == null) {
            return;
        }

        if (!available) {
            freeit = true;
            return;
        }

        free();
    }

    /**
     * Write and close errors are ignored. Clearing the stream references makes the next send
     * reconnect, and resetting freeit ends a deferred close.
     */
    private void free() {
        if (socket == null) {
            return;
        }

        if (channelclose != null && sout != null) {
            if (logger.isInfoEnabled() && port == 9002){
                logger.info("channelclose to address " + ip + ":" + port + ": "
                        + LogUtil.toHexString(channelclose.getByteStream(), channelclose.getMessageLength(), true));
            }

            try {
                sout.write(channelclose.getByteStream(), 0, channelclose.getMessageLength());
               
            } catch (Exception e) {
            }
        }

        try {
            if(sin != null)
                sin.close();
        } catch (Exception e) {
        }

        try {
            if (sout != null) {
                sout.close();
            }
        } catch (Exception e) {
        }

        try {
           
            if(socket != null)
                socket.close();
        } catch (Exception e) {
        }
        
        sin = null;
        sout = null;
        socket = null;
        freeit = false;
        lastsend = 0;
    }

    /**
     * Switches the preferred endpoint and closes the socket, so the next connect goes to the other
     * side: Primary becomes Primary2Backup and Backup becomes Backup2Primary. A second call before
     * that connect changes nothing. Nothing happens when the backup host or port is unset.
     */
    public void failover() {
        if(this.backupip == null || this.backupport == 0) return;
        
        if(this.failovermode == FailOverMode_Primary) {
            failovermode = FailOverMode_Primary2Backup;
        }
        else if(this.failovermode == FailOverMode_Backup){
            failovermode = FailOverMode_Backup2Primary;
        } else
            return;
        
        if(logger.isInfoEnabled()){
            logger.info("failover: " + failovermode);
        }
        this.close();
    }
    
    /**
     * Without a backup, a failed probe frees the socket and does not throw. With a backup, the
     * mode decides which endpoint is tried first, and the other is tried on failure. An exception
     * from either probe leads to one more probe of the endpoint the mode does not prefer, whose
     * exception propagates.
     * lastsend is set even if nothing connected.
     */
    public void connect() throws Exception {
        // With only a primary, connection errors thrown by probe propagate to the caller.
        if (this.backupip == null) {
            if (!probe(ip, port)) {
                if (logger.isInfoEnabled()) {
                    logger.info("Connect failed: " + ip + ":" + port);
                }
                free();
            }
        } else {
            try {
                // Backup2Primary falls into the else branch, so after failing back the primary is
                // tried first and the mode settles on Primary.
                if (failovermode == FailOverMode_Backup || failovermode == FailOverMode_Primary2Backup) {
                    failovermode = FailOverMode_Backup;
                    if (!probe(backupip, backupport)) {
                        if (logger.isInfoEnabled()) {
                            logger.info("Connect failed: " + backupip + ":" + backupport);
                        }
                        probe(ip, port);
                    }
                } else {
                    failovermode = FailOverMode_Primary;
                    if (!probe(ip, port)) {
                        if (logger.isInfoEnabled()) {
                            logger.info("Connect failed: " + ip + ":" + port);
                        }
                        probe(backupip, backupport);
                    }
                }
            } catch (Exception e) {
                logger.warn("connect error: " + ip + ":" + port);
                if (failovermode == FailOverMode_Backup) {
                    probe(ip, port);
                } else if (this.backupip != null && this.backupport != 0) {
                    probe(this.backupip, this.backupport);
                }
            }
        }
        this.lastsend = System.currentTimeMillis();
    }

    /**
     * Replaces any existing socket and, when localip is set, binds to it on an ephemeral port.
     * readTimeout serves as both connect timeout and read timeout. A null host returns false. With
     * a registered channel setup, the result is true only if the first reply is a channel-status
     * message; without one, a completed connect is enough.
     */
    private boolean probe(String IP, int Port) throws Exception {
        free();
        if (IP == null) {
            return false;
        }
       
        if(!socketselector)
            socket = new Socket();
        else
            socket = SocketChannel.open().socket();
            
        InetSocketAddress inetAddr =  new InetSocketAddress(IP, Port);
        if(localip != null){
            InetSocketAddress local =  new InetSocketAddress(localip, 0);
            socket.bind(local);
        }
        
        socket.connect(inetAddr, readTimeout);
        
        socket.setSoTimeout(readTimeout);

        sout = socket.getOutputStream();
        sin = socket.getInputStream();

        if (channelsetup != null) {
            if (logger.isInfoEnabled()){
                logger.info("channelsetup to address " + IP + ":" + Port + ": "
                        + LogUtil.toHexString(channelsetup.getByteStream(), channelsetup.getMessageLength(), true));
            }
            sout.write(channelsetup.getByteStream(), 0, channelsetup.getMessageLength());
           
            // The handshake counts as traffic, so write does not reconnect right away for
            // idleness.
            this.lastsend = System.currentTimeMillis();
            // Blocks for up to readTimeout waiting for the handshake reply.
            OVTTLVMessage response = OVTTLVMessage.create(sin);
            if (response != null && response.isChannelStatus()) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    private long begin = 0;
    
    /**
     * Makes up to three attempts. The first uses the current socket, reconnecting first if there
     * is none or it has been idle longer than freeTimeout. The second reconnects immediately. The
     * third reconnects after sleeping sleepInterval, 5000 ms by default. Only a failure of the
     * third frees the socket and rethrows. A request that expects a response is answered through
     * read within the same attempt.
     */
    private OVTTLVMessage write(OVTTLVMessage request) throws Exception {
        if (request == null) {
            return null;
        }

        OVTTLVMessage msg = null;
        begin = System.currentTimeMillis();
        try {

            if (socket == null) {
                connect();
            }
            
            if (System.currentTimeMillis() - lastsend > freeTimeout){
                connect();
            }
            sout.write(request.getByteStream(), 0, request.getMessageLength());
            
            if(request.hasResponse()){
                msg = read();
            }
            
        } catch (Throwable e) {
            if (logger.isInfoEnabled())
                logger.info("write Exception 1: " + e.getClass().getName() + ", " + e.getMessage() + ", ip=" + ip);

            try {
                connect();
                sout.write(request.getByteStream(), 0, request.getMessageLength());
                if(request.hasResponse()){
                    msg = read();
                }
                
            } catch (Throwable e2) {
                free();

                if (logger.isInfoEnabled())
                    logger.info("write Exception 2: " + e2.getClass().getName() + ", " + e2.getMessage() + ", ip=" + ip);

                try {
                    Thread.sleep(sleepInterval);
                }  catch (Exception e1) {

                }

                try {
                    connect();
                    sout.write(request.getByteStream(), 0, request.getMessageLength());
                    
                    if(request.hasResponse()){
                        msg = read();
                    }
                    
                } catch (Exception e3) {
                    free();
                    throw e3;
                }
            }
        }

        if (logger.isDebugEnabled())
            LogUtil.printTaskTime(logger, "write", begin);
        
        // Successful exchanges refresh the idle clock that the next send checks against
        // freeTimeout.
        this.lastsend = System.currentTimeMillis();
        return msg;
    }

    private long readtime = 0;
    
    /**
     * Connects first if there is no input stream, then reads one TLV message, blocking for up to
     * readTimeout.
     */
    public OVTTLVMessage read() throws Exception {
        readtime = System.currentTimeMillis();
        if (sin == null) {
            connect();
        }

        OVTTLVMessage msg = OVTTLVMessage.create(sin);

        // in case that some messages such as channel_test arrive ahead of those for respond.
        while (msg != null && msg.isChannelTest()) {
            // Each channel test is answered with a channel status and then skipped. The reply
            // counts as traffic for the idle check.
            ChannelStatus channelstatus = ChannelStatus.responseChannelTest(msg);
            channelstatus.pack();
            sout.write(channelstatus.getByteStream(), 0, channelstatus.getMessageLength());
            msg = OVTTLVMessage.create(sin);
            this.lastsend = System.currentTimeMillis();
        }

        if (logger.isDebugEnabled())
            LogUtil.printTaskTime(logger, "socketread", readtime);
        return msg;
    }

    /**
     * Requests whose length is still 0 are packed before sending. After the exchange the socket is
     * freed if a close was deferred or short-connection mode is on, so such clients connect once
     * per send.
     */
    public OVTTLVMessage send(OVTTLVMessage request) throws Exception {
        if (request == null) {
            return null;
        }

        if (request.getMessageLength() == 0) {
            request.pack();
        }

        OVTTLVMessage msg = write(request);
        
        if(freeit || this.shortConnection){
            free();
        }
        
        return msg;
    }

    @Override
    public String toString(){
        return this.ip + ":" + this.port + "/" + this.backupip + ":" + this.backupport;
    }
    
    // Raw byte send/read, bypassing the TLV message framing.
    public boolean send(byte[] stream) {
        if (stream == null) {
            return true;
        }
        
        return send(stream, 0, stream.length);
    }
    
    /**
     * Follows the same lazy-reconnect rules as write but makes only two attempts, with no pause
     * and no exception. A failure frees the socket, logs it and returns false, and lastsend is
     * updated even then.
     */
    public boolean send(byte[] stream, int index, int len) {
        if (stream == null) {
            return true;
        }
        
        boolean ok = false;
        
        begin = System.currentTimeMillis();
        try {

            if (socket == null) {
                connect();
            }
            
            if (System.currentTimeMillis() - lastsend > freeTimeout){
                connect();
            }
            sout.write(stream, index, len);
            ok = true;
        } catch (Throwable e) {
            if (logger.isDebugEnabled())
                logger.debug("write exception 1: " + e.getMessage());
            
            try {
                connect();
                sout.write(stream, index, len);
                ok = true;
            } catch (Throwable e2) {
                free();
                logger.error("send error " + ip + ":" + port,e2);
            }
        }

        
        if (logger.isDebugEnabled())
            LogUtil.printTaskTime(logger, "write", begin);
        
        this.lastsend = System.currentTimeMillis();
                
        return ok;
    }

    /**
     * Keeps reading until readlen bytes have arrived, the buffer end is reached, or a read returns
     * nothing, and returns the count. For example, a 10-byte buffer with index 4 and readlen 8
     * takes at most 6 bytes. Bad arguments or a missing stream return 0. An error frees the socket
     * and returns what was read before it.
     */
    public int read(byte[] buff, int index, int readlen) {
        int len = -1;
        int total = 0;
        
        if (sin == null || buff == null || readlen < 1 || index <0 || buff.length <= index) {
            return 0;
        }
        
        try {
            do{
                len = sin.read(buff, index, Math.min(readlen-total, buff.length-index));
                if (len <= 0) {
                    break;
                }
                
                index+=len;
                total+=len;
            }while(index < buff.length && total < readlen );

        } catch (Exception e) {
            free();
            logger.error("read error " + ip + ":" + port,e);
        }

        return total;
    }

    /**
     * Drains only bytes already reported as available, so it stops instead of waiting for more. A
     * read timeout ends the loop quietly, while other exceptions propagate. The loop runs while
     * holding the input stream's lock.
     */
    public int read(byte[] buff) throws Exception {
        if (sin == null || buff == null) {
            return 0;
        }

        int index = 0;
        int len = -1;

        synchronized (sin) {
            try {
                do {
                    if (sin.available() <= 0)
                        break;

                    len = sin.read(buff, index, buff.length - index);
                    if (len <= 0)
                        break;

                    index += len;

                    if (index >= buff.length)
                        break;

                } while (true);
            } catch (SocketTimeoutException e) {

            }
        }

        return index;
    }    
}
