package com.briratra.dtv.util;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class UtilTest
{
	@Test
	public void moveFileTellsWhetherTheFileMoved() throws Exception
	{
		File from = new File("target/move/from/");
		File to = new File("target/move/to/");
		from.mkdirs();
		to.mkdirs();
		new File(to, "a.txt").delete();
		new File(from, "a.txt").createNewFile();
		assertTrue(FileUtil.moveFile("target/move/from/", "target/move/to/", "a.txt"));
		assertTrue(new File(to, "a.txt").exists());
		assertFalse(FileUtil.moveFile("target/move/from/", "target/move/to/", "a.txt"));
	}

	@Test
	public void xmlParserDecodesEachEntityOnce()
	{
		XMLParser xml = new XMLParser("<page><title> a &amp;lt; b &lt; c &amp; d </title></page>");
		assertEquals("a &lt; b < c & d", xml.getElement("title"));
		assertNull(xml.getElement("missing"));
	}
}
