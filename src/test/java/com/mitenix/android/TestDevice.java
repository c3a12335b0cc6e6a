package com.mitenix.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.mitenix.android.Activities.LobbyFragmentActivity;
import com.mitenix.android.Activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's part for tests that go past the login: the stand-in server, the socket service, a logged-in lobby. */
public class TestDevice {

	/** The socket service of the last device: a new device closes it, so its socket stops handing messages to the app's shared handler. */
	private static SocketService service;

	/** Idles the main looper until the condition holds, at most 20 s. */
	public static boolean until(Callable<Boolean> done) throws Exception {
		long last = System.currentTimeMillis();
		for (int i = 0; i < 200; i++) {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (done.call()) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	/** Logs in through the login screen and returns the intent it opens the lobby with. */
	public static Intent logIn(String name, String password) throws Exception {
		casino.Casino.start();
		RealTime.start();
		Application app = RuntimeEnvironment.getApplication();
		if (service != null) {
			service.close();
		}
		service = Robolectric.buildService(SocketService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SocketService.class), service.onBind(null));
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.Username)).setText(name);
		((EditText) login.findViewById(R.id.Password)).setText(password);
		login.findViewById(R.id.LoginButton).performClick();
		final Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null));
		assertEquals(LobbyFragmentActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	public static LobbyFragmentActivity lobby(String name, String password) throws Exception {
		return Robolectric.buildActivity(LobbyFragmentActivity.class, logIn(name, password)).setup().get();
	}

	/**
	 * SystemClock.sleep sleeps, as on a device. Robolectric's moves the looper clock on instead, so the
	 * XML socket's read loop (SystemClock.sleep(50) until data comes) would run the clock far ahead and
	 * fire a game screen's delayed runnables (the end of betting) at once. Game tests take it with
	 * {@code @Config(shadows = TestDevice.RealSleep.class)}.
	 */
	@Implements(SystemClock.class)
	public static class RealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
