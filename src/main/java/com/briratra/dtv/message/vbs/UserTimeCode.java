/*
 * Read-side view of a message that needs no reply and holds a count plus a series of indexed
 * time-code parameters; absent parameters map to fixed defaults.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UserTimeCode extends OVTTLVMessage
{
	private static Logger logger = Logger.getLogger(UserTimeCode.class.getName());
	
	public static final short MessageType_UserTimeCode = (short)0x0622;

	public static final short ParameterType_VBS_Count = (short)0x1102;
	public static final short ParameterType_TimeCode = (short)0x1031;
	
	public UserTimeCode()
	{
		messagetype = MessageType_UserTimeCode;
		messagename = "UserTimeCode";
	}

	@Override
	public boolean hasResponse()
	{
		return false;
	}
	
	public int get_Count()
	{
		OVTTLVParameter para = getParameter(ParameterType_VBS_Count);
		return (para!=null)?para.getIntValue():0;
	}
	
	public void set_Count(int value)
	{
		setParameter(ParameterType_VBS_Count, value);
	}

	public int get_TimeCode(int index)
	{
		OVTTLVParameter para = getParameter(ParameterType_TimeCode, index);
		// An index with no time-code parameter yields -1, unlike the 0 default used for the count,
		// so a caller walking the indexes can detect a gap.
		return (para!=null)?para.getIntValue():-1;
	}
}
