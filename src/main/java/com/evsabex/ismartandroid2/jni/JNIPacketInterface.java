/*
 * Declares the Java side of a native packet object, using JNI. Every method is static and native,
 * so this class holds no state of its own. The packet's fields live on the native side and are
 * reached through a long handle that newPacket returns. Every method except newPacket and
 * getLearnIRData takes that handle as its first argument. The expected order is newPacket, then
 * the getters and setters, then deletePacket with the same handle.
 */
package com.evsabex.ismartandroid2.jni;

public class JNIPacketInterface
{
	// NewPacket
	public final static native long newPacket();
	
	// DeletePacket
	public final static native void deletePacket(long packet);
	
	// get delay
	public final static native int getDelay(long packet);
	
	/**
	 * Sets the value that getDelay reads back.
	 */
	public final static native void setDelay(long packet, int delay);
	
	public final static native void setIsLearningState(long packet, boolean isLearningState);
	
	public final static native boolean isLearningState(long packet);
	
	public final static native void setIsResend(long packet, boolean isResend);
	
	public final static native boolean isResend(long packet);
	
	public final static native void setIsClearSameTypePacket(long packet, boolean isClearSameTypePacket);
	
	public final static native boolean isClearSameTypePacket(long packet);
	
	public final static native byte[] getSrcIp(long packet);
	
	/**
	 * Like setSrcMac, setData and setControlFunc, this takes an explicit length next to the array,
	 * while setDstMac takes the array alone.
	 */
	public final static native void setSrcIp(long packet, byte[] srcIp, int length);
	
	public final static native int getSport(long packet);
	
	public final static native void setSport(long packet, int sport);
	
	public final static native byte[] getDstMac(long packet);
	
	public final static native void setDstMac(long packet, byte[] dstMac);
	
	public final static native byte[] getSrcMac(long packet);
	
	public final static native void setSrcMac(long packet, byte[] srcMac, int length);
	
	public final static native byte[] getData(long packet);
	
	public final static native void setData(long packet, byte[] data, int length);
	
	public final static native byte getDeviceVersion(long packet);
	
	public final static native void setDeviceVersion(long packet, byte deviceVersion);
	
	public final static native byte getDeviceType(long packet);
	
	public final static native void setDeviceType(long packet, byte deviceType);
	
	public final static native byte getFunc(long packet);
	
	public final static native void setFunc(long packet, byte func);
	
	public final static native int getSeq(long packet);
	
	public final static native void setSeq(long packet, int seq);
	
	public final static native byte getEncryptionflag(long packet);
	
	public final static native void setEncryptionflag(long packet, byte encryptionflag);
	
	public final static native byte[] getControlFunc(long packet);
	
	public final static native void setControlFunc(long packet, byte[] controlFunc, int length);
	
	/**
	 * The destination IP is passed as a String, while the source IP is a byte array.
	 */
	public final static native String getDestIp(long packet);
	
	public final static native void setDestIp(long packet, String destIp);
	
	public final static native int getDestPort(long packet);
	
	public final static native void setDestPort(long packet, int destPort);

	public final static native boolean isRemote(long packet);

	public final static native void setRemote(long packet, boolean isRemote);

	public final static native byte getSignal(long packet);
	
	/**
	 * The setter takes an int, but getSignal returns a byte.
	 */
	public final static native void setSignal(long packet, int signal);

	/**
	 * The resend count has no direct setter and changes only through increaseResendTime and
	 * resetResendTime.
	 */
	public final static native int getResendTime(long packet);
	
	public final static native void increaseResendTime(long packet);
	
	public final static native void resetResendTime(long packet);
	
	public final static native long getLastSendTime(long packet);
	
	public final static native void setLastSendTime(long packet, long lastSendTime);
	
	public final static native int getFrameCnt(long packet);
	
	public final static native void setFrameCnt(long packet, int frameCnt);
	
	public final static native int getFrameNo(long packet);
	
	public final static native void setFrameNo(long packet, int frameNo);
	
	/**
	 * There is no matching getter for the ignored MAC on the Java side.
	 */
	public final static native void setIgnoreMac(long packet, String ignoreMac);
	
	public final static native boolean isReciveMult(long packet);
	
	public final static native void setIsReciveMult(long packet, boolean isReciveMult);
	
	/**
	 * This is the only native method that works on raw bytes instead of a packet handle: it takes
	 * an infrared buffer and its length and returns a byte array.
	 */
	public final static native byte[] getLearnIRData(byte[] infraredData, int length);
	
}
