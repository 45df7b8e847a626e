/*
 * Converts between Java numbers and their byte form for messages, with the most significant byte
 * first. The ByteOrder.ByShift system property is read once when the class loads and is true
 * unless set otherwise. It picks whether each integer method uses bit shifts or a java.nio
 * ByteBuffer. ByteBuffer's default order is also big-endian, so full-width encodings give the same
 * bytes either way. OVTTLVParameter uses the array encoders to build parameter values and the
 * getLocal decoders to read them back, and floats always go through ByteBuffer.
 */
package com.briratra.dtv.message;

import java.nio.ByteBuffer;

public class MessageCodingUtil
{
    /**
     * Any value other than "true" (case ignored) selects the ByteBuffer paths, and the choice
     * stays fixed for the life of the class.
     */
    private static final boolean byByteShifttool= "true".equalsIgnoreCase(System.getProperty("ByteOrder.ByShift","true"));
   
    /**
     * bytesequence counts from 1 at the most significant byte. For 0x1234, sequence 1 shifts once
     * and returns 0x12, and sequence 2 shifts zero times and returns 0x34.
     */
    public static byte getTransportByte(short value,int bytesequence)
    {
        if(byByteShifttool)
        {
            for(int i=0;i<2-bytesequence;i++)
            {
                value>>=8;
            }
            return (byte)value;
        }else{
            ByteBuffer   bb=ByteBuffer.allocate(2);
            bb.putShort(value);
            return bb.array()[bytesequence-1];
        }
    }


    
    /**
     * Same scheme over four bytes: for 0x11223344, sequence 3 shifts once to 0x112233 and the cast
     * keeps 0x33.
     */
    public static byte getTransportByte(int value,int bytesequence)
    {
        if(byByteShifttool)
        {
            for(int i=0;i<4-bytesequence;i++)
            {
                value>>=8;
            }
            return (byte)value;
        }else{
            ByteBuffer   bb=ByteBuffer.allocate(4);
            bb.putInt(value);
            return bb.array()[bytesequence-1];
        }
    }
    
    public static byte getTransportByte(long value,int bytesequence)
    {
        if(byByteShifttool)
        {
            for(int i=0;i<8-bytesequence;i++)
            {
                value>>=8;
            }
            return (byte)value;
        }else{
            ByteBuffer   bb=ByteBuffer.allocate(8);
            bb.putLong(value);
            return bb.array()[bytesequence-1];
        }
    }    
  
  
    /**
     * Builds the two-byte form by asking for each position in turn, so 0x1234 becomes {0x12,
     * 0x34}.
     */
    public static byte[] getTransportByte(short value)
    {
        if(byByteShifttool)
        {
            byte[] v=new byte[2];
            v[0]=getTransportByte(value,1);
            v[1]=getTransportByte(value,2);
            return v;
        }else{
            ByteBuffer   bb=ByteBuffer.allocate(2);
            bb.putShort(value);
            return bb.array();
        }
    }
 public static byte[] getTransportByte(int value)
    {
        if(byByteShifttool)
        {
            byte[] v=new byte[4];
            v[0]=getTransportByte(value,1);
            v[1]=getTransportByte(value,2);
            v[2]=getTransportByte(value,3);
            v[3]=getTransportByte(value,4);
            return v;
        }else{
            ByteBuffer   bb=ByteBuffer.allocate(4);
            bb.putInt(value);
            return bb.array();
        }
    }


      public static byte[] getTransportByte(long value)
    {
        if(byByteShifttool)
        {
            byte[] v=new byte[8];
            for(int i=0;i<v.length;i++)
            {
                v[i]=getTransportByte(value,i+1);
            }
            return v;
        }else{
            ByteBuffer   bb=ByteBuffer.allocate(8);
            bb.putLong(value);
            return bb.array();
        }
    }


    /**
     * byte0 is the high byte. Masking with 0xFF stops sign extension, so (0x01, 0x80) gives
     * 0x0180, where an unmasked 0x80 would have turned on the high bits.
     */
    public static short getLocalShort(byte byte0,byte byte1)
    {
        if(byByteShifttool)
        {
            return (short)(((byte0&0xFF)<<8)|(byte1&0xFF));
        }else{
            ByteBuffer buf=ByteBuffer.allocate(2);
            buf.put(byte0);
            buf.put(byte1);
            return buf.getShort(0);
        }
    }

    /**
     * In shift mode every byte is folded through getLocalInt and the low 16 bits are kept, so
     * {0x01, 0x02, 0x03} yields 0x0203. A null array yields 0.
     */
    public static short getLocalShort(byte[] value)
    {
        if(value==null)
            return (short)0;

        if(byByteShifttool)
        {
            return (short)getLocalInt(value);
        }else{
            ByteBuffer bytebuffer=ByteBuffer.allocate(2);
            bytebuffer.put(value);
            return bytebuffer.getShort(0);
        }
    }

     
    public static int getLocalInt(byte[] value)
    {
        return value!=null?getLocalInt(value,0,value.length):0;
    }
    
     /**
      * Reads len bytes from index as a big-endian number. len is first cut to the bytes left after
      * index, so {1, 2, 3} with index 1 and len 5 reads two bytes and returns 0x0203. In shift
      * mode, bytes beyond the fourth push earlier ones out of the int.
      */
     public static int getLocalInt(byte[] value,int index,int len)
    {
        if(value==null)return 0;
        if(len>value.length-index) len=value.length-index;
        if(byByteShifttool)
        {
             int v= value[index]&0xFF;
             for(int i=index+1;i<index+len;i++)
             {
                 v=v<<8|(value[i]&0xFF);
             }
             return v;
        }else{
            ByteBuffer bytebuffer=ByteBuffer.allocate(len);
            bytebuffer.put(value,index,len);
            return bytebuffer.getInt(0);
        }
    }
    
     public static long getLocalLong(byte[] value)
    {
        return value!=null?getLocalLong(value,0,value.length):0L;
    }
    /**
     * Long counterpart of getLocalInt, with the same clamping of len.
     */
    public static long getLocalLong(byte[] value,int index,int len)
    {
        if(value==null)return 0;
        if(len>value.length-index) len=value.length-index;
        if(byByteShifttool)
        {
             long v= value[index]&0xFF;
             for(int i=index+1;i<index+len;i++)
             {
                 v=v<<8|(value[i]&0xFF);
             }
             return v;
        }else{
            ByteBuffer bytebuffer=ByteBuffer.allocate(len);
            bytebuffer.put(value,index,len);
            return bytebuffer.getLong(0);
        }
    }
    
    public static byte[] getTransportByte(float value)
    {
            ByteBuffer   bb=ByteBuffer.allocate(4);
            bb.putFloat(value);
            return bb.array(); 
    }
    
    /**
     * Decodes a four-byte big-endian float, the inverse of getTransportByte(float).
     */
    public static float getLocalFloat(byte[] value)
    {
        ByteBuffer bytebuffer=ByteBuffer.allocate(4);
        bytebuffer.put(value);
        return bytebuffer.getFloat(0);
    }
    
    /**
     * Returns a new array with the bytes in opposite order and leaves the input untouched; null
     * gives null.
     */
    public static byte[] reverse(byte[] value)
    {
        if(value==null)return null;
        byte[] v=new byte[value.length];
        for(int i=0;i<v.length;i++)
        {
            v[i]=value[v.length-1-i];
        }
        return v;
    }
    

}
