package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

/**
 * Message with fixed type 0xe573 and no parameters of its own; hasResponse returns false for every
 * instance.
 */
public class SocketConnect extends OVTTLVMessage
{
	public static final short MessageType_SocketConnect				= (short)0xe573;
	
	public SocketConnect()
	{
		messagetype						= MessageType_SocketConnect;
		messagename						= "SocketConnect";
	}

	@Override
	public boolean hasResponse()
	{
		return false;
	}
	
}
