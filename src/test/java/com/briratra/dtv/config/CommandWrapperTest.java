/*
 * Checks the UDP command path: a CommandWrapper on a free port must receive the exact text that
 * SendCommand sent, and ExitWrapper must end a thread blocked in wait2Exit. Each wait runs in its
 * own thread, and the test resends until that thread finishes.
 */
package com.briratra.dtv.config;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;

import org.junit.Test;

public class CommandWrapperTest
{
	/**
	 * Binds port 0 to learn a free UDP port, then releases it, so another socket could take it
	 * before the test binds it.
	 */
	static int freeUdpPort() throws Exception
	{
		DatagramSocket s = new DatagramSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	@Test
	public void getCommandReturnsWhatSendCommandSent() throws Exception
	{
		int port = freeUdpPort();
		final CommandWrapper wrapper = new CommandWrapper(port);
		final String[] got = new String[1];
		Thread t = new Thread()
		{
			public void run()
			{
				got[0] = wrapper.getCommand();
			}
		};
		t.start();
		// Resends every 100 ms until the receiving thread ends, for at most 50 tries or about five
		// seconds, so a single lost datagram does not fail the test.
		for (int i = 0; i < 50 && t.isAlive(); i++)
		{
			new SendCommand(port).send("reload all");
			t.join(100);
		}
		wrapper.close();
		assertEquals("reload all", got[0]);
	}

	@Test
	public void exitWrapperWithPortFromConfEndsWait2Exit() throws Exception
	{
		int port = freeUdpPort();
		File conf = new File("target/exitwrapper.conf");
		FileWriter w = new FileWriter(conf);
		w.write("WrapperPort=" + port + "\n");
		w.close();
		// ExitWrapper reads WrapperPort from the file named by "com.briratra.conf", so that file
		// must name the port the wrapper listens on.
		System.setProperty("com.briratra.conf", conf.getPath());

		final CommandWrapper wrapper = new CommandWrapper(port);
		Thread t = new Thread()
		{
			public void run()
			{
				wrapper.wait2Exit();
			}
		};
		t.start();
		for (int i = 0; i < 50 && t.isAlive(); i++)
		{
			ExitWrapper.main(new String[] {"1"});
			t.join(100);
		}
		assertFalse(t.isAlive());
	}
}
