/*
 * Describes one gateway. It holds database columns for IP, QAM area, area, manage status and
 * resource group, plus runtime fields for port, channel, protocol version and the linked
 * TCPServer. isActive and toString depend on that server's isAccepted state. reset restores the
 * defaults of every field except version and the TCPServer link, so the object can be refilled.
 */
package com.briratra.dtv.dbobject;

import com.briratra.dtv.cxpool.TCPServer;
import com.briratra.dtv.message.OVTTLVMessage;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GW2Info {
    /**
     * These are the values meant for status. The constructor copies MANAGE_STATUS as a byte
     * without checking it against them.
     */
    public static final byte Status_UnAuthenticate=0;
    public static final byte Status_OK=1;
    public static final byte Status_Suspend=2;
    
	private String ip=null;
	private int port=0;
	private short channelid=0;
	/**
	 * Defaults to 1, which reset restores.
	 */
	private int qamAreaid=1;
	private byte version=OVTTLVMessage.Version_7;
	private TCPServer server=null;
	private byte status=Status_OK;
	private int areaid=0;
	private byte resourcegroupid=0;
	
	public GW2Info()
	{
		
	}
	
	public GW2Info(ResultSet rs) throws SQLException
	{
	    ip=rs.getString("ip");
	    qamAreaid=rs.getInt("QAM_AREA_ID");
	    status=rs.getByte("MANAGE_STATUS");
	    areaid=rs.getInt("AREA_ID");
	    // RES_GROUP_ID is optional. Any exception while reading it leaves 0, so result sets
	    // without that column still load.
	    try {
	    	resourcegroupid=rs.getByte("RES_GROUP_ID");
	    } catch (Exception t)
	    {
	    	
	    }
	}
	
	public void reset()
	{
		ip=null;
		port=0;
		channelid=0;
		qamAreaid=1;
		status=Status_OK;
		areaid=0;
		resourcegroupid=0;
	}
	
	public String toString()
	{
	    StringBuilder buff=new StringBuilder();

	    buff.append("IP="+ip);
	    buff.append(", QAMAreaID="+qamAreaid);
	    buff.append(", areaid="+areaid);
	    buff.append(", status="+status);
	    buff.append(", ChannelID="+channelid);
	    buff.append(", Port="+port);
	    buff.append(", resourcegroupid="+resourcegroupid);
	    // The connection is shown only while the linked server reports isAccepted.
	    if (isActive())
	    	buff.append(", Connection="+server);
	    
	    return buff.toString();	    	
	}
	
	public String getIP()
	{
		return ip;
	}
	
	public void setIP(String Ip)
	{
		this.ip=Ip;
	}
	
	public int getPort()
	{
		return port;
	}
	
	public void setPort(int Port)
	{
	    if (this.port==Port)
	        return;
	    
		this.port=Port;
	}
	public short getChannelID()
	{
		return channelid;
	}
	
	public void setChannelID(short id)
	{
	    if (channelid==id)
	        return;
	    
		this.channelid=id;
	}
	
    public int getQAMAreaID()
    {
        return qamAreaid;
    }
    
    public void setQAMAreaID(int id)
    {
        if (qamAreaid==id)
            return;
        
        this.qamAreaid=id;
    }
    
    public int getAreaID()
    {
        return areaid;
    }
    
    public void setAreaID(int id)
    {
        if (areaid==id)
            return;
        
        this.areaid=id;
    }
    
	public byte getVersion()
	{
		return version;
	}
	
	public void setVersion(byte v)
	{
	    if (version==v)
	        return;
	    
		version=v;
	}
	
	public TCPServer getTCPServer()
	{
		return server;
	}
	
	public void setTCPServer(TCPServer serv)
	{
	    if (server==serv)
	        return;
	    
		server=serv;
	}
	
	public boolean isActive()
	{
	    // Returns false when no TCPServer is linked.
	    return server!=null? server.isAccepted() : false;
	}

	public byte get_status()
	{
	    return status;
	}
	
	public void set_status(byte s)
	{
	    this.status=s;
	}
	
	public void set_resourcegroupid(byte id)
	{
		this.resourcegroupid=id;
	}
	public byte get_resourcegroupid()
	{
		return resourcegroupid;
	}
}
