/*
 * Response to a play-control request with a fixed type and name; the second constructor fills it
 * from a VBS2VBCResponse by copying the user id, QAM area id and message track id.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class PlayControlResponse extends OVTTLVMessage{
    private static  Logger logger=Logger.getLogger(PlayControlResponse.class.getName());

    public PlayControlResponse() {
        super();
        messagetype=MessageType_PlayControlResponse;
        messagename="PlayControlResponse";
    }
    /**
     * A null vbsresp throws NullPointerException at the first copy, since there is no null check
     * here.
     */
    public PlayControlResponse(VBS2VBCResponse vbsresp) {
        this();
        set_UserID(vbsresp.get_UserID());
        set_QAM_Area_ID(vbsresp.get_QAM_Area_ID());
        set_MsgTrackId(vbsresp.get_MsgTrackId());
    }
    /**
     * messagetype=PlayControlResponse
     * messagename=PlayControlResponse
     */

    public static final short MessageType_PlayControlResponse=0x3708;

}
