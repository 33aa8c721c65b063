/*
 * Maps a lock reply held in the inherited data array to a numeric status, reading the command from
 * byte 1 into func and the result from byte 2. Each command group maps result bytes to its own
 * codes and uses 0 for any result it does not know. Command 0x08 reads its state from byte 9 and
 * also a record count. Command 0x09 unpacks 20-byte records into SmartLock.OpenRecord objects.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.device.SmartLock;

import java.util.ArrayList;
import java.util.List;

public class SmartLockResponse extends Status {
    /**
     * Filled only for command 0x09; otherwise null.
     */
    List<SmartLock.OpenRecord> mOpenRecords;
    int mOpenRecordCount;

    public SmartLockResponse(Packet pkt) {
        super(pkt);
        // Fewer than three bytes leave func and status as the superclass set them.
        if (data == null || data.length < 3) {
            return;
        }

        func = (int) (data[1]);
        byte s = data[2];
        if (func == 0x01 || func == 0x03) {
            if (s == 0x01) {
                status = 1;// 开门
            } else if (s == 0x02) {
                status = 4;// 关门
            } else {
                status = 0;
            }
        } else if (func == 0x02) {
            if (s == 0x01) {
                status = 2;// 安防
            } else if (s == 0x02) {
                status = 4;// 关门
            } else {
                status = 0;
            }
        } else if (func == 0x04 || func == 0x05 || func == 0x06) {
            if (s == 0x01) {
                status = 3;// 布防
            } else if (s == 0x02) {
                status = 6;// 警报解除
            } else if (s == 0x03) {
                status = 5;// 防撬报警
            } else if (s == 0x04) {
                status = 4;// 关门
            } else {
                status = 0;
            }
        } else if (func == 0x08) {
            if (data.length < 10) {
                status = 0;
                return;
            }
            // For this command the state comes from byte 9 instead of byte 2, which is why ten
            // bytes are required.
            s = data[9];
            // Unsigned big-endian count from bytes 6 and 7: 0x01, 0x00 give 256.
            mOpenRecordCount = ((data[6] & 0xff) << 8) + (data[7] & 0xff);
            if (s == 0x01) {
                status = 1;// 开门
            } else if (s == 0x02) {
                status = 2;// 安防
            } else {
                status = 0;
            }
        } else if (func == 0x09) {
            mOpenRecords = new ArrayList<>();
            // Record i starts at offset 6 + i * 20, and its last field is read at 18 + i * 20.
            // Because count * 20 never exceeds the length, reads stay inside the array. A 45-byte
            // payload gives two records, the second starting at byte 26.
            int count = data.length / 20;
            for (int i = 0; i < count; i++) {
                SmartLock.OpenRecord or = new SmartLock.OpenRecord();
                byte way1 = data[6 + i * 20];
                byte way2 = data[7 + i * 20];
                int user1 = ((data[8 + i * 20] & 0xff) << 8)
                        + (data[9 + i * 20] & 0xff);
                int user2 = ((data[10 + i * 20] & 0xff) << 8)
                        + (data[11 + i * 20] & 0xff);
                int year = ((data[12 + i * 20] & 0xff) << 8)
                        + (data[13 + i * 20] & 0xff);
                // Month, day and time fields are single signed bytes, unlike the two-byte year.
                int month = data[14 + i * 20];
                int day = data[15 + i * 20];
                int hour = data[16 + i * 20];
                int minus = data[17 + i * 20];
                int second = data[18 + i * 20];
                or.openWay1 = way1;
                or.openWay2 = way2;
                or.user1 = user1;
                or.user2 = user2;
                String h = hour + "";
                // Hours, minutes and seconds are zero-padded to two digits, so 9 becomes "09". The
                // date below is not padded, so month 3 prints as 3.
                if (hour < 10) {
                    h = "0" + h;
                }
                String m = minus + "";
                if (minus < 10) {
                    m = "0" + m;
                }
                String se = second + "";
                if (second < 10) {
                    se = "0" + se;
                }
                or.time = h + ":" + m + ":" + se;
                or.date = year + "-" + month + "-" + day;
                mOpenRecords.add(or);
            }
        }
    }

    public List<SmartLock.OpenRecord> getOpenRecords() {
        return mOpenRecords;
    }

    public int getOpenRecordCount() {
        return mOpenRecordCount;
    }
}
