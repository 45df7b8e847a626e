/*
 * Builds the acknowledgement of type 0x3001 for a downlink block, copying the block's version and
 * channel ID; a null block leaves a default acknowledgement.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class CabDLBlockOK extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(CabDLBlockOK.class.getName());
    
    public static final short MessageType_Cab_DL_Block_OK = 0x3001;
    
    public CabDLBlockOK() {
        messagetype = MessageType_Cab_DL_Block_OK;
        messagename = "CabDLBlockOK";
    }
    
    public CabDLBlockOK(CabDLBlock msg) {
        this();
        if (msg == null) {
            return;
        }
        // setVersion is not overridden in this class, so the type stays 0x3001 even for a negative
        // version.
        setVersion(msg.getVersion());
        set_Channel_Id(msg.get_Channel_Id());
    }
    
}
