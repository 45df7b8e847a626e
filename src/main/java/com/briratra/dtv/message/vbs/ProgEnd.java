/*
 * End-of-program message whose type and duration code depend on the version's sign. A negative
 * version gives type 0x0616 and the VBS duration code; any other version gives 0x3709 and the
 * plain one. isProgEnd reports true. An end type is also kept alongside, defaulting to the
 * VBS-notify value.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class ProgEnd extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(ProgEnd.class.getName());
	
	public static final short MessageType_ProgEnd 							= (short) 0x3709;
	public static final short MessageType_VBS_ProgEnd 						= (short) 0x0616;
	
	
	/**
	 * Values for the endtype field below.
	 */
	public static final byte EndType_VBSNotify				=	0;
	public static final byte EndType_AdvPlayTimeout			=	1;
	
	public ProgEnd()
	{
		super();
		messagetype			= MessageType_VBS_ProgEnd;
		messagename			= "ProgEnd";
	}
	
	@Override
	public boolean isProgEnd()
	{
		// Returns true for every instance.
		return true;
	}
	
	@Override
	public void setVersion(byte v)
	{
		super.setVersion(v);
		if (version < 0) {
			messagetype = MessageType_VBS_ProgEnd;
		}else {
			messagetype = MessageType_ProgEnd;
		}
	}
	
	public int get_Duration()
	{
		OVTTLVParameter para = null;
		
		if (version < 0) {
			// Both duration codes are inherited from OVTTLVMessage; a missing parameter reads as
			// 0.
			para = getParameter(ParameterType_VBS_Duration);
		}else{
			para = getParameter(ParameterType_Duration);
		}
		
		return (para != null) ? para.getIntValue() : 0;
	}
	
	public void set_Duration(int value)
	{
		
		if (version < 0) {
			setParameter(ParameterType_VBS_Duration,value);
		}else{
			setParameter(ParameterType_Duration,value);
		}
	}
	
	/**
	 * Held in a plain Java field rather than stored through setParameter like the duration.
	 */
	private byte endtype	= EndType_VBSNotify;
	
	public void set_EndType(byte type)
	{
		endtype = type;
	}
	public byte get_EndType()
	{
		return endtype;
	}
}
