/*
 * Contract for handlers that take an OVTTLVMessage arriving on a TCPServer and return an int.
 */
package com.briratra.dtv.cxpool;

import com.briratra.dtv.message.OVTTLVMessage;

public interface CallInterface {
  public int handleOpCode(OVTTLVMessage msg, TCPServer cx);
}
