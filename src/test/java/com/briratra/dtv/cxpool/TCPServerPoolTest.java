/*
 * Checks that TCPServerPool answers ChannelSetup in blocking, bundle and select modes. It also
 * provides freePort and assertChannelStatus, which the other test classes reuse. The select-mode
 * test sends a long request, then one split in two writes, then a repeat on an idle connection. It
 * then retires spare selectors, closes the pool, waits until no selector or acceptor thread
 * remains, and restarts the same pool object in plain mode.
 */
package com.briratra.dtv.cxpool;

import static org.junit.Assert.*;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.channel.ChannelSetupOp;
import com.briratra.dtv.message.channel.ChannelStatus;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

public class TCPServerPoolTest
{
	/**
	 * Opens and closes a server socket on port 0 to learn a free TCP port; another process may
	 * take it before it is reused.
	 */
	public static int freePort() throws Exception
	{
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	@BeforeClass
	public static void registerHandler()
	{
		// The handler is registered on the CallManager singleton, so it stays in place for other
		// test classes in the same JVM.
		CallManager.getInstance().registerOpInterface(ChannelSetup.MessageType_Channel_Setup, new ChannelSetupOp());
	}

	static void assertChannelStatus(OVTTLVMessage reply)
	{
		// The reply's string form serves as the failure message, so a null or unexpected reply
		// shows up in the report.
		assertTrue(String.valueOf(reply), reply instanceof ChannelStatus);
		assertEquals(ChannelStatus.MessageType_Channel_Status, reply.getMessageType());
	}

	@Test
	public void blockingModeAnswersChannelSetup() throws Exception
	{
		int port = freePort();
		TCPServerPool pool = new TCPServerPool(port);
		assertTrue(pool.startServers(2));
		TCPClient client = new TCPClient("127.0.0.1", port);
		try
		{
			assertChannelStatus(client.send(new ChannelSetup()));
			// The send count can lag behind the reply the client has already read, so the test
			// waits up to 2 s for it.
			for (int i = 0; i < 20 && pool.getSendCount() < 1; i++)
				Thread.sleep(100);
			assertEquals(1, pool.getRecvCount());
			assertEquals(1, pool.getSendCount());
		}
		finally
		{
			client.close();
			pool.close();
		}
	}

	@Test
	public void bundleModeAnswersChannelSetup() throws Exception
	{
		int port = freePort();
		TCPServerPool pool = new TCPServerPool(port);
		// No plain servers are started; only the bundle started next handles the connection.
		assertTrue(pool.startServers(0));
		pool.startBundle(1, true);
		TCPClient client = new TCPClient("127.0.0.1", port);
		try
		{
			assertChannelStatus(client.send(new ChannelSetup()));
		}
		finally
		{
			client.close();
			pool.close();
		}
	}

	/**
	 * Scans the stacks of all live threads for frames of the selector or acceptor class. The
	 * prefix match also catches their nested classes.
	 */
	static boolean selectThreadsRunning()
	{
		java.util.Iterator it = Thread.getAllStackTraces().values().iterator();
		while (it.hasNext())
		{
			StackTraceElement[] stack = (StackTraceElement[]) it.next();
			for (int i = 0; i < stack.length; i++)
				if (stack[i].getClassName().startsWith(TCPChannelSelector.class.getName())
						|| stack[i].getClassName().startsWith(TCPChannelAcceptor.class.getName()))
					return true;
		}
		return false;
	}

	@Test
	public void selectModeAnswersLongAndSplitRequestsAndCloseEndsItsThreads() throws Exception
	{
		int port = freePort();
		TCPServerPool pool = new TCPServerPool(port);
		assertTrue(pool.startServers(3, true));
		// 0: connections never time out
		pool.setSocketTimeout(0);
		try
		{
			TCPClient client = new TCPClient("127.0.0.1", port);
			assertChannelStatus(client.send(new ChannelSetup()));
			ChannelSetup big = new ChannelSetup();
			// A 600-byte payload makes a request longer than the short setup sent just before it.
			big.set_RawData(new byte[600]);
			assertChannelStatus(client.send(big));
			client.close();

			// one request in two pieces
			ChannelSetup setup = new ChannelSetup();
			setup.set_Channel_Id((short) 7);
			setup.pack();
			Socket s = new Socket("127.0.0.1", port);
			s.setSoTimeout(5000);
			OutputStream out = s.getOutputStream();
			// Sends only the first 4 bytes, flushes them, and pauses 300 ms, so the server must
			// hold a partial header until the rest arrives.
			out.write(setup.getByteStream(), 0, 4);
			out.flush();
			Thread.sleep(300);
			out.write(setup.getByteStream(), 4, setup.getMessageLength() - 4);
			OVTTLVMessage reply = OVTTLVMessage.create(s.getInputStream());
			assertChannelStatus(reply);
			// The reply carries the request's channel id of 7, which shows the two pieces were
			// joined into one message.
			assertEquals(7, reply.get_Channel_Id());
			// Waits 1.6 s, then reuses the same socket. With a socket timeout of 0, the idle
			// connection must still be open.
			Thread.sleep(1600);
			out.write(setup.getByteStream(), 0, setup.getMessageLength());
			assertChannelStatus(OVTTLVMessage.create(s.getInputStream()));
			s.close();

			// a selector is spare once it has dropped its closed connections
			for (int i = 0; i < 20 && pool.getServerSize() > 1; i++)
			{
				pool.stopSpareTCPServer(1);
				Thread.sleep(100);
			}
			assertEquals(1, pool.getServerSize());
		}
		finally
		{
			pool.close();
		}
		// Waits up to 5 s for the closed pool's threads to end before asserting that none remain.
		for (int i = 0; i < 50 && selectThreadsRunning(); i++)
			Thread.sleep(100);
		assertFalse(selectThreadsRunning());

		// closed in select mode, the pool starts again in plain mode
		assertTrue(pool.startServers(0));
		pool.startBundle(1, true);
		TCPClient client = new TCPClient("127.0.0.1", port);
		assertChannelStatus(client.send(new ChannelSetup()));
		client.close();
		pool.close();
	}
}
