/*
 * Asks for a list of one kind of data, named by a one-byte data type from the constants 1 to 6,
 * with an integer ticket alongside. Both are stored as TLV parameters and read back with 0 as the
 * default when missing.
 */
package com.briratra.dtv.message.vod;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class DataListRequest extends OVTTLVMessage {	
    
    private static Logger logger = Logger.getLogger(DataListRequest.class.getName());
    
    public static final byte DataType_GW2 = 1;
    public static final byte DataType_STBPageAuditor = 2;
    public static final byte DataType_PageMapping = 3;
    public static final byte DataType_PageMappingRule = 4;
    public static final byte DataType_PageRangeURL = 5;
    public static final byte DataType_AreaInfo = 6;
    
    public static final short MessageType_DataListRequest = (short) 0x360B;
    
    public static final short ParameterType_DataType = (short) 0x2202;
    
    public static final short ParameterType_DataTicket = (short) 0x2200;
    
    public DataListRequest() {
            messagetype = MessageType_DataListRequest;
            messagename = "DataListRequest";
    }
    
    /**
     * Runs the default setup first and then stores the type, so the type parameter is present from
     * the start.
     */
    public DataListRequest(byte type){
        this();	
        set_DataType(type);
    }
    
    public byte get_DataType() {
            OVTTLVParameter para = getParameter(ParameterType_DataType);
            // 0 matches none of the DataType constants, so it marks an absent type.
            return (para!=null)?para.getByteValue():0;
    }
    
    public void set_DataType(byte value){
        setParameter(ParameterType_DataType, value);
    }
    
    public int get_DataTicket() {
            OVTTLVParameter para = getParameter(ParameterType_DataTicket);
            return (para!=null)?para.getIntValue():0;
    }
    
    public void set_DataTicket(int value) {
            setParameter(ParameterType_DataTicket, value);
    }
}
