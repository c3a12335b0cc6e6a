/*
 * Tests the PushLink client against a local PushLinkServer, which publishes a package under the
 * key "key" for the app's package name. The server and the started client live in static fields,
 * so whichever test runs first starts them and the others reuse them. Asynchronous checks poll
 * through await, which also runs work queued on the main looper. The last test swaps
 * PushLink.context out and back to check that a blank key leaves it unset.
 */
package com.torveria.android;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.torveria.stub.PushLinkServer;

import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

	private static PushLinkServer server;

	// PushLink starts once in a process, as in the app, with a new version of the app published on the stand-in
	private static void start() throws Exception {
		if (server == null) {
			server = new PushLinkServer();
			Application app = RuntimeEnvironment.getApplication();
			server.publish("key", app.getPackageName(), "new version".getBytes());
			// Must be set before start so the client's requests reach the port the stub's server
			// was given.
			PushLink.httpPort = server.httpPort;
			PushLink.start(app, 1, "key", "device");
		}
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// At most 400 polls 100 ms apart, about 40 s; the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void newVersionIsDownloadedAndNotified() throws Exception {
		start();
		NotificationManager manager = (NotificationManager) PushLink.context.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		assertEquals("New version of MiteNix Casino", shadowOf(manager).getAllNotifications().get(0).tickerText);
		assertEquals("new version", new String(Files.readAllBytes(PushLink.context.getFileStreamPath("com.mitenix.android.apk").toPath())));
	}

	@Test
	public void uncaughtExceptionIsStoredAndSent() throws Exception {
		start();
		new Thread(() -> { throw new IllegalStateException("lost"); }).start();
		await(() -> server.exceptions.stream().anyMatch(e -> e.startsWith("java.lang.IllegalStateException: lost")));
	}

	@Test
	public void startWithAnEmptyKeyIsRefused() {
		Context started = PushLink.context;
		PushLink.context = null;
		PushLink.start(RuntimeEnvironment.getApplication(), 1, " ", "device");
		assertNull(PushLink.context);
		PushLink.context = started;
	}
}
