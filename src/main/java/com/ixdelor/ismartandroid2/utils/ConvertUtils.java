/*
 * Static protocol and data helpers with no shared state: dash-separated hex addresses to and from
 * bytes, int packing in both byte orders, device version mapping, reflection dumps of field
 * values, a zero-compressing IR encoder with its decoder, MD5 hex, CRC-16 and a quicksort over
 * [id, key] rows. Several reuse each other, such as compareBoxAddr through
 * boxAddrByteArrayToString and quickSortAesc through sortByAesc.
 */
package com.ixdelor.ismartandroid2.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ConvertUtils {
	/**
	 * Keeps the last two dash-separated segments: "01-02-03-04" gives "03-04"; input without a
	 * dash throws ArrayIndexOutOfBoundsException.
	 */
	public static String getShortMac(String deviceMac) {
		String[] dataMac = deviceMac.split("-");
		int len = dataMac.length;
		return dataMac[len - 2] + "-" + dataMac[len - 1];
	}

	public static int getDeviceVersion(String deviceType, int version) {
		// Most branches change only a version of 1; POWERCONTROL_V2, DOOR, WINDOW, PIR_SENSOR and
		// IRMOTE_V2 are rewritten for any version, and unmatched types pass through unchanged. A
		// null type gets past the first six literal-first checks and throws NullPointerException
		// at the curtain check.
		if ("RGBLIGHT".equals(deviceType) && version == 1) {// 加强版
			version = 0x00;
		} else if ("YWLIGHT".equals(deviceType) && version == 1) {// 强电开关加强版
			version = 0x10;
		} else if ("YWLIGHTCONTROL".equals(deviceType) && version == 1) {// 弱电电继电器加强版
			version = 0x20;
		} else if ("IRRFMOTE".equals(deviceType) && version == 1) {// rf加强版
			version = 0x2;
		} else if ("POWERCONTROL1".equals(deviceType) && version == 1) {// usb充电自加强版
			version = 0x20;
		} else if ("LAMPHOLDER".equals(deviceType) && version == 1) {// 灯座加强版
			version = 0x10;
		} else if ((deviceType.equals("CURTAIN_OPENCLOSE_DOUBLE")
				|| deviceType.equals("CURTAIN_OPENCLOSE_SINGLE")
				|| deviceType.equals("CURTAIN_ROLL_DOUBLE") || deviceType
				.equals("CURTAIN_ROLL_SINGLE")) && version == 1) {// 窗帘加强版
			version = 0x0;
		} else if (deviceType.equals("POWERCONTROL_V2")) {
			version = 0x10;
		} else if (deviceType.equals("DOOR") || deviceType.equals("WINDOW")
				|| deviceType.equals("PIR_SENSOR")) {
			version = 0x0;
		} else if (deviceType.equals("IRMOTE_V2")) {
			version = 0x10;
		}
		return version;
	}

	public static int byteToInt2(byte[] b) {
		// Big-endian over the first four bytes, the inverse of intToBytes2: {0,0,1,2} gives 258.
		return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8
				| b[3] & 0xff;
	}

	public static int byteToShort2(byte hight, byte low) {
		return ((hight & 0xff) << 8) + (low & 0xff);
	}

	public static byte[] calOutLetTime(int opentimeInterval,
			int closetimeInterval, boolean isOpenTime, boolean isCloseTime) {
		// Bytes 0-3 hold the open interval big-endian, byte 4 the open flag, bytes 5-8 the close
		// interval and byte 9 the close flag.
		byte[] data = new byte[10];
		byte[] time1 = intToBytes2(opentimeInterval);
		byte[] time2 = intToBytes2(closetimeInterval);
		System.arraycopy(time1, 0, data, 0, 4);
		data[4] = isOpenTime ? (byte) 1 : (byte) 4;
		System.arraycopy(time2, 0, data, 5, 4);
		data[9] = isCloseTime ? (byte) 2 : (byte) 4;
		return data;
	}

	public static byte[] intToBytes2(int n) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Subtraction binds tighter than the shift, so this is n >> (24 - 8i) and 0x12345678
			// becomes {0x12,0x34,0x56,0x78}.
			b[i] = (byte) (n >> 24 - i * 8);
		}
		return b;
	}

	// 低位字节在前的转换
	public static byte[] intToBytes3(int n) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (n >> i * 8);
		}
		return b;
	}

	// 盒子的地址是种string的格式 需要把它转成byte数组
	public static byte[] boxAddrStringToByteArray(String addrstr) {

		// "0a-FF" gives {0x0A,(byte)0xFF}; null or empty input returns null, a non-hex segment
		// throws NumberFormatException, and values over 0xFF keep only their low byte.
		if (addrstr != null && addrstr.length() > 0) {
			String[] addrsplit = addrstr.split("-");
			byte[] addrbytearray = new byte[addrsplit.length];
			for (int i = 0; i < addrbytearray.length; i++) {
				String value = addrsplit[i];
				addrbytearray[i] = (byte) Integer.parseInt(value, 16);
			}
			return addrbytearray;
		}

		return null;
	}

	public static byte[] intToIp(int i) {
		// Lowest byte first, matching intToStringIp: 0x0100A8C0 gives the octets 192.168.0.1.
		byte[] ip = new byte[4];
		ip[3] = (byte) (i >> 24 & 0xFF);
		ip[2] = (byte) (i >> 16 & 0xFF);
		ip[1] = (byte) (i >> 8 & 0xFF);
		ip[0] = (byte) (i & 0xFF);
		return ip;
	}

	public static String intToStringIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
	}

	public static boolean compareBoxAddr(String addr1, byte[] addr2) {
		// Matches only the lowercase two-digit form, so "0A-FF" differs from {0x0A,(byte)0xFF}; a
		// null addr2 gives false, while a null addr1 throws.
		String addr2str = boxAddrByteArrayToString(addr2);
		if (addr1.equals(addr2str)) {
			return true;
		}
		return false;
	}

	public static String boxAddrByteArrayToString(byte[] addr) {
		if (addr == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder("");
		// Each byte becomes two lowercase hex digits joined by dashes: {10,-1} gives "0a-ff", and
		// an empty array gives "".
		for (int i = 0; i < addr.length; i++) {
			int v = addr[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
			if (i < addr.length - 1) {
				sb.append("-");
			}
		}

		return sb.toString();
	}

	public static Map<String, String> getValueMap(Object obj) {
		Map<String, String> map = new HashMap<String, String>();
		// Covers only fields declared on the runtime class itself, static ones included and
		// inherited ones not; null values are left out and the rest stored as toString text.
		Field[] fields = obj.getClass().getDeclaredFields();
		int len = fields.length;
		for (int i = 0; i < len; i++) {
			String varName = fields[i].getName();
			try {
				boolean accessFlag = fields[i].isAccessible();
				fields[i].setAccessible(true); // 临时允许访问私有字段
				Object o = fields[i].get(obj);
				if (o != null) {
					map.put(varName, o.toString());
				}
				fields[i].setAccessible(accessFlag); // 恢复原访问标志
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		return map;
	}

	public static Map<String, Object> getObjectMap(Object obj) {
		Map<String, Object> map = new HashMap<String, Object>();
		Field[] fields = obj.getClass().getDeclaredFields();
		int len = fields.length;
		for (int i = 0; i < len; i++) {
			String varName = fields[i].getName();
			// The modifier check skips only fields whose modifiers are exactly public, so public
			// static or public final fields are kept; values whose text is "-1" are dropped below.
			if (varName.equals("id") || varName.equals("serialVersionUID")) {
				continue;
			}
			if (Modifier.toString(fields[i].getModifiers()).equals("public")) {
				continue;
			}
			try {
				boolean accessFlag = fields[i].isAccessible();
				fields[i].setAccessible(true); // 临时允许访问私有字段
				Object o = fields[i].get(obj);
				if (o != null) {
					if (o.toString().equals("-1")) {
						continue;
					}
					map.put(varName, o);
				}
				fields[i].setAccessible(accessFlag); // 恢复原访问标志
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		return map;
	}

	// 将long型时间转为高位在前的字节数组，最多4字节
	public static byte[] UTCTimeToByteArr(long time) {
		// 300 gives {0x01,0x2C} and 0 gives {0x00}; time must be non-negative and below 2^32 to
		// fit the four-byte buffer.
		int location = 0;
		byte[] timeArrTemp = new byte[4];

		GLog.v("LZP", " time:" + time);
		while ((time / 256) > 0) {
			timeArrTemp[location++] = (byte) (time % 256);
			time = time / 256;
			GLog.v("LZP", " time:" + time + " " + timeArrTemp[location - 1]);
		}
		timeArrTemp[location++] = (byte) (time % 256);
		GLog.v("LZP", " " + timeArrTemp[location - 1]);
		byte[] timeArr = new byte[location];
		for (int i = 0; i < location; i++) {
			timeArr[i] = timeArrTemp[location - i - 1];
		}
		return timeArr;
	}

	@SuppressWarnings("deprecation")
	public static JSONObject getValueJSONObj(Object obj) {
		JSONObject json = new JSONObject();
		Field[] fields = obj.getClass().getDeclaredFields();
		int len = fields.length;
		for (int i = 0; i < len; i++) {
			String varName = fields[i].getName();
			try {
				boolean accessFlag = fields[i].isAccessible();
				fields[i].setAccessible(true);// 临时允许访问私有字段
				Object o = fields[i].get(obj);
				if (o != null) {
					try {
						json.put(varName, o.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				fields[i].setAccessible(accessFlag);// 恢复原访问标志
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		return json;
	}

	public static int sortByAesc(int[][] arr, int low, int heigh) {
		// Partitions rows [id, key] by column 1 around the pivot row arr[low], saved in signal and
		// tempId so its slot is free: smaller rows from the right are copied in, larger rows from
		// the left are exchanged rightward, and the pivot lands where low meets heigh, the index
		// returned. Keys {3,1,2} become {2,1,3} and 2 is returned.
		int signal = arr[low][1];
		int tempId = arr[low][0];

		while (low < heigh) {
			while (heigh > low && arr[heigh][1] >= signal) {
				heigh--;
			}
			int temp = arr[heigh][1];
			int temp2 = arr[heigh][0];
			arr[low][1] = arr[heigh][1];
			arr[low][0] = arr[heigh][0];
			arr[heigh][1] = temp;
			arr[heigh][0] = temp2;

			while (low < heigh && arr[low][1] <= signal) {
				low++;
			}
			temp = arr[low][1];
			temp2 = arr[low][0];
			arr[low][1] = arr[heigh][1];
			arr[low][0] = arr[heigh][0];
			arr[heigh][1] = temp;
			arr[heigh][0] = temp2;
		}
		arr[low][1] = signal;
		arr[low][0] = tempId;
		return low;
	}

	public static void quickSortAesc(int[][] arr, int low, int heigh) {
		// Call with 0 and arr.length - 1; sorting is in place, ascending by column 1, not stable,
		// and already-sorted input recurses once per row.
		if (low < heigh) {
			int position = sortByAesc(arr, low, heigh);
			quickSortAesc(arr, low, position - 1);
			quickSortAesc(arr, position + 1, heigh);
		}
	}

	public static byte[] encoderIrData(byte[] data) {
		// Layout: version byte 1, the input length in two big-endian bytes, one bitmap byte per 8
		// input bytes with a set bit (most significant first) for each zero byte, the non-zero
		// bytes in order, then two zero bytes. {5,0,0,7} encodes to {1,0,4,0x60,5,7,0,0}.
		int shortLength = 8;
		byte version = 1;
		int length = data.length;
		int len = length / shortLength;
		if (length % shortLength > 0) {
			len++;
		}
		byte[] lenByte = new byte[len];
		len = 0;
		int not0Len = 0;
		for (int i = 0; i < length;) {
			byte tempData = 0;
			try {
				for (int k = 0; k < shortLength; k++) {
					if (data[i++] == 0) {
						tempData |= (1 << (shortLength - 1 - k));
					} else {
						not0Len++;
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {

			}
			lenByte[len++] = tempData;
		}
		byte[] dataByte = new byte[not0Len];
		not0Len = 0;
		for (int i = 0; i < length; i++) {
			if (data[i] != 0) {
				dataByte[not0Len++] = data[i];
			}
		}
		byte[] newData = new byte[3 + lenByte.length + dataByte.length + 2];
		newData[0] = version;
		// Only 16 bits of the length are kept, so decoding restores inputs of at most 65535 bytes.
		newData[1] = (byte) ((length & 0xFFFF) >> 8);
		newData[2] = (byte) (length & 0xFF);
		System.arraycopy(lenByte, 0, newData, 3, lenByte.length);
		System.arraycopy(dataByte, 0, newData, 3 + lenByte.length,
				dataByte.length);
		newData[newData.length - 2] = 0;
		newData[newData.length - 1] = 0;
		return newData;
	}

	public static byte[] decoderIrData(byte[] data) {
		int shortLength = 8;

		// Reverses encoderIrData: each bitmap bit, most significant first, gives 0 when set or the
		// next stored byte when clear; {1,0,4,0x60,5,7,0,0} decodes to {5,0,0,7}.
		int version = data[0] & 0xFF;
		int length = (((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
		int index = 0;
		int headLen = length / shortLength;
		if (length % shortLength > 0) {
			headLen++;
		}
		int indexHLen = 3 + headLen;
		byte[] newData = new byte[length];
		byte[] headByte = new byte[headLen];
		System.arraycopy(data, 3, headByte, 0, headLen);
		// A bit beyond length in the last bitmap byte makes the write into newData throw, and that
		// exception is what ends decoding.
		try {
			for (int i = 0; i < headByte.length; i++) {
				byte temp = headByte[i];
				for (int k = shortLength - 1; k >= 0; k--) {
					byte flag = (byte) ((1 << k) & temp);
					if (flag != 0) {
						newData[index++] = 0;
					} else {
						newData[index++] = data[indexHLen++];
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {

		}
		return newData;
	}

	/**
	 * 加密规则函数
	 * 
	 * @param input
	 *            传入的字符串
	 * 
	 * @return 返加密后的字符串
	 * 
	 * @throws Exception
	 */
	public static String enCrypt(String input) throws Exception {
		String output = "";
		// getBytes uses the platform default charset; the digest comes back as 32 lowercase hex
		// digits, the same as EncryptMD5.enCrypt.
		MessageDigest mess = MessageDigest.getInstance("MD5");// 指定摘要算法为MD5
		mess.update(input.getBytes());
		output = bytetoString(mess.digest());
		return output;
	}

	public static String bytetoString(byte[] digest) {
		int i = 0;
		StringBuffer buf = new StringBuffer("");
		for (int offset = 0; offset < digest.length; offset++) {
			i = digest[offset];
			// Signed bytes are mapped to 0..255 and padded to two digits: {0x0F,(byte)0xA0} gives
			// "0fa0".
			if (i < 0) {
				i += 256;
			}
			if (i < 16) {
				buf.append("0");
			}
			buf.append(Integer.toHexString(i));
		}
		return buf.toString();
	}

	/**
	 * byte[] to int
	 * 
	 * @param b
	 * @return
	 */
	public static int byteToInt(byte[] b) {
		return (dataTodecimal(b[0]) << 24) + (dataTodecimal(b[1]) << 16)
				+ (dataTodecimal(b[2]) << 8) + (dataTodecimal(b[3]));
	}

	/**
	 * byte[] to int
	 * 
	 * @param b
	 * @return
	 */
	public static int byteToInt(byte[] b, int totalBit) {
		if (totalBit > 32)
			return -1;

		// Mask of the low totalBit bits, XORed below to invert them in the little-endian value:
		// {1,0,0,0} with 8 gives 254. Java uses only five bits of a shift count, so totalBit 32 or
		// 0 gives mask 0 and no inversion.
		int value = ~(0xFFFFFFFF << totalBit);

		int valueTmp = 0;

		valueTmp = (dataTodecimal(b[0])) + (dataTodecimal(b[1]) << 8)
				+ (dataTodecimal(b[2]) << 16) + (dataTodecimal(b[3]) << 24);

		return (valueTmp ^ value);
	}

	/**
	 * byte to int
	 * 
	 * @param data
	 * @return
	 */
	public static int dataTodecimal(byte data) {
		// Same result as data & 0xff, through a hex round trip: (byte)0xFF gives 255.
		return Integer.valueOf("" + Integer.toHexString(data & 0xff), 16);
	}

	/**
	 * StringToBytes [0xff, 0x00, .....]
	 * 
	 * @param value 字符串
	 * @return byte[] 字节数组
	 */
	public static byte[] stringToBytes(String value) {
		byte[] data = null;
		// "ff 00 1a" gives {-1,0,26}. Only an all-space string returns null; an empty string, a
		// leading space or a doubled space yields an empty token and throws NumberFormatException.
		String[] values = value.split(" ");
		if (values != null && values.length > 0) {
			data = new byte[values.length];
			for (int i = 0; i < values.length; i++) {
				data[i] = (byte) Integer.parseInt(values[i], 16);
			}
			return data;
		}
		return data;

	}

	/**
	 * 
	 * @param data
	 *            ：要计算校验和的数据包
	 * @param legth
	 *            ：数据包的大小
	 * @return
	 */
	public static int crcCalculate(byte[] data, int legth) {
		int i;
		int crc16;
		// CRC-16/Modbus over the first legth bytes: reflected polynomial 0xA001, start 0xFFFF, no
		// final XOR, result in 0..65535.
		crc16 = 0xffff;

		for (i = 0; i < legth; i++) {
			crc16 ^= data[i] & 0xFF;
			for (int Byte = 0; Byte < 8; Byte++) {
				if ((crc16 & 0x01) == 1) {
					crc16 = (crc16 >> 1) ^ 0xa001;
				} else {
					crc16 >>= 1;
				}
			}
		}

		return (crc16);
	}

	public static String macFillZero(String mac) {
		if (mac == null || mac.isEmpty()) {
			return null;
		}

		// Left-pads to eight segments with "00": "12-34" gives "00-00-00-00-00-00-12-34"; eight or
		// more segments pass unchanged, and short segments are not padded themselves.
		String[] macArr = mac.split("-");
		StringBuilder sb = new StringBuilder("");
		if (macArr.length < 8) {
			for (int i = 0; i < 8; i++) {
				if (i < 8 - macArr.length) {
					sb.append("00-");
				} else {
					sb.append(macArr[i - 8 + macArr.length] + "-");
				}
			}
			sb.deleteCharAt(sb.length() - 1);
		} else {
			sb.append(mac);
		}
		return sb.toString();
	}
}
