/*
 * Sends the exit command over UDP to a CommandWrapper listening on the wrapper port, so that
 * process stops waiting and closes its socket. main takes the port from the WrapperPort key in the
 * file named by the com.briratra.conf system property. If the property is unset or the key is
 * absent, it uses the first argument instead, then builds an ExitWrapper and calls exit.
 */
package com.briratra.dtv.config;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * 退出包装器.
 * 通过 UDP 发送退出指令
 *
 */
public class ExitWrapper
{
	private int port = 0; 
		
	public ExitWrapper(int serverPort) 
	{
		port = serverPort;
	}
	
		public void exit() 
		{
			System.out.println("Stopping Wrapper...");
			SendCommand sender= new SendCommand(port);
			sender.send(CommandWrapper.Command_Exit);
			System.out.println("Stopping Command was issued.");
		}
	
		
		
		public static void main(String[] args) 
		{
				String confile = System.getProperty("com.briratra.conf");
				
				if (confile != null) 
				{
					Properties prop = new Properties();
					try 
					{
						FileInputStream fin = new FileInputStream(confile);
						prop.load(fin);
						fin.close();			
				    }
					catch (Exception e) 
					{
						
					}
					
					// confile now holds the port text, or null when the file could not be read or
					// lacks the key.
					confile = prop.getProperty(Config.Key_WrapperPort); 
				}
				
				if  (confile==null&&(args == null || args.length < 1)) 
				{
					System.out.println("Usage: java -Dcom.briratra.conf=confile "+ExitWrapper.class.getName()+" ServerPort");
					return;
				}
				
				if (confile == null) 
				{
					confile = args[0];
				}
				
				int serverPort = 0;

				try 
				{
					// A non-numeric port prints a message and returns without sending anything.
					serverPort = Integer.parseInt(confile);
				} 
				catch (Exception e) 
				{
					System.out.println("ServerPort " + confile	+ " is an invalid port number.");
					e.printStackTrace();
					return;
				}

				ExitWrapper wrapper = new ExitWrapper(serverPort);
				wrapper.exit();
				
			}

}
