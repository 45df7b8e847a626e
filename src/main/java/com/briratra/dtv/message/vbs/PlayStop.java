/*
 * Stop message that, like PlayRequest, switches between type 0x0609 for a negative version and
 * 0x3705 otherwise. It carries no parameters of its own, and hasResponse returns false for every
 * instance.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class PlayStop extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(PlayStop.class.getName());
	public static final short MessageType_PlayStop									= 0x3705;
	public static final short MessageType_VBS_PlayStop								= 0x0609;
		
	public PlayStop()
	{
		super();
		messagetype					= MessageType_VBS_PlayStop;
		messagename					= "PlayStop";
	}
	
	@Override
	public void setVersion(byte v)
	{
		super.setVersion(v);
		if (version < 0) {
			messagetype = MessageType_VBS_PlayStop;
		}else {
			messagetype = MessageType_PlayStop;
		}
	}
	
	@Override
	public boolean hasResponse()
	{
		return false;
	}
	
}
