package com.briratra.dtv.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {
	private static Logger log = Logger.getLogger(LogUtil.class.getName());
	public static final String newline = System.getProperty("line.separator");

	/**
	 * Durations of 1 ms or less are not logged. Under 20 ms logs at debug, under 500 ms at info,
	 * and anything longer at warn.
	 */
	public static void printTaskTime(Logger logger, String task, long begintime) {
		long endtime = System.currentTimeMillis();
		long dur = endtime - begintime;

		if (dur <= 1)
			return;

		if (dur < 20) {
			if (logger.isDebugEnabled())
				logger.debug(task + ": " + begintime + " - " + endtime +
						": " + dur + "ms");
		} else if (dur < 500) {
			if (logger.isInfoEnabled())
				logger.info(task + ": " + begintime + " - " + endtime +
						": " + dur + "ms");
		} else {
			if (logger.isEnabledFor(Level.WARN))
				logger.warn(task + ": " + begintime + " - " + endtime +
						": " + dur + "ms");
		}
		
		return;
	}
	
	/**
	 * show data in hex string format
	 * @param array - byte array
	 * @return
	 */
	public static String toHexString(byte[] array) {
		if (array == null)
			return "";
		
		return toHexString(array, 0, array.length, true);
	}
	
	/**
	 * show data in hex string format
	 * @param array - byte array
	 * @param len - number of bytes to read
	 * @param seperated - seperate within bytes or not?
	 * @return
	 */
	public static String toHexString(byte[] array, int len, boolean seperated) {
		return toHexString(array, 0, len, seperated);
	}
	
	/**
	 * show data in hex string format
	 * @param array
	 * @param index - start index to read from
	 * @param len - number of bytes to read
	 * @param seperated - seperate within bytes or not?
	 * @return
	 */
	public static String toHexString(byte[] array, int index, int len, boolean seperated) {
		// A negative index becomes 0, an index past the end gives "", and len is cut to the bytes
		// that remain.
		if (array == null)
			return "";
		if (index < 0)
			index = 0;
		if (index >= array.length)
			return "";
		if (index + len > array.length)
			len = array.length - index;
		
		StringBuilder strbuff = new StringBuilder();
		String str = null;
		
		for (int i=index; i < index+len; i++) {
			// Masking gives 0..255, so each byte is one or two hex digits, and a single digit is
			// zero-padded: 0x0A gives "0a".
			str = Integer.toHexString(array[i] & 0xff);
			if (str.length() > 2)
				str = str.substring(str.length() - 2);
			
			if (str.length() >= 2) {
				strbuff.append(str);
			} else if (str.length() == 1) {
				strbuff.append("0");
				strbuff.append(str);
			}
		
			if (seperated) {
				// Every 100th byte is followed by a line break instead of a space, and the last
				// byte by nothing.
				if ((i - index + 1) % 100 == 0)
					strbuff.append(newline);
				else if (i != index + len - 1)
					strbuff.append(" ");
			}
		}
		
		return strbuff.toString();
	}	

	private final static SimpleDateFormat yyyymmdd = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * month is 1-based, and values outside 1..12 yield 30.
	 */
	public static int getLastDayofMonth(int year, int month) {
		if (month == 1)
			return 31;
		
		else if (month == 2) {
			try {
				// February's length is the day before 1 March. For year 2024 this gives
				// "20240229", so 29; a parse failure yields 30.
				synchronized (yyyymmdd) {
				String lastdate = yyyymmdd.format(
						new Date(yyyymmdd.parse(year + "0301").getTime() - 24*60*60*1000));
				return Integer.parseInt(lastdate.substring(6));
				}
			} catch (Exception ex) { return 30; }
		}

		else if (month == 3)
			return 31;
		else if (month == 4)
			return 30;
		else if (month == 5)
			return 31;
		else if (month == 6)
			return 30;
		else if (month == 7)
			return 31;
		else if (month == 8)
			return 31;
		else if (month == 9)
			return 30;
		else if (month == 10)
			return 31;
		else if (month == 11)
			return 30;
		else if (month == 12)
			return 31;
		
		else 
			return 30;
	}
	
	
}
