/*
 * Carries uplink data as message type 0x3101 with one raw byte parameter under code 0x2000, the
 * same parameter code that CMVManagement uses. The getter returns null when that parameter is
 * absent, and UpLinkDataOK builds the reply to this message.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UpLinkData extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(UpLinkData.class.getName());

    public static final short MessageType_UpLink_Data = 0x3101;

    // 参数
    public static final short ParameterType_UL_Data = (short) 0x2000; // UL
                                                                      // 数据

    public UpLinkData() {
        messagetype = MessageType_UpLink_Data;
        messagename = "UpLinkData";
    }

    public byte[] get_UL_Data() {
        OVTTLVParameter para = getParameter(ParameterType_UL_Data);

        if (para != null) {
            return para.getValue();
        } else {
            return null;
        }
    }

    /**
     * Stores the array through the byte[] overload of setParameter.
     */
    public void set_UL_Data(byte[] value) {
        setParameter(ParameterType_UL_Data, value);
    }

}
