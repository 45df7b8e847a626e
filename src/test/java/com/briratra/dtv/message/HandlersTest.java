/*
 * Checks how CallManager handlers answer requests sent over a raw socket to a two-server
 * TCPServerPool. Setup and test requests get status replies, and a stream close request gets a
 * close response. Two types are registered with handlers from another family, so those handlers
 * fail. Each failure is answered with the error message of the handler's own family rather than
 * the request's.
 */
package com.briratra.dtv.message;

import static org.junit.Assert.*;

import com.briratra.dtv.cxpool.CallManager;
import com.briratra.dtv.cxpool.TCPServerPool;
import com.briratra.dtv.cxpool.TCPServerPoolTest;
import com.briratra.dtv.message.channel.ChannelError;
import com.briratra.dtv.message.channel.ChannelSetupOp;
import com.briratra.dtv.message.channel.ChannelStatus;
import com.briratra.dtv.message.channel.ChannelTest;
import com.briratra.dtv.message.channel.ChannelTestOp;
import com.briratra.dtv.message.dbs.DBSChannelSetup;
import com.briratra.dtv.message.dbs.DBSChannelSetupOp;
import com.briratra.dtv.message.dbs.DBSChannelStatus;
import com.briratra.dtv.message.dbs.StreamClose;
import com.briratra.dtv.message.dbs.StreamCloseOp;
import com.briratra.dtv.message.dbs.StreamError;
import com.briratra.dtv.message.dbs.StreamSetup;
import com.briratra.dtv.message.dbs.StreamStatus;
import com.briratra.dtv.message.dbs.StreamTest;
import com.briratra.dtv.message.dbs.StreamTestOp;

import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HandlersTest
{
	static TCPServerPool pool;
	static int port;

	@BeforeClass
	public static void start() throws Exception
	{
		CallManager calls = CallManager.getInstance();
		calls.registerOpInterface(ChannelTest.MessageType_Channel_Test, new ChannelTestOp());
		calls.registerOpInterface(DBSChannelSetup.MessageType_DBS_Channel_Setup, new DBSChannelSetupOp());
		calls.registerOpInterface(StreamTest.MessageType_DBS_Stream_Test, new StreamTestOp());
		calls.registerOpInterface(StreamClose.MessageType_DBS_Stream_Close_Request, new StreamCloseOp());
		// handlers given a message of another class fail
		calls.registerOpInterface(StreamSetup.MessageType_DBS_Stream_Setup, new ChannelSetupOp());
		calls.registerOpInterface(ChannelStatus.MessageType_Channel_Status, new StreamCloseOp());
		port = TCPServerPoolTest.freePort();
		pool = new TCPServerPool(port);
		pool.startServers(2);
	}

	@AfterClass
	public static void stop()
	{
		pool.close();
	}

	/**
	 * Writes exactly one packed message of messageLength bytes and reads one reply. The 5 s socket
	 * timeout makes a missing reply fail the test instead of hanging it.
	 */
	static OVTTLVMessage answer(OVTTLVMessage request) throws Exception
	{
		Socket s = new Socket("127.0.0.1", port);
		s.setSoTimeout(5000);
		request.pack();
		s.getOutputStream().write(request.getByteStream(), 0, request.getMessageLength());
		OVTTLVMessage reply = OVTTLVMessage.create(s.getInputStream());
		s.close();
		return reply;
	}

	@Test
	public void setupAndTestAreAnsweredWithStatus() throws Exception
	{
		ChannelTest test = new ChannelTest();
		test.set_Channel_Id((short) 3);
		OVTTLVMessage reply = answer(test);
		assertEquals(ChannelStatus.class, reply.getClass());
		// The status reply carries the channel id of the test request.
		assertEquals(3, reply.get_Channel_Id());
		assertEquals(DBSChannelStatus.class, answer(new DBSChannelSetup()).getClass());
		assertEquals(StreamStatus.class, answer(new StreamTest()).getClass());
	}

	@Test
	public void streamCloseRequestIsAnsweredWithAResponse() throws Exception
	{
		OVTTLVMessage reply = answer(new StreamClose());
		assertEquals(StreamClose.class, reply.getClass());
		assertEquals(StreamClose.MessageType_DBS_Stream_Close_Response, reply.getMessageType());
	}

	@Test
	public void failuresAreAnsweredWithErrors() throws Exception
	{
		OVTTLVMessage reply = answer(new StreamSetup());
		assertEquals(ChannelError.class, reply.getClass());
		// ChannelSetupOp answers the StreamSetup it cannot handle with a ChannelError whose status
		// is Error_Unkown.
		assertEquals(ChannelError.Error_Unkown, ((ChannelError) reply).get_Error_Status());
		// StreamCloseOp, given a ChannelStatus, answers with a StreamError.
		assertEquals(StreamError.class, answer(new ChannelStatus()).getClass());
	}
}
