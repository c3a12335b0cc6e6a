package com.mitenix.android.encryption;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Decrypts the text of the encrypted socket messages: the text is the Base64 of the RC4 output,
 * and the plaintext is UTF-8.
 */
public class XmlRC4Security {

	public String decrypt(String text, String key) throws UnsupportedEncodingException {
		byte[] data = Base64.decode(text, Base64.DEFAULT);
		byte[] k = key.getBytes("UTF-8");
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + s[i] + (k[i % k.length] & 0xFF)) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
		}
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i]; s[i] = s[j]; s[j] = t;
			data[n] ^= s[(s[i] + s[j]) & 0xFF];
		}
		return new String(data, "UTF-8");
	}
}
