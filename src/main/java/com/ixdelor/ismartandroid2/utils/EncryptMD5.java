package com.ixdelor.ismartandroid2.utils;

import java.security.MessageDigest;

public class EncryptMD5 {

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
		MessageDigest mess = MessageDigest.getInstance("MD5");// 指定摘要算法为MD5
		mess.update(input.getBytes());
		output = ConvertUtils.bytetoString(mess.digest());
		return output;
	}

	/**
	 * 获取加密数据
	 * 
	 * @param appkey
	 * @param appSecret
	 * @param time
	 * @return
	 */
	public static String encrytionPlatformData(String appkey, String appSecret,
			String time) {
		String signData = appkey + "_" + appSecret + "_" + time;
		try {
			signData = EncryptMD5.enCrypt(signData);
		} catch (Exception e) {
			e.printStackTrace();
			signData = "";
		}
		return signData;
	}
}
