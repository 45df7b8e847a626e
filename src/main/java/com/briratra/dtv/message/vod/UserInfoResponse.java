/*
 * UserInfoResponse is the reply of type 0x3611 that holds one user's profile as TLV parameters.
 * Most of them are strings, plus a byte sex code and int group id and user level. It is built from
 * a UserInfoRequest or a numeric user id, then filled from a User record with set(User) and from a
 * UserState with set(UserState). The second of these overwrites the gateway string written by the
 * first, so the state's value wins when both are applied in that order. The default constructor
 * fixes the version at Version_0x81.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.dbobject.vod.User;
import com.briratra.dtv.dbobject.vod.UserState;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class UserInfoResponse extends OVTTLVMessage 
{
	private static Logger logger = Logger.getLogger(UserInfoResponse.class.getName());

	public static final short MessageType_UserInfoResponse = 0x3611;
	
	public static final short ParameterType_UserUID = 0x2A00;      //String
	/**
	 * This class uses its own code 0x2A01 for the card number, not the 0x112E used by
	 * UserInfoRequest and UserConsumeResponse.
	 */
	public static final short ParameterType_CardNumber = 0x2A01;   //String
	public static final short ParameterType_Name = 0x2A02;         //String
	public static final short ParameterType_Sex = 0x2A03;          //byte
	public static final short ParameterType_Phone = 0x2A04;        //String
	public static final short ParameterType_Mobile = 0x2A05;       //String
	public static final short ParameterType_Address = 0x2A06;      //String
	public static final short ParameterType_Mail = 0x2A07;         //String
	public static final short ParameterType_FirstArea = 0x2A08;    //String //省份
	public static final short ParameterType_SecondArea = 0x2A09;   //String //城市
	
	public static final short ParameterType_UserGroupID = 0x2A0A;  //int
	public static final short ParameterType_GW2 = 0x2A0B;  //String
	
	public static final short ParameterType_POLITICAL_BG = 0x2A0C;
	public static final short ParameterType_STB_MODEL = 0x2A0D;
	
	public static final short ParameterType_USER_LEVEL = 0x2A0E;
	public static final short ParameterType_PROFESSION = 0x2A0F;
	public static final short ParameterType_INTEREST = 0x2A10;
	
	public UserInfoResponse()
	{
		super();
		messagetype = MessageType_UserInfoResponse;
		messagename = "UserInfoResponse";
		// The version is set after super() so it replaces the base default, and every constructor
		// here passes through this one, so every reply built here starts at this version.
		version = Version_0x81;
	}
	
	/**
	 * Uses the number twice: for useruid 12345 the user id becomes 12345 and the card number
	 * becomes the string "12345".
	 */
	public UserInfoResponse(long useruid)
	{
		this();
		this.set_UserID(useruid);
		this.set_CardNumber(String.valueOf(useruid));
	}
	
	/**
	 * 从UserInfoRequest消息创建响应消息
	 */
	public UserInfoResponse(UserInfoRequest request)
	{
		// The request's version is not copied, so the reply keeps Version_0x81. Only the user id
		// is then taken from the request; track and QAM area ids are not, unlike the request-based
		// constructors of the other replies in this package.
		this();
		if(request == null)
			return;
		
		//根据request重新设置某些公共参数
		this.set_UserID(request.get_UserID());
	}
	/**
	 * Copies a value for each parameter code this class declares from the record, overwriting
	 * anything set earlier; a null record leaves the message unchanged.
	 */
	public void set(User userinfo)
	{
		if(userinfo == null)
			return;
		
		this.set_UserUID(userinfo.get_user_uid());
		this.set_CardNumber(userinfo.get_card_number());
		this.set_UserGroupID(userinfo.get_user_group_id());
		this.set_Name(userinfo.get_name());
		this.set_Sex(userinfo.get_sex());
		this.set_Phone(userinfo.get_phone());
		this.set_Mobile(userinfo.get_mobile());
		this.set_Address(userinfo.get_address());
		this.set_Mail(userinfo.get_mail());
		this.set_FirstArea(userinfo.get_First_Area());
		this.set_SecondArea(userinfo.get_Second_Area());
		this.set_GW2IP(userinfo.get_GW2());
		
		this.set_POLITICAL_BG(userinfo.get_POLITICAL_BG());
		this.set_STB_MODEL(userinfo.get_STB_MODEL());
		this.set_USER_LEVEL(userinfo.get_USER_LEVEL());
		this.set_PROFESSION(userinfo.get_PROFESSION());
		this.set_INTEREST(userinfo.get_INTEREST());
		
	}
	
	/**
	 * Overwrites the gateway already written by set(User) and sets the inherited QAM area id; a
	 * null state changes nothing.
	 */
	public void set(UserState userstate)
	{
		if(userstate == null)
			return;
		this.set_GW2IP(userstate.get_gw2());
		this.set_QAM_Area_ID(userstate.get_qamareaid());
	}
	
	/**
	 * Falls back to the decimal form of the inherited user id when no UID string is present; for
	 * example, user id 42 gives "42".
	 */
	public String get_UserUID()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_UserUID);
		if(para != null)
			return para.getStringValue();
		else 
			return String.valueOf(this.get_UserID());
	}
	
	public void set_UserUID(String value)
	{
		this.setParameter(ParameterType_UserUID, value);
	}
	
	/**
	 * Falls back to get_UserUID, so an absent card number resolves to the UID string and, failing
	 * that, to the numeric user id.
	 */
	public String get_card_number()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_CardNumber);
		if(para != null)
			return para.getStringValue();
		else
			return this.get_UserUID();
	}
	
	public void set_CardNumber(String value)
	{
		this.setParameter(ParameterType_CardNumber, value);
	}
	
	/**
	 * From here on the string getters return null when their parameter is absent and have no
	 * fallback, unlike get_UserUID and get_card_number.
	 */
	public String get_name()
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
	
	/**
	 * A missing sex byte reads as 0, the same as a stored 0.
	 */
	public byte get_sex()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Sex);
		if(para != null)
			return para.getByteValue();
		return 0;
	}
	
	public void set_Sex(byte value)
	{
		this.setParameter(ParameterType_Sex, value);
	}
	
	public String get_phone()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Phone);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_Phone(String value)
	{
		this.setParameter(ParameterType_Phone, value);
	}
	
	public String get_mobile()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Mobile);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_Mobile(String value)
	{
		this.setParameter(ParameterType_Mobile, value);
	}
	
	public String get_address()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Address);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_Address(String value)
	{
		this.setParameter(ParameterType_Address, value);
	}
	
	public String get_mail()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_Mail);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_Mail(String value)
	{
		this.setParameter(ParameterType_Mail, value);
	}
	
	public String get_First_Area()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_FirstArea);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_FirstArea(String value)
	{
		this.setParameter(ParameterType_FirstArea, value);
	}
	
	public String get_Second_Area()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_SecondArea);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_SecondArea(String value)
	{
		this.setParameter(ParameterType_SecondArea, value);
	}
	
	public int get_user_group_id()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_UserGroupID);
		if(para != null)
			return para.getIntValue();
		return 0;
	}
	
	public void set_UserGroupID(int value)
	{
		this.setParameter(ParameterType_UserGroupID, value);
	}
	
	/**
	 * Overrides the base accessor so the gateway string lives under ParameterType_GW2 in this
	 * message; code that calls get_GW2IP on an OVTTLVMessage reference to this reply reads that
	 * code.
	 */
	@Override
	public String get_GW2IP()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_GW2);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	@Override
	public void set_GW2IP(String value)
	{
		this.setParameter(ParameterType_GW2, value);
	}
	
	public String get_POLITICAL_BG()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_POLITICAL_BG);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_POLITICAL_BG(String value)
	{
		this.setParameter(ParameterType_POLITICAL_BG, value);
	}
	
	public String get_STB_MODEL()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_STB_MODEL);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_STB_MODEL(String value)
	{
		this.setParameter(ParameterType_STB_MODEL, value);
	}
	
	/**
	 * USER_LEVEL is sent as an int, unlike the string-valued codes around it, and an absent value
	 * reads as 0.
	 */
	public int get_USER_LEVEL()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_USER_LEVEL);
		if(para != null)
			return para.getIntValue();
		return 0;
	}
	
	public void set_USER_LEVEL(int value)
	{
		this.setParameter(ParameterType_USER_LEVEL, value);
	}
	
	public String get_PROFESSION()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_PROFESSION);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_PROFESSION(String value)
	{
		this.setParameter(ParameterType_PROFESSION, value);
	}
	
	public String get_INTEREST()
	{
		OVTTLVParameter para = this.getParameter(ParameterType_INTEREST);
		if(para != null)
			return para.getStringValue();
		return null;
	}
	
	public void set_INTEREST(String value)
	{
		this.setParameter(ParameterType_INTEREST, value);
	}
}
