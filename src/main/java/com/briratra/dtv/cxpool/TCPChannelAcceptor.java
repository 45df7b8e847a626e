/*
 * Accept thread for one port: a non-blocking ServerSocketChannel watched by its own Selector, plus
 * a list of TCPChannelSelector workers, each on a separate thread. run() builds the channel if
 * init() has not, starts five workers if none exist, then loops on select and hands each accepted
 * SocketChannel to the least-loaded worker. Timeout and send-interval changes are pushed to every
 * worker, which pass them on to their connections.
 */
package com.briratra.dtv.cxpool;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class TCPChannelAcceptor extends Thread {
  private static Logger logger = Logger
      .getLogger(TCPChannelAcceptor.class.getName());
  private int serverport = 0;
  private Selector selector = null;

  protected boolean isWorking = true;
  private ServerSocketChannel ssc = null; // acceptable

  /**
   * Starts from TCPServer's global socket timeout and is copied into each worker that add creates.
   */
  private int sockettimeout = TCPServer.getSocketTimeOut();

  private int sendinterval = 0;// send buffer interval by ms

  public TCPChannelAcceptor(int port) {
    serverport = port;
  }

  public ServerSocket init() throws Exception {
    InetSocketAddress isa = new InetSocketAddress(serverport);
    ssc = ServerSocketChannel.open();
    ssc.socket().bind(isa, 10);
    ssc.socket().setSoTimeout(sockettimeout);
    ssc.configureBlocking(false);

    selector = Selector.open();
    ssc.register(selector, SelectionKey.OP_ACCEPT);

    return ssc.socket();
  }

  public void setSocketTimeout(int ms) {
    // Negative or unchanged values are ignored; otherwise the new value reaches every existing
    // worker.
    if (ms < 0 || sockettimeout == ms)
      return;

    sockettimeout = ms;
    TCPChannelSelector srv = null;
    for (int i = 0; i < selectors.size(); i++) {
      srv = (TCPChannelSelector) selectors.get(i);
      srv.setSocketTimeout(ms);
    }
  }

  public void setSendInterval(int ms) {
    if (ms < 0 || sendinterval == ms)
      return;

    sendinterval = ms;
    TCPChannelSelector srv = null;
    for (int i = 0; i < selectors.size(); i++) {
      srv = (TCPChannelSelector) selectors.get(i);
      srv.setSendInterval(ms);
    }
  }

  /**
   * Cap used only by add; lowering it with setMaxServers stops no running worker.
   */
  private int maxSelectors = 2000;

  private ArrayList selectors = new ArrayList(maxSelectors);

  public void setMaxServers(int max) {
    maxSelectors = max;
  }

  public int getSelectorSize() {
    return selectors.size();
  }

  /**
   * Starts up to num workers, clipped so the total stays within maxSelectors; e.g. with 1998
   * running and a cap of 2000, add(5) starts 2. At or over the cap num becomes zero or negative
   * and none start. Errors are logged, not thrown.
   */
  public void add(int num) {
    try {
      if (selectors.size() >= maxSelectors) {
        logger.warn(new StringBuilder(
            "Too Many Server running, not create dedicated Server: ").append(
            selectors.size()).toString());
      }

      if (num + selectors.size() >= maxSelectors) {
        num = maxSelectors - selectors.size();
      }

      TCPChannelSelector r = null;
      Thread t = null;
      for (int i = 0; i < num; i++) {
        r = new TCPChannelSelector();
        r.setSocketTimeout(sockettimeout);
        r.setSendInterval(sendinterval);
        selectors.add(r);

        t = new Thread(r);
        t.start();
      }

      if (logger.isInfoEnabled()) {
        logger.info(new StringBuilder("add channelselector number=").append(
            num).append(", selectorsize=").append(selectors.size()).toString());
      }
    } catch (Throwable t) {
      logger.warn(new StringBuilder("add: ").append(selectors.size()).append(
          ", ").append(num).toString(), t);
    }
  }

  /**
   * Scans from the end, keeping the first maxspare idle workers met and stopping each further idle
   * one; workers holding connections are never stopped. E.g. maxspare 2 with idle workers at
   * indexes 4, 3 and 1 stops only 1. Scanning backwards keeps indexes valid across remove(i).
   */
  void stopSpareSelector(int maxspare) {
    if (selectors.size() <= maxspare)
      return;

    int num = 0;
    TCPChannelSelector srv = null;
    for (int i = selectors.size() - 1; i > -1; i--) {
      srv = (TCPChannelSelector) selectors.get(i);
      if (srv.size() <= 0) {
        if (maxspare > 0) {
          maxspare--;
        } else {
          srv.myStop();
          selectors.remove(i);
          num++;
        }
      }
    }

    if (num > 0 && logger.isInfoEnabled()) {
      logger.info(new StringBuilder("stopSpareSelector: Stopped=").append(num)
          .append(", Selectorsize=").append(selectors.size()).append(
              ", MaxAccepted=").append(maxAccepted).toString());
    }
  }

  public int getAcceptedSize() {
    int m = 0;
    TCPChannelSelector srv = null;
    for (int i = 0; i < selectors.size(); i++) {
      srv = (TCPChannelSelector) selectors.get(i);
      m = m + srv.size();
    }

    return m;
  }

  /**
   * Highest total connection count seen by isAllSelectorBusy; used only in log lines.
   */
  private int maxAccepted = 0;

  /**
   * True only when every worker holds more than 10 connections; with no workers the loop is
   * skipped and the result is true.
   */
  public boolean isAllSelectorBusy() {
    int accepted = this.getAcceptedSize();
    if (accepted > maxAccepted) {
      maxAccepted = accepted;
      if (logger.isInfoEnabled()) {
        logger.info(new StringBuilder("MaxAccepted=").append(maxAccepted)
            .append(", ").append(new Date()).toString());
      }
    }

    TCPChannelSelector srv = null;
    for (int i = 0; i < selectors.size(); i++) {
      srv = (TCPChannelSelector) selectors.get(i);

      if (!srv.isBusy())
        return false;
    }
    return true;
  }

  @Override
  public void run() {
    // close() discards any half-built state, including the worker list, before init() rebuilds it;
    // an init failure ends the thread.
    if (selector == null || ssc == null) {
      close();
      try {
        init();
      } catch (Exception e) {
        logger.error(new StringBuilder("run init: ").append(serverport)
            .toString(), e);
        return;
      }
    }

    if (selectors.isEmpty()) {
      this.add(5);
    }

    Iterator it = null;
    int num = 0;
    SelectionKey sk = null;
    SocketChannel channel = null;
    while (isWorking) {
      try {
        // The 5 s timeout lets the loop recheck isWorking when nothing arrives.
        num = selector.select(5000);
        if (num <= 0) {
          continue;
        }
        it = selector.selectedKeys().iterator();

        while (it.hasNext()) {
          sk = (SelectionKey) it.next();
          // Selected keys must be removed by hand, or the next select reports them again.
          it.remove();

          if (sk.isAcceptable()) {
            channel = ssc.accept();
            if (channel == null)
              continue;

            put2Selector(channel);

            if (logger.isDebugEnabled()) {
              logger.debug(new StringBuilder("new connection: ").append(
                  channel.socket().getInetAddress().getHostAddress()).append(
                  ":").append(channel.socket().getPort()).toString());
            }
          }
        }// while
      } catch (Throwable t) {
        // Errors are logged and the loop goes on, so one failed accept does not end the acceptor.
        logger.error("selector accept", t);
      }
    }// while

    close();
  }

  /**
   * Takes the first empty worker at once; otherwise the one with fewest connections, earliest on
   * ties, e.g. sizes 3, 1, 1 choose index 1. With no workers no one takes the channel.
   */
  private void put2Selector(SocketChannel channel) {
    if (channel == null)
      return;

    TCPChannelSelector srv = null;
    TCPChannelSelector tmp = null;
    for (int i = 0; i < selectors.size(); i++) {
      tmp = (TCPChannelSelector) selectors.get(i);
      if (tmp.size() == 0) {
        srv = tmp;
        break;
      }

      if (srv == null || srv.size() > tmp.size()) {
        srv = tmp;
      }
    }

    if (srv != null)
      srv.add(channel);
  }

  public void myStop() {
    // The selectors are stopped first: closing the selector wakes the accept loop, whose close()
    // then drops the list, and run closes the server channel.
    isWorking = false;
    TCPChannelSelector srv = null;
    for (int i = 0; i < selectors.size(); i++) {
      srv = (TCPChannelSelector) selectors.get(i);
      srv.myStop();
    }

    try {
      if (selector != null)
        selector.close();
    } catch (Exception ex) {
    }
  }

  /**
   * Closes the selector and server channel, ignoring errors, and nulls both so run can rebuild
   * them; the worker list is emptied without stopping the workers.
   */
  private void close() {
    try {
      if (selector != null)
        selector.close();
    } catch (Exception ex1) {
    }
    selector = null;

    try {
      if (ssc != null)
        ssc.close();
    } catch (Exception ex1) {
    }
    ssc = null;

    selectors.clear();
  }
}
