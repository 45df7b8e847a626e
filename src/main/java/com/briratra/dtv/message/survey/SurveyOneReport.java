/*
 * Decodes a survey report of type 0xBB5 whose raw body holds one four-byte option ID, read from
 * offset 0.
 */
package com.briratra.dtv.message.survey;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
 * DTV 该消息发出给OVTRS<br>
 * STM 该消息发送给OVTOM
 */
public class SurveyOneReport extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(SurveyOneReport.class.getName());

    public static final short MessageType_SurveyOneReport = (short) 0xBB5;
    
    public SurveyOneReport(){
        messagetype = MessageType_SurveyOneReport;
        messagename = "SurveyOneReport";
    }
    
    //OVT_One_Select_ID: ID : int(4)
    public int getOptionID(){
    	byte[] data=this.get_RawData();
    	// A missing body returns 0, which callers cannot tell apart from a real ID of 0.
    	if (data==null) return 0;
    	return MessageCodingUtil.getLocalInt(data,0,4);
    }
}
