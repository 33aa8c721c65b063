/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, turning UTF-8 text into
 * Base64 and back; each call builds a new Cipher from the current key.
 */
package com.ixdelor.ismartandroid2.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES for request values and stored lock passwords: DES/ECB/PKCS5Padding, Base64 text. The key is
 * the app's setting DES_KEY (ConfigUtils.serverConfigMap), else DEFAULT_KEY.
 */
public class Encoder {
	private static final String DEFAULT_KEY = "iSmartDE";

	private static Cipher cipher(int mode) throws Exception {
		// This is read straight from the map without loading the settings, so DES_KEY applies only
		// after ConfigUtils has loaded them; a key shorter than 8 characters falls back to the
		// default.
		String key = ConfigUtils.serverConfigMap.get("DES_KEY");
		if (key == null || key.length() < 8) {
			key = DEFAULT_KEY;
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses only the first 8 bytes of the key's UTF-8 form.
		cipher.init(mode, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
		return cipher;
	}

	public static String encryptDES(String text) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(out);
	}

	public static String decryptDES(String text) throws Exception {
		byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text));
		return new String(out, StandardCharsets.UTF_8);
	}
}
