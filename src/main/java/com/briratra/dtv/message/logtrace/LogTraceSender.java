/*
 * Collects trace records and STBCounter lines and delivers them over a connection taken from
 * CXPool. The one shared instance is created at class load, and its constructor already starts the
 * background thread. add filters each LogTraceRecord by log level and writes it to the local
 * logger. It then either sends the record at once (interval 0) or appends it to a
 * newline-separated buffer. run wakes every sendinterval milliseconds, drains each buffer and
 * sends the batches; after myStop the loop ends and one last flush follows.
 */
package com.briratra.dtv.message.logtrace;

import com.briratra.dtv.config.CXPool;
import com.briratra.dtv.cxpool.TCPClient;

import org.apache.log4j.Logger;

public class LogTraceSender extends Thread {
	private static Logger logger       = Logger.getLogger(LogTraceSender.class.getName());
	public static final byte  LogLevel_None             = 0;
	public static final byte  LogLevel_All              = 1;
	public static final byte  LogLevel_NoHeartBeat      = 2;
	public static final byte  LogLevel_NoPlayControl    = 3;
	public static final byte  LogLevel_NoHeartBeatPlayControl    = 4;
	public static final byte  LogLevel_NoSpecificLogID    = 5;

	private static LogTraceSender instance = new LogTraceSender();

	public static LogTraceSender getInstance(){
		return instance;
	}

	private volatile boolean isWorking = true;
	private int sendinterval = 2000;
	private byte loglevel = LogLevel_All;
	private boolean notstarted = true;
	private boolean synchronizedsending = true;
	private String noSpecificLogID = "";
	private int maxsize = 0x200000;

	private LogTraceSender(){
		super();
		setSendInterval(2000);
	}

	/**
	 * A positive interval becomes the sleep time, and zero or negative falls back to 2000 ms. Only
	 * exactly 0 selects synchronous mode, so -5 still buffers with a 2000 ms period. The thread is
	 * started once, the first time buffered mode is chosen, which the constructor's call already
	 * does.
	 */
	public void setSendInterval(int interval){
		if(interval > 0){
			sendinterval = interval;
		}else{
			sendinterval = 2000;
		}
		// an interval of 0 means each record is sent immediately instead of by the background thread
		synchronizedsending = (interval==0);

		 if(notstarted && !synchronizedsending){
			 notstarted = false;
			 start();
		 }
	}
	
	public void setLogLevel(byte level)
	{
		loglevel = level;
	}
	
	/**
	 * Normalizes the list for substring matching: " 24, 25 " becomes ",24,25,", and add searches
	 * for ",<id>,", so 2 does not match 24. Used only at LogLevel_NoSpecificLogID; null clears the
	 * filter.
	 */
	public void setLogIDFilter(String logids)
	{
		if (logids == null)
			noSpecificLogID = "";
		else
			noSpecificLogID = new StringBuilder(",").append(logids.trim().replaceAll(" ", "")).append(",").toString();
	}
	
	/**
	 * Non-positive sizes are ignored and the previous cap is kept.
	 */
	public void setMaxBufferSize(int size)
	{
		if (size > 0)
			maxsize = size;
	}

	public void myStop(){
		isWorking = false;
	}
        
        /**
         * Pending record lines joined by newlines; appends and drains hold its lock.
         */
        private StringBuilder buffer = new StringBuilder(4096);

	/**
	 * NoHeartBeat drops the two heartbeat IDs, and NoPlayControl drops the five play-control IDs.
	 * NoHeartBeatPlayControl drops both sets plus the survey and audience-rating reports. A level
	 * value matching no branch passes everything, just like All.
	 */
	public void add(LogTraceRecord log){
		if(log == null){
			return;
		}
		if(loglevel != LogLevel_All){
			if(loglevel == LogLevel_None){
				return;
			}
			
			if(loglevel == LogLevel_NoHeartBeat){
				short logid = log.getLogID();
				if(logid == LogTraceRecord.LogID_HeartBeat || logid == LogTraceRecord.LogID_HeartBeatExpire){
					return;
				}
			} else if (loglevel == LogLevel_NoHeartBeatPlayControl){
				short logid = log.getLogID();
				if(logid == LogTraceRecord.LogID_HeartBeat 
						|| logid == LogTraceRecord.LogID_HeartBeatExpire
						|| logid == LogTraceRecord.LogID_FastForward
						|| logid == LogTraceRecord.LogID_FastBackward
						|| logid == LogTraceRecord.LogID_Location
						|| logid == LogTraceRecord.LogID_Pause
						|| logid == LogTraceRecord.LogID_Resume
						|| logid == LogTraceRecord.LogID_SurveyMultiReport
						|| logid == LogTraceRecord.LogID_SurveyOneReport
						|| logid == LogTraceRecord.LogID_AudienceRatingReport
						){
					return;
				}
			} else if (loglevel == LogLevel_NoPlayControl){
				short logid = log.getLogID();
				if(logid == LogTraceRecord.LogID_FastForward
						|| logid == LogTraceRecord.LogID_FastBackward
						|| logid == LogTraceRecord.LogID_Location
						|| logid == LogTraceRecord.LogID_Pause
						|| logid == LogTraceRecord.LogID_Resume
						){
					return;
				}
			} else if (loglevel == LogLevel_NoSpecificLogID){
				if (noSpecificLogID.indexOf(new StringBuilder(",").append(log.getLogID()).append(",").toString()) != -1)
					return;
			}
		}
		final String logstr = log.toString();
		
		// Only Status_OK records go to debug, so failures still appear when just info is enabled.
		if(log.getStatus() == LogTraceRecord.Status_OK){
			if(logger.isDebugEnabled()) logger.debug(new StringBuilder("logtrace: ").append(logstr).toString());
		}else{
			if(logger.isInfoEnabled()) logger.info(new StringBuilder("logtrace: ").append(logstr).toString());
		}
		
		if(synchronizedsending){
			sendLog(logstr, new LogTraceRequest());

			return;
		}

		try{
			synchronized(buffer){
				// Past maxsize, all pending lines are discarded before the new one is appended, so
				// the newest record survives and older ones are lost.
				if (buffer.length() > maxsize)
				{
					logger.warn(new StringBuilder("LogTrace oversize, free buffer: ").append(buffer.length()).toString());
					buffer.setLength(0);
				}

				if(buffer.length() > 0){
					buffer.append("\n");
				}
				buffer.append(logstr);
			}
		} catch(Throwable t){
		}
	}
	
