/*
 * Defines a report message of type 0xBE8 whose only typed field is a report time, stored as a long
 * parameter 0x2BE9. The constructor sets type and name; the getter and setter map that field onto
 * the inherited parameter table.
 */
package com.briratra.dtv.message.survey;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

/**
 * OVT_Audience_Rating_Report MasterUS对外提供的接口<br>
 * MasterUS发出给STM，OVTRS，DTVRS
 */
public class AudienceRatingReport extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(AudienceRatingReport.class.getName());
    
    public static final short MessageType_AudienceRatingReport = (short) 0xBE8;
    
    public static final short ParameterType_ReportTime = (short) 0x2BE9;  //上报设备用户操作时间，从1970到目前的毫秒数
    
    
    public AudienceRatingReport(){
        messagetype = MessageType_AudienceRatingReport;
        messagename = "AudienceRatingReport";
    }
    
    public long get_ReportTime()
    {
        OVTTLVParameter para = getParameter(ParameterType_ReportTime);
        // With no time parameter present, the getter returns the current clock instead of a
        // sentinel, so absence is never visible and two reads can differ.
        return para != null ? para.getLongValue() : System.currentTimeMillis();
    }
    
    public void set_ReportTime(long value)
    {
        setParameter(ParameterType_ReportTime, value);
    }
    
    
}
