/*
 * Channel-close message with type code 1283, built on ChannelClose; it sets only its type code and
 * name and adds no parameters of its own.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelClose;

import org.apache.log4j.Logger;

public class DBSChannelClose extends ChannelClose {
    private static Logger logger = Logger.getLogger(DBSChannelClose.class.getName());

    public static final short MessageType_DBS_Channel_Close = (short) 1283;

    public DBSChannelClose() {
        messagetype = MessageType_DBS_Channel_Close;
        messagename = "DBSChannelClose";
    }

    /**
     * Copies only the version and channel id from the given message, so its other parameters are
     * dropped; a null message leaves a bare close with just type and name.
     */
    public DBSChannelClose(OVTTLVMessage msg) {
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
