/*
 * Builds the acknowledgement of type 0x3102 for an UpLinkData message, copying its version and the
 * raw channel ID value. With a null source, only type and name are set.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class UpLinkDataOK extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(UpLinkDataOK.class.getName());

    public static final short MessageType_UpLink_Data_OK = 0x3102;

    public UpLinkDataOK() {
        messagetype = MessageType_UpLink_Data_OK;
        messagename = "UpLinkDataOK";
    }

    public UpLinkDataOK(UpLinkData msg) {
        this();
        if (msg == null) {
            return;
        }
        setVersion(msg.getVersion());
        setParameter(ParameterType_Channel_ID, msg.getParameterValue(ParameterType_Channel_ID));
    }

}
