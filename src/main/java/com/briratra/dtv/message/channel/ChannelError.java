package com.briratra.dtv.message.channel;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

/**
 * Use the Channel_Error message to indicate an error condition
 * 
 *
 */
public class ChannelError extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(ChannelError.class.getName());

    public static final short MessageType_Channel_Error = (short)-32764;
    public static final short MessageType_VBS_Channel_Error = (short)0x605;

    /**
     * VBS messages have a single text parameter, so error information and error description share
     * type 0x04 when the version is negative.
     */
    public static final short ParameterType_VBS_ERROR_ID = 0x03;
    public static final short ParameterType_VBS_ERROR_INFO = 0x04;
    
    public static final short ParameterType_Error_Description = (short)0x6001;
    public static final short ParameterType_Error_Information = (short)0x6002;
    public static final short ParameterType_Error_Status = (short)0x6003;
    
    /**
     * As unsigned codes these are 0x7000 and 0x8000; the setup and test handlers send Error_Unkown
     * as the status and also return it.
     */
    public static final short Error_Unkown = (short)28672;
    public static final short Error_InvalidGW2 = (short)-32768; 
	
	public ChannelError() {
		super();
    	messagetype = MessageType_Channel_Error;
    	messagename = "ChannelError";
	}

    public ChannelError(OVTTLVMessage msg) {
    	this();
    	
    	if (msg == null) return;

    	setVersion(msg.getVersion());
    	set_Channel_Id(msg.get_Channel_Id());
	}
    
    @Override
    public void setVersion(byte v)
    {
    	// The parameter accessors below pick their type from version at call time, so set the
    	// version before adding any error parameters.
    	super.setVersion(v);
    	if (version < 0) messagetype = MessageType_VBS_Channel_Error;
    	else messagetype = MessageType_Channel_Error;
    }
    
    @Override    
    public boolean isChannelError()
    {
    	return true;
    }
    
    @Override
    public boolean hasResponse()
    {
    	return false;
    }
    
    /**
     * Get error status in current set parameter
     */
    public int get_Error_Status()
    {
    	// Shorthand for index 0, the first status parameter set.
    	return (get_Error_Status(0));
    }

    /**
     * Get error status in specified parameter
     * 
     * @param index the index of the parameter set
     */
    public int get_Error_Status(int index)
    {
    	// A missing status parameter reads as 0, which cannot be told apart from a real status of
    	// 0.
    	int value = 0;
    	OVTTLVParameter para = null;
    	if (version >= 0) para = getParameter(ParameterType_Error_Status, index);
    	else para = getParameter(ParameterType_VBS_ERROR_ID, index); 
    	if (para != null)
    	{
    		value = para.getIntValue();
    	}
    	
    	return value; 
    }
    
    /**
     * Set error status for current set parameter
     */    
    public void set_Error_Status(int value)
    {
    	if (version >= 0) setParameter(ParameterType_Error_Status, value);
    	else setParameter(ParameterType_VBS_ERROR_ID, value);
    }
    
    /**
     * Add error status for new set parameter
     */    
    public void add_Error_Status(int value)
    {
    	if (version >= 0) addParameter(new OVTTLVParameter(ParameterType_Error_Status, value));
    	else addParameter(new OVTTLVParameter(ParameterType_VBS_ERROR_ID, value));
    }

    /**
     * Get error information in current set parameter
     */
    public String get_Error_Information()
    {
    	// Returns null when no matching parameter is present.
    	String value = null;
    	OVTTLVParameter para = null;
    	if (version >= 0) para = getParameter(ParameterType_Error_Information);
    	else para = getParameter(ParameterType_VBS_ERROR_INFO);
    	if (para != null)
    	{
    		value = para.getStringValue();
    	}
    	
    	return value; 
    }
    
    /**
     * Get error information in specified parameter
     * 
     * @param index the index of the parameter set
     */
    public String get_Error_Information(int index)
    {
    	String value = null;
    	OVTTLVParameter para = null;
    	if (version >= 0) para = getParameter(ParameterType_Error_Information, index);
    	else para = getParameter(ParameterType_VBS_ERROR_INFO, index);
    	if (para != null)
    	{
    		value = para.getStringValue();
    	}
    	
    	return value; 
    }
    
    /**
     * Set error information for current set parameter
     */    
    public void set_Error_Information(String value)
    {
    	// With a negative version this targets the same parameter type as set_Error_Description.
    	if (version >= 0) setParameter(ParameterType_Error_Information, value);
    	else setParameter(ParameterType_VBS_ERROR_INFO, value);
    }
    
    /**
     * Add error information for new set parameter
     */    
    public void add_Error_Information(String value)
    {
    	if (version >= 0) addParameter(new OVTTLVParameter(ParameterType_Error_Information, value));
    	else addParameter(new OVTTLVParameter(ParameterType_VBS_ERROR_INFO, value));
    }

    /**
     * Get error description in current set parameter
     */ 
    public String get_Error_Description()
    {
    	return (get_Error_Description(0));
    }
    
    /**
     * Get error description in specified parameter
     * 
     * @param index the index of the parameter set
     */
    public String get_Error_Description(int index)
    {
    	// In VBS form this reads the same 0x04 parameter as get_Error_Information.
    	String value = null;
    	OVTTLVParameter para = null;
    	if (version >= 0) para = getParameter(ParameterType_Error_Description, index);
    	else para = getParameter(ParameterType_VBS_ERROR_INFO, index);
    	if (para != null)
    	{
    		value = para.getStringValue();
    	}
    	
    	return value; 
    }
    
    /**
     * Set error description for current set parameter
     */    
    public void set_Error_Description(String value)
    {
    	if (version >= 0) setParameter(ParameterType_Error_Description, value);
    	else setParameter(ParameterType_VBS_ERROR_INFO, value);
    }
    
    /**
     * Add error description for new set parameter
     */    
    public void add_Error_Description(String value)
    {
    	if (version >= 0) addParameter(new OVTTLVParameter(ParameterType_Error_Description, value));
    	else addParameter(new OVTTLVParameter(ParameterType_VBS_ERROR_INFO, value));
    }
}
