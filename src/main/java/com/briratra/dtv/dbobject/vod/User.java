/*
 * Holds one user account, built from a JDBC row, from a string array through create(), or from a
 * bare id, with getters that turn most null strings into empty ones. The policy checks sort
 * policy_type into time-limited and click-based groups. isPolicyinvalid and isExpired compare
 * dates by whole calendar day through the shared yyyymmdd formatter under its lock. charge and the
 * two duration methods draw the balance and time quotas down in place. A one-character op flag is
 * set by clear, update and ready and tested by isClear and isReady.
 */
package com.briratra.dtv.dbobject.vod;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;

/**
 * 用户信息类
 */
public class User {
	/**
	 * Used to compare dates by whole day: yyyyMMdd strings sort lexically in calendar order. It is
	 * shared, so it is used under its own lock.
	 */
	public static final SimpleDateFormat yyyymmdd=new SimpleDateFormat("yyyyMMdd");

  private static Logger logger = Logger.getLogger(User.class.getName());

  public static final byte State_Suspend=0;
  public static final byte State_OK=1;
  public static final byte State_Deleted=9;

  //1：不限播放时长，不限制点播，不能收看时移; 
  //2：不限播放时长，不限点播，限制收看时移
  //3：钦点播放时长，不能点播，不能收看时移;
  //4：普通限制播放时长，不限制点播，不限收看时移
  //5：点播扣点播的时长，收看时移扣收看的时长,不限制点播，不限制收看时移时长
  //6：不限播放时长，不限制点播，不能收看时移;点击进一次就扣一次
  //7：扣 点播时长，扣收看时移时长,不限制点播，不限制收看
  //8：不限播放时长，不限制点播，限制收看时移
  //9：同8，但是点播可以不点击直接收看
  public static final byte PolicyType_NoLimit=1;
  public static final byte PolicyType_MonthLimit=2;
  public static final byte PolicyType_Compliment=3;
  public static final byte PolicyType_MonthDaysLimit=4;
  public static final byte PolicyType_VODClickTimeShiftTime=5;
  public static final byte PolicyType_VODClickTimeShiftTimeNoLimit=6;
  public static final byte PolicyType_VODClickTimeShiftTimeExperience=7;
  public static final byte PolicyType_VODClickTimeShiftTimeNoLimit_WuJing=8;
  public static final byte PolicyType_VODNoClickTimeShiftTimeNoLimit=9;

  /**
   * Defaults to 82, the same value reset() restores; a JDBC row or create() overwrites it.
   */
  private int user_group_id=82; //用户所在的级别
  private String user_uid=null;//用户ID
  private byte state=State_OK;
  private String name=null;
  private byte sex=0;
  private String phone=null;
  private String mobile=null;
  private String address=null;
  private String mail=null;
  private String lastlogin_ip=null;
  private Timestamp expired_time=null;
  private int account_money=0;
  /**
   * Defaults to 100, restored by reset(); a JDBC row replaces it, and a NULL rebate column reads
   * as 0.
   */
  private float rebate=100;
  
  private int policy_type=0;//策略类型
  private Timestamp lincese_date=null;//用于记录策略有效时长时间
  private String policy_name=null;//真实的策略名称
  private int  vod_timelength=0;
  private int  timeshift_timelength=0;
  private String policymonthlydate=null;
  private String First_Area=null;
  private String Second_Area=null;
  private String card_number=null;
  private String POLITICAL_BG =null;
  private String STB_MODEL=null;
  private int USER_LEVEL=0;
  private String PROFESSION=null;
  private String INTEREST=null;

  public User(){
  }

  /**
   * A single id fills both user_uid and card_number; a null id leaves every field at its default.
   */
  public User(String id){
    if(id==null){
      return;
    }
    this.user_uid=id;
    this.card_number=id;
  }

