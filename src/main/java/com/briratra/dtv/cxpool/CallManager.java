/*
 * Singleton registry mapping op codes to CallInterface handlers, each paired with a CallStatistic
 * that counts lookups. Short codes are keyed by their decimal String form, so the short-keyed
 * register and get meet on one key. A separate set marks codes that close a TCP task.
 */
package com.briratra.dtv.cxpool;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class CallManager {
  public static final byte AckByte_OK = 0;
  private static Logger logger = Logger.getLogger(CallManager.class
      .getName());

  static private CallManager instance = new CallManager();

  static public CallManager getInstance() {
    return instance;
  }

  private HashMap opObjPools = new HashMap(100);

  private HashMap opcountPools = new HashMap(100);

  private CallManager() {

  }

  /**
   * 
   * @param opCode
   *          short
   * @param op
   *          CallInterface
   */
  public void registerOpInterface(short opCode, CallInterface op) {
    if (op == null)
      return;
    // Registering a code again replaces both the handler and its counter, so the count restarts at
    // zero.
    opObjPools.put(String.valueOf(opCode), op);
    opcountPools.put(String.valueOf(opCode), new CallStatistic(op.getClass()
        .getName()));
  }

  /**
   * 
   * @param key
   *          Object
   * @param op
   *          CallInterface
   */
  public void registerOpInterface(Object key, CallInterface op) {
    if (op == null)
      return;
    // The key is stored as given; getOpInterface(short) finds it only if it equals the code's
    // String form, e.g. "7".
    opObjPools.put(key, op);
    opcountPools.put(key, new CallStatistic(op.getClass().getName()));
  }

  /**
   * default is null
   * 
   * @param opCode
   *          short
   * @return CallInterface
   */
  public CallInterface getOpInterface(short opCode) {
    CallStatistic sta = (CallStatistic) opcountPools.get(String
        .valueOf(opCode));
    // The count rises on each lookup of a registered code, not on handler calls; unknown codes
    // return null.
    if (sta != null) {
      sta.incCount();
    }
    return (CallInterface) opObjPools.get(String.valueOf(opCode));
  }

  // opcode which close TCPtask
  private HashMap closeCodes = new HashMap();

  public void registerCloseCode(short OPCODE) {
    closeCodes.put(String.valueOf(OPCODE), "");
  }

  public boolean isCloseCode(short OPCODE) {
    // Presence alone marks a close code; the stored value is an empty string.
    if (closeCodes.get(String.valueOf(OPCODE)) != null)
      return true;
    return false;
  }

  public String statistic() {
    StringBuilder buff = new StringBuilder();
    CallStatistic sta = null;
    // Joined in HashMap iteration order, e.g. "FooOp=3, BarOp=0".
    Iterator objs = opcountPools.values().iterator();
    while (objs.hasNext()) {
      sta = (CallStatistic) objs.next();
      if (buff.length() > 0) {
        buff.append(", ");
      }
      buff.append(sta.toString());
    }
    return buff.toString();
  }

}
