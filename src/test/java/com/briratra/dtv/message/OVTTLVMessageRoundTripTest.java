/*
 * Round-trips messages by packing them and parsing them back through both create(byte[]) and
 * create(InputStream). Class, version and type must survive, and then each test compares its own
 * fields. Versioned families are tried at both versions in VERSIONS. Other families, a CabDLBlock
 * moved between versions, a stream that yields one byte per read, and a parameter whose declared
 * length overruns the buffer are each tried once.
 */
package com.briratra.dtv.message;

import static org.junit.Assert.*;

import com.briratra.dtv.message.advertisement.AdRequest;
import com.briratra.dtv.message.channel.ChannelError;
import com.briratra.dtv.message.dbs.StreamSetup;
import com.briratra.dtv.message.gw.CabDLBlock;
import com.briratra.dtv.message.logtrace.STBCounter;
import com.briratra.dtv.message.socket.SocketMessage;
import com.briratra.dtv.message.survey.SurveyOneReport;
import com.briratra.dtv.message.vbc.VBCPlay;
import com.briratra.dtv.message.vbs.PlayRequest;
import com.briratra.dtv.message.vds.PageFile;
import com.briratra.dtv.message.vod.UserStatusResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;

public class OVTTLVMessageRoundTripTest
{
	static final byte[] VERSIONS = {OVTTLVMessage.Version_7, OVTTLVMessage.Version_0x81};

	/** The message packed and parsed back through create(byte[]) and create(InputStream). */
	static OVTTLVMessage[] parsed(OVTTLVMessage msg) throws Exception
	{
		msg.pack();
		// The byte stream is copied to exactly the message length, so the parsers see only the
		// message's own bytes.
		byte[] bytes = new byte[msg.getMessageLength()];
		System.arraycopy(msg.getByteStream(), 0, bytes, 0, bytes.length);
		OVTTLVMessage[] both = {OVTTLVMessage.create(bytes), OVTTLVMessage.create(new ByteArrayInputStream(bytes))};
		for (int i = 0; i < both.length; i++)
		{
			assertEquals(msg.getClass(), both[i].getClass());
			assertEquals(msg.getVersion(), both[i].getVersion());
			assertEquals(msg.getMessageType(), both[i].getMessageType());
		}
		return both;
	}

	@Test
	public void versionedFamiliesRoundTripAtBothVersions() throws Exception
	{
		for (int v = 0; v < VERSIONS.length; v++)
		{
			PlayRequest play = new PlayRequest();
			play.setVersion(VERSIONS[v]);
			play.set_ProgDesc("film");
			play.set_ProgFee(5);
			play.set_UserID(123456789L);
			OVTTLVMessage[] p = parsed(play);
			for (int i = 0; i < 2; i++)
			{
				assertEquals("film", ((PlayRequest) p[i]).get_ProgDesc());
				assertEquals(5, ((PlayRequest) p[i]).get_ProgFee());
				assertEquals(123456789L, p[i].get_UserID());
			}

			PageFile page = new PageFile();
			page.setVersion(VERSIONS[v]);
			page.set_FilePath("/pages/a.html");
			p = parsed(page);
			for (int i = 0; i < 2; i++)
				assertEquals("/pages/a.html", ((PageFile) p[i]).get_FilePath());

			CabDLBlock block = new CabDLBlock();
			block.setVersion(VERSIONS[v]);
			block.set_DL_Data(new byte[] {1, 2, 3});
			p = parsed(block);
			for (int i = 0; i < 2; i++)
				assertTrue(Arrays.equals(new byte[] {1, 2, 3}, ((CabDLBlock) p[i]).get_DL_Data()));

			ChannelError error = new ChannelError();
			error.setVersion(VERSIONS[v]);
			error.set_Channel_Id((short) 9);
			error.set_Error_Status(ChannelError.Error_Unkown);
			error.set_Error_Description("bad");
			p = parsed(error);
			for (int i = 0; i < 2; i++)
			{
				assertEquals(9, p[i].get_Channel_Id());
				assertEquals(ChannelError.Error_Unkown, ((ChannelError) p[i]).get_Error_Status());
				assertEquals("bad", ((ChannelError) p[i]).get_Error_Description());
			}
		}
	}