  /**
   * Columns up to expired_time are required, and any read failure there propagates as
   * SQLException. Each later column is read in its own try, so a missing column leaves that field
   * at its default; from card_number on, the failure is also logged at debug level.
   */
  public User(ResultSet rs) throws SQLException{
    this.user_group_id = rs.getInt("user_group_id");
    this.user_uid = rs.getString("user_uid");
    this.state = rs.getByte("state");
    this.name = rs.getString("name");
    this.sex = rs.getByte("sex");
    this.phone = rs.getString("phone");
    this.mobile = rs.getString("mobile");
    this.address = rs.getString("address");
    this.mail = rs.getString("mail");
    // Going through set_GW2 trims the value and ignores a NULL column, which leaves lastlogin_ip
    // null.
    this.set_GW2(rs.getString("lastlogin_ip"));
    this.account_money = rs.getInt("account_money");
    this.rebate = rs.getFloat("rebate");
    // getTimestamp gives null for SQL NULL, and isExpired treats a null expiry as never expired.
    this.expired_time = rs.getTimestamp("expired_time");
    try{
      this.policy_type = rs.getInt("policy_type");
    }catch(Exception ex){
    }
    try{
      this.lincese_date = rs.getTimestamp("lincese_date");
    }catch(Exception ex){
    }
    try{
      this.policy_name = rs.getString("policy_name");
    }catch(Exception ex){
    }
    try{
    this.vod_timelength = rs.getInt("vod_timelength");
    }catch(Exception ex){
    }
    try{
      this.timeshift_timelength = rs.getInt("timeshift_timelength");
    }catch(Exception ex){
    }
    try{
      this.policymonthlydate = rs.getString("policymonthlydate");
    }catch(Exception ex){
    }
    // Trimmed once here so later readers of policymonthlydate see no leading or trailing spaces.
    if(this.policymonthlydate!=null){
      this.policymonthlydate=policymonthlydate.trim();
    }
    
    try{
      this.First_Area = rs.getString("First_Area");
    }catch(Exception ex){
    }
    try{
      this.Second_Area = rs.getString("Second_Area");
    }catch(Exception ex){
    }
    
    try{
      this.card_number = rs.getString("card_number");
    }catch(Exception ex){
      logger.debug("read vod_user.card_number error: " + ex.getMessage());
    }
    
    try{
      this.POLITICAL_BG = rs.getString("POLITICAL_BG");
      }catch(Exception ex){
          logger.debug("read vod_user.POLITICAL_BG error: " + ex.getMessage());
      }
    try{
        this.STB_MODEL = rs.getString("STB_MODEL");
      }catch(Exception ex){
          logger.debug("read vod_user.STB_MODEL error: " + ex.getMessage());
      }
    try{
    this.USER_LEVEL = rs.getInt("USER_LEVEL");
    }catch(Exception ex){
        logger.debug("read vod_user.USER_LEVEL error: " + ex.getMessage());
    }
    try{
    this.PROFESSION = rs.getString("PROFESSION");
    }catch(Exception ex){
        logger.debug("read vod_user.PROFESSION error: " + ex.getMessage());
    }
    try{
    this.INTEREST = rs.getString("INTEREST");
    }catch(Exception ex){
        logger.debug("read vod_user.INTEREST error: " + ex.getMessage());
    }
    
  }

