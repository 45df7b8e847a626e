/*
 * Error reply carrying an integer status and a text description under two parameter keys; the
 * constructor fixes the VBS error type and name, and the accessors read or write each parameter,
 * returning 0 or null when it is missing.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

//*******************************************************************************************
//* Name 		:MessageError
//* Description	:消息应答消息
//*******************************************************************************************
public class MessageError extends OVTTLVMessage{
    private static  Logger logger=Logger.getLogger(MessageError.class.getName());
    /**
     * messagetype=MessageError
     * messagename=MessageError
     */

    public static final short MessageType_VBS_MessageError=0x618;

    public static final short ParameterType_Error_Status=0x0003;
    public static final short ParameterType_Error_Information=0x0004;


    public MessageError() {
        super();
        messagetype=MessageType_VBS_MessageError;
        messagename="MessageError";
    }

    /**
     * A message without the status parameter also returns 0, so absence and an explicit status of
     * 0 look the same to callers.
     */
    public int get_Error_Status(){
        OVTTLVParameter para=getParameter (ParameterType_Error_Status);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_Error_Status(int value){
        setParameter (ParameterType_Error_Status,value);
    }
    /**
     * Returns null, not an empty string, when no information parameter is present.
     */
    public String get_Error_Information(){
        OVTTLVParameter para=getParameter (ParameterType_Error_Information);
        return (para!=null?para.getStringValue ():null);
    }
    public void set_Error_Information(String value){
        setParameter (ParameterType_Error_Information,value);
    }

}
