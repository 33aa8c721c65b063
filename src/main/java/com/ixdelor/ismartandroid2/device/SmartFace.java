/*
 * Uploads a face template to a device in pages over the netService command channel. The public
 * sendFaceData computes a one-byte checksum and a page count, then sends command 0x03 announcing
 * the id, type, validity window, page count, size and checksum. After that the device drives the
 * transfer. Each successful reply whose sequence high byte matches one of the face handles makes
 * callbackSuccess send the page named by the reply's pageIndex, using command 0x04. faceData,
 * faceDataLength and pageTotal are fields written by sendFaceData and read by callbackSuccess, so
 * starting a new upload replaces the state of any transfer still running.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartFaceResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmartFace extends SmartDevice<SmartFaceResponse> {

    public static final int TYPE_FACE = 1;
    //添加脸的请求流水
    private int mAddFaceDataSeqH;
    //发送脸的数据的请求流水
    private int sendFaceDataSeqH;
    private byte[] faceData;
    /**
     * Page size in bytes; the default of 300 is overwritten by each call to the public
     * sendFaceData.
     */
    private int faceDataLength = 300;
    private int faceId;
    private int pageTotal;

    public SmartFace(String mac, String name) {
        super(0x00a0, 0x00, mac, name);
    }

    public void sendFaceData(byte[] faceData, int faceId, long expireStart, long expireEnd, int faceDataLength) {
        this.faceData = faceData;
        this.faceId = faceId;
        this.faceDataLength = faceDataLength;
        int faceDataSize = faceData.length;
        byte crc = getCheckCode(faceData, faceData.length);
        GLog.i("   crc:" + crc);
        int totalpage;
        // Ceiling division. For example, 650 bytes with 300-byte pages gives 2 full pages plus a
        // remainder, so 3 pages. A page size of 0 would throw ArithmeticException here.
        if (faceDataSize % faceDataLength == 0) {
            totalpage = faceDataSize / faceDataLength;
        } else {
            totalpage = (faceDataSize / faceDataLength) + 1;
        }
        pageTotal = totalpage;
        addData(faceId, TYPE_FACE, faceDataSize, crc, totalpage, expireStart, expireEnd);
    }

    private int addData(int faceId, int type, int faceDataSize, byte crc, int totalpage, long expireStart, long expireEnd) {
        // The sequence handle is obtained once, on first use, and reused for every later upload,
        // so replies can be recognised by their high byte.
        if (mAddFaceDataSeqH == 0) {
            mAddFaceDataSeqH = netService.getSeqH();
        }
        int rSeq = netService.getSeq(mAddFaceDataSeqH);
        // Two-byte values are sent high byte first and truncated to 16 bits, so ids, page counts
        // or sizes above 65535 lose their upper bits.
        sendCMD(false, (byte) 0x03, rSeq,
                new byte[]{(byte) (faceId >> 8), (byte) faceId,
                        (byte) type, paserTimeToBeijing(expireStart,"yyyy"), paserTimeToBeijing(expireStart,"MM"), paserTimeToBeijing(expireStart,"dd"), paserTimeToBeijing(expireStart,"HH"),
                        paserTimeToBeijing(expireStart,"mm"), paserTimeToBeijing(expireEnd,"yyyy"), paserTimeToBeijing(expireEnd,"MM"), paserTimeToBeijing(expireEnd,"dd"),
                        paserTimeToBeijing(expireEnd,"HH"), paserTimeToBeijing(expireEnd,"mm"),(byte) (totalpage >> 8), (byte) totalpage,
                        (byte) (faceDataSize >> 8), (byte) faceDataSize, crc}, null);
        return rSeq;
    }

    private int sendFaceData(int faceId, int pageIndex, byte[] faceData) {
        if (sendFaceDataSeqH == 0) {
            sendFaceDataSeqH = netService.getSeqH();
        }
        int rSeq = netService.getSeq(mAddFaceDataSeqH);
        int faceDataSize = faceData.length;
        byte crc = getCheckCode(faceData, faceDataSize);
        // Seven-byte header: face id (2 bytes), 1-based page index (2 bytes), page length (2
        // bytes), then the page checksum, followed by the page bytes.
        byte[] resultData = new byte[faceDataSize + 7];
        resultData[0] = (byte) (faceId >> 8);
        resultData[1] = (byte) faceId;
        resultData[2] = (byte) (pageIndex >> 8);
        resultData[3] = (byte) pageIndex;
        resultData[4] = (byte) (faceDataSize >> 8);
        resultData[5] = (byte) faceDataSize;
        resultData[6] = crc;
        System.arraycopy(faceData, 0, resultData, 7, faceDataSize);
        sendCMD(false, (byte) 0x04, rSeq, resultData, null);
        return rSeq;
    }

    private byte getCheckCode(byte[] buffer, int len) {
        // Adds the bytes as signed values, then complements the sum and keeps the low 8 bits. For
        // example, bytes {1, 2} sum to 3, ~3 is -4, and -4 & 0xff gives 0xFC.
        int temp = 0;
        for (int i = 0; i < len; i++) {
            temp += buffer[i];
        }
        temp = (~temp) & 0xff;
        return (byte) temp;
    }

    public int getFaceDataLength() {
        return faceDataLength;
    }

    public int getFaceId() {
        return faceId;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    @Override
    public int executeCMD(int opr, String value) {
        return super.executeCMD(opr, null);
    }

    //这里最好不要修改
    @Override
    protected void setCMD(Status stat) {
        super.setCMD(stat);
    }

    @Override
    public int turnOn(int gwId) {
        return 0;
    }

    @Override
    public int turnOff(int gwId) {
        return 0;
    }

    @Override
    public void callbackFail(SmartFaceResponse resp) {
        super.callbackFail(resp);
        if (callbackInterface != null) {
            callbackInterface.onFail(resp);
        }
    }

    @Override
    public void callbackSuccess(SmartFaceResponse resp) {
        super.callbackSuccess(resp);
        resp.setPageTotal(pageTotal);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(resp);
        }
        // The high byte of the replying request's sequence identifies which handle it came from.
        int tempSeq = status.getSeq() >> 8;

        if (tempSeq == mAddFaceDataSeqH || tempSeq == sendFaceDataSeqH) {
            // A configResult of 1 or 2 ends the exchange without sending another page.
            if (resp.getConfigResult() == 2 || resp.getConfigResult() == 1) {
                return;
            }
            int pageIndex = resp.getPageIndex();
            GLog.i(" -----    pageIndex:" + pageIndex + "    pageTotal:" + pageTotal);
            byte[] data = null;
            // The last page carries only the remainder. With 650 bytes and 300-byte pages, page 3
            // copies 650 - 600 = 50 bytes starting at offset 600.
            if (pageIndex == pageTotal) {
                data = new byte[faceData.length - (pageIndex - 1) * faceDataLength];
            } else {
                data = new byte[faceDataLength];
            }
            System.arraycopy(faceData, (pageIndex - 1) * faceDataLength, data, 0, data.length);
            sendFaceData(faceId, pageIndex, data);
        }
    }

    //时间格式化并转换为16进制
    private byte paserTimeToBeijing(long expireTime,String format) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date=new Date(expireTime);
        // Formats one field in the default time zone.
        String time = new SimpleDateFormat(format).format(date);
        // Only the last two digits of the year are kept, so the year fits in one byte.
        if(format.equalsIgnoreCase("yyyy")){
            time = time.substring(2, 4);
        }
        // The decimal digits are read as hexadecimal, giving a BCD byte. For example, minute "45"
        // becomes 0x45.
        return (byte) Integer.valueOf(time, 16).intValue();
    }
}
