package com.mitenix.android;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's clock for the launcher and the tests (robolectric.properties names it): SystemClock.sleep
 * waits as on a device, and idle() runs the main looper with the app's clock moved on as much as the real
 * one since the last idle(). Robolectric's sleep moves the app's clock on by the time asked instead, so the
 * socket thread's polling would run it far ahead and close each betting round as it opens.
 */
@Implements(SystemClock.class)
public class RealTime extends ShadowPausedSystemClock {
	private static long real, app;

	/** Runs the main looper's due tasks after moving its clock on by the real time since the last call. */
	public static synchronized void idle() {
		long now = System.currentTimeMillis();
		// a clock set back since then is a new test's: it starts from here
		long passed = real > 0 && SystemClock.uptimeMillis() >= app ? now - real : 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(passed));
		real = now;
		app = SystemClock.uptimeMillis();
	}

	@Implementation
	protected static void sleep(long millis) {
		boolean interrupted = Thread.interrupted();
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			try {
				Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}
}
