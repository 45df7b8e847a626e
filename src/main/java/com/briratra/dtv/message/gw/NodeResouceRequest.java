/*
 * Carries a node resource request of type 0x3405 holding a node ID under code 0x1101, a different
 * code from the node ID in NodeRequest.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class NodeResouceRequest extends OVTTLVMessage {
    private static Logger logger = Logger
            .getLogger(NodeResouceRequest.class.getName());

    public static final short MessageType_NodeResouceRequest = 0x3405;

    public static final short ParameterType_NodeID = 0x1101;

    public NodeResouceRequest() {
        messagetype = MessageType_NodeResouceRequest;
        messagename = "NodeResouceRequest";
    }

    /**
     * Returns false for every instance, overriding the inherited answer.
     */
    @Override
    public boolean hasResponse() {
        return false;
    }

    /**
     * Returns 0 when parameter 0x1101 is absent.
     */
    public int get_NodeID() {
        OVTTLVParameter para = getParameter(ParameterType_NodeID);

        if (para != null) {
            return para.getIntValue();
        } else {
            return 0;
        }
    }

    public void set_NodeID(int value) {
        setParameter(ParameterType_NodeID, value);
    }

}
