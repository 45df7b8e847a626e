/*
 * Checks how OVTTSAssemble turns a byte block into 188-byte transport packets. It covers the
 * packet headers, the section header around the block, the continuity counter per PID, and the
 * split of a long block into several sections.
 */
package com.briratra.dtv.message.ts;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class OVTTSAssembleTest
{
	static byte[] block(int length)
	{
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = (byte) (i * 7);
		return b;
	}

	/** Checks each packet's header and returns the payloads joined. */
	static byte[] payloads(byte[] ts, int pid, int firstCounter)
	{
		assertEquals(0, ts.length % OVTTSAssemble.TSLength);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int p = 0; p < ts.length / 188; p++)
		{
			int at = p * 188;
			assertEquals(0x47, ts[at] & 0xff);
			// The PID is 13 bits: the low 5 bits of byte 1 and all of byte 2.
			assertEquals(pid, ((ts[at + 1] & 0x1f) << 8) | (ts[at + 2] & 0xff));
			// The counter is the low nibble of byte 3 and wraps at 16; for example, packet 14
			// after a start of 3 expects 17 & 0x0f = 1.
			assertEquals((firstCounter + p) & 0x0f, ts[at + 3] & 0x0f);
			out.write(ts, at + 4, 184);
		}
		return out.toByteArray();
	}

	@Test
	public void sectionsArePackedIntoPacketsWithACounterPerPID()
	{
		TSSectionParameter para = new TSSectionParameter(0x01020304L, (short) 0x1EFF, (byte) 100, (byte) 1);
		byte[] block = block(500);
		byte[] ts = OVTTSAssemble.getInstance().getTSList(para, block);
		// 513 section bytes plus a 4-byte tail make 517, which fits in three 184-byte payloads
		// (552) but not in two (368).
		assertEquals(3 * 188, ts.length);
		byte[] section = payloads(ts, 0x1EFF, 0);
		// Bit 0x40 of byte 1 marks the first packet as starting a payload unit.
		assertEquals(0x40, ts[1] & 0x40);
		assertEquals(100, section[1]);
		assertEquals(500 + 13, ((section[2] & 0x0f) << 8) | (section[3] & 0xff));
		assertTrue(Arrays.equals(block, Arrays.copyOfRange(section, 13, 513)));

		// the counter goes on across calls on the same PID, and starts anew on another
		payloads(OVTTSAssemble.getInstance().getTSList(para, block), 0x1EFF, 3);
		payloads(OVTTSAssemble.getInstance().getTSList(new TSSectionParameter(1, (short) 0x100, (byte) 100, (byte) 1), block), 0x100, 0);
	}

	@Test
	public void aLongBlockIsSplitIntoSections()
	{
		byte[] block = block(4000);
		byte[] ts = OVTTSAssemble.getInstance().getTSList(new TSSectionParameter(1, (short) 0x200, (byte) 100, (byte) 1), block);
		// The two sections take 3680 + (13 + 337 + 4) = 4034 bytes; 21 payloads hold 3864 and 22
		// hold 4048.
		assertEquals(22 * 188, ts.length);
		byte[] all = payloads(ts, 0x200, 0);
		// 3680-byte first section: 13-byte header, 3663 block bytes, 4-byte tail
		assertTrue(Arrays.equals(Arrays.copyOfRange(block, 0, 3663), Arrays.copyOfRange(all, 13, 3676)));
		// The second section follows the first with no gap, at payload offset 3680.
		assertEquals(1, all[3680 + 10]);
		assertTrue(Arrays.equals(Arrays.copyOfRange(block, 3663, 4000), Arrays.copyOfRange(all, 3680 + 13, 3680 + 13 + 337)));
	}
}
