/*
 * One mapping rule: a type, a parent id, and a list of comma-separated values that notMatched
 * tests a candidate against. set_value bounds every entry with commas, so a membership test is a
 * plain indexOf of ','+v+','. Card-number rules also match on any proper prefix of the candidate.
 */
package com.briratra.dtv.dbobject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PageMappingRule {
    public static final int Type_CardNumber=1;
    public static final int Type_Political=2;
    public static final int Type_GW2IP=3;
    public static final int Type_QAMAreaID=4;
    public static final int Type_AreaID=5;
    public static final int Type_STBType=6;
    
    private long parent_id=0;
    private int type=0;
    private String value=null;
    
    public PageMappingRule()
    {
        
    }
    
    public PageMappingRule(ResultSet rs) throws SQLException
    {
        parent_id=rs.getLong("PARENT_ID");
        type=rs.getInt("MAPPING_TYPE");
        set_value(rs.getString("VALUE"));
    }
    
    public String toString()
    {
        StringBuilder buff=new StringBuilder();
        buff.append("parent_id="+parent_id);
        buff.append(", type="+type);
        buff.append(", value="+value);
        return buff.toString();
    }
    
    public long get_parent_id()
    {
        return parent_id;
    }
    
    public void set_parent_id(long id)
    {
        this.parent_id=id;
    }
    
    public int get_type()
    {
        return type;
    }

    public void set_type(int Type)
    {
        this.type=Type;
    }
    
    public String get_value()
    {
        return value;
    }
    
    public void set_value(String v)
    {
        this.value=v;
        if (value!=null)
        {
        	// Spaces are removed and commas added at both ends, so "12, 34" becomes ",12,34,".
        	value=","+value.replaceAll(" ", "")+",";
        }
    }
    
    public boolean notMatched(String v)
    {
    	// A null candidate never matches, while a null list matches every non-null candidate.
    	if (v==null)
    		return true;
    	if (type!=Type_CardNumber)
    		return value!=null?value.indexOf(","+v+",")==-1:false;
    	
    	if (value==null)
    		return false;
    	if (value.indexOf(","+v+",")!=-1)
    		return false;
    	
    	// Tries prefixes from length-1 down to 1 character. With list ",123,", the candidate 12345
    	// fails the exact test, then matches on the prefix 123.
    	for (int i=v.length()-1;i>0;i--)
    	{
    		if (value.indexOf(","+v.substring(0,i)+",")!=-1)
    			return false;
    	}
    	
    	return true;
    }
    
    public boolean notMatched(int v)
    {
    	// Runs the same exact test on the decimal text, so 7 matches ",7," but not ",17,".
    	return value!=null?value.indexOf(","+v+",")==-1:false;
    }
}
