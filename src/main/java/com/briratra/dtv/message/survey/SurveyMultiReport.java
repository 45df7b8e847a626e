/*
 * Decodes a survey report of type 0xBB6 whose raw body is a packed run of four-byte option IDs.
 * getOptionID slices the body into ints, and getOptionIDList turns that array into a
 * space-separated string.
 */
package com.briratra.dtv.message.survey;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

/**
 * DTV 该消息发出给OVTRS<br>
 * STM 该消息发送给OVTOM
 */
public class SurveyMultiReport extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(SurveyMultiReport.class.getName());

    public static final short MessageType_SurveyMultiReport = (short) 0xBB6;
    
    public SurveyMultiReport(){
        messagetype = MessageType_SurveyMultiReport;
        messagename = "SurveyMultiReport";
    }
    
    //OVT_Multi_Select_ID: ID : int(4)
    public int[] getOptionID(){
    	byte[] data=this.get_RawData();
    	if (data==null) return null;
    	// Bytes past the last full group of four are dropped: a 10-byte body gives count 2, read
    	// at offsets 0 and 4.
    	int count=data.length/4;
    	// A body shorter than four bytes yields null rather than an empty array.
    	if (count<1) return null;
    	int[] result=new int[count];
    	for (int i=0;i<result.length;i++){
    		result[i]=MessageCodingUtil.getLocalInt(data,i*4,4);
    	}
    	return result;
    }
    public String getOptionIDList(){
    	int[] catid=this.getOptionID();
		// A null array becomes an empty string; IDs 3 and 7 become "3 7", with no trailing space.
		if (catid==null) return "";
		StringBuilder buff=new StringBuilder();
		for (int i=0;i<catid.length;i++){
			if (i!=0) buff.append(" ");
			buff.append(catid[i]);
		}
		return buff.toString();
    }
}