	@Test
	public void otherFamiliesRoundTripTheirFields() throws Exception
	{
		UserStatusResponse status = new UserStatusResponse();
		status.set_FreePlaySTBNotify_Duration(5);
		status.set_FreePlaySTBNotify_IntervalTime(120);
		// The getter already returns the value before packing, so what follows tests only the
		// round trip.
		assertEquals(5, status.get_FreePlaySTBNotify_Duration());
		OVTTLVMessage[] p = parsed(status);
		for (int i = 0; i < 2; i++)
		{
			assertEquals(5, ((UserStatusResponse) p[i]).get_FreePlaySTBNotify_Duration());
			assertEquals(120, ((UserStatusResponse) p[i]).get_FreePlaySTBNotify_IntervalTime());
		}

		// VBCPlay takes its message type in the constructor.
		VBCPlay vbc = new VBCPlay(VBCPlay.MessageType_Play_Request);
		vbc.set_VBC_Request_Data(new byte[] {4, 5});
		assertTrue(Arrays.equals(new byte[] {4, 5}, ((VBCPlay) parsed(vbc)[1]).get_VBC_Request_Data()));

		StreamSetup stream = new StreamSetup();
		stream.set_Mux_No((short) 4);
		assertEquals(4, ((StreamSetup) parsed(stream)[1]).get_Mux_No());

		AdRequest ad = new AdRequest();
		ad.set_QAM_Area_ID(77);
		assertEquals(77, parsed(ad)[1].get_QAM_Area_ID());

		STBCounter counter = new STBCounter();
		counter.set_log("line1\nline2");
		assertEquals("line1\nline2", ((STBCounter) parsed(counter)[1]).get_log());

		SocketMessage socket = new SocketMessage();
		socket.set_Socket_Data(new byte[] {7, 8, 9});
		assertTrue(Arrays.equals(new byte[] {7, 8, 9}, ((SocketMessage) parsed(socket)[1]).get_Socket_Data()));

		SurveyOneReport survey = new SurveyOneReport();
		survey.set_RawData(new byte[] {0, 0, 0, 42});
		// The expected option id is decoded with the same getLocalInt as the message, so the test
		// does not depend on the byte order.
		assertEquals(MessageCodingUtil.getLocalInt(new byte[] {0, 0, 0, 42}, 0, 4), ((SurveyOneReport) parsed(survey)[1]).getOptionID());

		// CMV ID and DL data alone, moved to a VBS-free version
		CabDLBlock block = new CabDLBlock();
		block.setVersion(OVTTLVMessage.Version_0x81);
		block.setParameter((short) 0x2002, 3);
		block.set_DL_Data(new byte[] {1, 2});
		// Changing from 0x81 to version 7 must keep the DL data readable after parsing.
		block.changeVersion(OVTTLVMessage.Version_7);
		assertTrue(Arrays.equals(new byte[] {1, 2}, ((CabDLBlock) parsed(block)[1]).get_DL_Data()));
	}

	/**
	 * The 10 s timeout ends the test if reading a slow stream never makes progress.
	 */
	@Test(timeout = 10000)
	public void streamsThatTrickleAndBadParameterLengthsStillParse() throws Exception
	{
		ChannelError error = new ChannelError();
		error.set_Error_Description("slow");
		error.pack();
		InputStream trickle = new ByteArrayInputStream(error.getByteStream(), 0, error.getMessageLength())
		{
			// Returns at most one byte per read, so create must keep reading until the whole
			// message has arrived.
			public synchronized int read(byte[] b, int off, int len)
			{
				return super.read(b, off, Math.min(len, 1));
			}
		};
		OVTTLVMessage msg = OVTTLVMessage.create(trickle);
		assertEquals(ChannelError.class, msg.getClass());
		assertEquals("slow", ((ChannelError) msg).get_Error_Description());

		// version 7, type 0x0101, 6 bytes: one parameter whose length has the high bit set
		byte[] bad = {7, 1, 1, 0, 6, 0, 1, (byte) 0xFF, (byte) 0xFC, 9, 9};
		msg = OVTTLVMessage.create(bad);
		msg.parseParameters();
		// The value length comes out as the two data bytes actually left in the message, not the
		// length declared in the header.
		assertEquals(2, msg.getParameter((short) 1).getValueLength());
	}
}
