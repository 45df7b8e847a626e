/*
 * Worker that owns one Selector and a list of TCPServer connections, reading ready channels on its
 * own thread. add registers a channel for OP_READ with its TCPServer attached, and run loops on
 * select(500), calling readbyChannel for each ready key and dropping the connection when that
 * returns null or throws. A periodic sweep closes connections whose last read is older than the
 * socket timeout.
 */
package com.briratra.dtv.cxpool;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: selecting the channel have data to read.
 * </p>
 */
public class TCPChannelSelector implements Runnable {
  private static Logger logger = Logger.getLogger(TCPChannelSelector.class
      .getName());
  /**
   * One TCPServer per registered channel; add runs on the acceptor's thread while run changes the
   * list on this worker's thread.
   */
  private ArrayList channels = new ArrayList(500);

  protected volatile boolean isWorking = true;

  private int sockettimeout = TCPServer.getSocketTimeOut();

  private int sendinterval = 0;// no delay

  /**
   * Volatile because run opens it on this thread while add and myStop read it from others.
   */
  private volatile Selector selector = null;// readable

  public void setSocketTimeout(int ms) {

    // Negative or unchanged values are ignored; a new value goes to every current connection.
    if (ms < 0 || sockettimeout == ms)
      return;

    sockettimeout = ms;

    TCPServer srv = null;
    for (int i = 0; i < channels.size(); i++) {
      srv = (TCPServer) channels.get(i);
      srv.setSocketTimeout(sockettimeout);
    }
  }

  public void setSendInterval(int ms) {
    if (ms < 0 || sendinterval == ms)
      return;

    sendinterval = ms;
    TCPServer srv = null;
    for (int i = 0; i < channels.size(); i++) {
      srv = (TCPServer) channels.get(i);
      srv.setSendInterval(sendinterval);
    }
  }

  public int size() {
    return channels.size();
  }

  public boolean isBusy() {
    // More than 10 connections counts as busy; the acceptor sees saturation only when every worker
    // is busy.
    if (channels.size() > 10)
      return true;

    return false;
  }

  public void myStop() {
    // isWorking is cleared before the selector closes, because closing wakes a blocked select and
    // the loop must then exit and close its connections.
    isWorking = false;

    try {
      if (selector != null)
        selector.close();
    } catch (Exception ex) {

    }

  }

  public void add(SocketChannel channel) {
    if (channel == null)
      return;

    try {
      long begin = System.currentTimeMillis();

      // The socket must be non-blocking before register; the TCPServer built next wraps it with
      // the current timeout and interval.
      channel.configureBlocking(false);
      channel.socket().setSoTimeout(sockettimeout);

      TCPServer srv = new TCPServer(channel);
      srv.setSocketTimeout(sockettimeout);
      srv.setSendInterval(sendinterval);
      synchronized (channels) {// sync with clearTimeoutChannels
        channels.add(srv);
      }

      // The TCPServer is attached to the key so run can find it on each readiness event. The
      // wakeup makes a select in progress return, so the new key is polled at once.
      channel.register(selector, SelectionKey.OP_READ, srv);
      selector.wakeup();

      LogUtil.printTaskTime(logger, "addchannel", begin);
    } catch (Exception ex) {
      // On failure the channel is closed and the error logged, not thrown.
      logger.error(
          new StringBuilder("add: ").append(channel.socket()).toString(), ex);
      try {
        channel.close();
      } catch (Exception ex1) {
      }
    }

    if (logger.isInfoEnabled()) {
      logger.info(new StringBuilder("channels in selector: ").append(
          channels.size()).toString());
    }
  }

  /**
   * Time of the last sweep; 0 lets the first sweep run at once.
   */
  private long lastclear = 0;

