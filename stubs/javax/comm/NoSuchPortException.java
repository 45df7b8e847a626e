/*
 * Stand-in for the javax.comm device API, which no registry serves: only the members that
 * SerialPortReceiver calls. Thrown when a port name is not a device path on this machine.
 */
package javax.comm;

public class NoSuchPortException extends Exception
{
	public NoSuchPortException(String portName)
	{
		super(portName);
	}
}
