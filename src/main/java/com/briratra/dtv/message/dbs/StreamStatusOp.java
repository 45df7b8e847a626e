/*
 * Handler for received stream-status messages. handleOpCode logs the message and its PDU dump at
 * debug level and returns 0, sending nothing back.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class StreamStatusOp
  implements CallInterface
{
  private static Logger logger = Logger.getLogger(StreamStatusOp.class.getName());

  public StreamStatusOp()
  {
  }

  public int handleOpCode(OVTTLVMessage message, TCPServer server)
  {
    if (logger.isDebugEnabled())
      logger.debug("receive message: " + message + LogUtil.newline + message.pdu2String());
    return 0;
  }
}
