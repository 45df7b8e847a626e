/*
 * Records one subscriber's subscription to a product: card number, product id, service type,
 * status, two limit counters and an optional expiry time. Instances come from a JDBC row or from
 * create(). The limits are drawn down in place with decr_limit1 and decr_limit2, and isExpired
 * checks the expiry instant against the clock. Reading the product id also refreshes the
 * last-access timestamp.
 */
package com.briratra.dtv.dbobject.vod;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * 类SubscriberProduct,描述用户订购规则
 */
public class SubscriberProduct {

  private static Logger logger = Logger.getLogger(SubscriberProduct.class.getName());

  public static final byte Status_OK=0;
  public static final byte Status_Suspend=1;
  public static final byte Status_Deleted=2;
 
  private String cardnumber=null;
  private String productid=null;
  private byte serviceType=Product.ServiceType_VOD;
  private byte status=SubscriberProduct.Status_OK;
  private int limit1=0;
  private int limit2=0;
  private Timestamp expiredate=null;
  
  public SubscriberProduct(){
  }
  
  public SubscriberProduct(ResultSet rs) throws SQLException{
    this.cardnumber= rs.getString("card_number");
    this.productid= rs.getString("ProductID");
    this.serviceType = rs.getByte("ServiceType");
    this.status = rs.getByte("Status");
    this.limit1 = rs.getInt("Limit1");
    this.limit2 = rs.getInt("Limit2");
    // The expiredate column is optional: any failure reading it is swallowed and the field stays
    // null, which isExpired treats as never expiring.
    try{
      this.expiredate = rs.getTimestamp("expiredate");
    }catch(Exception ex){
    }
  }

  /**
   * 创建SubscriberProduct对象
   * @param fields
   *        字符串数组, 字段编号必须从 0 开始到 5 结束. 字段编号及描述如下：
   *  <ol start=0>
   *          <li>SubscriberProduct.CardNumber 用户智能卡号</li>
   *          <li>SubscriberProduct.ProductID  产品ID</li>
   *          <li>SubscriberProduct.ServiceType 业务类型:1=VOD(或TVOD);3=TimeShift;</li>
   *          <li>SubscriberProduct.Status  状态: 见 SubscriberProduct.Status_XXX 常量 </li>
   *          <li>SubscriberProduct.Limit1 额度1</li>
   *          <li>SubscriberProduct.Limit2 额度2</li>
   *    </ol>
   * @return 
   *         如果成功则返回创建的 SubscriberProduct 对象, 否则返回 null.
   */
  public static SubscriberProduct create(String[] fields){
    // A null or short array gives null, while a non-numeric entry in fields 2 to 5 throws
    // NumberFormatException. expiredate is never set here and stays null.
    if(fields == null || fields.length < 6){
	  return null;
    }
    SubscriberProduct obj = new SubscriberProduct();
    obj.cardnumber = fields[0];
    obj.productid = fields[1];
    obj.serviceType = Byte.parseByte(fields[2]);
    obj.status = Byte.parseByte(fields[3]);
    obj.limit1 = Integer.parseInt(fields[4]);
    obj.limit2 = Integer.parseInt(fields[5]);
    return obj;
  }
  
  public void reset() {
	cardnumber=null;
    productid=null;
    serviceType = Product.ServiceType_VOD;
    status = SubscriberProduct.Status_OK;
    limit1 = 0;
    limit2 = 0;
    expiredate = null;
  }
  
  public String toString(){
    StringBuilder buff = new StringBuilder();
    buff.append("cardnumber=" + cardnumber);
    buff.append(", productid=" + productid);
    buff.append(", serviceType=" + serviceType);
    buff.append(", status=" + status);
    buff.append(", limit1=" + limit1);
    buff.append(", limit2=" + limit2);
    // expiredate is appended only when set, so its absence from the output means the field is
    // null.
    if(expiredate!=null){
      buff.append(", expiredate=" + expiredate);
    }
    return buff.toString();
  }
  
  /**
   * 获取用户智能卡号
   * @return CardNumber
   */
  public String get_card_number(){
    return cardnumber;
  } 
  /**
   * 获取产品ID
   * @return productid
   * @see Product#get_id()
   */
  public String get_productid() {
	// Of all the getters only this one marks the object as accessed, so reading the product id
	// keeps the last-access time current.
	this.accessed();
	return productid;
  }
  /**
   * 见 Product#get_servicetype()
   * @return serviceType
   */
  public byte get_servicetype(){
	return serviceType;
  }
  
  /**
   * 获取状态,取值范围:
   * 0=正常; 1=暂停; 2=删除
   * @return status
   */
  public byte get_status(){
    return status;
  }
  
  /**
   * 获取Limit1,limit1用来描述剩余的额度
   * @return limit1
   */
  public int get_limit1(){
    return limit1;
  }
  
  /**
   * 减值 Limit1
   * @param decr
   *        Limit1减去decr
   */
  public void decr_limit1(int decr){
    // No lower bound is applied: with limit1 at 5, decr_limit1(8) leaves -3, and a negative decr
    // raises the value.
    this.limit1 -= decr;
  }
  
  /**
   * 获取Limit2,limit2用来描述使用额度
   * @return limit2
   */
  public int get_limit2(){
    return limit2;
  }
  
  /**
   * 减值 Limit2
   * @param decr
   *        Limit2减去decr
   */
  public void decr_limit2(int decr){
    // Same rule as decr_limit1: the result may fall below zero.
    this.limit2 -= decr;
  }

  /**
   * 获取过期时间
   * @return expiredate
   */
  public Timestamp getExpireDate(){
    return this.expiredate;
  }
  public boolean isExpired(){
    // Compares exact milliseconds, so an expiry one millisecond in the past already counts; a null
    // expiry never expires.
    return expiredate==null ? false : this.expiredate.getTime() < System.currentTimeMillis();
  }
  
  private long lastAccessTime=System.currentTimeMillis();
  public long getLastAccessTime(){
    return lastAccessTime;
  }
  public void accessed(){
    this.lastAccessTime=System.currentTimeMillis();
  }

}
