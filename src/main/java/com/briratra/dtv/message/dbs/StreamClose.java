/*
 * Stream-close message that serves as both request (type 1300) and response (type 1301), with the
 * direction held in messagetype. The copy constructor turns a request into its response by copying
 * version, channel, stream and VBS message ids. StreamCloseOp uses it to answer requests.
 */
package com.briratra.dtv.message.dbs;

import com.briratra.dtv.message.OVTTLVMessage;

import org.apache.log4j.Logger;

public class StreamClose extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(StreamClose.class.getName());

    public static final short MessageType_DBS_Stream_Close_Request = (short) 1300;

    public static final short MessageType_DBS_Stream_Close_Response = (short) 1301;

    public StreamClose() {
        messagetype = MessageType_DBS_Stream_Close_Request;
        messagename = "StreamCloseRequest";
    }

    public StreamClose(short type) {
        messagetype = type;
        // Any type other than 1300 or 1301 keeps its code but gets no messagename here.
        if (type == MessageType_DBS_Stream_Close_Request) {
            messagename = "StreamCloseRequest";
        } else if (type == MessageType_DBS_Stream_Close_Response) {
            messagename = "StreamCloseResponse";
        }
    }

    public StreamClose(StreamClose msg) {
        this();
        if (msg == null) {
            return;
        }
        // This overrides the request type set by this(), so a null argument leaves a request while
        // a non-null one yields a response.
        messagetype = MessageType_DBS_Stream_Close_Response;
        messagename = "StreamCloseResponse";
        setVersion(msg.getVersion());
        set_Channel_Id(msg.get_Channel_Id());
        set_Stream_Id(msg.get_Stream_Id());
        set_VBS_MessageID(msg.get_VBS_MessageID());
    }

    public boolean isDBSStream() {
        return true;
    }

    public boolean hasResponse() {
        return false;
    }
}
