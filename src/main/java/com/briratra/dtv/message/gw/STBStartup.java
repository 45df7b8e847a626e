/*
 * Carries a set-top box startup report of type 0x3105 with an int up count (0x3100) and a long up
 * time (0x3101, the same code as the heartbeat's beat time). Missing values fall back differently:
 * the count reads as 0 and the time as the current clock.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

public class STBStartup extends OVTTLVMessage {
    public static final short MessageType_STBStartup = 0x3105; // STBStartup
    // 参数
    public static final short ParameterType_UpCount = 0x3100; // UpCount
    public static final short ParameterType_UpTime = 0x3101; // UpTime

    public STBStartup() {
        messagetype = MessageType_STBStartup;
        messagename = "STBStartup";
    }

    public int get_UpCount() {
        OVTTLVParameter para = getParameter(ParameterType_UpCount);

        if (para != null) {
            return para.getIntValue();
        } else {
            return 0;
        }
    }

    public void set_UpCount(int value) {
        setParameter(ParameterType_UpCount, value);
    }

    /**
     * The fallback is System.currentTimeMillis(), in milliseconds since the epoch.
     */
    public long get_UpTime() {
        OVTTLVParameter para = getParameter(ParameterType_UpTime);

        if (para != null) {
            return para.getLongValue();
        } else {
            return System.currentTimeMillis();
        }
    }

    public void set_UpTime(long value) {
        setParameter(ParameterType_UpTime, value);
    }

}
