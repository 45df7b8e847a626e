/*
 * Defines one message class for several playback message types, 0x3501 to 0x3507 plus 0x3509 and
 * 0x350A. The constructor receives the type and picks a display name for it. A single byte-array
 * parameter 0x2009 carries the request data. Byte codes for control actions, resume choices and
 * log events are declared alongside. Unlike the other messages here, this class has no no-argument
 * constructor, so the type must always be supplied.
 */
package com.briratra.dtv.message.vbc;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class VBCPlay extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(VBCPlay.class.getName());

    
    //MessageType
    //UM->NVR, NVR->MasterUS
    public static final short MessageType_Play_Request = 0x3501;        //请求点播，请求节目
    public static final short MessageType_Play_Confirm = 0x3502;        //MasterUS应答UM点播请求
    
    //UM->NVR
    public static final short MessageType_Play_Control = 0x3503;        //发送点播控制（开始，停止，暂停，跳播，快进，后退）指令
    public static final short MessageType_Play_Stop = 0x3504;        //停止播放VOD
    public static final short MessageType_Play_Error = 0x3505;      //发生错误后，停止VOD播放，并发送错误原因给后台
    public static final short MessageType_Play_Choose = 0x3506;      //用户选购
    public static final short MessageType_Play_Heart_Beat = 0x3507;  //点播过程中，发送心跳包

    public static final short MessageType_Log = 0x3509;      //输出错误日志
    public static final short MessageType_FastPlay = 0x350A;
    

    //ParameterType
    public static final short ParameterType_VBC_Request_Data = 0x2009;      //P_VBC_Request_Date

    
    //PlayControlType
    public static final byte PlayControlType_Unknown = -1;
    public static final byte PlayControlType_Start = 1;     //开始播放VOD
    public static final byte PlayControlType_Pause = 2;     //暂停播放VOD
    public static final byte PlayControlType_Jump = 3;      //调到某播放点
    public static final byte PlayControlType_FastForward = 4;       //快进
    public static final byte PlayControlType_FastBackward = 5;      //快退
    public static final byte PlayControlType_SwitchAudio = 8;      //切换音轨
    public static final byte PlayControlType_SwitchSubtitle = 9;  //切换字幕
    public static final byte PlayControlType_SwitchVideo = 10;     //切换视频轨
    
    
    //PlayChoose
    public static final byte PlayChoose_Continue = 1;  //续播，返回文件服务器的中断播放点
    public static final byte PlayChoose_Cancel = 0;    // 取消续播，返回文件服务器的起始点
    
    //Log
    public static final byte Log_LogIn=1;
    public static final byte Log_LogOut=2;
    public static final byte Log_HeartBeatStop=3;
    public static final byte Log_PlayIdleTimeout=4;
    
    /**
     * Any short is accepted: the type is stored first and the switch only chooses a name. A type
     * outside the listed cases, including 0x3508, is kept but named plain "VBCPlay".
     */
    public VBCPlay(short type){
        messagetype = type;
        switch (messagetype)
        {
            case MessageType_Play_Request:
                messagename = "PlayRequest VBCPlay";
                break;
            case MessageType_Play_Confirm:
                messagename = "PlayConfirm VBCPlay";
                break;
            case MessageType_Play_Control:
                messagename = "PlayControl VBCPlay";
                break;
            case MessageType_Play_Stop:
                messagename = "PlayStop VBCPlay";
                break;
            case MessageType_Play_Error:
                messagename = "PlayError VBCPlay";
                break;
            case MessageType_Play_Choose:
                messagename = "PlayChoose VBCPlay";
                break;
            case MessageType_Play_Heart_Beat:
                messagename = "PlayHeartBeat VBCPlay";
                break;
                
            case MessageType_Log:
                messagename = "Log VBCPlay";
                break;
            case MessageType_FastPlay:
                messagename = "FastPlay VBCPlay";
                break;
                
            default:
                messagename = "VBCPlay";
        }
    }

    
    public byte[] get_VBC_Request_Data()
    {
        OVTTLVParameter para = getParameter(ParameterType_VBC_Request_Data);
        // Returns null when the request data parameter is absent.
        return para != null ? para.getValue() : null;
    }
    
    public void set_VBC_Request_Data(byte[] value)
    {
        // Stores the array under parameter 0x2009 through the inherited setter.
        setParameter(ParameterType_VBC_Request_Data, value);
    }


    

}
