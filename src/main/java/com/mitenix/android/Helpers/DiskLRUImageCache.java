/*
 * Writes each bitmap as a JPEG file named by its key and reads it back by decoding that file.
 * Reads touch the file's modified time, and every put ends with trim, which drops the least
 * recently touched files until the folder fits.
 */
package com.mitenix.android.Helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps bitmaps as files in the "images" folder of the app's cache. A file's modified time marks
 * its last use; past MAX_SIZE bytes the least recently used files are removed first.
 */
public class DiskLRUImageCache {
	private static final String TAG = DiskLRUImageCache.class.getSimpleName();
	private static final long MAX_SIZE = 4 * 1024 * 1024;

	private final File dir;

	public DiskLRUImageCache(Context context) {
		dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
	}

	public Bitmap getBitmap(String key) {
		File file = new File(dir, key);
		// The touch comes before decoding, so a hit counts as a use; a missing file decodes to
		// null.
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void put(String key, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, key));
			try {
				// JPEG at quality 90 drops any alpha. A failed write is logged, and trim still
				// runs.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not cache image " + key, e);
		}
		trim();
	}

	private void trim() {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File f : files) {
			size += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
			}
		});
		// Oldest first: with 3 MB, 1.5 MB and 0.5 MB files (5,000,000 bytes > 4,194,304), deleting
		// the 3 MB file leaves 2 MB and stops.
		for (int i = 0; size > MAX_SIZE && i < files.length; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}
}
