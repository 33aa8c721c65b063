/*
 * Robolectric tests for the ConvertUtils helpers: MAC text to bytes and back, padding a MAC to
 * eight groups, a CRC-16 check value, and a round trip of IR data through its packed form.
 */
package com.ixdelor.ismartandroid2.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertUtilsTest {

	@Test
	public void macTextAndBytesRoundTrip() {
		// Each hex pair separated by dashes becomes one byte, so six groups give six bytes.
		byte[] mac = ConvertUtils.boxAddrStringToByteArray("ac-cf-23-0a-ff-01");
		assertArrayEquals(new byte[] { (byte) 0xac, (byte) 0xcf, 0x23, 0x0a, (byte) 0xff, 0x01 }, mac);
		assertEquals("ac-cf-23-0a-ff-01", ConvertUtils.boxAddrByteArrayToString(mac));
		// The six-group address gets "00-00-" in front of it.
		assertEquals("00-00-ac-cf-23-0a-ff-01", ConvertUtils.macFillZero("ac-cf-23-0a-ff-01"));
	}

	@Test
	public void crc16IsModbus() {
		byte[] data = "123456789".getBytes();
		// 0x4B37 is the standard CRC-16/MODBUS check value for the ASCII text "123456789".
		assertEquals(0x4B37, ConvertUtils.crcCalculate(data, data.length));
	}

	@Test
	public void irDataCompressesAndExpands() {
		byte[] ir = { 0, 5, 0, 0, 7, 9, 0, 1, 0, 0, 3 };
		byte[] packed = ConvertUtils.encoderIrData(ir);
		// These 11 input bytes pack to 12 bytes, and decoding them must give back the input
		// exactly.
		assertEquals(3 + 2 + 5 + 2, packed.length);
		assertArrayEquals(ir, ConvertUtils.decoderIrData(packed));
	}
}
