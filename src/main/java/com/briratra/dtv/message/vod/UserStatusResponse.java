/*
 * UserStatusResponse is the reply of type 0x360a to a UserStatusNotify, carrying charging details,
 * advertising info, free-play notice settings and a QAM id source byte. It is built from the
 * notify and then filled with setters. Several getters return non-zero defaults when their
 * parameter is absent: window close gives 1, free-play duration gives 5 and interval gives 120.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UserStatusResponse extends OVTTLVMessage {
	private static Logger logger = Logger.getLogger(UserStatusResponse.class.getName());

	public final static short MessageType_User_Status_Response = 0x360a;
	
	public final static short ParameterType_Charge_Prog_ID 				= 0x301a;
	public final static short ParameterType_Charge_Service_Type 		= 0x301b;
	public final static short ParameterType_AdvInfo 					= 0x301c;
	public final static short ParameterType_FreePlaySTBNotify_Duration 	= 0x301d;
	public final static short ParameterType_FreePlaySTBNotify_WindowClose = 0x301e;
	public final static short ParameterType_FreePlaySTBNotify_IntervalTime = 0x301f;
	public final static short ParameterType_FreePlaySTBNotify_TipContent = 0x3020;
	/**
	 * This is the same code as UserAddressNotify.ParameterType_QAMIDSource, so a byte read from
	 * that message can be set here under the same code.
	 */
	public final static short ParameterType_QAMIDSource = 0x3021;
	
	public UserStatusResponse()
	{
		super();
		messagetype = MessageType_User_Status_Response;
		messagename = "UserStatusResponse";
	}
	
	/**
	 * 从同类型请求消息创建响应消息，复制基本的参数，但不复制各子类的特有业务参数。
	 */
	public UserStatusResponse(UserStatusNotify request)
	{
		this();
		if(request == null)
			return;
		
		this.setVersion(request.getVersion());
		// The version and user id are copied as they are; the track and QAM area ids below are
		// copied only when the notify has a non-null value, so a missing one stays unset on the
		// reply.
		this.setParameter(ParameterType_UserID, request.getParameterValue(ParameterType_UserID));
		
		if(request.getParameterValue(ParameterType_MSG_Track_ID) != null)
			this.setParameter(ParameterType_MSG_Track_ID, request.getParameterValue(ParameterType_MSG_Track_ID));
		
		if(request.getParameterValue(ParameterType_QAM_AREA_ID)!=null)
			this.setParameter(ParameterType_QAM_AREA_ID, request.getParameterValue(ParameterType_QAM_AREA_ID));
	}

	public int get_Duration()
	{
		// Duration uses ParameterType_Duration (8212), separate from
		// ParameterType_FreePlaySTBNotify_Duration (0x301d).
		OVTTLVParameter para = this.getParameter(ParameterType_Duration);
		if(para != null)
			return para.getIntValue();
		return 0;
	}
	
	public void set_Duration(int value)
	{
		this.setParameter(ParameterType_Duration, value);
	}
	
	public int get_Charge_ProgID()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Charge_Prog_ID);
		if(para != null)
			return para.getIntValue();
		return 0;
	}
	public void set_Charge_ProgID(int value)
	{
		this.setParameter(ParameterType_Charge_Prog_ID, value);
	}
	
	/**
	 * The service type is a single byte, and an absent one reads as 0x00.
	 */
	public byte get_Charge_Service_Type()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Charge_Service_Type);
		if(para != null)
			return para.getByteValue();
		return (byte)0x00;
	}
	public void set_Charge_Service_Type(byte value)
	{
		this.setParameter(ParameterType_Charge_Service_Type, value);
	}
	
	public String get_AdvInfo()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_AdvInfo);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_AdvInfo(String value)
	{
		this.setParameter(ParameterType_AdvInfo, value);
	}
	
	/**
	 * The tip text is null when absent, and no default text is supplied.
	 */
	public String get_FreePlaySTBNotify_TipContent()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_FreePlaySTBNotify_TipContent);
		if(para != null)
		{
				return para.getStringValue();
		}
		return null;
	}
	public void set_FreePlaySTBNotify_TipContent(String value)
	{
		this.setParameter(ParameterType_FreePlaySTBNotify_TipContent, value);
	}
	
	/**
	 * Returns 1 when absent, so a reply without this parameter reads as if the value 1 had been
	 * sent.
	 */
	public byte get_FreePlaySTBNotify_WindowClose()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_FreePlaySTBNotify_WindowClose);
		if(para != null)
		{
				return para.getByteValue();
		}
		return 1;
	}
	
	public void set_FreePlaySTBNotify_WindowClose(byte value)
	{
		this.setParameter(ParameterType_FreePlaySTBNotify_WindowClose, value);
	}
	
	/**
	 * Defaults to 5 when absent, while a stored value, including 0, is returned unchanged.
	 */
	public int get_FreePlaySTBNotify_Duration()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_FreePlaySTBNotify_Duration);
		if(para != null)
		{
				return para.getIntValue();
		}
		return 5;
	}
	
	public void set_FreePlaySTBNotify_Duration(int value)
	{
		this.setParameter(ParameterType_FreePlaySTBNotify_Duration, value);
	}

	/**
	 * Defaults to 120 when absent, while a stored 0 is returned as 0 and is not replaced by the
	 * default.
	 */
	public int get_FreePlaySTBNotify_IntervalTime()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_FreePlaySTBNotify_IntervalTime);
		if(para != null)
		{
				return para.getIntValue();
		}
		return 120;
	}
	
	public void set_FreePlaySTBNotify_IntervalTime(int value)
	{
		this.setParameter(ParameterType_FreePlaySTBNotify_IntervalTime, value);
	}
	
	/**
	 * An absent value reads as 0x00, indistinguishable from a stored zero byte.
	 */
	public byte get_QAMIDSource()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_QAMIDSource);
		if(para!=null)
			return para.getByteValue();
		return (byte) 0x00;
	}
	
	public void set_QAMIDSource(byte value)
	{
		this.setParameter(ParameterType_QAMIDSource, value);
	}
	
}
