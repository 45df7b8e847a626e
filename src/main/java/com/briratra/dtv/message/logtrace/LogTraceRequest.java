/*
 * A TLV message of type 0x3A00 that carries a block of trace lines in string parameter 0x3A01;
 * get_log returns null when that parameter is absent.
 */
package com.briratra.dtv.message.logtrace;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class LogTraceRequest extends OVTTLVMessage {
	private static Logger	logger			= Logger.getLogger(LogTraceRequest.class.getName());

  public static final short MessageType_LogTraceRequest = 0x3A00;
  public static final short ParameterType_Log = 0x3A01;
  
  public LogTraceRequest()
  {
    super();
    messagetype = MessageType_LogTraceRequest;
    messagename = "LogTraceRequest";
    version = Version_0x81;
  }
  public String get_log()
  {
    OVTTLVParameter para = getParameter(ParameterType_Log);
    return para!=null? para.getStringValue():null;
  }
  /**
   * Resets messagelength to 0 before replacing the parameter; LogTraceSender refills one instance
   * for every batch.
   */
  public void set_log(String parameter_value)
  {
    messagelength = 0;
    setParameter(ParameterType_Log,parameter_value);
  }
  
}
