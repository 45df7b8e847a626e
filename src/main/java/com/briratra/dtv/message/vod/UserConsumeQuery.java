/*
 * UserConsumeQuery is a request of type 0x3607 whose only parameter of its own is a one-byte query
 * type, chosen from the three QueryType constants below.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UserConsumeQuery extends OVTTLVMessage 
{
	private static Logger logger = Logger.getLogger(UserConsumeQuery.class.getName());

	public static final short MessageType_User_Consume_Query = 0x3607;
	
	public static final short ParameterType_QueryType = 0x2220;
	
	/**
	 * These are the byte values for the query type parameter, which readers compare against
	 * getQueryType().
	 */
	public static final byte QueryType_VOD = 0x00;
	public static final byte QueryType_DTV = 0x01;
	public static final byte QueryType_VOD_CDR = 0x02;
	
	
	public UserConsumeQuery()
	{
		super();
		messagetype = MessageType_User_Consume_Query;
		messagename = "UserConsumeQuery";
	}
	
	/**
	 * An absent parameter yields 0x00, which equals QueryType_VOD, so a query sent without a type
	 * reads back as a VOD query.
	 */
	public byte getQueryType()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_QueryType);
		if(para != null)
			return para.getByteValue();
		return 0x00;
	}
	
	public void setQueryType(byte value)
	{
		this.setParameter(ParameterType_QueryType, value);
	}
}
