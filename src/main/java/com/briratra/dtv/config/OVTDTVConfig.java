/*
 * Loads the program's settings from a properties file and hands them out through one shared
 * instance. getInstance builds the object once. The constructor picks the file path from a system
 * property and runs initfromFile, which resolves the home directory and stores message versions,
 * PIDs, heartbeat, live-time, discard flag and UDP monitor values in fields. Other settings are
 * not stored: the int getters parse prop on every call, and the server-address getters gather
 * every key sharing a prefix into the caller's list, some adding a loopback default. A value that
 * is missing or fails to parse leaves the field's initializer or the getter's fallback in place.
 */
package com.briratra.dtv.config;

import com.briratra.dtv.message.OVTTLVMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The Key_ constants are the property names looked up in prop. The private fields declared after
 * getInstance hold the parsed values; only initfromFile writes them, and no public method changes
 * them afterwards.
 */
public class OVTDTVConfig extends Config   {
	/**
	 * Used only for the resolved home directory and for a failed load in the constructor.
	 */
	private static Logger logger=Logger.getLogger(OVTDTVConfig.class.getName());

	/**
	 * 用户自定义的配置文件的路径
	 */
	public static final String Key_HomeDirectory="HomeDirectory";

	/**
	 * 与VBS通信消息的版本号
	 * (缺省为0x81)
	 */
    public static final String Key_VBSMessageVersion="VBSMessageVersion";
    
    /**
	 * 与DBS通信消息的版本号
	 * (缺省为0x81)
	 */
    public static final String Key_DBSMessageVersion="DBSMessageVersion";

    /**
	 * 与VBC通信消息的版本号
	 * (缺省为0x07)
	 */
    public static final String Key_VBCMessageVersion="VBCMessageVersion";

    /**
	 * 与VDS通信消息的版本号
	 * (缺省为0x07)
	 */
    public static final String Key_VDSMessageVersion="VDSMessageVersion";

    /**
	 * 与GW2通信消息的版本号
	 * (缺省为0x07)
	 */
    public static final String Key_GW2MessageVersion="GW2MessageVersion";

    /**
	 * 与ADM通信消息的版本号
	 * (缺省为0x07)
	 */
    public static final String Key_ADMMessageVersion="ADMMessageVersion";

    /**
	 * 与EPG通信消息的版本号
	 * (缺省为0x81)
	 */
    public static final String Key_EPGMessageVersion="EPGMessageVersion";

    /**
	 * AdBroadcast消息的版本号
	 * (缺省为0x81)
	 */
    public static final String Key_AdBroadcastMessageVersion="AdBroadcastMessageVersion";

    /**
	 * DTVSocket消息的版本号
	 * (缺省为0x81)
	 */
    public static final String Key_SocketMessageVersion="SocketMessageVersion";

    /**
	 * Survey消息的版本号
	 * (缺省为0x07)
	 */
    public static final String Key_SurveyMessageVersion="SurveyMessageVersion";
    
    /**
	 * 与ResSender通信消息的版本号
	 * (缺省为0x81)
	 */
    public static final String Key_ResSenderMessageVersion="ResSenderMessageVersion";
    
    /**
    * DTVS与VBS通信使用的广播PID, 该值必须与VBS端设置一致 
    * (缺省为0)
    */
   public static final String Key_VBSRawDataPID="VBSRawDataPID";
   
   /**
    * DTVS与VBS通信/VOD计费等公共数据使用的广播PID, 该值必须与VBS端设置一致 
    * (缺省为0x1EFF)
    */
   public static final String Key_PublicCommunicationPID="PublicCommunicationPID";

    /**
     * VODCache服务器的地址(IP:Port)
     */
    public static final String Key_VODCacheServer="VODCacheServer";

    /**
     * VODCache客户端的Socket连接超时时间
     */
    public static final String Key_VODCacheClientSocketTimeout="VODCacheClientSocketTimeout";

    /**
     * VODCache客户端维持的最大连接数
     */
    public static final String Key_VODCacheClientActiveConnectionNumber="VODCacheClientActiveConnectionNumber";

    /**
     * VODCache客户端连接池的最大容量
     */
    public static final String Key_VODCacheClientPoolSize="VODCacheClientPoolSize";

    /**
     * VODCache客户端等待获取连接的超时时间
     */
    public static final String Key_VODCacheClientWaitConnectionTimeout="VODCacheClientWaitConnectionTimeout";

    /**
     * VODCache客户端等待获取连接的重试时间间隔
     */
    public static final String Key_VODCacheClientWaitConnectionInterval="VODCacheClientWaitConnectionInterval";

    /**
     * VBS服务器的地址(IP:Port)
     */
    public static final String Key_VBSServer="VBSServer";

    /**
     * VBS客户端的Socket连接超时时间
     */
    public static final String Key_VBSClientSocketTimeout="VBSClientSocketTimeout";

