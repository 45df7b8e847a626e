/*
 * Logout message that, like LogIn, picks between two type codes by the sign of the version; the
 * constructor defaults to the VBS code, and the name stays LogOut either way.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class LogOut extends OVTTLVMessage{
    private static  Logger logger=Logger.getLogger(LogOut.class.getName());

    public LogOut() {
        super();
        messagetype=MessageType_VBS_LogOut;
        messagename="LogOut";
    }
    /**
     * messagetype=LogOut
     * messagename=LogOut
     */

    public static final short MessageType_LogOut=0x370d;
    public static final short MessageType_VBS_LogOut=0x60c;

    /**
     * The type is recalculated only here: a negative version gives 0x60c, any other gives 0x370d.
     */
    public  void setVersion(byte v){
        super.setVersion(v);
        if(version<0)
            messagetype=MessageType_VBS_LogOut;
        else
            messagetype=MessageType_LogOut;
    }
    public boolean hasResponse(){
        return false;
    }

}
