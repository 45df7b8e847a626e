/*
 * Describes a product: its service type, status, charge type, discount and two limits. A Product
 * is built from a JDBC row, from a string array through create(), by copying another Product, or
 * from an id, name and service type. getDefaultProduct maps a service type to a shared default
 * product, or to null, using OVTTLVMessage checks in a fixed order. reset() puts every data field
 * back to its declared default so an instance can be reused, and only accessed() refreshes the
 * access timestamp.
 */
package com.briratra.dtv.dbobject.vod;

import com.briratra.dtv.message.OVTTLVMessage;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 类Product,描述产品
 */
public class Product {

  private static Logger logger = Logger.getLogger(Product.class.getName());

  public static final byte ServiceType_VOD=1;
  public static final byte ServiceType_TimeShift=3;

  /**
   * Same value as ServiceType_VOD, so a TVOD product and a VOD product cannot be told apart by
   * serviceType alone.
   */
  public static final byte ServiceType_TVOD=ServiceType_VOD;

  public static final byte Status_OK=0;
  public static final byte Status_Suspend=1;
  public static final byte Status_Deleted=2;
  public static final byte Status_OverLimit=3;

  public static final byte ChargeType_Click=1;
  public static final byte ChargeType_Duration=2;
  public static final byte ChargeType_MonthlyNoLimit=3;
  public static final byte ChargeType_MonthlyLimitClick=4;
  public static final byte ChargeType_MonthlyLimitDuration=5;
  public static final byte ChargeType_MonthlyClickMinMax=6;
  public static final byte ChargeType_MonthlyDurationMinMax=7;
  public static final byte ChargeType_Traffic=8;
  public static final byte ChargeType_Reward=9;

  public static final String DefaultProductID="DefaultProduct";
  /**
   * Both defaults share DefaultProductID and the same name and differ only in service type. Each
   * is a single shared instance, so set_status on either is seen by every holder.
   */
  public static final Product DefaultVODProduct=new Product(DefaultProductID,"点播体验",ServiceType_VOD);
  public static final Product DefaultTimeShiftProduct=new Product(DefaultProductID,"点播体验",ServiceType_TimeShift);

  private String id=null;
  private String name=null;
  private byte serviceType=Product.ServiceType_VOD;
  private byte status=Product.Status_OK;
  private byte chargeType=Product.ChargeType_MonthlyNoLimit;
  private float discount=1;
  private int limit1=0;
  private int limit2=0;
  
  public Product(){
  }
  
  /**
   * Copies every data field; a null argument leaves the declared defaults. lastAccessTime is not
   * copied but set to the current time by its own initializer.
   */
  public Product(Product obj){
	if(obj == null){
	  return;
	}  
	this.id=obj.id;
	this.name=obj.name;
	this.serviceType = obj.serviceType;
	this.status = obj.status;
	this.chargeType = obj.chargeType;
	this.discount = obj.discount;
	this.limit1 = obj.limit1;
	this.limit2 = obj.limit2;
  }

  public Product(String ID, String Name, byte servicetype){
    id=ID;
    name=Name;
    serviceType = servicetype;
  }
  
  /**
   * getByte, getInt and getFloat give 0 for SQL NULL, so a NULL Discount becomes 0 rather than the
   * declared default of 1.
   */
  public Product(ResultSet rs) throws SQLException{
    this.id= rs.getString("id");
    this.name= rs.getString("Name");
    this.serviceType = rs.getByte("ServiceType");
    this.status = rs.getByte("Status");
    this.chargeType = rs.getByte("ChargeType");
    this.discount = rs.getFloat("Discount");
    this.limit1 = rs.getInt("Limit1");
    this.limit2 = rs.getInt("Limit2");
  }
  
  public static Product getDefaultProduct(byte servicetype){
    // The checks run in this order and the first match wins. When no check matches, the method
    // returns null, so callers must handle a missing default.
    if(OVTTLVMessage.isVODService(servicetype)==true){
      return Product.DefaultVODProduct;
    }
    if(OVTTLVMessage.isTimeShiftService(servicetype)==true){
      return Product.DefaultTimeShiftProduct;
    }
    if(OVTTLVMessage.isTVODService(servicetype)==true){
      return Product.DefaultTimeShiftProduct;
    }
    return null;
  }

  /**
   * 创建Product对象
   * @param fields
   *        字段编号必须从 0 开始到 7 结束. 字段编号说明如下：
   * 		<ol start=0>
   *        <li>Product.ID,产品ID</li>
   *        <li>Product.Name,产品名称</li>
   *        <li>Product.ServiceType,业务类型(1=VOD(或TVOD);3=TimeShift;) </li>
   *        <li>Product.Status,状态, 见Product.Status_xxx常量 </li>
   *        <li>Product.ChargeType,计费类型, 见Product.ChargeType_xxx常量 </li>
   *        <li>Product.Discount,折扣</li>
   *        <li>Product.Limit1,额度1</li>
   *        <li>Product.Limit2,额度2</li>
   *        </ol>
   * @return
   *        如果成功则返回创建的 Product 对象, 否则返回null.
   */
  public static Product create(String[] fields){
	// Only a null or short array gives null; a non-numeric entry in fields 2 to 7 throws
	// NumberFormatException out of the method instead. Entries past index 7 are ignored.
	if(fields == null || fields.length < 8){
	  return null;
	}
	Product obj = new Product();	
	obj.id = fields[0];
	obj.name = fields[1];
	obj.serviceType = Byte.parseByte(fields[2]);
	obj.status = Byte.parseByte(fields[3]);
	obj.chargeType = Byte.parseByte(fields[4]);
	obj.discount = Float.parseFloat(fields[5]);
	obj.limit1 = Integer.parseInt(fields[6]);
	obj.limit2 = Integer.parseInt(fields[7]);
	return obj;
  }
  
  /**
   * Restores the same defaults as the field initializers but leaves lastAccessTime unchanged.
   */
  public void reset(){
	id=null;
	name=null;
	serviceType = Product.ServiceType_VOD;
	status = Product.Status_OK;
	chargeType = Product.ChargeType_MonthlyNoLimit;
	discount = 1;
	limit1 = 0;
	limit2 = 0;
  }
  
  public String toString(){
    StringBuilder buff = new StringBuilder();
    buff.append("id=" + id);
    buff.append(", name=" + name);
    buff.append(", serviceType=" + serviceType);
    buff.append(", status=" + status);
    buff.append(", chargeType=" + chargeType);
    buff.append(", discount=" + discount);
    buff.append(", limit1=" + limit1);
    buff.append(", limit2=" + limit2);
    return buff.toString();
  }
  
  public String get_id(){
    return id;
  } 
  public String get_name(){
	return name;
  }
  
  public byte get_servicetype(){
	return serviceType;
  }
  
  public byte get_status(){
    return status;
  }
  
  public void set_status(byte state){
    status = state;
  }
  
  public byte get_chargetype(){
    return chargeType;
  }
  public float get_discount(){
    return discount;
  }
  public int get_limit1(){
    return limit1;
  }
  public int get_limit2(){
    return limit2;
  }

  private long lastAccessTime=System.currentTimeMillis();
  public long getLastAccessTime(){
    return lastAccessTime;
  }
  public void accessed(){
    this.lastAccessTime=System.currentTimeMillis();
  }

}