    /**
     * VBS客户端维持的最大连接数
     */
    public static final String Key_VBSClientActiveConnectionNumber="VBSClientActiveConnectionNumber";

    /**
     * VBS客户端连接池的最大容量
     */
    public static final String Key_VBSClientPoolSize="VBSClientPoolSize";

    /**
     * VBS客户端等待获取连接的超时时间
     */
    public static final String Key_VBSClientWaitConnectionTimeout="VBSClientWaitConnectionTimeout";

    /**
     * VBS客户端等待获取连接的重试时间间隔
     */
    public static final String Key_VBSClientWaitConnectionInterval="VBSClientWaitConnectionInterval";

    /**
     * DBS服务器的地址(IP:Port)
     */
    public static final String Key_DBSServer="DBSServer";

    /**
     * DBS客户端维持的最大连接数
     */
    public static final String Key_DBSClientActiveConnectionNumber="DBSClientActiveConnectionNumber";

    /**
     * DBS客户端连接池的最大容量
     */
    public static final String Key_DBSClientPoolSize="DBSClientPoolSize";

    /**
	 * VBC服务器的地址(IP:Port)
	 */
    public static final String Key_VBCServer="VBCServer";

    /**
	 * VBC客户端的Socket连接超时时间,单位微秒
	 */
    public static final String Key_VBCClientSocketTimeout="VBCClientSocketTimeout";

    /**
	 * VBC客户端维持的最大连接数
	 */
    public static final String Key_VBCClientActiveConnectionNumber="VBCClientActiveConnectionNumber";

    /**
	 * VBC客户端连接池的最大容量
	 */
    public static final String Key_VBCClientPoolSize="VBCClientPoolSize";

    /**
     * VBC客户端等待获取连接的超时时间(单位：毫秒)
     */
    public static final String Key_VBCClientWaitConnectionTimeout="VBCClientWaitConnectionTimeout";

    /**
     * VBC客户端等待获取连接的重试时间间隔(单位：毫秒)
     */
    public static final String Key_VBCClientWaitConnectionInterval="VBCClientWaitConnectionInterval";


    /****************************************
     * VDS的相关设置
     ****************************************/
    /**
     * VDS服务器地址(IP:Port)
     */
    public static final String Key_VDSServer="VDSServer";

    /**
     * VDS客户端的Socket连接超时时间,单位微秒
     */
    public static final String Key_VDSClientSocketTimeout="VDSClientSocketTimeout";

    /**
     * VDS客户端维持的最大连接数
     */
    public static final String Key_VDSClientActiveConnectionNumber="VDSClientActiveConnectionNumber";

    /**
     * VDS客户端连接池的最大容量
     */
    public static final String Key_VDSClientPoolSize="VDSClientPoolSize";

    /**
     * VDS客户端等待获取连接的超时时间(单位：毫秒)
     */
    public static final String Key_VDSClientWaitConnectionTimeout="VDSClientWaitConnectionTimeout";

    /**
     * VDS客户端等待获取连接的重试时间间隔(单位：毫秒)
     */
    public static final String Key_VDSClientWaitConnectionInterval="VDSClientWaitConnectionInterval";

    /**
     * GW2服务器地址(IP:Port)
     */
    public static final String Key_GWServer="GWServer";

    /**
     * GW2客户端的Socket连接超时时间,单位微秒
     */
    public static final String Key_GWClientSocketTimeout="GWClientSocketTimeout";

    /**
     * GW2客户端维持的最大连接数
     */
    public static final String Key_GWClientActiveConnectionNumber="GWClientActiveConnectionNumber";

    /**
     * GW2客户端连接池的最大容量
     */
    public static final String Key_GWClientPoolSize="GWClientPoolSize";

    /**
     * GW2客户端等待获取连接的超时时间(单位：毫秒)
     */
    public static final String Key_GWClientWaitConnectionTimeout="GWClientWaitConnectionTimeout";

    /**
     * GW2客户端等待获取连接的重试时间间隔(单位：毫秒)
     */
    public static final String Key_GWClientWaitConnectionInterval="GWClientWaitConnectionInterval";

    /**
     * VBS频道心跳包发送间隔(单位：毫秒)
     */
    public static final String Key_VBSChannelTestInverval="VBSChannelTestInverval";
    
    /**
     * 丢弃空的播发请求，即表目为空的请求
     */
    public static final String Key_DiscardEmptyPlayRequest="DiscardEmptyPlayRequest";

    /**
     * ADM服务器地址
     */
    public static final String Key_ADMServer="ADMServer";

    /**
     * EPG服务器地址
     */
    public static final String Key_EPGServer="EPGServer";

    /**
     * EPG客户端维持的最大连接数
     */
    public static final String Key_EPGClientActiveConnectionNumber="EPGClientActiveConnectionNumber";

