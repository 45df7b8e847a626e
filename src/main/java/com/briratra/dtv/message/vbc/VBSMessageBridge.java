/*
 * Defines a wrapper message of type 0x350B that carries another whole TLV message as the byte
 * payload of parameter 0x4019. The setter serializes the inner message into that parameter, and
 * the getter parses it back with OVTTLVMessage.create.
 */
package com.briratra.dtv.message.vbc;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class VBSMessageBridge extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(VBSMessageBridge.class.getName());

    //MessageType
    //VBS->Media, Media->VBS, MasterUS->VBS, VBS->MasterUS
    public static final short MessageType_VBSMessageBridge = 0x350B;        //从VBS到广播服务器的消息
    
    //ParameterType
    public static final short ParameterType_Content = 0x4019;           //VBS消息内容

    
    public VBSMessageBridge(){
        messagetype = MessageType_VBSMessageBridge;
        messagename = "VBSMessageBridge";
    }

    
    public OVTTLVMessage get_VBSMessage()
    {
        OVTTLVParameter para = getParameter(ParameterType_Content);
        // A missing parameter and any parse failure both give null; a parse failure is logged.
        try{
        	if (para==null) return null;
        	// Parses the stored bytes again on every call, so each read returns a new message
        	// object.
        	return OVTTLVMessage.create(para.getValue());
        }catch(Exception e){
        	logger.error("get_VBSMessage", e);
        	return null;
        }
    }
    
    public void set_VBSMessage(OVTTLVMessage value)
    {
    	// A null argument leaves any earlier content in place; it does not clear the parameter.
    	if (value!=null) setParameter(ParameterType_Content, value.getByteStream());
    }
    
    
    
    
    
}
