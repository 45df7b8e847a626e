/*
 * Builds and reads a play-request message in one of two forms, chosen by the sign of the version
 * byte. A negative version selects message type 0x0606 and the 0x10xx parameter codes. Any other
 * version selects 0x3701 and the 0x20xx codes or codes inherited from OVTTLVMessage. Every
 * dual-form getter and setter looks at the current version at call time, so setVersion must run
 * before parameters are written. A value stored under one form is looked up under the other code
 * once the version's sign changes. Two static helpers pull the first entry out of comma-separated
 * "number:text" lists.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class PlayRequest extends OVTTLVMessage
{

	private static Logger logger = Logger.getLogger(PlayRequest.class.getName());
	
	/**
	 * Used by setVersion when the version is zero or positive.
	 */
	public static final short MessageType_PlayRequest								= 0x3701;
	/**
	 * Used when the version is negative; the constructor also starts with this type until
	 * setVersion is called.
	 */
	public static final short MessageType_VBS_PlayRequest							= 0x0606;
	
	/**
	 * Codes in the 0x20xx range are read and written only when the version is zero or positive.
	 */
	public static final short ParameterType_Audio_PID								= (short)0x2019;
	public static final short ParameterType_ECM_PID									= (short)0x201B;
	public static final short ParameterType_CodeRate								= (short)0x201E;
	public static final short ParameterType_QAM_Num									= (short)0x201F;
	public static final short ParameterType_MAX_Speed								= (short)0x202e;	//自适应码率额外参数
	public static final short ParameterType_Program_FREQ							= (short)0x2030;	//自适应码率额外参数
	public static final short ParameterType_SUBTITLE_PID							= (short)0x2067;	//字幕PID
	public static final short ParameterType_SEEK_POS								= (short)0x2070;	//seek播放额外参数:跳转位置
	/**
	 * Codes in the 0x10xx range are read and written only when the version is negative.
	 */
	public static final short ParameterType_VBS_Program_MAX_SPEED					= (short)0x1005;	//自适应码率额外参数
	public static final short ParameterType_VBS_Program_FEE							= (short)0x1006;	//点播节目的收看资费
	public static final short ParameterType_VBS_Program_TIME_LENGTH					= (short)0x1007;	//节目的播放长度
	public static final short ParameterType_VBS_Program_URL							= (short)0x1008;	//点播节目的URL
	public static final short ParameterType_VBS_VIDEO_PID							= (short)0x1009;	//VIDEO PID
	public static final short ParameterType_VBS_AUDIO_PID							= (short)0x100A;	//AUDIO PID
	public static final short ParameterType_VBS_SUBTITLE_PID						= (short)0x100B;	//字幕PID
	public static final short ParameterType_VBS_PCR_PID								= (short)0x1024;	//PCR PID
	public static final short ParameterType_VBS_AUDIO_STR							= (short)0x100C;	//音频描述
	public static final short ParameterType_VBS_SUBTITLE_STR						= (short)0x100D;	//字幕描述
	public static final short ParameterType_VBS_Program_DESC						= (short)0x1014;	//节目的名称
	public static final short ParameterType_VBS_SEEK_POS							= (short)0x1022;	//seek播放额外参数:跳转位置
	/**
	 * Read and written under this one code whatever the version; SendRawData uses the same value
	 * for its raw-data parameter.
	 */
	public static final short ParameterType_VBS_Raw_Data		    				= (short)0x1015;
	
	/**
	 * 从多个元素字符中获取第一个int型原始组成元素
	 * @param pidarray
	 * @return
	 */
	public static short getFirstIntElement(String pidarray)
	{
		// A null list gives 0, the same result as an unparsable first entry.
		if (pidarray == null) {
			return 0;
		}
		// String.split drops trailing empty strings, so an input of just "," yields zero elements,
		// which the next check turns into 0.
		String[] ids = pidarray.split(",");
		
		if (ids.length == 0) {
			return 0;
		}
		// Only the text before the first ':' is parsed. For example "101:eng,102:chi" gives ids[0]
		// = "101:eng", index 3 and result 101, and "101" with no colon also gives 101.
		int index = ids[0].indexOf(':');
		
		// A non-numeric entry or one outside the short range, such as "40000", makes parseShort
		// throw; the catch falls through to return 0.
		try {
			
			if (index != -1) {
				return Short.parseShort(ids[0].substring(0,index));
			}else {
				return Short.parseShort(ids[0]);			
			}
			
		}catch (Exception e) {	
		}
		
		return 0;
		
	}
	
	/**
	 * 从多个元素字符中获取第一个String型原始组成元素
	 * @param pidarray
	 * @return
	 */
	public static String getFirstStringElement(String pidarray)
	{
		if (pidarray == null) {
			return null;
		}
		String[] ids = pidarray.split(",");
		
		if (ids.length == 0) {
			return null;
		}
		// Only the text after the first ':' of the first entry is returned. "101:eng,102:chi"
		// gives "eng", "101:" gives an empty string, and an entry with no colon gives null.
		int index = ids[0].indexOf(':');
		try {
			
			if (index != -1) {
				return ids[0].substring(index+1);
			}
			
		}catch (Exception e) {	
		}
		
		return null;
	}
	
	public PlayRequest()
	{
		super();
		// Starts in the negative-version form; setVersion switches the type once the real version
		// is known.
		messagetype					= MessageType_VBS_PlayRequest;
		messagename					= "PlayRequest";
	}
	
	@Override
	public void setVersion(byte v)
	{
		super.setVersion(v);
		// version is the field set by super.setVersion just above; a byte is negative when its top
		// bit is set (-128 to -1).
		if (version < 0) {
			messagetype = MessageType_VBS_PlayRequest;
		}else {
			messagetype = MessageType_PlayRequest;
		}
	}
	
	@Override
	public boolean hasResponse()
	{
		// Returns false for every instance, whatever its version or parameters.
		return false;
	}
	
	/**
	 * 节目描述
	 * @return
	 */
	public String get_ProgDesc()
	{
		OVTTLVParameter para = null;
		// The same pattern repeats below: the version's sign picks the parameter code, and a
		// missing parameter yields null for strings or 0 for numbers.
		if (version < 0) {
			para = getParameter(ParameterType_VBS_Program_DESC);
		}else{
			// ParameterType_ProgDesc is inherited from OVTTLVMessage rather than declared in this
			// class.
			para = getParameter(ParameterType_ProgDesc);
		}
		return (para != null) ? para.getStringValue() : null;
	}
	
	/**
	 * 节目描述
	 * @param value
	 */
	public void set_ProgDesc(String value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_Program_DESC,value);
		}else{
			setParameter(ParameterType_ProgDesc,value);
		}
	}
	
	/**
	 * 节目的收看资费
	 * @return
	 */
	public int get_ProgFee()
	{
		OVTTLVParameter para = null;
		
		if (version < 0) {
			para = getParameter(ParameterType_VBS_Program_FEE);
		}else{
			para = getParameter(ParameterType_ProgFee);
		}
		return (para != null) ? para.getIntValue() : 0;
	}
	
	/**
	 * 节目的收看资费
	 * @param value
	 */
	public void set_ProgFee(int value)
	{
		
		if (version < 0) {
			setParameter(ParameterType_VBS_Program_FEE,value);
		}else{
			setParameter(ParameterType_ProgFee,value);
		}
	}
	
	/**
	 * 节目的播放长度
	 * @return
	 */
	@Override
	public int get_ProgTimeLength()
	{
		OVTTLVParameter para = null;
		
		if (version < 0) {
			para = getParameter(ParameterType_VBS_Program_TIME_LENGTH);
		}else{
			para = getParameter(ParameterType_ProgTimeLength);
		}
		
		return (para != null) ? para.getIntValue() : 0;
	}
	
	/**
	 * 节目的播放长度
	 * @param value
	 */
	@Override
	public void set_ProgTimeLength(int value)
	{
		
		if (version < 0) {
			setParameter(ParameterType_VBS_Program_TIME_LENGTH,value);
		}else{
			setParameter(ParameterType_ProgTimeLength,value);
		}
	}
	
	/**
	 * 点播节目的URL
	 * @return
	 */
	public String get_Prog_Path()
	{
		OVTTLVParameter para = null;
		
		if (version < 0) {
			para = getParameter(ParameterType_VBS_Program_URL);
		}else{
			para = getParameter(ParameterType_ProgFilePath);
		}
		
		return (para != null) ? para.getStringValue() : null;
	}
	
	/**
	 * 点播节目的URL
	 * @param value
	 */
	public void set_Prog_Path(String value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_Program_URL,value);
		}else{
			setParameter(ParameterType_ProgFilePath,value);
		}
	}
	
	/**
	 * 最大码流
	 * @return
	 */
	public int get_ProgMaxSpeed()
	{
		OVTTLVParameter para = null;
		
		if (version < 0) {
			para = getParameter(ParameterType_VBS_Program_MAX_SPEED);
		}else{
			// The non-VBS form stores the maximum speed under 0x202e, declared above as an extra
			// adaptive-rate parameter.
			para = getParameter(ParameterType_MAX_Speed);
		}
		return (para != null) ? para.getIntValue() : 0;
	}
	
	/**
	 * 最大码流
	 * @param value
	 */
	public void set_ProgMaxSpeed(int value)
	{
		
		if (version < 0) {
			setParameter(ParameterType_VBS_Program_MAX_SPEED,value);
		}else{
			setParameter(ParameterType_MAX_Speed,value);
		}
	}
	
	public short get_VideoPId()
	{
		OVTTLVParameter para = null;
		if (version < 0) {
			para = getParameter(ParameterType_VBS_VIDEO_PID);
		}else{	
			para = getParameter(ParameterType_VideoPid);
		}
		return (para != null) ? para.getShortValue() : 0;
	}
	
	public void set_VideoPId(short value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_VIDEO_PID,value);
		}else{
			setParameter(ParameterType_VideoPid,value);
		}
	}
	
	public short get_Audio_Pid()
	{
		OVTTLVParameter para = null;
		if (version < 0) {
			para = getParameter(ParameterType_VBS_AUDIO_PID);
		}else{
			para = getParameter(ParameterType_Audio_PID);
		}
		return (para != null) ? para.getShortValue() : 0;
	}
	
	public void set_Audio_Pid(short value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_AUDIO_PID,value);
		}else{
			setParameter(ParameterType_Audio_PID,value);
		}
	}
	
	public String get_Audio_Str()
	{
		OVTTLVParameter para = null;
		if (version < 0) {
			para = getParameter(ParameterType_VBS_AUDIO_STR);
		}else{
			// In the non-VBS form the audio description shares the inherited AudioPIDArray code.
			para = getParameter(ParameterType_AudioPIDArray);
		}
		return (para != null) ? para.getStringValue() : null;
	}
	
	public void set_Audio_Str(String value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_AUDIO_STR,value);
		}else{
			setParameter(ParameterType_AudioPIDArray,value);
		}
	}
	
	public short get_SubtitlePID()
	{
		OVTTLVParameter para = null;
		if (version < 0) {
			para = getParameter(ParameterType_VBS_SUBTITLE_PID);
		}else{
			para = getParameter(ParameterType_SUBTITLE_PID);
		}
		return (para != null) ? para.getShortValue() : 0;
	}
	
	public void set_SubtitlePID(short value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_SUBTITLE_PID,value);
		}else{
			setParameter(ParameterType_SUBTITLE_PID,value);
		}
	}
	
	public String get_SubtitleStr()
	{
		OVTTLVParameter para = null;
		if (version < 0) {
			para = getParameter(ParameterType_VBS_SUBTITLE_STR);
		}else{
			// In the non-VBS form the subtitle description shares the inherited SubtitlePidArray
			// code.
			para = getParameter(ParameterType_SubtitlePidArray);
		}
		return (para != null) ? para.getStringValue() : null;
	}
	
	public void set_SubtitleStr(String value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_SUBTITLE_STR,value);
		}else{
			setParameter(ParameterType_SubtitlePidArray,value);
		}
	}
	
	/**
	 * 跳帧播放跳转位置
	 * @return
	 */
	@Override
	public int get_SeekPos()
	{
		OVTTLVParameter para = null;
		
		if (version < 0) {
			para = getParameter(ParameterType_VBS_SEEK_POS);
		}else{
			// The non-VBS seek position uses 0x2070 and the VBS form uses 0x1022; both are read as
			// an int.
			para = getParameter(ParameterType_SEEK_POS);	
		}
		
		return (para != null) ? para.getIntValue() : 0;
	}
	
	/**
	 * 跳帧播放跳转位置
	 * @param value
	 */
	@Override
	public void set_SeekPos(int value)
	{
		if (version < 0) {
			setParameter(ParameterType_VBS_SEEK_POS,value);
		}else{
			setParameter(ParameterType_SEEK_POS,value);
		}
	}


	public int get_VideoStand()
	{
		OVTTLVParameter para = null;
		// Unlike the fields above, this one uses a single code whatever the version.
		para = getParameter(ParameterType_VideoStand);	
		
		return (para != null) ? para.getIntValue() : 0;
	}

	public void set_VideoStand( int value)
	{
		setParameter(ParameterType_VideoStand,value);
	}
	
	/**
	 * 视频帧播放速度
	 * @return
	 */
	public int get_MpegFrameSpeed()
	{
		OVTTLVParameter para = null;
		para = getParameter(ParameterType_MpegFrameSpeed);
		
		// Falls back to 2500 rather than 0 when the parameter is absent.
		return (para != null) ? para.getIntValue() : 2500;
		
	}
	
	public void set_MpegFrameSpeed(int value)
	{
		setParameter(ParameterType_MpegFrameSpeed,value);
		
	}
	
	public int get_TsPacketLength()
	{
		OVTTLVParameter para = null;
		// Single code for both forms; 0 when absent.
		para = getParameter(ParameterType_TSPacketLenth);
		
		return (para != null) ? para.getIntValue() : 0;
	}
	
	public void set_TsPacketLength(int value)
	{
		setParameter(ParameterType_TSPacketLenth,value);
	}
	
	public int get_Prog_Type()
	{
		OVTTLVParameter para = null;
		para = getParameter(ParameterType_ProgType);
		
		return (para != null) ? para.getIntValue() : 0;
	}
	
	public void set_Prog_Type(int value)
	{
		setParameter(ParameterType_ProgType,value);
	}

	/**
	 * 取PCR_PID字段中的值
	 * @return
	 */
	public short get_PCR_Pid()
	{
		OVTTLVParameter para = null;
		if (version < 0) {
			para = getParameter(ParameterType_VBS_PCR_PID);
		}else{
			// ParameterType_Pcrpid is inherited; the VBS form uses 0x1024, which lies outside the
			// other VBS codes' 0x1005-0x1015 run.
			para = getParameter(ParameterType_Pcrpid);
		}
		return (para != null) ? para.getShortValue() : 0;
	}
	
	/**
	 * 设置PCR_PID字段中的值
	 * @param value
	 */
	public void set_PCR_Pid(short value)
	{
		
		if (version < 0) {
			setParameter(ParameterType_VBS_PCR_PID,value);
		}else{
			setParameter(ParameterType_Pcrpid,value);
		}
	}

	/**
	 * @function 取原始数据标识
	 * @return
	 */
	public int get_VBS_RawData()
	{
		OVTTLVParameter para = getParameter(ParameterType_VBS_Raw_Data);
		// Falls back to 1 when absent, unlike the other numeric getters, which return 0.
		return (para != null) ? para.getIntValue() : 1;
	}
	
	/**
	 * @function 设置原始数据标识
	 * @param value
	 */
	public void set_VBS_RawData(int value)
	{
		setParameter(ParameterType_VBS_Raw_Data,value);
	}

}