    /**
     * EPG客户端连接池的最大容量
     */
    public static final String Key_EPGClientPoolSize="EPGClientPoolSize";
    
    
    /**
     * AdBroadcast服务器地址
     */
    public static final String Key_AdBroadcastServer="AdBroadcastServer";

    /**
     * AdBroadcast客户端维持的最大连接数
     */
    public static final String Key_AdBroadcastClientActiveConnectionNumber="AdBroadcastClientActiveConnectionNumber";

    /**
     * AdBroadcast客户端连接池的最大容量
     */
    public static final String Key_AdBroadcastClientPoolSize="AdBroadcastClientPoolSize";
    
    /**
     * 消息的生存时间(单位：毫秒);即发送消息后，经过该时间后，发送端没有收到回复则任务发送失败
     */
    public static final String Key_MessageLiveTime="MessageLiveTime";

    /**
     * 日志记录服务器的地址
     */
    public static final String Key_LogTraceServer="LogTraceServer";
    
    /**
     * DTVSocket服务的地址
     */
    public static final String Key_SocketServer="SocketServer";
    
    /**
     * 股票数据网关的地址
     */
    public static final String Key_StockGW="StockGW";
    /**
     * 资源传送的地址
     */
    public static final String Key_ResSender="ResSender";
    
    /**
     * UDP数据监视器的地址
     */
    public static final String Key_UDPMonitor="UDPMonitor";
    
    /**
     * UDP数据监视器的发送间隔(单位：秒)
     */
    public static final String Key_UDPMonitorInterval="UDPMonitorInterval";
    
	/**
	 * volatile so that a thread seeing a non-null instance also sees the fields that initfromFile
	 * filled in before the assignment.
	 */
	private static volatile OVTDTVConfig instance=null;
	/**
	 * Double-checked lazy creation. The unlocked test skips the lock once the instance exists. The
	 * second test inside the lock stops two threads that both saw null from each building the
	 * object and parsing the file.
	 */
	public static OVTDTVConfig getInstance() {
		if(instance==null) {
			synchronized(OVTDTVConfig.class.getName()) {
				if(instance==null) {
					// The constructor catches load failures, so this still yields an instance,
					// holding defaults for every step the load did not reach.
					instance=new OVTDTVConfig();
				}
			}
		}
		return instance;
	}
	/**
	 * Home目录
	 */
	private String homedirectory="./";
	/**
	 * VBS消息的版本标识
	 */
	private byte vbsMessageVersion=OVTTLVMessage.Version_0x81 ;
	/**
	 * DBS消息的版本标识
	 */
	private byte dbsMessageVersion=OVTTLVMessage.Version_0x81 ;	
	/**
	 * VBC消息的版本标识
	 */
	private byte vbcMessageVersion=OVTTLVMessage.Version_7 ;
	/**
	 * VDS消息的版本标识
	 */
	private byte vdsMessageVersion=OVTTLVMessage.Version_7 ;
	/**
	 * GW2消息的版本标识
	 */
	private byte gw2MessageVersion=OVTTLVMessage.Version_7 ;
	/**
     * ADM消息的版本标识
	 */
	private byte admMessageVersion=OVTTLVMessage.Version_7 ;
    /**
	 * EPG消息的版本标识(采用0x81版本)
	 */
	private byte epgMessageVersion=OVTTLVMessage.Version_0x81 ;
	/**
	 * AdBroadcast消息的版本标识(目前使用与EPG一致的版本)
	 */
	private byte adbroadcastMessageVersion=OVTTLVMessage.Version_0x81 ;
	/**
	 * DTVSocket消息的版本标识(目前使用与EPG一致的版本)
	 */
	private byte socketMessageVersion=OVTTLVMessage.Version_0x81 ;
	/**
	 * Survey消息的版本标识(目前使用与VBC一致的版本)
	 */
	private byte surveyMessageVersion=OVTTLVMessage.Version_7 ;
	/**
	 * ResSender消息的版本标识(目前使用与EPG一致的版本)
	 */
	private byte resSenderMessageVersion=OVTTLVMessage.Version_0x81 ;
	/**
	 * VBS和DTVS间交互使用的广播PID
	 */
	private short vbsRawDataPID=0 ;
	/**
	 * VBS/VOD计费等和DTVS间交互使用的广播PID
	 */
	private short publicCommunicationPID=0x1EFF ;
	/**
	 * VBS频道心跳包的发送间隔(单位：毫秒)
	 */
	private int vbsChannelTestInverval=1000 ;
	/**
	 * 丢弃空的播发请求，即表目为空的请求
	 */
	private boolean discardEmptyPlayRequest=true ;
	/**
	 * 消息的生存时间(单位：毫秒);即发送消息后，经过该时间后，发送端没有收到回复则任务发送失败
	 */
	private int messageLiveTime=2500 ;

	/**
	 * UDP监视IP
	 */
	private String UDPMonitorIP=null ;
	/**
	 * UDP监视端口
	 */
	private int UDPMonitorPort=65531;
	
