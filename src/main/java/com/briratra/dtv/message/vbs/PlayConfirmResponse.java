/*
 * Response to a play confirmation with a fixed type and name; the second constructor seeds it from
 * a VBS2VBCResponse by copying the user id, message track id and QAM area id.
 */
package com.briratra.dtv.message.vbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class PlayConfirmResponse extends OVTTLVMessage {
    private static  Logger logger=Logger.getLogger(PlayConfirmResponse.class.getName());

    public PlayConfirmResponse() {
        super();
        messagetype=MessageType_PlayConfirmResponse;
        messagename="PlayConfirmResponse";
    }
    /**
     * vbsresp must not be null; unlike HeartBeatOK there is no null check, so a null argument
     * throws at the first copy.
     */
    public PlayConfirmResponse(VBS2VBCResponse vbsresp) {
        this();
        set_UserID(vbsresp.get_UserID());
        set_MsgTrackId(vbsresp.get_MsgTrackId());
        set_QAM_Area_ID(vbsresp.get_QAM_Area_ID());
    }
    /**
    * messagetype=PlayConfirmResponse
    * messagename=PlayConfirmResponse
    */

    public static final short MessageType_PlayConfirmResponse=0x3704;
}
