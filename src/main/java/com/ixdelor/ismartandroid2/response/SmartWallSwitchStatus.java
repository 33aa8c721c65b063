package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a smart wall switch (version 0x10): road bits, and the configuration it reports:
 * 0x33 the mode config (bytes 4-7 mode per road, 19-43 user name), 0x36 the switch config
 * (byte 4 two mode bits per road, then a 24-byte block per road: a linked device
 * type,ver,func,mac or a scene name). The layouts are those SmartWallSwitch sends with 0x31/0x34.
 */
public class SmartWallSwitchStatus extends WallSwitchStatus {
	private static final long serialVersionUID = 1L;
	private int[] switchConfig = new int[4];
	private List<String> userConfig = new ArrayList<String>();
	private String userName = "";

	public SmartWallSwitchStatus(Packet pkt) {
		super(pkt);
		if (pkt == null || func == 0 || data == null) {
			return;
		}
		try {
			// 44 bytes reach the end of the user name: 19 + 25.
			if (func == 0x33 && data.length >= 44) {
				for (int i = 0; i < 4; i++) {
					switchConfig[i] = data[4 + i] & 0xFF;
				}
				userName = text(data, 19, 25);
			} else if (func == 0x36 && data.length >= 101) {
				for (int i = 0; i < 4; i++) {
					// Road 0 is in the top two bits. For example, 0xB1 (10 11 00 01) gives modes
					// 2, 3, 0, 1.
					switchConfig[i] = (data[4] >> (6 - 2 * i)) & 0x03;
					int block = 5 + 24 * i;
					if (switchConfig[i] == 2) {
						// The linked function comes offset by 0x11; a value below 0x11 gives 0.
						int num = (data[block + 2] & 0xFF) >= 0x11 ? (data[block + 2] & 0xFF) - 0x11 : 0;
						byte[] mac = new byte[8];
						System.arraycopy(data, block + 3, mac, 0, 8);
						// The entry reads type&version&function&mac. There is one entry per road,
						// so the list index is the road.
						userConfig.add((data[block] & 0xFF) + "&" + (data[block + 1] & 0xFF) + "&" + num + "&"
								+ com.ixdelor.ismartandroid2.utils.ConvertUtils.boxAddrByteArrayToString(mac));
					} else if (switchConfig[i] == 3) {
						userConfig.add(text(data, block, 24));
					} else {
						userConfig.add("");
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// A text that cannot be decoded marks the reply failed; the entries added so far
			// remain.
			status = 0;
		}
	}

	private static String text(byte[] data, int from, int len) throws UnsupportedEncodingException {
		// Clamped to the bytes there are; NULs and outer spaces are dropped.
		return new String(data, from, Math.min(len, data.length - from), "UTF-8").replace("\0", "").trim();
	}

	public int[] getSwitchConfig() {
		return switchConfig;
	}

	public List<String> getUserConfig() {
		return userConfig;
	}

	public String getUserName() {
		return userName;
	}
}