	/**
	 * UDP监视发送数据间的时间间隔 (单位:毫秒)
	 */
	private int UDPMonitorInterval=1000*5 ; //默认5秒发送
	
	
	private OVTDTVConfig() {
		Key_ConfFile="ovt.dtv.conf";
		// Key_ConfFile names the system property that can point at the file, for example
		// -Dovt.dtv.conf=/opt/app/conf/ovtdtv.conf. Without it, the bare name ovtdtv.conf is used.
		configFile=System.getProperty(Key_ConfFile, "ovtdtv.conf");
		try {
			// Any exception is logged and dropped. Fields set by steps after the failure keep
			// their initializers.
			initfromFile();
		} catch(Exception e) {
			logger.error("read VODDCConfig file failed: "+configFile,e);
		}
	}
	/**
	 * 初始化配置项
	 * @throws IOException
	 */
	@Override
	protected void initfromFile() throws IOException {
		// Called first, because every lookup below reads prop.
		super.initfromFile();
		// /////////////////////////////////////////////////////////////////////////////////
		// HomeDirectory:
		homedirectory=prop.getProperty(Key_HomeDirectory);
		File f=null;
		// A configured HomeDirectory is kept only if it names an existing directory; otherwise it
		// is cleared so the fallback below applies.
		if(homedirectory!=null) {
			f=new File(homedirectory);
			if(!f.exists() || !f.isDirectory()) {
				homedirectory=null;
			}
		}
		if(homedirectory==null) {
			// The fallback is the config file's grandparent directory: /opt/app/conf/ovtdtv.conf
			// gives parent /opt/app/conf and home /opt/app. A bare ovtdtv.conf has no parent, and
			// conf/ovtdtv.conf has a parent with no parent of its own, so both end up as ./ below,
			// as does a file that does not exist.
			f=new File(configFile);
			if(f.exists() && f.isFile()) {
				File parent=f.getParentFile();
				if(parent!=null) {
					homedirectory=parent.getParent();
				}
			}
			if(homedirectory==null) {
				homedirectory="./";
			}
		}
		// Ensures a trailing separator so getConfDirectory and getWorkSpaceDirectory can append
		// conf/ and wp/ directly. /opt/app becomes /opt/app/, while a path already ending in a
		// backslash is left as it is.
		if(!homedirectory.endsWith("/") && !homedirectory.endsWith("\\")) {
			homedirectory+="/";
		}
		if(logger.isInfoEnabled()) {
			logger.info("homedirectory = " + homedirectory);
		}
		
		// /////////////////////////////////////////////////////////////////////////////////
		// VBSMessageVersion:
		try {
			// Integer.decode takes decimal, or values prefixed with 0x, # or a leading 0; the low
			// byte is kept, so 0x81 reads as (byte)0x81. A missing key (null) or a malformed value
			// throws, and the field keeps its initializer. The same holds for every message version below.
			vbsMessageVersion=Integer.decode(prop.getProperty(Key_VBSMessageVersion)).byteValue();
		} catch(Exception e) {
		}
		
		// /////////////////////////////////////////////////////////////////////////////////
		// DBSMessageVersion:
		try {
			dbsMessageVersion=Integer.decode(prop.getProperty(Key_DBSMessageVersion)).byteValue();
		} catch(Exception e) {
		}
		
		// /////////////////////////////////////////////////////////////////////////////////
		// ResSenderMessageVersion:
		try {
			resSenderMessageVersion=Integer.decode(prop.getProperty(Key_ResSenderMessageVersion)).byteValue();
		} catch(Exception e) {
		}
		
		// /////////////////////////////////////////////////////////////////////////////////
		// VBCMessageVersion:
		try {
			vbcMessageVersion=Integer.decode(prop.getProperty(Key_VBCMessageVersion)).byteValue();
		} catch(Exception e) {
		}
		// /////////////////////////////////////////////////////////////////////////////////
		// VDSMessageVersion:
		try {
			vdsMessageVersion=Integer.decode(prop.getProperty(Key_VDSMessageVersion)).byteValue();
		} catch(Exception e) {
		}
		// /////////////////////////////////////////////////////////////////////////////////
		// GW2MessageVersion:
		try {
			gw2MessageVersion=Integer.decode(prop.getProperty(Key_GW2MessageVersion)).byteValue();
		} catch(Exception e) {
		}

		// /////////////////////////////////////////////////////////////////////////////////
		// VBSRawDataPID:
		try {
			// Short.parseShort takes decimal only, unlike the versions above. 7935 sets 0x1EFF,
			// while text written as 0x1EFF throws and the default stays. Values outside
			// -32768..32767 also throw, and the same rules apply to PublicCommunicationPID below.
			vbsRawDataPID=Short.parseShort(prop.getProperty(Key_VBSRawDataPID)) ;
		} catch(Exception e) {
		}
		// /////////////////////////////////////////////////////////////////////////////////
		// PublicCommunicationPID:
		try {
			publicCommunicationPID=Short.parseShort(prop.getProperty(Key_PublicCommunicationPID)) ;
		} catch(Exception e) {
		}
		// /////////////////////////////////////////////////////////////////////////////////
		// VBSChannelTestInverval:
		try {
			// A missing or non-numeric value keeps 1000 ms; a parsed value is stored as read,
			// including zero or negative numbers.
			vbsChannelTestInverval=Integer.parseInt(prop.getProperty(Key_VBSChannelTestInverval)) ;
		} catch(Exception e) {
		}
		// /////////////////////////////////////////////////////////////////////////////////
		// DiscardEmptyPlayRequest:
		discardEmptyPlayRequest=("true".equalsIgnoreCase(prop.getProperty(Key_DiscardEmptyPlayRequest, "true"))) 
				|| ("yes".equalsIgnoreCase(prop.getProperty(Key_DiscardEmptyPlayRequest))) ;

		// /////////////////////////////////////////////////////////////////////////////////
		// ADMMessageVersion:
		try {
			admMessageVersion=Integer.decode(prop.getProperty(Key_ADMMessageVersion)).byteValue();
		}catch(Exception e){
		}

        // /////////////////////////////////////////////////////////////////////////////////
        // EPGMessageVersion:
        try {
            epgMessageVersion=Integer.decode(prop.getProperty(Key_EPGMessageVersion)).byteValue();
        }catch(Exception e){
        }

        // /////////////////////////////////////////////////////////////////////////////////
        // AdBroadcastMessageVersion:
        try {
            adbroadcastMessageVersion=Integer.decode(prop.getProperty(Key_AdBroadcastMessageVersion)).byteValue();
        }catch(Exception e){
        }
        // /////////////////////////////////////////////////////////////////////////////////
        // MessageLiveTime:
        try {
            // A missing or non-numeric value keeps 2500 ms.
            messageLiveTime=Integer.parseInt(prop.getProperty(Key_MessageLiveTime)) ;
        }catch(Exception e){
        }
        
        // /////////////////////////////////////////////////////////////////////////////////
		// SocketMessageVersion:
		try {
			socketMessageVersion=Integer.decode(prop.getProperty(Key_SocketMessageVersion)).byteValue();
		}catch(Exception e){
		}
		
		 // /////////////////////////////////////////////////////////////////////////////////
        // SurveyMessageVersion:
        try {
            surveyMessageVersion=Integer.decode(prop.getProperty(Key_SurveyMessageVersion)).byteValue();
        }catch(Exception e){
        }

        
        
        // UDPMonitor holds host or host:port. When the key is missing, the IP stays null and the
        // port keeps its current value.
        UDPMonitorIP=prop.getProperty(Key_UDPMonitor) ;
        if(UDPMonitorIP!=null) {
        	int index=UDPMonitorIP.indexOf(":") ;
        	if(index!=-1) {
	        	try {
	        		// A bad port keeps 65531, yet the next line still cuts the IP to the text
	        		// before the colon.
	        		UDPMonitorPort=Integer.parseInt(UDPMonitorIP.substring(index+1).trim()) ;
	        	}catch(Exception e) {
	        	}
	        	UDPMonitorIP=UDPMonitorIP.substring(0,index) ;
        	}
        }
        
        try {
        	// The file gives seconds and the field holds milliseconds: 3 becomes 3000, and a
        	// missing key reads as 5 and gives 5000. A non-numeric value keeps the 5000
        	// initializer.
        	UDPMonitorInterval=Integer.parseInt(prop.getProperty(Key_UDPMonitorInterval, "5"))*1000 ;
        }catch(Exception e) {
        }
	}
	/**
	 * HomeDirectory
	 * @return
	 */
	public String getHomeDirectory() {
		return homedirectory;
	}
	/**
	 * ConfDirectory
	 * @return
	 */
	public String getConfDirectory() {
		// Built on each call from the resolved home: /opt/app/ gives /opt/app/conf/. The separator
		// that initfromFile appends makes plain concatenation correct.
		return homedirectory+"conf/";
	}
	/**
	 * WorkSpaceDirectory
	 * @return
	 */
	public String getWorkSpaceDirectory() {
		// The default home ./ gives ./wp/.
		return homedirectory+"wp/";
	}
	/**
	 * 获取VBS消息的版本标识
	 */
	public byte getVBSMessageVersion() {
		return this.vbsMessageVersion ;
	}
	
