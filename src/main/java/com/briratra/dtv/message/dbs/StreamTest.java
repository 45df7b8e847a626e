/*
 * Stream-test message, type 1299, with no parameters of its own. StreamTestOp answers it with a
 * StreamStatus, and it keeps the inherited hasResponse.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class StreamTest extends OVTTLVMessage {
	private static Logger logger = Logger.getLogger(StreamTest.class
			.getName());

	public static final short MessageType_DBS_Stream_Test = (short) 1299;

	public StreamTest() {
		this.messagetype = MessageType_DBS_Stream_Test;
		this.messagename = "StreamTest";
	}

	public boolean isDBSStream() {
		return true;
	}

}
