/*
 * Answers a channel-setup request. handleOpCode casts the message, builds a DBSChannelStatus
 * carrying its version and channel id, and sends it through the server. Any exception, including a
 * message of the wrong class or a failed send, is logged and answered with a DBSChannelError. The
 * handler then returns Error_Unkown instead of 0.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.util.LogUtil;

import org.apache.log4j.Logger;

public class DBSChannelSetupOp implements CallInterface {
    private static Logger logger = Logger.getLogger(DBSChannelSetupOp.class.getName());

    public DBSChannelSetupOp() {
    }

    public int handleOpCode(OVTTLVMessage message, TCPServer server) {
        DBSChannelStatus response = null;
        try {
            // A message of another class throws ClassCastException here and takes the error path.
            DBSChannelSetup request = (DBSChannelSetup) message;
            response = new DBSChannelStatus(request);
            server.send(response);
            if (logger.isDebugEnabled()) {
                logger.debug("PDU of response message: " + response + LogUtil.newline + response.pdu2String());
            }
        } catch (Exception e) {
            logger.error("handleOpCode", e);
            // If building or sending the error reply fails too, that is only logged and
            // Error_Unkown is still returned.
            try {
                DBSChannelError response_error = new DBSChannelError(message);
                response_error.set_Error_Status(DBSChannelError.Error_Unkown);
                response_error.set_Error_Description(e.getMessage());
                server.send(response_error);
            } catch (Exception e1) {
                logger.error("send response", e1);
            }
            return DBSChannelError.Error_Unkown;
        }
        return 0;
    }
}
