/*
 * Carries a set-top box heartbeat of type 0x3106 with one long parameter, the beat time under code
 * 0x3101.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

//定义消息
public class STBHeartBeat extends OVTTLVMessage {
    public static final short MessageType_STBHeartBeat = 0x3106; // STBHeartBeat
    // 参数
    public static final short ParameterType_BeatTime = 0x3101; // BeatTime
    public STBHeartBeat() {
        messagetype = MessageType_STBHeartBeat;
        messagename = "STBHeartBeat";
    }

    /**
     * Falls back to the current clock in milliseconds when the parameter is missing, so an absent
     * beat time reads as now rather than 0.
     */
    public long get_BeatTime() {
        OVTTLVParameter para = getParameter(ParameterType_BeatTime);

        if (para != null) {
            return para.getLongValue();
        } else {
            return System.currentTimeMillis();
        }
    }

    public void set_BeatTime(long value) {
        setParameter(ParameterType_BeatTime, value);
    }

}
