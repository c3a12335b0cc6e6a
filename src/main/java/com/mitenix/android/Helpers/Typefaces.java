package com.mitenix.android.Helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/**
 * Loads each font of the app's assets once; get returns null if the font cannot be loaded.
 */
public class Typefaces {
	private static final String TAG = Typefaces.class.getSimpleName();
	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context c, String name) {
		synchronized (cache) {
			if (!cache.containsKey(name)) {
				try {
					cache.put(name, Typeface.createFromAsset(c.getAssets(), name));
				} catch (Exception e) {
					Log.e(TAG, "Could not get typeface '" + name + "'", e);
					return null;
				}
			}
			return cache.get(name);
		}
	}
}
