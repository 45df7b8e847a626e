/*
 * Message with fixed type 0x060A that carries raw bytes, an EPG version and a table id as TLV
 * parameters. hasResponse returns false for every instance. A static helper builds a standalone
 * error block as a byte array, separate from any message instance.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class SendRawData extends OVTTLVMessage
{
	
	private static Logger logger = Logger.getLogger(SendRawData.class.getName());
	public static final short MessageType_VBS_VBC_SEND_RAW_DATA					= 0x060A;
	/**
	 * Same code value as PlayRequest.ParameterType_VBS_Raw_Data.
	 */
	public static final short ParameterType_VBS_VBC_Raw_Data						= (short)0x1015;
	public static final short ParameterType_VBS_EPG_Version						= (short)0x1021;	
	public static final short ParameterType_VBS_TableID							= (short)0x1023;
	
	
	/** ****************************
	 * 构造错误信息到机顶盒
	 **************************** */
	public static byte[] getErrorData2STB(byte error, String desc)
	{
		if (logger.isInfoEnabled()) {
			logger.info("ErrorData2STB: error=" + error + ", desc=" + desc);
		}
		
		byte[] stbdesc = null;
		
		try {
			if (desc != null) {
				// Only the first character of the description is encoded. With a null description
				// no description block is added at all.
				stbdesc = desc.substring(0,1).getBytes("gb2312");
			}
		}catch (Exception e) {
			// On an encoding failure the platform default charset is used on the whole
			// description, not just its first character.
			stbdesc = desc.getBytes();
		}
		//msgtype(2)+msglen(4)+0x61:0x01:error+0x62:len:desc+chksum(1)
		byte[] data = null;
		// Sizes follow the layout in the comment above: 6 header bytes, 3 error bytes and 1
		// checksum make 10. A description adds 2 bytes plus its own length. A one-byte description
		// gives 13 bytes and a body length of 13 - 7 = 6.
		if (stbdesc != null){
			data = new byte[12+stbdesc.length];	
		}else{
			data = new byte[10];
		}
		
		int index = 0;
		byte[] bt = MessageCodingUtil.getTransportByte(BlockType_SERVICE_ERROR);
		System.arraycopy(bt,0,data,index,bt.length);
		index += bt.length;
		//body length, without header and checksum
		bt = MessageCodingUtil.getTransportByte(data.length - 7);
		System.arraycopy(bt,0,data,index,bt.length);
		index += bt.length;
		
		data[index++] = Sub_ERROR_ID;
		//length of the error code
		data[index++] = 1;
		data[index++] = error;
		
		if (stbdesc != null){
			data[index++] = Sub_ERROR_DEC;
			// The length is cast to byte, so it holds values only up to 127 as a signed byte.
			data[index++] = (byte)stbdesc.length;
			System.arraycopy(stbdesc,0,data,index,stbdesc.length);
		}
		
		//xor checksum over all preceding bytes
		data[data.length-1] = data[0];
		for (int i = 1; i < data.length-1; i++)
		{
			data[data.length - 1] ^= data[i];
		}
		
		return data;
	}
	
	public SendRawData()
	{
		super();
		messagetype					= MessageType_VBS_VBC_SEND_RAW_DATA;
		messagename					= "SendRawData";
	}
	
	
	@Override
	public boolean hasResponse()
	{
		return false;
	}
	
	public byte[] get_Raw_Data()
	{
		OVTTLVParameter para = getParameter(ParameterType_VBS_VBC_Raw_Data);
		return (para != null) ? para.getValue() : null;
	}
	
	public void set_Raw_Data(byte[] value)
	{
		setParameter(ParameterType_VBS_VBC_Raw_Data,value);
	}
	
	public int get_VBS_EPG_Version()
	{
		OVTTLVParameter para = getParameter(ParameterType_VBS_EPG_Version);
		return (para != null) ? para.getIntValue() : 0;
	}
	
	public void set_VBS_EPG_Version(int value)
	{
		setParameter(ParameterType_VBS_EPG_Version,value);
	}
	
	public short get_VBS_TableID()
	{
		OVTTLVParameter para = getParameter(ParameterType_VBS_TableID);
		// Falls back to 100 when the parameter is absent.
		return (para != null) ? para.getShortValue() : (short) 100;
	}
	
	public void set_VBS_TableID(short value)
	{
		setParameter(ParameterType_VBS_TableID,value);
	}
	
	
}
