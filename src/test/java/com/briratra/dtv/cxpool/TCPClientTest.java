/*
 * Checks client-side behaviour against a three-server TCPServerPool. It covers falling over
 * between a primary and a backup address, and a pooled client moved to a new port while it is
 * checked out. It also covers clients that use a selector socket, alone and through a
 * TCPClientHash. A second group covers UDP: a UDPClientHash sends to its configured address and
 * falls back to the default client for unknown keys, and a UDPClientPool hands out only clients
 * that are not checked out. The ChannelSetup handler is registered on the shared CallManager
 * before the pool starts.
 */
package com.briratra.dtv.cxpool;

import static org.junit.Assert.*;

import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.channel.ChannelSetupOp;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TCPClientTest
{
	static int port;
	static TCPServerPool pool;

	@BeforeClass
	public static void startServer() throws Exception
	{
		CallManager.getInstance().registerOpInterface(ChannelSetup.MessageType_Channel_Setup, new ChannelSetupOp());
		port = TCPServerPoolTest.freePort();
		pool = new TCPServerPool(port);
		pool.startServers(3);
	}

	@AfterClass
	public static void stopServer()
	{
		pool.close();
	}

	@Test
	public void fallsOverToTheBackupWhenThePrimaryRefuses() throws Exception
	{
		// The primary port comes fresh from freePort with nothing listening, so the connection is
		// refused and the send must reach the backup at the pool's port.
		TCPClient client = new TCPClient("127.0.0.1", TCPServerPoolTest.freePort(), "127.0.0.1", port);
		TCPServerPoolTest.assertChannelStatus(client.send(new ChannelSetup()));
		client.close();

		// in backup mode a refusing backup falls back to the primary
		client = new TCPClient("127.0.0.1", port, "127.0.0.1", TCPServerPoolTest.freePort());
		client.failover();
		TCPServerPoolTest.assertChannelStatus(client.send(new ChannelSetup()));
		client.close();
	}

	@Test
	public void aPooledClientMovedWhileCheckedOutSendsToItsNewAddress() throws Exception
	{
		int port2 = TCPServerPoolTest.freePort();
		TCPServerPool second = new TCPServerPool(port2);
		second.startServers(1);
		// The null and 0 leave the second address empty, so the pool connects only to the first
		// server.
		TCPClientPool clients = new TCPClientPool("127.0.0.1", port, null, 0, 1, 1);
		TCPClient client = clients.getConnection();
		TCPServerPoolTest.assertChannelStatus(client.send(new ChannelSetup()));
		// The port changes while the client is checked out. The next getConnection must hand back
		// a client that sends to port2, which the receive count of 1 on the second pool confirms.
		client.setPort(port2);
		clients.putConnection(client);
		client = clients.getConnection();
		TCPServerPoolTest.assertChannelStatus(client.send(new ChannelSetup()));
		assertEquals(1, second.getRecvCount());
		clients.putConnection(client);
		clients.close();
		second.close();
	}

	@Test
	public void selectorSocketClientsGetTheirReply() throws Exception
	{
		TCPClient client = new TCPClient("127.0.0.1", port);
		// The same send must succeed when the client uses a selector socket.
		client.selectorSocket(true);
		TCPServerPoolTest.assertChannelStatus(client.send(new ChannelSetup()));
		client.close();

		TCPClientHash hash = new TCPClientHash(true);
		// Area key "5" maps to one pool, and getConnection("5") draws its client from that pool.
		hash.putPool(new String[] {"5"}, new TCPClientPool("127.0.0.1", port, null, 0));
		client = hash.getConnection("5");
		TCPServerPoolTest.assertChannelStatus(client.send(new ChannelSetup()));
		hash.putConnection(client);
		hash.close();
	}

	@Test
	public void udpClientHashSendsToTheConfiguredAddress() throws Exception
	{
		DatagramSocket server = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
		// The receiving socket has a 5 s timeout, so a datagram that never arrives fails the test
		// instead of hanging it.
		UDPClientHash hash = new UDPClientHash(new String[] {"a"}, "127.0.0.1", server.getLocalPort(), null, 0);
		UDPClient client = hash.getConnection("a");
		client.send("hello".getBytes(), 5);
		hash.putConnection(client);

		DatagramPacket packet = new DatagramPacket(new byte[50], 50);
		server.receive(packet);
		server.close();
		hash.close();
		assertEquals("hello", new String(packet.getData(), 0, packet.getLength()));
	}

	@Test
	public void udpPoolsKeepTheDefaultAndHandOutOnlyFreeClients() throws Exception
	{
		UDPClientHash hash = new UDPClientHash(new String[] {"a"}, "127.0.0.1", 7001, null, 0);
		// A client for another address is requested. The lookup by an unknown key must still
		// return the client for the default address 7001.
		hash.getConnection("127.0.0.1", 7002);
		assertEquals("127.0.0.1:7001", hash.getConnection("other").toString());
		hash.close();

		UDPClientPool pool = new UDPClientPool("127.0.0.1", 7001, null, 0, 2, 0);
		// A wait interval of 20 ms and a timeout of 200 ms keep the third getConnection, made
		// while both clients are out, short.
		pool.setWaitConnectionInterval(20);
		pool.setWaitConnectionTimeout(200);
		UDPClient first = pool.getConnection();
		UDPClient second = pool.getConnection();
		UDPClient third = pool.getConnection();
		assertNotSame(first, third);
		assertNotSame(second, third);
		// After the active count drops to 1, the pool must still not hand back the client that is
		// checked out.
		pool.setActiveConnections(1);
		assertNotSame(second, pool.getConnection());
		pool.close();
	}
}