	/**
	 * 获取ResSender消息的版本标识
	 */
	public byte getResSenderMessageVersion() {
		return this.resSenderMessageVersion ;
	}
	
	/**
	 * 获取DBS消息的版本标识
	 */
	public byte getDBSMessageVersion() {
		return this.dbsMessageVersion ;
	}	
	/**
	 * 获取VBC消息的版本标识
	 */
	public byte getVBCMessageVersion() {
		return this.vbcMessageVersion ;
	}
	/**
	 * 获取VDS消息的版本标识
	 */
	public byte getVDSMessageVersion() {
		return this.vdsMessageVersion ;
	}
	/**
	 * 获取GW消息的版本标识
	 */
	public byte getGW2MessageVersion() {
		return this.gw2MessageVersion ;
	}
	/**
	 * VBS和DTVS间交互使用的广播PID
	 * @return
	 */
	public short getVBSRawDataPID() {
	    return this.vbsRawDataPID ;
	}
	
	/**
	 * VBS/VOD计费等和DTVS间交互使用的广播PID
	 * @return
	 */
	public short getPublicCommunicationPID() {
	    // Returns the decimal-parsed value, or 0x1EFF (7935) when the key was missing or
	    // unparseable.
	    return this.publicCommunicationPID ;
	}
	
	/**
	 * Appends the value of every key whose lower-cased name starts with key, so VBSServer,
	 * VBSServer1 and vbsserver.backup all contribute. key must already be lower case, and each
	 * caller passes a toLowerCase() result. Entries follow the key set's iteration order, not the
	 * file's order; equal values are added once per key, and the list is never cleared. A null
	 * list is left alone.
	 */
	private void getServerAddress(ArrayList list,String key) {
		if(list==null) {
			return ;
		}
		Iterator it=prop.keySet().iterator();
		while(it.hasNext()) {
			String name=(String)it.next();
			// ResSenderMessageVersion shares the ResSender prefix but is no server address.
			if(name.toLowerCase().startsWith(key) && !name.equalsIgnoreCase(Key_ResSenderMessageVersion)) {
				list.add(prop.getProperty(name)) ;
			}
		}	
	}

