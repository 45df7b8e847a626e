/*
 * Answers a stream-test message. handleOpCode casts it, builds a StreamStatus with its version,
 * channel, stream and VBS message ids, and sends it, returning 0. Any exception is logged and
 * answered with a StreamError holding Status_UnknownError and the exception text. The handler then
 * returns that status.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class StreamTestOp implements CallInterface {
    private static Logger logger = Logger.getLogger(StreamTestOp.class.getName());

    public StreamTestOp() {
    }

    public int handleOpCode(OVTTLVMessage message, TCPServer server) {
        StreamStatus response = null;
        try {
            // A message of another class throws ClassCastException here and takes the error path.
            StreamTest request = (StreamTest) message;
            response = new StreamStatus(request);
            server.send(response);
            if (logger.isDebugEnabled()) {
                logger.debug("PDU of response message: " + response + LogUtil.newline + response.pdu2String());
            }
        } catch (Exception e) {
            logger.error("handleOpCode", e);
            // If building or sending the error reply fails too, that is only logged and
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
        return 0;
    }
}
