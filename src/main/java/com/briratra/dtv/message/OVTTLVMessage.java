/*
 * Encodes and decodes type-length-value messages: a header of one version byte, a two-byte message
 * type and a body length, then parameters each written as a two-byte type, a length and the value
 * bytes. Both kinds of length field take two bytes when the version byte is non-negative and four
 * bytes when it is negative. Incoming data enters through the static create methods, which read
 * the header, choose a subclass from the message type and keep the raw bytes in buffer; parameters
 * are decoded from that buffer on the first lookup. Outgoing data is built by adding parameters
 * and packing them into buffer, which getByteStream and writeObject do on demand while
 * messagelength is zero. The typed get_ and set_ accessors pick one of two parameter-type
 * numberings from the sign of version, so the version has to be settled before such parameters are
 * read or written.
 */
package com.briratra.dtv.message;

import com.briratra.dtv.config.OVTDTVConfig;
import com.briratra.dtv.dbobject.vod.UserState;
import com.briratra.dtv.message.advertisement.AdBroadcastInfo;
import com.briratra.dtv.message.advertisement.AdBroadcastListRequest;
import com.briratra.dtv.message.advertisement.AdBroadcastListResponse;
import com.briratra.dtv.message.advertisement.AdBroadcastUpdate;
import com.briratra.dtv.message.advertisement.AdDemondRequest;
import com.briratra.dtv.message.advertisement.AdDemondResponse;
import com.briratra.dtv.message.advertisement.AdReport;
import com.briratra.dtv.message.advertisement.AdReportRequest;
import com.briratra.dtv.message.advertisement.AdRequest;
import com.briratra.dtv.message.advertisement.ClearCacheRequest;
import com.briratra.dtv.message.advertisement.GetSpotAdv;
import com.briratra.dtv.message.advertisement.ReportSpotAdv;
import com.briratra.dtv.message.advertisement.SpotAdvRequest;
import com.briratra.dtv.message.channel.ChannelClose;
import com.briratra.dtv.message.channel.ChannelError;
import com.briratra.dtv.message.channel.ChannelSetup;
import com.briratra.dtv.message.channel.ChannelStatus;
import com.briratra.dtv.message.channel.ChannelTest;
import com.briratra.dtv.message.dbs.DBSChannelClose;
import com.briratra.dtv.message.dbs.DBSChannelError;
import com.briratra.dtv.message.dbs.DBSChannelSetup;
import com.briratra.dtv.message.dbs.DBSChannelStatus;
import com.briratra.dtv.message.dbs.DBSChannelTest;
import com.briratra.dtv.message.dbs.StreamClose;
import com.briratra.dtv.message.dbs.StreamError;
import com.briratra.dtv.message.dbs.StreamSetup;
import com.briratra.dtv.message.dbs.StreamStatus;
import com.briratra.dtv.message.dbs.StreamTest;
import com.briratra.dtv.message.dbs.Stream_SendData;
import com.briratra.dtv.message.gw.CMVManagement;
import com.briratra.dtv.message.gw.CabDLBlock;
import com.briratra.dtv.message.gw.CabDLBlockOK;
import com.briratra.dtv.message.gw.EPGValidTime;
import com.briratra.dtv.message.gw.GWSendDataOK;
import com.briratra.dtv.message.gw.NodeRequest;
import com.briratra.dtv.message.gw.NodeResouceRequest;
import com.briratra.dtv.message.gw.STBHeartBeat;
import com.briratra.dtv.message.gw.STBStartup;
import com.briratra.dtv.message.gw.UpLinkData;
import com.briratra.dtv.message.gw.UpLinkDataOK;
import com.briratra.dtv.message.gw.UpLinkSectionData;
import com.briratra.dtv.message.gw.UpLinkSectionDataOK;
import com.briratra.dtv.message.gw.UpStbData;
import com.briratra.dtv.message.logtrace.LogTraceRecord;
import com.briratra.dtv.message.logtrace.LogTraceRequest;
import com.briratra.dtv.message.logtrace.STBCounter;
import com.briratra.dtv.message.socket.SocketMessage;
import com.briratra.dtv.message.survey.AudienceRatingReport;
import com.briratra.dtv.message.survey.SurveyMultiReport;
import com.briratra.dtv.message.survey.SurveyOneReport;
import com.briratra.dtv.message.vbc.PlayReturnOK;
import com.briratra.dtv.message.vbc.VBCPlay;
import com.briratra.dtv.message.vbc.VBSMessageBridge;
import com.briratra.dtv.message.vbs.ChangeSource;
import com.briratra.dtv.message.vbs.FrequenceNotify;
import com.briratra.dtv.message.vbs.HeartBeat;
import com.briratra.dtv.message.vbs.HeartBeatOK;
import com.briratra.dtv.message.vbs.LogIn;
import com.briratra.dtv.message.vbs.LogOut;
import com.briratra.dtv.message.vbs.MessageError;
import com.briratra.dtv.message.vbs.PlayConfirm;
import com.briratra.dtv.message.vbs.PlayConfirmResponse;
import com.briratra.dtv.message.vbs.PlayControl;
import com.briratra.dtv.message.vbs.PlayControlResponse;
import com.briratra.dtv.message.vbs.PlayRequest;
import com.briratra.dtv.message.vbs.PlayRequestResponse;
import com.briratra.dtv.message.vbs.PlayStop;
import com.briratra.dtv.message.vbs.PlayStopResponse;
import com.briratra.dtv.message.vbs.ProgEnd;
import com.briratra.dtv.message.vbs.ProgEndResponse;
import com.briratra.dtv.message.vbs.ReleaseData;
import com.briratra.dtv.message.vbs.ReleaseDataOK;
import com.briratra.dtv.message.vbs.ResendAllData;
import com.briratra.dtv.message.vbs.ResendAllDataOK;
import com.briratra.dtv.message.vbs.ResendSpecificData;
import com.briratra.dtv.message.vbs.ResendSpecificDataOK;
import com.briratra.dtv.message.vbs.SendRawData;
import com.briratra.dtv.message.vbs.SocketClose;
import com.briratra.dtv.message.vbs.SocketConnect;
import com.briratra.dtv.message.vbs.TSSend;
import com.briratra.dtv.message.vbs.UserTimeCode;
import com.briratra.dtv.message.vbs.VBS2VBCResponse;
import com.briratra.dtv.message.vds.EPGBlock;
import com.briratra.dtv.message.vds.PageFile;
import com.briratra.dtv.message.vds.PageFileOK;
import com.briratra.dtv.message.vds.PageRequest;
import com.briratra.dtv.message.vds.PageResponse;
import com.briratra.dtv.message.vod.ChargeRequest;
import com.briratra.dtv.message.vod.ChargeResponse;
import com.briratra.dtv.message.vod.DataListRequest;
import com.briratra.dtv.message.vod.DataListResponse;
import com.briratra.dtv.message.vod.GetProgramInfo;
import com.briratra.dtv.message.vod.GetTimeoutUserState;
import com.briratra.dtv.message.vod.HotProgramsRequest;
import com.briratra.dtv.message.vod.HotProgramsResponse;
import com.briratra.dtv.message.vod.UserAddressNotify;
import com.briratra.dtv.message.vod.UserConsumeQuery;
import com.briratra.dtv.message.vod.UserConsumeResponse;
import com.briratra.dtv.message.vod.UserInfoRequest;
import com.briratra.dtv.message.vod.UserInfoResponse;
import com.briratra.dtv.message.vod.UserProgRequest;
import com.briratra.dtv.message.vod.UserProgResponse;
import com.briratra.dtv.message.vod.UserStatusNotify;
import com.briratra.dtv.message.vod.UserStatusResponse;
import com.briratra.dtv.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Base of every message class: subclasses inherit the buffer, parsing and accessor logic, and
 * create(short) falls back to an instance of this class carrying the raw type code when no
 * subclass matches.
 */
public class OVTTLVMessage {
	/**
	 * Name prefixes of fields inside the play-parameters string; each includes its '=' so
	 * get_playparameter can return the text directly after it, up to the next '&'.
	 */
	public static final String FieldName_PlayTime = "ptm=";
	public static final String FieldName_AdvPlayLength = "len=";
	public static final String FieldName_VCRControl = "vcr=";
	public static final String FieldName_PlayParameters_ConfirmMessageTrackID = "cmtid=";
	public static final String Seperator_OrderDetail = "#";
	
	/**
	 * Values for the response-code parameter; all of them are non-negative, so the -1 that
	 * get_Response_Coder returns for a missing parameter never collides with a real code.
	 */
	public static final int ResponseCode_OK = 0;
	public static final int ResponseCode_NetworkError2DataCache = 0x2700;
	public static final int ResponseCode_BalanceInsufficience = 0x37;
	public static final int ResponseCode_ParameterInvalid = 0x01A6;	//协议中参数编码无效
	public static final int ResponseCode_UserDeleted = 0x01A7;
	public static final int ResponseCode_ProgramNotExist = 0x01A8;
	public static final int ResponseCode_UserLocked = 0x01A9;
	public static final int ResponseCode_UserExpired = 0x01AA;
	public static final int ResponseCode_AlreadyInWatchingProgram = 0x01AB;
	public static final int ResponseCode_NotOrderYet = 0x01AC;
	public static final int ResponseCode_UserNotExist = 0x01AD;
	public static final int ResponseCode_DurationInvalid = 0x01AE;
	
	public static final int ResponseCode_InvalidState_NotLogout = 0xC8;	//状态机出错
	public static final int ResponseCode_InvalidState_NotLogIn = 0xC9;	//状态机出错
	public static final int ResponseCode_InvalidState_NoPlayRequest = 0xCA;	//状态机出错
	public static final int ResponseCode_ConfirmTimeout = 0xCB;
	public static final int ResponseCode_FullPlayTimeout = 0xCC;
	
	public static final int ResponseCode_DynamicPageTemplateNotFound = 0xCD;
	public static final int ResponseCode_DynamicPageBinaryContentError = 0xCE;
	public static final int ResponseCode_DynamicPageBinaryFileError = 0xCF;
	
	public static final int ResponseCode_PlayTimeStop = 0xD0;
	
	public static final int ResponseCode_NoTimeAvailable = 0x01AF;
	public static final int ResponseCode_PolicyExpired = 0x01B0;		//0x01B0
	public static final int ResponseCode_NotSubscribeProduct = 0x01B1;		//0x01B1
	public static final int ResponseCode_SubscribedProductInvalid = 0x01B2;		//0x01B2
	public static final int ResponseCode_SubscribedProductSuspend = 0x01B3;
	public static final int ResponseCode_SubscribedProductDelete = 0x01B4;
	public static final int ResponseCode_SubscribedProductOverLimit = 0x01B5;
	
	/**
	 * A separate code set in which zero is the failure code and one the success code, the reverse
	 * of ResponseCode_OK above, so a reply's code has to be compared against the set it was built
	 * with.
	 */
	public static final int ResponseCode_VBS_PROG_PREPARE_FAIL = 0X0;	// 节目建立失败
	public static final int ResponseCode_VBS_OK = 0X1;	// # 节目建立成功
	public static final int ResponseCode_VBS_INVALID_SOURCE_TYPE = 0X2;	// # 使用源类型无效
	public static final int ResponseCode_VBS_SOURCE_INIT_ERROR = 0X3;	// # 使用源类型打不开
	public static final int ResponseCode_VBS_MUX_CHANNEL_FULL = 0X4;	//无可用的复用通道
	
