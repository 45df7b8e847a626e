/*
 * Parameterless message: the constructor only assigns its type code and name.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;

public class GetTimeoutUserState  extends OVTTLVMessage
{
	public static final short MessageType_GetTimeoutUserState = (short)0x3107;

	public GetTimeoutUserState()
	{
		messagetype = MessageType_GetTimeoutUserState;
		messagename = "GetTimeoutUserState";
	}
}
