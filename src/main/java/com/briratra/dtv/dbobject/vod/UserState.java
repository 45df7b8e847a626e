/*
 * Holds one set-top user's VOD session state in memory and maps it to and from the ovt_userstate
 * table. The ResultSet constructors load a row, and the makeInsertSQLStatement and
 * makeUpdateSQLStatement methods bind the fields in the order of insertsql and updatesql (or their
 * Oracle forms). Nearly every setter calls update(), which moves the op write flag so that a
 * writer can find dirty records. That writer is expected to call ready() before binding, then
 * clear() after a successful write or recover() after a failed one. The timeout checks compare the
 * current time with starttime, statetime, lastAccessTime and values parsed out of playparameters
 * and advinfo.
 */
package com.briratra.dtv.dbobject.vod;

import com.briratra.dtv.message.OVTTLVMessage;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class UserState
{
	private static Logger logger = Logger.getLogger(UserState.class.getName());

	/**
	 * These codes are stored in the state (or status) column, and getStateDesc turns them into the
	 * descrpt text; the values 0x13, 0x17 and 0x19 are not defined.
	 */
	public static final byte State_StartPlaying = 0x00;
	public static final byte State_FastForward = 0x01;
	public static final byte State_FastBackward = 0x02;
	public static final byte State_Pause = 0x03;
	public static final byte State_Resume = 0x04;
	public static final byte State_Jump = 0x05;
	public static final byte State_StopPlay = 0x06;
	public static final byte State_Login = 0x07;
	public static final byte State_Logout = 0x08;
	public static final byte State_BrowsePage = 0x09;
	public static final byte State_PlayAdvertisement = 0x0a;
	public static final byte State_StopAdvertisement = 0x0b;
	public static final byte State_NewServiceLogin = 0x0c;
	public static final byte State_SwitchAudio = 0x0d;
	public static final byte State_SwitchSubtitle = 0x0e;
	public static final byte State_SwitchVideo = 0x0f;
	public static final byte State_StockSetup = 0x10;
	public static final byte State_StockClose = 0x11;
	public static final byte State_PlayControl = 0x12;
	public static final byte State_PlayRequest = 0x14;
	public static final byte State_FastPlayRequest = 0x15;
	public static final byte State_PlayRequestResponse = 0x16;
	public static final byte State_PlayChoose_Cancel = 0x18;
	public static final byte State_RegisterProgramInfo = 0x1a;
	public static final byte State_QueryTimeout = 0x1b;
	public static final byte State_HeartBeat = 0x1c;
	public static final byte State_VBSError = 0x1d;
	public static final byte State_UserSessionInfo = 0x1e;
	public static final byte State_RegisterAdvInfo = 0x1f;
	public static final byte State_SpotAdv = 0x20;
	public static final byte State_ChangeSourceResponse = 0x21;
	public static final byte State_ProgEnd = 0x22;
	public static final byte State_ResumeProgram = 0x23;
	public static final byte State_GetUserTimeCode = 0x24;
	
	/**
	 * Gives the text written to the descrpt column. A code with no case falls through to its
	 * decimal number, so State_HeartBeat (0x1c) gives "28" and a negative byte gives a string such
	 * as "-1".
	 */
	public static String getStateDesc(byte state_type)
	{
		switch( state_type )
		{
		case State_BrowsePage:
			return "浏览页面";
			
		case State_FastBackward:
			return "快退";
			
		case State_FastForward:
			return "快进";
			
		case State_Login:
			return "登录";
			
		case State_Logout:
			return "退出";
			
		case State_Pause:
			return "暂停";
			
		case State_Resume:
			return "继续播放";

		case State_SwitchAudio:
			return "切换音轨";
		case State_SwitchSubtitle:
			return "切换字幕";
		case State_SwitchVideo:
			return "切换视角";
			
		case State_PlayAdvertisement:
			return "播放开机资讯";
			
		case State_PlayRequest:
			return "点播请求";
			
		case State_PlayRequestResponse:
			return "点播请求响应";			
			
		case State_PlayChoose_Cancel:
			return "用户选择取消";
			
		case State_RegisterProgramInfo:
			return "记录节目信息";
			
		case State_StockClose:
			return "退出股票业务";
			
		case State_StockSetup:
			return "登录股票业务";
			
		case State_StopAdvertisement:
			return "停止播放开机资讯";
			
		case State_StopPlay:
			return "结束播放";
			
		case State_Jump:
			return "跳转";
			
		case State_StartPlaying:
			return "开始播放";
			
		case State_QueryTimeout:
			return "查询超时用户";
			
		case State_SpotAdv:
			return "插播广告";
			
		case State_ResumeProgram:
			return "恢复节目";

		default:
			return String.valueOf(state_type);
		}
	}

	/**
	 * This is an instance field rather than a shared static, because SimpleDateFormat is not
	 * thread-safe. The pattern prints milliseconds after a dot.
	 */
	private final SimpleDateFormat yyyymmddhhmmss = new SimpleDateFormat( "yyyyMMddHHmmss.SSS" );

	/**
	 * The first five end types reuse the State codes; the rest share numbers with other State
	 * codes (0x1e is also State_UserSessionInfo), so only the context tells which set a byte
	 * belongs to.
	 */
	public static final byte EndType_StopPlay = State_StopPlay;
	public static final byte EndType_Login = State_Login;
	public static final byte EndType_LogOut = State_Logout;
	public static final byte EndType_PlayRequest = State_PlayRequest;
	public static final byte EndType_PlayChooseCancel = State_PlayChoose_Cancel;
	
	public static final byte EndType_ConfirmTimeout = 0x1e;
	public static final byte EndType_FullTimeout = 0x1f;
	public static final byte EndType_StateErrorMessage = 0x20;
	public static final byte EndType_VBSErrorMessage = 0x21;
	public static final byte EndType_PageRequest = 0x22;
	public static final byte EndType_PlayAdvertisement = 0x23;
	public static final byte EndType_StockSetup = 0x24;
	
	/**
	 * A seekpos of 0 or more means a spot ad is running (see isSpottingAdv). These negative values
	 * mark the other phases, and set_starttime with a non-zero time puts seekpos back to
	 * SeekPos_Playing.
	 */
	public static final int SeekPos_Playing = -1;
	public static final int SeekPos_ReqSpotAdv = -2;
	public static final int SeekPos_DoneEndSpotAdv = -3;
	public static final int SeekPos_StopPlay = -4;
	
	/**
	 * Sentinel for "no time code yet". toString leaves timecode out while it holds this value, and
	 * a non-zero set_starttime restores it.
	 */
	public static final int TimeCode_Init = -1;
	
	/**
	 * toString prints qamidsource only when it differs from QAMIDSource_GW2, which is the default.
	 */
	public static final byte QAMIDSource_GW2 = 0;
	public static final byte QAMIDSource_STB = 1;

	public UserState()
	{
		super();
	}
	
	/**
	 * The other fields keep their declared defaults, and op stays 0 until newUser() or a setter
	 * marks the object.
	 */
	public UserState( String uid )
	{
		super();
		
		this.uid = uid;
	}

	/**
	 * Loads a row of the generic schema, whose columns are named uid and state. A failed read of
	 * uid, servicetype, qamareaid, progid, programtimelength, starttime, state or statetime throws
	 * SQLException. Each later column sits in its own try block, so a missing or unreadable column
	 * just leaves that field at its default. Null timestamps leave 0, and op stays 0, so a freshly
	 * loaded object is not dirty.
	 */
	public UserState( ResultSet rs ) throws SQLException
	{
		super();
		
		uid = rs.getString( "uid" );
		
		servicetype = rs.getByte( "servicetype" );
		qamareaid = rs.getInt( "qamareaid" );
		progid = rs.getInt( "progid" );
		programtimelength = rs.getInt( "programtimelength" );
		
		Timestamp ts = rs.getTimestamp( "starttime" );
		try
		{
			if( ts != null )
				starttime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		state = rs.getByte( "state" );
		ts = rs.getTimestamp( "statetime" );
		try
		{
			if( ts != null )
				statetime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			gw2 = rs.getString( "gw2" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ts = rs.getTimestamp( "progstarttime" );
			if( ts != null )
				progstarttime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ts = rs.getTimestamp( "seekstatetime" );
			if( ts != null )
				seekstatetime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			playparameters = rs.getString( "playparameters" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ar_idindex = rs.getShort( "ar_idindex" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ts = rs.getTimestamp( "ar_starttime" );
			if( ts != null )
				ar_starttime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			frequence = rs.getShort( "frequence" );
		}
		catch( Exception e )
		{
		}
		try
		{
			frequence = rs.getShort( "frequence" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			seekpos = rs.getInt( "seekpos" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			productid = rs.getString( "productid" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			advinfo = rs.getString( "advinfo" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			advplaylength = rs.getInt( "advplaylength" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			timecode = rs.getInt( "timecode" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			qamidsource = rs.getByte( "qamidsource" );
		}
		catch( Exception e )
		{
		}
	}
	
	/**
	 * Mirrors the constructor above but reads the user_uid and status columns used by the Oracle
	 * SQL. The isOracle value is never read; it only picks this overload.
	 */
	public UserState( ResultSet rs, boolean isOracle ) throws SQLException
	{
		super();
		
		uid = rs.getString( "user_uid" );
		
		servicetype = rs.getByte( "servicetype" );
		qamareaid = rs.getInt( "qamareaid" );
		progid = rs.getInt( "progid" );
		programtimelength = rs.getInt( "programtimelength" );
		
		Timestamp ts = rs.getTimestamp( "starttime" );
		try
		{
			if( ts != null )
				starttime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		state = rs.getByte( "status" );
		ts = rs.getTimestamp( "statetime" );
		try
		{
			if( ts != null )
				statetime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			gw2 = rs.getString( "gw2" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ts = rs.getTimestamp( "progstarttime" );
			if( ts != null )
				progstarttime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ts = rs.getTimestamp( "seekstatetime" );
			if( ts != null )
				seekstatetime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			playparameters = rs.getString( "playparameters" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ar_idindex = rs.getShort( "ar_idindex" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			ts = rs.getTimestamp( "ar_starttime" );
			if( ts != null )
				ar_starttime = ts.getTime();
		}
		catch( Exception e )
		{
		}
		
		try
		{
			frequence = rs.getShort( "frequence" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			seekpos = rs.getInt( "seekpos" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			productid = rs.getString( "productid" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			advinfo = rs.getString( "advinfo" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			advplaylength = rs.getInt( "advplaylength" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			timecode = rs.getInt( "timecode" );
		}
		catch( Exception e )
		{
		}
		
		try
		{
			qamidsource = rs.getByte( "qamidsource" );
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * Returns most fields to their defaults and sets op to 0, which drops any pending write mark
	 * without calling update(). servicetype becomes 0 rather than the VOD default, and timecode,
	 * qamidsource and vbcid are left untouched.
	 */
	private void reset()
	{
		uid = null;
		servicetype = 0;
		qamareaid = -1;
		progid = 0;
		programtimelength = 10;
		starttime = 0;
		state = 0;
		statetime = 0;
		gw2 = null;
		progstarttime = 0;
		seekstatetime = 0;
		playparameters = null;
		ar_idindex = 0;
		ar_starttime = 0;
		op = 0;
		frequence = 0;
		seekpos = -1;
		productid = null;
		advinfo = null;
		advplaylength = 0;		
	}

	/**
	 * Optional fields are printed only when they are set. For example, progstarttime appears only
	 * when it is greater than 0, and starttime prints as an empty value when it is 0. statetime is
	 * always formatted, so 0 shows the epoch.
	 */
	public String toString()
	{
	  StringBuilder buff = new StringBuilder();
	  buff.append( "useruid=" + uid );
	  buff.append( ", servicetype=" + servicetype );
	  buff.append( ", qamareaid=" + qamareaid );
	  buff.append( ", gw2=" + gw2 );
	  buff.append( ", progid=" + progid );
	  buff.append( ", programtimelength=" + programtimelength );
	  buff.append( ", starttime=" + (starttime!=0?yyyymmddhhmmss.format(new Date(starttime)):"") );
	  buff.append( ", state=" + state );
	  buff.append( ", statetime=" + yyyymmddhhmmss.format(new Date(statetime)) );
	  if( progstarttime > 0 )
		  buff.append( ", progstarttime=" + yyyymmddhhmmss.format(new Date(progstarttime)) );
	  if( seekstatetime > 0 )
		  buff.append( ", seekstatetime=" + yyyymmddhhmmss.format(new Date(seekstatetime)) );
	  if( playparameters != null )
		  buff.append( ", playparameters=" + playparameters );
	  if( ar_starttime > 0 )
	  {
		  buff.append( ", ar_idindex=" + ar_idindex );
		  buff.append( ", ar_starttime=" + yyyymmddhhmmss.format(new Date(ar_starttime)) );
	  }
	  if( frequence > 0 )
		  buff.append( ", frequence=" + frequence );
	  buff.append( ", seekpos=" + seekpos );
	  if( productid != null )
		  buff.append( ", productid=" + productid );
	  if( advinfo != null )
		  buff.append( ", advinfo=" + advinfo );
	  if( advplaylength > 0 )
		  buff.append( ", advplaylength=" + advplaylength );
	  if( timecode != UserState.TimeCode_Init )
		  buff.append( ", timecode=" + timecode );
	  if( qamidsource != UserState.QAMIDSource_GW2 )
		  buff.append( ", qamidsource=" + qamidsource );
	  buff.append( ", op=" + op );
	  return buff.toString();
	}

	/**
	 * vbcid is not part of any SQL, so set_vbcid does not call update(). A value of 0 means
	 * unassigned: notmatchvbc returns false for any argument while vbcid is 0. With vbcid 5, an
	 * argument of 7 gives true and 5 gives false.
	 */
	private int vbcid = 0;
	public int get_vbcid()
	{
		return vbcid;
	}
	public boolean notmatchvbc( int vbcid_tmp )
	{
		if( vbcid != 0 && vbcid != vbcid_tmp )
			return true;
		else
			return false;
	}
	public void set_vbcid( int vbcid_tmp )
	{
		if( vbcid != vbcid_tmp )
		{
			vbcid = vbcid_tmp;
		}		
	}  
	
	private String uid = null;

	/**
	 * The 22 placeholders are filled by makeInsertSQLStatement in this column order. The Oracle
	 * form differs only in the user_uid and status column names, so the same binder serves both.
	 */
	public static final String insertsql =
		"insert into ovt_userstate" +
		" (uid,servicetype,qamareaid,progid,programtimelength,starttime,state,statetime,descrpt,gw2,progstarttime,seekstatetime,playparameters,ar_idindex,ar_starttime,frequence,seekpos,productid,advinfo,advplaylength,timecode,qamidsource)" +
		" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	public static final String insertsql_Oracle =
		"insert into ovt_userstate" +
		" (user_uid,servicetype,qamareaid,progid,programtimelength,starttime,status,statetime,descrpt,gw2,progstarttime,seekstatetime,playparameters,ar_idindex,ar_starttime,frequence,seekpos,productid,advinfo,advplaylength,timecode,qamidsource)" +
		" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * uid is the last placeholder, in the where clause, and makeUpdateSQLStatement binds it at
	 * index 22.
	 */
	public static final String updatesql =
		"update ovt_userstate" +
		" set servicetype=?,qamareaid=?,progid=?,programtimelength=?,starttime=?,state=?,statetime=?,descrpt=?,gw2=?,progstarttime=?,seekstatetime=?,playparameters=?,ar_idindex=?,ar_starttime=?,frequence=?,seekpos=?,productid=?,advinfo=?,advplaylength=?,timecode=?,qamidsource=?" +
		" where uid=?";

	public static final String updatesql_Oracle =
		"update ovt_userstate" +
		" set servicetype=?,qamareaid=?,progid=?,programtimelength=?,starttime=?,status=?,statetime=?,descrpt=?,gw2=?,progstarttime=?,seekstatetime=?,playparameters=?,ar_idindex=?,ar_starttime=?,frequence=?,seekpos=?,productid=?,advinfo=?,advplaylength=?,timecode=?,qamidsource=?" +
		" where user_uid=?";

	/**
	 * A new object starts as a logged-out VOD user. programtimelength is in seconds, since
	 * isFullPlayTimeOut multiplies it by 1000.
	 */
	private byte servicetype = OVTTLVMessage.ServiceType_VOD;
	private int qamareaid = -1;
	private int progid = 0;
	private int programtimelength = 10;

	private long starttime = 0;
	private byte state = State_Logout;
	private long statetime = 0;
	private String gw2 = null;
	private long progstarttime = 0;
	private long seekstatetime = 0;
	private String playparameters = null;
	private short frequence = 0;
	private int seekpos = SeekPos_Playing;
	private String productid = null;
	private String advinfo = null;
	private int advplaylength = 0;
	private int timecode = TimeCode_Init;
	private byte qamidsource = QAMIDSource_GW2;

	public String get_uid()
	{
		return uid;
	}

	public byte get_servicetype()
	{
		return servicetype;
	}

	public int get_qamareaid()
	{
		return qamareaid;
	}

	public int get_progid()
	{
		return progid;
	}

	public int get_programtimelength()
	{
		return programtimelength;
	}

	public long get_starttime()
	{
		return starttime;
	}

	/**
	 * A program counts as playing exactly while starttime is positive; set_starttime(0) ends it.
	 */
	public boolean isPlaying()
	{
		if( starttime > 0 )
			return true;
		else
			return false;
	}

	public byte get_state()
	{
		return state;
	}

	public long get_statetime()
	{
		return statetime;
	}

	public long get_progstarttime()
	{
		return progstarttime;
	}

	public long get_seekstatetime()
	{
		return seekstatetime;
	}

	public byte get_qamidsource()
	{
		return qamidsource;
	}

	/**
	 * The object is marked dirty only when the value really changes.
	 */
	public void set_qamidsource( byte qamidsource_tmp )
	{
		if( qamidsource != qamidsource_tmp )
		{
			qamidsource = qamidsource_tmp;
			update();
		}
	}

	/**
	 * Marks the object dirty even when the uid is unchanged.
	 */
	public void set_uid( String uid )
	{
		this.uid = uid;
		update();
	}

	/**
	 * Starts a new session by clearing the playback, ad and parameter fields and stamping
	 * statetime with the current time. progid, gw2, timecode, qamidsource and the ar_ fields keep
	 * their values.
	 */
	public void login( byte servicetype_tmp, int qamareaid_tmp )
	{
		servicetype = servicetype_tmp;
		starttime = 0;
		qamareaid = qamareaid_tmp;
		programtimelength = 10;
		state = UserState.State_Login;
		statetime = System.currentTimeMillis();
		progstarttime = 0;
		seekstatetime = 0;
		frequence = 0;

		playparameters = null; // 上一次点播的节目信息不能再保存了

		seekpos = SeekPos_Playing;
		productid = null;
		advinfo = null;
		advplaylength = 0;
		update();
	}

	public void set_servicetype( byte servicetype_tmp )
	{
		if( servicetype == servicetype_tmp ) return;

		servicetype = servicetype_tmp;
		update();
	}

	public void set_qamareaid( int qamareaid_tmp )
	{
		if( qamareaid == qamareaid_tmp ) return;

		qamareaid = qamareaid_tmp;
		update();
	}

	public void set_progid( int progid_tmp )
	{
		if( progid == progid_tmp ) return;

		progid = progid_tmp;
		update();
	}

	/**
	 * A value of 0 ends playback. It then drops playparameters unless they hold a cmtid= entry
	 * (added by set_PlayConfirmTrackID4SpotAdv), and clears progstarttime and seekstatetime. A
	 * non-zero value starts playback and resets the ad fields, seekpos and timecode.
	 */
	public void set_starttime( long starttime_tmp )
	{
		this.starttime = starttime_tmp;
		if( starttime == 0 )
		{
			if( playparameters != null && playparameters.indexOf("cmtid=") == -1 )
				playparameters = null;
			progstarttime = 0;
			seekstatetime = 0;
		}
		else
		{
			advinfo = null;
			advplaylength = 0;
			seekpos = SeekPos_Playing;
			timecode = TimeCode_Init;
		}
		update();
	}

	/**
	 * seekstatetime is stamped with the current time together with progstarttime.
	 */
	public void set_progstarttime( long progstarttime_tmp )
	{
		this.progstarttime = progstarttime_tmp;
		seekstatetime = System.currentTimeMillis();
		update();
	}

	/**
	 * statetime, which isConfirmTimeOut and isPlayIdleTimeOut measure from, is stamped here. A
	 * logout also drops playparameters.
	 */
	public void set_state( byte state_tmp )
	{
		this.state = state_tmp;
		statetime = System.currentTimeMillis();

		if( state_tmp == State_Logout ) playparameters = null;

		update();
	}

	public void set_statetime( long statetime )
	{
		this.statetime = statetime;
		update();
	}

	public String get_gw2()
	{
		return gw2;
	}

	/**
	 * A null value is ignored, and the comparison ignores case, so changing "Gw" to "gw" writes
	 * nothing.
	 */
	public void set_gw2( String gw2_tmp )
	{
		if( gw2_tmp == null || gw2_tmp.equalsIgnoreCase(gw2) ) return;

		gw2 = gw2_tmp;
		update();
	}

	/**
	 * Sets gw2 and qamareaid as a pair. Nothing is written only when both are unchanged, and a
	 * null qamip skips the update entirely, including moduleid.
	 */
	public void set_qaminfo( String qamip, int moduleid )
	{
		if( qamip == null ) return;

		if( qamip.equalsIgnoreCase(gw2) && moduleid == qamareaid ) return;

		gw2 = qamip;
		qamareaid = moduleid;
		update();
	}

	public void set_playparameters( String playparameters_tmp )
	{
		this.playparameters = playparameters_tmp;
		update();
	}

	/**
	 * Keeps a single cmtid entry in playparameters. With trackid 12: null becomes "cmtid=12",
	 * "a=1" becomes "cmtid=12&a=1", and "x=1&cmtid=34&y=2" becomes "x=1&cmtid=12&y=2".
	 */
	public void set_PlayConfirmTrackID4SpotAdv( int trackid )
	{
		// 没有设置参数时,增加参数cmtid=xxxx
		if( playparameters == null )
		{
			playparameters = "cmtid=" + trackid;
		}
		// 有参数但是没有cmtid时,增加cmtid=xxxxx&
		else
		{
			int pos = playparameters.indexOf( "cmtid=" );
			// 没有cmtid=
			if( pos == -1 )
				playparameters = "cmtid=" + trackid + "&" + playparameters;
			// 已有cmtid=,替换原cmtid				
			else
			{
				// pos now points at the first character of the old value. The scan begins one
				// character later and passes over digits and '-', so a value like -34 is replaced
				// whole and text from the first other character on, such as "&y=2", is kept.
				pos += "cmtid=".length();
				int pos1 = pos + 1;
				for( ; pos1 < playparameters.length(); pos1++ )
				{
					char chr = playparameters.charAt( pos1 );
					if( chr < '0' || chr > '9' )
					{
						if( chr != '-' ) break;
					}
				}
				if( pos1 >= playparameters.length() )
					playparameters = playparameters.substring( 0, pos ) + trackid;
				else
					playparameters = playparameters.substring( 0, pos ) + trackid + playparameters.substring( pos1 );
			}
		}
		update();
	}

	/**
	 * seekpos values of 0 or more are the spot-ad positions; the negative SeekPos_ constants are
	 * all outside that range.
	 */
	public boolean isSpottingAdv()
	{
		if( seekpos >= 0 )
			return true;
		else
			return false;
	}

	public String get_playparameters()
	{
		return playparameters;
	}

	public void set_frequence( short frequence ) 
	{
		this.frequence = frequence;
		update();
	}

	public int get_frequence()
	{
		return frequence;
	}

	public String get_productid()
	{
		return productid;
	}

	public void set_productid( String productid_tmp )
	{
		this.productid = productid_tmp;
		update();
	}

	public void set_programtimelength( int programtimelength_tmp )
	{
		this.programtimelength = programtimelength_tmp;
		update();
	}

	public int get_seekpos()
	{
		return seekpos;
	}

	public void set_seekpos( int seekpos_tmp )
	{
		this.seekpos = seekpos_tmp;
		update();
	}

	public String get_advinfo()
	{
		return advinfo;
	}

	public void set_advinfo( String advinfo_tmp )
	{
		this.advinfo = advinfo_tmp;
		update();
	}

	/**
	 * Inserts the ptm entry after the first ':' or at the front. "A:x" with ptm 1000 becomes
	 * "A:ptm=1000;x". Calling it again adds another entry in the same place, and get_AdvPlayTime
	 * reads the first one it finds.
	 */
	public void setAdvPlayTime( long ptm )
	{
		if( advinfo == null ) return;

		int pos = advinfo.indexOf( ":" );
		// 有":"时,在":"之后插入ptm参数
		if( pos != -1 )
			advinfo = advinfo.substring( 0, pos + 1) + "ptm=" + ptm + ";" + advinfo.substring( pos + 1 );
		// 没有":"时,在开头插入ptm
		else
			advinfo = "ptm=" + ptm + ";" + advinfo;
		update();
	}

	/**
	 * Reads the text between "ptm=" and the next ';'. If advinfo, the key or a valid number is
	 * missing, it returns the current time, so the elapsed time measured by isPlayAdvTimeout comes
	 * out as about 0.
	 */
	public long get_AdvPlayTime()
	{
		if( advinfo == null ) return System.currentTimeMillis();

		int pos1 = advinfo.indexOf( "ptm=" );
		if( pos1 == -1 ) return System.currentTimeMillis();

		int pos2 = advinfo.indexOf( ";", pos1 );
		String ptm_str = null;
		if( pos2 != -1 )
			ptm_str = advinfo.substring(pos1+"ptm=".length(), pos2).trim();
		else
			ptm_str = advinfo.substring(pos1+"ptm=".length()).trim();
		try
		{
			return Long.parseLong( ptm_str );
		}
		catch( Exception ex )
		{
			return System.currentTimeMillis();
		}
	}

	/**
	 * Adds the whole seconds since ptm to advplaylength. With ptm 10000 and currentTime 25500, it
	 * adds 15 after truncation. A missing or unparsable ptm changes nothing and does not call
	 * update().
	 */
	public void addAdvPlayDuration( long currentTime )
	{
		if( advinfo == null ) return;

		int pos1 = advinfo.indexOf( "ptm=" );
		if( pos1 == -1 ) return;

		int pos2 = advinfo.indexOf( ";", pos1 );
		String ptm_str = null;
		if( pos2 != -1 )
			ptm_str = advinfo.substring(pos1+"ptm=".length(), pos2).trim();
		else
			ptm_str = advinfo.substring(pos1+"ptm=".length()).trim();
		try
		{
			advplaylength += (int)((currentTime - Long.parseLong( ptm_str )) / 1000);
			update();
		}
		catch( Exception ex )
		{
			return;
		}
	}

	public int get_advplaylength()
	{
		return advplaylength;
	}

	public void set_advplaylength( int advplaylength_tmp )
	{
		this.advplaylength = advplaylength_tmp;
		update();
	}

	public void add_advplaylength( int add_advplaylength_tmp )
	{
		advplaylength += add_advplaylength_tmp;
		update();
	}
	
	/**
	 * Same insertion as setAdvPlayTime, but for the "len=" entry. get_advplayLimit returns 0 when
	 * advinfo, the entry or a valid number is missing, and a limit of 0 turns off
	 * isPlayAdvTimeout.
	 */
	public void set_advplayLimit( int len )
	{
		if( advinfo == null ) return;

		int pos = advinfo.indexOf( ":" );
		// 有":"时,在":"之后插入len参数
		if( pos != -1 )
			advinfo = advinfo.substring( 0, pos + 1) + "len=" + len + ";" + advinfo.substring( pos + 1 );
		// 没有":"时,在开头插入len
		else
			advinfo = "len=" + len + ";" + advinfo;
		update();
	}	

	public int get_advplayLimit()
	{
		if( advinfo == null ) return 0;

		int pos1 = advinfo.indexOf( "len=" );
		if( pos1 == -1 ) return 0;

		int pos2 = advinfo.indexOf( ";", pos1 );
		String len_str = null;
		if( pos2 != -1 )
			len_str = advinfo.substring(pos1+"len=".length(), pos2).trim();
		else
			len_str = advinfo.substring(pos1+"len=".length()).trim();
		try
		{
			return Integer.parseInt( len_str );
		}
		catch( Exception ex )
		{
			return 0;
		}
	}

	public int get_timecode()
	{
		return timecode;
	}

	public void set_timecode( int timecode )
	{
		this.timecode = timecode;
		update();
	}

	/**
	 * Binds in the column order of insertsql and insertsql_Oracle. Zero timestamps go in as SQL
	 * NULL, except statetime, which is always bound, so 0 stores the epoch. A null stmt is
	 * ignored, and op is not changed here.
	 */
	public void makeInsertSQLStatement( PreparedStatement stmt ) throws SQLException
	{
		if( stmt == null ) return;

		stmt.setString( 1, uid );
		stmt.setByte( 2, servicetype );
		stmt.setInt( 3, qamareaid );
		stmt.setInt( 4, progid );
		stmt.setInt( 5, programtimelength );
		if( starttime != 0 )
			stmt.setTimestamp( 6, new Timestamp(starttime) );
		else
			stmt.setTimestamp( 6, null );
		stmt.setByte( 7, state );
		stmt.setTimestamp( 8, new Timestamp(statetime) );
		stmt.setString( 9, getStateDesc(state) );
		stmt.setString( 10, gw2 );
		if( progstarttime != 0 )
			stmt.setTimestamp( 11, new Timestamp(progstarttime) );
		else
			stmt.setTimestamp( 11, null );
		if( seekstatetime != 0 )
			stmt.setTimestamp( 12, new Timestamp(seekstatetime) );
		else
			stmt.setTimestamp( 12, null );
		stmt.setString( 13, playparameters );
		stmt.setShort( 14, ar_idindex );
		if( ar_starttime != 0 )
			stmt.setTimestamp( 15,  new Timestamp(ar_starttime) );
		else
			stmt.setTimestamp( 15, null);
		stmt.setShort( 16, frequence );
		stmt.setInt( 17, seekpos );
		stmt.setString( 18, productid );
		stmt.setString( 19, advinfo );
		stmt.setInt( 20, advplaylength );

		stmt.setInt( 21, timecode );
		stmt.setByte( 22, qamidsource );
	}

	/**
	 * Same values as the insert, shifted down by one index, with uid bound last at 22 for the
	 * where clause.
	 */
	public void makeUpdateSQLStatement( PreparedStatement stmt ) throws SQLException
	{
		if( stmt == null ) return;

		stmt.setByte( 1, servicetype );
		stmt.setInt( 2, qamareaid );
		stmt.setInt( 3, progid );
		stmt.setInt( 4, programtimelength );
		if( starttime != 0 )
			stmt.setTimestamp( 5, new Timestamp(starttime) );
		else
			stmt.setTimestamp( 5, null );
		stmt.setByte( 6, state );
		stmt.setTimestamp( 7, new Timestamp(statetime) );
		stmt.setString( 8, getStateDesc(state) );
		stmt.setString( 9, gw2 );
		if( progstarttime != 0 )
			stmt.setTimestamp( 10, new Timestamp(progstarttime) );
		else
			stmt.setTimestamp( 10, null );
		if( seekstatetime != 0 )
			stmt.setTimestamp( 11, new Timestamp(seekstatetime) );
		else
			stmt.setTimestamp(11, null );
		stmt.setString( 12, playparameters );
		stmt.setShort( 13, ar_idindex );
		if( ar_starttime != 0 )
			stmt.setTimestamp( 14,  new Timestamp(ar_starttime) );
		else
			stmt.setTimestamp( 14, null);
		stmt.setShort( 15, frequence );
		stmt.setInt( 16, seekpos );
		stmt.setString( 17, productid );
		stmt.setString( 18, advinfo );
		stmt.setInt( 19, advplaylength );

		stmt.setInt( 20, timecode );
		stmt.setByte( 21, qamidsource );

		stmt.setString( 22, uid );
	}

	/**
	 * Starts at construction and is refreshed by accessed(); isHeartBeatTimeOut measures from it.
	 * It is not persisted.
	 */
	private long lastAccessTime = System.currentTimeMillis(); 
	public long getLastAccessTime()
	{
		return lastAccessTime;
	}
	public void accessed()
	{
		lastAccessTime = System.currentTimeMillis();
	}

	// 操作标志: 0 无待写操作, 'i' 待插入, 'n' 插入就绪, 'm' 插入就绪后又有修改,
	// 'u' 待更新, 'r' 更新就绪, 's' 更新就绪后又有修改
	private char op = 0;
	public char getOP()
	{
		return op;
	}

	public void setOP( char op )
	{
		this.op = op;
	}

	/**
	 * Marks the object for insert. While op is 'i', update() leaves it alone, so later edits are
	 * carried by the same insert.
	 */
	public void newUser()
	{
		op = 'i';
	}

	/**
	 * Called after a successful write. If the object changed after ready() ('m' or 's'), it
	 * becomes 'u' so those changes go out as an update, since the row now exists. Otherwise op
	 * returns to 0.
	 */
	public void clear()
	{
		if( op == 'm' || op == 's' )
			op = 'u';
		else
			op = 0;
	}

	/**
	 * Called after a failed write: 'n' or 'm' go back to 'i' so the insert is retried, 'r', 's'
	 * and any other mark become 'u', and 'i' and 0 stay as they are.
	 */
	public void recover()
	{
		if( op == 'i' || op == 0 )
			return;

		if( op == 'n' || op == 'm' )
			op = 'i';
		else
			op = 'u';
	}

	/**
	 * Moves 0 or any unknown mark to 'u', 'n' to 'm' and 'r' to 's'. The marks 'i', 'u', 'm' and
	 * 's' already mean a write is owed and are kept.
	 */
	public void update()
	{
		if( op == 'i' )
			return;
		else if( op == 'n' )
			op = 'm';
		else if( op == 'r' )
			op = 's';
		else if( op != 'u' && op != 'm' && op != 's' )
			op = 'u';
	}

	public boolean isClear()
	{
		if( op == 0 )
			return true;
		else
			return false;
	}

	/**
	 * Only 'n' and 'r' count; once a ready record changes ('m' or 's'), this returns false.
	 */
	public boolean isReady()
	{
		if( op == 'r' || op == 'n' )
			return true;
		else
			return false;
	}

	public boolean isInsert()
	{
		if( op == 'i' )
			return true;
		else
			return false;
	}

	/**
	 * 'i' becomes 'n'; anything else, including 0, becomes 'r', so calling this on a clean record
	 * marks it ready for an update.
	 */
	public void ready()
	{
		if( op == 'i' )
			op = 'n';
		else
			op = 'r';
	}

	// 判断节目播放到指定时长,播放请求已经结束
	public boolean isPlayTimeOut()
	{
		// The limit comes from playparameters and is in seconds, since it is multiplied by 1000
		// against a millisecond difference. With a limit of 60 and playback started 61 s ago, this
		// returns true. It returns false when the object is not playing, has no playparameters or
		// the limit is 0 or less.
		if( ! isPlaying() )
			return false;

		int playlengthlimit = 0;
		if( playparameters != null )
			playlengthlimit = OVTTLVMessage.get_playparameters_length( playparameters );
		if( playlengthlimit > 0 )
		{
			if( (System.currentTimeMillis() - starttime) >= playlengthlimit*1000 )
				return true;
		}
		return false;
	}

	// 判断是否确认超时
	public boolean isConfirmTimeOut( long confirmtimeout )
	{
		// Applies only while the state is State_PlayRequest. confirmtimeout is in milliseconds,
		// counted from the statetime stamp set by set_state. With 5000 and a request made 6 s ago,
		// this returns true; a value of 0 or less turns it off.
		if( state == State_PlayRequest )
		{
			if( confirmtimeout > 0 && ((System.currentTimeMillis()-statetime)>=confirmtimeout) )
				return true;
		}
		return false;
	}

	// 判断用户是否全片播放超时
	public boolean isFullPlayTimeOut( float fullcachelength_multiple )
	{
		if( ! isPlaying() )
			return false;

		// The threshold is multiple × programtimelength seconds, in ms, so 1.5 × 10 gives 15000. A
		// non-positive multiple disables the check, and only VOD and TVOD service types are
		// checked. The ad time, kept in seconds, is not counted.
		if( fullcachelength_multiple > 0 &&
			(OVTTLVMessage.isVODService(servicetype)||OVTTLVMessage.isTVODService( servicetype )) &&
			(System.currentTimeMillis()-starttime-advplaylength*1000L) >= fullcachelength_multiple*programtimelength*1000 )
			return true;
		return false;
	}

	// 判断HeartBeat超时
	public boolean isHeartBeatTimeOut( long timeout )
	{
		// Logged-out users never time out. The comparison is strictly greater than, and timeout is
		// in milliseconds since the last accessed() call.
		if( state != State_Logout && timeout > 0 &&
			(System.currentTimeMillis()-lastAccessTime) > timeout )
			return true;
		return false;
	}

	// 判断时移播放用户超时
	public boolean isPlayIdleTimeOut( long maxplaytime, long playidletimeout )
	{
		// Both thresholds must be at least 1 ms. The user must be on a time-shift service, playing
		// for longer than maxplaytime, and without a state change for longer than playidletimeout.
		if( maxplaytime < 1 || playidletimeout < 1 )
			return false;

		if( OVTTLVMessage.isTimeShiftService(servicetype) && isPlaying() &&
			(System.currentTimeMillis()-starttime) > maxplaytime &&
			(System.currentTimeMillis()-statetime) > playidletimeout )
			return true;
		return false;
	}

	// 判断插播广告播放超时
	public boolean isPlayAdvTimeout()
	{
		// Allows 4 s of grace beyond the limit: a limit of 30 times out once 34000 ms have passed
		// since ptm. A missing ptm makes get_AdvPlayTime return the current time, so the ad never
		// times out.
		if( advinfo == null || (! isSpottingAdv()) ) return false;
		int limitlen = get_advplayLimit();
		if( limitlen > 0 &&
			(System.currentTimeMillis()-get_AdvPlayTime()) >= (limitlen * 1000 + 4000) )
			return true;
		else
			return false;
	}

	/**
	 * The default is 255, one of the three values isTVAudienceRatingRecord rejects. toString
	 * prints both ar_ fields only when ar_starttime is positive.
	 */
	private short ar_idindex = 255;
	private long ar_starttime = 0;

	/**
	 * Returns false for exactly 255, 254 and 253, and true for any other ar_idindex.
	 */
	public boolean isTVAudienceRatingRecord()
	{
		if( ar_idindex == 255 ||
			ar_idindex == 254 ||
			ar_idindex == 253 )
			return false;
		else
			return true;
	}

	public void set_ar_starttime( long ar_starttime_tmp )
	{
		this.ar_starttime = ar_starttime_tmp;
		update();
	}

	public long get_ar_starttime()
	{
		return this.ar_starttime;
	}

	public short get_ar_idindex()
	{
		return ar_idindex;
	}

	public void set_ar_idindex( short ar_idindex_tmp )
	{
		this.ar_idindex = ar_idindex_tmp;
		update();
	}
}
