/*
 * Reply to ResendAllData with fixed type 0x3208. The copying constructor takes the request's
 * version and channel id. A null request leaves the defaults unchanged.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class ResendAllDataOK extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ResendAllDataOK.class.getName());
	public static final short MessageType_Resend_All_Data_OK					= 0x3208;
		
	public ResendAllDataOK()
	{
		super();
		messagetype					= MessageType_Resend_All_Data_OK;
		messagename					= "ResendAllDataOK";
	}
	
	public ResendAllDataOK(ResendAllData msg)
	{
		this();
		if (msg == null) {
			return ;
		}
		setVersion(msg.getVersion());
		
		set_Channel_Id(msg.get_Channel_Id());
	}
	
	
}
