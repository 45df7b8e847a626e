/*
 * Wraps one message type as a typed view over the inherited TLV parameter store. Each setter
 * writes a parameter under its type code through setParameter, and each getter reads it back
 * through getParameter, falling back to a default when the parameter is absent. The payload is a
 * raw byte buffer plus three one-byte flags, whose allowed values are the constants declared
 * below.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class TSSend extends OVTTLVMessage
{
	private static Logger logger = Logger.getLogger(TSSend.class.getName());
	
	public static final short MessageType_TSSend = (short)0x0620;

	public static final short ParameterType_TsBuffer = (short)0x1015;
	public static final short ParameterType_BroadFlag =	(short)0x1025; 
	public static final short ParameterType_AreaFlag = (short)0x1026;
	public static final short ParameterType_MuxFlag = (short)0x1027;
	
	public static final byte BroadFlag_Broadcast =	(byte)0x01;
	public static final byte BroadFlag_Multicast =	(byte)0x02;
	public static final byte BroadFlag_User =	(byte)0x03;
	
	public static final byte AreaFlag_All =	(byte)0x01;
	public static final byte AreaFlag_Specifc =	(byte)0x02;
	public static final byte AreaFlag_Group =	(byte)0x03;
	
	public static final byte MuxFlag_Green =	(byte)0x01;
	public static final byte MuxFlag_Video =	(byte)0x02;
	public static final byte MuxFlag_All =	(byte)0x03;
	

	
	public TSSend()
	{
		messagetype = MessageType_TSSend;
		messagename = "TSSend";
	}

	/**
	 * Reports that this message expects no reply.
	 */
	@Override
	public boolean hasResponse()
	{
		return false;
	}
	
	public byte[] get_TsBuffer()
	{
		OVTTLVParameter para = getParameter(ParameterType_TsBuffer);
		// Returns null rather than an empty array when no buffer parameter is present, so callers
		// must check before reading its length.
		return (para!=null)?para.getValue():null;
	}
	
	public void set_TsBuffer(byte value[])
	{
		setParameter(ParameterType_TsBuffer, value);
	}	
	
	public byte get_BroadFlag()
	{
		OVTTLVParameter para = getParameter(ParameterType_BroadFlag);
		// A missing flag reads as 0, which lies outside every flag range declared here (1 to 3),
		// so an unset flag can be told apart from a real setting.
		return (para!=null)?para.getByteValue():0;
	}
	
	public void set_BroadFlag(byte value)
	{
		setParameter(ParameterType_BroadFlag, value);
	}
	
	public byte get_AreaFlag()
	{
		OVTTLVParameter para = getParameter(ParameterType_AreaFlag);
		return (para!=null)?para.getByteValue():0;
	}
	
	public void set_AreaFlag(byte value)
	{
		setParameter(ParameterType_AreaFlag, value);
	}

	public byte get_MuxFlag()
	{
		OVTTLVParameter para = getParameter(ParameterType_MuxFlag);
		return (para!=null)?para.getByteValue():0;
	}
	
	public void set_MuxFlag(byte value)
	{
		setParameter(ParameterType_MuxFlag, value);
	}
}
