package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

/**
 * Error message for DBS streams, type 1302. The accessors use the literals 3 and 4, which equal
 * ParameterType_VBS_ERROR_ID and ParameterType_VBS_ERROR_INFO, so change both together.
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

  /**
   * Copies the version, channel, stream and VBS message ids from the failing message so the error
   * can be matched to it. Null leaves them unset.
   */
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
   * Returns 0 when the error id at that index is missing, so a missing id reads the same as id 0.
   */
  public int get_Error_ID(int index)
  {
    OVTTLVParameter para = getParameter((short)3, index);
    return para != null ? para.getIntValue() : 0;
  }

  public void set_Error_ID(int value)
  {
    setParameter((short)3, value);
  }

  public void add_Error_ID(int value)
  {
    addParameter(new OVTTLVParameter((short)3, value));
  }

  /**
   * Returns null when no error text is present.
   */
  public String get_Error_Information()
  {
    OVTTLVParameter para = getParameter((short)4);
    return para != null ? para.getStringValue() : null;
  }

  public String get_Error_Information(int index)
  {
    OVTTLVParameter para = getParameter((short)4, index);
    return para != null ? para.getStringValue() : null;
  }

  public void set_Error_Information(String value)
  {
    setParameter((short)4, value);
  }

  public void add_Error_Information(String value)
  {
    addParameter(new OVTTLVParameter((short)4, value));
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
