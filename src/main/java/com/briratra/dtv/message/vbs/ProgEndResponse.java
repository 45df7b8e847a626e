/*
 * Reply to ProgEnd that uses type 0x060D for a negative version and 0x370A otherwise. The copying
 * constructor takes the request's version first, so the reply's type follows the request's form.
 * It then copies the user id, track id and QAM area id.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class ProgEndResponse extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ProgEndResponse.class.getName());
	public static final short MessageType_ProgEndResponse					= (short) 0x370A;
	public static final short MessageType_VBS_ProgEndResponse				= (short) 0x060D;
	
	public ProgEndResponse()
	{
		super();
		messagetype		= MessageType_VBS_ProgEndResponse;
		messagename		= "ProgEndResponse";
	}
	
	public ProgEndResponse(ProgEnd msg)
	{
		this();
		// With a null request the reply keeps its defaults, including the VBS type set by this().
		if (msg == null) {
			return ;
		}
		// Must come before the copies so the type matches the request; setVersion here is this
		// class's override.
		setVersion(msg.getVersion());
		
		set_UserID(msg.get_UserID());
		set_MsgTrackId(msg.get_MsgTrackId());
		set_QAM_Area_ID(msg.get_QAM_Area_ID());
		
	}
	
	@Override
	public void setVersion(byte v)
	{
		super.setVersion(v);
		if (version < 0) {
			messagetype = MessageType_VBS_ProgEndResponse;
		}else {
			messagetype = MessageType_ProgEndResponse;
		}
	}
	
}
