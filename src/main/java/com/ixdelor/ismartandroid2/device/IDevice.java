package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;

/**
 * A device the app talks to through a gateway; DeviceFactory builds them.
 */
public interface IDevice {
	/**
	 * This takes a raw listener; AbstarctDevice stores it unchecked.
	 */
	void setListener(DeviceListener listener);

	void setInfo(DeviceInfo info);
}
