/*
 * Reads and decodes frames exchanged with a serial-port board. create takes one frame from a
 * stream: a header byte that must be 0xAA, 0x55 or 0xFC, an unsigned length byte, then that many
 * further bytes. For non-0xFC frames it checks an XOR checksum held in the last byte, then wraps
 * the bytes in an object stamped with the time the header arrived. The accessors read fields by
 * position, and pdu2String renders 0xFC frames as a list of integers and other frames as hex.
 */
package com.briratra.dtv.serialport;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

/**
 * G8服务器与ARM主板之间的数据交换PDU
 *
 */
public class G8ARMSerialPortMessage
{
	private static Logger logger = Logger.getLogger(G8ARMSerialPortMessage.class.getName());
	private final static byte Header_AA = (byte) 0xaa;
	private final static byte Header_55 = (byte) 0x55;
	private final static byte Header_FC = (byte) 0xfc;

	/**
	 * 判断是否为有效的消息
	 * @param barray
	 * @return
	 */
	public static boolean isInvalid(byte[] barray)
	{
		// Four bytes is the smallest frame: header, length, type and checksum. 0xFC frames have no
		// checksum and pass once long enough. For other frames the XOR of every byte from index 1
		// up to the one before last must equal the last byte; AA 02 05 07 passes because 02^05 is
		// 07.
		if (barray == null || barray.length < 4)
		{
			return true;
		}

		if(barray[0]==Header_FC)
		{
			return false;
		}

		//计算csc
		byte csc = barray[1];
		for (int i = 2; i < barray.length - 1; i++)
		{
			csc = (byte) (csc ^ barray[i]);
		}
		if (csc != barray[barray.length - 1])
		{
			return true;
		}
		return false;
	}

	/**
	 * 生成新对象
	 * @param in
	 * @param portname
	 * @return
	 * @throws IOException 
	 */
	public static G8ARMSerialPortMessage create(InputStream in, String portname)
			throws IOException
	{
		if (in == null)
		{
			return null;
		}
		long begin = 0;

		byte[] temp = new byte[2];
		if (in.read(temp, 0, 1) < 0)
		{
			if (logger.isInfoEnabled())
			{
				logger.info("read message header error at " + portname + ": 0x"
						+ LogUtil.toHexString(temp, 1, true));
			}
			return null;
		}
		// The timestamp is taken after the header byte arrives, so time spent blocked waiting for
		// a frame is not counted.
		begin=System.currentTimeMillis();

		if (temp[0] != Header_AA && temp[0] != Header_55&&temp[0] != Header_FC)
		{
			if (logger.isInfoEnabled())
			{
				logger.info("Invalid message header at " + portname + ": 0x"
						+ LogUtil.toHexString(temp, 1, true));
			}
			return null;
		}

		if (in.read(temp, 1, 1) < 0)
		{
			if (logger.isInfoEnabled())
			{
				logger.info("read message length error at " + portname
						+ ": 0x" + Integer.toHexString(temp[1]));
			}
			return null;
		}

		//分配缓冲区, the length byte is unsigned (0 to 255)
		byte[] bf = new byte[2 + (temp[1] & 0xff)];
		bf[0] = temp[0];
		bf[1] = temp[1];
		// The count of bytes filled so far, starting after the two header bytes.
		int filled = 2;

		int len;
		// read may return fewer bytes than asked, so the loop keeps reading until the buffer is
		// full or read returns no more bytes. If the stream ends early, the unfilled tail stays
		// zero and still goes through the checksum test.
		while ((len = in.read(bf, filled, bf.length - filled)) > 0)
		{
			filled += len;
			if (filled >= bf.length)
			{
				break;
			}
		}

		if (isInvalid(bf))
		{
			if (logger.isInfoEnabled())
			{
				logger.info("Invalid Message CSC at " + portname + ": 0x"
						+ Integer.toHexString(bf[bf.length - 1]));
			}
			return null;
		}
		return new G8ARMSerialPortMessage(bf, portname,begin);
	}
	
	public static void test()
	{
		try
		{
			byte[] bs={(byte)0xaa,(byte)0x16,(byte)0x0a,(byte)0x80,(byte)0xe0,(byte)0xb4,(byte)0x25,(byte)0xb4,(byte)0x52,(byte)0x00,(byte)0x74,(byte)0x00,(byte)0x74,(byte)0x00,(byte)0x74,0,0,0,0,0,0,0,0,(byte)0x7f};
			ByteArrayInputStream ins=new ByteArrayInputStream(bs);
			G8ARMSerialPortMessage msg=G8ARMSerialPortMessage.create(ins, "test");
			if(msg.isInvalid())
			{
				logger.debug("invalid");
			}
			else
			{
				logger.debug("valid");
			}
		}
		catch(Exception ex)
		{
			
		}
	}

