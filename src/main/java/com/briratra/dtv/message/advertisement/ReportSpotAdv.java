/*
 * Defines a parameterless TLV message whose constructor only stamps its type code and name.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;

/**
* 上报点播插入广告
*/
public class ReportSpotAdv extends OVTTLVMessage{
	
    public static final  short MessageType_ReportSpotAdv   = (short) 0xB2B;    // 上报消息类型
	
    public ReportSpotAdv()
	{
		super();
		messagetype = MessageType_ReportSpotAdv;
		messagename ="ReportSpotAdv";
	}
}