	// -------------------------------------------------------------------------------------------------------------
	public static final short BlockType_LINK_DATA_ERROR = 0x0001;
	/**
	 * Two-byte block type constants; this class defines them but does not interpret them itself.
	 */
	public static final short BlockType_SERVICE_ERROR = 0x0101;
	public static final short BlockType_PAGE_DATA = 0X0102;
	public static final short BlockType_PLAY_REQUEST = 0x0103;
	public static final short BlockType_PLAY_CONFIRM = 0x0104;
	public static final short BlockType_PLAY_CONTRL = 0x0105;
	public static final short BlockType_PLAY_END = 0x0106;
	public static final short BlockType_PLAY_CHOSE = 0x0107;
	public static final short BlockType_LOGIN_OK = 0x0108;
	public static final short BlockType_LOGOUT_OK = 0x0109;

	// User Info ----------------------------------------------------
	public static final byte Sub_U_BALANCE = 0x01;
	/**
	 * One-byte sub-tags grouped by subject (user, program, playing, transaction, error); like the
	 * block types they are only constants here and are not parsed by this class.
	 */
	public static final byte Sub_U_TYPE = 0x02;
	public static final byte Sub_U_INFO = 0x03;
	public static final byte Sub_U_FAV = 0x04;
	public static final byte Sub_U_FEE = 0x05;
	public static final byte Sub_U_ACCREDITTYPE = 0x06;
	public static final byte Sub_USERID = 0x07;

	// Program Info (service data) ----------------------------------------------------
	public static final byte Sub_P_FEE = 0x20;
	public static final byte Sub_P_INFO = 0x21;

	public static final byte Sub_FREQ = 0x22;
	public static final byte Sub_CODERATE = 0x23;
	public static final byte Sub_QAM_NUM = 0x24;
	public static final byte Sub_VIDEO_PID = 0x25;
	public static final byte Sub_AUDIO_PID = 0x26;
	public static final byte Sub_PCR_PID = 0x27;
	public static final byte Sub_ECM_PID = 0x28;
	public static final byte Sub_PAGE_PID = 0x29;

	public static final byte Sub_PROG_TIME = 0x2A;
	public static final byte Sub_FRAME_SPEED = 0x2B;
	public static final byte Sub_VIDEO_STAND = 0x2C;
	public static final byte Sub_AUDIO_STR = 0x2D;
	public static final byte Sub_SUBTITLE_PID = 0x2E;
	public static final byte Sub_SUBTITLE_STR = 0x2F;

	// Playing Info ---------------------------------------
	public static final byte Sub_PROG_ID = 0x40;
	public static final byte Sub_PLAY_STATUS = 0x41;
	public static final byte Sub_PLAY_DATA = 0x42;

	// 交易项
	public static final byte Sub_FEE_THIS = 0x51;
	public static final byte Sub_TIME_THIS = 0x52;
	public static final byte Sub_LAST_U_BALANCE = 0x53;
	public static final byte Sub_MEMO = 0x54;
	public static final byte Sub_STOP_TYPE = 0x55;

	// Error Info ---------------------------------------
	public static final byte Sub_ERROR_ID = 0x61;
	public static final byte Sub_ERROR_DEC = 0x62;

	// --------------------------------------------------------------------------------------------------------------
	
	public static final short MessageType_VBS_VBC_CHANNEL = 0x600;
	/**
	 * Parameter types used by the accessors when version is non-negative; where a
	 * ParameterType_VBS_ counterpart exists, the same accessor switches to it when version is
	 * negative, as get_UserID, get_ProgID and get_MsgTrackId do.
	 */
	public static final short ParameterType_UserID = 0x2001;
	public static final short ParameterType_Prog_ID = 0x200B;
	public static final short ParameterType_Channel_ID = 0x6000;
	public static final short ParameterType_MSG_Track_ID = 0x2035;
	public static final short ParameterType_QAM_AREA_ID = 0x2050;
	public static final short ParameterType_Response_Coder = 0x201C;
	public static final short ParameterType_Response_Desc = 0x205;
	public static final short ParameterType_Service_Type = 0x1017;
    public static final short ParameterType_StartTime = 0x2069;
    public static final short ParameterType_EndTime = 0x206A;
    public static final short ParameterType_Duration = 0x2014;
    public static final short ParameterType_EndType = 0x202C;

	/**
	 * ParameterType_VBS_USER is a base added to small offsets, e.g. ParameterType_VBS_UserID is
	 * 0x1000 + 0x13 = 0x1013, and ParameterType_VBS_Service_Type works out to 0x1017, the same
	 * code as ParameterType_Service_Type, which get_Service_Type and set_Service_Type use for both
	 * versions.
	 */
	public static final short ParameterType_VBS_Common = 0x0000;
	public static final short ParameterType_VBS_USER = 0x1000;
	public static final short ParameterType_VBS_UserID = ParameterType_VBS_USER + 0x13;
	public static final short ParameterType_VBS_MSG_TRACK_ID = 0x1001;
	public static final short ParameterType_VBS_QAM_AREA_ID = 0x1002;
	public static final short ParameterType_VBS_Prog_ID = 0x1003;
	public static final short ParameterType_VBS_Response_CODER = ParameterType_VBS_USER + 0x11;
	public static final short ParameterType_VBS_Channel_ID = 0x1;
	public static final short ParameterType_VBS_VBC_PRIORITY = ParameterType_VBS_USER + 0x16;
	public static final short ParameterType_VBS_Service_Type = ParameterType_VBS_USER + 0x17;
	public static final short ParameterType_VBS_RawData_PID = ParameterType_VBS_USER + 0x20;
	public static final short ParameterType_VBS_Duration = 0x100E;

	public static final short ParameterType_Description = (short) 0x6001;
	public static final short ParameterType_Status = (short) 0x6003;

	/**
	 * Offsets from ParameterType_VBS_Common, which is zero, so these codes are simply 0x0003,
	 * 0x0004, 0x0002 and 0x1001; get_Status and get_Description use the first two when version is
	 * negative and the 0x6003 and 0x6001 codes otherwise.
	 */
	public static final short ParameterType_VBS_Status = ParameterType_VBS_Common + 0x3;
	public static final short ParameterType_VBS_Description = ParameterType_VBS_Common + 0x4;

	public static final short ParameterType_VBS_Stream_ID = ParameterType_VBS_Common + 0x2;
	public static final short ParameterType_VBS_MessageID = ParameterType_VBS_Common + 0x1001;
	public static final short ParameterType_ProgFilePath = 0x2011;
	public static final short ParameterType_ProgFee = 0x200C;
	public static final short ParameterType_ProgName = 0x1004;
	public static final short ParameterType_ProgDesc = 0x2021;
	public static final short ParameterType_ProgTimeLength = 0x2013;
	public static final short ParameterType_ProgType = 0x2012;
	public static final short ParameterType_VideoPid = 0x2018;
	public static final short ParameterType_VideoStand = 0x2065;
	public static final short ParameterType_Pcrpid = 0x201A;
	public static final short ParameterType_TSPacketLenth = 0x2061;
	public static final short ParameterType_MpegFrameSpeed = 0x2060;
	public static final short ParameterType_AudioPIDArray = 0x2066;
	public static final short ParameterType_SubtitlePidArray = 0x2068;
	public static final short ParameterType_VideoType = 0x102D;
	public static final short ParameterType_AudioType = 0x102E;
	public static final short ParameterType_ProductID = 0x20FE;
	public static final short ParameterType_ProgramGroupID = 0x2017;
	public static final short ParameterType_ProgramParentID = 0x2018;
	public static final short ParameterType_RawData = 0xB21;

	public static final short ParameterType_GW2IP = 0x2A10;
    public static final short ParameterType_GW2AreaID = 0x2A11;
	public static final short ParameterType_GW2ResourceGroupID = 0x102F;
	public static final short ParameterType_PlayParameters = 0x2A12;
	public static final short ParameterType_Frequence = 0x102A;
	public static final short ParameterType_ClientIP = 0xB1D;
	public static final short ParameterType_ClientRTPPort = 0xB1E;
	public static final short ParameterType_ClientRTCPPort = 0xB1F;
	public static final short ParameterType_NetType = 0xBA0;
	
	/**
	 * Values of the net-type parameter; get_NetType also returns 0 when the parameter is missing,
	 * which equals NetType_OVTCMV, so isNetTypeExist is the way to tell an absent parameter from
	 * that value.
	 */
	public static final byte NetType_OVTCMV = 0;
	public static final byte NetType_IPTV = 1;
	public static final byte NetType_IPQAM = 2;
	
	public static final short ParameterType_CMVID = 0x2002;	/* 8194 */
	
	public static final short ParameterType_Socket_FD = 0x200A;
	
	public static final short ParameterType_VBS_SEEK_POS = 0x1022;
	
	// ---------------------------------------------------------------------------------------------------------------

	public static final int Status_OK = 0;
	public static final int Status_InvalidIPAddress = 1;
	public static final int Status_InvalidClientID = 2;
	public static final int Status_ClientIDIPAddressDismatch = 3;
	public static final int Status_ConnectionNotSetup = 4;
	public static final int Status_MessageFormatCorrupt = 5;
	public static final int Status_ConnectionInvalid = 6;
	public static final int Status_ServiceSubscribed = 7;
	public static final int Status_DatabaseError = 8;
	public static final int Status_ServerBusy = 9;
	public static final int Status_ServiceTypeInvalid = 10;
	public static final int Status_CardNumberNotExist = 11;
	public static final int Status_ServiceNotSubscribed = 12;
	public static final int Status_CardNumberSuspend = 13;
	public static final int Status_ProgramNotExist = 14;
	public static final int Status_ProgramIDNameDismatch = 15;
	public static final int Status_UnknownError = 0x7000;

	/**
	 * Translates a service type given in the VBC numbering into the VBS numbering used when
	 * version is negative: 9 becomes 1, 10 becomes 3, 11 becomes 4 and 1 becomes 5, while any
	 * other value, such as ServiceType_EPG (13), passes through unchanged.
	 */
	private static byte getVBSServiceType(byte vbcservicetype) {
		if (vbcservicetype == ServiceType_VOD) {
			return ServiceType_VBS_VOD;
		} else if (vbcservicetype == ServiceType_TimeShift) {
			return ServiceType_VBS_TimeShift;
		} else if (vbcservicetype == ServiceType_InteractiveAdvertisement) {
			return ServiceType_VBS_InteractiveAdvertisement;
		}else if (vbcservicetype == ServiceType_TVOD) {
			return ServiceType_VBS_TVOD;
		}

		return vbcservicetype;
	}

	/**
	 * Matches only the VBC code 9; unlike isTimeShiftService it does not also accept the VBS code.
	 */
	public static boolean isVODService(byte servicetype) {
		if (servicetype == ServiceType_VOD) {
			return true;
		}
		return false;
	}