	/**
	 * 获取VODCache服务器的远程Socket监听地址
	 */
	public void getVODCacheServer(ArrayList list) {
		getServerAddress(list,Key_VODCacheServer.toLowerCase()) ;
		// The loopback default is added only when the list is empty after the lookup, so a caller
		// passing a list that already holds entries never receives it.
		if(list.isEmpty()) {
			list.add("127.0.0.1:2500") ;
		}
	}	
	/**
	 * 获取VODCache客户端的Socket连接超时时间,单位微秒
	 */
	public int getVODCacheClientSocketTimeout() {
		// Read from prop on every call rather than stored. A missing key makes parseInt throw, so
		// 0 is returned; so does any non-numeric text, and negative numbers pass through. The
		// other int getters follow the same pattern, with the fallback set in their first line.
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VODCacheClientSocketTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}	
	/**
	 * 获取VODCache客户端维持的最大连接数
	 */
    public int getVODCacheClientActiveConnectionNumber() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VODCacheClientActiveConnectionNumber)) ;
		} catch(Exception e) {
		}
		return num ;
	}	
	
	/**
	 * 获取VODCache客户端连接池的最大容量
	 */
	public int getVODCacheClientPoolSize() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VODCacheClientPoolSize)) ;
		} catch(Exception e) {
		}
		return num ;
	}	

    /**
	 * 获取VODCache客户端等待获取连接的超时时间(单位：毫秒)
	 */
    public int getVODCacheClientWaitConnectionTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VODCacheClientWaitConnectionTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取VODCache客户端等待获取连接的重试时间间隔(单位：毫秒)
	 */
	public int getVODCacheClientWaitConnectionInterval() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VODCacheClientWaitConnectionInterval)) ;
		} catch(Exception e) {
		}
		return num ;
	}
	/**
	 * 获取VBS服务器的远程Socket监听地址
	 */
	public void getVBSServer(ArrayList list) {
		// No loopback default here: with no VBSServer keys, the list stays as it was passed in.
		getServerAddress(list,Key_VBSServer.toLowerCase()) ;
	}	
	/**
	 * 获取VBS客户端的Socket连接超时时间,单位微秒
	 */
	public int getVBSClientSocketTimeout() {
		// Unlike most int getters, the fallback is 10000 rather than 0.
		int num=10000;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBSClientSocketTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}	
	/**
	 * 获取VBS客户端维持的最大连接数
	 */
    public int getVBSClientActiveConnectionNumber() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBSClientActiveConnectionNumber)) ;
		} catch(Exception e) {
		}
		return num ;
	}	
	
	/**
	 * 获取VBS客户端连接池的最大容量
	 */
	public int getVBSClientPoolSize() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBSClientPoolSize)) ;
		} catch(Exception e) {
		}
		return num ;
	}	

    /**
	 * 获取VBS客户端等待获取连接的超时时间(单位：毫秒)
	 */
    public int getVBSClientWaitConnectionTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBSClientWaitConnectionTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取VBS客户端等待获取连接的重试时间间隔(单位：毫秒)
	 */
	public int getVBSClientWaitConnectionInterval() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBSClientWaitConnectionInterval)) ;
		} catch(Exception e) {
		}
		return num ;
	}
	
	/**
	 * 获取DBS服务器的远程Socket监听地址
	 */
	public void getDBSServer(ArrayList list) {
		getServerAddress(list,Key_DBSServer.toLowerCase()) ;
	}	
	
	/**
	 * 获取DBS客户端维持的最大连接数
	 */
    public int getDBSClientActiveConnectionNumber() {
		// The fallback is 1 rather than 0.
		int num=1;
		try {
			num=Integer.parseInt(prop.getProperty(Key_DBSClientActiveConnectionNumber)) ;
		} catch(Exception e) {
		}
		return num ;
	}	
	
	/**
	 * 获取DBS客户端连接池的最大容量
	 */
	public int getDBSClientPoolSize() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_DBSClientPoolSize)) ;
		} catch(Exception e) {
		}
		return num ;
	}	
	


    /****************************************
     * 获取VBC服务器的远程Socket监听地址
     */
    public void getVBCServer(ArrayList list) {
        getServerAddress(list,Key_VBCServer.toLowerCase()) ;
        if(list.isEmpty()) {
            list.add("127.0.0.1:3333") ;
        }
    }

	/**
	 * 获取VBC客户端的Socket连接超时时间,单位微秒
	 */
	public int getVBCClientSocketTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBCClientSocketTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}	
	/**
	 * 获取VBC客户端维持的最大连接数
	 */
    public int getVBCClientActiveConnectionNumber() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBCClientActiveConnectionNumber)) ;
		} catch(Exception e) {
		}
		return num ;
	}	

	/**
	 * 获取VBC客户端连接池的最大容量
	 */
	public int getVBCClientPoolSize() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBCClientPoolSize)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取VBC客户端等待获取连接的超时时间(单位：毫秒)
	 */
    public int getVBCClientWaitConnectionTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBCClientWaitConnectionTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取VBC客户端等待获取连接的重试时间间隔(单位：毫秒)
	 */
	public int getVBCClientWaitConnectionInterval() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VBCClientWaitConnectionInterval)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /****************************************
     * VDS的相关设置
     ****************************************/
    /**
     * 获取VDS服务器的远程Socket监听地址
     */
    public void getVDSServer(ArrayList list) {
        getServerAddress(list,Key_VDSServer.toLowerCase()) ;
        if(list.isEmpty()) {
            list.add("127.0.0.1:8888") ;
        }
    }

    /**
	 * 获取VDS客户端的Socket连接超时时间,单位微秒
	 */
    public int getVDSClientSocketTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VDSClientSocketTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}
	/**
	 * 获取VDS客户端维持的最大连接数
	 */
    public int getVDSClientActiveConnectionNumber() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VDSClientActiveConnectionNumber)) ;
		} catch(Exception e) {
		}
		return num ;
	}

	/**
	 * 获取VDS客户端连接池的最大容量
	 */
	public int getVDSClientPoolSize() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VDSClientPoolSize)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取VDS客户端等待获取连接的超时时间(单位：毫秒)
	 */
    public int getVDSClientWaitConnectionTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VDSClientWaitConnectionTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取VDS客户端等待获取连接的重试时间间隔(单位：毫秒)
	 */
    public int getVDSClientWaitConnectionInterval() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_VDSClientWaitConnectionInterval)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /****************************************
     * GW服务器的设置
     ****************************************/
    /**
     * 获取GW服务器的远程Socket监听地址
     */
    public void getGWServer(ArrayList list) {
        getServerAddress(list,Key_GWServer.toLowerCase()) ;
        if(list.isEmpty()) {
            list.add("127.0.0.1:7777") ;
        }
    }

    /**
	 * 获取GW客户端的Socket连接超时时间,单位微秒
	 */
    public int getGWClientSocketTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_GWClientSocketTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}
	/**
	 * 获取GW客户端维持的最大连接数
	 */
    public int getGWClientActiveConnectionNumber() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_GWClientActiveConnectionNumber)) ;
		} catch(Exception e) {
		}
		return num ;
	}

	/**
	 * 获取GW客户端连接池的最大容量
	 */
	public int getGWClientPoolSize() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_GWClientPoolSize)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取GW客户端等待获取连接的超时时间(单位：毫秒)
	 */
    public int getGWClientWaitConnectionTimeout() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_GWClientWaitConnectionTimeout)) ;
		} catch(Exception e) {
		}
		return num ;
	}

    /**
	 * 获取GW客户端等待获取连接的重试时间间隔(单位：毫秒)
	 */
    public int getGWClientWaitConnectionInterval() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_GWClientWaitConnectionInterval)) ;
		} catch(Exception e) {
		}
		return num ;
	}
	
	/**
	 * Gathers EPGServer-prefixed keys with no default, so an empty list means none is configured.
	 */
	public void getEPGServer(ArrayList list) {
		getServerAddress(list,Key_EPGServer.toLowerCase()) ;
	}	
	/**
	 * 获取EPG客户端维持的最大连接数
	 */
    public int getEPGClientActiveConnectionNumber() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_EPGClientActiveConnectionNumber)) ;
		} catch(Exception e) {
		}
		return num ;
	}
	/**
	 * 获取EPG客户端连接池的最大容量
	 */
	public int getEPGClientPoolSize() {
		int num=0;
		try {
			num=Integer.parseInt(prop.getProperty(Key_EPGClientPoolSize)) ;
		} catch(Exception e) {
		}
		return num ;
	}

	
	public void getResSender(ArrayList list) {
		// The ressender prefix also matches ResSenderMessageVersion, which getServerAddress skips.
		// Every other key starting with ResSender is returned as an address.
		getServerAddress(list,Key_ResSender.toLowerCase()) ;
	}	
	
	/**
	 * VBS频道心跳包的发送间隔
	 * @return
	 */
	public int getVBSChannelTestInverval() {
	    return this.vbsChannelTestInverval ;
	}
	/**
	 * 丢弃空的播发请求，即表目为空的请求
	 */
	public boolean toDiscardEmptyPlayRequest() {
	    // Reflects the DiscardEmptyPlayRequest value read at load. It is true when the key is
	    // missing or holds true or yes in any letter case, and false for anything else, such as no
	    // or 1.
	    return this.discardEmptyPlayRequest ;
	}
	/**
	 * Message的生存时间;也就是发送消息后，经过该时间后，发送端没有收到回复则任务发送失败.
	 * @return
	 */
	public int getMessageLiveTime() {
	    // In milliseconds; 2500 unless the file gave a parseable value.
	    return this.messageLiveTime ;
	}
	/**
	 * 获取ADM消息的版本标识
	 */
	public byte getADMMessageVersion() {
		return admMessageVersion;
	}
	/**
	 * 获取Survey消息的版本标识
	 */
	public byte getSurveyMessageVersion() {
		return surveyMessageVersion;
	}

    /**
	 * 获取EPG消息的版本标识
	 */
	public byte getEPGMessageVersion() {
		return epgMessageVersion;
	}
	public void getADMServer(ArrayList list) {
		getServerAddress(list,Key_ADMServer.toLowerCase()) ;
		if(list.isEmpty()) {
			list.add("127.0.0.1:6666") ;
		}
	}	
	   /**
     * 获取AdBroadcast消息的版本标识
     */
    public byte getAdBroadcastMessageVersion() {
        return adbroadcastMessageVersion;
    }
    
    public void getAdBroadcastServer(ArrayList list) {
        // No default: an empty list means no AdBroadcastServer key is present.
        getServerAddress(list,Key_AdBroadcastServer.toLowerCase()) ;
    }   
    /**
     * 获取AdBroadcast客户端维持的最大连接数
     */
    public int getAdBroadcastClientActiveConnectionNumber() {
        int num=0;
        try {
            num=Integer.parseInt(prop.getProperty(Key_AdBroadcastClientActiveConnectionNumber)) ;
        } catch(Exception e) {
        }
        return num ;
    }
    /**
     * 获取AdBroadcast客户端连接池的最大容量
     */
    public int getAdBroadcastClientPoolSize() {
        int num=0;
        try {
            num=Integer.parseInt(prop.getProperty(Key_AdBroadcastClientPoolSize)) ;
        } catch(Exception e) {
        }
        return num ;
    }
    
    public void getLogTraceServer(ArrayList list) {
    	// No default is added for the log trace server.
    	getServerAddress(list,Key_LogTraceServer.toLowerCase()) ;
    }	
    
    public byte getSocketMessageVersion(){
    	return this.socketMessageVersion;
    }
    
    public void getSocketServer(ArrayList list) {
    	getServerAddress(list,Key_SocketServer.toLowerCase()) ;
    	if(list.isEmpty()) {
    		list.add("127.0.0.1:9112") ;
    	}
    }
    
    public void getStockGW(ArrayList list) {
    	getServerAddress(list,Key_StockGW.toLowerCase()) ;
    	if(list.isEmpty()) {
    		list.add("127.0.0.1:6688") ;
    	}
    }
    
    public String getUDPMonitorIP() {
    	// Null when no UDPMonitor key was set; otherwise the text before the first colon, with no
    	// check that it is a valid address.
    	return UDPMonitorIP ;
    }
    
    public int getUDPMonitorPort() {
    	// 65531 unless the UDPMonitor value carried a parseable port after its colon.
    	return UDPMonitorPort ;
    }
    public int getUDPMonitorInterval() {
    	// In milliseconds, already multiplied from the seconds given in the file.
    	return UDPMonitorInterval ;
    }

}
