/*
 * Serializable holder for the fields of a lock reply frame, from start marker through length,
 * communication ID, command and status to the XOR check and end marker. Fields are filled and read
 * only through its setters and getters; nothing here parses bytes or verifies the check value.
 */
package com.ixdelor.ismartandroid2.response;

import java.io.Serializable;

/***
 * 仿生锁回复类
 */
public class FBLockResponse implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms compatible while it stays unchanged.
	 */
	private static final long serialVersionUID = 5806261997573530209L;
	private int startSign;// 起始标识
	private int effeLenth;// 有效数据长度
	/**
	 * The only long field; every other field is an int.
	 */
	private long creID;// 通信标识
	private int responseCmd;// 回复命令
	private int lockResponse;// 锁回复的命令
	private int respStatus;// 回复状态
	private int xorCheck;// XOR校验码
	private int endSign;// 结束标识

	public int getStartSign() {
		return startSign;
	}
	public void setStartSign(int startSign) {
		this.startSign = startSign;
	}
	public int getEffeLenth() {
		return effeLenth;
	}
	public void setEffeLenth(int effeLenth) {
		this.effeLenth = effeLenth;
	}

	public int getResponseCmd() {
		return responseCmd;
	}
	public void setResponseCmd(int responseCmd) {
		this.responseCmd = responseCmd;
	}
	public long getCreID() {
		return creID;
	}
	public void setCreID(long creID) {
		this.creID = creID;
	}
	public int getLockResponse() {
		return lockResponse;
	}
	public void setLockResponse(int lockResponse) {
		this.lockResponse = lockResponse;
	}
	public int getRespStatus() {
		return respStatus;
	}
	public void setRespStatus(int respStatus) {
		this.respStatus = respStatus;
	}

	public int getXorCheck() {
		return xorCheck;
	}
	public void setXorCheck(int xorCheck) {
		this.xorCheck = xorCheck;
	}
	public int getEndSign() {
		return endSign;
	}
	public void setEndSign(int endSign) {
		this.endSign = endSign;
	}
}
