/*
 * Checks that saveMessage writes the whole queue to one file in the directory and empties the
 * queue. loadMessage must then restore the messages in their original order, with their fields
 * intact, and remove the file.
 */
package com.briratra.dtv.message;

import static org.junit.Assert.*;

import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.logtrace.STBCounter;

import java.io.File;

import org.junit.Test;

public class OVTMessageQueueTest
{
	@Test
	public void savedMessagesLoadBackInOrder()
	{
		String dir = "target/queue";
		OVTMessageQueue queue = new OVTMessageQueue();
		ChannelSetup first = new ChannelSetup();
		first.set_Channel_Id((short) 1);
		STBCounter second = new STBCounter();
		second.set_log("counted");
		queue.add(first);
		queue.add(second);
		queue.saveMessage(dir, "q", ".msg");
		assertTrue(queue.isEmpty());
		assertEquals(1, new File(dir).list().length);

		queue.loadMessage(dir, "q", ".msg");
		assertEquals(2, queue.size());
		assertEquals(1, ((ChannelSetup) queue.removeMessage()).get_Channel_Id());
		assertEquals("counted", ((STBCounter) queue.removeMessage()).get_log());
		assertEquals(0, new File(dir).list().length);
	}
}
