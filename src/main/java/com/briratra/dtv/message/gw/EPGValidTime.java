/*
 * Declares message type 0x0d02 with a name and no typed parameter accessors; any parameters go
 * through the inherited generic methods.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class EPGValidTime extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(EPGValidTime.class.getName());
    
    public static final short MessageType_EPGValidTime = 0x0d02;
    
    public EPGValidTime() {
        messagetype = MessageType_EPGValidTime;
        messagename = "EPGValidTime";
    }
    
}
