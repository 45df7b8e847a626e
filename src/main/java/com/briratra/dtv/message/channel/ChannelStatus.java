package com.briratra.dtv.message.channel;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.dbs.DBSChannelStatus;
import com.briratra.dtv.message.dbs.DBSChannelTest;

import org.apache.log4j.Logger;

/**
 * Use the Channel Status message to indicate the availability of a new channel
 * 
 * This message, when received by the Session Gateway, indicates that the channel
 * has been successfully set up.
 * 
 *
 */
public class ChannelStatus extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(ChannelStatus.class.getName());

    public static final short MessageType_Channel_Status = (short)-32767;
    public static final short MessageType_VBS_Channel_Status = (short)0x602;
	
    /**
     * Throws NullPointerException when msg is null, because its type is read before any check.
     */
    public static ChannelStatus responseChannelTest(OVTTLVMessage msg)
    {
    	ChannelStatus resp = null;
    	if (msg.getMessageType() == ChannelTest.MessageType_Channel_Test)
    	{
			// The standard test and any unmatched type both get a plain ChannelStatus; only a DBS
			// channel test gets the DBS variant.
			resp = new ChannelStatus(msg);
    	}
    	else if (msg.getMessageType() == DBSChannelTest.MessageType_DBS_Channel_Test)
    	{
    		/* DBS channel test gets a DBS specific status response */
		    resp = new DBSChannelStatus(msg);
    	}
    	else
    	{
    		resp = new ChannelStatus(msg);
    	}
    	
    	return resp;
    }
    
	public ChannelStatus() {
		super();
    	messagetype = MessageType_Channel_Status;
    	messagename = "ChannelStatus";
	}
	
	public ChannelStatus(OVTTLVMessage msg)
	{
		this();
    	
    	if (msg == null) return;
    	setVersion(msg.getVersion());
    	// The channel id is copied only when present, unlike Close and Error, which always copy
    	// it.
    	if (msg.channelIDExist()) set_Channel_Id(msg.get_Channel_Id());
	}
	
	@Override
	public void setVersion(byte v)
    {
    	super.setVersion(v);
    	if (version < 0) messagetype = MessageType_VBS_Channel_Status;
    	else messagetype = MessageType_Channel_Status;
    }

    @Override    
    public boolean isChannelStatus()
    {
    	return true;
    }
    
    @Override
    public boolean hasResponse()
    {
    	return false;
    }  
}
