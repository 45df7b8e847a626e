/*
 * Login message whose type code depends on the version: the constructor starts with the VBS code,
 * and setVersion switches to the other code whenever the version is not negative.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class LogIn extends OVTTLVMessage {
    private static  Logger logger=Logger.getLogger(LogIn.class.getName());

    public LogIn() {
        super();
        messagetype=MessageType_VBS_LogIn;
        messagename="LogIn";
    }
    /**
     * messagetype=LogIn
     * messagename=LogIn
     */

    public static final short MessageType_LogIn=0x370b;
    public static final short MessageType_VBS_LogIn=0x60b;
    
    /**
     * The type is recalculated only here: a negative version yields 0x60b, zero or positive yields
     * 0x370b, and the name stays LogIn in both cases.
     */
    public  void setVersion(byte v){
        super.setVersion(v);
        if(version<0)
            messagetype=MessageType_VBS_LogIn;
        else
            messagetype=MessageType_LogIn;
    }
    public boolean hasResponse(){
        return false;
    }        
}
