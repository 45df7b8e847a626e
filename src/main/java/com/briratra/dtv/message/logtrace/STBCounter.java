/*
 * A TLV message of type 0x3A02 that reuses parameter type 0x3A01 for its text. setCounter turns a
 * byte array of counters into '#'-separated lines, one per non-zero count, and stores them with
 * set_log.
 */
package com.briratra.dtv.message.logtrace;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class STBCounter extends OVTTLVMessage {
	private static Logger	logger			= Logger.getLogger(STBCounter.class.getName());

  public static final short MessageType_STBCounter = 0x3A02;
  public static final short ParameterType_Log = 0x3A01;
  
  public STBCounter()
  {
    super();
    messagetype = MessageType_STBCounter;
    messagename = "STBCounter";
    version = Version_0x81;
  }
  public String get_log()
  {
    OVTTLVParameter para = getParameter(ParameterType_Log);
    return para!=null? para.getStringValue():null;
  }
  public void set_log(String parameter_value)
  {
    messagelength = 0;
    setParameter(ParameterType_Log,parameter_value);
  }
  
  /**
   * Each line is time#userid#id#count#ip#qamid#areaid, with id and count read as unsigned bytes.
   * For data of length 5 the pairs are indexes 1-2 and 3-4; with length 4, index 3 is never read,
   * and index 0 is never read at all. If every count is zero, the previous log is kept.
   */
  public void setCounter(long time, long userid, byte[] data, String ip, int qamid, int areaid){
    if(data == null){
    	return;
    }
    
    SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
    StringBuilder buff = new StringBuilder(200);
    // data holds (id, count) pairs starting at index 1; pairs with a zero count are skipped
    for(int i=1; i<data.length - 1; i+=2){
    	if(data[i+1] == 0)
    		continue;
    	
    	if(buff.length() > 0){
    		buff.append("\n");
    	}
    	
    	buff.append(yyyymmddhhmmss.format(new Date(time)));
    	buff.append("#");
    	buff.append(userid);
    	buff.append("#");
      buff.append(data[i] & 0xFF);
    	buff.append("#");
    	buff.append(data[i+1] & 0xFF);
    	buff.append("#");
    	buff.append(ip);
    	buff.append("#");
    	buff.append(qamid);
    	buff.append("#");
    	buff.append(areaid);
    }

    if(buff.length() > 0){
      set_log(buff.toString());
    }

  }
}
