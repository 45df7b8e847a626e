/*
 * Builds and reads the broadcast promo program list message. Each field is a TLV parameter keyed
 * by one of the ParameterType constants. Every getter looks its tag up with getParameter and falls
 * back to 0, or to null for byte arrays and strings, when the tag is missing. Every setter writes
 * its tag with setParameter. The second constructor copies the header fields of an
 * AdBroadcastListRequest, so the reply carries that request's version, channel, user, area and
 * track id.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

/**
* 广播宣传片程序信息
*/
public class AdBroadcastListResponse extends OVTTLVMessage{
	
    private static Logger logger = Logger.getLogger(AdBroadcastListResponse.class.getName());
    public static final  short MessageType_AdBroadcastListResponse   = (short) 0xB88;    // 消息类型
    public static final  short ParameterType_ADTOTAL           = (short) 0xB02;    // 宣传片类型总数
	public static final  short ParameterType_PROGID            = (short) 0xB03;    // 宣传片程序ID
	public static final  short ParameterType_UPDATE_TYPE       = (short) 0xB04;    // 更新类型
	public static final  short ParameterType_STARTTIME         = (short) 0xB05;    // 宣传片播出开始时间
	public static final  short ParameterType_ENDTIME           = (short) 0xB06;    // 宣传片播出结束时间
	public static final  short ParameterType_DELAYTIME         = (short) 0xB07;    // 延迟播出时间 
	/**
	 * Unlike the other tags in this class, the frequency tag lies outside the 0xB02 to 0xB1C
	 * block.
	 */
	public static final  short ParameterType_FREQ              = (short) 0x201D;    // 频率
	public static final  short ParameterType_CARD_INDEX        = (short) 0xB09;    // 设备ID
    public static final  short ParameterType_AUDIOPID          = (short) 0xB0A;    // 音频模式
	public static final  short ParameterType_VIDEOPID          = (short) 0xB0B;    // 视频模式
	public static final  short ParameterType_PCRPID            = (short) 0xB0C;    // 非加密PCR
	public static final  short ParameterType_SAUDIOPID         = (short) 0xB0D;    // 加密音频模式
	public static final  short ParameterType_SVIDEOPID         = (short) 0xB0E;    // 加密视频模式
	public static final  short ParameterType_SPCRPID           = (short) 0xB19;    // 加密PCR
	public static final  short ParameterType_LEVEL             = (short) 0xB0F;    // 父母控制等级
	public static final  short ParameterType_LINK_TYPE         = (short) 0xB10;    // 链接内容类型
	public static final  short ParameterType_LINK_LEN          = (short) 0xB11;    // 链接内容长度
	public static final  short ParameterType_LINK_CON          = (short) 0xB12;    // 链接内容
	public static final  short ParameterType_INFO_LEN          = (short) 0xB13;    // 综合信息内容长度
	public static final  short ParameterType_INFO_CON          = (short) 0xB14; 	// 综合信息内容
	public static final  short ParameterType_FileName          = (short) 0xB1C; 	// 文件名
 
	/**
	 * These are the values for the UPDATE_TYPE parameter; since get_UPDATE_TYPE returns 0 when the
	 * parameter is missing, an absent update type reads the same as UpdateType_All.
	 */
	public static final byte UpdateType_All                           =0;
	public static final byte UpdateType_Partial                       =1;
	
	
	public AdBroadcastListResponse()
	{
		super();
		messagetype = MessageType_AdBroadcastListResponse;
		messagename ="AdBroadcastListResponse";
	}
	
    /**
     * Builds the reply to a list request. this() first sets the response type and name, then the
     * request's version, channel id, user id, QAM area id and track id are copied so the reply can
     * be matched to its request. A null request leaves a response with only the defaults from
     * this().
     */
    public AdBroadcastListResponse(AdBroadcastListRequest msg){
        this();
        if (msg == null) return ;
        setVersion(msg.getVersion());
        
        set_Channel_Id(msg.get_Channel_Id());
        set_UserID(msg.get_UserID());
        set_QAM_Area_ID(msg.get_QAM_Area_ID());
        set_MsgTrackId(msg.get_MsgTrackId());
    }

