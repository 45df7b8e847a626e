/*
 * Splits a data block into private sections and packs them into 188-byte MPEG-2 transport stream
 * packets. getTSList first sizes the output with getPrivateSectionCount and getTSCount. It then
 * writes a 13-byte header, a slice of the block and 4 trailing bytes into each section, and cuts
 * each section into packets tagged with the PID and a per-PID continuity count. One shared
 * instance holds those counts, so numbering carries on across calls for the same PID.
 */
package com.briratra.dtv.message.ts;

import com.briratra.dtv.message.MessageCodingUtil;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class OVTTSAssemble {
    private static Logger logger = Logger.getLogger(OVTTSAssemble.class.getName());

    private static OVTTSAssemble instance = new OVTTSAssemble();

    public static final int TSLength = 188;     //0xBC

    private static final int TSHeaderLength = 4;
    private static final int TSPayLoadLength = TSLength - TSHeaderLength;       //TS包的有效载荷

    private static final int PrivateSectionHeaderLength = 4;     //Private Section从13个字节开始，前面有4个字节的长度
    private static final int PrivateSectionOVTHeaderLength = 13;
    private static final int MaxTSPacketCountPerPrivateSection = 20;

    private static final int PrivateSectionMaxLength = MaxTSPacketCountPerPrivateSection*TSPayLoadLength;     //20*184 = 3680
    /**
     * Each section can carry 3680 - 13 - 4 = 3663 block bytes.
     */
    private static final int PrivateSectionOVTBlockMaxLength = PrivateSectionMaxLength - PrivateSectionOVTHeaderLength - PrivateSectionHeaderLength;         //由ProgramBlockService提供的Section的最大长度

    //为了保证每若干数据包（n个数据包）中间没有其他PID的数据包，每数据包可传输的最大TSList内容长度
    public static final int MaxTSPacketCountPerUDP = 10;
    /**
     * Works out to 184 * 10 = 1840 bytes.
     */
    public static final int UDPTSPayloadMaxLength = TSPayLoadLength * MaxTSPacketCountPerUDP;


    public static OVTTSAssemble getInstance() {
        return instance;
    }

    /**
     * @param programblocklength  输入的ProgramBlock的长度
     * @return
     */
    private static int getPrivateSectionCount(int programblocklength) {
        // Computes ceil(length / 3663): 3663 bytes need 1 section, 3664 need 2.
        if (programblocklength <= 0) return 0;
        if (programblocklength % PrivateSectionOVTBlockMaxLength == 0) {
            return programblocklength / PrivateSectionOVTBlockMaxLength;
        } else {
            return programblocklength / PrivateSectionOVTBlockMaxLength + 1;
        }
    }



    private static int getTSCount(int programblocklength, int privatesectioncount) {
        if (programblocklength <= 0 || privatesectioncount <= 0) return 0;
        // Every section but the last is full, and a full section is 3680 = 20 * 184 bytes. So only
        // the last one is measured: for 3664 bytes in 2 sections it is 17 + 3664 - 3663 = 18,
        // giving 20 + 1 = 21 packets.
        int lastsectionlength = (PrivateSectionOVTHeaderLength + PrivateSectionHeaderLength + programblocklength) - (privatesectioncount - 1) * PrivateSectionOVTBlockMaxLength;
        if (lastsectionlength % TSPayLoadLength == 0) {
            return (privatesectioncount - 1)*MaxTSPacketCountPerPrivateSection + lastsectionlength / TSPayLoadLength;
        } else {
            return (privatesectioncount - 1)*MaxTSPacketCountPerPrivateSection + lastsectionlength / TSPayLoadLength + 1;
        }
    }


    private OVTTSAssemble() {
    }

    /**
     * Keyed by PID; entries are only added here, so the map grows with each new PID seen.
     */
    private HashMap tscontinuitycount = new HashMap<Integer, Counter>(1000);  //PID最大为8191

    /**
     * Returns the current count for pid, then increments it. Only the low 4 bits reach the packet,
     * so the value cycles 0..15 and continues across blocks on the same PID. Callers on several
     * threads share the counters, so this runs under the instance's lock.
     */
    private synchronized byte getContinuityCount(int pid) {
        Counter count = (Counter)tscontinuitycount.get(new Integer(pid));      //为每一个PID维护一个计数器

        if (count == null) {
            count = new Counter();
            synchronized (tscontinuitycount) {
                tscontinuitycount.put(new Integer(pid), count);
            }
        }
        // The byte wraps from 127 to -128 after many packets, but its low four bits still step
        // from 15 to 0, and only those are written.
        return count.count++;
    }

    //创建Private Section
    public byte[] getTSList(TSSectionParameter para, byte[] block) {
        // An empty block gives zero sections and zero packets, so the result is an empty array
        // rather than null.
        if (para == null || block == null) return null;
        int sectioncount = getPrivateSectionCount(block.length);    //该数据块需要用多少个Private Section传送
        int tscount = getTSCount(block.length, sectioncount);       //该数据块完成传送需要用多少个TS包
        
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("getTSList, useruid=").append(para.getUserID())
            				.append(", block.length=").append(block.length)
            				.append(", pid=").append(para.getPID())
            				.append(", sectioncount=").append(sectioncount)
            				.append(", tscount=").append(tscount).toString());
        }
        
        byte[] section = null;
        if (sectioncount <= 1) {
            // A single section is sized exactly: 13 header bytes, the block, then 4 trailing
            // bytes.
            section = new byte[PrivateSectionOVTHeaderLength + block.length + PrivateSectionHeaderLength];   //只有一个Section, 这时最后4个字节为CRC
        } else {
            section = new byte[PrivateSectionMaxLength];
        }
        // Sized from the up-front count; the per-section loop below reuses tscount for its own
        // packet count.
        byte[] ts = new byte[tscount * TSLength];

        int payloadlen = 0;
        int sectionindex = 0;
        int tsindex = 0;

        int blockindex = 0;
        int sectionsize = 0;
       
        //封装Private Section
        for (int i = 0; i < sectioncount; i++) {
            // If the rest fits in one section, the size is remaining + 17; otherwise it is a full
            // 3680. For 3664 bytes that gives 3680 and then 1 + 17 = 18.
            sectionsize = block.length - blockindex <= PrivateSectionOVTBlockMaxLength ? block.length - blockindex + PrivateSectionOVTHeaderLength + PrivateSectionHeaderLength : PrivateSectionMaxLength;

            // In the first packet of a section this zero sits where MPEG-2 TS puts the
            // pointer_field, so table_id follows directly.
            section[0] = 0x00;
            section[1] = para.getTableID();
            // section_length is 12 bits and counts the bytes after it, that is sectionsize - 4.
            // For 3680 that is 3676 = 0xE5C, written as 0x3E then 0x5C.
            section[2] = (byte) (0x30 | ((((sectionsize - PrivateSectionHeaderLength) >> 8) & 0x0F)));   //section_length (0x30 = 0011 0000)
            section[3] = (byte) ((sectionsize - PrivateSectionHeaderLength) & 0xFF);

            // The long user ID is cast to int, so only its low 32 bits reach bytes 4 to 7.
            System.arraycopy(MessageCodingUtil.getTransportByte((int) para.getUserID()), 0, section, 4, 4);      //table_id_extension
           
            section[8] = para.getVersion();

            // Sections are numbered from 0, and bytes 11 and 12 then hold sectioncount itself; two
            // sections carry numbers 0 and 1 with 2 in that field.
            section[9] = (byte) ((i >> 8) & 0xFF);       //section_number
            section[10] = (byte) (i & 0xFF);

            section[11] = (byte) ((sectioncount >> 8) & 0xFF);   //last_section_number
            section[12] = (byte) (sectioncount & 0xFF);

            
            System.arraycopy(block, blockindex, section, PrivateSectionOVTHeaderLength, sectionsize - PrivateSectionHeaderLength - PrivateSectionOVTHeaderLength);
            // Advances by the bytes just copied, so the next section starts where this one stopped
            // in the block.
            blockindex += sectionsize - PrivateSectionHeaderLength - PrivateSectionOVTHeaderLength;
            System.arraycopy(MessageCodingUtil.getTransportByte(0x12345678), 0, section, sectionsize - PrivateSectionHeaderLength, PrivateSectionHeaderLength);      //private section crc

            // A full section splits into exactly 20 packets; an 18-byte last section needs 1.
            if (sectionsize % TSPayLoadLength == 0) {
                tscount = sectionsize / TSPayLoadLength;
            } else {
                tscount = sectionsize / TSPayLoadLength + 1;
            }

            sectionindex = 0;
            //封装TS
            for (int j = 0; j < tscount; j++) {
                ts[tsindex++] = 0x47;       //sync_byte
                if (j == 0) {
                    // 0x40 marks the first packet of each section as a payload start; the PID is
                    // cut to its 13 bits.
                    ts[tsindex++] = (byte) (0x40 | ((para.getPID() >> 8) & 0x1F));
                } else {
                    ts[tsindex++] = (byte) ((para.getPID() >> 8) & 0x1F);
                }
                ts[tsindex++] = (byte) (para.getPID() & 0xFF);

                // 0x10 flags payload only, with no adaptation field, plus the low four bits of the
                // PID's continuity count.
                ts[tsindex++] = (byte) (0x10 | (getContinuityCount(para.getPID()) & 0x0F));
                // Only the final packet of the final section can be short, because earlier
                // sections are exact multiples of 184. That keeps tsindex on 188-byte boundaries
                // for every packet header.
                payloadlen = (sectionsize - sectionindex) >= TSPayLoadLength ? TSPayLoadLength : sectionsize - sectionindex;
                System.arraycopy(section, sectionindex, ts, tsindex, payloadlen);
                sectionindex += payloadlen;
                tsindex += payloadlen;
            }
        }

        // Pads the tail of the last packet with 0xFF: a 100-byte block makes a 117-byte section,
        // so 4 + 117 bytes are written and 67 are filled.
        for (; tsindex < ts.length; tsindex++) {
            ts[tsindex] = -1;
        }
        return ts;
    }
}
