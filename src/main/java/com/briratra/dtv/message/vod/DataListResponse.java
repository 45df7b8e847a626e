/*
 * Response to a data-list request, built by extending the request class so that it keeps the data
 * type and ticket accessors and adds list contents. A list is written as repeated parameters: each
 * add_ method builds a new parameter and passes it to addParameter, and each indexed getter looks
 * up the parameter of that type at the given index. The list size is a separate parameter that
 * callers set, and nothing here keeps it in step with the number of entries added.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class DataListResponse extends DataListRequest {

	private static Logger logger = Logger.getLogger(DataListResponse.class.getName());

	public static final short MessageType_DataListResponse = (short) 0x3202;

	public static final short ParameterType_ListSize = (short) 0x2201;
	public static final short ParameterType_DataID = (short) 0x2203;
	public static final short ParameterType_PageID = (short) 0x2204;
	public static final short ParameterType_PageFile = (short) 0x2205;
	public static final short ParameterType_AreaID = (short) 0x2206;
	public static final short ParameterType_AreaParentID = (short) 0x2207;

	/**
	 * The superclass constructor runs first and sets the request type and name; these lines then
	 * replace them and fix the version at Version_0x81.
	 */
	public DataListResponse() {
		messagetype = MessageType_DataListResponse;
		messagename = "DataListResponse";
		version = Version_0x81;
	}

	public int get_ListSize() {
		OVTTLVParameter para = getParameter(ParameterType_ListSize);
		return (para != null) ? para.getIntValue() : 0;
	}

	public void set_ListSize(int value) {
		setParameter(ParameterType_ListSize, value);
	}
	

        public int get_QAMAreaID(int index) {
		OVTTLVParameter para = getParameter(ParameterType_QAM_AREA_ID, index);
		// A missing QAM area id reads as 1, while every other indexed getter here falls back to 0
		// or null.
		return (para != null) ? para.getIntValue() : 1;
	}

	public void add_QAMAreaID(int value) {
		addParameter(new OVTTLVParameter(ParameterType_QAM_AREA_ID, value));
	}
        
        public byte get_DataStatus(int index) {
		OVTTLVParameter para = getParameter(ParameterType_Status, index);
		return (para != null) ? para.getByteValue() : 0;
	}

	public void add_DataStatus(byte value) {
		addParameter(new OVTTLVParameter(ParameterType_Status, value));
	}
         
        public String get_UserUID(int index) {
		OVTTLVParameter para = getParameter(ParameterType_UserID, index);
		return (para != null) ? para.getStringValue() : null;
	}

	public void add_UserUID(String value) {
		addParameter(new OVTTLVParameter(ParameterType_UserID, value));
	}
	
        /**
         * Entries of different types are indexed separately, so index 2 of DataID and index 2 of
         * PageID describe the same row only if callers add one of each per row in the same order.
         */
        public long get_DataID(int index) {
		OVTTLVParameter para = getParameter(ParameterType_DataID, index);
		return (para != null) ? para.getLongValue() : 0;
	}

	public void add_DataID(long value) {
		addParameter(new OVTTLVParameter(ParameterType_DataID, value));
	}

	public long get_PageID(int index) {
		OVTTLVParameter para = getParameter(ParameterType_PageID, index);
		return (para != null) ? para.getLongValue() : 0;
	}

	public void add_PageID(long value) {
		addParameter(new OVTTLVParameter(ParameterType_PageID, value));
	}

	public String get_PageFile(int index) {
		OVTTLVParameter para = getParameter(ParameterType_PageFile, index);
		return (para != null) ? para.getStringValue() : null;
	}

	public void add_PageFile(String value) {
		addParameter(new OVTTLVParameter(ParameterType_PageFile, value));
	}

	public int get_AreaID(int index) {
		OVTTLVParameter para = getParameter(ParameterType_AreaID, index);
		return (para != null) ? para.getIntValue() : 0;
	}

	public void add_AreaID(int value) {
		addParameter(new OVTTLVParameter(ParameterType_AreaID, value));
	}

	public int get_AreaParentID(int index) {
		OVTTLVParameter para = getParameter(ParameterType_AreaParentID, index);
		return (para != null) ? para.getIntValue() : 0;
	}

	public void add_AreaParentID(int value) {
		addParameter(new OVTTLVParameter(ParameterType_AreaParentID, value));
	}
}
