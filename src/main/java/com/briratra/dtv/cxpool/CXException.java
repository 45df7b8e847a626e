/*
 * Checked exception for this package, with or without a message.
 */
package com.briratra.dtv.cxpool;

public class CXException extends Exception {

  public CXException() {
    super();
  }

  public CXException(String message) {
    super(message);
  }

}
