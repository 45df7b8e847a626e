/*
 * Models the channel-close message, which expects no response; setting the version picks its type
 * code, the VBS close code when the version byte is negative and the standard code otherwise.
 */
package com.briratra.dtv.message.channel;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
 * Use the Channel Close message to terminate an existing channel
 * 
 *
 */
public class ChannelClose extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(ChannelClose.class.getName());

    public static final short MessageType_Channel_Close = (short)-32765;
    public static final short MessageType_VBS_Channel_Close = (short)0x603;
	
	public ChannelClose() {
		super();
    	messagetype = MessageType_Channel_Close;
    	messagename = "ChannelClose";
	}

    /**
     * Copies version and channel id from another message, so the close follows that message's
     * protocol flavour; with null it keeps the no-argument defaults.
     */
    public ChannelClose(OVTTLVMessage msg) {
    	this();
    	
    	if (msg == null) return;

    	setVersion(msg.getVersion());
    	set_Channel_Id(msg.get_Channel_Id());
	}	
    
    @Override
    public void setVersion(byte v)
    {
    	super.setVersion(v);
    	if (version < 0) messagetype = MessageType_VBS_Channel_Close;
    	else messagetype = MessageType_Channel_Close;
    }
    
    @Override    
    public boolean isChannelClose()
    {
    	return true;
    }
    
    @Override
    public boolean hasResponse()
    {
    	return false;
    }    
}
