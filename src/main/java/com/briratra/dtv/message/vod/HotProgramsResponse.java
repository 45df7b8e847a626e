/*
 * Reply to a popular-programmes request that lists programme entries as repeated parameters. The
 * add_ methods each build a new parameter and pass it to addParameter, while the set_ methods go
 * through setParameter. The entry count is its own parameter, set separately from the entries. The
 * getters take no index, so they return whatever getParameter yields for the type even after
 * several add_ calls.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class HotProgramsResponse extends OVTTLVMessage {	
	
	private static Logger logger = Logger.getLogger(HotProgramsResponse.class.getName());
	
	public static final short MessageType_HotPrograms_Response = (short) 0x0B8B;
	public static final short ParameterType_TVOD_NUM = (short) 0x0C01;
	public static final short ParameterType_TVOD_TYPE = (short) 0x0C02;
	public static final short ParameterType_TVOD_IDENTIFIER = (short) 0x0C03;
	public static final short ParameterType_PROG_ID = (short) 0x0B03;
	public static final short ParameterType_TVOD_PROGLEN = (short) 0x0C04;
	public static final short ParameterType_TVOD_TEXT = (short) 0x0C05;
	public static final short ParameterType_TVOD_DESC = (short) 0x0C06;
	
	public HotProgramsResponse() {
			messagetype = MessageType_HotPrograms_Response;
			messagename = "HotProgramsResponse";
	}
	
	/**
	 * Copies the request's version and channel id so the reply can be matched to it; a null
	 * request leaves the defaults in place.
	 */
	public HotProgramsResponse(HotProgramsRequest request){
			this();
			
			if (request == null) {
					return;
			}
			
			setVersion(request.getVersion());	
			set_Channel_Id(request.get_Channel_Id());
	}	
	
	/**
	 * The count falls back to 0 when missing, whereas the integer entry getters below fall back to
	 * 1 and the text getters to null.
	 */
	public int get_NUM() {
			OVTTLVParameter para = getParameter(ParameterType_TVOD_NUM);
			return (para!=null)?para.getIntValue():0;
	}
	
	public void set_NUM(int value) {
			setParameter(ParameterType_TVOD_NUM, value);
	}
	
	public int get_TYPE() {
			OVTTLVParameter para = getParameter(ParameterType_TVOD_TYPE);
			return (para!=null)?para.getIntValue():1;
	}
	
	public void set_TYPE(int value) {
			setParameter(ParameterType_TVOD_TYPE, value);
	}
	
	/**
	 * Each add_ call creates a fresh parameter object, so each call contributes its own entry for
	 * that type.
	 */
	public void add_TYPE(int value) {
			addParameter(new OVTTLVParameter(ParameterType_TVOD_TYPE, value));
	}	
	
	public int get_IDENTIFIER() {
			OVTTLVParameter para = getParameter(ParameterType_TVOD_IDENTIFIER);
			return (para!=null)?para.getIntValue():1;
	}
	
	public void set_IDENTIFIER(int value) {
			setParameter(ParameterType_TVOD_IDENTIFIER, value);
	}
	
	public void add_IDENTIFIER(int value) {
			addParameter(new OVTTLVParameter(ParameterType_TVOD_IDENTIFIER, value));
	}	
	
	public int get_PROG_ID() {
			OVTTLVParameter para = getParameter(ParameterType_PROG_ID);
			return (para!=null)?para.getIntValue():1;
	}
	
	public void set_PROG_ID(int value) {
			setParameter(ParameterType_PROG_ID, value);
	}
	
	public void add_PROG_ID(int value) {
			addParameter(new OVTTLVParameter(ParameterType_PROG_ID, value));
	}	
	
	public int get_PROGLEN() {
			OVTTLVParameter para = getParameter(ParameterType_TVOD_PROGLEN);
			return (para!=null)?para.getIntValue():1;
	}
	
	public void set_PROGLEN(int value) {
			setParameter(ParameterType_TVOD_PROGLEN, value);
	}
	
	public void add_PROGLEN(int value) {
			addParameter(new OVTTLVParameter(ParameterType_TVOD_PROGLEN, value));
	}
	
	/**
	 * Text entries return null when absent, so callers must check before using the name or
	 * description.
	 */
	public String get_Name() {
			OVTTLVParameter para = getParameter(ParameterType_TVOD_TEXT);
			return (para!=null)?para.getStringValue():null;
	}
	
	public void set_Name(String name){
			setParameter(ParameterType_TVOD_TEXT, name);
	}
	
	public void add_Name(String value){
			addParameter(new OVTTLVParameter(ParameterType_TVOD_TEXT, value));
	}
	
	public String get_DESC() {
			OVTTLVParameter para = getParameter(ParameterType_TVOD_DESC);
			return (para!=null)?para.getStringValue():null;
	}
	
	public void set_DESC(String name){
			setParameter(ParameterType_TVOD_DESC, name);
	}
	
	public void add_DESC(String value){
			addParameter(new OVTTLVParameter(ParameterType_TVOD_DESC, value));
	}
}
