package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class StreamSetup extends OVTTLVMessage {
	private static Logger logger = Logger.getLogger(StreamSetup.class
			.getName());

	public static final short MessageType_DBS_Stream_Setup = (short) 1297;

	/**
	 * 0x1002 is 4098 in decimal, the value of StreamStatus.ParameterType_Mux_No too. The "type=1002"
	 * in the docs below is this hex value.
	 */
	public static final short ParameterType_Mux_No = (short) 0x1002;

	public StreamSetup() {
		messagetype = MessageType_DBS_Stream_Setup;
		messagename = "StreamSetup";
	}

	/**
	 * <pre>
	 * type=1002
	 * </pre>
	 * 
	 * @return the short value when the parameter is included in the ovt message.
	 *         0 when the parameter is not included
	 */
	public short get_Mux_No() {
		OVTTLVParameter para = getParameter(ParameterType_Mux_No);
		return para != null ? para.getShortValue() : (short) 0;
	}

	/**
	 * <pre>
	 * type=1002
	 * </pre>
	 * 
	 * @param value
	 *            the short value to set
	 */
	public void set_Mux_No(short value) {
		setParameter(ParameterType_Mux_No, value);
	}

	public boolean isDBSStream() {
		return true;
	}

}
