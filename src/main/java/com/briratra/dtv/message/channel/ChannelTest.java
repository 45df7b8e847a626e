package com.briratra.dtv.message.channel;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
 * Use the Channel Test message to initiate channel parameter exchange between
 * the Session Gateway and the Media Gateway. This message is optional for the
 * Media Gateway and is primarily to test the channel.
 * 
 *
 */
public class ChannelTest extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(ChannelTest.class.getName());

    /**
     * As an unsigned code this is 0x8002; a negative version switches to 0x604.
     * responseChannelTest compares only against this standard code.
     */
    public static final short MessageType_Channel_Test = (short)-32766;
    public static final short MessageType_VBS_Channel_Test = (short)0x604;
	
	/**
	 * hasResponse is not overridden here, unlike the other channel messages, so the inherited
	 * answer applies.
	 */
	public ChannelTest() {
		super();
    	messagetype = MessageType_Channel_Test;
    	messagename = "ChannelTest";
	}
    
    @Override
    public void setVersion(byte v)
    {
    	super.setVersion(v);
    	if (version < 0) messagetype = MessageType_VBS_Channel_Test;
    	else messagetype = MessageType_Channel_Test;
    }

    @Override
    public boolean isChannelTest()
    {
    	return true;
    }    
}
