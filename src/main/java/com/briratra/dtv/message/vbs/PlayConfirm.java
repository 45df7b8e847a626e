/*
 * Confirmation message that changes identity with the version. With a negative version it is sent
 * under PlayControl's VBS type and name and carries the play-control type and data parameters.
 * With any other version it takes its own PlayConfirm type and name, and the parameter accessors
 * do nothing. The constructor starts in the negative-version form.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class PlayConfirm extends OVTTLVMessage{
    private static  Logger logger=Logger.getLogger(PlayConfirm.class.getName());
    /**
     * messagetype=PlayControl
     * messagename=PlayControl
     */

    public static final short MessageType_PlayConfirm=0x3703;
    public static final short MessageType_VBS_PlayConfirm=0x607;
    public PlayConfirm(){
        super();
        messagetype=PlayControl.MessageType_VBS_PlayControl;
        messagename="PlayControl";
    }
    public  void setVersion(byte v){
        super.setVersion(v);
        if(version<0){
            messagetype=PlayControl.MessageType_VBS_PlayControl;
            messagename="PlayControl";
        }else{
            messagetype=MessageType_PlayConfirm;
            messagename="PlayConfirm";            
        }
    }

    public boolean hasResponse(){
        return false;
    }

    /**
     * With a non-negative version para stays null, so this returns 0 even if a matching parameter
     * was stored while the version was negative.
     */
    public int get_PlayControlType(){
        OVTTLVParameter para=null;
        if(version<0)
            para=getParameter (PlayControl.ParameterType_VBS_PlayControlType);
        return (para!=null?para.getIntValue ():0);
    }
    /**
     * Drops the value silently unless the version is negative.
     */
    public void set_PlayControlType(int value){
        if(version<0)
            setParameter (PlayControl.ParameterType_VBS_PlayControlType,value);
    }

    public int get_PlayControlData(){
        OVTTLVParameter para=null;
        if(version<0)
            para=getParameter (PlayControl.ParameterType_VBS_PlayControlData);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_PlayControlData(int value){
        if(version<0)
            setParameter (PlayControl.ParameterType_VBS_PlayControlData,value);
    }
}
