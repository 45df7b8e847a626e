/*
 * Defines a parameterless TLV message; its constructor only stamps the type code and name, and it
 * has no accessors.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;

public class ClearCacheRequest extends OVTTLVMessage{
	
    public static final  short MessageType_ClearCacheRequest   = (short) 0xB2D;    //点播插入广告拔卡后媒体文件删除通知信息

	
    public ClearCacheRequest()
	{
		super();
		messagetype = MessageType_ClearCacheRequest;
		messagename ="ClearCacheRequest";
	}
}
