/*
 * Declares the uplink section data message, type 0x3103, with no typed accessors;
 * UpLinkSectionDataOK builds its reply.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class UpLinkSectionData extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(UpLinkSectionData.class.getName());

    public static final short MessageType_UpLink_Section_Data = 0x3103;

    public UpLinkSectionData() {
        messagetype = MessageType_UpLink_Section_Data;
        messagename = "UpLinkSectionData";
    }

}
