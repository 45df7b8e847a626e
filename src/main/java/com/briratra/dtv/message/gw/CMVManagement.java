/*
 * Wraps one TLV message of type 0x3201 whose only typed field is the uplink data parameter 0x2000,
 * read and written as raw bytes through the inherited parameter list.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class CMVManagement extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(CMVManagement.class.getName());
    
    public static final short MessageType_CMVManagement = 0x3201;
    
    //参数
    public static final short ParameterType_UL_Data = (short) 0x2000; //UL 数据

    public CMVManagement() {
        messagetype = MessageType_CMVManagement;
        messagename = "CMVManagement";
    }

    /**
     * Returns the stored bytes of parameter 0x2000, or null when the message has no such
     * parameter.
     */
    public byte[] get_UL_Data() {
        OVTTLVParameter para = getParameter(ParameterType_UL_Data);

        if (para != null) {
            return para.getValue();
        } else {
            return null;
        }
    }

    public void set_UL_Data(byte[] value) {
        setParameter(ParameterType_UL_Data, value);
    }
}
