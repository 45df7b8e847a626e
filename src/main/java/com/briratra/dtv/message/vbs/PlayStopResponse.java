/*
 * Reply message with fixed type 0x3706. Its second constructor copies the user id, QAM area id and
 * track id from a VBS2VBCResponse. Unlike PlayRequestResponse, it sets no response code.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class PlayStopResponse extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(PlayStopResponse.class.getName());
	public static final short MessageType_PlayStopResponse							= 0x3706;
		
	public PlayStopResponse()
	{
		super();
		messagetype					= MessageType_PlayStopResponse;
		messagename					= "PlayStopResponse";
	}
	
	public PlayStopResponse(VBS2VBCResponse vbsresp)
	{
		this();
		set_UserID(vbsresp.get_UserID());
		set_QAM_Area_ID(vbsresp.get_QAM_Area_ID());
		set_MsgTrackId(vbsresp.get_MsgTrackId());
	}
	
}
