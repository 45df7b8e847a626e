/*
 * Writes frames into a named pipe configured as serial port 1 and checks, through what
 * MessageProcessor logs, which frames the parser accepts. A log4j appender collects each rendered
 * message for the asserts.
 */
package com.briratra.dtv.serialport;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.junit.Test;

public class SerialPortMessageParserTest
{
	/** A frame with its length byte and XOR check byte. */
	static byte[] frame(int header, int length, boolean goodCheck)
	{
		// The layout is header, length byte, then length bytes, the last of them the check byte.
		byte[] f = new byte[2 + length];
		f[0] = (byte) header;
		f[1] = (byte) length;
		byte csc = f[1];
		for (int i = 2; i < f.length - 1; i++)
		{
			f[i] = (byte) i;
			csc ^= f[i];
		}
		// For frame(0xaa, 6, true) the body is 02 03 04 05 06, and 06^02^03^04^05^06 = 00, the
		// last byte the first assertion expects.
		f[f.length - 1] = goodCheck ? csc : (byte) ~csc;
		return f;
	}

	@Test
	public void framesOnThePortReachMessageProcessor() throws Exception
	{
		File dir = new File("target/serialport");
		dir.mkdirs();
		File port = new File(dir, "ttyFIFO").getAbsoluteFile();
		port.delete();
		assertEquals(0, new ProcessBuilder("mkfifo", port.getPath()).start().waitFor());
		File conf = new File(dir, "serialport.conf");
		FileWriter w = new FileWriter(conf);
		w.write("serialport.1=" + port + "\n1.baudrate=9600\n");
		w.close();
		System.setProperty("ovt.dtv.serialport.conf", conf.getPath());

		final ArrayList logged = new ArrayList();
		Logger.getLogger(MessageProcessor.class.getName()).addAppender(new AppenderSkeleton()
		{
			protected void append(LoggingEvent event)
			{
				synchronized (logged)
				{
					// Appends come from the parser's thread, hence the lock.
					logged.add(event.getRenderedMessage());
				}
			}
			public void close()
			{
			}
			public boolean requiresLayout()
			{
				return false;
			}
		});

		SerialPortMessageParser.getInstance().init();
		// read-write, so the FIFO never lacks a reader while the port opens
		RandomAccessFile out = new RandomAccessFile(port, "rw");
		out.write(frame(0xaa, 6, true));
		// The inverted check byte should drop this frame, so only three messages are expected.
		out.write(frame(0x55, 6, false));
		// A 0xfc frame is written with no check byte; its bytes 01 00 00 00 and 02 00 00 00 are
		// expected to log as 1 and 2.
		out.write(new byte[] {(byte) 0xfc, 8, 1, 0, 0, 0, 2, 0, 0, 0});
		// A length byte above 127 (0x90 = 144) must still be read as a length.
		out.write(frame(0x55, 0x90, true));
		for (int i = 0; i < 50 && logged.size() < 3; i++)
			Thread.sleep(100);
		SerialPortMessageParser.getInstance().stop();
		out.close();

		assertEquals(3, logged.size());
		assertTrue((String) logged.get(0), ((String) logged.get(0)).endsWith(",aa 06 02 03 04 05 06 00"));
		assertTrue((String) logged.get(1), ((String) logged.get(1)).endsWith(",1,2"));
		assertTrue((String) logged.get(2), ((String) logged.get(2)).indexOf(",55 90 02 03 ") != -1);
	}
}
