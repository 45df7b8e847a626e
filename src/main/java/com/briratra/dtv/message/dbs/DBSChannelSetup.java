/*
 * Channel-setup request with type code 1281, built on ChannelSetup; DBSChannelSetupOp answers it
 * with a DBSChannelStatus.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.channel.ChannelSetup;

import org.apache.log4j.Logger;

public class DBSChannelSetup extends ChannelSetup {
    private static Logger logger = Logger.getLogger(DBSChannelSetup.class.getName());

    public static final short MessageType_DBS_Channel_Setup = (short) 1281;

    public DBSChannelSetup() {
    	messagetype = MessageType_DBS_Channel_Setup;
    	messagename = "DBSChannelSetup";
    }

    public void setVersion(byte v) {
        this.version = v;
    }
}
