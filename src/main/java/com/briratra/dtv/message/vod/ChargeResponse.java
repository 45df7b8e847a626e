/*
 * Charge reply carrying a user charge amount; its copying constructor seeds the reply from the
 * request, so both share the version and the identifying fields.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class ChargeResponse extends OVTTLVMessage {	
	
	private static Logger logger = Logger.getLogger(ChargeResponse.class.getName());
	
	public static final short MessageType_Charge_Response= (short) 0x3604;
	
	public static final short ParameterType_User_Charge = (short)0x2023;
	
	public ChargeResponse() {
		messagetype = MessageType_Charge_Response;
		messagename = "ChargeResponse";
	}
	
	public ChargeResponse(ChargeRequest request){
		this();
		if (request == null) {
			return;
		}
		
		// Copies the version plus the user id, message track id and QAM area id parameters, as
		// returned by getParameterValue, so the reply can be matched to its request. A null
		// request leaves only the type and name set.
		setVersion(request.getVersion());
		setParameter(ParameterType_UserID, request.getParameterValue(ParameterType_UserID));
		setParameter(ParameterType_MSG_Track_ID, request.getParameterValue(ParameterType_MSG_Track_ID));
		setParameter(ParameterType_QAM_AREA_ID, request.getParameterValue(ParameterType_QAM_AREA_ID));
	}
	
	public int get_User_Charge(){
		OVTTLVParameter para = getParameter(ParameterType_User_Charge);
		// A missing charge reads as 0.
		return (para!=null)?para.getIntValue():0;
	}
	
	public void set_User_Charge(int value) {
		setParameter(ParameterType_User_Charge, value);
	}
}
