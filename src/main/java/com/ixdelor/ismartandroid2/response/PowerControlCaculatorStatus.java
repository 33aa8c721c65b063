/*
 * Holds power-meter readings and five alarm codes for one device, plus a time-sync flag and an
 * alert status. The constructor parses nothing from the packet beyond what Status does. Every
 * field declared here therefore stays at 0 or false until other code fills it through the setters.
 * getModelJSONObj then hands the whole object to ConvertUtils.getValueJSONObj to build its JSON
 * form.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

public class PowerControlCaculatorStatus extends Status {

    public PowerControlCaculatorStatus(Packet pkt) {
        super(pkt);
    }

    public boolean hasSynTime() {
        return synTime;
    }

    public void setSynTime(boolean synTime) {
        this.synTime = synTime;
    }

    /**
     * Defaults to false; only setSynTime changes it.
     */
    private boolean synTime;

    /**
     * Reads and writes the inherited status field rather than a field of its own, so it shares
     * storage with the status value the other Status subclasses set in their constructors.
     */
    public int getDeviceStatu() {
        return this.status;
    }

    public void setDeviceStatu(int deviceStatu) {
        this.status = deviceStatu;

    }

    private int deviceAlertStatus;

    public int getDeviceAlertStatus() {
        return deviceAlertStatus;
    }

    public void setDeviceAlertStatus(int deviceAlertStatus) {
        this.deviceAlertStatus = deviceAlertStatus;

    }

    @Override
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Alarm values are plain ints with no range check; each setter stores whatever it is given.
     */
    private int overVolAlarm;    //过压
    private int UnderVolAlarm;   //欠压
    private int OverLoadAlarm;   //过载
    private int UnderLoadAlarm;  //欠载
    private int LoadLoseAlarm;   //负载丢失

    public int getOverVolAlarm() {
        return overVolAlarm;
    }

    public void setOverVolAlarm(int overVolAlarm) {
        this.overVolAlarm = overVolAlarm;
    }

    public int getUnderVolAlarm() {
        return UnderVolAlarm;
    }

    public void setUnderVolAlarm(int underVolAlarm) {
        UnderVolAlarm = underVolAlarm;
    }

    public int getOverLoadAlarm() {
        return OverLoadAlarm;
    }

    public void setOverLoadAlarm(int overLoadAlarm) {
        OverLoadAlarm = overLoadAlarm;
    }

    public int getUnderLoadAlarm() {
        return UnderLoadAlarm;
    }

    public void setUnderLoadAlarm(int underLoadAlarm) {
        UnderLoadAlarm = underLoadAlarm;
    }

    public int getLoadLoseAlarm() {
        return LoadLoseAlarm;
    }

    public void setLoadLoseAlarm(int loadLoseAlarm) {
        LoadLoseAlarm = loadLoseAlarm;
    }

    /*当前电压值*/
    private long VolVal;

    /*当前电流值*/
    private long CurVal;

    /*当前功率值*/
    private long PowerVal;

    /*当前累计用电量*/
    private long EnergyVal;

    /*当日累计用电量*/
    private long TotalEnergy;

    /**
     * Readings are kept as raw long values; nothing in this class converts units or scales them.
     */
    public long getVolVal() {
        return VolVal;
    }

    public void setVolVal(long volVal) {
        VolVal = volVal;
    }

    public long getCurVal() {
        return CurVal;
    }

    public void setCurVal(long curVal) {
        CurVal = curVal;
    }

    public long getPowerVal() {
        return PowerVal;
    }

    public void setPowerVal(long powerVal) {
        PowerVal = powerVal;
    }

    public long getEnergyVal() {
        return EnergyVal;
    }

    public void setEnergyVal(long energyVal) {
        EnergyVal = energyVal;
    }

    public long getTotalEnergy() {
        return TotalEnergy;
    }

    public void setTotalEnergy(long totalEnergy) {
        TotalEnergy = totalEnergy;
    }

    @Override
	public JSONObject getModelJSONObj() {
		return ConvertUtils.getValueJSONObj(this);
	}

}
