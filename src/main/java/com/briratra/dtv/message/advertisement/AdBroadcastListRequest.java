/*
 * Defines the promo list request, a parameterless TLV message; AdBroadcastListResponse can be
 * built from it to copy its header fields into the reply.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
* 宣传片信息列表请求上报
*/
public class AdBroadcastListRequest extends OVTTLVMessage{
	
    private static Logger logger = Logger.getLogger(AdBroadcastListRequest.class.getName());
    public static final  short MessageType_AdBroadcastListRequest   = (short) 0xB1C;  // 消息类型
    
    public AdBroadcastListRequest()
	{
		super();
		messagetype = MessageType_AdBroadcastListRequest;
		messagename ="AdBroadcastListRequest";
	}
}
