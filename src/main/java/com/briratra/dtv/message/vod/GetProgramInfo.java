/*
 * Request message with no parameters or accessors of its own; the constructor only sets the type
 * code and name.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class GetProgramInfo extends OVTTLVMessage
{
        private static Logger logger = Logger.getLogger(GetProgramInfo.class.getName());
	
	public static final short MessageType_GetProgramInfo = (short)0x3613;

	public GetProgramInfo()
	{
		messagetype = MessageType_GetProgramInfo;
		messagename = "GetProgramInfo";
	}
}
