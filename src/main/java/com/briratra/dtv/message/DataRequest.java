/*
 * Defines a request message of type 0x2201 that carries two one-byte parameters, a data type and
 * an operation type, stored and read through the parameter methods inherited from OVTTLVMessage.
 */
package com.briratra.dtv.message;

import org.apache.log4j.Logger;

public class DataRequest extends OVTTLVMessage
{
    private static Logger logger = Logger.getLogger(DataRequest.class.getName());
    public static final short MessageType_DataRequest = 0x2201;
 
    public static final short ParameterType_DataType=0x3300;
    public static final short ParameterType_OperationType=0x3301;

   public DataRequest()
    {
        messagetype=MessageType_DataRequest;
        messagename="DataRequest";
   
    }

      public void set_DataType(byte value)
    {
    	setParameter(ParameterType_DataType,value);
    }

    public byte get_DataType()
    {
        OVTTLVParameter para=getParameter(ParameterType_DataType);
        // A missing parameter reads as 0, so a caller cannot tell an unset data type from one set
        // to 0.
        return para!=null?para.getByteValue():0;
    }

      public void set_OperationType(byte value)
    {
    	setParameter(ParameterType_OperationType,value);
    }

    public byte get_OperationType()
    {
        OVTTLVParameter para=getParameter(ParameterType_OperationType);
        return para!=null?para.getByteValue():0;
    }
}
