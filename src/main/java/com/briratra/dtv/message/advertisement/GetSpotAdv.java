/*
 * Builds the request for an ad spot during on-demand play, carrying one byte parameter that says
 * where the spot goes. The SpotPosition constants are the values for it. When the parameter is
 * missing, get_SpotPosition returns 0, which equals SpotPosition_Unkown. SpotAdvRequest reads and
 * writes the same tag.
 */
package com.briratra.dtv.message.advertisement;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

/**
* 点播插入广告请求
*/
public class GetSpotAdv extends OVTTLVMessage{
	
    public static final  short MessageType_GetSpotAdv   = (short) 0xB2A;    // 广告请求消息类型
	
    public static final  short ParameterType_SpotPosition   = (short) 0x5BA0;    // 广告类型赋值编号

    public static final byte SpotPosition_Unkown = 0;
    public static final byte SpotPosition_Start = 1;
    public static final byte SpotPosition_Middle = 2;
    public static final byte SpotPosition_End = 3;
	
    public GetSpotAdv()
	{
		super();
		messagetype = MessageType_GetSpotAdv;
		messagename ="GetSpotAdv";
	}
    
    public byte get_SpotPosition(){
		OVTTLVParameter para = getParameter(ParameterType_SpotPosition);
		return para != null ? para.getByteValue() : 0;
	}

	public void set_SpotPosition(byte value){
		setParameter(ParameterType_SpotPosition, value);
	}
}
