/*
 * Reply to ReleaseData with fixed type 0x3206. The copying constructor takes the request's version
 * and channel id. A null request leaves the defaults unchanged.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class ReleaseDataOK extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ReleaseDataOK.class.getName());
	public static final short MessageType_Release_Data_OK					= 0x3206;
		
	public ReleaseDataOK()
	{
		super();
		messagetype					= MessageType_Release_Data_OK;
		messagename					= "ReleaseDataOK";
	}
	
	public ReleaseDataOK(ReleaseData msg)
	{
		this();
		if (msg == null) {
			return ;
		}
		setVersion(msg.getVersion());
		
		set_Channel_Id(msg.get_Channel_Id());
	}
	
	
}
