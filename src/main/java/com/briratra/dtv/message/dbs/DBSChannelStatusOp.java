/*
 * Handler for received channel-status messages. handleOpCode logs the message and its PDU dump at
 * debug level and returns 0, sending nothing back.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class DBSChannelStatusOp implements CallInterface {
    private static Logger logger = Logger.getLogger(DBSChannelStatusOp.class.getName());

    public DBSChannelStatusOp() {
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
