/*
 * Holds one row of an update log read from a ResultSet: the row id, the table name, the key value
 * from column idvalue, the operation and the update time. After construction the fields can only
 * be read. reset clears every field to zero or null.
 */
package com.briratra.dtv.dbobject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class OVTUpdateRecord {
    private static Logger logger=Logger.getLogger(OVTUpdateRecord.class.getName());
    
    private int id=0;
    private String tablename=null;
    private String value=null;
    private String operation=null;
    private Timestamp updatetime=null;
    
    public OVTUpdateRecord()
    {
        
    }
    public OVTUpdateRecord(ResultSet rs) throws SQLException
    {
        id=rs.getInt("id");
        tablename=rs.getString("tablename");
        value=rs.getString("idvalue");
        operation=rs.getString("operation");
        // getTimestamp gives null for SQL NULL, which toString prints as null.
        updatetime=rs.getTimestamp("updatetime");
    }
    
    public void reset()
    {
        id=0;
        tablename=null;
        value=null;
        operation=null;
        updatetime=null;
    }
    
    public String toString()
    {
        StringBuilder buff=new StringBuilder();
        buff.append("id="+id);
        buff.append(", tablename="+tablename);
        buff.append(", idvalue="+value);
        buff.append(", operation="+operation);
        buff.append(", updatetime="+updatetime);
        
        return buff.toString();
    }
    
    public int getID()
    {
        return id;
    }
    
    public String getTableName()
    {
        return tablename;
    }
    
    public String getIDValue()
    {
        return value;
    }
    
    public String getOperation()
    {
        return operation;
    }

    public Timestamp getUpdateTime()
    {
        return updatetime;
    }
    
}
