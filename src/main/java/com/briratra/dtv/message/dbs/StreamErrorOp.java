/*
 * Handler for received stream-error messages. handleOpCode logs the message and its PDU dump at
 * debug level and returns 1, sending nothing back. It uses the default constructor.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class StreamErrorOp
  implements CallInterface
{
  private static Logger logger = Logger.getLogger(StreamErrorOp.class.getName());

  public int handleOpCode(OVTTLVMessage message, TCPServer server)
  {
    if (logger.isDebugEnabled()) {
      logger.debug("receive message: " + message + LogUtil.newline + message.pdu2String());
    }
    return 1;
  }
}
