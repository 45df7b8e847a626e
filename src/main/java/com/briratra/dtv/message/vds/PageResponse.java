/*
 * Reply to a page request; the copying constructor takes over the request's version so the reply
 * matches it, and leaves the defaults in place when given null.
 */
package com.briratra.dtv.message.vds;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;


public class PageResponse extends OVTTLVMessage {
    
    private static Logger logger = Logger.getLogger(PageResponse.class.getName());
    
    public static final short MessageType_Page_Response = (short) 0x3402;
    
    public PageResponse() {
        messagetype = MessageType_Page_Response;
        messagename = "PageResponse";
    }
    
    public PageResponse(PageRequest msg) {
        this();
        if (msg == null) return;
        setVersion(msg.getVersion());
    }
}
