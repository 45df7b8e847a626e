/*
 * Defines the message type 0x2200 named ServiceSetup, with byte codes for setup, close and
 * heartbeat stop, and adds no parameter accessors of its own.
 */
package com.briratra.dtv.message;

import org.apache.log4j.Logger;

public class ServiceSetup extends OVTTLVMessage
{
	private static Logger logger = Logger.getLogger(ServiceSetup.class.getName());
	public static final short MessageType_ServiceSetup = 0x2200;

	public static final byte Log_Setup=1;
	public static final byte Log_Close=2;
	public static final byte Log_HeartBeatStop=3;

	public ServiceSetup()
	{
		messagetype=MessageType_ServiceSetup;
		messagename="ServiceSetup";
	}
  
}
