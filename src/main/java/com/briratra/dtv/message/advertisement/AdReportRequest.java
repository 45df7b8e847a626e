/*
 * Wraps the ad report request, laid out like AdReport. The ad ID is read from bytes 0–3 of the raw
 * payload and the played length from bytes 4–5; both read 0 without raw data.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
* 请求点播类广告信息上报
* 
*/
public class AdReportRequest extends OVTTLVMessage {
    
    private static Logger logger = Logger.getLogger(AdReportRequest.class.getName());
    public static final  short MessageType_AdReportRequest   = (short) 0xB84;
    public AdReportRequest()
	{
		super();
		messagetype = MessageType_AdReportRequest;
		messagename ="AdReportRequest";
	}
	
	public int getADID()
	{
		byte[] b = get_RawData();
		return b!=null? MessageCodingUtil.getLocalInt(b, 0, 4):0;
	}
	

	public int getPlayLength()
	{
		byte[] b = get_RawData();
		return b!=null? MessageCodingUtil.getLocalInt(b, 4, 2):0;
	}
	
	/**
	 * The start time is kept only in this object and defaults to 0; nothing here puts it into the
	 * payload.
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
