package com.mitenix.android;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The device's clock for the launcher and the tests (robolectric.properties names it):
 * SystemClock.sleep waits as on a device and keeps the app's clock with the real one from
 * start() on. Robolectric's moves the app's clock on by the time asked instead, so the socket
 * thread's polling would run it far ahead and close each betting round as it opens.
 */
@Implements(SystemClock.class)
public class RealTime extends ShadowPausedSystemClock {
	private static long start, appStart;

	public static synchronized void start() {
		start = System.currentTimeMillis();
		appStart = SystemClock.uptimeMillis();
	}

	@Implementation
	protected static void sleep(long millis) {
		boolean interrupted = Thread.interrupted();
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			interrupted = true;
		}
		synchronized (RealTime.class) {
			long behind = appStart + System.currentTimeMillis() - start - SystemClock.uptimeMillis();
			if (start > 0 && behind > 0) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(behind));
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
