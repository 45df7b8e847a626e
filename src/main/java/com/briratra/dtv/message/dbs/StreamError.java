/*
 * Stream error message that carries an integer error id in parameter type 3 and a text description
 * in parameter type 4. The copy constructor takes version, channel, stream and VBS message ids
 * from the failed request, so the error reply refers to the same stream. StreamCloseOp and
 * StreamTestOp build it this way.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

/**
 * Error message for DBS streams, type 1302.
 */
public class StreamError extends OVTTLVMessage
{
  private static Logger logger = Logger.getLogger(StreamError.class.getName());
  public static final short MessageType_DBS_Stream_Error = (short)1302;
  public static final short ParameterType_VBS_ERROR_ID = (short)3;
  public static final short ParameterType_VBS_ERROR_INFO = (short)4;

  public StreamError()
  {
    this.messagetype = MessageType_DBS_Stream_Error;
    this.messagename = "StreamError";
  }

  public StreamError(OVTTLVMessage msg) {
    this();
    if (msg == null) {
      return;
    }
    setVersion(msg.getVersion());
    set_Channel_Id(msg.get_Channel_Id());
    set_Stream_Id(msg.get_Stream_Id());
    set_VBS_MessageID(msg.get_VBS_MessageID());
  }

  public int get_Error_ID()
  {
    return get_Error_ID(0);
  }

  /**
   * Returns the int of the index-th error-id parameter, or 0 when none exists at that index, so an
   * explicit id of 0 cannot be told apart from a missing one.
   */
  public int get_Error_ID(int index)
  {
    OVTTLVParameter para = getParameter(ParameterType_VBS_ERROR_ID, index);
    return para != null ? para.getIntValue() : 0;
  }

  public void set_Error_ID(int value)
  {
    // set_ goes through setParameter, while add_ appends another parameter of the same type with
    // addParameter; the indexed getters read these by position.
    setParameter(ParameterType_VBS_ERROR_ID, value);
  }

  public void add_Error_ID(int value)
  {
    addParameter(new OVTTLVParameter(ParameterType_VBS_ERROR_ID, value));
  }

  public String get_Error_Information()
  {
    // Unlike the error id, a missing description yields null rather than a default value.
    OVTTLVParameter para = getParameter(ParameterType_VBS_ERROR_INFO);
    return para != null ? para.getStringValue() : null;
  }

  public String get_Error_Information(int index)
  {
    OVTTLVParameter para = getParameter(ParameterType_VBS_ERROR_INFO, index);
    return para != null ? para.getStringValue() : null;
  }

  public void set_Error_Information(String value)
  {
    setParameter(ParameterType_VBS_ERROR_INFO, value);
  }

  public void add_Error_Information(String value)
  {
    addParameter(new OVTTLVParameter(ParameterType_VBS_ERROR_INFO, value));
  }

  public boolean isDBSStream()
  {
    return true;
  }

  public boolean hasResponse()
  {
    return false;
  }
}
