/*
 * Stand-in for the javax.comm device API, which no registry serves: only the members that
 * SerialPortReceiver calls. A port name is a device path on this machine (a pseudo-terminal
 * serves as the serial line).
 */
package javax.comm;

import java.io.File;

public class CommPortIdentifier
{
	private String name;

	private CommPortIdentifier(String name)
	{
		this.name = name;
	}

	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException
	{
		if(portName == null || !new File(portName).exists())
			throw new NoSuchPortException(portName);
		return new CommPortIdentifier(portName);
	}

	/** The owner and timeout are not used: the device is opened at once. */
	public SerialPort open(String owner, int timeout)
	{
		return new SerialPort(name);
	}
}
