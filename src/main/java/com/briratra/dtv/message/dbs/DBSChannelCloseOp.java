/*
 * Handler for received channel-close messages. handleOpCode writes the message and its PDU dump to
 * the debug log and returns 0, sending no reply.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class DBSChannelCloseOp implements CallInterface {
    private static Logger logger = Logger.getLogger(DBSChannelCloseOp.class.getName());

    public DBSChannelCloseOp() {
    }

    public int handleOpCode(OVTTLVMessage message, TCPServer server) {
        // The debug check skips building the string, including the pdu2String dump, when debug
        // logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("receive message: " + message + LogUtil.newline + message.pdu2String());
        }
        return 0;
    }
}
