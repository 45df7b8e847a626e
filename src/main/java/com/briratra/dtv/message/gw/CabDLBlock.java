/*
 * Models the downlink block message in two encodings chosen by the sign of the version byte. A
 * non-negative version uses message type 0x3000 and the standard parameter codes; a negative one
 * uses 0x0619 and the VBS codes. setVersion switches only the message type, while changeVersion
 * also rewrites parameter codes and, in the standard direction, drops unknown entries and reorders
 * the list. The DL data accessors pick their parameter code from the current version, so the
 * version should be set before they are called.
 */
package com.briratra.dtv.message.gw;

import com.briratra.dtv.message.OVTTLVMessage;
import com.briratra.dtv.message.OVTTLVParameter;

import org.apache.log4j.Logger;

public class CabDLBlock extends OVTTLVMessage {
    private static Logger logger = Logger.getLogger(CabDLBlock.class.getName());

    public static final short MessageType_Cab_DL_Block = 0x3000;

    public static final short MessageType_VBS_Cab_DL_Block = 0x0619;

    // 参数
    public static final short ParameterType_DL_Data = 0x3300; // DL 数据

    public static final short ParameterType_VBS_DL_Data = 0x1015;

    /**
     * A Java byte is signed, so any version with its top bit set (0x80 to 0xFF) counts as negative
     * and selects the VBS message type.
     */
    @Override
    public void setVersion(byte ver) {
        super.setVersion(ver);
        if (version < 0) {
            messagetype = MessageType_VBS_Cab_DL_Block;
        } else {
            messagetype = MessageType_Cab_DL_Block;
        }
    }

    /**
     * Converts an already built or parsed message to the encoding of ver. The parameter list is
     * parsed first if it is empty. Then the version, and with it the message type, is set, so the
     * branch below reads the new version.
     */
    public void changeVersion(byte ver) {
        if (parameterlist == null || parameterlist.isEmpty()) {
            parseParameters();
        }
        setVersion(ver);
        OVTTLVParameter para = null;
        if (version >= 0) {
            // First pass: codes shared by both encodings stay as they are and VBS codes are
            // renamed to their standard twins. Any other entry is replaced by null rather than
            // removed, so indices stay valid during the loop, and the later loops must skip nulls.
            for (int i = 0; i < parameterlist.size(); i++) {
                para = (OVTTLVParameter) parameterlist.get(i);
                if (para == null) {
                    continue;
                }
                short type = para.getType();
                if (type == ParameterType_Channel_ID 
                 || type == ParameterType_CMVID 
                 || type == ParameterType_DL_Data
                 || type == ParameterType_UserID
                 || type == ParameterType_QAM_AREA_ID
                 || type == ParameterType_MSG_Track_ID) { //协议相同
                    continue;
                }
                if (type == ParameterType_VBS_Channel_ID) {
                    para.setType(ParameterType_Channel_ID);
                } else if (type == ParameterType_VBS_DL_Data) {
                    para.setType(ParameterType_DL_Data);
                } else if (type == ParameterType_VBS_UserID) {
                    para.setType(ParameterType_UserID);
                } else if (type == ParameterType_VBS_QAM_AREA_ID) {
                    para.setType(ParameterType_QAM_AREA_ID);
                } else if (type == ParameterType_VBS_MSG_TRACK_ID) {
                    para.setType(ParameterType_MSG_Track_ID);
                } else {
                    parameterlist.set(i, null);
                }
            }
            
            //保证下面放CMV ID放在第二个位置；
            int i = 0; //0x6000应该放在第一个位置
            // Moves the first Channel ID entry to index 0; null slots still count as positions in
            // this and the following loops.
            for (i=0; i<parameterlist.size(); i++) {
                para = (OVTTLVParameter) parameterlist.get(i);
                if (para == null) {
                    continue;
                } else if (para.getType() == ParameterType_Channel_ID ) {
                    if (i != 0) {
                        parameterlist.remove(i);
                        parameterlist.add(0, para);
                    }
                    break;
                } 
            }
            boolean cmvidexist = false; //判断是否CMV ID参数，如果有，要求保证在第二个位置；
            // Moves the first CMV ID entry to index 1, with Math.min guarding a list that has
            // fewer than two items left after the removal. Example: [DL, Channel, CMVID] becomes
            // [Channel, DL, CMVID] after the previous loop and [Channel, CMVID, DL] here, so the
            // DL loop then finds DL already at index 2.
            for (i=0; i<parameterlist.size(); i++) {
                para = (OVTTLVParameter) parameterlist.get(i);
                if (para == null) {
                    continue;
                } else if (para.getType() == ParameterType_CMVID ) {
                    cmvidexist = true;
                    if (i != 1) {
                        parameterlist.remove(i);
                        parameterlist.add(Math.min(1, parameterlist.size()), para);
                    }
                    break;
                } 
            }
            
            // The DL data goes to index 2 when a 0x2002 entry was placed at index 1, and to index
            // 1 otherwise; in a shorter list it goes last.
            for (i=0; i<parameterlist.size(); i++) { //排序DL DATA参数；
                para = (OVTTLVParameter) parameterlist.get(i);
                if (para == null) {
                    continue;
                } else if (para.getType() == ParameterType_DL_Data ) {
                    if (cmvidexist) {
                        if (i != 2) {
                            parameterlist.remove(i);
                            parameterlist.add(Math.min(2, parameterlist.size()), para);
                        }
                    } else {
                        if (i != 1) {
                            parameterlist.remove(i);
                            parameterlist.add(Math.min(1, parameterlist.size()), para);
                        }
                    }
                    break;
                } 
            }
        } else {
            // Negative version: only the Channel ID, DL data, User ID and QAM area codes are
            // renamed to VBS codes, each through the single entry getParameter returns. Nothing is
            // dropped or reordered, and the message track ID keeps its standard code.
            para = getParameter(ParameterType_Channel_ID);
            if (para != null) {
                para.setType(ParameterType_VBS_Channel_ID);
            }
            para = getParameter(ParameterType_DL_Data);
            if (para != null) {
                para.setType(ParameterType_VBS_DL_Data);
            }
            para = getParameter(ParameterType_UserID);
            if (para != null) {
                para.setType(ParameterType_VBS_UserID);
            }
            para = getParameter(ParameterType_QAM_AREA_ID);
            if (para != null) {
                para.setType(ParameterType_VBS_QAM_AREA_ID);
            }
        }
        messagelength = 0;
    }

    public CabDLBlock() {
        messagetype = MessageType_Cab_DL_Block;
        messagename = "CabDLBlock";
    }

    /**
     * Looks up 0x1015 for a negative version and 0x3300 otherwise, returning null if absent.
     */
    public byte[] get_DL_Data() {
        OVTTLVParameter para = null;
        if (version < 0) {
            para = getParameter(ParameterType_VBS_DL_Data);
        } else {
            para = getParameter(ParameterType_DL_Data);
        }

        if (para != null) {
            return para.getValue();
        } else {
            return null;
        }
    }

    public void set_DL_Data(byte[] value) {
        if (version >= 0) {
            setParameter(ParameterType_DL_Data, value);
        } else {
            setParameter(ParameterType_VBS_DL_Data, value);
        }

    }

}