	/**
	 * Returns 0 when no ADTOTAL parameter is present, so a missing count and a count of zero look
	 * alike.
	 */
	public byte get_ADTOTAL(){
		OVTTLVParameter para = getParameter(ParameterType_ADTOTAL);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_ADTOTAL(byte value){
		setParameter(ParameterType_ADTOTAL, value);
	}

	/**
	 * The setter stores an int while this getter reads it back through getLongValue as a long; 0
	 * means the parameter is either absent or zero.
	 */
	public long get_PROGID(){
		OVTTLVParameter para = getParameter(ParameterType_PROGID);
		return para != null ? para.getLongValue() : 0;
	}

	public void set_PROGID(int value){
		setParameter(ParameterType_PROGID, value);
	}
	

	public byte get_UPDATE_TYPE(){
		OVTTLVParameter para = getParameter(ParameterType_UPDATE_TYPE);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_UPDATE_TYPE(byte value){
		setParameter(ParameterType_UPDATE_TYPE, value);
	}
	
	/**
	 * START, END and DELAY times follow the same int-in, long-out pattern as PROGID, and each
	 * reads 0 when its tag is missing.
	 */
	public long get_STARTTIME(){
		OVTTLVParameter para = getParameter(ParameterType_STARTTIME);
		return para != null ? para.getLongValue() : 0;
	}

	public void set_STARTTIME(int value){
		setParameter(ParameterType_STARTTIME, value);
	}
	
    public long get_ENDTIME(){
		OVTTLVParameter para = getParameter(ParameterType_ENDTIME);
		return para != null ? para.getLongValue() : 0;
	}

	public void set_ENDTIME(int value){
		setParameter(ParameterType_ENDTIME, value);
	}

	public long get_DELAYTIME(){
		OVTTLVParameter para = getParameter(ParameterType_DELAYTIME);
		return para != null ? para.getLongValue() : 0;
	}

	public void set_DELAYTIME(int value){
		setParameter(ParameterType_DELAYTIME, value);
	}
	/**
	 * The frequency is held as a short; when it is missing, this getter reads 0.
	 */
	public short get_FREQ(){
		OVTTLVParameter para = getParameter(ParameterType_FREQ);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_FREQ(short value){
		setParameter(ParameterType_FREQ, value);
	}


    public byte get_CARD_INDEX(){
		OVTTLVParameter para = getParameter(ParameterType_CARD_INDEX);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_CARD_INDEX(byte value){
		setParameter(ParameterType_CARD_INDEX, value);
	}

	/**
	 * Video, audio and PCR PIDs are kept as shorts. The S-prefixed variants below use separate
	 * tags (0xB0E, 0xB0D, 0xB19) for the encrypted streams, so each clear and encrypted pair must
	 * be set on its own.
	 */
	public short get_VideoPId(){
		OVTTLVParameter para = getParameter(ParameterType_VIDEOPID);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_VideoPId(short value){
		setParameter(ParameterType_VIDEOPID, value);
	}

	public short get_Audio_Pid(){
		OVTTLVParameter para = getParameter(ParameterType_AUDIOPID);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_Audio_Pid(short value){
		setParameter(ParameterType_AUDIOPID, value);
	}
    
    public short get_PCRPID(){
		OVTTLVParameter para = getParameter(ParameterType_PCRPID);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_PCRPID(short value){
		setParameter(ParameterType_PCRPID, value);
	}

	public short get_SVideoPId(){
		OVTTLVParameter para = getParameter(ParameterType_SVIDEOPID);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_SVideoPId(short value){
		setParameter(ParameterType_SVIDEOPID, value);
	}

	public short get_SAudio_Pid(){
		OVTTLVParameter para = getParameter(ParameterType_SAUDIOPID);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_SAudio_Pid(short value){
		setParameter(ParameterType_SAUDIOPID, value);
	}
    public short get_SPCRPID(){
		OVTTLVParameter para = getParameter(ParameterType_SPCRPID);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_SPCRPID(short value){
		setParameter(ParameterType_SPCRPID, value);
	}

    /**
     * The parental level is a single byte, and a missing level reads as 0.
     */
    public byte get_LEVEL(){
		OVTTLVParameter para = getParameter(ParameterType_LEVEL);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_LEVEL(byte value){
		setParameter(ParameterType_LEVEL, value);
	}

	public byte get_LINK_TYPE(){
		OVTTLVParameter para = getParameter(ParameterType_LINK_TYPE);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_LINK_TYPE(byte value){
		setParameter(ParameterType_LINK_TYPE, value);
	}

    /**
     * The link length is one byte and is stored under its own tag; set_LINK_CON does not touch it,
     * so callers keep LINK_LEN and LINK_CON consistent themselves.
     */
    public byte get_LINK_LEN(){
		OVTTLVParameter para = getParameter(ParameterType_LINK_LEN);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_LINK_LEN(byte value){
		setParameter(ParameterType_LINK_LEN, value);
	}
	
	/**
	 * Returns the raw bytes of the link content parameter, or null when it is absent.
	 */
	public byte[] get_LINK_CON(){
		OVTTLVParameter para = getParameter(ParameterType_LINK_CON);
		return para != null ? para.getValue() : null;
	}
	
	public void set_LINK_CON (byte[] value){
		setParameter(ParameterType_LINK_CON, value);
	}

    /**
     * This overload stores the link content as an int under the same tag; a later get_LINK_CON
     * returns whatever bytes that parameter then holds.
     */
    public void set_LINK_CON(int value){
		setParameter(ParameterType_LINK_CON, value);
	}
    
	/**
	 * INFO_LEN is a short, whereas LINK_LEN is a byte, so the two length fields have different
	 * widths.
	 */
	public short get_INFO_LEN(){
		OVTTLVParameter para = getParameter(ParameterType_INFO_LEN);
		return para != null ? para.getShortValue() : 0;
	}

	public void set_INFO_LEN(short value){
		setParameter(ParameterType_INFO_LEN, value);
	}

	
	/**
	 * Returns the general info bytes as stored, or null when the tag is missing.
	 */
	public byte[] get_INFO_CON(){
		OVTTLVParameter para = getParameter(ParameterType_INFO_CON);
		return para != null ? para.getValue() : null;
	}
	
	public void set_INFO_CON (byte[] value){
		setParameter(ParameterType_INFO_CON, value);
	}
	
	/**
	 * Reads the file name through getStringValue; returns null, not an empty string, when the tag
	 * is missing.
	 */
	public String get_FileName()
	{
		OVTTLVParameter para = getParameter(ParameterType_FileName);
		return para != null ? para.getStringValue() : null;
	}

	public void set_FileName(String value)
	{
		setParameter(ParameterType_FileName, value);
	}
	
	
	
}
