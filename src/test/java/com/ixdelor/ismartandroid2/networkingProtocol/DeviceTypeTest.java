/*
 * Checks DeviceType's mapping between type names and a numeric type plus version, and that
 * DeviceCMD picks a command set from that pair.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeviceTypeTest {

	private static String roundTrip(String name) {
		// Turns a name into its type code and version and back into a name; this returns the same
		// name only when no two names share that pair.
		return DeviceType.getDeviceType(DeviceType.getDeviceType(name), DeviceType.getDeviceVersion(name, 0));
	}

	@Test
	public void namesDecodeBackFromTypeAndVersion() {
		for (String name : new String[] { DeviceType.LIGHT_FALG, DeviceType.YWLIGHT_FALG, DeviceType.SWITCH_TWO_FALG,
				DeviceType.SMART_SWITCH_THREE_FALG, DeviceType.CURTAIN_ELEC, DeviceType.GATEWAY_LOCK,
				DeviceType.GATEWAY_INTEL_BOX, DeviceType.SWEEPER_FLAG }) {
			assertEquals(name, roundTrip(name));
		}
	}

	@Test
	public void gatewayVersionByteIsReadUnsigned() {
		assertEquals(DeviceType.GATEWAY_INTEL_BOX, DeviceType.getDeviceType(DeviceType.DEVICE_GATEWAY, (byte) 0x30));
		// A type code with no name gives an empty string.
		assertEquals("", DeviceType.getDeviceType(0x7777, 0));
	}

	@Test
	public void lockBellAndPlugGatewaysGetTheirOwnCommandSets() {
		// Each gateway name's type and version select its own command class.
		assertTrue(DeviceCMD.getDeviceCMD(DeviceType.getDeviceType(DeviceType.GATEWAY_LOCKBELL),
				DeviceType.getDeviceVersion(DeviceType.GATEWAY_LOCKBELL, 0)) instanceof LockBellGatewayCMD);
		assertTrue(DeviceCMD.getDeviceCMD(DeviceType.getDeviceType(DeviceType.GATEWAY_PLUG_FLAG),
				DeviceType.getDeviceVersion(DeviceType.GATEWAY_PLUG_FLAG, 0)) instanceof GatewayOutletCMD);
	}
}
