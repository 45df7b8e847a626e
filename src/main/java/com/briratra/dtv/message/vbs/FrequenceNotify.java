/*
 * Carries a single short-valued frequency parameter in a notify message whose type and name are
 * fixed by the constructor; hasResponse is false, and get_Frequence returns 0 when the parameter
 * is absent.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class FrequenceNotify extends OVTTLVMessage {
    private static  Logger logger=Logger.getLogger(FrequenceNotify.class.getName());

    public FrequenceNotify() {
        super();
        messagetype=MessageType_FrequenceNotify;
        messagename="FrequenceNotify";
    }

    /**
     * messagetype=FrequenceNotify
     * messagename=FrequenceNotify
     */
    public static final short MessageType_FrequenceNotify=-6795;

    public static final short ParameterType_Frequence = 0x102a;  //short

    public boolean hasResponse(){
        return false;
    }

    /**
     * Reads the value as a short, matching the short written by set_Frequence.
     */
    public short get_Frequence(){
        OVTTLVParameter para=getParameter (ParameterType_Frequence);
        return (para!=null?para.getShortValue ():(short)0);
    }
    public void set_Frequence(short value){
        setParameter (ParameterType_Frequence,value);
    }
}
