/*
 * Parses a bed device reply packet into flags. A func of 0 marks failure with status 0; otherwise
 * the raw payload is kept in data, decoded by func, and status becomes 3. A query reply fills the
 * power, up, down and light flags and a firmware string, while func 0x0A fills only resultOpCode;
 * other funcs leave every flag false.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * 床体回调状态
 *
 */
public class BedDoStatus extends Status {

    private static final String TAG = BedDoStatus.class.getSimpleName();
    private static final long serialVersionUID = 1L;
    
    
    private boolean upBed;
    private boolean downBed;
    private boolean powerBed;
    private boolean lightBed;
    // 查询时代表固件版本号
    private String codeBed;
    private boolean resultOpCode;
   

	public boolean isUpBed() {
        return upBed;
    }

    public void setUpBed(boolean upBed) {
        this.upBed = upBed;
    }

    public boolean isDownBed() {
        return downBed;
    }

    public void setDownBed(boolean downBed) {
        this.downBed = downBed;
    }

    public boolean isPowerBed() {
        return powerBed;
    }

    public void setPowerBed(boolean powerBed) {
        this.powerBed = powerBed;
    }

    public boolean isLightBed() {
        return lightBed;
    }

    public void setLightBed(boolean lightBed) {
        this.lightBed = lightBed;
    }


    public String getCodeBed() {
        return codeBed;
    }

    public void setCodeBed(String codeBed) {
        this.codeBed = codeBed;
    }
    public boolean isResultOpCode() {
        return resultOpCode;
    }

    public void setResultOpCode(boolean resultOpCode) {
        this.resultOpCode = resultOpCode;
    }


    public BedDoStatus(Packet pkt) {
        super(pkt);
        try {

            if (pkt.getFunc() == 0) {
                GLog.d("CallbackManager", "BedDoStatus 回调失败函数 seq:" + seq);
                status = 0;
            } else {
                GLog.d("CallbackManager", "BedDoStatus 回调成功函数 seq:" + seq);
                data = pkt.getData();
                explainData(pkt);
                // status 3 is set only after decoding finishes; an exception thrown while
                // decoding, such as from a too-short payload, skips it and is caught below.
                status = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "BedDoStatus 解析数据出错 seq:" + seq);
        }
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }

    private void explainData(Packet pkt) {
        byte[] arr = pkt.getData();
        // Reading arr[0] for the log means an empty payload throws here, before any field is set.
        GLog.i(TAG, "func:" + pkt.getFunc() + "------arr[0]:" + arr[0]);

        switch (pkt.getFunc()) {

            // The cast makes this label -2, the signed value of byte 0xFE.
            case (byte) 0xFE://查询状态返回
                setPowerBed(arr[0] == 0x01 ? true : false);
                setUpBed(arr[1] == 0x01 ? true : false);
                setDownBed(arr[2] == 0x01 ? true : false);
                setLightBed(arr[3] == 0x01 ? true : false);
                // 床体固件版本号
                StringBuffer bf = new StringBuffer("");
                // Four bytes are read as unsigned decimals and joined with no separator, e.g. 1,
                // 2, 0, 10 gives "12010", so different byte sets can produce the same string.
                bf.append(arr[4]&0xFF);
                bf.append(arr[5]&0xFF);
                bf.append(arr[6]&0xFF);
                bf.append(arr[7]&0xFF);
                setCodeBed(bf.toString());
                break;

            case 0x0A:
            	setResultOpCode(arr[0] == 0x01 ? true : false);
                break;


            default:

                break;

        }


    }
}
