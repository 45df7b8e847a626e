/*
 * Pairs a page id with a page file name. The values are loaded from a row's id, PAGE_ID and
 * PAGE_FILE columns or set through the setters, and toString lists all three.
 */
package com.briratra.dtv.dbobject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PageMapping {
    private long id=0;
    private long pageid=0;
    private String pagefile=null;
    
    public PageMapping()
    {
        
    }
    
    public PageMapping(ResultSet rs) throws SQLException
    {
        id=rs.getLong("id");
        pageid=rs.getLong("PAGE_ID");
        // pagefile stays null when PAGE_FILE is SQL NULL.
        pagefile=rs.getString("PAGE_FILE");
    }
    
    public String toString()
    {
        StringBuilder buff=new StringBuilder();
        buff.append("id="+id);
        buff.append(", pageid="+pageid);
        buff.append(", pagefile="+pagefile);
        return buff.toString();
    }

    public long get_id()
    {
        return id;
    }
    
    public void set_id(long ID)
    {
        this.id=ID;
    }
    
    public long get_pageid()
    {
        return pageid;
    }
    
    public void set_pageid(long id)
    {
        this.pageid=id;
    }
    
    public String get_pagefile()
    {
        return pagefile;
    }
    
    public void set_pagefile(String file)
    {
        this.pagefile=file;
    }
    
    
}
