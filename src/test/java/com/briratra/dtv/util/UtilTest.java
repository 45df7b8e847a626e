/*
 * Checks FileUtil's move and copy results and that XMLParser decodes each entity only once.
 */
package com.briratra.dtv.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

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
		// A leftover copy in the target could otherwise keep the move from happening.
		new File(to, "a.txt").delete();
		new File(from, "a.txt").createNewFile();
		assertTrue(FileUtil.moveFile("target/move/from/", "target/move/to/", "a.txt"));
		assertTrue(new File(to, "a.txt").exists());
		// The source is gone now, so the second move reports false.
		assertFalse(FileUtil.moveFile("target/move/from/", "target/move/to/", "a.txt"));

		FileWriter w = new FileWriter(new File(to, "b.txt"));
		w.write("new");
		w.close();
		assertTrue(FileUtil.copyFile("target/move/to/", "target/move/from/", "b.txt"));
		assertTrue(FileUtil.copyFile("target/move/to/", "target/move/from/", "b.txt"));
		// A second copy replaces the first rather than appending to it: "new" is 3 bytes, not 6.
		assertEquals(3, new File(from, "b.txt").length());
	}

	@Test
	public void xmlParserDecodesEachEntityOnce()
	{
		XMLParser xml = new XMLParser("<page><titlebar>x</titlebar><title> a &amp;lt; b &lt; c &amp; d </title></page>");
		// "&amp;lt;" becomes "&lt;", not "<". The value is trimmed, and the titlebar element is
		// not taken for title.
		assertEquals("a &lt; b < c & d", xml.getElement("title"));
		assertNull(xml.getElement("missing"));
	}
}
