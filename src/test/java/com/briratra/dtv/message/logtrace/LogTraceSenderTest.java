/*
 * Starts a TCP server pool that acts as the LogTrace server and points the sender at it through a
 * conf file. It then checks that a LogTraceRecord and an STBCounter arrive in order, first
 * buffered and then with a zero send interval. The handler is registered with CallManager for both
 * message types before the pool starts. It fills received, which the pool's threads and the test
 * thread share.
 */
package com.briratra.dtv.message.logtrace;

import static org.junit.Assert.*;

import com.briratra.dtv.cxpool.CallInterface;
import com.briratra.dtv.cxpool.CallManager;
import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.cxpool.TCPServerPool;
import com.briratra.dtv.cxpool.TCPServerPoolTest;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.channel.ChannelStatus;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Test;

public class LogTraceSenderTest
{
	/** The LogTrace server's side: keeps each log text and answers. */
	static final ArrayList received = new ArrayList();

	static void waitFor(int count) throws Exception
	{
		// Polls at most 50 times at 100 ms, about five seconds, then returns either way so the
		// assertion shows what did arrive.
		for (int i = 0; i < 50 && received.size() < count; i++)
			Thread.sleep(100);
	}

	@Test
	public void recordsAndCountersReachTheLogTraceServer() throws Exception
	{
		int port = TCPServerPoolTest.freePort();
		File conf = new File("target/logtrace/ovtdtv.conf");
		conf.getParentFile().mkdirs();
		FileWriter w = new FileWriter(conf);
		w.write("LogTraceServer=127.0.0.1:" + port + "\n");
		w.close();
		System.setProperty("ovt.dtv.conf", conf.getPath());

		CallInterface server = new CallInterface()
		{
			public int handleOpCode(OVTTLVMessage msg, TCPServer cx)
			{
				synchronized (received)
				{
					// Each entry reads "name: log", taking the log from whichever of the two
					// message types arrived.
					received.add(msg.getMessageName() + ": " + (msg instanceof STBCounter ? ((STBCounter) msg).get_log() : ((LogTraceRequest) msg).get_log()));
				}
				try
				{
					cx.send(new ChannelStatus(msg));
				}
				catch (Exception e)
				{
					// A failed reply yields 1 instead of throwing out of the handler.
					return 1;
				}
				return 0;
			}
		};
		CallManager.getInstance().registerOpInterface(LogTraceRequest.MessageType_LogTraceRequest, server);
		CallManager.getInstance().registerOpInterface(STBCounter.MessageType_STBCounter, server);
		TCPServerPool pool = new TCPServerPool(port);
		pool.startServers(2);

		LogTraceRecord record = new LogTraceRecord();
		record.setLogID(LogTraceRecord.LogID_PlayRequest);
		record.setUserUID(42);
		STBCounter counter = new STBCounter();
		counter.setCounter(0, 42, new byte[] {0, 5, 3}, "127.0.0.1", 1, 2);

		// buffered, the default: sent by the sender's thread
		LogTraceSender.getInstance().add(record);
		LogTraceSender.getInstance().add(counter);
		waitFor(2);
		// The request's log is expected to equal the record's toString, and the record must come
		// before the counter.
		assertEquals("[LogTraceRequest: " + record + ", STBCounter: " + counter.get_log() + "]", received.toString());

		// synchronous: sent before add returns
		received.clear();
		LogTraceSender.getInstance().setSendInterval(0);
		LogTraceSender.getInstance().add(record);
		LogTraceSender.getInstance().add(counter);
		// No waitFor: with interval 0 both entries must already be present.
		assertEquals("[LogTraceRequest: " + record + ", STBCounter: " + counter.get_log() + "]", received.toString());
		pool.close();
	}
}
