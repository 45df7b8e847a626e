/*
 * Builds the acknowledgement of type 0x3104 for an UpLinkSectionData message by copying the
 * version and raw channel ID value. A null source leaves the acknowledgement with only type and
 * name set.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class UpLinkSectionDataOK extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(UpLinkSectionDataOK.class.getName());

    public static final short MessageType_UpLink_Section_Data_OK = 0x3104;

    public UpLinkSectionDataOK() {
        messagetype = MessageType_UpLink_Section_Data_OK;
        messagename = "UpLinkSectionDataOK";
    }

    public UpLinkSectionDataOK(UpLinkSectionData msg) {
        this();
        if (msg == null) {
            return;
        }
        setVersion(msg.getVersion());
        setParameter(ParameterType_Channel_ID, msg.getParameterValue(ParameterType_Channel_ID));
    }

}
