/*
 * Message with fixed type 0x3203 that carries one byte-buffer parameter under code 0x3000. The
 * setter passes the buffer through MessageCodingUtil.reverse before storing it. The getter passes
 * the stored value through reverse again, so callers see the buffer in the order they supplied.
 * The getter returns null when the parameter is absent.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class ResendSpecificData extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ResendSpecificData.class.getName());
	public static final short MessageType_Resend_Specific_Data			= 0x3203;
	
	public static final short ParameterType_Resend_Buff					= 0x3000;
	
	public static final boolean toreversebyteorder						= true;
	
	public ResendSpecificData()
	{
		super();
		messagetype					= MessageType_Resend_Specific_Data;
		messagename					= "ResendSpecificData";
	}

	public byte[] get_Resend_Buff()
	{
		OVTTLVParameter para = getParameter(ParameterType_Resend_Buff);
		if (para != null) {
			return MessageCodingUtil.reverse(para.getValue());
		}
		return null;
	}
	
	public void set_Resend_Buff(byte[] value)
	{
		// Only the reversed copy is stored; get_Resend_Buff reverses again on read.
		value = MessageCodingUtil.reverse(value);
		setParameter(ParameterType_Resend_Buff,value);
	}
	
}
