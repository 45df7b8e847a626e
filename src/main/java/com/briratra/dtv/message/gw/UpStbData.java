/*
 * Carries set-top box operation data as message type 0x3301 with one raw byte parameter under code
 * 0x2006, written and read back as a byte array.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

public class UpStbData extends OVTTLVMessage {
    public static final short MessageType_UpStbData = 0x3301;

    // 参数

    public static final short ParameterType_Operation_Data = 0x2006; // Stb
                                                                     // 操作数据

    public UpStbData() {
        messagetype = MessageType_UpStbData;
        messagename = "UpStb_Data";
    }

    /**
     * Returns null rather than an empty array when parameter 0x2006 is missing.
     */
    public byte[] get_Operation_Data() {
        OVTTLVParameter para = getParameter(ParameterType_Operation_Data);

        if (para != null) {
            return para.getValue();
        } else {
            return null;
        }
    }

    public void set_Operation_Data(byte[] value) {
        setParameter(ParameterType_Operation_Data, value);
    }

}
