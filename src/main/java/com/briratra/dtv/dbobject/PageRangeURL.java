/*
 * Maps a range of page ids, START_PAGE_ID to END_PAGE_ID, to a REQUEST_URL. The values come from a
 * row or are set field by field, and toString prints all three. The class only stores the bounds;
 * no method here tests whether a page id falls in the range.
 */
package com.briratra.dtv.dbobject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PageRangeURL {
    private long startid=0;
    private long endid=0;
    private String url=null;
    
    public PageRangeURL()
    {
        
    }
    
    public PageRangeURL(ResultSet rs) throws SQLException
    {
        startid=rs.getLong("START_PAGE_ID");
        endid=rs.getLong("END_PAGE_ID");
        // url stays null when REQUEST_URL is SQL NULL.
        url=rs.getString("REQUEST_URL");
    }
    
    public String toString()
    {
        StringBuilder buff=new StringBuilder();
        
        buff.append("startid="+startid);
        buff.append(", endid="+endid);
        buff.append(", url="+url);

        return buff.toString();
    }

    public long get_startid()
    {
        return startid;
    }
    
    public void set_startid(long id)
    {
        this.startid=id;
    }
    
    public long get_endid()
    {
        return endid;
    }
    
    public void set_endid(long id)
    {
        this.endid=id;
    }
    
    public String get_url()
    {
        return url;
    }
    
    public void set_url(String URL)
    {
        this.url=URL;
    }
    
}
