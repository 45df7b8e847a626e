/*
 * Extends UserProgResponse with its own type code and adds spot position accessors. They are keyed
 * by GetSpotAdv.ParameterType_SpotPosition, so both messages share one tag and the
 * GetSpotAdv.SpotPosition values, and a missing position reads as 0.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVParameter;
import com.briratra.dtv.message.vod.UserProgResponse;

/**
* APP发送点播插入广告请求
*
*/
public class SpotAdvRequest extends UserProgResponse{
	
    public static final  short MessageType_SpotAdvRequest   = (short) 0xB2C;    // 点播插入广告请求消息类型
	
    public SpotAdvRequest()
	{
		super();
		messagetype = MessageType_SpotAdvRequest;
		messagename ="SpotAdvRequest";
	}
    
    public byte get_SpotPosition(){
		OVTTLVParameter para = getParameter(GetSpotAdv.ParameterType_SpotPosition);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_SpotPosition(byte value){
		setParameter(GetSpotAdv.ParameterType_SpotPosition, value);
	}
}
