/*
 * Typed view over a charge request holding a duration and an end type, both stored under parameter
 * type codes inherited from OVTTLVMessage rather than declared here.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class ChargeRequest extends OVTTLVMessage {	
    
    private static Logger logger = Logger.getLogger(ChargeRequest.class.getName());
    
    public static final short MessageType_Charge_Request = (short) 0x3603;
    
    public ChargeRequest() {
            messagetype = MessageType_Charge_Request;
            messagename = "ChargeRequest";
    }
    
    /**
     * Each getter returns 0 when its parameter is absent, so a missing duration cannot be told
     * apart from a zero one.
     */
    public int get_Duration() {
            OVTTLVParameter para = getParameter(ParameterType_Duration);
            if(para != null){
                    return para.getIntValue();
            }
            return 0;
    }
    
    public void set_Duration(int value) {
            setParameter(ParameterType_Duration, value);
    }
    
    public byte get_EndType() {
            OVTTLVParameter para = getParameter(ParameterType_EndType);
            if(para != null){
                    return para.getByteValue();
            }
            return 0;
    }
    
    public void set_EndType(byte value) {
            setParameter(ParameterType_EndType, value);
    }
}
