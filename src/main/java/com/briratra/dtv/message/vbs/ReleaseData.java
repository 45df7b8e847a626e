/*
 * Message with fixed type 0x3205 and no fields of its own beyond what OVTTLVMessage provides.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class ReleaseData extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ReleaseData.class.getName());
	public static final short MessageType_Release_Data					= 0x3205;
		
	public ReleaseData()
	{
		super();
		messagetype					= MessageType_Release_Data;
		messagename					= "ReleaseData";
	}
	
	
}
