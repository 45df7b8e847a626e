/*
 * Defines a receipt message of type 0x3508 carrying one int parameter 0x2036. It can be built bare
 * or from an incoming message, copying that message's version and channel ID so the reply matches
 * the request.
 */
package com.briratra.dtv.message.vbc;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class PlayReturnOK extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(PlayReturnOK.class.getName());

    //UM->NVR, NVR->MasterUS
    public static final short MessageType_Play_Return_OK = 0x3508;        //回送确认接收信息

    //ParameterType
    public static final short ParameterType_Msg_Receipt_OK = 0x2036;      //P_int

    public PlayReturnOK(){
        messagetype = MessageType_Play_Return_OK;
        messagename = "PlayReturnOK";
    }

    public PlayReturnOK(OVTTLVMessage msg){
        this();
        // A null source leaves a bare receipt with only type and name set.
        if (msg == null) return;
        super.setVersion(msg.getVersion());
        super.set_Channel_Id(msg.get_Channel_Id());
    }
    
    public int get_Msg_Receipt_OK()
    {
        OVTTLVParameter para = getParameter(ParameterType_Msg_Receipt_OK);
        // An absent parameter reads as 0, the same as an explicit 0.
        return para != null ? para.getIntValue() : 0;
    }
    
    public void set_Msg_Receipt_OK(int value)
    {
        setParameter(ParameterType_Msg_Receipt_OK, value);
    }
    

}
