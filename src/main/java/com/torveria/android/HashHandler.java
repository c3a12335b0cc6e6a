/*
 * Computes an MD5 hex digest of the installed package file once, when the class loads. It also
 * keeps the hash of the last downloaded update in the private "pushLink.cfg" preferences, under a
 * key built from the package name. Both static fields read PushLink.context while the class
 * initializes, so that context must be set first.
 */
package com.torveria.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public final class HashHandler {

	private HashHandler() {}

	private static SharedPreferences settings = PushLink.context.getSharedPreferences("pushLink.cfg", Context.MODE_PRIVATE);

	protected static String installedHash = getLastInstalledHash();
	
	protected static String md5(byte[] messageToBytes) throws Throwable {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(messageToBytes);
		byte[] messageDigest = digest.digest();
		// Signum 1 reads the digest as an unsigned number, and toString(16) drops leading zeros,
		// so the loop pads the result back to 32 hex digits (16 bytes times 2).
		BigInteger number = new BigInteger(1,messageDigest);
		String md5 = number.toString(16);
		while (md5.length() < 32) {
			md5 = "0" + md5;
		}
		return md5;
	}

	protected static void setLastDownloadHash(String hash) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PushLink.context.getPackageName() + "_ld" , hash);
		editor.commit();
	}

	protected static String getLastDownloadHash() {
		// Returns the empty string when nothing has been downloaded yet.
		return settings.getString(PushLink.context.getPackageName() + "_ld", "");
	}

	@SuppressWarnings("resource")
	private static String getLastInstalledHash() {
		String currentHash = "";
		FileInputStream in = null;
		try {
			ApplicationInfo appInfo = HashHandler.getApplicationInfo(PushLink.context.getPackageName());
			if (appInfo == null) {
				currentHash = "";
			} else {
				File f = new File(appInfo.sourceDir);
				long fileLength = f.length();
				byte[] file = new byte[(int) fileLength];
				in = new FileInputStream(f);
				in.read(file);
				currentHash = HashHandler.md5(file);
			}
		} catch (Throwable th) {
			// Any failure while reading or hashing becomes an unchecked exception, thrown during
			// the class's static initialization.
			throw new RuntimeException(th);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return currentHash;

	}

	private static ApplicationInfo getApplicationInfo(String packageName) {
		// Finds the package by a linear scan; a null result leaves the installed hash empty.
		List<ApplicationInfo> info = PushLink.context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		if (info != null) {
			for (ApplicationInfo appInfo : info) {
				if (appInfo.packageName.equals(packageName)) {
					return appInfo;
				}
			}
		}
		return null;
	}

}
