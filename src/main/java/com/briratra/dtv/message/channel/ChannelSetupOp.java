/*
 * Answers a channel-setup request by sending a ChannelStatus carrying its version and channel id,
 * then returns 0; on any failure it sends a ChannelError instead and returns Error_Unkown.
 */
package com.briratra.dtv.message.channel;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class ChannelSetupOp implements CallInterface {
	/**
	 * log4j object, for logging the information in this class
	 */
	private static Logger logger = Logger.getLogger(ChannelSetupOp.class.getName());
	
	public int handleOpCode(OVTTLVMessage message, TCPServer server) {
		ChannelStatus resp = null;
		
		try {
			// A message that is not a ChannelSetup throws ClassCastException here and takes the
			// error path.
			ChannelSetup request = (ChannelSetup) message;
			
			/* Constructs the response message  */
			resp = new ChannelStatus(request);

			/* send */
			server.send(resp);
			if (logger.isDebugEnabled()) {
				logger.debug("PDU of response message: " + resp + LogUtil.newline + resp.pdu2String());
			}
			
			return 0;
		}
		catch (Exception e)
		{
			logger.error("handleOpCode", e);
			// A failing error send is only logged, so the error code is still returned.
			try {
				ChannelError error = new ChannelError(message);
				error.set_Error_Status(ChannelError.Error_Unkown);
				error.set_Error_Description(e.getMessage());
				server.send(error);
			}catch(Exception e1)
			{
				logger.error("send response", e1);
			}
			
			return ChannelError.Error_Unkown;
		}
	}
}
