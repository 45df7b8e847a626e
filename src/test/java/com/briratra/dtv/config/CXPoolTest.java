/*
 * Checks that CXPool builds its client pools from the conf file and that the limits set there take
 * effect. The setup writes a conf file that names VBS, EPG and ResSender servers at a free
 * loopback port. It points the "ovt.dtv.conf" property at that file before any CXPool or
 * OVTDTVConfig call in the class. It then starts a two-server TCPServerPool on that port with a
 * ChannelSetup handler. The tests take clients by area key, exhaust the pools, and read the
 * ResSender list back.
 */
package com.briratra.dtv.config;

import static org.junit.Assert.*;

import com.briratra.dtv.cxpool.CallManager;
import com.briratra.dtv.cxpool.TCPClient;
import com.briratra.dtv.cxpool.TCPServerPool;
import com.briratra.dtv.cxpool.TCPServerPoolTest;
import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.channel.ChannelSetupOp;
import com.briratra.dtv.message.channel.ChannelStatus;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CXPoolTest
{
	static int port;
	static TCPServerPool server;

	@BeforeClass
	public static void writeConfAndStartServer() throws Exception
	{
		port = TCPServerPoolTest.freePort();
		File conf = new File("target/cxpool/ovtdtv.conf");
		conf.getParentFile().mkdirs();
		FileWriter w = new FileWriter(conf);
		// VBS area keys 1 and 2 share one server, with 15 active connections out of a pool of 20.
		// EPG key 3 has a pool size of 2. The EPG and ResSender entries each carry a second
		// address after the slash.
		w.write("VBSServer=[1,2]@127.0.0.1:" + port + "\nVBSClientActiveConnectionNumber=15\nVBSClientPoolSize=20\n"
				+ "EPGServer=[3]@127.0.0.1:" + port + "/127.0.0.1:" + (port + 1) + "\nEPGClientPoolSize=2\n"
				+ "ResSender=[4]@127.0.0.1:" + port + "/127.0.0.1:" + (port + 2) + "\nResSenderMessageVersion=-127\n");
		w.close();
		System.setProperty("ovt.dtv.conf", conf.getPath());

		CallManager.getInstance().registerOpInterface(ChannelSetup.MessageType_Channel_Setup, new ChannelSetupOp());
		server = new TCPServerPool(port);
		server.startServers(2);
	}

	@AfterClass
	public static void stop()
	{
		// CXPool closes its clients before the server they connect to is stopped.
		CXPool.getInstance().close();
		server.close();
	}

	@Test
	public void handsOutClientsByAreaKeyToTheConfiguredServer() throws Exception
	{
		TCPClient client = CXPool.getInstance().getVBSClient("2");
		assertTrue(client.send(new ChannelSetup()) instanceof ChannelStatus);
		CXPool.getInstance().putVBSConnection(client);
		// The client is returned to its pool before failover is called on the pool.
		CXPool.getInstance().failover("failover vbs");
	}

	@Test
	public void configuredActiveConnectionsTakeEffectAtOnce()
	{
		// Fifteen picks succeed, matching VBSClientActiveConnectionNumber=15, and the sixteenth
		// returns null instead of waiting.
		for (int i = 0; i < 15; i++)
			assertNotNull("client " + i, CXPool.getInstance().pickVBSClient("1"));
		assertNull(CXPool.getInstance().pickVBSClient("1"));
	}

	@Test
	public void aSmallerPoolSizeLowersTheActiveConnections()
	{
		// With EPGClientPoolSize=2, a third pick fails even though no active-connection limit is
		// configured for EPG.
		assertNotNull(CXPool.getInstance().pickEPGClient("3"));
		assertNotNull(CXPool.getInstance().pickEPGClient("3"));
		assertNull(CXPool.getInstance().pickEPGClient("3"));
	}

	@Test
	public void onlyServerAddressKeysFeedTheResSenderPool()
	{
		ArrayList list = new ArrayList();
		OVTDTVConfig.getInstance().getResSender(list);
		// The list holds only the ResSender server entry; ResSenderMessageVersion adds nothing to
		// it.
		assertEquals("[[4]@127.0.0.1:" + port + "/127.0.0.1:" + (port + 2) + "]", list.toString());
	}
}
