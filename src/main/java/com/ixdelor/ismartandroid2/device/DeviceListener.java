package com.ixdelor.ismartandroid2.device;

/**
 * Told the outcome of a device command: the reply, or the failure (no reply, func 0).
 */
public interface DeviceListener<T> {
	void onSuccess(T obj);

	/**
	 * obj can be null; the device classes pass it on unchecked.
	 */
	void onFail(T obj);
}
