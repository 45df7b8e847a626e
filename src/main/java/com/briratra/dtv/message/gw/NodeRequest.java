/*
 * Carries a node request of type 0x0d01 with two typed parameters: the node type (0x20d1) as a
 * byte and the node ID (0x20d2) as an int. Each getter returns 0 when its parameter is missing, so
 * a stored 0 and an absent parameter read the same.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class NodeRequest  extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(NodeRequest.class.getName());
    
    public static final short MessageType_NodeRequest = 0x0d01;
    
    public static final short ParameterType_NodeType = 0x20d1;
    
    public static final short ParameterType_NodeID = 0x20d2;
    
    public NodeRequest() {
        messagetype = MessageType_NodeRequest;
        messagename = "NodeRequest";
    }
    
    public int get_NodeID() {
        OVTTLVParameter para = getParameter(ParameterType_NodeID);
        
        if (para != null) {
            return para.getIntValue();
        } else {
            return 0;
        }
    }
    
    /**
     * Passing an int selects the int overload of setParameter, matching getIntValue in get_NodeID.
     */
    public void set_NodeID(int value) {
        setParameter(ParameterType_NodeID, value);
    }
    
    public byte get_NodeType() {
        OVTTLVParameter para = getParameter(ParameterType_NodeType);
        
        if (para != null) {
            return para.getByteValue();
        } else {
            return 0;
        }
    }
    
    public void set_NodeType(byte value) {
        setParameter(ParameterType_NodeType, value);
    }

}
