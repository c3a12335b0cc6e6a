/*
 * Runs the AppNotify intent service synchronously on the test thread and checks two results: it
 * starts an activity that opens the downloaded file as an Android package, and it posts
 * notification 0 saying the download completed. A helper thread cuts the service's pauses short.
 * It interrupts the test thread whenever that thread is asleep in a class whose name starts with
 * AppNotify's, and it hands the file to PackageArchives.read before its first interrupt.
 */
package com.mitenix.android.notifier;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.mitenix.android.PackageArchives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppNotifyTest {

	@Test
	public void downloadsTheNewBuildAndOpensItsInstaller() throws Exception {
		casino.Casino.start();
		PackageArchives.signInstalledApp(true);
		Application app = RuntimeEnvironment.getApplication();
		final File apk = new File(Environment.getExternalStorageDirectory(), "MiteNix Casino_build/MiteNix Casino.apk");
		// AppNotify fetches the build eleven times, 5 s apart: each pause is cut short, the first
		// once the device has read the fetched package.
		final Thread service = Thread.currentThread();
		Thread waker = new Thread(() -> {
			try {
				// Polls every 20 ms; waker.interrupt() in the finally block makes this sleep
				// throw, which ends the loop through the catch.
				for (boolean read = false; !Thread.interrupted(); Thread.sleep(20)) {
					StackTraceElement[] at = service.getStackTrace();
					// at[1] is the caller of sleep, so only a pause taken in AppNotify code is cut
					// short.
					if (at.length > 1 && at[0].getMethodName().equals("sleep") && at[1].getClassName().startsWith(AppNotify.class.getName())) {
						if (!read) {
							PackageArchives.read(apk);
							read = true;
						}
						service.interrupt();
					}
				}
			} catch (Exception e) {
				// the download is over
			}
		});
		waker.start();
		try {
			Robolectric.buildIntentService(AppNotify.class, new Intent(app, AppNotify.class)).create().handleIntent();
		} finally {
			waker.interrupt();
			waker.join();
			// Clears any interrupt the helper sent too late for a sleep to consume.
			Thread.interrupted();
		}
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Download completed", shadowOf(done).getContentText().toString());
	}
}
