/*
 * Holds one trace event as mutable fields with defaults, and toString renders it as a single
 * '#'-separated line that LogTraceSender filters and sends. The static tables give the numeric
 * codes for module types, log IDs, stages and statuses that callers store into the record.
 * getPlayControlLogID and getFastPlayLogID turn a play-control action or a service type into one
 * of those log IDs. A record can be reused: reset returns the per-event fields to their defaults
 * but leaves the trace time, module type and module ID as they were, so the module identity only
 * has to be set once.
 */
package com.briratra.dtv.message.logtrace;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.vbc.VBCPlay;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class LogTraceRecord {
	private static Logger	logger			= Logger.getLogger(LogTraceRecord.class.getName());

	/**
	 * Module type codes are stored by setModuleType and printed as the ninth toString field;
	 * ModuleType_Unknown is the value until one is set.
	 */
	public static final byte	ModuleType_Unknown					= 0;
	public static final byte	ModuleType_GW2							= 1;
	public static final byte	ModuleType_GW									= 2;
	public static final byte	ModuleType_VBC									= 3;
	public static final byte	ModuleType_VDS									= 4;
	public static final byte	ModuleType_VBS									= 5;
	public static final byte	ModuleType_DBS									= 6;
	public static final byte	ModuleType_EdgeQAM							= 7;
	public static final byte	ModuleType_ADM									= 8;
	public static final byte	ModuleType_iBOSS								= 9;
	public static final byte	ModuleType_StockGW							= 10;
	public static final byte	ModuleType_iProxy								= 11;

	/**
	 * Log ID codes name the event kind and are not contiguous: 4 to 10, 13 and 40 to 44 have no
	 * constant here. LogTraceSender compares a record's ID against the heartbeat, play-control and
	 * survey IDs when it filters, and the default 0 equals LogID_Unknown.
	 */
	public static final short	LogID_Unknown								= 0;
	public static final short	LogID_VODLogIn							= 1;
	public static final short	LogID_VODLogOut							= 2;
	public static final short	LogID_VODPageRequest				= 3;
	public static final short	LogID_TimeShiftLogIn				= 11;
	public static final short	LogID_TimeShiftLogOut				= 12;
	public static final short	LogID_PlayError							= 14;
	public static final short	LogID_PlayRequest						= 15;
	public static final short	LogID_PlayConfirm						= 16;
	public static final short	LogID_PlayStop							= 17;
	public static final short	LogID_FastForward						= 18;
	public static final short	LogID_FastBackward					= 19;
	public static final short	LogID_Pause									= 20;
	public static final short	LogID_Resume								= 21;
	public static final short	LogID_Location							= 22;
	public static final short	LogID_CabDLBlock						= 23;
	public static final short	LogID_HeartBeat							= 24;
	public static final short	LogID_HeartBeatExpire				= 25;
	public static final short	LogID_MessageError					= 26;
	public static final short	LogID_PlayConfirmTimeOut		= 27;
	public static final short	LogID_PlayTimeOut						= 28;
	public static final short	LogID_ChargeRequest					= 29;
	public static final short	LogID_ServiceErrorbyVBS			= 30;
	public static final short	LogID_ServiceErrorbyGW			= 31;
	public static final short	LogID_TSSend								= 32;
	public static final short	LogID_TVODLogIn							= 33;
	public static final short	LogID_TVODLogOut						= 34;
	public static final short	LogID_AdRequest							= 35;
	public static final short	LogID_AdReport							= 36;
	public static final short	LogID_AdReportRequest				= 37;
	public static final short	LogID_AdDemondRequest				= 38;
	public static final short	LogID_AdBroadcastInd				= 39;
	public static final short	LogID_EPG_DirectoryNode			= 45;
	public static final short	LogID_EPG_LeafNode					= 46;
	public static final short	LogID_EPG_ValidTime					= 47;
	public static final short	LogID_SurveyOneReport				= 48;
	public static final short	LogID_SurveyMultiReport			= 49;
	public static final short	LogID_AudienceRatingReport	= 50;
	public static final short	LogID_PlayIdleTimeout				= 51;
	public static final short	LogID_PlayRequestResponse		= 52;
	public static final short	LogID_SwitchAudio						= 53;
	public static final short	LogID_SwitchSubtitle				= 54;
	public static final short	LogID_SwitchVideo						= 55;
	public static final short	LogID_PlayTimeStop					= 56;
	public static final short	LogID_StockSetup						= 57;
	public static final short	LogID_DataRequest						= 58;
	public static final short	LogID_StockClose						= 59;
	public static final short	LogID_StockDataRequest			= 60;
	public static final short	LogID_NotifySTBQAMAreaID    = 61;
	public static final short	LogID_SocketLogout          = 62;
	public static final short	LogID_FrequenceNotify       = 63;
	public static final short	LogID_GetStartSpotAdv       = 64;
	public static final short	LogID_GetMiddleSpotAdv      = 65;
	public static final short	LogID_GetEndSpotAdv         = 66;
	public static final short	LogID_SpotAdv               = 67;
	public static final short	LogID_ChangeSourceResponseFromVBS = 68;
	public static final short	LogID_ProgEndVBSNotify      = 69;
	public static final short	LogID_ResumeProgram         = 70;
	public static final short	LogID_ReportSpotAdv         = 71;
	public static final short LogID_NodeResourceRequest   = 72;
	public static final short LogID_AdvPlayTimeout   		= 73;
        public static final short LogID_RePlayFromLast = 74;
	
	/**
	 * Codes from 100 upward form a separate group, and LogID_InvalidUpMessage sits apart at 299.
	 */
	public static final short  LogID_RegisterSubscriber                   = 100;
	public static final short  LogID_UpdateSubscriber                   = 101;
	public static final short  LogID_MaintainSubscriber                = 102;
	public static final short  LogID_AddProduct                        = 103;
	public static final short  LogID_UpdateProduct                     = 104;
	public static final short  LogID_MaintainProduct                   = 105;
	public static final short  LogID_SubscriberProduct                 = 106;

	
	public static final short	LogID_InvalidUpMessage			= 299;

	/**
	 * Stage values for setStage; a new or reset record starts at Stage_Start.
	 */
	public static final byte	Stage_Start									= 1;
	public static final byte	Stage_End										= 2;

	/**
	 * Status_OK is the only code LogTraceSender treats as success: records carrying it go to the
	 * debug log, and every other status goes to the info log.
	 */
	public static final short	Status_OK										= 0;
	/**
	 * The 9970 to 9999 band holds network and message-handling errors, while the smaller values
	 * (55, 200 to 207, 300, 422 to 435, 481 to 491) are separate bands.
	 */
	public static final short	Status_HeadMaintain					= 9970;
	public static final short	Status_NetworkError2GW2     = 9980;
	public static final short	Status_NetworkError2GW     	= 9981;
	public static final short	Status_NetworkError2VBC     = 9982;
	public static final short	Status_NetworkError2VDS     = 9983;
	public static final short	Status_NetworkError2DataCache     		= 9984;
	public static final short	Status_NetworkError2VBS     			= 9985;
	public static final short	Status_NetworkError2ADM     			= 9986;
	public static final short	Status_NetworkError2EPG     			= 9987;
	public static final short	Status_NetworkError2SocketServer	= 9988;
	public static final short	Status_NetworkError2DBS						= 9989;
	public static final short	Status_NetworkError2StockGW				= 9990;
	public static final short	Status_NetworkError2ResSender			= 9991;
	
	public static final short	Status_UnkownError          = 9992;
	public static final short	Status_UnkownMessage        = 9993;
	public static final short	Status_EmptyTimeShiftLogin  = 9994;
	public static final short	Status_UpLinkMessageCSCError= 9995;
	public static final short	Status_MessageExpired       = 9996;
	public static final short	Status_UpLinkSectionExpired = 9997;
	public static final short	Status_DuplicateMessageTrackID = 9998;
	public static final short	Status_InvalidGW2           = 9999;
	
	public static final short	Status_InsufficientBalance			= 55;

	public static final short Status_InvalidState_NotLogout			= 200;
	public static final short Status_InvalidState_NotLogIn			= 201;
	public static final short Status_InvalidState_NoPlayRequest	= 202;
	public static final short Status_ConfirmTimeout							= 203;
	public static final short Status_FullPlayTimeout						= 204;
	public static final short Status_DynamicPageTemplateNotFound				= 205;
	public static final short Status_DynamicPageBinaryContentError			= 206;
	public static final short Status_DynamicPageBinaryFileError					= 207;


	public static final short	Status_InitVedioFileFailed			= 300;

	public static final short	Status_ParameterInvalid					= 422;
	public static final short	Status_UserDeleted								= 423;
	public static final short	Status_ProgramNotExist						= 424;
	public static final short	Status_UserLocked									= 425;
	public static final short	Status_UserExpired								= 426;
	public static final short	Status_AlreadyInWatchingProgram   = 427;
	public static final short	Status_NotOrderYet								= 428;
	public static final short	Status_UserNotExist               = 429;
	public static final short	Status_DurationInvalid            = 430;
	public static final short	Status_UnknownAdvertisement       = 431;
	public static final short	Status_Fail2AssembleTS            = 432;
	public static final short	Status_NoSpotAdvertisement        = 433;
	public static final short	Status_NoVCRable                  = 434;
	public static final short	Status_DisableSpotAdv             = 435;
	
	public static final short	Status_BOSS_MessageFormatCorrupt     =  481;
	public static final short	Status_BOSS_DataBaseError         	 =  482;
	public static final short	Status_BOSS_InvalidServiceType       = 483;
	public static final short	Status_BOSS_UserNotExist          	 =  484;
	public static final short	Status_BOSS_UserExist          	   =    485;
	public static final short	Status_BOSS_ProductExist          	 =  486;
	public static final short	Status_BOSS_ProductNotExist        	=	487;
	public static final short	Status_BOSS_UserSubscribedProduct    =  488;
	public static final short	Status_BOSS_UserNotSubscribedProduct =  489;
	public static final short	Status_BOSS_Program2ProductExist   =  490;
	public static final short Status_BOSS_SubscriberProductExist  =  491;
	
	/**
	 * Maps a VBCPlay play-control action to its log ID. PlayControlType_Start yields LogID_Resume
	 * rather than an ID of its own, and any byte not listed yields LogID_Unknown (0).
	 */
	public static  short getPlayControlLogID(byte action)
	{
		switch(action)	{
		case VBCPlay.PlayControlType_Start:		return LogID_Resume;
		case VBCPlay.PlayControlType_Pause:		return LogID_Pause;
		case VBCPlay.PlayControlType_Jump:		return LogID_Location;
		case VBCPlay.PlayControlType_FastForward:		return LogID_FastForward;
		case VBCPlay.PlayControlType_FastBackward:		return LogID_FastBackward;
		case VBCPlay.PlayControlType_SwitchAudio:		return LogID_SwitchAudio;
		case VBCPlay.PlayControlType_SwitchSubtitle:		return LogID_SwitchSubtitle;
		case VBCPlay.PlayControlType_SwitchVideo:	return LogID_SwitchVideo;
		}
		
		return LogID_Unknown;
	}
	
	/**
	 * Returns the login log ID for a service type: VOD gives LogID_VODLogIn, time shift gives
	 * LogID_TimeShiftLogIn, and every other type gives LogID_Unknown.
	 */
	public static  short getFastPlayLogID(byte type)
	{
		switch(type){
		case OVTTLVMessage.ServiceType_VBS_VOD:		return LogID_VODLogIn;
		case OVTTLVMessage.ServiceType_VBS_TimeShift:		return LogID_TimeShiftLogIn;
		}
		
		return LogID_Unknown;
	}

	/**
	 * Formats the first toString field as year through second, then a dot and milliseconds, in the
	 * JVM default time zone; each record has its own instance.
	 */
	private SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
	/**
	 * Set when the record is constructed, and reset leaves it alone, so a reused record keeps its
	 * old time until setTraceTime is called.
	 */
	private long 		tracetime = System.currentTimeMillis();
	/**
	 * Held as text so that both the long and the String setter fit; the default is "0".
	 */
	private String 	useruid = "0";
	private short 	messagetrackid = 0;
	private short 	logid = 0;
	private byte 		stage = Stage_Start;
	private String 	parameters = null;
	private int 		status = Status_OK;
	private String 	description = null;
	/**
	 * moduletype and moduleid are outside reset, so they persist across reuse; moduleid stays null
	 * until it is set.
	 */
	private byte 		moduletype = ModuleType_Unknown;
	private String 	moduleid = null;
	
	/**
	 * Restores the per-event fields to the defaults of a new record, including Stage_Start and
	 * Status_OK; tracetime, moduletype and moduleid are untouched.
	 */
	public void reset()
	{
		useruid = "0";
		messagetrackid = 0;
		logid = 0;
		stage = Stage_Start;
		parameters = null;
		status = Status_OK;
		description = null;
	}
	
	/**
	 * Joins ten fields with '#' in a fixed order: time, user, track ID, log ID, stage, parameters,
	 * status, description, module type and module ID. Null parameters and description become empty
	 * fields, but a null module ID is appended by StringBuilder as the text null. For a fresh
	 * record after setLogID(15) and setModuleType(3), the part after the time reads
	 * #0#0#15#1##0##3#null.
	 */
	public String toString()
	{
		return new StringBuilder(yyyymmddhhmmss.format(new Date(tracetime))).append('#')
				.append(useruid).append('#')
				.append(messagetrackid).append('#')
				.append(logid).append('#')
				.append(stage).append('#')
				.append((parameters!=null)?parameters:"").append('#')
				.append(status).append('#')
				.append((description!=null)?description:"").append('#')
				.append(moduletype).append('#')
				.append(moduleid)
				.toString();
	}

	public LogTraceRecord(){
		super();
	}
	
	/**
	 * Restamps the record with the current time, for when it was created or reset before the event
	 * happened.
	 */
	public void setTraceTime(){
		tracetime = System.currentTimeMillis();
	}
	public void setTraceTime(long t){
		tracetime = t;
	}
	public long getTraceTime(){
		return tracetime;
	}

	/**
	 * Stores the number as its decimal text, so 12345 becomes "12345".
	 */
	public void setUserUID(long uid){
		useruid = String.valueOf(uid);
	}

	public void setUserUID(String uid){
		useruid = uid;
	}

	public String getUserUID(){
		return useruid;
	}

	public void setMessageTrackID(short i){
		messagetrackid = i;
	}

	/**
	 * Treats the byte as unsigned, so (byte)-1 is stored as 255 rather than -1.
	 */
	public void setMessageTrackID(byte i){
		messagetrackid = (short)(i & 0xFF);
	}

	/**
	 * Keeps only the low 16 bits: 40000 is stored and printed as -25536, and 65536 becomes 0.
	 */
	public void setMessageTrackID(int i){
		messagetrackid = (short)i;
	}
	
	public short getMessageTrackID(){
		return messagetrackid;
	}

	public void setLogID(short id){
		logid = id;
	}

	public short getLogID(){
		return logid;
	}

	public void setStage(byte Stage){
		stage = Stage;
	}

	public byte getStage(){
		return stage;
	}

	public void setParameters(String list){
		parameters = list;
	}

	public String getParameters(){
		return parameters;
	}
	
	/**
	 * Joins entries with ';'; the first non-null entry becomes the whole list. Null input leaves
	 * the list unchanged, so a list that never received an entry stays null and prints as an empty
	 * field.
	 */
	public void addParameter(String para)
	{
		if (para == null)
			return;
		if (parameters == null)
			parameters = para;
		else
			parameters = new StringBuilder(parameters).append(";").append(para).toString();
	}
	
	/**
	 * Adds a name=value entry, and adds nothing if either part is null; addParameter("a","1")
	 * followed by addParameter("b","2") gives "a=1;b=2".
	 */
	public void addParameter(String name, String value)
	{
		if (name == null || value == null)
			return;
		addParameter(new StringBuilder(name).append("=").append(value).toString());
	}

	public void setStatus(int s){
		status = s;
	}

	public int getStatus(){
		return status;
	}

	public void setDescription(String desc){
		description = desc;
	}

	public String getDescription(){
		return description;
	}

	public void setModuleType(byte type){
		moduletype = type;
	}

	public byte getModuleType(){
		return moduletype;
	}

	public void setModuleID(String id){
		moduleid = id;
	}

	public String getModuleID(){
		return moduleid;
	}
	
}
