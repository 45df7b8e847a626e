/*
 * Holds the per-call settings getTSList stamps into sections and packets: user ID, PID, table ID
 * and version. Defaults are 0, 0, 100 and 1. The values are set only through the constructor and
 * are read back through getters and toString.
 */
package com.briratra.dtv.message.ts;

import org.apache.log4j.Logger;

public class TSSectionParameter {
    private static Logger logger = Logger.getLogger(TSSectionParameter.class.getName());
    private long userid = 0;              //发送消息用户唯一标示
    private short pid=0;                //PID
    private byte tableid=(byte)100;
    private byte version = 1;    //version_number = 1;     //版本号(0 - 31)

    public TSSectionParameter() {
    }
    /**
     * No range checks: getTSList keeps only the low 32 bits of the user ID and the low 13 bits of
     * the PID.
     */
    public TSSectionParameter(long uid,short packetid,byte tabid,byte ver) {
        userid=uid;
        pid=packetid;
        tableid=tabid;
        version=ver;
    }
    
    @Override
    public String toString(){
    	StringBuilder buff=new StringBuilder();
    	buff.append("useruid=").append(this.userid);
    	buff.append(", pid=").append(this.pid);
    	buff.append(", tableid=").append(this.tableid);
    	buff.append(", version=").append(this.version);
    	return buff.toString();
    }
    
    public long getUserID() {
        return this.userid;
    }
    public short getPID() {
        return this.pid;
    }
    public byte getTableID() {
        return this.tableid;
    }
    
    public byte getVersion() {
        return this.version;
    }
    
}
