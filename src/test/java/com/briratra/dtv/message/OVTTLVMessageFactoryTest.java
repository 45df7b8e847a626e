/*
 * For every short message type that create(short) maps to a class of its own, packs a message at
 * two versions. It parses the bytes back through both create(byte[]) and create(InputStream) and
 * collects every mismatch into one string, so a single run reports all failing types.
 */
package com.briratra.dtv.message;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class OVTTLVMessageFactoryTest
{
	@Test
	public void everyNamedTypeParsesBackAsItsOwnClass() throws Exception
	{
		int named = 0;
		StringBuilder wrong = new StringBuilder();
		// The loop variable is an int, so reaching Short.MAX_VALUE ends the loop; a short counter
		// would wrap around and never stop.
		for (int t = Short.MIN_VALUE; t <= Short.MAX_VALUE; t++)
		{
			// When create returns the base class, the type has no class of its own and is skipped.
			if (OVTTLVMessage.create((short) t).getClass() == OVTTLVMessage.class)
				continue;
			named++;
			byte[] versions = {OVTTLVMessage.Version_7, OVTTLVMessage.Version_0x81};
			for (int v = 0; v < versions.length; v++)
			{
				OVTTLVMessage msg = OVTTLVMessage.create((short) t);
				msg.setVersion(versions[v]);
				msg.pack();
				byte[] bytes = new byte[msg.getMessageLength()];
				System.arraycopy(msg.getByteStream(), 0, bytes, 0, bytes.length);
				OVTTLVMessage fromArray = OVTTLVMessage.create(bytes);
				OVTTLVMessage fromStream = OVTTLVMessage.create(new ByteArrayInputStream(bytes));
				// a message is its own class, or names the class it stands for (PlayConfirm at VBS
				// versions is a PlayControl)
				if (fromArray.getClass() == OVTTLVMessage.class || fromStream.getClass() != fromArray.getClass()
						|| !fromArray.getMessageName().equals(msg.getMessageName()))
					wrong.append(msg.getClass().getSimpleName()).append(" type ").append(msg.getMessageType())
							.append(" -> ").append(fromArray.getClass().getSimpleName()).append("; ");
			}
		}
		// The count guards against the loop silently finding almost no named types.
		assertTrue(named > 100);
		assertEquals("", wrong.toString());
	}
}
