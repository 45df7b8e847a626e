/*
 * Defines the broadcast promo update status report, a parameterless TLV message whose constructor
 * only stamps its type code and name.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
* 广播类广告宣传片更新状态上报
*/
public class AdBroadcastUpdate extends OVTTLVMessage{
	
    private static Logger logger = Logger.getLogger(AdBroadcastUpdate.class.getName());
    public static final  short MessageType_AdBroadcastUpdate   = (short) 0xB89;  // 消息类型
    public AdBroadcastUpdate()
	{
		super();
		messagetype = MessageType_AdBroadcastUpdate;
		messagename ="AdBroadcastUpdate";
	}
}
