/*
 * Channel-test message with type code 1284, built on ChannelTest. hasResponse returns false for
 * it, and DBSChannelTestOp replies to it with a DBSChannelStatus.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.channel.ChannelTest;

import org.apache.log4j.Logger;

public class DBSChannelTest extends ChannelTest {
    private static Logger logger = Logger.getLogger(DBSChannelTest.class.getName());

    public static final short MessageType_DBS_Channel_Test = (short) 1284;

    public DBSChannelTest() {
        messagetype = MessageType_DBS_Channel_Test;
        messagename = "DBSChannelTest";
    }

    public void setVersion(byte v) {
        this.version = v;
    }

    public boolean hasResponse() {
        return false;
    }
}
