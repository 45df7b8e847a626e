/*
 * Defines a TLV message of type 0xE571 that carries one opaque byte-array payload under parameter
 * 0x200B. It also declares byte codes for socket operations and coding types. The constructor
 * fixes the type, name and version 0x81 before any parameter is set. The get and set pair then
 * read and write that single payload through the inherited parameter table.
 */
package com.briratra.dtv.message.socket;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class SocketMessage extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(SocketMessage.class.getName());
    
    //Device->MasterUS, MasterUS->Device
    public static final short MessageType_SocketMessage = (short) 0xE571;
    
    public static final short ParameterType_Socket_Data = (short) 0x200B;
    
    
    public static final byte SocketAPI_Connect = 1;
    public static final byte SocketAPI_Close = 2;
    public static final byte SocketAPI_HeartBeat = 3;
    public static final byte SocketAPI_Send = 4;
    public static final byte SocketAPI_Recv = 5;
    public static final byte SocketAPI_Select = 6;
    public static final byte SocketAPI_NotifyClose = 7;      //master socket服务器向device端的socket关闭后发出此通知
    public static final byte SocketAPI_GetHostbyName = 8;
    
    //CodingType
  	public static final byte CodingType_None = 0;     //(default)不使用编码
  	public static final byte CodingType_HTTP = 1;     //使用HTTP通信协议进行编码
  	public static final byte CodingType_RTSP = 2;     //使用RTSP通信协议进行编码
    
    
    public SocketMessage(){
        messagetype = MessageType_SocketMessage;
        messagename = "SocketMessage";
        // Of the message classes here, only this one also pins a version in its constructor, so
        // every instance starts at Version_0x81 unless changed later.
        version = Version_0x81;
    }
    
    public byte[] get_Socket_Data()
    {
        OVTTLVParameter para = getParameter(ParameterType_Socket_Data);
        // An absent parameter gives null, while a present but empty payload gives whatever the
        // parameter returns, so callers must check for null first.
        return para != null ? para.getValue() : null;
    }
    
    public void set_Socket_Data(byte[] value)
    {
        setParameter(ParameterType_Socket_Data, value);
    }
    
    
    
}
