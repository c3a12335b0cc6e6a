// Stand-in for Vitamio's Log: writes to android.util.Log.
package io.vov.vitamio.utils;

public class Log {

	private static final String TAG = "Vitamio";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}

	public static void e(String tag, Object msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
