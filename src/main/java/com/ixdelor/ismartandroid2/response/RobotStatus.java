/*
 * Records the packet's destination IP and its source MAC, converted to text, as the robot's
 * address details.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

public class RobotStatus extends Status {
	public RobotStatus(Packet pkt) {
		super(pkt);
		ip = pkt.getDestIp();
		mac = ConvertUtils.boxAddrByteArrayToString(pkt.getSrcMac());
	}

	private String ip;

	public String getIp() {
		return ip;
	}
}