  /**
   * 创建User对象
   * @param fields
   *          必须要15个字段, 字段 0 不使用, 字段描述如下:
   * 	  <ol start=1>
   *          <li>User.user_uid</li>
   *          <li>User.card_number</li>
   *          <li>User.user_group_id</li>
   *          <li>User.state</li>
   *          <li>User.account_money</li>
   *          <li>User.rebate</li>
   *          <li>User.policy_type</li>
   *          <li>User.lincese_date</li>
   *          <li>User.policy_name</li>
   *          <li>User.vod_timelength</li>
   *          <li>User.timeshift_timelength</li>
   *          <li>User.policymonthlydate</li>
   *          <li>User.name</li>
   *          <li>User.sex</li>
   *      </ol>
   * @return
   *          如果成功, 则返回创建的User对象, 否则返回 null.
   */
  public static User create(String[] fields){
	// Field 0 is skipped, so 15 entries are needed to reach sex at index 14. A non-numeric entry
	// in a numeric field throws NumberFormatException rather than returning null.
	if(fields == null || fields.length < 15){
	  return null;
	}
	User obj = new User();
	obj.user_uid = fields[1];
	obj.card_number = fields[2];
	obj.user_group_id=Integer.parseInt(fields[3]);
	obj.state = Byte.parseByte(fields[4]);
	obj.account_money=Integer.parseInt(fields[5]);
	obj.rebate=Float.parseFloat(fields[6]);
	obj.policy_type=Integer.parseInt(fields[7]);
	// Field 8 is epoch milliseconds. A value of 0 leaves lincese_date null, which isPolicyinvalid
	// reports as invalid.
	if(Long.parseLong(fields[8])!=0){
	  obj.lincese_date=new Timestamp(Long.parseLong(fields[8]));
	}
	obj.policy_name=fields[9];
	obj.vod_timelength=Integer.parseInt(fields[10]);
	obj.timeshift_timelength=Integer.parseInt(fields[11]);
	obj.policymonthlydate=fields[12];
	obj.name=fields[13];
	obj.sex=Byte.parseByte(fields[14]);
	// Each optional index from 15 to 25 is checked separately, so the array may stop after any of
	// them. For example, a 20-entry array sets phone, mobile, address, mail and First_Area, while
	// Second_Area and the rest keep their defaults. Anything past index 25 is ignored.
	if(fields.length > 15){
	  obj.phone = fields[15];
	}
	if(fields.length > 16){
	  obj.mobile = fields[16];
	}
	if(fields.length > 17){
	  obj.address = fields[17];
	}
	if(fields.length > 18){
	  obj.mail = fields[18];
	}
	if(fields.length > 19){
		  obj.First_Area = fields[19];
	}
	if(fields.length > 20){
		  obj.Second_Area = fields[20];
	}
	if(fields.length > 21){
		  obj.POLITICAL_BG = fields[21];
	}
	if(fields.length > 22){
		  obj.STB_MODEL = fields[22];
	}
	if(fields.length > 23){
		  // The only optional field parsed as a number, so a non-numeric entry here throws
		  // NumberFormatException.
		  obj.USER_LEVEL = Integer.parseInt(fields[23]);
	}
	if(fields.length > 24){
		  obj.PROFESSION = fields[24];
	}
	if(fields.length > 25){
	      obj.INTEREST = fields[25];
    }
	return obj;
  }
  
  /**
   * Also clears op, but lastAccessTime keeps its value.
   */
  public void reset() {
	this.user_group_id=82;
	this.user_uid=null;
	this.state=State_OK;
	this.name=null;
	this.sex=0;
	this.phone=null;
	this.mobile=null;
	this.address=null;
	this.mail=null;
	this.lastlogin_ip=null;
	this.account_money=0;
	this.rebate=100;
	this.expired_time=null;
	this.policy_type=0;//策略类型
	this.lincese_date=null;//用于记录策略有效时长时间
	this.policy_name=null;//真实的策略名称
	this.vod_timelength=0;
	this.timeshift_timelength=0;
	this.policymonthlydate=null;
	this.First_Area=null;
	this.Second_Area=null;
	this.card_number=null;
	this.POLITICAL_BG=null;
	this.STB_MODEL=null;
	this.USER_LEVEL=0;
	this.PROFESSION=null;
	this.INTEREST=null;
	this.op=0;
  }
  
