/*
 * Stream-status message, type 1298, with an optional mux number in parameter 4098. StreamTestOp
 * sends it in answer to a StreamTest, and hasResponse returns false for it.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class StreamStatus extends OVTTLVMessage
{
  private static Logger logger = Logger.getLogger(StreamStatus.class.getName());
  public static final short MessageType_DBS_Stream_Status = (short)1298;

  /**
   * 4098 is 0x1002, the same mux number id as StreamSetup.ParameterType_Mux_No.
   */
  public static final short ParameterType_Mux_No = (short)4098;

  public StreamStatus()
  {
    this.messagetype = MessageType_DBS_Stream_Status;
    this.messagename = "StreamStatus";
  }

  /**
   * Copies version, channel, stream and VBS message ids from the request so the status refers to
   * the same stream; a null request gives a status with only type and name.
   */
  public StreamStatus(OVTTLVMessage msg)
  {
    this();
    if (msg == null)
      return;
    setVersion(msg.getVersion());
    set_Channel_Id(msg.get_Channel_Id());
    set_Stream_Id(msg.get_Stream_Id());
    set_VBS_MessageID(msg.get_VBS_MessageID());
  }

  public short get_Mux_No()
  {
    OVTTLVParameter para = getParameter(ParameterType_Mux_No);
    // An absent parameter reads as 0, the same as an explicit mux number of 0.
    return para != null ? para.getShortValue() : 0;
  }

  public void set_Mux_No(short value)
  {
    setParameter(ParameterType_Mux_No, value);
  }

  public boolean isDBSStream()
  {
    return true;
  }

  public boolean hasResponse() {
    return false;
  }
}
