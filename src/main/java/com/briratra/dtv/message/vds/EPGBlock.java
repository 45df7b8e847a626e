/*
 * Carries one block of programme-guide data: four integer header fields (channel id, version,
 * section count and section position) plus a raw data payload, all stored as TLV parameters
 * through the inherited getParameter and setParameter. Each getter returns 0, or null for the
 * payload, when its parameter is missing. Unlike several sibling messages it does not override
 * hasResponse, so the base class decides whether a reply is expected.
 */
package com.briratra.dtv.message.vds;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;


public class EPGBlock extends OVTTLVMessage {
    
    private static Logger logger = Logger.getLogger(EPGBlock.class.getName());
    
    public static final short MessageType_EPGBlock = (short) 0x3901;
    
    public static final short ParameterType_EPG_ChannelID = (short) 0x2084;
    
    public static final short ParameterType_EPG_Version = (short) 0x2081;
    
    public static final short ParameterType_Section_Num = (short) 0x2082;
    
    public static final short ParameterType_Section_Order = (short) 0x2083;
    
    public static final short ParameterType_DL_DATA = (short) 0x2003;
    
    public EPGBlock() {
        messagetype = MessageType_EPGBlock;
        messagename = "EPGBlock";
    }
    
    public int get_EPG_ChannelID() {
        OVTTLVParameter para = getParameter(ParameterType_EPG_ChannelID);
        return (para != null) ? para.getIntValue() : 0;
    }
    
    public void set_EPG_ChannelID(int value) {
        setParameter(ParameterType_EPG_ChannelID, value);
    }
    
    public int get_EPG_Version() {
        OVTTLVParameter para = getParameter(ParameterType_EPG_Version);
        return (para != null) ? para.getIntValue() : 0;
    }
    
    public void set_EPG_Version(int value) {
        setParameter(ParameterType_EPG_Version, value);
    }
    
    /**
     * Count and order are independent parameters, and nothing here checks that the order value
     * lies within the count.
     */
    public int get_EPG_Section_Num() {
        OVTTLVParameter para = getParameter(ParameterType_Section_Num);
        return (para != null) ? para.getIntValue() : 0;
    }
    
    public void set_EPG_Section_Num(int value) {
        setParameter(ParameterType_Section_Num, value);
    }
    
    public int get_EPG_Section_Order() {
        OVTTLVParameter para = getParameter(ParameterType_Section_Order);
        return (para != null) ? para.getIntValue() : 0;
    }
    
    public void set_EPG_Section_Order(int value) {
        setParameter(ParameterType_Section_Order, value);
    }
    
    public byte[] get_DL_Data() {
        OVTTLVParameter para = getParameter(ParameterType_DL_DATA);
        // Returns null, not an empty array, when no payload parameter exists, so callers must
        // check before reading the data.
        return (para != null) ? para.getValue() : null;
    }
    
    public void set_DL_Data(byte[] value) {
        setParameter(ParameterType_DL_DATA, value);
    }
    
}
