/*
 * Heartbeat message whose only payload is a raw byte array stored under one parameter key; the
 * constructor sets its type and name, and the getter hands back the parameter's bytes, or null
 * when none were set.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class HeartBeat extends OVTTLVMessage{
    private static  Logger logger=Logger.getLogger(HeartBeat.class.getName());
    public HeartBeat(){
        super();
        messagetype=MessageType_Heart_Beat;
        messagename="HeartBeat";
    }
    /**
     * messagetype=HeartBeat
     * messagename=HeartBeat
     */

    public static final short MessageType_Heart_Beat=0x3209;
    public static final short ParameterType_HeartBeat_Buff=0x3002;  // byte[]
    
    public static final byte SUB_U_ServiceTYPE=(byte)0x10;
    public static final byte SUB_U_Counter=(byte)0x11;

    /**
     * Returns the bytes from getValue without interpreting them; callers get null, not an empty
     * array, when the buffer parameter is missing.
     */
    public byte[] get_HeartBeat_Buff(){
        OVTTLVParameter para=getParameter (ParameterType_HeartBeat_Buff);
        if(para!=null)
            return para.getValue ();
        else
            return null;
    }
    public void set_HeartBeat_Buff(byte[] value){
        setParameter (ParameterType_HeartBeat_Buff,value);
    }    
}
