/*
 * Adds nothing to Status; the constructor only passes the packet on to the superclass.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;

public class SmartBuleLockResponse extends Status {

	public SmartBuleLockResponse(Packet pkt) {
		super(pkt);

	}

}
