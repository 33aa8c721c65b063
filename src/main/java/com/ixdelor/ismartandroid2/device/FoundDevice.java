/*
 * Holds one found device's type, version and MAC, built either from plain values or from a 10-byte
 * record in a reply buffer.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.utils.ConvertUtils;

/**
 * 记录查到设备的实体类，一个记录固定10个字节，使用下标标记，重载构造函数方便使用
 */
public class FoundDevice {
	public int deviceType;
	public int deviceVersion;
	public String deviceMac;

	public FoundDevice(String deviceMac, int deviceType, int deviceVersion) {
		this.deviceMac = deviceMac;
		this.deviceType = deviceType;
		this.deviceVersion = deviceVersion;
	}

	//查找设备返回字段封装，此处元素由定制数据含义决定
	public FoundDevice(byte[] data, int index) {
		// 每十个字节表示一个设备：类型、版本、8字节MAC
		deviceType = (data[0 + 10 * index]) & 0x000000FF;
		// Version is not masked, so bytes from 0x80 up become negative, while type is masked to
		// 0–255. Example: index 2 reads bytes 20–29, with the MAC starting at byte 22.
		deviceVersion = data[1 + 10 * index];
		byte[] temp = new byte[8];
		System.arraycopy(data, 2 + 10 * index, temp, 0, 8);
		deviceMac = ConvertUtils.boxAddrByteArrayToString(temp);
	}
}
