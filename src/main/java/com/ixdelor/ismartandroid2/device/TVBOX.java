/*
 * A TV-box remote, registered as type 0xF420, that maps button tags to key positions.
 */
package com.ixdelor.ismartandroid2.device;

public class TVBOX extends IRemoteBase {

	public int[] keyValuePosition = { 0x63, 0xc9, 0xca, 0xcb, 0xcc, 0xcd,
			0xce, 0xcf, 0xd0, 0xd1, 0x71, 0xc8, 0x73, 0x66, 0x67, 0x68, 0x69,
			0x6a, 0x6c, 0x63, 0x6e, 0x6d, 0x6f };

	public TVBOX(String mac, String gw) {
		super(0xF420, 0x00, mac, gw);
	}

	/**
	 * Returns the first index holding btnTag, so a repeated tag gives its earliest slot. Unknown
	 * tags return 0.
	 */
	@Override
	protected int getKeyPosition(int btnTag) {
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
