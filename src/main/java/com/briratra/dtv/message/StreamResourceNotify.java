/*
 * Defines the message of type 0x0630, which reports the PIDs for a stream's video, audio, PCR,
 * Comm and Broad parts plus two one-byte PCR fields. Each accessor is bound to one parameter code.
 * Setters store the value through the inherited setParameter, and getters fetch it with
 * getParameter and decode it as a short or a byte. A getter returns 0 when its parameter is
 * absent, so an unset PID and a PID of 0 look the same to callers.
 */
package com.briratra.dtv.message;

public class StreamResourceNotify extends OVTTLVMessage
{
    public static final short MessageType_StreamResourceNotify =0x0630;
    public static final short ParameterType_VideoPID=0x1009;
    public static final short ParameterType_AudioPID=0x100a;
    public static final short ParameterType_CommPID=0x102c;
    public static final short ParameterType_BroadPID=0x1030;
    public static final short ParameterType_PCRPID=0x1024;
    public static final short ParameterType_PCR_POS=0x1028;
    public static final short ParameterType_PCR_FLAG=0x1029;
    
   public StreamResourceNotify()
    {
        messagetype=MessageType_StreamResourceNotify;
        messagename="StreamResourceNotify";
   }

    public short get_VideoPID()
    {
        OVTTLVParameter para= getParameter(ParameterType_VideoPID);
        // The stored bytes are decoded big-endian, so a PID set to 0x0100 reads back as 256.
        return para!=null?para.getShortValue():0;
    }

    public void set_VideoPID(short value)
    {
        setParameter(ParameterType_VideoPID, value);
    }
    
    
    public short get_AudioPID()
    {
        OVTTLVParameter para= getParameter(ParameterType_AudioPID);
        return para!=null?para.getShortValue():0;
    }

    public void set_AudioPID(short value)
    {
        setParameter(ParameterType_AudioPID, value);
    }
    
     public short get_PCRPID()
    {
        OVTTLVParameter para= getParameter(ParameterType_PCRPID);
        return para!=null?para.getShortValue():0;
    }

    public void set_PCRPID(short value)
    {
        setParameter(ParameterType_PCRPID, value);
    }
     
     
     /**
      * PCR_POS and PCR_FLAG are single bytes, and their getters return only the first stored byte
      * of the parameter.
      */
     public byte get_PCR_POS()
    {
        OVTTLVParameter para= getParameter(ParameterType_PCR_POS);
        return para!=null?para.getByteValue():0;
    }

    public void set_PCR_POS(byte value)
    {
        setParameter(ParameterType_PCR_POS, value);
    }
     
     public byte get_PCR_FLAG()
    {
        OVTTLVParameter para= getParameter(ParameterType_PCR_FLAG);
        return para!=null?para.getByteValue():0;
    }

    public void set_PCR_FLAG(byte value)
    {
        setParameter(ParameterType_PCR_FLAG, value);
    }
    
    public short get_CommPID()
    {
        OVTTLVParameter para= getParameter(ParameterType_CommPID);
        return para!=null?para.getShortValue():0;
    }

    public void set_CommPID(short value)
    {
        setParameter(ParameterType_CommPID, value);
    }
     
     public short get_BroadPID()
    {
        OVTTLVParameter para= getParameter(ParameterType_BroadPID);
        return para!=null?para.getShortValue():0;
    }

    public void set_BroadPID(short value)
    {
        setParameter(ParameterType_BroadPID, value);
    }
    
    
}
