package com.briratra.dtv.config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SendCommand {
	private String host="127.0.0.1";
	private int port=0;
	public SendCommand(int serverPort) {
		port=serverPort;
	}
	private SendCommand(String serverHost,int serverPort) {
		host=serverHost;
		port=serverPort;
	}
	public void send(String command) {
		if(command==null) {
			return ;
		}
		System.out.println("Send Command: "+command);
		DatagramSocket client=null;
		// Any failure is dropped silently, so the "was issued" line prints only when send
		// returned.
		try {
			client=new DatagramSocket();
			client.connect(InetAddress.getByName(host),port);
			// getBytes encodes with the platform default charset.
			byte[] comm=command.getBytes();
			DatagramPacket packet=new DatagramPacket(comm,comm.length);
			client.send(packet);
			client.disconnect();
			System.out.println(command+" Command was issued.");
		}catch(Exception e) {
		}finally {
			if(client!=null)
				client.close();
		}
	}
	
	public static void main(String args[]) {
		if(args==null || args.length<1) {
			System.out.println("Usage: java " + SendCommand.class.getName() + " ServerPort Command");
			return ;
		}
		
		int serverPort=0 ;
		try {
			serverPort=Integer.parseInt(args[0]);
		}catch(Exception e) {
			System.out.println("ServerPort "+args[0]+" is an invalid port number.");
			e.printStackTrace();
			return ;
		}
		SendCommand sender=new SendCommand(serverPort) ;
		String cmd="";
		// Words after the port are joined by spaces, so arguments 9000 stop now send "stop now". A
		// port given alone sends an empty datagram.
		for(int i=1;i<args.length;i++) {
			cmd+=args[i]+" ";
		}
		sender.send(cmd.trim());
		System.exit(0);
	}
}
