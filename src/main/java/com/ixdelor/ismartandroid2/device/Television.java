/*
 * A television remote, type 0xF120, that maps button tags to key positions.
 */
package com.ixdelor.ismartandroid2.device;

public class Television extends IRemoteBase {

	public int[] keyValuePosition = { 0x6B, 0x6E, 0x6F, 0x6D, 0x6C, 0x64,
			0x65, 0xC9, 0xCA, 0xCB, 0xCC, 0xCD, 0xCE, 0xCF, 0xD0, 0xD1, 0xD2,
			0xC8, 0xD3, 0x73, 0x68, 0x66, 0x67, 0x69, 0x6A };

	public Television(String mac, String gw) {
		super(0xF120, 0x00, mac, gw);
	}

	/**
	 * Tag 0x74 has no table slot and returns 100. Other tags return their first index, and unknown
	 * tags return 0.
	 */
	@Override
	protected int getKeyPosition(int btnTag) {
		if (btnTag == 0x74) {
			return 100;
		}
		int position = 0;
		for (int i = 0; i < keyValuePosition.length; i++) {

			if (btnTag == keyValuePosition[i]) {
				position = i;
				break;
			}
		}
		return position;
	}
}
