/*
 * Carries a file path under one of two message-type and parameter-type pairs, chosen by the
 * message version. A negative version byte selects the VBS pair and any other value selects the
 * plain pair; setVersion switches the message type, and the path accessors check the version on
 * every call.
 */
package com.briratra.dtv.message.vds;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;


public class PageFile extends OVTTLVMessage {
    
    private static Logger logger = Logger.getLogger(PageFile.class.getName());
    
    public final static short MessageType_PageFile = (short) 0x3403;
    
    public final static short ParameterType_FilePath = (short) 0x2039;
    
    public final static short MessageType_VBS_PageFile = (short) 0x060E;
    
    public final static short ParameterType_VBS_FilePath = (short) 0x1012;
    
    public PageFile() {
        messagetype = MessageType_VBS_PageFile;
        messagename = "PageFile";
    }
    
    @Override
    public void setVersion(byte v) {
        super.setVersion(v);
        // Calling super first matters, because this check reads the version field that the base
        // setter has just updated.
        if (version < 0) messagetype = MessageType_VBS_PageFile;
        else messagetype = MessageType_PageFile;
    }
    
    @Override
    public boolean hasResponse() {
        return false;
    }
    
    public String get_FilePath() {
        OVTTLVParameter para = null;
        if (version < 0) para = getParameter(ParameterType_VBS_FilePath);
        else para = getParameter(ParameterType_FilePath);
        return (para != null) ? para.getStringValue() : null;
    }
    
    /**
     * Set the version before the path, since a later version change makes get_FilePath look under
     * the other parameter type and return null.
     */
    public void set_FilePath(String value) {
        if (version < 0) setParameter(ParameterType_VBS_FilePath, value);
        else setParameter(ParameterType_FilePath, value);
    }
    
}
