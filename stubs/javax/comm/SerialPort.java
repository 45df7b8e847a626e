/*
 * Stand-in for the javax.comm device API, which no registry serves: only the members that
 * SerialPortReceiver calls. The port reads from its device path; the line settings are applied
 * with stty, in raw mode, where the device is a terminal (a serial line or a pseudo-terminal).
 */
package javax.comm;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SerialPort
{
	private String name;
	private InputStream in = null;

	SerialPort(String name)
	{
		this.name = name;
	}

	/** Stop bits 1 or 2; parity 0 none, 1 odd, 2 even. A device that is no terminal keeps its own. */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws IOException
	{
		String[] cmd = {"stty", "-F", name, "raw", "-echo", String.valueOf(baudRate), "cs" + dataBits,
				stopBits == 2 ? "cstopb" : "-cstopb", parity == 0 ? "-parenb" : "parenb", parity == 1 ? "parodd" : "-parodd"};
		try
		{
			new ProcessBuilder(cmd).inheritIO().start().waitFor();
		}
		catch(InterruptedException e)
		{
		}
	}

	public InputStream getInputStream() throws IOException
	{
		if(in == null)
			in = new FileInputStream(name);
		return in;
	}

	public void close()
	{
		try
		{
			if(in != null) in.close();
		}
		catch(IOException e)
		{
		}
		in = null;
	}
}