  public String toString(){
    StringBuilder buff = new StringBuilder();
    buff.append("useruid=" + this.user_uid);
    buff.append(", user_group_id=" + this.user_group_id);
    buff.append(", state=" + this.state);
    buff.append(", name=" + this.name);
    buff.append(", sex=" + this.sex);
    buff.append(", phone=" + this.phone);
    buff.append(", mobile=" + this.mobile);
    buff.append(", address=" + this.address);
    buff.append(", mail=" + this.mail);
    buff.append(", lastlogin_ip=" + this.lastlogin_ip);
    buff.append(", account_money=" + this.account_money);
    buff.append(", rebate=" + this.rebate);
    buff.append(", expired_time=" + this.expired_time);

    buff.append(", policy_type=" + this.policy_type);
    buff.append(", lincese_date=" + this.lincese_date);
    buff.append(", policy_name=" + this.policy_name);
    buff.append(", vod_timelength=" + this.vod_timelength);
    buff.append(", timeshift_timelength=" + this.timeshift_timelength);
    buff.append(", policymonthlydate=" + this.policymonthlydate);
    buff.append(", First_Area=" + this.First_Area);
    buff.append(", Second_Area=" + this.Second_Area);
    buff.append(", card_number=" + this.card_number);
    buff.append(", POLITICAL_BG=" + this.POLITICAL_BG);
    buff.append(", STB_MODEL=" + this.STB_MODEL);
    buff.append(", USER_LEVEL=" + this.USER_LEVEL);
    buff.append(", PROFESSION=" + this.PROFESSION);
    buff.append(", INTEREST=" + this.INTEREST);
    buff.append(", op=" + this.op);
    
    return buff.toString();
  }

  public int get_user_group_id(){
    return this.user_group_id;
  }
  public String get_user_uid(){
    return this.user_uid;
  }
  public byte get_state(){
    return this.state;
  }
  public String get_name(){
    // This and most string getters return "" in place of null, so callers need not null-check;
    // get_user_uid, get_GW2 and get_card_number can still return null.
    return (this.name!=null? this.name : "");
  }
  public byte get_sex(){
    return this.sex;
  }
  public String get_phone(){
    return (this.phone!=null? this.phone : "");
  }
  public String get_mobile(){
    return (mobile!=null? mobile : "");
  }
  public String get_address(){
    return (address!=null? address : "");
  }
  public String get_mail(){
    return (mail!=null? mail : "");
  }
  public String get_GW2(){
    return this.lastlogin_ip;
  }
  public boolean set_GW2(String ip){
    // Returns false and keeps the old value when ip is null or equals the stored value ignoring
    // case. The comparison uses the untrimmed input, so an input that differs only by a trailing
    // space still counts as a change and returns true.
    if(ip==null || ip.equalsIgnoreCase(this.lastlogin_ip)){
      return false;
    }
    this.lastlogin_ip=ip.trim();
    return true;
  }
  public int get_account_money(){
    return account_money;
  }
  /**
   * Subtracts with no floor, so the balance can go negative. chargeVODDuration and
   * chargeTimeShiftDuration below follow the same rule for the two time quotas.
   */
  public void charge(int fee){	  
    account_money -= fee;
  }
  public void chargeVODDuration(int duration){
    vod_timelength -= duration;
  }
  public void chargeTimeShiftDuration(int duration){
    timeshift_timelength -= duration;
  }
  public float get_rebate(){
    return this.rebate;
  }
  public int get_policy_type(){
    return this.policy_type;
  }
  public Timestamp get_lincese_date(){
    return this.lincese_date;
  }
  public String get_policy_name(){
    return (this.policy_name!=null?this.policy_name : "");
  }
  public int get_vod_timelength(){
    return this.vod_timelength;
  }
  public int get_timeshift_timelength(){
    return this.timeshift_timelength;
  }
  public boolean isPlayTimeLimited(){
    // Only policy types 1, 6, 8 and 9 count as unlimited. Every other value, including the default
    // 0 when no policy_type column was read, is treated as limited.
    if(this.policy_type==PolicyType_NoLimit ||    //按次，不限制时长
       this.policy_type==PolicyType_VODClickTimeShiftTimeNoLimit ||    //按次
       this.policy_type==PolicyType_VODClickTimeShiftTimeNoLimit_WuJing ||    //按次
       this.policy_type==PolicyType_VODNoClickTimeShiftTimeNoLimit){  
      return false;
    }
    return true;

  }

