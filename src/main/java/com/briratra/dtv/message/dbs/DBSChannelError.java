/*
 * Channel-error message with type code 1285, built on ChannelError, which DBSChannelSetupOp and
 * DBSChannelTestOp send when handling a request throws.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelError;

import org.apache.log4j.Logger;

public class DBSChannelError extends ChannelError {
    private static Logger logger = Logger.getLogger(DBSChannelError.class.getName());

    public static final short MessageType_DBS_Channel_Error = (short) 1285;

    public DBSChannelError() {
        messagetype = MessageType_DBS_Channel_Error;
        messagename = "DBSChannelError";
    }

    /**
     * The error handlers pass in the failed request, so the reply carries its version and channel
     * id; a null message yields an error with only type and name set.
     */
    public DBSChannelError(OVTTLVMessage msg) {
        this();
        if (msg == null) {
            return;
        }
        setVersion(msg.getVersion());
        set_Channel_Id(msg.get_Channel_Id());
    }

    public void setVersion(byte v) {
        this.version = v;
    }
}
