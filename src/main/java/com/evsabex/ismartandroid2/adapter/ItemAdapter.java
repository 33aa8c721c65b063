package com.evsabex.ismartandroid2.adapter;

/**
 * One tile of an add-device grid: its title, the device type it stands for, its icon and, for
 * robots, the vendor id handed to the next screen.
 */
public class ItemAdapter {

	private String title;
	private String deviceType;
	private int bgId;
	private String vendorId;

	public ItemAdapter(String title, String deviceType, int bgId) {
		// This form leaves vendorId null, so callers of getVendorId must allow for null.
		this(title, deviceType, bgId, null);
	}

	public ItemAdapter(String title, String deviceType, int bgId, String vendorId) {
		this.title = title;
		this.deviceType = deviceType;
		this.bgId = bgId;
		this.vendorId = vendorId;
	}

	public String getTitle() {
		return title;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public int getBgId() {
		return bgId;
	}

	public String getVendorId() {
		return vendorId;
	}
}
