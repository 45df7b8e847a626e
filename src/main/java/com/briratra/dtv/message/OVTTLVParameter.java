/*
 * Holds one parameter of a TLV message: a short type code and its value as raw bytes. Typed
 * constructors and setters encode numbers big-endian through MessageCodingUtil and strings as
 * UTF8. The typed getters decode the same bytes, so a value should be read with the getter that
 * matches how it was written. setValue(byte[]) and the byte[] constructor keep the given array
 * itself rather than a copy.
 */
package com.briratra.dtv.message;

import org.apache.log4j.Logger;




public class OVTTLVParameter
{
    public static final String StringCharset="UTF8";
    public static final String StringCharset_STB="gb2312";
    private static Logger logger = Logger.getLogger(OVTTLVParameter.class.getName());
    private short type=0;
    private byte[] value=null;

    public OVTTLVParameter()
    {
    }

    public OVTTLVParameter(short paratype)
    {
        type=paratype;
    }

    public OVTTLVParameter(short paratype,byte[] v)
    {
        type=paratype;
        value=v;
    }
    public OVTTLVParameter(short paratype,byte v)
    {
        type=paratype;
        value=new byte[]{v};
    }
    public OVTTLVParameter(short paratype,short v)
    {
        type=paratype;
        value=MessageCodingUtil.getTransportByte(v);
    }

     public OVTTLVParameter(short paratype,int v)
    {
        type=paratype;
        value=MessageCodingUtil.getTransportByte(v);
    }

     public OVTTLVParameter(short paratype,long v)
    {
        type=paratype;
        value=MessageCodingUtil.getTransportByte(v);
    }

     public OVTTLVParameter(short paratype,String v)
    {
        type=paratype;
        setValue(v);
    }

    public short getType()
    {
        return type;
    }
    public void  setType(short paraType)
    {
        this.type=paraType;
    }

    public byte[]  getValue()
    {
        return value;
    }
    public void  setValue(byte[] paraValue)
    {
        this.value=paraValue;
    }

    public int getValueLength()
    {
        return value==null?0:value.length;
    }

    public void setValue(byte v)
    {
         value=new byte[1];
         value[0]=v;
    }

    public void setValue(short v)
    {
        value=MessageCodingUtil.getTransportByte(v);
    }

    public void setValue(int v)
    {
        value=MessageCodingUtil.getTransportByte(v);
    }
    public void setValue(long v)
    {
        value=MessageCodingUtil.getTransportByte(v);
    }

    public void setValue(float v)
    {
        value=MessageCodingUtil.getTransportByte(v);
    }

    /**
     * A null string clears the value. If UTF8 encoding throws, the error is logged and the
     * platform default charset is used instead.
     */
    public void setValue(String v)
    {
        if(v==null)
        {
            value=null;
        }else{
            try{
                value=v.getBytes(StringCharset);
            }catch(Exception exp)
            {
                logger.error("setStringValue error: "+v,exp);
                value=v.getBytes();
            }
        }
    }


  /**
   * Returns only the first byte, so a value set as the short 0x1234 reads as 0x12.
   */
  public byte getByteValue()
  {
      return value!=null?value[0]:(byte)0;
  }

    /**
     * Decoding follows the shift or ByteBuffer mode chosen in MessageCodingUtil, and a null value
     * gives 0.
     */
    public short getShortValue()
    {
        return MessageCodingUtil.getLocalShort(value);
    }

    public int getIntValue()
    {
        return MessageCodingUtil.getLocalInt(value);
    }
    public long getLongValue()
    {
        return MessageCodingUtil.getLocalLong(value);
    }

    public float getFloatValue()
    {
        return MessageCodingUtil.getLocalFloat(value);
    }

    /**
     * Decodes as UTF8. If that throws, it logs the error and falls back to the platform default
     * charset; null stays null.
     */
    public String getStringValue()
    {
        if(value==null)return null;
        try{
            return new String(value,StringCharset);
        }catch(Exception exp)
        {
            logger.error("getStringValue error: "+value.length,exp);
        }
        return new String(value);
    }

}
