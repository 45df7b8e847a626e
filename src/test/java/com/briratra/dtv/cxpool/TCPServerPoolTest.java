package com.briratra.dtv.cxpool;

import static org.junit.Assert.*;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.channel.ChannelSetupOp;
import com.briratra.dtv.message.channel.ChannelStatus;

import java.net.ServerSocket;

import org.junit.Test;

public class TCPServerPoolTest
{
	static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	@Test
	public void blockingModeAnswersChannelSetup() throws Exception
	{
		CallManager.getInstance().registerOpInterface(ChannelSetup.MessageType_Channel_Setup, new ChannelSetupOp());
		int port = freePort();
		TCPServerPool pool = new TCPServerPool(port);
		assertTrue(pool.startServers(2));
		TCPClient client = new TCPClient("127.0.0.1", port);
		try
		{
			OVTTLVMessage reply = client.send(new ChannelSetup());
			assertTrue(reply instanceof ChannelStatus);
			assertEquals(ChannelStatus.MessageType_Channel_Status, reply.getMessageType());
		}
		finally
		{
			client.close();
			pool.close();
		}
	}
}
