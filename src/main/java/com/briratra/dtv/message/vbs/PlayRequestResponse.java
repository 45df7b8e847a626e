/*
 * Reply message with fixed type 0x3702. The copying constructor takes the user id, QAM area id and
 * track id from a VBS2VBCResponse and sets the response code to 1. Neither constructor calls
 * setVersion, so the type never changes.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class PlayRequestResponse extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(PlayRequestResponse.class.getName());
	
	public static final short MessageType_PlayRequestResponse					= 0x3702;
		
	public PlayRequestResponse()
	{
		messagetype 				= MessageType_PlayRequestResponse;
		messagename					= "PlayRequestResponse";
	}
	
	public PlayRequestResponse(VBS2VBCResponse vbsresp)
	{
		this();
		set_UserID(vbsresp.get_UserID());
		set_QAM_Area_ID(vbsresp.get_QAM_Area_ID());
		set_MsgTrackId(vbsresp.get_MsgTrackId());
		set_Response_Coder(1);
	}
}
