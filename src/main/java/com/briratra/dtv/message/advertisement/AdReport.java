/*
 * Wraps the ad detail report, whose fields are read from the raw payload at fixed offsets rather
 * than from TLV parameters: the ad ID is in bytes 0–3 and the played length is in bytes 4–5.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
* 所有广告详细信息上报
*/
public class AdReport extends OVTTLVMessage {
    
    private static Logger logger = Logger.getLogger(AdReport.class.getName());
    public static final  short MessageType_AdReport   = (short) 0xB83;
    public AdReport()
	{
		super();
		messagetype = MessageType_AdReport;
		messagename ="AdReport";
	}
    
	/*
	 * 获取广告ID
	 */
	public int getADID()
	{
		byte[] b = get_RawData();
		return b!=null? MessageCodingUtil.getLocalInt(b, 0, 4):0;
	}
	
	/*
	 * 获取已经播出长度
	 */
	public int getPlayLength()
	{
		byte[] b = get_RawData();
		return b!=null? MessageCodingUtil.getLocalInt(b, 4, 2):0;
	}
	
	/**
	 * The start time lives only in this object, defaults to 0, and this class never writes it into
	 * the payload.
	 */
	private long starttime = 0;
	public void setStartTime(long t)
	{
		starttime = t;
	}
	
	
	public long getStartTime()
	{
		return starttime;
	}
}
