/*
 * Holds one area row's ID and parent ID, filled from a ResultSet or through setters; toString
 * prints both.
 */
package com.briratra.dtv.dbobject;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AreaInfo {
    private int id=0;
    private int parent_id=0;


    public AreaInfo()
    {
        
    }
    
    public AreaInfo(ResultSet rs) throws SQLException
    {
        // getInt gives 0 for SQL NULL, the same as the field default.
        id=rs.getInt("ID");
        parent_id=rs.getInt("PARENT_ID");
        
    }
    
    public String toString()
    {
        StringBuilder buff=new StringBuilder();
        buff.append("id="+id);
        buff.append(", parent_id="+parent_id);

        return buff.toString();
    }

    public int get_id()
    {
        return id;
    }

    public void set_id(int ID)
    {
        this.id=ID;
    }
    
    public int get_parent_id()
    {
        return parent_id;
    }
    
    public void set_parent_id(int id)
    {
        this.parent_id=id;
    }
}
