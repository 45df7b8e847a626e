/*
 * Wraps a page request whose single byte-array parameter has a fixed layout. Byte 0 is a page
 * parameter type, bytes 1 to 4 hold a page id, and later bytes hold parameters in the form the
 * type names. The helpers below decode and patch that array, and a play URL is kept as a plain
 * field beside it.
 */
package com.briratra.dtv.message.vds;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;


public class PageRequest extends OVTTLVMessage {
    
    private static Logger logger = Logger.getLogger(PageRequest.class.getName());
    
    public static final short MessageType_Page_Request = (short) 0x3401;
    
    public static final short ParameterType_Page_Request_Data = (short) 0x2037;
    
    public static final byte PageParameterType_URIString = 0;
    
    public static final byte PageParameterType_None = 1;
    
    public static final byte PageParameterType_TLV = 2;
    
    public static final byte PageParameterType_HTTPGet = 3;
    
    public static final byte PageParameterType_HTTPPost = 4;
    
    public static final byte PageParameterType_OVTURLString = 5;
    
    public PageRequest() {
        messagetype = MessageType_Page_Request;
        messagename = "PageRequest";
    }
    
    
    public byte[] get_Page_Request_Data() {
        OVTTLVParameter para = getParameter(ParameterType_Page_Request_Data);
        return (para != null) ? para.getValue() : null;
    }
    
    public void set_Page_Request_Data(byte value[]) {
        setParameter(ParameterType_Page_Request_Data, value);
    }
    
    public long getRequestPageID() {
        byte[] data = get_Page_Request_Data();
        if (data == null) return 0;
        // Decodes the four id bytes at offsets 1 to 4 with MessageCodingUtil.getLocalLong; an
        // absent array gives 0.
        return MessageCodingUtil.getLocalLong(data, 1, 4);
    }
    
    public void setRequestPageID(int pageid) {
        byte[] data = get_Page_Request_Data();
        if (data == null) return;
        // Overwrites bytes 1 to 4 with the transport encoding of the id and then stores the array
        // back, so the change reaches the parameter whether or not getValue handed out the stored
        // array. An array shorter than 5 bytes makes arraycopy throw.
        System.arraycopy(MessageCodingUtil.getTransportByte(pageid), 0, data, 1, 4);
        set_Page_Request_Data(data);
    }
    
    public byte getPageParameterType() {
        byte[] data = get_Page_Request_Data();
        return (data != null) ? data[0] : PageParameterType_None;
    }
    
    public byte[] getTLVParameters() {
        byte[] data = get_Page_Request_Data();
        // Only a TLV-type array of at least 7 bytes qualifies, and the copy drops the 5-byte
        // header, so a 9-byte array yields 4 bytes.
        if (data == null || data[0] != PageParameterType_TLV || data.length < 7) return null;
        byte[] para = new byte[data.length - 5];
        System.arraycopy(data, 5, para, 0, para.length);
        return para;
    }
    
    public String getParameterStringValue(String charset) {
        byte[] data = get_Page_Request_Data();
        if (data == null) return null;
        try {
            // For the URI type the text starts right after the type byte. When byte 1 is 0 the
            // string is trimmed, which strips leading and trailing NUL characters because trim
            // removes every character up to U+0020. Every other type skips the 5-byte header.
            if (data[0] == PageParameterType_URIString) {
                if (data.length > 1 && data[1] != 0) return new String(data, 1, data.length - 1, charset);
                return new String(data, 1, data.length - 1, charset).trim();
            } else {
                return new String(data, 5, data.length - 5, charset);
            }
        } catch (Exception e) {
            if (data[0] == PageParameterType_URIString) {
                if (data.length > 1 && data[1] != 0) return new String(data, 1, data.length - 1);
                return new String(data, 1, data.length - 1).trim();
            } else {
                return new String(data, 5, data.length - 5);
            }
        }
    }
    
    /**
     * Held only on this object and not written through setParameter.
     */
    private String playurl = null;
    
    
    public String getPlayURL() {
        return playurl;
    }
    
    public void setPlayURL(String url) {
        playurl = url;
    }
    
}
