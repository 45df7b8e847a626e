/*
 * Runs one HouseKeeper pass over two configured modules and checks that only the module with
 * nothing on its port gets its restart command run. Each restart command creates a marker file, so
 * the outcome shows in the file system.
 */
package com.briratra.dtv.modulemonitor;

import static org.junit.Assert.*;

import com.briratra.dtv.cxpool.TCPServerPoolTest;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import org.junit.Test;

public class HouseKeeperTest
{
	@Test
	public void restartsOnlyTheModuleThatDoesNotAnswer() throws Exception
	{
		File dir = new File("target/housekeeper");
		dir.mkdirs();
		File dead = new File(dir, "dead.restarted").getAbsoluteFile();
		File live = new File(dir, "live.restarted").getAbsoluteFile();
		// Markers left by an earlier run would otherwise pass or fail the asserts on their own.
		dead.delete();
		live.delete();

		// Port 0 lets the system pick a free port, so the live module really listens there.
		ServerSocket liveModule = new ServerSocket(0);
		int closedPort = TCPServerPoolTest.freePort();

		// the dead module's restart writes more than a pipe holds before it is done
		File script = new File(dir, "dead.sh").getAbsoluteFile();
		FileWriter w = new FileWriter(script);
		// The marker is touched only after all 200000 bytes are written, so it appears only if the
		// command's output is drained while it runs.
		w.write("head -c 200000 /dev/zero\ntouch " + dead + "\n");
		w.close();

		File conf = new File(dir, "monitor.conf");
		w = new FileWriter(conf);
		w.write("MonitorInterval=0\nWaitResponseTimeout=2\n"
				+ "Module.Address.Dead=127.0.0.1:" + closedPort + "\nModule.Restart.Dead=sh " + script + "\n"
				+ "Module.Address.Live=127.0.0.1:" + liveModule.getLocalPort() + "\nModule.Restart.Live=touch " + live + "\n");
		w.close();
		System.setProperty("ovt.dtv.monitor.conf", conf.getPath());

		new HouseKeeper().monitorModule();
		// Waits up to five seconds for the dead module's restart, which runs as a separate
		// process.
		for (int i = 0; i < 50 && !dead.exists(); i++)
			Thread.sleep(100);
		liveModule.close();

		assertTrue(dead.exists());
		assertFalse(live.exists());
	}
}
