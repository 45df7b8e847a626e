package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

/**
 * Message with fixed type 0xe574 and no parameters of its own; hasResponse returns false for every
 * instance.
 */
public class SocketClose extends OVTTLVMessage
{
	public static final short MessageType_SocketClose				= (short)0xe574;
	
	public SocketClose()
	{
		messagetype						= MessageType_SocketClose;
		messagename						= "SocketClose";
	}

	@Override
	public boolean hasResponse()
	{
		return false;
	}
	
}
