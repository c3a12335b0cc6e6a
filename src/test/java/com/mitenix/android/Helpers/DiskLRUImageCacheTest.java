/*
 * Checks which file DiskLRUImageCache deletes from its images folder when a new photo pushes it
 * past its size bound: the least recently used one, not the oldest by modification time.
 */
package com.mitenix.android.Helpers;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiskLRUImageCacheTest {

	@Test
	public void dropsTheLeastRecentlyUsedPhotoPastTheBound() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DiskLRUImageCache cache = new DiskLRUImageCache(context);
		File dir = new File(context.getCacheDir(), "images");
		File older = new File(dir, "older"), newer = new File(dir, "newer");
		for (File f : new File[] {older, newer}) {
			RandomAccessFile raf = new RandomAccessFile(f, "rw");
			// Two 2 MiB files, large enough together with the new photo for the test to push the
			// cache past its bound.
			raf.setLength(2 * 1024 * 1024);
			raf.close();
		}
		older.setLastModified(1000000L);
		newer.setLastModified(2000000L);
		// Reading "older" marks it as used, so "newer" becomes the least recently used even though
		// its modification time is later.
		cache.getBitmap("older");

		cache.put("photo", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

		assertTrue(older.exists());
		assertFalse(newer.exists());
		assertTrue(new File(dir, "photo").length() > 0);
	}
}