  private void clearTimeoutChannels() {
    // Sweeps run at most once per second.
    if (System.currentTimeMillis() - lastclear < 1000) {
      return;
    }

    TCPServer srv = null;
    SocketChannel channel = null;
    for (int i = 0; i < channels.size(); i++) {
      srv = (TCPServer) channels.get(i);

      // A connection with no read for sockettimeout ms or longer is stopped, has its key cancelled
      // and is closed. A timeout of 0 means no timeout.
      if (sockettimeout > 0 && System.currentTimeMillis() - srv.getLastReadTime() >= sockettimeout) {
        if (logger.isDebugEnabled())
          logger.debug(
              new StringBuilder("readtimeout: ").append(srv).toString());

        try {
          srv.myStop();
          channel = srv.channel();
          SelectionKey key = channel == null ? null : channel.keyFor(selector);
          if (key != null) {
            key.cancel();
          }
          srv.close();
        } catch (Exception ex1) {
        }

        synchronized (channels) {// sync with add
          // Swaps the last entry into slot i and drops the tail; i-- rechecks slot i, which now
          // holds the moved entry, e.g. removing A from [A,B,C] leaves [C,B] and C is tested next.
          // List order is not kept.
          if (i != channels.size() - 1) {
            channels.set(i, channels.get(channels.size() - 1));
          }
          channels.remove(channels.size() - 1);
          i--;
        }
      }
    }

    lastclear = System.currentTimeMillis();
  }

  /**
   * Any exception ends this cleanup silently, so a failure in an early step skips the later ones.
   */
  private void remove(SelectionKey sk, SocketChannel channel, TCPServer srv) {
    try {
      sk.cancel();
      channel.socket().close();
      channel.close();

      if (srv != null) {
        srv.myStop();
        srv.close();
        synchronized (channels) {
          channels.remove(srv);
        }
      }
    } catch (Exception ex1) {
    }// try

  }

  @Override
  public void run() {
    if (selector == null) {
      try {
        this.selector = Selector.open();
      } catch (Exception ex) {
        logger.error("init selector error.", ex);
        return;
      }
    }

    int num = 0;
    OVTTLVMessage msg = null;
    TCPServer srv = null;
    Iterator it = null;
    SelectionKey sk = null;
    SocketChannel channel = null;
    while (isWorking) {
      try {

        num = selector.select(500);// if no any readable channel return 0
        if (num <= 0) {
          // Idle selects trigger the sweep, still limited by its once-per-second check.
          if (isWorking)
            this.clearTimeoutChannels();
          continue;
        }

        if (logger.isDebugEnabled()) {
          logger.debug(new StringBuilder("key size: ").append(
              selector.keys().size()).toString());
        }

        it = selector.selectedKeys().iterator();
        while (it.hasNext()) {
          sk = (SelectionKey) it.next();
          it.remove();

          channel = (SocketChannel) sk.channel();
          if (channel == null)
            continue;

          msg = null;

          srv = (TCPServer) sk.attachment();

          // A cancelled key is invalid; its connection is closed and unlisted.
          if (!sk.isValid()) {
            if (logger.isInfoEnabled()) {
              logger.info(new StringBuilder("Invalid selectionkey: ").append(
                  channel.socket()).toString());
            }

            this.remove(sk, channel, srv);
            continue;
          }

          if (sk.isReadable()) {
            try {
              if (srv != null) {
                msg = srv.readbyChannel();
              }
              // A null message, or no attached TCPServer, closes and unlists the connection; a
              // non-null message is not used here.
              if (msg == null) {
                this.remove(sk, channel, srv);
              }
            } catch (Exception ex) {
              logger.error(new StringBuilder("read channel: ").append(srv)
                  .toString(), ex);
              this.remove(sk, channel, srv);
            }
          } else {
            // Only OP_READ is registered, so any other ready op drops the connection.
            if (logger.isInfoEnabled()) {
              logger.info(new StringBuilder("Unknown select op: ").append(
                  sk.readyOps()).append(", ").append(srv).toString());
            }
            this.remove(sk, channel, srv);
          }
        }// while

        // Under steady traffic the idle path never runs, so the sweep is also tried once
        // sockettimeout ms have passed; with a timeout of 0 it is tried on every pass but still
        // runs at most once a second.
        if (System.currentTimeMillis() - lastclear >= sockettimeout) {
          this.clearTimeoutChannels();
        }

      } catch (Throwable t) {
        // Errors are logged and the loop goes on until isWorking is false.
        logger.error("run", t);
      }
    }// while

    close();
  }

  /**
   * Runs on the worker thread after the loop ends; stops and closes every connection and empties
   * the list.
   */
  private void close() {
    TCPServer srv = null;
    for (int i = 0; i < channels.size(); i++) {
      srv = (TCPServer) channels.get(i);
      srv.myStop();
      srv.close();
    }

    channels.clear();
  }
}
