/*
 * Models the channel-setup request; its type code becomes the VBS setup code for a negative
 * version byte and the standard code otherwise.
 */
package com.briratra.dtv.message.channel;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
 * Use the Channel Setup message to initiate a channel
 * 
 *
 */
public class ChannelSetup extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(ChannelSetup.class.getName());

    public static final short MessageType_Channel_Setup = (short)-32768;
    public static final short MessageType_VBS_Channel_Setup = (short)0x601;
	
	public ChannelSetup() {
		super();
    	messagetype = MessageType_Channel_Setup;
    	messagename = "ChannelSetup";
	}
    
    @Override
    public void setVersion(byte v)
    {
    	// The type is picked only after the parent call, reading the version field as it stands
    	// then.
    	super.setVersion(v);
    	if (version < 0) messagetype = MessageType_VBS_Channel_Setup;
    	else messagetype = MessageType_Channel_Setup;
    }    
}
