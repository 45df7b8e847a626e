/*
 * Typed view over a message carrying one short parameter that names a message type; the getter
 * returns 0 when the parameter is absent, and the setter stores the value through the inherited
 * setParameter.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class VBS2VBCResponse extends OVTTLVMessage
{
	private static Logger logger = Logger.getLogger(VBS2VBCResponse.class.getName());
	
	public static final short MessageType_VBS2VBCResponse = (short)0x0617;
	
	public static final short ParameterType_VBS_MSG_TYPE =	(short)0x1018;
	
	public VBS2VBCResponse()
	{
		messagetype = MessageType_VBS2VBCResponse;
		messagename = "VBS2VBCResponse";
	}
	
	public short get_VBS_MSG_TYPE()
	{
		OVTTLVParameter para = getParameter(ParameterType_VBS_MSG_TYPE);
		return (para!=null)?para.getShortValue():0;
	}
	
	public void set_VBS_MSG_TYPE(short value)
	{
		setParameter(ParameterType_VBS_MSG_TYPE, value);
	}

}
