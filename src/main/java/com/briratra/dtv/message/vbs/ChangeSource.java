/*
 * Models one typed TLV message carrying the parameters for switching playback to another program:
 * name, fee, description, length, path, maximum speed, video, audio and subtitle PIDs with their
 * strings, a seek position and a spot position. The constructor fixes the message type and name.
 * Each getter and setter pair reads or writes a single parameter, keyed by one of the constants
 * below, through the inherited getParameter and setParameter. Getters fall back to null for
 * strings and zero for numbers when the parameter is absent, so a zero read cannot tell an unset
 * value from an explicit zero.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class ChangeSource extends OVTTLVMessage{
    private static  Logger logger=Logger.getLogger(ChangeSource.class.getName());
    /**
     * messagename=ChangeSource
     */
    public static final short MessageType_ChangeSource=0x640;

    /**
     * Parameter keys looked up by the accessors; each key is tied to one Java type, and a getter
     * reads the same width its setter writes, e.g. the PID keys are written through the short
     * setters and read back with getShortValue.
     */
    public static final short ParameterType_VBS_Program_Name=0x1004;
    public static final short ParameterType_VBS_Program_MAX_SPEED=0x1005;
    public static final short ParameterType_VBS_Program_FEE=0x1006;
    public static final short ParameterType_VBS_Program_TIME_LENGTH=0x1007;
    public static final short ParameterType_VBS_Program_URL=0x1008;
    public static final short ParameterType_VBS_VIDEO_PID=0x1009;
    public static final short ParameterType_VBS_AUDIO_PID=0x100a;
    public static final short ParameterType_VBS_SUBTITLE_PID=0x100b;
    public static final short ParameterType_VBS_PCR_PID=0x1024;
    public static final short ParameterType_VBS_AUDIO_STR=0x100c;
    public static final short ParameterType_VBS_SUBTITLE_STR=0x100d;
    public static final short ParameterType_VBS_Program_DESC=0x1014;
    public static final short ParameterType_VBS_SEEK_POS=0x1022;
    public static final short ParameterType_VBS_SpotPosition=0x1036;//byte

    public ChangeSource(){
        super();
        messagetype=MessageType_ChangeSource;
        messagename="ChangeSource";      
    }

    /**
     * Returns false for every instance, whatever parameters it holds.
     */
    public boolean hasResponse(){
        return false;
    }
        
    /**
     * Returns null rather than an empty string when no name parameter is present.
     */
    public String get_ProgName(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_Program_Name);
        return (para!=null?para.getStringValue ():null);
    }
    /**
     * The setParameter overload is chosen by the argument's static type, so a String passed here
     * is stored as a string-valued parameter.
     */
    public void set_ProgName(String value){
        setParameter (ParameterType_VBS_Program_Name,value);
    }
    
    /**
     * Fee, time length, maximum speed and seek position all go through the int accessors and read
     * as 0 when missing.
     */
    public int get_ProgFee(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_Program_FEE);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_ProgFee(int value){
        setParameter (ParameterType_VBS_Program_FEE,value);
    }
    public String get_ProgDesc(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_Program_DESC);
        return (para!=null?para.getStringValue ():null);
    }
    public void set_ProgDesc(String value){
        setParameter (ParameterType_VBS_Program_DESC,value);
    }
    public int  get_ProgTimeLength(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_Program_TIME_LENGTH);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_ProgTimeLength(int  value){
        setParameter (ParameterType_VBS_Program_TIME_LENGTH,value);
    }
    public String get_Prog_Path(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_Program_URL);
        return (para!=null?para.getStringValue ():null);
    }
    public void set_Prog_Path(String value){
        setParameter (ParameterType_VBS_Program_URL,value);
    }
    public int  get_ProgMaxSpeed(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_Program_MAX_SPEED);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_ProgMaxSpeed(int  value){
        setParameter (ParameterType_VBS_Program_MAX_SPEED,value);
    }
    /**
     * The default is cast to short so the conditional expression keeps the short return type; a
     * message without a video PID reads as 0.
     */
    public short  get_VideoPId(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_VIDEO_PID);
        return (para!=null?para.getShortValue ():(short)0);
    }
    public void set_VideoPId(short  value){
        setParameter (ParameterType_VBS_VIDEO_PID,value);
    }
    public short  get_Audio_Pid(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_AUDIO_PID);
        return (para!=null?para.getShortValue ():(short)0);
    }
    public void set_Audio_Pid(short  value){
        setParameter (ParameterType_VBS_AUDIO_PID,value);
    }
    public String get_Audio_Str(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_AUDIO_STR);
        return (para!=null?para.getStringValue ():null);
    }
    public void set_Audio_Str(String value){
        setParameter (ParameterType_VBS_AUDIO_STR,value);
    }
    public short get_SubtitlePID(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_SUBTITLE_PID);
        return (para!=null?para.getShortValue ():(short)0);
    }
    public void set_SubtitlePID(short value){
        setParameter (ParameterType_VBS_SUBTITLE_PID,value);
    }
    public String get_SubtitleStr(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_SUBTITLE_STR);
        return (para!=null?para.getStringValue ():null);
    }
    public void set_SubtitleStr(String value){
        setParameter (ParameterType_VBS_SUBTITLE_STR,value);
    }
    public int get_SeekPos(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_SEEK_POS);
        return (para!=null?para.getIntValue ():0);
    }
    public void set_SeekPos(int value){
        setParameter (ParameterType_VBS_SEEK_POS,value);
    }
    /**
     * Reads a single byte, and the (byte)0 default covers a message without a spot position.
     */
    public byte get_SpotPosition(){
        OVTTLVParameter para=getParameter (ParameterType_VBS_SpotPosition);
        return (para!=null?para.getByteValue ():(byte)0);
    }
    public void set_SpotPosition(byte value){
        setParameter (ParameterType_VBS_SpotPosition,value);
    }
}
