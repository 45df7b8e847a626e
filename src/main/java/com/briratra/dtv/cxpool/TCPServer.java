/*
 * Serves one peer connection at a time: reads OVTTLV messages, passes each to the handler that
 * CallManager returns for its message type, and counts and times each message. There are three
 * ways to drive it. run() accepts from a ServerSocket and serves each socket until it ends. The
 * SocketChannel constructor lets a caller invoke readbyChannel once per request, reading through a
 * selector-backed stream. The Socket constructor lets a caller poll available() and call
 * takeRequest(). All three share the accept, sin, sout and channel fields and the counters, which
 * close() resets before the instance is reused; the server itself is passed to every handler.
 */
package com.briratra.dtv.cxpool;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

/**
 * Server to receive requests.
 * 
 */
public class TCPServer implements Runnable {

    private static Logger logger = Logger.getLogger(TCPServer.class.getName());

    /**
     * Get Socket Time Out.
     */
    public static int getSocketTimeOut() {
        // Defaults to 35000 ms; the cx.server.sockettimeout property overrides it. An unparseable
        // value such as "abc" keeps 35000, while "5000" gives 5000; there is no range check, so 0
        // or a negative number is returned as parsed.
        int timeout = 35000;
        String sizestr = System.getProperty("cx.server.sockettimeout");
        if (sizestr != null) {
            try {
                timeout = Integer.parseInt(sizestr);
            } catch (Exception e) {
            }
        }
        return timeout;
    }

    /**
     * Set at construction, so available() measures idle time from creation until the first message
     * arrives.
     */
    protected long lastread = System.currentTimeMillis();

    protected long lastsendtime = 0;

    /**
     * A value of 0 turns send throttling off; lastsendtime is only updated while throttling is on,
     * and close() resets it to 0.
     */
    protected long sendinterval = 0;

    /**
     * Field initializers run before constructor bodies, so the channel constructor already sees
     * the property value here when it sets the socket timeout.
     */
    protected int socketTimeout = getSocketTimeOut();

    protected ServerSocket server = null;

    protected Socket accept = null;

    private InputStream sin = null;

    private OutputStream sout = null;

    protected String ipaddress = null;

    protected boolean accepted = false;

    protected boolean isWorking = true;

    protected OVTTLVMessage msg = null;

    protected long recvcount = 0;

    protected long sendcount = 0;

    /**
     * Stays true unless a channel was given to the constructor; close() sets it back to true.
     */
    protected boolean invalidConnection = true;

    protected SocketChannel channel = null;

    /**
     * Both buffers are allocated only by the channel constructor, so channelStream and
     * send_channel work only in channel mode; send_channel may replace writebuffer with a larger
     * direct buffer.
     */
    private ByteBuffer readbuffer = null;

    private ByteBuffer writebuffer = null;

    protected TCPServer() {
    }

    public TCPServer(ServerSocket sock) {
        server = sock;
    }

    /**
     * Construct TCPServer with SocketChannel.
     * 
     * @param ch
     */
    public TCPServer(SocketChannel ch) {
        // A null channel leaves the instance unaccepted and marked invalid.
        if (ch == null)
            return;
        channel = ch;
        accepted = true;
        invalidConnection = false;
        readbuffer = ByteBuffer.allocate(256);
        writebuffer = ByteBuffer.allocate(256);
        // Setup failures are swallowed; fields assigned before the failing step stay set and the
        // later ones stay null.
        try {
            accept = channel.socket();
            accept.setSoTimeout(socketTimeout);
            ipaddress = accept.getInetAddress().getHostAddress();
            sout = accept.getOutputStream();
            sin = accept.getInputStream();
        } catch (Exception ex) {
        }
    }

    public SocketChannel channel() {
        return channel;
    }

    public long getRecvCount() {
        return recvcount;
    }

