/*
 * Handles a received channel-status message by logging it at debug level only; nothing is sent
 * back and the handler returns 0.
 */
package com.briratra.dtv.message.channel;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class ChannelStatusOp implements CallInterface {
	/**
	 * log4j object, for logging the information in this class
	 */
	private static Logger logger = Logger.getLogger(ChannelStatusOp.class.getName());
	
	public int handleOpCode(OVTTLVMessage message, TCPServer server) {
		// The guard skips building the PDU dump when debug logging is off.
		if (logger.isDebugEnabled()) {
			logger.debug("receive message: " + message + LogUtil.newline + message.pdu2String());
		}
		return 0;
	}
}
