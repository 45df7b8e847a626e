/*
 * Builds the acknowledgement of type 0x3302 for any TLV message by copying its version and the raw
 * value stored under the standard channel ID code. A null source gives an acknowledgement with
 * only type and name set.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class GWSendDataOK extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(GWSendDataOK.class.getName());
    
    public static final short MessageType_GW_Send_Data_OK = 0x3302;
    
    public GWSendDataOK() {
        messagetype = MessageType_GW_Send_Data_OK;
        messagename = "GWSendDataOK";
    }
    
    public GWSendDataOK(OVTTLVMessage msg) {
        this();
        if (msg == null) {
            return;
        }
        setVersion(msg.getVersion());
        setParameter(ParameterType_Channel_ID, msg.getParameterValue(ParameterType_Channel_ID));
    }
    
}