	/**
	 * Accepts the time-shift code from either numbering, 10 or 3, so it gives the same answer for
	 * values written under both message versions.
	 */
	public static boolean isTimeShiftService(byte servicetype) {
		if ((servicetype == ServiceType_TimeShift) || (servicetype == ServiceType_VBS_TimeShift)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the VBC code 1 only.
	 */
	public static boolean isTVODService(byte servicetype) {
		if (servicetype == ServiceType_TVOD) {
			return true;
		}
		return false;
	}

	// Maps a stream control type to the corresponding play state.
	public static byte getStatebyControlType(byte type) {
		// Each of the eight VBCPlay control types maps to one UserState value; any other type
		// yields -1, which callers must screen out before storing it as a state.
		if (type == VBCPlay.PlayControlType_FastForward) {
			return UserState.State_FastForward;
		}
		else if (type == VBCPlay.PlayControlType_FastBackward) {
			return UserState.State_FastBackward;
		}
		else if (type == VBCPlay.PlayControlType_Start) {
			return UserState.State_Resume;
		}
		else if (type == VBCPlay.PlayControlType_Pause) {
			return UserState.State_Pause;
		}
		else if (type == VBCPlay.PlayControlType_Jump) {
			return UserState.State_Jump;
		}
		else if (type == VBCPlay.PlayControlType_SwitchAudio) {
			return UserState.State_SwitchAudio;
		}
		else if (type == VBCPlay.PlayControlType_SwitchSubtitle) {
			return UserState.State_SwitchSubtitle;
		}
		else if (type == VBCPlay.PlayControlType_SwitchVideo) {
			return UserState.State_SwitchVideo;
		}
		else
			return -1;
	}
	
	/**
	 * One logger shared by all instances; pack and parseParameters report bad lengths through it
	 * and carry on, while create(InputStream) uses it only to warn about very large messages.
	 */
	private static Logger logger = Logger.getLogger(OVTTLVMessage.class.getName());

	/**
	 * Maps a message type code to a fresh instance of the class that handles it; no input is read
	 * here, and the stream and byte-array create methods fill the buffer afterwards. Branches are
	 * tested top to bottom, so if two classes declared the same code the earlier branch would win.
	 */
	public static OVTTLVMessage create(short msgtype) {
		// 生成对应的消息:
		if (msgtype == UserStatusNotify.MessageType_User_Status_Notify) {
			return (new UserStatusNotify());
		} else if (msgtype == UserStatusResponse.MessageType_User_Status_Response) {
			return (new UserStatusResponse());
		} else if (msgtype == GetTimeoutUserState.MessageType_GetTimeoutUserState) {
			return (new GetTimeoutUserState());
		} else if (msgtype == ChargeRequest.MessageType_Charge_Request) {
			return (new ChargeRequest());
		} else if (msgtype == ChargeResponse.MessageType_Charge_Response) {
			return (new ChargeResponse());
		} else if (msgtype == UserProgRequest.MessageType_User_Prog_Request) {
			return (new UserProgRequest());
		} else if (msgtype == UserProgResponse.MessageType_User_Prog_Response) {
			return (new UserProgResponse());
		} else if (msgtype == UserConsumeQuery.MessageType_User_Consume_Query) {
			return (new UserConsumeQuery());
		} else if (msgtype == UserConsumeResponse.MessageType_User_Consume_Response) {
			return (new UserConsumeResponse());
		} else if (msgtype == UserInfoRequest.MessageType_UserInfoRequest) {
			return (new UserInfoRequest());
		} else if (msgtype == UserInfoResponse.MessageType_UserInfoResponse) {
			return (new UserInfoResponse());
		} else if (msgtype == UserAddressNotify.MessageType_UserAddressNotify) {
			return (new UserAddressNotify());
//-----------------------------------------------------------------------------------------
			
		} else if ((msgtype == PageFile.MessageType_VBS_PageFile) || (msgtype == PageFile.MessageType_PageFile)) {
			// Several classes accept two codes, one from each numbering (a VBS_ code and a plain
			// one), so a single class decodes both variants of the same message.
			return (new PageFile());

		} else if ((msgtype == ChannelSetup.MessageType_Channel_Setup) || (msgtype == ChannelSetup.MessageType_VBS_Channel_Setup)) {
			return (new ChannelSetup());
		} else if ((msgtype == ChannelStatus.MessageType_Channel_Status) || (msgtype == ChannelStatus.MessageType_VBS_Channel_Status)) {
			return (new ChannelStatus());

		} else if ((msgtype == ChannelTest.MessageType_Channel_Test) || (msgtype == ChannelTest.MessageType_VBS_Channel_Test)) {
			return (new ChannelTest());
		} else if ((msgtype == ChannelClose.MessageType_Channel_Close) || (msgtype == ChannelClose.MessageType_VBS_Channel_Close)) {
			return (new ChannelClose());
		} else if ((msgtype == ChannelError.MessageType_Channel_Error) || (msgtype == ChannelError.MessageType_VBS_Channel_Error)) {
			return (new ChannelError());

		} else if (msgtype == UpLinkData.MessageType_UpLink_Data) {
			return (new UpLinkData());
		} else if (msgtype == UpLinkDataOK.MessageType_UpLink_Data_OK) {
			return (new UpLinkDataOK());
		} else if ((msgtype == CabDLBlock.MessageType_VBS_Cab_DL_Block) || (msgtype == CabDLBlock.MessageType_Cab_DL_Block)) {
			return (new CabDLBlock());
		} else if (msgtype == CabDLBlockOK.MessageType_Cab_DL_Block_OK) {
			return (new CabDLBlockOK());
		} else if (msgtype == DataListRequest.MessageType_DataListRequest) {
			return (new DataListRequest());
		} else if (msgtype == DataListResponse.MessageType_DataListResponse) {
			return (new DataListResponse());
			
		} else if (msgtype == SendRawData.MessageType_VBS_VBC_SEND_RAW_DATA) {
			return (new SendRawData());
		} else if (msgtype == PageRequest.MessageType_Page_Request) {
			return (new PageRequest());
		} else if (msgtype == PageResponse.MessageType_Page_Response) {
			return (new PageResponse());

		} else if ((msgtype == VBCPlay.MessageType_FastPlay) ||
				(msgtype == VBCPlay.MessageType_Play_Request) ||
				(msgtype == VBCPlay.MessageType_Play_Confirm) ||
				(msgtype == VBCPlay.MessageType_Play_Control) ||
				(msgtype == VBCPlay.MessageType_Play_Stop) ||
				(msgtype == VBCPlay.MessageType_Play_Error) ||
				(msgtype == VBCPlay.MessageType_Play_Choose) ||
				(msgtype == VBCPlay.MessageType_Play_Heart_Beat) ||
				(msgtype == VBCPlay.MessageType_Log)) {
			// VBCPlay serves nine distinct codes, so the received code is handed to its
			// constructor, as is also done for StreamClose further down.
			return (new VBCPlay(msgtype));
		} else if (msgtype == PlayReturnOK.MessageType_Play_Return_OK) {
			return (new PlayReturnOK());

		} else if ((msgtype == LogIn.MessageType_VBS_LogIn) || (msgtype == LogIn.MessageType_LogIn)) {
			return (new LogIn());
		} else if ((msgtype == LogOut.MessageType_VBS_LogOut) || (msgtype == LogOut.MessageType_LogOut)) {
			return (new LogOut());
			
		} else if ((msgtype == PlayRequest.MessageType_VBS_PlayRequest) || (msgtype == PlayRequest.MessageType_PlayRequest)) {
			return (new PlayRequest());
		} else if (msgtype == PlayConfirm.MessageType_PlayConfirm) {
			return (new PlayConfirm());
			
		} else if ((msgtype == PlayControl.MessageType_VBS_PlayControl) || (msgtype == PlayControl.MessageType_PlayControl)) {
			return (new PlayControl());
		} else if ((msgtype == PlayStop.MessageType_VBS_PlayStop) || (msgtype == PlayStop.MessageType_PlayStop)) {
			return (new PlayStop());
		} else if (msgtype == VBS2VBCResponse.MessageType_VBS2VBCResponse) {
			return (new VBS2VBCResponse());

		} else if ((msgtype == ProgEnd.MessageType_ProgEnd) || (msgtype == ProgEnd.MessageType_VBS_ProgEnd)) {
			return (new ProgEnd());
		} else if ((msgtype == ProgEndResponse.MessageType_ProgEndResponse) || (msgtype == ProgEndResponse.MessageType_VBS_ProgEndResponse)) {
			return (new ProgEndResponse());

		} else if (msgtype == PlayRequestResponse.MessageType_PlayRequestResponse) {
			return (new PlayRequestResponse());
		} else if (msgtype == PlayConfirmResponse.MessageType_PlayConfirmResponse) {
			return (new PlayConfirmResponse());
		} else if (msgtype == PlayControlResponse.MessageType_PlayControlResponse) {
			return (new PlayControlResponse());
		} else if (msgtype == PlayStopResponse.MessageType_PlayStopResponse) {
			return (new PlayStopResponse());

		} else if (msgtype == PageFileOK.MessageType_PageFileOK) {
			return (new PageFileOK());

		} else if (msgtype == EPGBlock.MessageType_EPGBlock) {
			return (new EPGBlock());

		} else if (msgtype == TSSend.MessageType_TSSend) {
			return (new TSSend());
			
		} else if (msgtype == VBSMessageBridge.MessageType_VBSMessageBridge) {
			return (new VBSMessageBridge());
			
		} else if (msgtype == NodeRequest.MessageType_NodeRequest) {
			return (new NodeRequest());
			
		} else if (msgtype == EPGValidTime.MessageType_EPGValidTime) {
			return (new EPGValidTime());

		} else if (msgtype == MessageError.MessageType_VBS_MessageError) {
			return (new MessageError());

		} else if (msgtype == UserTimeCode.MessageType_UserTimeCode) {
			return (new UserTimeCode());

//-----------------------------------------------------------------------------------------------------------------------
		} else if (msgtype == HotProgramsRequest.MessageType_HotPrograms_Request) {
			return (new HotProgramsRequest());
		} else if (msgtype == HotProgramsResponse.MessageType_HotPrograms_Response) {
			return (new HotProgramsResponse());
			
		} else if (msgtype == GetSpotAdv.MessageType_GetSpotAdv) {
			return (new GetSpotAdv());
		} else if (msgtype == ReportSpotAdv.MessageType_ReportSpotAdv) {
			return (new ReportSpotAdv());
		} else if (msgtype == SpotAdvRequest.MessageType_SpotAdvRequest) {
			return (new SpotAdvRequest());
			
		} else if (msgtype == AdRequest.MessageType_AdRequest) {
			return (new AdRequest());
		} else if (msgtype == AdDemondRequest.MessageType_AdDemondRequest) {
			return (new AdDemondRequest());
		} else if (msgtype == AdReport.MessageType_AdReport) {
			return (new AdReport());
		} else if (msgtype == AdReportRequest.MessageType_AdReportRequest) {
			return (new AdReportRequest());
		} else if (msgtype == ClearCacheRequest.MessageType_ClearCacheRequest) {
			return (new ClearCacheRequest());
			
		} else if (msgtype == AdBroadcastListRequest.MessageType_AdBroadcastListRequest) {
			return (new AdBroadcastListRequest());
		} else if (msgtype == AdBroadcastListResponse.MessageType_AdBroadcastListResponse) {
			return (new AdBroadcastListResponse());
		} else if (msgtype == AdBroadcastUpdate.MessageType_AdBroadcastUpdate) {
			return (new AdBroadcastUpdate());
		} else if (msgtype == AdBroadcastInfo.MessageType_AdBroadcastInfo) {
			return (new AdBroadcastInfo());
		} else if (msgtype == AdDemondResponse.MessageType_AdDemondResponse) {
			return (new AdDemondResponse());
			
		} else if (msgtype == LogTraceRequest.MessageType_LogTraceRequest) {
			return (new LogTraceRequest());
		} else if (msgtype == STBCounter.MessageType_STBCounter) {
			return (new STBCounter());
			
		} else if (msgtype == CMVManagement.MessageType_CMVManagement) {
			return (new CMVManagement());
			
		} else if (msgtype == SocketMessage.MessageType_SocketMessage) {
			return (new SocketMessage());
			
		} else if (msgtype == SurveyOneReport.MessageType_SurveyOneReport) {
			return (new SurveyOneReport());
		} else if (msgtype == SurveyMultiReport.MessageType_SurveyMultiReport) {
			return (new SurveyMultiReport());
											
		} else if (msgtype == AudienceRatingReport.MessageType_AudienceRatingReport) {
			return (new AudienceRatingReport());

		} else if (msgtype == ChangeSource.MessageType_ChangeSource) {
			return (new ChangeSource());
			
		} else if (msgtype == GetProgramInfo.MessageType_GetProgramInfo) {
			return (new GetProgramInfo());

		} else if (msgtype == FrequenceNotify.MessageType_FrequenceNotify) {
			return (new FrequenceNotify());
		} else if (msgtype == SocketConnect.MessageType_SocketConnect) {
			return (new SocketConnect());
		} else if (msgtype == SocketClose.MessageType_SocketClose) {
			return (new SocketClose());
			
		} else if (msgtype == NodeResouceRequest.MessageType_NodeResouceRequest) {
			return (new NodeResouceRequest());
											
		} else if (msgtype == DBSChannelSetup.MessageType_DBS_Channel_Setup) {
			return (new DBSChannelSetup());
		} else if (msgtype == DBSChannelStatus.MessageType_DBS_Channel_Status) {
			return (new DBSChannelStatus());
		} else if (msgtype == DBSChannelTest.MessageType_DBS_Channel_Test) {
			return (new DBSChannelTest());
		} else if (msgtype == DBSChannelClose.MessageType_DBS_Channel_Close) {
			return (new DBSChannelClose());
		} else if (msgtype == DBSChannelError.MessageType_DBS_Channel_Error) {
			return (new DBSChannelError());
		} else if (msgtype == StreamSetup.MessageType_DBS_Stream_Setup) {
			return (new StreamSetup());
		} else if (msgtype == StreamStatus.MessageType_DBS_Stream_Status) {
			return (new StreamStatus());
		} else if (msgtype == StreamTest.MessageType_DBS_Stream_Test) {
			return (new StreamTest());
		} else if ((msgtype == StreamClose.MessageType_DBS_Stream_Close_Request) || (msgtype == StreamClose.MessageType_DBS_Stream_Close_Response)) {
			// Request and response share StreamClose; msgtype is passed so the constructor
			// receives which of the two codes arrived.
			return (new StreamClose(msgtype));
		} else if (msgtype == StreamError.MessageType_DBS_Stream_Error) {
			return (new StreamError());
		} else if (msgtype == Stream_SendData.MessageType_Stream_SendData) {
			return (new Stream_SendData());
											
		} else if (msgtype == ServiceSetup.MessageType_ServiceSetup) {
			return (new ServiceSetup());
		} else if (msgtype == DataRequest.MessageType_DataRequest) {
			return (new DataRequest());
											
		} else if (msgtype == StreamResourceNotify.MessageType_StreamResourceNotify) {
			return (new StreamResourceNotify());
											
		} else if (msgtype == UpLinkSectionData.MessageType_UpLink_Section_Data) {
			return (new UpLinkSectionData());
		} else if (msgtype == UpLinkSectionDataOK.MessageType_UpLink_Section_Data_OK) {
			return (new UpLinkSectionDataOK());
		} else if (msgtype == ReleaseData.MessageType_Release_Data) {
			return (new ReleaseData());
		} else if (msgtype == ReleaseDataOK.MessageType_Release_Data_OK) {
			return (new ReleaseDataOK());
		} else if (msgtype == ResendSpecificData.MessageType_Resend_Specific_Data) {
			return (new ResendSpecificData());
		} else if (msgtype == ResendSpecificDataOK.MessageType_Resend_Specific_Data_OK) {
			return (new ResendSpecificDataOK());
		} else if (msgtype == ResendAllData.MessageType_Resend_All_Data) {
			return (new ResendAllData());
		} else if (msgtype == ResendAllDataOK.MessageType_Resend_All_Data_OK) {
			return (new ResendAllDataOK());
		} else if (msgtype == HeartBeat.MessageType_Heart_Beat) {
			return (new HeartBeat());
		} else if (msgtype == HeartBeatOK.MessageType_Heart_Beat_OK) {
			return (new HeartBeatOK());

		} else if (msgtype == UpStbData.MessageType_UpStbData) {
			return (new UpStbData());
		} else if (msgtype == GWSendDataOK.MessageType_GW_Send_Data_OK) {
			return (new GWSendDataOK());
		} else if (msgtype == STBStartup.MessageType_STBStartup) {
			return (new STBStartup());
		} else if (msgtype == STBHeartBeat.MessageType_STBHeartBeat) {
			return (new STBHeartBeat());

		} else {
			// Unknown codes still produce a usable message: a base instance whose type is the raw
			// code, so its parameters can still be parsed and read through the generic accessors.
			return (new OVTTLVMessage(msgtype));
		}
	}

	/**
	 * Reads len bytes, over several reads when the stream delivers fewer; -1 when it ends first.
	 */
	private static int readFully(InputStream in, byte[] b, int off, int len) throws IOException {
		int n = 0;
		while (n < len) {
			// InputStream.read may return fewer bytes than requested, so each pass asks only for
			// what is still missing at off + n; e.g. asking for 2 and getting 1 leads to a second
			// read of 1 byte at off + 1. A partial read followed by end of stream still returns
			// -1.
			int r = in.read(b, off + n, len - n);
			if (r < 0)
				return -1;
			n += r;
		}
		return n;
	}

	/**
	 * Reads exactly one message from the stream: the version byte, the two type bytes, the length
	 * field sized by the version's sign, then the body, all copied into the created message's
	 * buffer so it holds the whole PDU from offset 0. Returns null for a null stream or when the
	 * stream ends before the first byte, and throws when it ends partway through a message or when
	 * the decoded length is negative.
	 */
	public static OVTTLVMessage create(InputStream in) throws Exception {
		if (in == null) {
			return null;
		}
	
		// bf is reused: first for the single version byte, then for the two type bytes.
		byte[] bf = new byte[2];

		// read version:
		if (in.read(bf, 0, 1) < 0)
			// 正常无数据
			return null;
		// Reaching here means a version byte arrived; from now on a stream that ends early is an
		// error rather than a clean end of input.
		byte version = bf[0];

		// read message type:
		if (readFully(in, bf, 0, 2) < 0) {
			throw new Exception("read message type error.");
		}
		// The type comes from the two bytes just read; a subclass whose buffer is missing or
		// shorter than HeaderLength gets a HeaderLength buffer so the header writes below stay in
		// range.
		OVTTLVMessage msg = OVTTLVMessage.create(MessageCodingUtil.getLocalShort(bf[0], bf[1]));
		if ((msg.buffer == null) || (msg.buffer.length < OVTTLVMessage.HeaderLength))
			msg.buffer = new byte[OVTTLVMessage.HeaderLength];
		// Set PDU version and type:
		msg.setVersion(version);
		// The header bytes are copied into buffer because parseParameters, pdu2String and
		// writeObject all work on buffer from offset 0 and expect the header there.
		msg.buffer[0] = version;
		int index = 1;
		msg.buffer[index] = bf[0];
		msg.buffer[index + 1] = bf[1];
		index += 2;

		//read message length:
		if (msg.version >= 0) {
			// Non-negative versions, such as Version_7, use a two-byte body length read straight
			// into buffer at offset 3.
			if (readFully(in, msg.buffer, index, 2) < 0) {
				throw new Exception("read message length error.");
			}
			// messagelength counts the whole PDU, header included: for a body length of 10 it is 3
			// + 2 + 10 = 15.
			msg.messagelength = index + 2 + MessageCodingUtil.getLocalShort(msg.buffer[index], msg.buffer[index + 1]);
			index += 2;
		} else {
			// Negative versions, such as Version_0x81 (which is -127 as a byte), use a four-byte
			// body length at offset 3.
			if (readFully(in, msg.buffer, index, 4) < 0) {
				throw new Exception("read message length error.");
			}
			// Likewise the total is 3 + 4 + body length, e.g. 7 + 10 = 17 for a ten-byte body.
			msg.messagelength = index + 4 + MessageCodingUtil.getLocalInt(msg.buffer, index, 4);
			index += 4;
		}
		// messagelength falls below index only when the decoded body length is negative; such a
		// header is rejected before any buffer is sized from it.
		if (msg.messagelength < index) {
			throw new Exception("invalid message length: " + msg.messagelength);
		}
		// Messages of 3 MiB (3 * 1048576 bytes) or more are only logged; reading still continues.
		if (msg.messagelength >= 3145728) {
			logger.warn("Too Large MessageLength: " + msg);
		}

		// read data, growing the buffer as the data arrives:
		int len;
		// The buffer grows only when index reaches its end, to the larger of twice its size and
		// 8192 bytes, capped at messagelength; e.g. for messagelength 20000 a 15-byte buffer
		// becomes 8192, then 16384, then 20000, so memory grows with the data actually received
		// rather than being allocated from the header in one step.
		while (index < msg.messagelength) {
			if (index >= msg.buffer.length) {
				int newlength = (int) Math.min((long) msg.messagelength,
						Math.max((long) msg.buffer.length * 2, 8192L));
				byte[] temp = new byte[newlength];
				System.arraycopy(msg.buffer, 0, temp, 0, index);
				msg.buffer = temp;
				temp = null;
			}
			// The read limit stops at messagelength, so bytes of the next message stay in the
			// stream; taking the minimum with buffer.length keeps the read inside a buffer that
			// ends before messagelength.
			len = in.read(msg.buffer, index, Math.min(msg.buffer.length, msg.messagelength) - index);
			if (len <= 0) {
				break;
			}
			index += len;
		}
		// A read of zero or end of stream breaks the loop; a body shorter than announced then
		// throws instead of returning a truncated message.
		if (index < msg.messagelength) {
			throw new Exception("read message data error.");
		}
		
		return msg;
	}

	/**
	 * Create OVTTLVMessage instance.
	 * 
	 * @param array
	 *            dtv byte[] to package.
	 * @return new OVTTLVMessage instance.
	 */
	public static OVTTLVMessage create(byte[] array) throws Exception {
		// Wraps an existing array as a message: the type in bytes 1 and 2 selects the class,
		// version and length are decoded as in the stream variant, and the array itself becomes
		// buffer.
		if ((array == null) || (array.length == 0)) {
			return null;
		}
		
		// Fewer than three bytes cannot hold version and type, so null is returned rather than an
		// exception.
		if (array.length < 3) {
			return null;
		}

		// create new instance with message type according to the byte type:
		OVTTLVMessage msg = OVTTLVMessage.create(MessageCodingUtil.getLocalShort(array[1], array[2]));
		if ((msg.buffer == null) || (msg.buffer.length < OVTTLVMessage.HeaderLength))
			msg.buffer = new byte[OVTTLVMessage.HeaderLength];

		int index = 0;

		// Set PDU version and type:
		msg.setVersion(array[index++]);

		if (array.length < (index + 2)) {
			throw new Exception("read message type error.");
		}
		// messagetype is assigned from the received bytes, overriding whatever the chosen class's
		// constructor put there.
		msg.messagetype = MessageCodingUtil.getLocalShort(array[index], array[index + 1]);
		index += 2;

		//read message length:
		if (msg.version >= 0) {
			if (array.length < (index + 2)) {
				throw new Exception("read message length error.");
			}
			msg.messagelength = index + 2 + MessageCodingUtil.getLocalShort(array[index], array[index + 1]);
			index += 2;
		} else {
			if (array.length < (index + 4)) {
				throw new Exception("read message length error.");
			}
			msg.messagelength = index + 4 + MessageCodingUtil.getLocalInt(array, index, 4);
			index += 4;
		}

		// The array may be longer than messagelength; the extra bytes stay in buffer, but
		// parseParameters and writeObject stop at messagelength.
		if (msg.messagelength > array.length) {
			throw new Exception("invalid message length/array length: " + msg.messagelength + "/" + array.length);
		}

		// The caller's array becomes the buffer, so later changes to that array are seen by the
		// message, and pack writes into it in place when it is large enough.
		msg.buffer = array;

		return msg;
	}

	/**
	 * Minimum buffer size given to new messages and to messages created from a stream; it exceeds
	 * the 7-byte maximum header.
	 */
	private static final int HeaderLength = 15;

	/**
	 * Version_7 is positive and selects two-byte lengths; Version_0x81 is negative as a byte
	 * (-127) and selects four-byte lengths and the VBS parameter types.
	 */
	static final public byte Version_7 = 0x07;
	static final public byte Version_0x81 = (byte) 0x81;
	
	static public final byte ServiceType_Unknown = 0;
	
	/**
	 * Service types in the VBC numbering; getVBSServiceType translates four of them into the
	 * ServiceType_VBS_ codes below for negative versions.
	 */
	static public final byte ServiceType_VOD = 9;
	static public final byte ServiceType_TimeShift = 10;
	static public final byte ServiceType_InteractiveAdvertisement = 11;
	static public final byte ServiceType_FastPlay = 12;
	static public final byte ServiceType_EPG = 13;
	static public final byte ServiceType_TVOD = 1;
	public static final byte ServiceType_Stock = 6;
	public static final byte ServiceType_Socket = 7;
	static public final byte ServiceType_VBS_VOD = 0x01;
	static public final byte ServiceType_VBS_TimeShift = 0x03;
	static public final byte ServiceType_VBS_InteractiveAdvertisement = 0x04;
	static public final byte ServiceType_VBS_TVOD = 0x05;

	static public final byte ServiceError_ID_1 = 1;
	static public final byte ServiceError_ID_2 = 2;
	static public final byte ServiceError_ID_3 = 3;
	static public final byte ServiceError_ID_4 = 4;
	static public final byte ServiceError_ID_5 = 5;
	static public final byte ServiceError_ID_6 = 6;
	static public final byte ServiceError_ID_7 = 7;
	static public final byte AccreditError_ID_1 = 0x40;
	static public final byte AccreditError_ID_2 = 0x50;
	static public final byte ProgramPrepareError_ID_1 = 0x20;
	static public final byte ProgramPrepareError_ID_2 = 0x31;
	static public final byte ProgramPrepareError_ID_3 = 0x30;
	static public final byte STBError_PageNotExist = (byte) 0xa1;
	static public final byte STBError_NotInteractiveUser = (byte) 0xa2;
	static public final byte STBError_NoAuthority = (byte) 0xb0;
	static public final byte STBError_NoTimeAvailable = (byte) 0xb1;
	static public final byte STBError_BalanceInsufficience = (byte) 0xb2;
	static public final byte STBError_PolicyExpired = (byte) 0xb3;
	static public final byte OverTimeError_ID_1 = 0x60;
	
	// ---------------------------------------------------------------------------------------------
	// MessageHeader defination:

	/**
	 * The message buffer:
	 */
	protected byte[] buffer = new byte[OVTTLVMessage.HeaderLength];

	// ---------------------------------------------------------------------------------------------

	/**
	 * The message length:
	 */
	protected int messagelength = 0;

	/**
	 * Get the message length.
	 * 
	 * @return message length.
	 */
	public int getMessageLength() {
		// Total bytes of the PDU including the header; zero until a message is read, created from
		// bytes or packed, and set back to zero by reset and clearParameterList. For a version-7
		// message with one 4-byte parameter it is 5 + 4 + 4 = 13.
		return this.messagelength;
	}

	// ---------------------------------------------------------------------------------------------
	private boolean hasresponse = true;
	/**
	 * Defaults to true; the one-argument overload below sets it.
	 */
	public boolean hasResponse() {
		return hasresponse;
	}
	public void hasResponse(boolean yes) {
		hasresponse = yes;
	}
	
	/**
	 * The base class answers false to each of these kind checks, so a plain instance is never
	 * taken for any of these kinds.
	 */
	public boolean isChannelStatus() { 
		return false; 
	}
	public boolean isChannelTest() { 
		return false; 
	}
	public boolean isChannelClose() { 
		return false; 
	}
	public boolean isChannelError() { 
		return false; 
	}
	public boolean isProgEnd() { 
		return false; 
	}
	public boolean isDBSStream() { 
		return false; 
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * OVTTLVMessage constructor.
	 */
	public OVTTLVMessage() {
		// parameterlist stays null until the first addParameter or parseParameters call creates
		// it.
		this.parameterlist = null;
	}

	/**
	 * OVTTLVMessage constructor.
	 * 
	 * @param type
	 *            message type.
	 */
	public OVTTLVMessage(short type) {
		this.messagetype = type;
		this.parameterlist = null;
	}
	
	// --------------------------------------------------------------------------------
	/**
	 * Set all memebers to init value.
	 */
	public void reset() {
		// The type is cleared only for plain instances, recognised by class name, so a subclass
		// keeps its type code. Reset leaves buffer, the response flag, the creation time, the log
		// trace and the user info as they are; with messagelength at zero the next getByteStream
		// packs again from the current parameter list.
		if (this.getClass().getName().endsWith(".OVTTLVMessage")) {
			this.messagetype = 0;
		}
		this.version = OVTTLVMessage.Version_7;
		this.messagelength = 0;
		if (this.parameterlist != null) {
			this.parameterlist.clear();
		}
		this.senderip = null;
		this.senderport = 0;
	}

	
	// ---------------------------------------------------------------------------------------------

	private String senderip = null;
	private int senderport = 0;
	
	public String getSenderIP() {
		return this.senderip;
	}
	public int getSenderPort() {
		return this.senderport;
	}
	
	/**
	 * Records the remote address and port of the given socket; toString prints them once set, and
	 * a null socket leaves them unchanged.
	 */
	public void setSenderAddress(Socket s) {
        if ( s == null )
        	return;
        this.senderip = s.getInetAddress().getHostAddress();
        this.senderport = s.getPort();
    }
	
	// ---------------------------------------------------------------------------------------------

	/**
	 * The version:
	 */
	protected byte version = OVTTLVMessage.Version_7;

	/**
	 * Get PDU version.
	 * 
	 * @return PDU version.
	 */
	public byte getVersion() {
		return this.version;
	}

	/**
	 * Set PDU version.
	 * 
	 * @param ver
	 *            PDU version
	 */
	public void setVersion(byte ver) {
		// The version decides the header size, the width of each parameter length and which
		// parameter types the accessors use, so it should be set before parameters are added or
		// the message is packed.
		if (this.version != ver) {
			this.version = ver;
		}
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * The message type:
	 */
	protected short messagetype = 0;

	/**
	 * The message name:
	 */
	protected String messagename = "OVTTLVMessage";

	/**
	 * Get the message type.
	 * 
	 * @return message type.
	 */
	public short getMessageType() {
		return this.messagetype;
	}

	public String getMessageName() {
		return this.messagename;
	}
	// ---------------------------------------------------------------------------------------------

	public void setMessageType(short type) {
		// Changing the type does not change the object's class, and an already packed buffer keeps
		// the old type bytes until pack runs again.
		this.messagetype = type;
	}
	// ---------------------------------------------------------------------------------------------

	public byte[] getByteStream() {
		// Packs only when nothing has been packed or read yet; otherwise the existing buffer is
		// returned as is, so parameters changed since then appear only after pack is called again.
		if (messagelength == 0) {
			this.pack();
		}
		// The returned buffer can be longer than getMessageLength, for example after reusing a
		// larger buffer or wrapping an array, so only its first getMessageLength bytes belong to
		// the message.
		return (messagelength > 0 ? buffer : null);
	}

	// ---------------------------------------------------------------------------------------------
    
	/**
	 * Pack the header and the parameters into the buffer.
	 */
	public void pack() {
		// Parameter in seperated section structure header:
		// Version(1 byte) + Type(2 byte) + Length(2 byte, or 4 byte for negative versions) + Parameter
        if ( this.version >= 0 )
            this.messagelength = 5;
        else
            this.messagelength = 7;
         
        OVTTLVParameter parameter = null;
        // messagelength starts at the header size (5 or 7) and grows by each non-null parameter's
        // header (4 or 6 bytes) plus its value length; null entries in the list are skipped both
        // here and when writing.
        if (this.parameterlist != null) {
            for (int i = 0; i < this.parameterlist.size(); i++) {
                parameter = (OVTTLVParameter)this.parameterlist.get(i);
                if (parameter != null) {
                    if (this.version >= 0) {
                        this.messagelength += 4 + parameter.getValueLength();
                    }
                    else
                        this.messagelength += 6 + parameter.getValueLength();
                }
            }
        }
        // An existing buffer is reused when large enough, so bytes past messagelength may be left
        // over from earlier content.
        if ((this.buffer == null) || (this.buffer.length < this.messagelength))
            this.buffer = new byte[this.messagelength];

        int index = 0;
        // Header layout: version, then the type split into two bytes by
        // MessageCodingUtil.getTransportByte, then the body length.
        this.buffer[index++] = this.version;
        this.buffer[index++] = MessageCodingUtil.getTransportByte(this.messagetype, 1);
        this.buffer[index++] = MessageCodingUtil.getTransportByte(this.messagetype, 2);

        if ( this.version >= 0 ) {
        	// An oversize length is only logged; the value is still cast to short and written.
        	if (this.messagelength > Short.MAX_VALUE) {				
				logger.error("Message " + this.messagetype
								+ " length is larger than PDU limit("
								+ Short.MAX_VALUE + "): " + this.messagelength);
			}
            // The length field carries the body only, excluding the five header bytes:
            // messagelength 13 writes 8.
            this.buffer[index++] = MessageCodingUtil.getTransportByte((short)(this.messagelength - 5), 1);
            this.buffer[index++] = MessageCodingUtil.getTransportByte((short)(this.messagelength - 5), 2);
        }
        else {
	        if (this.messagelength > Integer.MAX_VALUE) {				
	    		logger.error("Message " + this.messagetype
								+ " length is larger than PDU limit("
								+ Integer.MAX_VALUE + "): " + this.messagelength);
	    	}
			// Four-byte field, again excluding the header, which here is seven bytes long.
			this.buffer[index++] = MessageCodingUtil.getTransportByte(this.messagelength - 7, 1);
			this.buffer[index++] = MessageCodingUtil.getTransportByte(this.messagelength - 7, 2);
			this.buffer[index++] = MessageCodingUtil.getTransportByte(this.messagelength - 7, 3);
			this.buffer[index++] = MessageCodingUtil.getTransportByte(this.messagelength - 7, 4);
		}

        // With no parameters the message is just the header, e.g. five bytes carrying a body
        // length of 0.
        if ((this.parameterlist == null) || this.parameterlist.isEmpty()) {
        	return;
        }
      
        for (int i = 0; i < this.parameterlist.size(); i++) {
        	parameter = (OVTTLVParameter)this.parameterlist.get(i);
            if (parameter != null) {
                // Each parameter is written as its two-byte type, a length of the same width as
                // the header's length, then the value bytes.
                this.buffer[index++] = MessageCodingUtil.getTransportByte(parameter.getType(), 1);
                this.buffer[index++] = MessageCodingUtil.getTransportByte(parameter.getType(), 2);
                if (this.version >= 0) {
                	if (parameter.getValueLength() > Short.MAX_VALUE) {				
         				logger.error("Message " + this.messagetype + "'s parameter "	+ parameter.getType()
        							+ " length is larger than PDU limit("
        							+ Short.MAX_VALUE + "): " + parameter.getValueLength());
            		}
                    // Only two bytes of the value length are written here; parseParameters reads
                    // them back with the same width.
                    this.buffer[index++] = MessageCodingUtil.getTransportByte((short)parameter.getValueLength(), 1);
                    this.buffer[index++] = MessageCodingUtil.getTransportByte((short)parameter.getValueLength(), 2);
                }
                else {
	                if (parameter.getValueLength() > Integer.MAX_VALUE) {				
	         			logger.error("Message " + this.messagetype + "'s parameter "	+ parameter.getType()
	        							+ " length is larger than PDU limit("
	        							+ Integer.MAX_VALUE + "): " + parameter.getValueLength());
	        		}
	                this.buffer[index++] = MessageCodingUtil.getTransportByte(parameter.getValueLength(), 1);
	                this.buffer[index++] = MessageCodingUtil.getTransportByte(parameter.getValueLength(), 2);
	                this.buffer[index++] = MessageCodingUtil.getTransportByte(parameter.getValueLength(), 3);
	                this.buffer[index++] = MessageCodingUtil.getTransportByte(parameter.getValueLength(), 4);
				}
                // A zero-length value contributes only its type and length bytes.
                if (parameter.getValueLength() > 0) {
                    // Copies exactly getValueLength bytes of the value, after which index points
                    // at the next parameter's type.
                    System.arraycopy(parameter.getValue(), 0, this.buffer, index, parameter.getValueLength());
                    index += parameter.getValueLength();
                }
            }
        }
	}

	// ---------------------------------------------------------------------------------------------

	protected ArrayList parameterlist = null;

	/**
	 * Parse the parameters.
	 */
	public void parseParameters() {
		// Rebuilds parameterlist from buffer, starting right after the header and stopping at
		// messagelength. A message never read or packed (messagelength 0), or one holding only a
		// header, leaves the list untouched.
		if (this.messagelength == 0)
			return;

		// Parameters start after the header: byte 5 for non-negative versions, byte 7 for negative
		// ones.
		int index = 5;
		if (this.version < 0)
			index = 7;

		if (this.messagelength <= index)
			return;

		// Parsing replaces any entries already in the list with fresh objects decoded from buffer.
		if (this.parameterlist == null) {
			this.parameterlist = new ArrayList();
		} else {
			this.parameterlist.clear();
		}
		
		OVTTLVParameter para = null;
		int len = 0;
		// Each parameter header is 2 type bytes plus a 2- or 4-byte length; trailing bytes fewer
		// than that are ignored.
		int paraheaderlen = this.version >= 0 ? 4 : 6;
		// Trace for version 7 and messagelength 13: index 5 <= 13 - 4, so one parameter is read
		// with a 4-byte length, its value occupies bytes 9 to 12, index becomes 13 and the loop
		// ends.
		while ((index <= (this.messagelength - paraheaderlen))) {
			para = new OVTTLVParameter();
			
			para.setType(MessageCodingUtil.getLocalShort(this.buffer[index], this.buffer[index + 1]));
			index += 2;
			if (this.version >= 0) {
				len = MessageCodingUtil.getLocalShort(this.buffer[index], this.buffer[index + 1]);
				index += 2;
			} else {
				len = MessageCodingUtil.getLocalInt(this.buffer, index, 4);
				index += 4;
			}
			// A zero length adds the parameter with no value set.
			if (len != 0) { // 参数值; a negative length is as invalid as one past the end
				// A negative length or one running past messagelength is logged and clamped to the
				// bytes that remain, so decoding stays inside the message; those bytes are then
				// consumed, so the loop ends after this parameter.
				if (len < 0 || (this.messagelength - index) < len) {
					logger.warn("Message " + this.messagetype + " parameter " + para.getType() 
							+ " length invalid! " + len + ", " + (this.messagelength - index));
					len = this.messagelength - index;
				}
				// After clamping the remainder can be zero, in which case no value is attached.
				if (len > 0) {
					byte[] v = new byte[len];
					System.arraycopy(this.buffer, index, v, 0, len);
					para.setValue(v);
				}
			}
			
            // Parameters are kept in wire order, duplicates included, which is what the index
            // argument of getParameter counts through.
            this.parameterlist.add(para);
            // index advances by the possibly clamped length, landing on the next parameter header.
            index += len;
		}
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Get the value by parameter type.
	 * 
	 * @param paratype
	 *            parameter type.
	 * @return parameter instance which has the specified type in the parameter
	 *         list.
	 */
	public OVTTLVParameter getParameter(short paratype) {
		return this.getParameter(paratype, 0);
	}

	/**
	 * Returns the occurrence numbered index (0 for the first) among parameters of the given type,
	 * e.g. index 1 gives the second such parameter; null when there are fewer matches.
	 */
	public OVTTLVParameter getParameter(short paratype, int index) {
		// Parsing is lazy: an empty or missing list triggers parseParameters, so for a received
		// message the first lookup decodes buffer, while a message being built (messagelength 0)
		// gets nothing from it. An empty list is parsed again on every lookup.
		if ((this.parameterlist == null) || this.parameterlist.isEmpty()) {
			this.parseParameters();
		}

		if ((this.parameterlist == null) || this.parameterlist.isEmpty()) {
			return null;
		}

		OVTTLVParameter para = null;
		for (int i = 0; i < this.parameterlist.size(); i++) {

			para = (OVTTLVParameter) this.parameterlist.get(i);
			if (para == null)
				continue;

			if (paratype == para.getType()) {
				if (index == 0) {
					return para;
				}
				index--;
			}
		}
		return null;
	}

	/**
	 * Raw value bytes of the first parameter of that type, or null when it is absent.
	 */
	public byte[] getParameterValue(short paratype) {
		OVTTLVParameter para = this.getParameter(paratype);
		return (para != null ? para.getValue() : null);
	}

	// ---------------------------------------------------------------------------------------------

	public ArrayList getParameterList() {
		// Parses lazily like getParameter and returns the live list, so changes to it change the
		// message; it can still be null when nothing has been added or parsed.
		if ((this.parameterlist == null) || this.parameterlist.isEmpty()) {
			this.parseParameters();
		}
		return this.parameterlist;
	}

	/**
	 * messagelength is also zeroed so that getParameter does not parse the old buffer back into
	 * the emptied list and getByteStream packs again from the new parameters.
	 */
	public void clearParameterList() {
		if (this.parameterlist != null)
			this.parameterlist.clear();
		
		this.messagelength = 0;
	}

	// ---------------------------------------------------------------------------------------------

	/**
	 * Add a parameter to the parameter list.
	 * 
	 * @param para
	 *            parameter to add.
	 */
	public void addParameter(OVTTLVParameter para) {
		// Appends without checking for an existing parameter of the same type, which is how
		// repeated parameters such as several statuses or gateway addresses are built.
		if (this.parameterlist == null) {
			this.parameterlist = new ArrayList();
		}
		this.parameterlist.add(para);
	}

	/**
	 * Each setParameter overload updates the value of the first parameter of that type or appends
	 * a new one, so repeated calls keep a single entry. For a received message the lookup first
	 * parses buffer, so the value is changed among the received parameters.
	 */
	public void setParameter(short parametertype, byte value) {
		OVTTLVParameter para = this.getParameter(parametertype);
		if (para == null) {
			para = new OVTTLVParameter(parametertype);
			this.addParameter(para);
		}
		para.setValue(value);
	}

	public void setParameter(short parametertype, short value) {
		OVTTLVParameter para = this.getParameter(parametertype);
		if (para == null) {
			para = new OVTTLVParameter(parametertype);
			this.addParameter(para);
		}
		para.setValue(value);
	}	

	public void setParameter(short parametertype, int value) {
		OVTTLVParameter para = this.getParameter(parametertype);
		if (para == null) {
			para = new OVTTLVParameter(parametertype);
			this.addParameter(para);
		}
		para.setValue(value);
	}

	public void setParameter(short parametertype, long value) {
		OVTTLVParameter para = this.getParameter(parametertype);
		if (para == null) {
			para = new OVTTLVParameter(parametertype);
			this.addParameter(para);
		}
		para.setValue(value);
	}

	public void setParameter(short parametertype, float value) {
		OVTTLVParameter para = this.getParameter(parametertype);
		if (para == null) {
			para = new OVTTLVParameter(parametertype);
			this.addParameter(para);
		}
		para.setValue(value);
	}

	public void setParameter(short parametertype, String value) {
		OVTTLVParameter para = this.getParameter(parametertype);
		if (para == null) {
			para = new OVTTLVParameter(parametertype);
			this.addParameter(para);
		}
		para.setValue(value);
	}

	public void setParameter(short parametertype, byte[] value) {
		OVTTLVParameter para = this.getParameter(parametertype);
		if (para == null) {
			para = new OVTTLVParameter(parametertype);
			this.addParameter(para);
		}
		para.setValue(value);
	}

	// ---------------------------------------------------------------------------------------------

	public boolean channelIDExist() {
		// Looks for the channel id under the VBS type when version is negative and under the other
		// type otherwise.
		if (version < 0) {
		    if (this.getParameter(OVTTLVMessage.ParameterType_VBS_Channel_ID) != null){
		        return true;
		    }
		}else{
			if (this.getParameter(OVTTLVMessage.ParameterType_Channel_ID) != null){
		        return true;
		    }
		}
		
		return false;
	}	
	
	/**
	 * Reads the channel id under the type chosen by the version's sign and gives 0 when absent, so
	 * channelIDExist is needed to tell a missing id from 0.
	 */
	public short get_Channel_Id() {
		OVTTLVParameter para = null;
		
		if (version < 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_Channel_ID);
		}
		else
			para = this.getParameter(OVTTLVMessage.ParameterType_Channel_ID);

		return (para != null ? para.getShortValue() : 0);
		}

	public void set_Channel_Id(short value) {
		if (version < 0)
			this.setParameter(OVTTLVMessage.ParameterType_VBS_Channel_ID, value);			
		else 			
			this.setParameter(OVTTLVMessage.ParameterType_Channel_ID, value);
	}
	
	public short get_Stream_Id() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_VBS_Stream_ID);
		return (para != null ? para.getShortValue() : 0);
	}

	public void set_Stream_Id(short value) {
		this.setParameter(OVTTLVMessage.ParameterType_VBS_Stream_ID, value);
	}	

	public int get_VBS_MessageID() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_VBS_MessageID);
		return (para != null ? para.getIntValue() : 0);
	}

