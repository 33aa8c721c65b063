/*
 * Wraps a native packet behind a long handle, and each getter and setter forwards to a static
 * JNIPacketInterface call on that handle, so no packet values are stored on the Java side. A
 * wrapper either adopts an existing handle or asks the native side for a new one. A Cleaner action
 * that deletes the native packet after the wrapper becomes unreachable is registered only when
 * ownership is requested. The handle is final, so a wrapper points at the same native packet for
 * its whole life.
 */
package com.ixdelor.ismartandroid2.aidl;

import com.evsabex.ismartandroid2.jni.JNIPacketInterface;

import java.lang.ref.Cleaner;

/**
 * A packet of the native library `network`, held through the handle of JNIPacketInterface.
 * An owning Packet frees the native packet when it is collected; the library keeps its own copy
 * of every packet it sends.
 */
public class Packet {
    /**
     * One static Cleaner serves every instance, so all owned packets are freed by the same
     * cleaner.
     */
    private static final Cleaner CLEANER = Cleaner.create();

    private final long cPtr;

    /**
     * With own false no cleanup is registered, and the native packet stays the caller's to delete.
     */
    public Packet(long cPtr, boolean own) {
        this.cPtr = cPtr;
        if (own) {
            CLEANER.register(this, new Free(cPtr));
        }
    }

    /**
     * Asks the native side for a fresh packet through newPacket and wraps its handle.
     */
    public Packet(boolean own) {
        this(JNIPacketInterface.newPacket(), own);
    }

    /**
     * Always owns the packet it creates. A null dstMac, data or controlFunc leaves that native
     * field as newPacket set it; data and controlFunc are passed with their full array length,
     * while dstMac is passed without a length.
     */
    public Packet(byte deviceType, byte deviceVersion, byte func, int seq, byte[] dstMac, byte[] data, byte[] controlFunc) {
        this(true);
        JNIPacketInterface.setDeviceType(cPtr, deviceType);
        JNIPacketInterface.setDeviceVersion(cPtr, deviceVersion);
        JNIPacketInterface.setFunc(cPtr, func);
        JNIPacketInterface.setSeq(cPtr, seq);
        if (dstMac != null)
            JNIPacketInterface.setDstMac(cPtr, dstMac);
        if (data != null)
            JNIPacketInterface.setData(cPtr, data, data.length);
        if (controlFunc != null)
            JNIPacketInterface.setControlFunc(cPtr, controlFunc, controlFunc.length);
    }

    /**
     * Free holds only the raw pointer and, being static, no reference to the Packet; a cleaning
     * action that reached the wrapper would keep it reachable, so it would never be cleaned.
     */
    private static class Free implements Runnable {
        private final long ptr;

        Free(long ptr) {
            this.ptr = ptr;
        }

        @Override
        public void run() {
            // The Cleaner calls this at most once, after the owning Packet becomes unreachable.
            JNIPacketInterface.deletePacket(ptr);
        }
    }

    /**
     * For an owned packet the handle is valid only while this wrapper is reachable, so code that
     * passes it on must keep the Packet alive meanwhile.
     */
    public long getcPtr() {
        return cPtr;
    }

    public int getSeq() {
        return JNIPacketInterface.getSeq(cPtr);
    }

    public void setSeq(int seq) {
        JNIPacketInterface.setSeq(cPtr, seq);
    }

    public byte getFunc() {
        return JNIPacketInterface.getFunc(cPtr);
    }

    public void setFunc(byte func) {
        JNIPacketInterface.setFunc(cPtr, func);
    }

    public byte getDeviceType() {
        return JNIPacketInterface.getDeviceType(cPtr);
    }

    public byte getDeviceVersion() {
        return JNIPacketInterface.getDeviceVersion(cPtr);
    }

    public byte[] getDstMac() {
        return JNIPacketInterface.getDstMac(cPtr);
    }

    public byte[] getSrcMac() {
        return JNIPacketInterface.getSrcMac(cPtr);
    }

    /**
     * Null is ignored; otherwise the whole array length goes to the native setter.
     */
    public void setSrcMac(byte[] srcMac) {
        if (srcMac != null)
            JNIPacketInterface.setSrcMac(cPtr, srcMac, srcMac.length);
    }

    public byte[] getData() {
        return JNIPacketInterface.getData(cPtr);
    }

    public byte[] getControlFunc() {
        return JNIPacketInterface.getControlFunc(cPtr);
    }

    public byte getSignal() {
        return JNIPacketInterface.getSignal(cPtr);
    }

    public String getDestIp() {
        return JNIPacketInterface.getDestIp(cPtr);
    }

    public void setDestIp(String destIp) {
        JNIPacketInterface.setDestIp(cPtr, destIp);
    }

    public int getDestPort() {
        return JNIPacketInterface.getDestPort(cPtr);
    }

    public void setDestPort(int destPort) {
        JNIPacketInterface.setDestPort(cPtr, destPort);
    }

    public boolean isRemote() {
        return JNIPacketInterface.isRemote(cPtr);
    }

    public void setRemote(boolean remote) {
        JNIPacketInterface.setRemote(cPtr, remote);
    }

    public boolean getIsLearningState() {
        return JNIPacketInterface.isLearningState(cPtr);
    }

    public void setIsLearningState(boolean learningState) {
        JNIPacketInterface.setIsLearningState(cPtr, learningState);
    }

    public boolean isReciveMult() {
        return JNIPacketInterface.isReciveMult(cPtr);
    }

    public void setIsReciveMult(boolean reciveMult) {
        JNIPacketInterface.setIsReciveMult(cPtr, reciveMult);
    }

    public void setIgnoreMac(String ignoreMac) {
        JNIPacketInterface.setIgnoreMac(cPtr, ignoreMac);
    }

    public int getDelay() {
        return JNIPacketInterface.getDelay(cPtr);
    }

    public void setDelay(int delay) {
        JNIPacketInterface.setDelay(cPtr, delay);
    }

    public boolean getIsResend() {
        return JNIPacketInterface.isResend(cPtr);
    }

    public boolean getIsClearSameTypePacket() {
        return JNIPacketInterface.isClearSameTypePacket(cPtr);
    }

    /**
     * The count lives in the native packet, so increaseResendTimes and resetResendTimes change
     * what this returns.
     */
    public int getResendTimes() {
        return JNIPacketInterface.getResendTime(cPtr);
    }

    public void increaseResendTimes() {
        JNIPacketInterface.increaseResendTime(cPtr);
    }

    public void resetResendTimes() {
        JNIPacketInterface.resetResendTime(cPtr);
    }

    public long getLastSendTime() {
        return JNIPacketInterface.getLastSendTime(cPtr);
    }

    public void setLastSendTime(long lastSendTime) {
        JNIPacketInterface.setLastSendTime(cPtr, lastSendTime);
    }
}
