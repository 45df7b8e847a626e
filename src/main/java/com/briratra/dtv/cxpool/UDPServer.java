/*
 * Receives datagrams on a supplied socket in a loop and logs each sender's address, port and
 * length at debug level. myStop clears a volatile flag that run checks before each receive.
 * Closing the socket makes a blocked receive throw, so the loop can reach that check. run closes
 * the socket when it exits.
 */
package com.briratra.dtv.cxpool;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import org.apache.log4j.Logger;

public class UDPServer implements Runnable {
    private static Logger logger = Logger.getLogger(UDPServer.class.getName());
    
    private DatagramSocket server=null;
	/**
	 * One 1024-byte buffer is reused for every packet; longer datagrams are cut to this size.
	 */
	private byte[] inBuffer=new byte[1024];
	private DatagramPacket packet=new DatagramPacket(inBuffer, inBuffer.length);
	private String ipaddress=null;

	private volatile boolean isWorking=true;
    private int opCode=0;
    
    public UDPServer (DatagramSocket sock)
    {
        server=sock;
    }
    
    public void myStop()
    {
    	isWorking=false;
    }
	
    public void run()
    {
        while(isWorking)
        {
        	// Cleared so an error in handleNewPacket never logs the previous sender.
        	ipaddress=null;
        	try{
				// setData resets the packet length to the full buffer. Without it, each receive
				// would be capped at the previous datagram's length.
				packet.setData(inBuffer);
				server.receive(packet);
	        	handleNewPacket();
	        }catch (Throwable e){
	            // Errors after myStop, such as the one from a closed socket, are not logged.
	            if (isWorking)
	            	logger.error("server.receive",e);
	        }
        }

        close();
        
        if (logger.isDebugEnabled())
        	logger.debug("stopped.");
    }
    
    public void close()
    {
    	if (server==null)
    		return;
    	
        try{
        	server.close();
        }catch (Throwable t) {}
        server=null;
    }
    
    private void handleNewPacket()
    {
           	
        try {
        	ipaddress=packet.getAddress().getHostAddress();
        	if (logger.isDebugEnabled())
            	logger.debug("new packet: "+ipaddress+":"+packet.getPort()
            				+", "+packet.getLength());
        
        } catch (Throwable t) {
            if (isWorking)
            	logger.error("handleNewPacket: "+ipaddress, t);
        }
    	
    }
}
