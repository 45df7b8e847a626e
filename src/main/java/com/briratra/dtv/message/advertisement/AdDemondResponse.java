/*
 * Defines the on-demand promo status response, a parameterless TLV message whose constructor only
 * stamps its type code and name.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
* 点播类广告宣传片状态上报
*/
public class AdDemondResponse extends OVTTLVMessage{
	
    private static Logger logger = Logger.getLogger(AdDemondResponse.class.getName());
    public static final  short MessageType_AdDemondResponse   = (short) 0xB82;  // 上报消息类型
    
    public AdDemondResponse()
	{
		super();
		messagetype = MessageType_AdDemondResponse;
		messagename ="AdDemondResponse";
	}
}