    public long getSendCount() {
        return sendcount;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public int getAcceptedSize() {
        return accepted ? 1 : 0;
    }

    public boolean isInvalidConnection() {
        return invalidConnection;
    }

    public void invalidConnection(boolean invalid) {
        invalidConnection = invalid;
    }

    public long getLastReadTime() {
        return lastread;
    }

    /**
     * Later selector waits and available() use the stored value; it is also applied to the current
     * socket, and any error from that is ignored.
     */
    public void setSocketTimeout(int ms) {
        socketTimeout = ms;
        if (accept != null) {
            try {
                accept.setSoTimeout(socketTimeout);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set minimum interval in milliseconds between next two send request.
     * 
     * @param ms
     */
    public void setSendInterval(long ms) {
        sendinterval = ms;
    }

    /**
     * Only clears the flag; the loops in run() and handleNewConnection check it between steps, not
     * while a call is blocked.
     */
    public void myStop() {
        isWorking = false;
    }

    public String toString() {
        return ipaddress + ", " + (server != null ? server : channel);
    }

    /**
     * Each pass first closes any leftover connection, then accepts one socket and serves it to the
     * end before accepting the next, so only one peer is served at a time. An accept timeout just
     * retries, and other accept errors are logged only while still working.
     */
    public void run() {
        while (isWorking) {
            try {
                close();

                try {
                    accept = server.accept();
                    accept.setSoTimeout(socketTimeout);
                    accepted = true;
                } catch (SocketTimeoutException t) {
                    continue;
                } catch (Throwable t) {
                    if (isWorking) {
                        logger.error("server.accept", t);
                    }
                    continue;
                }

                handleNewConnection();

                accepted = false;
                close();

            } catch (Throwable t) {
                logger.error("run", t);
            } // end try
        } // end loop

        close();

        if (logger.isDebugEnabled()) {
            logger.debug("stopped.");
        }
    }

    /**
     * Returns at once when nothing is open, so repeated calls are harmless. Each resource is
     * closed in its own try so that one failure does not stop the rest. The fields are then reset
     * so that isAccepted() is false and isInvalidConnection() is true; writebuffer is cleared and
     * kept for reuse.
     */
    public void close() {
        if (accept == null && channel == null)
            return;
        // close channel
        try {
            if (channel != null)
                channel.close();
        } catch (Throwable e) {
        }
        try {
            if (sin != null)
                sin.close();
        } catch (Throwable e) {
        }
        try {
            if (sout != null)
                sout.close();
        } catch (Throwable e) {
        }
        try {
            if (accept != null) {
                accept.close();
            }
        } catch (Throwable e) {
        }
        sin = null;
        sout = null;
        accept = null;
        channel = null;
        accepted = false;
        ipaddress = null;
        lastsendtime = 0;
        invalidConnection = true;

        if (writebuffer != null) {
            writebuffer.clear();
        }
    }

    // handle new connection, may be multiple requests from the same connection.
    private void handleNewConnection() {
        // Serves messages from one socket until stopped, until a null message, a non-zero handler
        // result, or a close-code message type. sendcount rises once for each handled message,
        // whether or not anything was sent, and the logged task time is measured from lastread.
        if (accept == null) {
            return;
        }

        try {
            ipaddress = accept.getInetAddress().getHostAddress();

            if (logger.isDebugEnabled()) {
                logger.debug("new connection: " + ipaddress + ":" + accept.getPort());
            }

            sout = accept.getOutputStream();
            sin = accept.getInputStream();

            while (isWorking) {
                // Cleared so that an error while parsing does not log the previous message.
                msg = null;

                // get message
                msg = OVTTLVMessage.create(sin);

                if (msg == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("null message.");
                    }
                    break;
                }

                lastread = System.currentTimeMillis();
                recvcount++;

                msg.setSenderAddress(accept);

                // got request, now process it
                if (logger.isDebugEnabled()) {
                    logger.debug("PDU of message received:" + msg + LogUtil.newline + msg.pdu2String());
                }

                // get OpInterface; a non-zero result ends the connection
                if(CallManager.getInstance().getOpInterface(msg.getMessageType()).handleOpCode(msg, this) != 0)
                {
                    sendcount++;
                    LogUtil.printTaskTime(logger, "process " + msg.getMessageType(), lastread);
                	break; 
                }
                sendcount++;
                LogUtil.printTaskTime(logger, "process " + msg.getMessageType(), lastread);

                // A close-code message type ends the connection after it has been handled
                // normally.
                if (CallManager.getInstance().isCloseCode(msg.getMessageType())) {
                    break;
                }

            } // end loop
        } catch (SocketException se) {
            if (logger.isDebugEnabled()) {
                logger.debug("SocketException: " + ipaddress + ": " + se.getMessage());
            }
        } catch (SocketTimeoutException st) {
            if (logger.isDebugEnabled()) {
                logger.debug("SocketTimeoutException: " + ipaddress + ": " + st.getMessage());
            }
        } catch (Throwable t) {
            // Socket errors and timeouts end the connection quietly at debug level; other failures
            // are logged with the PDU only while working, and that logging is itself guarded.
            try {
                if (isWorking) {
                    logger.error("handleNewConnection: " + ipaddress + ", " + msg
                            + (msg != null ? (LogUtil.newline + msg.pdu2String()) : ""), t);
                }
            } catch (Throwable e) {
            }
        }
    }
    
    
    /**
     * Read message from SocketChannel when have request comes.
     * 
     * @return Message object if has new message, null otherwise
     */
    public OVTTLVMessage readbyChannel() {
        // Handles at most one message per call. It returns the message only when the handler
        // returns 0 and the type is not a close code; every other case returns null, including no
        // channel, no message, a non-zero result, a close code or an exception. The channel is not
        // closed here, so the caller decides what to do next.
        if (channel == null) {
            return null;
        }

        OVTTLVMessage ovtmsg = null;
        
        try {
        	// A fresh stream is made on each call; every read it serves may wait up to
        	// socketTimeout for more bytes.
        	ovtmsg = OVTTLVMessage.create(channelStream());
        	if (ovtmsg == null) {
                logger.debug("null message.");
                return null;
            }
        	msg = ovtmsg;
        	
        	lastread = System.currentTimeMillis();
            recvcount++;

            msg.setSenderAddress(accept);
            if (logger.isDebugEnabled()) {
                logger.debug("PDU of message received:" + msg + LogUtil.newline + msg.pdu2String());
            }


            if(CallManager.getInstance().getOpInterface(msg.getMessageType()).handleOpCode(msg, this) != 0)
            {
                sendcount++;
                LogUtil.printTaskTime(logger, "process " + msg.getMessageType(), lastread);
            	return null; 
            }
            sendcount++;
            LogUtil.printTaskTime(logger, "process " + msg.getMessageType(), lastread);

            if (CallManager.getInstance().isCloseCode(msg.getMessageType())) {
                return null;
            }
            
            return ovtmsg;

        } catch (SocketException se) {
            if (logger.isDebugEnabled()) {
                logger.debug("SocketException: " + ipaddress + ": " + se.getMessage());
            }
        } catch (SocketTimeoutException st) {
            if (logger.isDebugEnabled()) {
                logger.debug("SocketTimeoutException: " + ipaddress + ": " + st.getMessage());
            }
        } catch (Throwable t) {
            try {
                if (isWorking) {
                    logger.error("handleNewConnection: " + ipaddress + ", " + msg
                            + (msg != null ? (LogUtil.newline + msg.pdu2String()) : ""), t);
                }
            } catch (Throwable e) {
            }
        }
        
        return null;
    }

    /**
     * The non-blocking channel as a stream for OVTTLVMessage.create: a read fills all its bytes
     * through readbuffer, waiting on a Selector up to socketTimeout while the rest has not arrived.
     */
    private InputStream channelStream() {
        return new InputStream() {
            public int read() throws IOException {
                // Masking to 0..255 keeps a 0xFF byte from being read as end of stream (-1).
                byte[] b = new byte[1];
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
            }

            // Fills all len bytes in chunks of at most readbuffer's capacity. For len 300 with
            // capacity 256, the first limit is 256 and the next is 44. A read of 0 bytes happens
            // on a non-blocking channel with nothing pending. Only then is a Selector opened, once
            // per call, to wait up to socketTimeout; if nothing becomes readable,
            // SocketTimeoutException is thrown.
            public int read(byte[] b, int off, int len) throws IOException {
                int done = 0;
                Selector sl = null;
                try {
                    while (done < len) {
                        readbuffer.clear();
                        readbuffer.limit(Math.min(len - done, readbuffer.capacity()));
                        int n = channel.read(readbuffer);
                        // Returns a partial count if some bytes were already read, so -1 means end
                        // of stream with nothing read.
                        if (n < 0) {
                            return done > 0 ? done : -1;
                        }
                        readbuffer.flip();
                        readbuffer.get(b, off + done, n);
                        done += n;
                        if (n > 0) {
                            continue;
                        }
                        if (sl == null) {
                            sl = Selector.open();
                            channel.register(sl, SelectionKey.OP_READ);
                        }
                        if (sl.select(socketTimeout) <= 0) {
                            throw new SocketTimeoutException("channel read timeout: " + ipaddress);
                        }
                        // Clearing the selected keys lets the next select report fresh readiness.
                        sl.selectedKeys().clear();
                    }
                } finally {
                    if (sl != null) {
                        sl.close();
                    }
                }
                return done;
            }
        };
    }

    /**
     * Send OVTTLVMessage. If response is in the message, this method will not return the response message.
     * 
     * @param outmsg OVTTLVMessage to be sent
     * @throws Exception
     */
    public boolean send(OVTTLVMessage outmsg) throws Exception {
        // A null message counts as success with nothing sent; a message whose length is not yet
        // positive is packed before its bytes are written.
        if (outmsg == null) {
            return true;
        }
        if (outmsg.getMessageLength() <= 0) {
            outmsg.pack();
        }

        return channel == null ? send_socket(outmsg) : send_channel(outmsg);
    }

    // send OVTTLVMessage by socket IO
    private boolean send_socket(OVTTLVMessage outmsg) throws Exception {
        if (sout == null) {
            return false;
        }
        // Locking on the stream keeps messages from concurrent senders from interleaving. The
        // throttle sleeps the whole interval, not just the remainder: with an interval of 100 and
        // a last send 30 ms ago, the gap becomes about 130 ms.
        synchronized (sout) {
            if (sendinterval > 0 && (System.currentTimeMillis() - lastsendtime < sendinterval)) {
                try {
                    Thread.sleep(sendinterval);
                } catch (Exception e) {
                }
            }
            sout.write(outmsg.getByteStream(), 0, outmsg.getMessageLength());
            if (sendinterval > 0) {
                lastsendtime = System.currentTimeMillis();
            }
        }
        return true;
    }

    // send OVTTLVMessage by socket channel
    private boolean send_channel(OVTTLVMessage outmsg) throws Exception {
        if (channel == null) {
            return false;
        }

        synchronized (channel) {
            if (sendinterval > 0 && (System.currentTimeMillis() - lastsendtime < sendinterval)) {
                try {
                    Thread.sleep(sendinterval);
                } catch (Exception e) {
                }
            }
            // A message longer than the capacity gets a new direct buffer with 128 bytes of
            // headroom, for example 1128 for a 1000-byte message, and that buffer is kept for
            // later sends.
            writebuffer.clear();
            if (outmsg.getMessageLength() > writebuffer.capacity()) {
                writebuffer = ByteBuffer.allocateDirect(outmsg.getMessageLength() + 128);
            }
            writebuffer.put(outmsg.getByteStream(), 0, outmsg.getMessageLength());
            writebuffer.flip();
            int len = channel.write(writebuffer);
            if (len < 0) {
                throw new IOException("channel write error: " + len);
            }
            if (writebuffer.hasRemaining()) {
                if (logger.isInfoEnabled()) {
                    logger.info("writebuffer.hasRemaining, try again: " + ipaddress + ", len=" + len);
                }

                Selector sl = null;
                // The budget starts at 2 and resets after any progress. Each zero-byte write uses
                // one unit, and a 2000 ms select with nothing ready uses another. For example: a
                // write of 0 leaves 1, a select timeout leaves 0, the next write of 0 leaves -1
                // and throws.
                byte attemp = 2;
                try {
                while (writebuffer.hasRemaining()) {
                    len = channel.write(writebuffer);
                    if (len > 0) {
                        attemp = 2; // reset max attemp count
                        continue;
                    }

                    if (len != 0) {
                        throw new IOException("channel write error: " + len);
                    }

                    // len=0, channel is busy, clients full
                    --attemp;
                    if (attemp <= 0) {
                        throw new IOException("channel write error after attempts: " + len);
                    }

                    if (sl == null) {
                        sl = Selector.open();
                        channel.register(sl, SelectionKey.OP_WRITE);
                    }
                    if (sl.select(2000) > 0) {
                        // ready to write, try again
                    } else {
                        --attemp;
                    }
                }
                } finally {
                if (sl != null) {
                    sl.close();
                }
                }
            }
            // Cleared so that the next send starts with an empty buffer.
            writebuffer.clear();
            if (sendinterval > 0) {
                lastsendtime = System.currentTimeMillis();
            }
        }
        return true;
    }

    /**
     * Construct a connection.
     * 
     * @param sock
     *            new socket.
     */
    TCPServer(Socket sock) throws Exception {
        // Takes a socket that has already been accepted. The 1000 ms timeout is replaced at once
        // by the property value through setSocketTimeout, and exceptions here go to the caller.
        accept = sock;
        accepted = true;
        ipaddress = accept.getInetAddress().getHostAddress();
        if (logger.isDebugEnabled()) {
            logger.debug("new connection: " + ipaddress + ":" + accept.getPort());
        }

        accept.setSoTimeout(1000);
        setSocketTimeout(getSocketTimeOut());

        sout = accept.getOutputStream();

        sin = accept.getInputStream();

    }

    // check whether input has available message
    // -1: no valid connection; -2: socket timeout; -3: lost connection.
    int available() {
        // Example: with a timeout of 35000, no bytes pending and lastread 40000 ms ago, the result
        // is -2; at 30000 ms it is 0.
        try {
            if (accept == null || accept.isClosed()) {
                return -1;
            }
            int len = sin.available();
            if (len > 0) {
                return len;
            }
            // A timeout of 0 means no timeout, as for setSoTimeout.
            if (socketTimeout == 0 || System.currentTimeMillis() - lastread <= socketTimeout) {
                return 0;
            }
            return -2;
        } catch (Exception e) {
            return -3;
        }
    }

    /**
     * Reads one complete message, blocking up to the socket timeout, and handles it. A null
     * message returns without closing the connection; timeouts and other errors fall through to
     * the final close().
     */
    void takeRequest() {
        msg = null;
        try {
            msg = OVTTLVMessage.create(sin);

            if (msg == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("null message.");
                }
                return;
            }

            lastread = System.currentTimeMillis();
            recvcount++;

            msg.setSenderAddress(accept);

            // got request, now process it
            if (logger.isDebugEnabled()) {
                logger.debug("PDU of message takeRequest:" + msg + LogUtil.newline + msg.pdu2String());
            }

            // get OpInterface
            if (CallManager.getInstance().getOpInterface(msg.getMessageType()).handleOpCode(msg, this) != 0) {
                // The remaining steps still run after this close; a second close() returns at once
                // because accept and channel are already null.
                close();
            }

            sendcount++;
            LogUtil.printTaskTime(logger, "takeRequest " + msg.getMessageType(), lastread);

            if (CallManager.getInstance().isCloseCode(msg.getMessageType())) {
                close();
            }

            return;
        } catch (SocketTimeoutException st) {
            if (logger.isDebugEnabled()) {
                logger.debug("SocketTimeout: " + ipaddress + ": " + st.getMessage());
            }
        } catch (Throwable t) {
            if (isWorking) {
                logger.error("takeRequest: " + ipaddress + ", " + msg, t);
            }
        }
        // error
        close();
    }

}
