/*
 * Lookup counter for one handler, labelled with its simple class name.
 */
package com.briratra.dtv.cxpool;

import org.apache.log4j.Logger;

public class CallStatistic {
  private static Logger logger = Logger.getLogger(CallStatistic.class
      .getName());

  private String opname = null;

  private long count = 0;

  public CallStatistic() {

  }

  public CallStatistic(String clsname) {
    this.setOpName(clsname);
  }

  public String getOpName() {
    return opname;
  }

  public void setOpName(String clsname) {
    // Keeps the text after the last dot, e.g. "a.b.FooOp" becomes "FooOp"; a name without a dot is
    // kept whole.
    int p = clsname.lastIndexOf('.');
    if (p == -1)
      opname = clsname;
    else
      opname = clsname.substring(p + 1);
  }

  public void incCount() {
    count++;
  }

  public long getCount() {
    return count;
  }

  @Override
  public String toString() {
    // Renders as name=count, e.g. "FooOp=3"; a null name prints as "null".
    return new StringBuilder(String.valueOf(opname)).append("=").append(count).toString();
  }

}
