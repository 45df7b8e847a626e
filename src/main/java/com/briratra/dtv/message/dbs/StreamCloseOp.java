/*
 * Answers stream-close requests. handleOpCode logs the message; for a request (1300) it sends a
 * StreamClose response built from it and returns 1, and for any other type it returns 0.
 * Exceptions are logged and answered with a StreamError holding Status_UnknownError and the
 * exception text, and that status is also the return value.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class StreamCloseOp implements CallInterface {
    private static Logger logger = Logger.getLogger(StreamCloseOp.class.getName());

    public StreamCloseOp() {
    }

    public int handleOpCode(OVTTLVMessage message, TCPServer server) {
        if (logger.isDebugEnabled()) {
            logger.debug("receive message: " + message + LogUtil.newline + message.pdu2String());
        }

        try {
            StreamClose request = (StreamClose) message;
            // Returning early keeps an incoming response (1301) from being answered with yet
            // another response.
            if (request.getMessageType()!= StreamClose.MessageType_DBS_Stream_Close_Request)
            	return 0;
            StreamClose response = new StreamClose(request);
            server.send(response);
            if (logger.isDebugEnabled()) {
                logger.debug("PDU of response message: " + response + LogUtil.newline + response.pdu2String());
            }
            return 1;
        } catch (Exception e) {
            logger.error("handleOpCode", e);
            // If building or sending this error reply fails, that is only logged and
            // Status_UnknownError is still returned.
            try {
                StreamError response_error = new StreamError(message);
                response_error.set_Error_ID(OVTTLVMessage.Status_UnknownError);
                response_error.set_Error_Information(e.getMessage());
                server.send(response_error);
            } catch (Exception e1) {
                logger.error("send response", e1);
            }
            return OVTTLVMessage.Status_UnknownError;
        }
    }
}
