/*
 * Holds one row linking a parent card number to a child card number with a status byte. It is
 * filled from a JDBC row and read through getters, and keeps a last-access timestamp that callers
 * refresh with accessed().
 */
package com.briratra.dtv.dbobject.vod;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 类CRCardsRelationship,描述CR卡与智能卡关联关系
 */
public class CRCardsRelationship {

  private static Logger logger = Logger.getLogger(CRCardsRelationship.class.getName());

  
  public static final byte Status_OK=0;
  public static final byte Status_Suspend=1;
 
  private String ParentCardNumber=null;
  private String ChildCardNumber=null;
  private byte Status=CRCardsRelationship.Status_OK;
  
 
  
  public CRCardsRelationship(){
  }
  
  public CRCardsRelationship(ResultSet rs) throws SQLException{
    this.ParentCardNumber= rs.getString("ParentCardNumber");
    this.ChildCardNumber= rs.getString("ChildCardNumber");
    // getByte gives 0 for SQL NULL, which reads as Status_OK.
    this.Status = rs.getByte("Status");
  }
  public String get_ParentCardNumber(){
    return ParentCardNumber;
  } 
  public String get_ChildCardNumber(){
	return ChildCardNumber;
  }
  public byte get_Status(){
	    return Status;
  }
  
  /**
   * Set when the object is constructed and moved forward only by accessed(); no other member reads
   * or changes it.
   */
  private long lastAccessTime=System.currentTimeMillis();
  public long getLastAccessTime(){
    return lastAccessTime;
  }
  public void accessed(){
    this.lastAccessTime=System.currentTimeMillis();
  }

}
