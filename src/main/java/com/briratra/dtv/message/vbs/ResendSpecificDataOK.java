/*
 * Reply to ResendSpecificData with fixed type 0x3204. The copying constructor takes the request's
 * version and channel id. A null request leaves the defaults unchanged.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class ResendSpecificDataOK extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ResendSpecificDataOK.class.getName());
	public static final short MessageType_Resend_Specific_Data_OK			= 0x3204;
		
	public ResendSpecificDataOK()
	{
		super();
		messagetype					= MessageType_Resend_Specific_Data_OK;
		messagename					= "ResendSpecificDataOK";
	}
	
	public ResendSpecificDataOK(ResendSpecificData msg)
	{
		this();
		if (msg == null) {
			return ;
		}
		setVersion(msg.getVersion());
		
		set_Channel_Id(msg.get_Channel_Id());
	}
}