	private String portname = null;
	private byte[] content = null;
	
	/**
	 * 绝对时间（自1970年1月1日00:00:00起的毫秒数）<BR>
	 * 消息生成的时间<BR><BR>
	 */
	private long createdtime = System.currentTimeMillis();
	/**
	 * 生成空消息
	 */
	public G8ARMSerialPortMessage()
	{
	}

	/**
	 * 返回消息在系统中的生成时间
	 * @return 消息生成时间
	 */
	public long getCreatedTime()
	{
		return createdtime;
	}
	

	private G8ARMSerialPortMessage(byte[] barray, String portname,long beginstamp)
	{
		if (barray == null || barray.length < 4)
		{
			logger.info("Invalid byte array length: " + barray.length);
			return;
		}
		content = barray;
		this.portname = portname;
		this.createdtime=beginstamp;
	}

	/**
	 * 获得消息的来源方名称
	 * @return
	 */
	public String getPortName()
	{
		return portname;
	}

	/**
	 * 将PDU输出成字符串
	 */
	public String toString()
	{
		if (content == null)
		{
			return "null";
		}
		
		StringBuilder buff = new StringBuilder();
		buff.append("PortName=").append(portname);
		buff.append(", FrameHead=").append(getFrameHead());
		buff.append(", Length=").append(getLength());
		buff.append(", Type=").append(getType());
		buff.append(", Data=");
		byte[] data = getData();
		for (int i = 0; i < data.length; i++)
		{
			buff.append(Integer.toHexString(data[i] & 0xff)).append(" ");
		}
		if(content[0]!=Header_FC)
		{
			buff.append(", CSC=").append(getCSC());
		}
		return buff.toString();
	}
	
	public String pdu2String()
	{
		if (content == null)
		{
			return "null message";
		}
		
		if(content[0]!=Header_FC)
		{
			return LogUtil.toHexString(content, content.length, true);
		}
		byte[] ba=new byte[4];
		StringBuilder strbuff=new StringBuilder();
		// 0xFC frames are read as 4-byte groups from index 2, with each group's bytes reversed
		// before getLocalInt. A 10-byte frame yields two values, from bytes 2-5 and 6-9, and a
		// trailing group shorter than 4 bytes is dropped.
		for(int i=2;i+4<=content.length;i+=4)
		{
			for(int j=0;j<4;j++)
			{
				ba[j]=content[i+3-j];
			}
			if(strbuff.length()>0)
			{
				strbuff.append(",");
			}
			strbuff.append(MessageCodingUtil.getLocalInt(ba));
		}
		return strbuff.toString();
	}

	/**
	 * 判断消息是否合法
	 * @return
	 */
	public boolean isInvalid()
	{
		return isInvalid(content);
	}

	/**
	 * 获得消息的帧头<BR>
	 * @return
	 */
	public byte getFrameHead()
	{
		if (content == null || content.length < 1)
		{
			return (byte) 0;
		}
		return content[0];
	}

	/**
	 * 消息长度<BR>
	 * @return
	 */
	public byte getLength()
	{
		if (content == null || content.length < 2)
		{
			return (byte) 0;
		}
		return content[1];
	}

	/**
	 * 消息类型
	 * @return
	 */
	public int getType()
	{
		if (content == null || content.length < 3)
		{
			return 0;
		}
		// The byte is widened with its sign, so a type of 0x80 returns -128.
		return content[2];
	}

	/**
	 * 消息的Data字段
	 * @return
	 */
	public byte[] getData()
	{
		if (content == null || content.length < 4)
		{
			return null;
		}
		
		byte[] data = null;
		// For checksummed frames the data is the bytes between the type byte and the checksum, so
		// a 24-byte frame gives 20 bytes. For 0xFC frames nothing is split off as type or
		// checksum, and the data runs from index 2 to the end.
		if(content[0]!=Header_FC)
		{
			data=new byte[content.length - 4];
			System.arraycopy(content, 3, data, 0, data.length);
		}
		else
		{
			data=new byte[content.length - 2];
			System.arraycopy(content, 2, data, 0, data.length);
		}
		return data;
	}

	/**
	 * 消息的CSC值
	 * @return
	 */
	public byte getCSC()
	{
		if (content == null || content.length < 1)
		{
			return (byte) 0;
		}
		// For 0xFC frames this is just the last data byte, which is why toString leaves it out for
		// them.
		return content[content.length - 1];
	}
}
