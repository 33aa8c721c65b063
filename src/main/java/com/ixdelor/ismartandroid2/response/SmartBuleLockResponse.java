/*
 * Holds battery, nbrssi and lastTime for a lock reply, but the constructor only hands the packet
 * to Status, so all three stay 0 or null until their setters run.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;

public class SmartBuleLockResponse extends Status {

	private int battery;
	private int nbrssi;
	private String lastTime;

	public SmartBuleLockResponse(Packet p) {
		super(p);
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getNbrssi() {
		return nbrssi;
	}

	public void setNbrssi(int nbrssi) {
		this.nbrssi = nbrssi;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
}
