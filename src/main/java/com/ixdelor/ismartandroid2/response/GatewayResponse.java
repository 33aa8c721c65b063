package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceCMD;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.device.FoundDevice;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reply of a gateway (device type 0): the sender's address, its kind (device version), and per
 * func the device list (0x08), the devices found by a sub-device search (70) or the switch
 * state of an outlet gateway (0xFE and the replies to its switch commands).
 */
public class GatewayResponse extends Status {
	private static final long serialVersionUID = 1L;
	public static final int FUNC_DEVICE_LIST = 0x08;
	public static final int FUNC_FOUND_DEVICE = 70;

	private String ip;
	private int port;
	/**
	 * Set only from outlet state replies; false otherwise.
	 */
	private boolean mainOn;
	/**
	 * Keyed by the "xx-xx" short MAC. Never null, and empty unless func is 0x08.
	 */
	private Map<String, DeviceIndexStatus> deviceList = new HashMap<String, DeviceIndexStatus>();
	private List<FoundDevice> deviceFoundList = new ArrayList<FoundDevice>();

	public GatewayResponse(Packet pkt) {
		super(pkt);
		if (pkt == null) {
			return;
		}
		// Taken before the func check, so even a reply with no payload carries the address.
		ip = pkt.getDestIp();
		port = pkt.getDestPort();
		// No func or no payload: the device list and found list stay empty and mainOn stays false.
		if (func == 0 || data == null) {
			return;
		}
		try {
			if (func == FUNC_DEVICE_LIST) {
				// 4 bytes a device: short MAC (last two bytes), status bits u16 big-endian
				for (int i = 0; i + 4 <= data.length; i += 4) {
					// A trailing partial record is dropped. Example: bytes 1a 2b 00 05 give key
					// "1a-2b" and status 5, roads 0 and 2 on.
					String shortMac = String.format(Locale.CHINA, "%02x-%02x", data[i] & 0xFF, data[i + 1] & 0xFF);
					// A repeated short MAC overwrites the earlier entry.
					deviceList.put(shortMac, new DeviceIndexStatus(((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF)));
				}
			} else if (func == FUNC_FOUND_DEVICE) {
				// 10 bytes a device; a trailing partial record is dropped, so 25 bytes give two
				// devices.
				for (int i = 0; i < data.length / 10; i++) {
					deviceFoundList.add(new FoundDevice(data, i));
				}
			} else if ((func == DeviceCMD.GET_STATUS_BACK || (func >= 33 && func <= 36) || func == 49 || func == 50)
					&& data.length > 0) {
				// [main, socket], 1 on: status bit 0 the main switch, bit 1 the socket
				mainOn = data[0] == 1;
				// Example: data [1, 0] gives status 1, [0, 1] gives 2, [1, 1] gives 3. A one-byte
				// reply reads the socket as off.
				status = (mainOn ? 1 : 0) | (data.length > 1 && data[1] == 1 ? 2 : 0);
			}
		} catch (Exception e) {
			// A malformed payload is logged and the entries parsed so far are kept, so callers may
			// see a partial list.
			GLog.e("GatewayResponse", "bad gateway data, seq:" + seq);
		}
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	/** The gateway's kind: 0x10 plug, 0x30 intel box, 0x40 router, 0x90 linkage, 0 plain. */
	public int getVersion() {
		return deviceVer;
	}

	public Map<String, DeviceIndexStatus> getDeviceList() {
		return deviceList;
	}

	public List<FoundDevice> getDeviceFoundList() {
		return deviceFoundList;
	}

	public boolean isMainOn() {
		return mainOn;
	}

	/** State bits of one sub-device as the gateway last saw it: bit n = road n on. */
	public static class DeviceIndexStatus implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private int status;

		public DeviceIndexStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	/** One timer slot of an outlet gateway: number (1..5), set flag, repeat flag, week bits, UTC seconds. */
	public static class AlertTime implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private byte number;
		private byte setStatus;
		private byte repeatFlag;
		private byte week;
		private long utcSec;

		public AlertTime(byte number, byte setStatus, byte repeatFlag, byte week, long utcSec) {
			this.number = number;
			this.setStatus = setStatus;
			this.repeatFlag = repeatFlag;
			this.week = week;
			this.utcSec = utcSec;
		}

		public byte getNumber() {
			return number;
		}

		public byte getSetStatus() {
			return setStatus;
		}

		public byte getRepeatFlag() {
			return repeatFlag;
		}

		public byte getWeek() {
			return week;
		}

		public long getUTCSec() {
			return utcSec;
		}
	}
}
