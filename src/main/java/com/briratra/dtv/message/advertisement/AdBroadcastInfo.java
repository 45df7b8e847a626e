/*
 * Defines the broadcast promo status report, a TLV message with no parameters of its own; its
 * constructor only stamps the type code and name.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
* 广播类广告宣传片状态上报
*/
public class AdBroadcastInfo extends OVTTLVMessage{
	
    private static Logger logger = Logger.getLogger(AdBroadcastInfo.class.getName());
    public static final  short MessageType_AdBroadcastInfo   = (short) 0xB8A;   //上报消息类型
    
    public AdBroadcastInfo()
	{
		super();
		messagetype = MessageType_AdBroadcastInfo;
		messagename ="AdBroadcastInfo";
	}
}
