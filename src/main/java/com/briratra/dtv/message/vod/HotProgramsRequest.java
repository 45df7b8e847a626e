/*
 * Request for popular programmes carrying a day count and a type, each an integer TLV parameter
 * read and written through the inherited accessors.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class HotProgramsRequest extends OVTTLVMessage{	
	
	private static Logger logger = Logger.getLogger(HotProgramsRequest.class.getName());
	
	public static final short MessageType_HotPrograms_Request = (short) 0x0B8C;
	
	public static final short ParameterType_DAYS = (short) 0x0C07;
	public static final short ParameterType_Type = (short) 0x0C08;
	
	public HotProgramsRequest() {
			messagetype = MessageType_HotPrograms_Request;
			messagename = "HotProgramsRequest";
	}
	
	public int get_DAYS() {
		OVTTLVParameter para = getParameter(ParameterType_DAYS);
		// Both getters fall back to 1, not 0, when their parameter is absent, so an unset request
		// reads as one day and type 1.
		return (para!=null)?para.getIntValue():1;
	}
	
	public void set_DAYS(int days) {
		setParameter(ParameterType_DAYS, days);
	}
	
	public int get_Type() {
		OVTTLVParameter para = getParameter(ParameterType_Type);
		return (para!=null)?para.getIntValue():1;
	}
	
	public void set_Type(int value) {
		setParameter(ParameterType_Type, value);
	}

}
