/*
 * Builds the reply to a HeartBeat; the copying constructor gives the reply the same version and
 * channel id as the heartbeat it answers.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class HeartBeatOK extends OVTTLVMessage {
    private static  Logger logger=Logger.getLogger(HeartBeatOK.class.getName());

    public HeartBeatOK() {
        super();
        messagetype=MessageType_Heart_Beat_OK;
        messagename="HeartBeatOK";
    }
    public HeartBeatOK(HeartBeat msg) {
        this();
        // A null heartbeat leaves the defaults set by this() in place instead of throwing.
        if(msg==null)
            return;
        setVersion(msg.getVersion());        
        set_Channel_Id(msg.get_Channel_Id());
    }
    /**
     * messagetype=HeartBeatOK
     * messagename=HeartBeatOK
     */
    public static final short MessageType_Heart_Beat_OK=0x320a;
}
