/*
 * Bare acknowledgement message: the constructor only sets its type code and name, and the class
 * adds no parameters or accessors of its own.
 */
package com.briratra.dtv.message.vds;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class PageFileOK extends OVTTLVMessage {
    
    private static Logger logger = Logger.getLogger(PageFileOK.class.getName());
    
    public final static short MessageType_PageFileOK = (short) 0x3404;
    
    public PageFileOK() {
        messagetype = MessageType_PageFileOK;
        messagename = "PageFileOK";
    }
}