  public boolean isVODbyClick(){
	    // Types 5 through 9 are click-based; 1 to 4 and the default 0 are not.
	    if(this.policy_type==PolicyType_VODClickTimeShiftTime ||    //按时长
	       this.policy_type==PolicyType_VODClickTimeShiftTimeNoLimit ||    //按次
	       this.policy_type==PolicyType_VODClickTimeShiftTimeExperience||
	       this.policy_type==PolicyType_VODClickTimeShiftTimeNoLimit_WuJing ||
	       this.policy_type==PolicyType_VODNoClickTimeShiftTimeNoLimit){  
	      return true;
	    }
	    return false;

	  }  
  
  /**
   * A null licence date counts as invalid. Otherwise both dates are formatted as yyyyMMdd and
   * compared as strings, so the policy stays valid through the whole of its last day and turns
   * invalid only from the next day on.
   */
  public boolean isPolicyinvalid(){
	    if(this.lincese_date==null)
	    	return true;
	    synchronized(yyyymmdd){
	    if(yyyymmdd.format(this.lincese_date).compareTo(yyyymmdd.format(new Timestamp(System.currentTimeMillis())))<0){
	    	return true;
	    }
	    }
	    return false;
	  }
  public String get_policymonthlydate(){
    return (this.policymonthlydate!=null?this.policymonthlydate : "");
  }
  public String get_First_Area(){
	    return (this.First_Area!=null?this.First_Area : "");
	  }
  public String get_Second_Area(){
	    return (this.Second_Area!=null?this.Second_Area : "");
	  }
  public String get_card_number(){
	    // Falls back to user_uid when no card number was read, matching User(String), which sets
	    // both to the same id.
	    return (this.card_number!=null?this.card_number:this.user_uid);
	  }
  public String get_POLITICAL_BG(){
	    return (this.POLITICAL_BG!=null?this.POLITICAL_BG : "");
	  }
  public String get_STB_MODEL(){
	    return (this.STB_MODEL!=null?this.STB_MODEL : "");
	  }
  public Timestamp get_expired_time(){
    return this.expired_time;
  } 
  public boolean isExpired(){
    // Works in two stages: if the expiry instant has not passed, the answer is false at once;
    // otherwise the dates are compared by day. For example, with an expiry at 08:00 today and the
    // clock at 15:00, the instant has passed, but both format to the same yyyyMMdd string.
    // compareTo then gives 0, so the user is not expired until the next day.
    if(expired_time==null){
      return false;
    }else if(expired_time.getTime()>=System.currentTimeMillis()){
      return false;
    }
    // SimpleDateFormat holds internal state between calls, so concurrent format calls without this
    // lock could produce wrong strings.
    synchronized(User.yyyymmdd){
    if(User.yyyymmdd.format(this.expired_time).compareTo(User.yyyymmdd.format(new Timestamp(System.currentTimeMillis())))<0){
      return true;
    }
    }
    return false;
  }
  
  public int get_USER_LEVEL(){
    return this.USER_LEVEL;
  }
  
  public String get_PROFESSION(){
    return (this.PROFESSION!=null?this.PROFESSION : "");
  }
  public String get_INTEREST(){
    return (this.INTEREST!=null?this.INTEREST : "");
  }
  
  /**
   * Set at construction and moved only by accessed(); reset() does not touch it.
   */
  private long lastAccessTime=System.currentTimeMillis();

  public long getLastAccessTime(){
    return lastAccessTime;
  }
  public void accessed(){
    this.lastAccessTime=System.currentTimeMillis();
  }
  
  /**
   * Holds 0, 'u' or 'r' through clear, update and ready. setOP accepts any char, and any value
   * other than 0 or 'r', 'u' included, makes both isClear and isReady return false.
   */
  private char op=0; //=clear  ='u' update;  ='r' ready
  public char getOP(){
	  return this.op;
  }
  public void setOP(char ch) {
	  this.op=ch;
  }
  public void clear() {
	  this.op=0;
  }
  public boolean isClear() {
	  if(this.op==0) {
		  return true;
	  }
	  return false;
  }
  public void update() {
	  this.op='u';
  }
  public void ready() {
	  this.op='r';
  }
  public boolean isReady() {
	  if(this.op=='r') {
		  return true;
	  }
	  return false;
  }
}
