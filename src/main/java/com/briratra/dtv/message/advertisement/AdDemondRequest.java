/*
 * Builds and reads the on-demand ad request, a TLV message whose parameters describe the stream to
 * tune: the frequency, the video and audio PIDs, the PCR position and flag, and the ad-info and
 * general-info PIDs. Each getter fetches its tag with getParameter and returns 0 when the tag is
 * missing. Each setter stores its value with setParameter under the same tag.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

/**
 * 点播类广告宣传片状态上报
 */
public class AdDemondRequest extends OVTTLVMessage {

    private static Logger logger = Logger.getLogger(AdDemondRequest.class.getName());
    public static final short MessageType_AdDemondRequest = (short) 0x621;  // 上报消息类型
	/**
	 * These tags sit in the 0x10xx range, apart from the 0xBxx tags of AdBroadcastListResponse, so
	 * a value set through the like-named accessors there is not found here.
	 */
	public static final short ParameterType_VIDEO_FREQ = (short) 0x102a; // 频率
	public static final short ParameterType_VBS_VIDEO_PID = (short) 0x1009; // 视频模式
	public static final short ParameterType_VBS_AUDIO_PID = (short) 0x100a; // 音频模式
	public static final short ParameterType_VBS_PCR_POS = (short) 0x1028; // PCR位置
	public static final short ParameterType_VBS_PCR_FLAG = (short) 0x1029; // PCR标志位
	public static final short ParameterType_VBS_AD_INFO_PID = (short) 0x102b; // 广告信息pid
	public static final short ParameterType_VBS_COMM_PID = (short) 0x102c; // 综合信息pid


    public AdDemondRequest() {
        super();
        messagetype = MessageType_AdDemondRequest;
        messagename = "AdDemondRequest";
    }
    public short get_VIDEO_FREQ() {
        OVTTLVParameter para = getParameter(ParameterType_VIDEO_FREQ);
        return para != null ? para.getShortValue() : 0;
    }

    public void set_VIDEO_FREQ(short value) {
        setParameter(ParameterType_VIDEO_FREQ, value);
    }

    public short get_VideoPId() {
        OVTTLVParameter para = getParameter(ParameterType_VBS_VIDEO_PID);
        return para != null ? para.getShortValue() : 0;
    }

    public void set_VideoPId(short value) {
        setParameter(ParameterType_VBS_VIDEO_PID, value);
    }

    public short get_Audio_Pid() {
        OVTTLVParameter para = getParameter(ParameterType_VBS_AUDIO_PID);
        return para != null ? para.getShortValue() : 0;
    }

    public void set_Audio_Pid(short value) {
        setParameter(ParameterType_VBS_AUDIO_PID, value);
    }

    /**
     * The PCR position and flag are single bytes, while the frequency and the PIDs are shorts; a
     * missing byte parameter reads as 0 like the others.
     */
    public byte get_PCR_POS() {
        OVTTLVParameter para = getParameter(ParameterType_VBS_PCR_POS);
        return para != null ? para.getByteValue() : 0;
    }

    public void set_PCR_POS(byte value) {
        setParameter(ParameterType_VBS_PCR_POS, value);
    }

    public byte get_PCR_FLAG() {
        OVTTLVParameter para = getParameter(ParameterType_VBS_PCR_FLAG);
        return para != null ? para.getByteValue() : 0;
    }

    public void set_PCR_FLAG(byte value) {
        setParameter(ParameterType_VBS_PCR_FLAG, value);
    }

    /**
     * With no parameter set, both the ad-info and general-info getters return 0, so callers cannot
     * tell an unset PID from PID 0.
     */
    public short get_AD_INFO_PID() {
        OVTTLVParameter para = getParameter(ParameterType_VBS_AD_INFO_PID);
        return para != null ? para.getShortValue() : 0;
    }

    public void set_AD_INFO_PID(short value) {
        setParameter(ParameterType_VBS_AD_INFO_PID, value);
    }

    public short get_COMM_PID() {
        OVTTLVParameter para = getParameter(ParameterType_VBS_COMM_PID);
        return para != null ? para.getShortValue() : 0;
    }

    public void set_COMM_PID(short value) {
        setParameter(ParameterType_VBS_COMM_PID, value);
    }
}
