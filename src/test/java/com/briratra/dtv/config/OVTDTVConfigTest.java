/*
 * Checks that OVTDTVConfig reads the file named by "ovt.dtv.conf", takes its directories from that
 * path, and sees and reloads a later change to the file.
 */
package com.briratra.dtv.config;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class OVTDTVConfigTest
{
	static void write(File f, String text) throws Exception
	{
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	@Test
	public void readsTheConfFileAndRefreshesWhenItChanges() throws Exception
	{
		File conf = new File("target/cfg/conf/ovtdtv.conf");
		conf.getParentFile().mkdirs();
		// VBSRawDataPID is written in hex and reads back as 0, while the hex VBSMessageVersion
		// 0x82 parses. The hex form is therefore accepted for the version but not for that PID.
		write(conf, "VBSMessageVersion=0x82\nPublicCommunicationPID=7935\nVBSRawDataPID=0x1EFF\nServerPort=2600\nModuleID=dtv1\n");
		System.setProperty("ovt.dtv.conf", conf.getPath());

		OVTDTVConfig config = OVTDTVConfig.getInstance();
		assertEquals((byte)0x82, config.getVBSMessageVersion());
		assertEquals(7935, config.getPublicCommunicationPID());
		assertEquals(0, config.getVBSRawDataPID());
		assertEquals(2600, config.getServerPort());
		// WrapperPort is not set in the file, so the getter returns 12345.
		assertEquals(12345, config.getWrapperPort());
		assertEquals("dtv1", config.getModuleID());
		// The home directory is the parent of the "conf" directory that holds the file.
		assertEquals("target/cfg/", config.getHomeDirectory());
		assertEquals("target/cfg/conf/", config.getConfDirectory());
		assertFalse(config.updated());

		write(conf, "VBSMessageVersion=0x07\nWrapperPort=12399\n");
		// Moves the modification time 2 s ahead so that updated() sees a change even when the
		// rewrite lands within the same timestamp tick.
		conf.setLastModified(conf.lastModified() + 2000);
		assertTrue(config.updated());
		config.refresh();
		assertFalse(config.updated());
		assertEquals(7, config.getVBSMessageVersion());
		assertEquals(12399, config.getWrapperPort());
	}
}
