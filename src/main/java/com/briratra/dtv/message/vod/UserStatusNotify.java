/*
 * UserStatusNotify is a notification of type 0x3609 carrying an int state, a state description
 * string, a long state parameter and an advertising info string. UserStatusResponse builds its
 * reply from it.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UserStatusNotify extends OVTTLVMessage
{
	private static Logger logger = Logger.getLogger(UserStatusNotify.class.getName());

	public static final short MessageType_User_Status_Notify = 0x3609;
	public static final short ParameterType_State = 0x2080;
	public static final short ParameterType_State_Desc = 0x2081;
	/**
	 * The long state parameter uses code 0x2082, the same code UserConsumeResponse uses for its
	 * description string, so the value type depends on which message class reads it.
	 */
	public static final short ParameterType_StateParameter = 0x2082;
	/**
	 * This is the same code as UserStatusResponse.ParameterType_AdvInfo, so the string can be
	 * carried between the two messages under one code.
	 */
	public static final short ParameterType_AdvInfo = 0x301C; //String
	
	public UserStatusNotify()
	{
		super();
		messagetype = MessageType_User_Status_Notify;
		messagename = "UserStatusNotify";
	}

	public int get_State()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_State);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	public void set_State(int value)
	{
		this.setParameter(ParameterType_State, value);
	}
	
	public String get_State_Desc()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_State_Desc);
		if(para != null)
			return para.getStringValue();
		return null;
	}

	public void set_State_Desc(String value)
	{
		this.setParameter(ParameterType_State_Desc, value);
	}

	/**
	 * The value is read with getLongValue and written as a long, so getter and setter agree on
	 * width, and a missing parameter reads as 0.
	 */
	public long get_StateParameter()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_StateParameter);
		if(para != null)
			return para.getLongValue();
		return 0;
	}

	public void set_StateParameter(long value)
	{
		this.setParameter(ParameterType_StateParameter, value);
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
}