	/**
	 * Returns null for an empty buffer, so sendLog skips the send. Otherwise it copies and clears
	 * the buffer inside one lock, so a concurrent add lands in this batch or the next.
	 */
	private String getLog(){
		if(buffer.length() == 0)
			return null;
		
		if (buffer.length() >= 0x80000 && logger.isInfoEnabled())
			logger.info(new StringBuilder("Too large LogTrace: ").append(buffer.length()).toString());

		String log=null;
		synchronized(buffer){
			if(buffer.length() > 0){
				log = buffer.toString();
				buffer.setLength(0);
			}
		}
		
		return log;
	}
	
	private StringBuilder stbbuffer = new StringBuilder(4096);

	public void add(STBCounter log){
		if(log == null){
			return;
		}
		
		// In synchronous mode the counter message itself is sent. In buffered mode only its
		// counter lines are kept and later sent inside a fresh STBCounter.
		if(synchronizedsending){
			sendLog(log);

			return;
		}
		try{
			final String logstr = log.get_log();
			
			if(logger.isDebugEnabled())	logger.debug(new StringBuilder("STBCounter: ").append(logstr).toString());
			
			synchronized(stbbuffer){
				if (stbbuffer.length() > maxsize)
				{
					logger.warn(new StringBuilder("STBCounter oversize, free buffer: ").append(stbbuffer.length()).toString());
					stbbuffer.setLength(0);
				}

				if(stbbuffer.length() > 0){
					stbbuffer.append("\n");
				}
				stbbuffer.append(logstr);
			}
		} catch(Throwable t){
		}
	}
	
	private String getSTBCunterLog(){
		if(stbbuffer.length() == 0)
			return null;
		
		if (stbbuffer.length() >= 0x80000 && logger.isInfoEnabled())
			logger.info(new StringBuilder("Too large STBCounter: ").append(stbbuffer.length()).toString());

		String log=null;
		synchronized(stbbuffer){
			if(stbbuffer.length() > 0){
				log = stbbuffer.toString();
				stbbuffer.setLength(0);
			}
		}
		
		return log;
	}

	/**
	 * Both message objects are created once and refilled each pass. The record buffer is passed to
	 * sendLog unconditionally, which discards a null, while the counter message is sent only when
	 * its buffer has content.
	 */
	public void run() {
		notstarted = false;
		LogTraceRequest logmessage = new LogTraceRequest();
		STBCounter countmessage = new STBCounter();
		while (isWorking) {
			try{
				try{ sleep(sendinterval); }catch(Exception e){};
	
				sendLog(getLog(), logmessage);
				
				if(stbbuffer.length() > 0){
					countmessage.set_log(getSTBCunterLog());
					sendLog(countmessage);
				}
			}catch(Throwable t){
				logger.error("run", t);
			}
		}
		sendLog(getLog(), logmessage);
		
		if(stbbuffer.length() > 0){
			countmessage.set_log(getSTBCunterLog());
			sendLog(countmessage);
		}
	}

	/**
	 * With no connection available the text is dropped, not re-buffered. A send failure is logged
	 * with the text, and the connection goes back to the pool in both cases.
	 */
	private static void sendLog(String log, LogTraceRequest message){
		if(log == null){
			return;
		}
		if(logger.isDebugEnabled()) logger.debug(new StringBuilder("sendLog: ").append(log).toString());
		
		message.set_log(log); 

		TCPClient connection = CXPool.getInstance().getLogTraceClient(null);
		if(connection == null) {
			logger.debug("No Connection Available to LogTraceServer");
			return;
		}
		try {
			connection.send(message);
		} catch (Throwable e) {
			logger.error(new StringBuilder("sendLog:\n").append(log).toString(), e);
		}
		
		CXPool.getInstance().putLogTraceConnection(connection);
	}

	/**
	 * Same delivery path for an already filled STBCounter.
	 */
	private static void sendLog(STBCounter message){
		if(message == null){
			return;
		}
		
		TCPClient connection = CXPool.getInstance().getLogTraceClient(null);
		if(connection == null) {
			logger.debug("No Connection Available to LogTraceServer");
			return;
		}
		try {
			connection.send(message);
		} catch (Throwable e) {
			logger.error(new StringBuilder("sendLog:\n").append(message.get_log()).toString(), e);
		}
		
		CXPool.getInstance().putLogTraceConnection(connection);
	}
	

}
