/*
 * UserAddressNotify is a message of type 0x3612 that carries a single byte under code 0x3021,
 * which it reads and writes through the inherited TLV parameter store.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UserAddressNotify extends OVTTLVMessage 
{
	private static Logger logger = Logger.getLogger(UserAddressNotify.class.getName());

	public static final short MessageType_UserAddressNotify = 0x3612;
	public static final short ParameterType_QAMIDSource = 0x3021;
	
	public UserAddressNotify()
	{
		super();
		messagetype = MessageType_UserAddressNotify;
		messagename = "UserAddressNotify";
	}
	
	/**
	 * Returns 0x00 when the parameter is absent, so a missing value cannot be told apart from a
	 * stored zero byte.
	 */
	public byte get_QAMIDSource()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_QAMIDSource);
		if(para!=null)
			return para.getByteValue();
		return 0x00;
	}
	
	public void set_QAMIDSource(byte value)
	{
		this.setParameter(ParameterType_QAMIDSource, value);
	}

}
