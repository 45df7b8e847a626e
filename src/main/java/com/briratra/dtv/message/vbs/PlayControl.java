/*
 * Play-control request whose type code and parameter keys both depend on the version. A negative
 * version uses the VBS message type and the 0x100f/0x1010 keys, and any other version uses the
 * other type and 0x2033/0x2034. The constructor starts in the VBS form, and setVersion recomputes
 * only the type. Each accessor checks the version on every call, so a value written before a
 * version change is looked up under the other key afterwards and reads as 0.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class PlayControl extends OVTTLVMessage{
    private static  Logger logger=Logger.getLogger(PlayControl.class.getName());
    /**
     * messagetype=PlayControl
     * messagename=PlayControl
     */

    public static final short MessageType_PlayControl=0x3707;
    public static final short MessageType_VBS_PlayControl=0x608;

    /**
     * PlayConfirm reads and writes these two VBS keys as well, so changing them affects both
     * messages.
     */
    public static final short ParameterType_VBS_PlayControlType = 0x100f;
    public static final short ParameterType_VBS_PlayControlData = 0x1010;
    public static final short ParameterType_PlayControlType = 0x2033;
    public static final short ParameterType_PlayControlData = 0x2034;
    /**
     * The description uses one key regardless of version.
     */
    public static final short ParameterType_Description = 0x102f;
    public PlayControl(){
        super();
        messagetype=MessageType_VBS_PlayControl;
        messagename="PlayControl";
    }
    public  void setVersion(byte v){
        super.setVersion(v);
        if(version<0)
            messagetype=MessageType_VBS_PlayControl;
        else
            messagetype=MessageType_PlayControl;
    }

    public boolean hasResponse(){
        return false;
    }

    /**
     * Example: after set_PlayControlType(3) with a negative version, moving the version to 0 makes
     * this look up 0x2033 and return 0.
     */
    public int get_PlayControlType(){
        OVTTLVParameter para=null;
        if(version<0)
            para=getParameter (ParameterType_VBS_PlayControlType);
        else
            para=getParameter (ParameterType_PlayControlType);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_PlayControlType(int value){
        if(version<0)
            setParameter (ParameterType_VBS_PlayControlType,value);
        else
            setParameter (ParameterType_PlayControlType,value);
    }

    public int get_PlayControlData(){
        OVTTLVParameter para=null;
        if(version<0)
            para=getParameter (ParameterType_VBS_PlayControlData);
        else
            para=getParameter (ParameterType_PlayControlData);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_PlayControlData(int value){
        if(version<0)
            setParameter (ParameterType_VBS_PlayControlData,value);
        else
            setParameter (ParameterType_PlayControlData,value);
    }

    public String get_Description(){
        OVTTLVParameter para = getParameter(ParameterType_Description);
        return (para != null ? para.getStringValue() : null);
    }
    public void set_Description(String value){
        setParameter(ParameterType_Description, value);
    }
}
