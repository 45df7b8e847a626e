package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

/**
 * Carries a raw stream chunk with its PID as two TLV parameters. hasResponse returns false for
 * this type.
 */
public class Stream_SendData extends OVTTLVMessage {
	private static Logger logger = Logger.getLogger(Stream_SendData.class
			.getName());

	public static final short MessageType_Stream_SendData = (short) 1310;

	/**
	 * The docs' "type=1012" is this hex id: 0x1012 is 4114 in decimal.
	 */
	public static final short ParameterType_Raw_Data_PID = (short) 0x1012;

	/**
	 * The docs' "type=1003" is this hex id: 0x1003 is 4099 in decimal.
	 */
	public static final short ParameterType_Raw_Data = (short) 0x1003;

	public Stream_SendData() {
		this.messagetype = MessageType_Stream_SendData;
		this.messagename = "Stream_SendData";
	}

	/**
	 * <pre>
	 * type=1003
	 * 该标记表示TLV消息中携带的裸流内容
	 * </pre>
	 * 
	 * @return return the byte[] value when the parameter is included in the
	 *         ovt message return null when the parameter is not included
	 */
	public byte[] get_DBS_RawData() {
		OVTTLVParameter para = getParameter(ParameterType_Raw_Data);
		return para != null ? para.getValue() : null;
	}

	/**
	 * <pre>
	 * type=1003
	 * 该标记表示TLV消息中携带的裸流内容
	 * </pre>
	 * 
	 * @param value
	 *            the byte[] to set
	 */
	public void set_DBS_RawData(byte[] value) {
		setParameter(ParameterType_Raw_Data, value);
	}

	/**
	 * <pre>
	 * type=1012
	 * 裸流的PID值
	 * </pre>
	 * 
	 * @return return the short value when the parameter is included in the ovt
	 *         message return 0 when the parameter is not included
	 */
	public short get_DBS_RawData_PID() {
		OVTTLVParameter para = getParameter(ParameterType_Raw_Data_PID);
		// A missing PID reads as 0, the same as an explicit PID of 0.
		return para != null ? para.getShortValue() : (short) 0;
	}

	/**
	 * <pre>
	 * type=1012
	 * 裸流的PID值
	 * </pre>
	 * 
	 * @param value
	 *            the short value to set
	 */
	public void set_DBS_RawData_PID(short value) {
		setParameter(ParameterType_Raw_Data_PID, value);
	}

	public boolean isDBSStream() {
		return true;
	}

	public boolean hasResponse() {
		return false;
	}
}
