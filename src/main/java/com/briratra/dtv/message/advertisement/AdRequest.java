/*
 * Defines the promo request message; the constructor calls super() first and then overwrites the
 * type code and name with this message's own.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
* 请求宣传片
*/
public class AdRequest extends OVTTLVMessage{
	
    private static Logger logger = Logger.getLogger(AdRequest.class.getName());
    public static final  short MessageType_AdRequest   = (short) 0xB81;    // 消息类型
    public AdRequest()
	{
		super();
		messagetype = MessageType_AdRequest;
		messagename ="AdRequest";
	}
	
}