	public void set_VBS_MessageID(int value) {
		this.setParameter(OVTTLVMessage.ParameterType_VBS_MessageID, value);
	}	

	// --------------------------------------------------------------------------------------------- 
	public String get_ProductID() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProductID);
		return (para != null ? para.getStringValue() : null);
	}

	/**
	 * A null value is passed on only when a ProductID parameter already exists, so no new
	 * parameter is created for null.
	 */
	public void set_ProductID(String value) {
		if (value != null) {
			this.setParameter(ParameterType_ProductID, value);
		} else {
			OVTTLVParameter para = this.getParameter(ParameterType_ProductID);
			if (para != null) {
				this.setParameter(ParameterType_ProductID, value);
			}
		}
	}

	public int get_ProgramGroupID() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProgramGroupID);
		return (para != null ? para.getIntValue() : 0);
	}

	public void set_ProgramGroupID(int value) {
		this.setParameter(ParameterType_ProgramGroupID, value);
	}

	// ---------------------------------------------------------------------------------------------
	///////////////////////////////////////////////////////////////////////////////////////
	public int get_ProgramParentID() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProgramParentID);
		return (para != null ? para.getIntValue() : 0);
	}

	public void set_ProgramParentID(int value) {
		this.setParameter(ParameterType_ProgramParentID, value);
	}
	
	// ---------------------------------------------------------------------------------------------

	public byte get_Priority() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_VBS_VBC_PRIORITY);
		// An absent priority reads as 1, not 0.
		return (para != null ? para.getByteValue() : 1);
	}

	public void set_Priority(byte value) {
		this.setParameter(OVTTLVMessage.ParameterType_VBS_VBC_PRIORITY, value);
	}	

	/**
	 * Same lookup as get_UserID but returns the user id numbered index, or 0 when there are fewer.
	 */
	public long get_UserID(int index) {
		OVTTLVParameter para = null;
		if (this.version >= 0) {
			para = this.getParameter(ParameterType_UserID, index);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_UserID, index);
		}
		return (para != null ? para.getLongValue() : 0);
	}

	public long get_UserID() {
		OVTTLVParameter para = null;
		if (this.version >= 0) {
			para = this.getParameter(ParameterType_UserID);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_UserID);
		}
		return (para != null ? para.getLongValue() : 0);
	}

	/**
	 * Stored as an int, so only the low 32 bits of the long are kept.
	 */
	public void set_UserID(long value) {
		if (this.version >= 0) {
			this.setParameter(ParameterType_UserID, (int) value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_VBS_UserID, (int) value);
		}
	}

	public int get_MsgTrackId() {
		OVTTLVParameter para = null;
		if (this.version >= 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_MSG_Track_ID);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_MSG_TRACK_ID);
		}
		return (para != null ? para.getIntValue() : 0);
	}

	public void set_MsgTrackId(byte value) {
		// Masking with 0xff reads the byte as unsigned, e.g. (byte) 0xF0 becomes 240 rather than
		// -16.
		this.set_MsgTrackId(0xff & value);
	}

	public void set_MsgTrackId(int value) {
		if (this.version >= 0) {
			this.setParameter(OVTTLVMessage.ParameterType_MSG_Track_ID, value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_VBS_MSG_TRACK_ID, value);
		}
	}

	public int get_QAM_Area_ID() {
		OVTTLVParameter para = null;
		if (this.version >= 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_QAM_AREA_ID);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_QAM_AREA_ID);
		}
		// Absence yields -1, not 0.
		return (para != null ? para.getIntValue() : -1);
	}

	public void set_QAM_Area_ID(int value) {
		if (this.version >= 0) {
			this.setParameter(OVTTLVMessage.ParameterType_QAM_AREA_ID, value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_VBS_QAM_AREA_ID, value);
		}
	}
	
	public int get_ProgID() {
		OVTTLVParameter para = null;
		if (this.version >= 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_Prog_ID);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_Prog_ID);
		}
		return (para != null ? para.getIntValue() : 0);
	}

	public void set_ProgID(int value) {
		if (this.version >= 0) {
			this.setParameter(OVTTLVMessage.ParameterType_Prog_ID, value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_VBS_Prog_ID, value);
		}
	}
	
	public int get_Response_Coder() {
		OVTTLVParameter para = null;
		if (this.version >= 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_Response_Coder);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_Response_CODER);
		}
		// Absence yields -1, which no ResponseCode_ value uses.
		return (para != null ? para.getIntValue() : -1);
	}

	public void set_Response_Coder(int value) {
		if (this.version >= 0) {
			this.setParameter(OVTTLVMessage.ParameterType_Response_Coder, value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_VBS_Response_CODER, value);
		}
	}

	public String get_Response_Desc() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_Response_Desc);
		return (para != null ? para.getStringValue() : null);
	}

	public void set_Response_Desc(String value) {
		this.setParameter(OVTTLVMessage.ParameterType_Response_Desc, value);
	}

	/**
	 * An absent parameter yields 0, the value of ServiceType_Unknown.
	 */
	public byte get_Service_Type() {
		OVTTLVParameter para = null;
		if (this.version >= 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_Service_Type);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_Service_Type);
		}
		return (para != null ? para.getByteValue() : 0);
	}

	/**
	 * Negative versions store the translated VBS code, so setting ServiceType_VOD (9) stores 1;
	 * get_Service_Type returns the stored code without translating it back.
	 */
	public void set_Service_Type(byte value) {
		if (this.version >= 0) {
			this.setParameter(OVTTLVMessage.ParameterType_Service_Type, value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_Service_Type, getVBSServiceType(value));
		}
	}
	
	public short get_VBS_RawData_PID() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_VBS_RawData_PID);
		return (para != null ? para.getShortValue() : 0);
	}

	public void set_VBS_RawData_PID(short value) {
		this.setParameter(OVTTLVMessage.ParameterType_VBS_RawData_PID, value);
	}

	/**
	* Get the video type.
	* 
	* @return video type
	* 
	*/
	public short get_VideoType() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_VideoType);
		return (para != null ? para.getShortValue() : 0);
	}
		/**
	* Set the video type.
	* 
	* @param value
	*          value record the video type
	*/
	public void set_VideoType(short value) {
		this.setParameter(OVTTLVMessage.ParameterType_VideoType, value);
	}
	
	
	public short get_AudioType() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_AudioType);
		return (para != null ? para.getShortValue() : 0);
	}
		/**
	* Set the audio type.
	* 
	* @param value
	*          value record the audio type
	*/
	public void set_AudioType(short value) {
		this.setParameter(OVTTLVMessage.ParameterType_AudioType, value);
	}	
	
	public int get_ProgTimeLength() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_ProgTimeLength);
		return (para != null ? para.getIntValue() : 0);
	}

	public void set_ProgTimeLength(int value) {
		this.setParameter(OVTTLVMessage.ParameterType_ProgTimeLength, value);
	}
	
	public int get_Status() {
		return this.get_Status(0);
	}

	/**
	 * Reads the status numbered index; negative versions use the VBS status type.
	 */
	public int get_Status(int index) {
		OVTTLVParameter para = null;
		
		if (version < 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_Status, index);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_Status, index);
		}
		
		return (para != null ? para.getIntValue() : 0);
	}

	public void set_Status(int value) {
		if (version < 0) {
			this.setParameter(OVTTLVMessage.ParameterType_VBS_Status, value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_Status, value);
		}
	}

	/**
	 * Unlike set_Status, this always appends, so each call adds another status entry readable
	 * through get_Status(index).
	 */
	public void add_Status(int value) {
		if (version < 0) {
			this.addParameter(new OVTTLVParameter(OVTTLVMessage.ParameterType_VBS_Status, value));
		} else {
			this.addParameter(new OVTTLVParameter(OVTTLVMessage.ParameterType_Status, value));
		}
	}	

	public String get_Description() {
		return this.get_Description(0);
	}

	public String get_Description(int index) {
		OVTTLVParameter para = null;

		if (version < 0) {
			para = this.getParameter(OVTTLVMessage.ParameterType_VBS_Description, index);
		} else {
			para = this.getParameter(OVTTLVMessage.ParameterType_Description, index);
		}
		
		return (para != null ? para.getStringValue() : null);
	}

	public void set_Description(String value) {
		if (version < 0) {
			this.setParameter(OVTTLVMessage.ParameterType_VBS_Description, value);
		} else {
			this.setParameter(OVTTLVMessage.ParameterType_Description, value);
		}
	}
	
	
	/**
	 * Appends one more description entry; they are read back with get_Description(index).
	 */
	public void add_Description(String value) {
		if (version < 0) {
			this.addParameter(new OVTTLVParameter(OVTTLVMessage.ParameterType_VBS_Description, value));
		} else {
			this.addParameter(new OVTTLVParameter(OVTTLVMessage.ParameterType_Description, value));
		}
	}	

	public byte[] get_RawData() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_RawData);
		return (para != null ? para.getValue() : null);
	}

	public void set_RawData(byte[] value) {
		this.setParameter(OVTTLVMessage.ParameterType_RawData, value);
	}
	
	// VOD  -----------------------------------------------------------------------
	
	/**
	* Get the GW2 IP.
	* 
	* @return GW2 IP
	* 
	*/
	public String get_GW2IP() {
		OVTTLVParameter para = this.getParameter(ParameterType_GW2IP);
		return (para != null ? para.getStringValue() : null);
	}
		/**
	* Set the GW2 IP.
	* 
	* @param value
	*          value record the GW2 IP
	*/
	public void set_GW2IP(String value) {
		this.setParameter(ParameterType_GW2IP, value);
	}
	
	/**
	 * index selects among repeated GW2IP entries added with add_GW2IP.
	 */
	public String get_GW2IP(int index) {
		OVTTLVParameter para = this.getParameter(ParameterType_GW2IP, index);
		return (para != null ? para.getStringValue() : null);
	}	

	public void add_GW2IP(String value) {
		this.addParameter(new OVTTLVParameter(ParameterType_GW2IP, value));
	}	

    public int get_GW2AreaID() {
    	return get_GW2AreaID(0);
    }
    /**
     * -1 marks a missing area id at that index.
     */
    public int get_GW2AreaID(int index) {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_GW2AreaID, index);
		return (para != null ? para.getIntValue() : -1);
	}

	public void set_GW2AreaID(int value) {
		this.setParameter(OVTTLVMessage.ParameterType_GW2AreaID, value);
	}

	public void add_GW2AreaID(int value) {
		this.addParameter(new OVTTLVParameter(ParameterType_GW2AreaID, value));
	}	

	public byte get_GW2ResourceGroupID() {
		return get_GW2ResourceGroupID(0);
	}
	public byte get_GW2ResourceGroupID(int index) {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_GW2ResourceGroupID, index);
		return (para != null ? para.getByteValue() : 0);
	}

	public void set_GW2ResourceGroupID(byte value) {
		this.setParameter(OVTTLVMessage.ParameterType_GW2ResourceGroupID, value);
	}

	public void add_GW2ResourceGroupID(byte value) {
		this.addParameter(new OVTTLVParameter(ParameterType_GW2ResourceGroupID, value));
	}
	
	public String get_PlayParameters() {
		OVTTLVParameter para = this.getParameter(ParameterType_PlayParameters);
		return (para != null ? para.getStringValue() : null);
	}

	public void set_PlayParameters(String value) {
		// A null string is ignored, leaving any existing value in place.
		if (value != null) {
			this.setParameter(ParameterType_PlayParameters, value);
		}
	}
	
	public int get_playparameters_start() {
		return get_playparameters_start(get_PlayParameters());
	}
	
	public int get_playparameters_length() {
		return get_playparameters_length(get_PlayParameters());
	}
	
	/**
	 * Returns the text after name up to the next '&', or to the end of the string; for
	 * "a=1&duration=30_120&token=x" and name "duration=" it returns "30_120". Null when either
	 * argument is null or name does not occur.
	 */
	public static String get_playparameter(String playparameters, String name) {
		if (name == null) {
			return null;
		}
		
		if (playparameters == null) {
			return null;
		}
		
		int index1 = playparameters.indexOf(name);
		if (index1 == -1)
			return null;
		
		int index2 = playparameters.indexOf("&", index1 + 1);
		
		if (index2 != -1) {
			return playparameters.substring(index1 + name.length(), index2);
		}	
		else {
			return playparameters.substring(index1 + name.length());
		}
	}
	
	public static String get_playparameters_token(String playparameters) {
		return get_playparameter(playparameters, "token=");
	}
	
	/**
	 * Returns the number before '_' in the duration field: "30_120" gives 30. Integer.decode also
	 * accepts hex such as "0x1E" and reads a leading 0 as octal, so "010_20" gives 8. -1 when the
	 * field, the '_' or a valid number is missing.
	 */
	public static int get_playparameters_start(String playparameters) {
		String duration = get_playparameter(playparameters, "duration=");
		if (duration == null) {
			return -1;
		}
		
		int index = duration.indexOf("_");			
		
		if (index == -1) {
			return -1;
		}	
		else {
			try {
				return Integer.decode(duration.substring(0, index));
			}catch(Exception e) {
				return -1;
			}
		}
	}
	
	/**
	 * Returns the number after '_' in the duration field: "30_120" gives 120, with the same
	 * parsing rules and -1 fallbacks as get_playparameters_start.
	 */
	public static int get_playparameters_length(String playparameters) {
		String duration = get_playparameter(playparameters, "duration=");
		if (duration == null) {
			return -1;
		}
		
		int index = duration.indexOf("_");			
		
		if (index == -1) {
			return -1;
		}	
		else {
			try {
				return Integer.decode(duration.substring(index + 1));
			}catch(Exception e) {
				return -1;
			}
		}
	}
	
	/**
	 * Decodes the confirm track id field; a missing or unparsable value gives 0.
	 */
	public static int get_playparameters_CfmTrackID(String playparameters) {
		String value = get_playparameter(playparameters, OVTTLVMessage.FieldName_PlayParameters_ConfirmMessageTrackID);
		try {
			if (value == null) {
				return 0;
			}	

			return Integer.decode(value);
		}catch(Exception e) {
			return 0;
		}
	}	
	
	/**
	 * True when a seek-position parameter is present with a value of 0 or more; a missing
	 * parameter reads as -1 and gives false.
	 */
	public boolean isSpottingAdv() {
		if (this.get_SeekPos() >= 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public short get_Frequence() {
		OVTTLVParameter para = this.getParameter(ParameterType_Frequence);
		return (para != null ? para.getShortValue() : 0);
	}

	public void set_Frequence(short value) {
		this.setParameter(ParameterType_Frequence, value);
	}
	
	public String get_ClientIP() {
		OVTTLVParameter para = this.getParameter(ParameterType_ClientIP);
		return (para != null ? para.getStringValue() : null);
	}

	public void set_ClientIP(String value) {
		this.setParameter(ParameterType_ClientIP, value);
	}

	public short get_ClientRTPPort() {
		OVTTLVParameter para = this.getParameter(ParameterType_ClientRTPPort);
		return (para != null ? para.getShortValue() : 0);
	}

	public void set_ClientRTPPort(short value) {
		this.setParameter(ParameterType_ClientRTPPort, value);
	}

	public short get_ClientRTCPPort() {
		OVTTLVParameter para = this.getParameter(ParameterType_ClientRTCPPort);
		return (para != null ? para.getShortValue() : 0);
	}

	public void set_ClientRTCPPort(short value) {
		this.setParameter(ParameterType_ClientRTCPPort, value);
	}
	
	public byte get_NetType() {
		OVTTLVParameter para = this.getParameter(ParameterType_NetType);
		return (para != null? para.getByteValue() : 0);
	}
	public void set_NetType(byte value) {
		this.setParameter(ParameterType_NetType, value);
	}
	
	public boolean isNetTypeExist() {
		if (this.getParameter(ParameterType_NetType) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public byte[] get_CMVID() {
		OVTTLVParameter para = this.getParameter(OVTTLVMessage.ParameterType_CMVID);
		return (para != null ? para.getValue() : null);
	}

	public void set_CMVID(byte[] value) {
		// Null is ignored, so an existing CMVID is never cleared here.
		if (value != null) {
			this.setParameter(OVTTLVMessage.ParameterType_CMVID, value);
		}
	}
	
	public byte get_Socket_FD() {
		OVTTLVParameter para = this.getParameter(ParameterType_Socket_FD);
		// A missing socket descriptor reads as -1.
		return (para != null ? para.getByteValue() : -1);
	}

	public void set_Socket_FD(byte value) {
		this.setParameter(ParameterType_Socket_FD, value);
	}
	
	public int get_SeekPos() {
		OVTTLVParameter para = this.getParameter(ParameterType_VBS_SEEK_POS);
		return (para != null ? para.getIntValue() : -1);
	}
	
	public void set_SeekPos(int value) {
		this.setParameter(ParameterType_VBS_SEEK_POS, value);
	}
	
///////////////////////////////////////////////////////////////////////////////////

	public void writeObject(OutputStream out) throws IOException {
		// Writes exactly getMessageLength bytes from the start of the buffer, packing first if the
		// message has not been packed or read; a null stream does nothing.
		if (out == null) {
			return;
		}
		byte[] ba = this.getByteStream();	
		if (ba == null || ba.length == 0) {
			return;
		}
		out.write(ba, 0, this.getMessageLength());
	}

	// ---------------------------------------------------------------------------------------------
	
	public long get_StartTime() {
		OVTTLVParameter para = this.getParameter(ParameterType_StartTime);
		return (para != null ? para.getLongValue() : 0);
	}

	public void set_StartTime(long value) {
		this.setParameter(ParameterType_StartTime, value);
	}
	// ---------------------------------------------------------------------------------------------
	
	public long get_EndTime() {
		OVTTLVParameter para = this.getParameter(ParameterType_EndTime);
		return (para != null ? para.getLongValue() : 0);
	}

	public void set_EndTime(long value) {
		this.setParameter(ParameterType_EndTime, value);
	}
	// ---------------------------------------------------------------------------------------------
	
	public String get_ProgName() {
		OVTTLVParameter para = this.getParameter(ParameterType_ProgName);
		return (para != null ? para.getStringValue() : null);
	}

	public void set_ProgName(String value) {
			this.setParameter(ParameterType_ProgName, value);
	}
	
	// ---------------------------------------------------------------------------------------------
	public String pdu2String() {
		// Gives a hex dump of messagelength bytes only when the buffer is shorter than 300 bytes;
		// larger buffers print just the name and the buffer's length, which may exceed
		// messagelength.
		if ((this.messagelength == 0) || (this.buffer == null)) {
			return "null message. try pack first";
		}
		else if (this.buffer.length < 300) {
			return LogUtil.toHexString(this.buffer, this.messagelength, true);
		}
		else {
			return this.messagename + ": " + this.buffer.length;
		}
	}
	
	// ---------------------------------------------------------------------------------------------
	@Override
	public String toString() {
		// create send message content string:
		StringBuffer sb = new StringBuffer();
		
		// The parameter count appears only once the list exists, and the sender only after
		// setSenderAddress; since the list is built lazily, a received message shows no count
		// until a parameter is looked up.
		sb.append("version=").append(this.version)
				.append(", messagename=").append(this.messagename)
				.append(", messagetype=").append(this.messagetype)
				.append(", messagelength=").append(this.messagelength)
				.append((this.parameterlist == null) ? "" : ", parameter count="+ this.parameterlist.size())
                .append((this.senderip == null) ? "" : (", from " + this.senderip + ":" + this.senderport));

		return (sb.toString());
	}
	
 // ---------------------------------------------------------------------------------------------
	protected long createdtime = System.currentTimeMillis();
    
    public long getCreatedTime() {
    	return createdtime;
    }
    public void setCreatedTime(long time) {
    	this.createdtime = time;
    }
    public void setCreatedTime() {
    	this.createdtime = System.currentTimeMillis();
    }
	
	/**
	 * Age is the time since createdtime in milliseconds, compared directly with the configured
	 * message live time, so that setting has to be in milliseconds; an age exactly equal to the
	 * limit still counts as live.
	 */
	public boolean isMessageLive() {
		if ((System.currentTimeMillis() - createdtime) <= OVTDTVConfig.getInstance().getMessageLiveTime()) {
			return true;
		}
		return false;
	}

	/**
	 * Exact complement of isMessageLive: a message is expired once its age exceeds the limit, and
	 * setCreatedTime() starts the age again from zero.
	 */
	public boolean isMessageExpired() {
		if ((System.currentTimeMillis() - createdtime) > OVTDTVConfig.getInstance().getMessageLiveTime()) {
			return true;
		}
		return false;
	}

 // ---------------------------------------------------------------------------------------------
	protected LogTraceRecord logtrace = null;
	
	/**
	 * Trace record carried with the message; this class only stores and returns it.
	 */
	public void setLogTraceRecord(LogTraceRecord trace) {
		this.logtrace = trace;
	}
	
	public LogTraceRecord getLogTraceRecord() {
		return this.logtrace;
	}
	
	// ---------------------------------------------------------------------------------------------
	private UserInfoResponse userinfo = null;
	
	/**
	 * A user-info response attached to this message; it is stored and returned as is and is never
	 * encoded into the buffer.
	 */
	public UserInfoResponse getUserInfo() {
		return this.userinfo;
	}
	
	public void setUserInfo(UserInfoResponse user) {
		this.userinfo = user;
	}
	
}
