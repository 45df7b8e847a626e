/*
 * Message with fixed type 0x3207 and no fields of its own beyond what OVTTLVMessage provides.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class ResendAllData extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ResendAllData.class.getName());
	public static final short MessageType_Resend_All_Data					= 0x3207;
		
	public ResendAllData()
	{
		super();
		messagetype					= MessageType_Resend_All_Data;
		messagename					= "ResendAllData";
	}
	
	
}
