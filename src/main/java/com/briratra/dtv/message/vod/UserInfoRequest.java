/*
 * UserInfoRequest is a request of type 0x3610 that carries a card number string under code 0x112E,
 * and UserInfoResponse has a constructor that answers it.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UserInfoRequest extends OVTTLVMessage
{
	private static Logger logger = Logger.getLogger(UserInfoRequest.class.getName());

	public static final short MessageType_UserInfoRequest = 0x3610;
	public static final short ParameterType_CardNumber = 0x112E;
			
	
	public UserInfoRequest()
	{
		super();
		messagetype = MessageType_UserInfoRequest;
		messagename = "UserInfoRequest";
	}
	
	public void set_cardnumber(String value)
	{
		this.setParameter(ParameterType_CardNumber, value);
	}
	
	/**
	 * Returns null when no card number was set.
	 */
	public String get_cardnumber()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_CardNumber);
		if(para != null)
			return para.getStringValue();
		return null;
	}

}
