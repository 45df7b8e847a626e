/*
 * Channel-status message with type code 1282, built on ChannelStatus. The setup and test handlers
 * send it as their reply.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelStatus;

import org.apache.log4j.Logger;

public class DBSChannelStatus extends ChannelStatus {
    private static Logger logger = Logger.getLogger(DBSChannelStatus.class.getName());

    public static final short MessageType_DBS_Channel_Status = (short) 1282;

    public DBSChannelStatus() {
        messagetype = MessageType_DBS_Channel_Status;
        messagename = "DBSChannelStatus";
    }

    /**
     * Takes only the request's version and channel id so the status refers to the same channel;
     * with null it yields a status with just type and name.
     */
    public DBSChannelStatus(OVTTLVMessage msg) {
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
