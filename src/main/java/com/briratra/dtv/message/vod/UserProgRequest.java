/*
 * UserProgRequest is a request of type 0x3605 with no parameters of its own, so any content comes
 * from the inherited parameters.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class UserProgRequest extends OVTTLVMessage 
{
	private static Logger logger = Logger.getLogger(UserProgRequest.class.getName());

	public static final short MessageType_User_Prog_Request = 0x3605;

	public UserProgRequest()
	{
		super();
		messagetype = MessageType_User_Prog_Request;
		messagename = "UserProgRequest";
	}

}
