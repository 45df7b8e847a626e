/*
 * UserProgResponse is the reply of type 0x3606 that describes a program by file path, fee,
 * description, speeds and the video, PCR, audio and subtitle stream ids. It can be created from
 * any request message so that version, user id, track id and QAM area id match that request, and
 * the public setters then add the program details. Each public getter returns 0 or null when its
 * parameter is absent, so a stored zero and a missing value look the same.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

/**
 * Program reply of type 0x3606. Only the two speed codes are its own; the other parameters use
 * the codes of OVTTLVMessage.
 */
public class UserProgResponse extends OVTTLVMessage 
{
	public final static short MessageType_User_Prog_Response = 0x3606;

	public final static short ParameterType_ProgMaxSpeed = 0x2015;
	public final static short ParameterType_ProgAverageSpeed = 0x2016;

	public UserProgResponse()
	{
		super();
		messagetype = MessageType_User_Prog_Response;
		messagename = "UserProgResponse";
	}
	
	/**
	 * 从同类型请求消息创建响应消息，复制基本的参数，但不复制各子类的特有业务参数。
	 */
	public UserProgResponse(OVTTLVMessage request)
	{
		// Accepts any OVTTLVMessage, not just UserProgRequest. It passes the version and the user,
		// track and QAM area values from getParameterValue straight to setParameter, with no null
		// test on them as UserStatusResponse makes.
		this();
		if(request == null)
			return;
		
		this.setVersion(request.getVersion());
		this.setParameter(ParameterType_UserID, request.getParameterValue(ParameterType_UserID));
		this.setParameter(ParameterType_MSG_Track_ID, request.getParameterValue(ParameterType_MSG_Track_ID));
		this.setParameter(ParameterType_QAM_AREA_ID, request.getParameterValue(ParameterType_QAM_AREA_ID));
	}

	/**
	 * The path comes from the inherited ParameterType_ProgFilePath code and is null when absent.
	 */
	public String get_ProgFilePath() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProgFilePath);
		if(para != null){
			return para.getStringValue();
		}
		return null;
	}

	public void set_ProgFilePath(String value) {
		this.setParameter(ParameterType_ProgFilePath, value);
	}

	/**
	 * The fee is an int under an inherited code, and an absent fee reads as 0, the same as a
	 * stored fee of 0.
	 */
	public int get_ProgFee() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProgFee);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	public void set_ProgFee(int value) {
		this.setParameter(ParameterType_ProgFee, value);
	}

	public String get_ProgDesc() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProgDesc);
		if(para != null){
			return para.getStringValue();
		}
		return null;
	}

	public void set_ProgDesc(String value) {
		this.setParameter(ParameterType_ProgDesc, value);
	}

	/**
	 * The two speed values use this class's own codes 0x2015 and 0x2016 and read as 0 when
	 * missing.
	 */
	public int get_ProgMaxSpeed()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_ProgMaxSpeed);
		if(para != null)
			return para.getIntValue();
		return 0;
	}
	
	public void set_ProgMaxSpeed(int value)
	{
		this.setParameter(ParameterType_ProgMaxSpeed, value);
	}
	
	public int get_ProgAverageSpeed()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_ProgAverageSpeed);
		if(para != null)
			return para.getIntValue();
		return 0;
	}
	
	public void set_ProgAverageSpeed(int value)
	{
		this.setParameter(ParameterType_ProgAverageSpeed, value);
	}

	@SuppressWarnings("unused")
	private int get_ProgType() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProgType);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	@SuppressWarnings("unused")
	private void set_ProgType(int value) {
		this.setParameter(ParameterType_ProgType, value);
	}

	/**
	 * The video and PCR ids are plain ints under inherited codes, where 0 means either absent or a
	 * stored zero.
	 */
	public int get_VideoPId() {
		OVTTLVParameter para = this.getParameter(ParameterType_VideoPid);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	public void set_VideoPId(int value) {
		this.setParameter(ParameterType_VideoPid, value);
	}

	public int get_Pcrpid() {
		OVTTLVParameter para = this.getParameter(ParameterType_Pcrpid);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	public void set_Pcrpid(int value) {
		this.setParameter(ParameterType_Pcrpid, value);
	}

	@SuppressWarnings("unused")
	private int get_TSPacketLenth() {
		OVTTLVParameter para = this.getParameter(ParameterType_TSPacketLenth);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	/**
	 * Stores one int under ParameterType_AudioPIDArray and reads it back with getIntValue, so
	 * these accessors handle a single audio id.
	 */
	public int get_AudioPID() {
		OVTTLVParameter para = this.getParameter(ParameterType_AudioPIDArray);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	public void set_AudioPID(int value) {
		this.setParameter(ParameterType_AudioPIDArray, value);
	}

	/**
	 * The subtitle id gets the same single-int handling under ParameterType_SubtitlePidArray.
	 */
	public int get_SubtitlePid() {
		OVTTLVParameter para = this.getParameter(ParameterType_SubtitlePidArray);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	public void set_SubtitlePid(int value) {
		this.setParameter(ParameterType_SubtitlePidArray, value);
	}

	private void set_TSPacketLenth(int value) {
		this.setParameter(ParameterType_TSPacketLenth, value);
	}

	@SuppressWarnings("unused")
	private int get_MpegFrameSpeed() {
		OVTTLVParameter para = this.getParameter(ParameterType_MpegFrameSpeed);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	@SuppressWarnings("unused")
	private void set_MpegFrameSpeed(int value) {
		this.setParameter(ParameterType_MpegFrameSpeed, value);

	}

	@SuppressWarnings("unused")
	private int get_VideoStand() {
		OVTTLVParameter para = this.getParameter(ParameterType_VideoStand);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	@SuppressWarnings("unused")
	private void set_VideoStand(int value) {
		this.setParameter(ParameterType_VideoStand, value);

	}

	@SuppressWarnings("unused")
	private int get_QAM_Num() {
		return 64;
	}

	@SuppressWarnings("unused")
	private int get_ECM_Pid() {
		return 1;
	}

	@SuppressWarnings("unused")
	private int get_CodeRate() {
		return 6875;
	}

	@SuppressWarnings("unused")
	private int getProg_Freq() {
		return 1;
	}

}
