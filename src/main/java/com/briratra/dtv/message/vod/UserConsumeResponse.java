/*
 * UserConsumeResponse is the reply of type 0x3608 to UserConsumeQuery, and it carries a list of
 * consumption records as repeated parameters. The list size is a separate int parameter. Each
 * record's id, start time and end time are appended with the add_ methods and read back by
 * position with the indexed getters, so a record's fields share one index only if each add_ method
 * is called once per record in the same order. Description, name and card number are single
 * strings written with set_ methods.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import java.util.Date;

import org.apache.log4j.Logger;

public class UserConsumeResponse extends OVTTLVMessage 
{
	private static Logger logger = Logger.getLogger(UserConsumeResponse.class.getName());
	
	public static final short MessageType_User_Consume_Response = 0x3608;
	
	public static final short ParameterType_Desc = 0x2082; //String
	public static final short ParameterType_Name = 0x2A02; //String
	/**
	 * The card number uses code 0x112E here, as in UserInfoRequest, whereas UserInfoResponse
	 * carries it under 0x2A01.
	 */
	public static final short ParameterType_CardNumber = 0x112E;//String
	
	public static final short ParameterType_ListSize = 0x2201; //int 
	public static final short ParameterType_DataID = 0x2203; //int 
	public static final short ParameterType_StartTime = 0x2204; //long
	public static final short ParameterType_EndTime = 0x2205; //long
	
	public UserConsumeResponse()
	{
		super();
		messagetype = MessageType_User_Consume_Response;
		messagename = "UserConsumeResponse";
	}
	
	/**
	 * 从同类型请求消息创建响应消息，复制基本的参数，但不复制各子类的特有业务参数。
	 */
	public UserConsumeResponse(UserConsumeQuery request)
	{
		// Chaining to this() sets the type and name first, so a null request still yields a typed,
		// empty reply.
		this();
		if(request == null)
			return;
		
		// Only the version and the user, track and QAM area parameters are copied; the query type
		// is not carried into the reply.
		this.setVersion(request.getVersion());
		this.setParameter(ParameterType_UserID, request.getParameterValue(ParameterType_UserID));
		this.setParameter(ParameterType_MSG_Track_ID, request.getParameterValue(ParameterType_MSG_Track_ID));
		this.setParameter(ParameterType_QAM_AREA_ID, request.getParameterValue(ParameterType_QAM_AREA_ID));
	}
	
	public String get_Desc()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Desc);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	/**
	 * Reads the Desc entry at the given position, for replies holding several entries appended
	 * with add_Desc, and returns null when the lookup finds none.
	 */
	public String get_Desc(int index)
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Desc, index);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_Desc(String value)
	{
		this.setParameter(ParameterType_Desc, value);
	}
	
	public void add_Desc(String value)
	{
		this.addParameter( new OVTTLVParameter(ParameterType_Desc, value) );
	}
	
	public String get_Name()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Name);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_Name(String value)
	{
		this.setParameter(ParameterType_Name, value);
	}
	
	public void set_cardnumber(String value)
	{
		this.setParameter(ParameterType_CardNumber, value);
	}
	
	public String get_cardnumber()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_CardNumber);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	/**
	 * 获取消费消息的消费记录个数
	 */
	public int get_ListSize()
	{
		// ListSize is stored on its own, and nothing here ties it to the number of add_DataID
		// calls, so the sender sets it to match the appended records.
		OVTTLVParameter para = this.getParameter(ParameterType_ListSize);
		if(para != null)
			return para.getIntValue();
		return 0;
	}
	
	/**
	 * 设置消费消息的消费记录个数
	 */
	public void set_ListSize(int value)
	{
		this.setParameter(ParameterType_ListSize,value);
	}
	
	/**
	 * 获取消费消息的消费节目的节目Id号
	 */
	public int get_DataID(int index)
	{
		OVTTLVParameter para = this.getParameter(ParameterType_DataID, index);
		if(para != null)
			return para.getIntValue();
		return 0;
	}

	/**
	 * 设置消费消息的消费节目的节目Id号
	 */
	public void add_DataID(int value)
	{
		this.addParameter( new OVTTLVParameter(ParameterType_DataID, value) );
	}
	
	/**
	 * 获取消费消息的消费节目的开始时间
	 */
	public Date get_StartTime(int index)
	{
		OVTTLVParameter para = this.getParameter(ParameterType_StartTime, index);
		if(para != null)
		{
			// A stored 0 means no time: add_StartTime(null) writes 0 and this returns null for it,
			// and a Date of exactly 0 ms after the epoch also comes back as null.
			if(para.getLongValue() != 0)
				return new Date(para.getLongValue());
			return null;
		}
		return null;
	}
	/**
	 * 设置消费消息的消费节目的节目开始时间。
	 */
	public void  add_StartTime(Date value)
	{
		// Appends an entry even for null by writing 0, so the start-time list keeps one entry per
		// record and its indexes stay aligned with DataID.
		if(value != null)
			this.addParameter(new OVTTLVParameter(ParameterType_StartTime, value.getTime()));
		else
			this.addParameter(new OVTTLVParameter(ParameterType_StartTime, (long)0));
	}
	/**
	 * 获取消费消息的消费节目的结束时间。
	 */
	public Date get_EndTime(int index)
	{
		OVTTLVParameter para = this.getParameter(ParameterType_EndTime, index);
		if(para != null)
		{
			if(para.getLongValue() != 0)
				return new Date(para.getLongValue());
			return null;
		}
		return null;
	}
	/**
	 * 设置消费消息的消费节目的节目结束时间。
	 */
	public void  add_EndTime(Date value)
	{
		if(value != null)
			this.addParameter(new OVTTLVParameter(ParameterType_EndTime, value.getTime()));
		else
			this.addParameter(new OVTTLVParameter(ParameterType_EndTime, (long)0));
	}
}
